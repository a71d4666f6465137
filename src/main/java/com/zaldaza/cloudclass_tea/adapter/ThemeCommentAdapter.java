/*
 * Binds ThemeCommentVO replies under a post: author, a host badge, floor number, content with
 * links, the quoted reply, time, an optional options icon, voice clip, avatar and image grid.
 * Clicks on the options icon, avatar and content are registered as child clicks for the adapter's
 * listener, while the voice view toggles playback itself.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.widget.EllipsizingTextView;
import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.android.widget.webview.ZYWebViewUtils;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.ThemeCommentVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeCommentAdapter extends AdapterListeners<ThemeCommentVO, BaseViewHolder> {
    public ThemeCommentAdapter() {
        this(R.layout.item_theme_comment, new ArrayList<>());
    }

    public ThemeCommentAdapter(int layoutResId, List<ThemeCommentVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeCommentVO item) {
        helper.setText(R.id.textUserName, item.getUserName())
                .setVisible(R.id.textHost, item.getThemeCreaterId().equals(item.getUserId()))
                .setText(R.id.textContent, CommonUtils.orEmpty(item.getContent()))
                .setVisible(R.id.textContent, !TextUtils.isEmpty(item.getContent()))
                .setText(R.id.textSeq, item.getSeq() + "楼")
                .addOnClickListener(R.id.imageOption)
                .addOnClickListener(R.id.imageIcon)
                .addOnClickListener(R.id.textContent)
                .setVisible(R.id.textReplyContent, !TextUtils.isEmpty(item.getReplyContent()))
                .setText(R.id.textReplyContent, CommonUtils.orEmpty(item.getReplyContent()))
                .setText(R.id.textCreateTime, TimeUtils.formatTimestamp(item.getCtime()))
                .setVisible(R.id.imageOption, item.isCanDel());
        final EllipsizingTextView replyTxtContent = (EllipsizingTextView) helper.getView(R.id.textReplyContent);
        // Overrides the text set in the chain: a deleted reply shows "该评论已被删除" (this comment has
        // been deleted), yet the view stays visible only if the reply content is non-empty.
        replyTxtContent.setText(item.isReplyDr() ? "该评论已被删除" : item.getReplyContent());
        // Long quoted replies are cut to two lines.
        replyTxtContent.setEllipsizeLines(2);

        TextView contentTxt = helper.getView(R.id.textContent);
        ZYWebViewUtils.setupLinks(contentTxt);
        VoiceMsgView voiceMsgView = helper.getView(R.id.voiceView);
        // The audio URL is passed as stored on the item, whereas TopicCommentAdapter resolves it
        // through ApiUrl first.
        voiceMsgView.setVoice(item.getOssAudioUrl(), item.getDuration());
        voiceMsgView.setOnClickListener(v -> onVoiceClick(voiceMsgView, v));

        ImageView imageIcon = helper.getView(R.id.imageIcon);
        ImageLoader.getInstance().loadImageWithError(imageIcon, item.getUserIcon(), R.mipmap.ic_man_circle);

        NineGridLayout gridLayout = (NineGridLayout) helper.getView(R.id.grid_image_view);
        gridLayout.setPicVoiceUrls(item.getPhotoList(), 9);
    }

    private void onVoiceClick(VoiceMsgView voiceMsgView, View v) {
        toggleVoice(voiceMsgView);
    }

    /**
     * Public so code holding a VoiceMsgView from this list can toggle it the same way a click
     * does.
     */
    public void toggleVoice(VoiceMsgView voiceMsgView) {
        voiceMsgView.toggle();
    }
}
