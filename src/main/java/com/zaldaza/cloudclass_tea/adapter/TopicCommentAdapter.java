/*
 * Shows a topic's comments as one list with two kinds of rows: section headers and comment rows.
 * setComments flattens the teacher and student lists into one list, placing a marker
 * TopicCommentVO with section text before each non-empty group. getDefItemViewType tells markers
 * from comments by that text, onCreateDefViewHolder inflates the matching layout, and convert
 * fills it.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.widget.EllipsizingTextView;
import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.android.widget.webview.ZYWebViewUtils;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends AdapterListeners<TopicCommentVO, BaseViewHolder> {

    /**
     * Compile-time constants, which the switch in onCreateDefViewHolder needs for its case labels.
     */
    private final int sectionType = 0;
    private final int commentType = 1;

    /**
     * Marker items reused on every setComments call; only their section text is set, and that text
     * is what makes them header rows.
     */
    private TopicCommentVO studentReply = new TopicCommentVO();
    private TopicCommentVO teacherReply = new TopicCommentVO();
    private List<TopicCommentVO> comments = new ArrayList<>();

    public TopicCommentAdapter() {
        super(R.layout.item_new_topic_comment, new ArrayList<>());
        studentReply.setSection("学生回复");
        teacherReply.setSection("教师回复");
    }

    public void setComments(List<TopicCommentVO> studentComments, List<TopicCommentVO> teacherComments) {
        // Both lists must be non-null. The list is rebuilt from scratch on each call, teacher
        // group first: 2 teacher and 3 student comments give [教师回复, t1, t2, 学生回复, s1, s2, s3], and
        // an empty group gets no header.
        comments.clear();
        if (teacherComments.size() > 0) {
            comments.add(teacherReply);
            comments.addAll(teacherComments);
        }
        if (studentComments.size() > 0) {
            comments.add(studentReply);
            comments.addAll(studentComments);
        }
        super.setNewData(comments);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case sectionType:
                // Headers use their own layout; any view type other than 0 falls back to the
                // comment layout.
                return new SectionHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_comment_section, parent, false));
            case commentType:
                return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_topic_comment, parent, false));
            default:
                return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_topic_comment, parent, false));
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null or empty section marks a real comment; any marker text makes the row a header.
        if (TextUtils.isEmpty(getData().get(position).getSection())) {
            return commentType;
        } else {
            return sectionType;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCommentVO item) {
        // The branch follows the holder's view type, so a header row never runs the comment
        // bindings and a comment row never runs the header bindings.
        if (helper.getItemViewType() == commentType) {
            // Later setVisible calls win over earlier ones: the options icon ends up shown only on
            // the current user's own comments, which needs App.me().getUserId() to be non-null,
            // and the floor number is filled in but kept hidden.
            helper.setText(R.id.textUserName, item.getUserName())
                    .setText(R.id.textContent, CommonUtils.orEmpty(item.getContent()))
                    .setVisible(R.id.textContent, !TextUtils.isEmpty(item.getContent()))
                    .setVisible(R.id.imageOption, true)
                    .setText(R.id.textSeq, item.getSeq() + "楼")
                    .setVisible(R.id.textSeq, false)
                    .addOnClickListener(R.id.textContent)
                    .addOnClickListener(R.id.imageOption)
                    .addOnClickListener(R.id.imageIcon)
                    .setVisible(R.id.imageOption, App.me().getUserId().equals(item.getUserId()))
                    .setVisible(R.id.textReplyContent, !TextUtils.isEmpty(item.getReplyContent()))
                    .setText(R.id.textReplyContent, CommonUtils.orEmpty(item.getReplyContent()))
                    .setText(R.id.textCreateTime, TimeUtils.formatTimestamp(item.getCtime()));
            TextView textView = helper.getView(R.id.textContent);
            ZYWebViewUtils.setupLinks(textView);
            final EllipsizingTextView replyTxtContent = helper.getView(R.id.textReplyContent);
            // 该评论已被删除 means "this comment has been deleted"; visibility still follows whether the
            // reply content is non-empty.
            replyTxtContent.setText(item.isReplyDr() ? "该评论已被删除" : item.getReplyContent());
            replyTxtContent.setEllipsizeLines(2);

            VoiceMsgView voiceMsgView = helper.getView(R.id.voiceView);
            // Unlike ThemeCommentAdapter, the stored audio value goes through ApiUrl.resolveUrl
            // before it reaches the voice view.
            voiceMsgView.setVoice(ApiUrl.resolveUrl(item.getAudio()), item.getDuration());
            voiceMsgView.setOnClickListener(v -> onVoiceClick(voiceMsgView, v));
            ImageView imageIcon = helper.getView(R.id.imageIcon);
            ImageLoader.getInstance().loadImageWithError(imageIcon, item.getUserIcon(), R.mipmap.ic_man_circle);
            NineGridLayout gridLayout = (NineGridLayout) helper.getView(R.id.grid_image_view);
            gridLayout.setPicVoiceUrls(item.getPhotoList(), 9);
        } else {
            "教师回复".equals(item.getSection());
            // Both header kinds get the teacher drawable here, and the title is the marker's
            // section text.
            helper.setImageResource(R.id.ivRoleIcon, R.drawable.ic_teacher);
            helper.setText(R.id.tvResponseType, item.getSection());
        }


    }

    private static void onVoiceClick(VoiceMsgView voiceMsgView, View v) {
        voiceMsgView.toggle();
    }

    /**
     * These holder subclasses add nothing to BaseViewHolder; they only give the two layouts
     * distinct holder classes.
     */
    private class SectionHolder extends BaseViewHolder {
        protected SectionHolder(View view) {
            super(view);
        }
    }

    private class CommentHolder extends BaseViewHolder {
        protected CommentHolder(View view) {
            super(view);
        }
    }
}
