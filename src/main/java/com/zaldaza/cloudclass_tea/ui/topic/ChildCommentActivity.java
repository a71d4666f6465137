/*
 * Shows one topic comment as a list header, with author, time, text, photos and a voice clip,
 * above a pull-to-refresh list of its replies. From here a teacher can post a reply, revoke their
 * own replies, or delete the whole comment. start2 passes the comment as JSON, handleIntent parses
 * it, initData registers events and builds the header, and doBusiness calls loadData, which binds
 * the media, attaches the adapter and fetches replies into the shared comments list that
 * refreshList hands to the adapter. Sending and revoking also keep the parent's cached copy of at
 * most two replies on the server in step, and announce the change through EventBus.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.event.EventBus;
import com.zaldaza.cloudclass_tea.model.CommentsVO;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.ui.base.BaseActivity;
import com.zaldaza.cloudclass_tea.ui.base.GalleryActivity;
import com.zaldaza.cloudclass_tea.util.AudioPlayer;
import com.zaldaza.cloudclass_tea.util.CommentParser;
import com.zaldaza.cloudclass_tea.util.CommentService;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.util.ImageLoader;
import com.zaldaza.cloudclass_tea.util.LogUtil;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.zybaseandroid.callback.ActionCallback;
import com.zaldaza.zybaseandroid.callback.ResultCallback;
import com.zaldaza.zybaseandroid.util.DateUtils;
import com.zaldaza.zybaseandroid.util.DensityUtil;
import com.zaldaza.zybaseandroid.widget.XListView.XListView;
import com.zaldaza.android.widget.explosionfield.ExplosionField;
import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements the long-click listener for header photos, and the XListView listener for
 * pull-to-refresh and load-more.
 */
public class ChildCommentActivity extends BaseActivity implements View.OnLongClickListener, XListView.XListViewListener {


    /**
     * The four bound views are assigned by the generated ViewBinder, so they must stay
     * non-private.
     */
    @BindView(R.id.etComments)
    EditText etComments;

    @BindView(R.id.lvComments)
    XListView lv_comments;

    @BindView(R.id.ibtnSend)
    ImageButton ibtnSend;

    @BindView(R.id.btDelete)
    Button btDelete;

    private ExplosionField explosionField;

    private CommentAdapter adapter;//回复加载adapter

    private String commentId;//评论码

    private String commentText;//评论内容

    private CommentsVO newComment;//刚回复的评论

    /**
     * Only serves as the adapter's first, empty list; refreshList later swaps in comments.
     */
    private List<CommentsVO> childComments;//回复显示的数目

    /**
     * Shared reply list: loadComments appends to it, sendComment and revokeComment add and remove
     * entries, and onRefresh clears it. The adapter shows it only after refreshList.
     */
    private List<CommentsVO> comments = new ArrayList<CommentsVO>();//加载的评论数目

    private View headView;//头部

    private ImageView userIconView;

    private TextView userNameView; //头名字

    private TextView commentView;

    private TextView commentTimeView;//发帖时间

    /**
     * An empty reply target means a plain reply to the comment. Tapping a reply row, or a
     * targetComment extra, fills both fields.
     */
    private String replyUserId = "";//回復誰
    private String replyUserName = "";

    /**
     * Cursor passed by onLoadMore, though initHeadView turns pull-to-load off.
     */
    private Date lastDate;//最后一条

    private TopicCommentVO topicComment;//父评论

    private CommentsVO targetComment;//回复的目标评论

    /**
     * Each photo row gets full width and height with a 20px top margin.
     */
    private LinearLayout.LayoutParams imageParams;

    private ImageLoader imageLoader;

    private LinearLayout imagesContainer;

    private FrameLayout voiceView;

    private TextView voiceDurationView;

    /**
     * Serialises the comment, and the optional target reply, to JSON extras. With an extras
     * bundle, the bundle is passed as start options through ActivityCompat, which needs context to
     * be an Activity because of the cast. Otherwise it falls back to plain startActivity.
     */
    public static void start2(Context context, @Nullable Bundle extras , TopicCommentVO commentVO, @Nullable CommentsVO targetComment) {
        Intent intent = new Intent(context, ChildCommentActivity.class);
        intent.putExtra("topicComment", JSON.toJSONString(commentVO));
        if (targetComment != null) {
            intent.putExtra("targetComment", JSON.toJSONString(targetComment));
        }
        if (extras != null) {
            ActivityCompat.startActivity((Activity) context, intent, extras);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // initHeadView and loadData dereference topicComment, so the launching intent must carry
        // the topicComment extra.
        this.topicComment = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("topicComment"), TopicCommentVO.class);
    }

    @Override
    protected String getTitleText() {
        return "回复评论";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_comment;
    }

    @Override
    protected void initData() {
        // These three names must match the unregister calls in onDestroy.
        EventBus.getInstance().register("delete_child_comment", this);
        EventBus.getInstance().register("replycomment", this);
        EventBus.getInstance().register("update_child_comment", this);
        // The explosion overlay is used only by deleteComment, to animate the media views before
        // the screen closes.
        explosionField = ExplosionField.attach(ChildCommentActivity.this);
        imageLoader = ImageLoader.getInstance();
        // Relies on topicComment having been parsed already, since the header reads all its
        // fields.
        initHeadView();
    }

    @Override
    protected void doBusiness() {
        loadData();
    }

    protected void initHeadView() {
        // Inflated without a parent and added to the list as a header at the end of this method,
        // so it scrolls with the replies.
        headView = getLayoutInflater().inflate(R.layout.comment_head_item, null);
        imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.setMargins(0, 20, 0, 0);

        imagesContainer = (LinearLayout) headView.findViewById(R.id.llImagesContainer);
        userIconView = (ImageView) headView.findViewById(R.id.ivUserIcon);
        // Comments whose type is "teacher" get the fixed teacher icon; all others load the
        // author's photo URL.
        if ("teacher".equals(topicComment.getType())) {
            userIconView.setImageResource(R.drawable.ic_teacher);
        } else {
            imageLoader.display(userIconView, topicComment.getPhoto());
        }

        userNameView = (TextView) headView.findViewById(R.id.tvUserName);
        userNameView.setText(topicComment.getUserName());

        voiceView = (FrameLayout) headView.findViewById(R.id.flVoiceView);
        voiceDurationView = (TextView) headView.findViewById(R.id.tvVoiceDuration);
        commentTimeView = (TextView) headView.findViewById(R.id.tvCommentTime);
        // A comment with no creation date, for example one not yet saved, shows the current time
        // instead.
        if (topicComment.getCreatedAt() != null){
            commentTimeView.setText(DateUtils.format(topicComment.getCreatedAt()));
        } else {
            commentTimeView.setText(DateUtils.format(new Date()));
        }

        commentView = (TextView) headView.findViewById(R.id.tvComment);
        // An empty text hides the text view entirely, so a media-only comment leaves no blank
        // line.
        if (TextUtils.isEmpty(topicComment.getContent())) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setText(topicComment.getContent());
        }

        lv_comments.setXListViewListener(this);
        // Only pull-to-refresh stays active, and it calls onRefresh.
        lv_comments.setPullLoadEnable(false);
        lv_comments.setPullRefreshEnable(true);
        lv_comments.addHeaderView(headView);
    }

    @OnClick({R.id.ibtnSend, R.id.btDelete})
    public void onClick(View v) {
        // Receives clicks from both bound buttons through the ViewBinder and dispatches on the
        // view id.
        switch (v.getId()) {
            case R.id.ibtnSend:
                sendComment();
                break;
            case R.id.btDelete:
                deleteComment();
                break;
        }
    }

    private void deleteComment() {
        // On success the result is broadcast as "delete_comment". Any visible voice clip or photo
        // row is then exploded, and the screen finishes 800ms later so the animation can play. For
        // a text-only comment the delay stays 0.
        TopicCommentHelper.deleteComment(topicComment, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                EventBus.getInstance().post("delete_comment", result);
                long delay = 0L;
                // Checks the parent's visibility because initAudio and bindVoice toggle the
                // parent, not voiceView itself.
                if (((View) voiceView.getParent()).getVisibility() == View.VISIBLE) {
                    explosionField.explode(voiceView);
                    delay = 800L;
                }
                if (imagesContainer.getChildCount() > 0) {
                    explosionField.explode(imagesContainer);
                    delay = 800L;
                }
                // finish is posted even with a 0 delay, so it runs after the current callback
                // returns.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, delay);
            }
        }, new ActionCallback() {
            @Override
            public void onAction() {
                DialogUtil.showMessage("删除失败！");
            }
        }, getHandler());
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Any message with a non-null obj is expected to carry the list of file keys that failed
        // to delete. An empty list logs one success line; otherwise one line is logged per failed
        // key.
        List<String> failed = (List<String>) msg.obj;
        if (failed != null) {
            if (failed.size() == 0) {
                LogUtil.log("BSToolkit.deleteAVFiles", "delete all complete");
            } else {
                for (String key : failed) {
                    LogUtil.log("BSToolkit.deleteAVFiles", "AVFile:" + key + " delete fail!");
                }
            }
        }
    }

    private void bindPhotos() {
        // A null photo list leaves the container as it is. Otherwise the container is emptied
        // first, so a repeat call does not duplicate rows.
        final List<TopicCommentVO.Photo> photos = topicComment.getPhotoFiles();
        if (photos != null) {
            imagesContainer.removeAllViews();
            for (int i = 0; i < photos.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_child_comment_pic_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic_item);
                TopicCommentVO.Photo photo = photos.get(i);
                imageLoader.display(imageView, photo.url);
                // The URL is stored on the view so the click handler reads it from the tag. Long
                // presses go to the activity's onLongClick.
                imageView.setTag(R.id.topic_image_url, photo.url);
                imageView.setOnLongClickListener(this);
                imagesContainer.addView(view, imageParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGallery(photos, (String) v.getTag(R.id.topic_image_url));
                    }
                });
            }
        }
    }

    private void openGallery(final List<TopicCommentVO.Photo> photos, final String clickedUrl) {
        if (photos == null & photos.size() < 0) {
            return;
        }

        // Drops photos with empty URLs, collects the rest into a URL list and opens the gallery at
        // the clicked URL's index. For example, URLs [a, "", b] with b clicked give [a, b] and
        // position 1. A URL not in the list opens nothing.
        Observable.from(photos)
                .filter(new Func1<TopicCommentVO.Photo, Boolean>() {
                    @Override
                    public Boolean call(TopicCommentVO.Photo photo) {
                        return !TextUtils.isEmpty(photo.url);
                    }
                })
                .map(new Func1<TopicCommentVO.Photo, String>() {
                    @Override
                    public String call(TopicCommentVO.Photo photo) {
                        return photo.url;
                    }
                })
                .toList()
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> urls) {
                        int clickedPosition = urls.indexOf(clickedUrl);
                        if (clickedPosition != -1) {
                            GalleryActivity.start(mContext, urls, clickedPosition);
                        }
                    }
                });
    }

    protected void loadData() {
        // The header media is bound first. The adapter starts on an empty list until the first
        // fetch calls refreshList.
        bindPhotos();
        initAudio();
        this.childComments = new ArrayList<>();
        adapter = new CommentAdapter(childComments);
        lv_comments.setAdapter(adapter);
        // Must be set before loadComments, because the fetch uses it as the parent id.
        commentId = topicComment.getObjectId();
        LogUtil.log(tag, JSON.toJSONString(topicComment));
        // Only the comment's author sees the delete button.
        if (topicComment.getCreaterId().equals(App.me().getUserId())) {
            btDelete.setVisibility(View.VISIBLE);
        } else {
            btDelete.setVisibility(View.GONE);
        }
        loadComments(DateUtils.now());
        // A target reply passed to start2 pre-selects whom the new reply answers, and opens the
        // keyboard with a matching hint.
        targetComment = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("targetComment"), CommentsVO.class);
        if (targetComment != null) {
            replyUserName = targetComment.getUserName();
            replyUserId = targetComment.getCreaterId();
            updateReplyHint();
        }
    }

    private void initAudio() {
        // bindVoice repeats the visibility check and also hides the clip when its URL is empty.
        if (topicComment.getAudioFile() != null) {
            bindVoice(voiceView, voiceDurationView, topicComment, R.drawable.voice_anim_draw, R.drawable.voice_3);
            ((View) voiceView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) voiceView.getParent()).setVisibility(View.GONE);
        }
    }

    private void bindVoice(final ViewGroup container, TextView durationView, TopicCommentVO topicComment, final int resId, final int bgId) {
        final TopicCommentVO.Audio audio = topicComment.getAudioFile();

        if (audio == null || TextUtils.isEmpty(audio.url)) {
            ((View) container.getParent()).setVisibility(View.GONE);
        } else {
            ((View) container.getParent()).setVisibility(View.VISIBLE);

            // recordTime is a number of seconds kept as a string; empty counts as 0, and text that
            // is not a number throws NumberFormatException.
            int duration = TextUtils.isEmpty(audio.recordTime) ? 0 : Integer.parseInt(audio.recordTime);
            duration = Math.round(duration);
            durationView.setText(duration + "″");

            // Width grows linearly with duration: 50dp plus duration times 150dp/60. At density 2
            // that is 100px plus 5px per second, so a 12s clip is 160px wide and a 60s clip 400px.
            // Longer clips keep growing past that.
            int padding = DensityUtil.dp2px(container.getContext(), 50);
            int maxLen = DensityUtil.dp2px(container.getContext(), 150);
            double unit = maxLen / 60D;
            container.getLayoutParams().width = (int) (duration * unit) + padding;

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Child 0 of the container is the icon that animates while the clip plays.
                    playVoice(container.getChildAt(0), audio.url, resId, bgId);
                }
            });
        }
    }

    private void playVoice(final View view, String url, final int resId, final int bgId) {
        // resId must be an AnimationDrawable or the cast fails. On completion the icon is reset to
        // the static bgId drawable. onPause stops and onDestroy releases the shared player.
        view.setBackgroundResource(resId);
        ((AnimationDrawable) view.getBackground()).start();
        AudioPlayer.play(url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                view.setBackgroundResource(bgId);
            }
        });
    }

    /**
     * Renders each reply as a single highlighted line. Tapping a row makes its author the reply
     * target; long-pressing one of your own replies offers to revoke it.
     */
    private class CommentAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

        private List<CommentsVO> comments;
        private LayoutInflater inflater;

        public CommentAdapter(List<CommentsVO> comments) {
            this.comments = comments;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps the passed list rather than a copy. refreshList passes the activity's comments
         * list, so later changes to it show after the next notify.
         */
        public void updateComments(List<CommentsVO> comments) {
            this.comments = comments;
            CommentAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder avoids repeating findViewById for a reused row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.child_comment_item, null);
                holder.userNameView = (TextView) convertView.findViewById(R.id.child_item_userName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommentsVO cvo = comments.get(position);
            if (cvo != null) {
                Date date = cvo.getCreatedAt();
                String dateString = date == null ? "" : DateUtils.format(date);
                String tipString = "";
                // The "reply to X" form is used only when a reply name is present and the reply
                // target differs from the author. For example, A answering B reads "A 回复B：text
                // date"; otherwise it reads "A：text   date".
                if (!TextUtils.isEmpty(cvo.getReplyUserName()) && !cvo.getReplyUserId().equals(cvo.getCreaterId())) {
                    tipString = " 回复" + cvo.getReplyUserName() + "：" + cvo.getContent() + "   " + dateString;
                } else {
                    tipString = "：" + cvo.getContent() + "   " + dateString;
                }
                // Pattern.quote makes a user name with regex characters match literally when its
                // occurrences are coloured.
                holder.userNameView.setText(CommonUtils.highlightText(Color.parseColor("#4d79bb"), cvo.getUserName() + tipString, Pattern.quote(cvo.getUserName())));
            }

            // The row's reply is stored on the row so the click and long-click handlers can
            // recover it.
            convertView.setTag(R.id.child_comment, cvo);
            convertView.setOnClickListener(this);

            convertView.setOnLongClickListener(this);
            return convertView;
        }

        @Override
        public boolean onLongClick(View v) {
            // Only the author gets the revoke confirmation. Returning false leaves the long press
            // unconsumed.
            final CommentsVO cvo = (CommentsVO) v.getTag(R.id.child_comment);
            //只有是自己发的评论才可以删除
            if (cvo.getCreaterId() != null && cvo.getCreaterId().equals(App.me().getUserId())) {
                DialogUtil.showConfirmDialog("提示", "是否撤销这条回复？ " + cvo.getUserName(), new Callback() {
                    @Override
                    public void callBack() {
                        revokeComment(cvo);
                    }
                }, null);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            final CommentsVO cvo = (CommentsVO) v.getTag(R.id.child_comment);
            // Retargets the reply box at the tapped reply's author.
            if (cvo != null) {
                replyUserName = cvo.getUserName();
                replyUserId = cvo.getCreaterId();
                //更改回復的提示文字
                updateReplyHint();

            }
        }

        class ViewHolder {
            TextView userNameView;
        }
    }

    private void updateReplyHint() {
        // Does nothing unless both target id and name are set. Your own id gives "回复自己"; anyone
        // else gives "回复 name". The box is then focused and the keyboard shown.
        if (!TextUtils.isEmpty(replyUserId) && !TextUtils.isEmpty(replyUserName)) {
            String str;
            if (replyUserId.equals(App.me().getUserId())) {
                str = "回复自己";
            } else {
                str = "回复 " + replyUserName;
            }
            etComments.setHint(str);
            etComments.requestFocus();
            cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(etComments);
        }
    }

    public void loadComments(Date date) {
        // Fetches up to 50 replies of the parent identified by commentId, using date as the
        // cursor. Results are appended, which is why onRefresh clears the list first. A failure
        // shows a message and stops the loading indicators.
        CommentService.fetchComments(50, date, commentId, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                comments.addAll(CommentParser.parseComments(result));
                refreshList();
            }
        }, new ActionCallback() {
            @Override
            public void onAction() {
                DialogUtil.showMessage("加载评论失败");
                stopLoading();
            }
        });
    }

    public void sendComment() {
        commentText = etComments.getText().toString();
        // Input is disabled while the save runs, to block a second submit. Each path shown (empty
        // text, save failure, list update success or failure) re-enables it.
        etComments.setEnabled(false);
        if (TextUtils.isEmpty(commentText)) {
            DialogUtil.showMessage("评论不能为空！");
            etComments.setEnabled(true);
        } else {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(etComments);
            newComment = new CommentsVO();
            // nullToEmpty keeps the reply fields non-null when no target was chosen.
            newComment.setReplyUserId(CommonUtils.nullToEmpty(replyUserId));
            newComment.setReplyUserName(CommonUtils.nullToEmpty(replyUserName));
            newComment.setCreateAt(DateUtils.currentMillis());
            newComment.setUserName(App.me().getUser().getRealName());
            newComment.setCreaterId(App.me().getUser().getUserId());
            newComment.setCommentId(this.topicComment.getObjectId());
            newComment.setType("teacher");
            newComment.setContent(commentText);
            // On success the server's id becomes the new reply's objectId.
            CommentService.saveComment(newComment, this.topicComment.getTopicId(), new ResultCallback() {
                        @Override
                        public void onResult(Object result){
                            newComment.setObjectId((String) result);
                            final List<CommentsVO> commentList = topicComment.getComments();
                            // The parent keeps at most two cached replies. With fewer than two, a
                            // clone of the new reply (its commentId set to the new id) is appended
                            // and the whole cache is sent with a count change of +1; on failure
                            // the clone is taken out again. With two already cached, only the +1
                            // is sent. Example: 1 cached reply becomes 2, and the next send takes
                            // the else branch.
                            if (commentList.size() < 2) {
                                CommentsVO newCommentCopy = null;
                                try {
                                    newCommentCopy = (CommentsVO) newComment.clone();
                                    newCommentCopy.setCommentId((String) result);
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                commentList.add(newCommentCopy);
                                final CommentsVO savedCopy = newCommentCopy;
                                CommentService.updateCommentList(toMaps(commentList), topicComment.getObjectId(), 1, new ResultCallback() {
                                    @Override
                                    public void onResult(Object o) {
                                        LogUtil.log("commentNum", o.toString());
                                        etComments.setText("");
                                        etComments.setEnabled(true);
                                        // The new reply is appended locally instead of being
                                        // refetched.
                                        comments.add(newComment);
                                        refreshList();
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("topicCommentId", topicComment.getObjectId());
                                        params.put("cvoList", commentList);
                                        // Tells listeners the parent's new cached list, keyed by
                                        // the parent id.
                                        EventBus.getInstance().post("update_child_comment", params);
                                    }
                                }, new ResultCallback() {
                                    @Override
                                    public void onResult(Object exception) {
                                        commentList.remove(savedCopy);
                                        etComments.setEnabled(true);
                                    }
                                });
                            } else {
                                // With a full cache, a null list means only the reply count
                                // changes. The UI resets without waiting for this request.
                                CommentService.updateCommentList(null, topicComment.getObjectId(), 1, new ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {

                                    }
                                }, new ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {

                                    }
                                });
                                etComments.setText("");
                                etComments.setEnabled(true);
                                comments.add(newComment);
                                refreshList();
                            }
                            // Runs as soon as the update request is issued, not when it completes.
                            etComments.clearFocus();
                            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(etComments);
                            // Posted after every successful save, in either branch.
                            EventBus.getInstance().post("add_child_comment", topicComment.getObjectId());
                        }
            }, new ActionCallback() {
                @Override
                public void onAction() {
                    DialogUtil.showMessage("评论失败");
                    etComments.setEnabled(true);
                }
            });
        }
    }

    private List<HashMap<String, Object>> toMaps(List<CommentsVO> comments) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        // Null entries, such as a failed clone, are skipped. type is always written as "teacher".
        for (CommentsVO cvo : comments) {
            if (cvo != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("replyUserId", cvo.getReplyUserId());
                map.put("replyUserName", cvo.getReplyUserName());
                map.put("createrId", cvo.getCreaterId());
                map.put("userName", cvo.getUserName());
                map.put("content", cvo.getContent());
                map.put("commentId", cvo.getCommentId());
                map.put("createAt", cvo.getCreateAt());
                map.put("createdAt", cvo.getCreatedAt());
                map.put("type", "teacher");
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Reverse of avObjectsToMaps; the casts rely on the value types that method puts in each map.
     */
    private List<CommentsVO> toComments(List<HashMap<String, Object>> maps) {
        List<CommentsVO> comments = new ArrayList<>();
        for (HashMap<String, Object> map : maps) {
            CommentsVO cvo = new CommentsVO();
            cvo.setReplyUserId((String) map.get("replyUserId"));
            cvo.setReplyUserName((String) map.get("replyUserName"));
            cvo.setPhoto((String) map.get("photo"));
            cvo.setCreaterId((String) map.get("createrId"));
            cvo.setUserName((String) map.get("userName"));
            cvo.setContent((String) map.get("content"));
            cvo.setCommentId((String) map.get("commentId"));
            cvo.setCreatedAt((Date) map.get("createdAt"));
            cvo.setCreateAt((Long) map.get("createAt"));
            cvo.setType((String) map.get("type"));
            comments.add(cvo);
        }
        return comments;
    }

    private List<HashMap<String, Object>> avObjectsToMaps(LinkedList<AVObject> avObjects) {
        List<HashMap<String, Object>> maps = new ArrayList<>();
        for (AVObject avo : avObjects) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("replyUserId", avo.get("replyUserId"));
            map.put("replyUserName", avo.get("replyUserName"));
            map.put("photo", avo.get("photo"));
            map.put("createrId", avo.get("createrId"));
            map.put("userName", avo.get("userName"));
            map.put("content", avo.get("content"));
            // A cached reply's commentId holds the reply's own object id, which is what
            // ensureCommentLoaded compares against.
            map.put("commentId", avo.getObjectId());
            map.put("createdAt", avo.getCreatedAt());
            map.put("type", "teacher");
            // A missing createAt falls back to the server creation time in milliseconds.
            map.put("createAt", avo.get("createAt") == null ? DateUtils.toMillis(avo.getCreatedAt()) : avo.get("createAt"));
            maps.add(map);
        }
        return maps;
    }

    public void ensureCommentLoaded(String commentId, final ResultCallback cb, final ResultCallback eb) {
        // An empty id fails through eb with null. An empty cache, or an id not in the cache,
        // succeeds at once. Only removing a cached reply makes the cache be rebuilt.
        if (!TextUtils.isEmpty(commentId)) {
            final List<CommentsVO> comments = topicComment.getComments();
            if (comments.size() != 0) {
                boolean find = false;
                for (int i = 0; i < comments.size(); i++) {
                    CommentsVO c = comments.get(i);
                    if (c != null && commentId.equals(c.getCommentId())) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    cb.onResult(null);
                    return;
                }
                // Queries the two newest remaining replies of the parent, this.commentId rather
                // than the parameter. They are saved as the new cache with a count change of 0,
                // copied into topicComment, broadcast, and cb is called last.
                CommentService.queryChildComments(2, DateUtils.now(), "Descending", this.commentId, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        LinkedList<AVObject> avObjects = (LinkedList<AVObject>) result;
                        final List<HashMap<String, Object>> maps = avObjectsToMaps(avObjects);
                        CommentService.updateCommentList(maps, topicComment.getObjectId(), 0, new ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                List<CommentsVO> comments = toComments(maps);
                                topicComment.setComments(comments);
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("topicCommentId", topicComment.getObjectId());
                                params.put("cvoList", comments);
                                EventBus.getInstance().post("update_child_comment", params);
                                cb.onResult(null);
                            }
                        }, eb);

                    }
                }, new ActionCallback() {
                    @Override
                    public void onAction() {
                        eb.onResult("查询失败！");
                    }
                });
            } else {
                cb.onResult(null);
            }
        } else {
            eb.onResult(null);
        }
    }

    public void refreshList() {
        // The refresh and load-more indicators stop before the list is rebound.
        stopLoading();
        adapter.updateComments(comments);
    }

    private void revokeComment(final CommentsVO comment) {
        // Deletes on the server first, then syncs the parent's cache, and only then removes the
        // reply locally and sends a count change of -1. A failure at either step only shows a
        // toast, so the row stays listed.
        CommentService.deleteComment(comment.getObjectId(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                ensureCommentLoaded(comment.getObjectId(), new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        comments.remove(comment);
                        refreshList();
                        CommentService.updateCommentList(null, topicComment.getObjectId(), -1, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {

                            }
                        }, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {

                            }
                        });
                        // Tells other screens, by parent id, that a reply was removed.
                        EventBus.getInstance().post("remove_child_comment", topicComment.getObjectId());
                        Toast.makeText(mContext, "撤销成功！", Toast.LENGTH_SHORT).show();
                    }
                }, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Toast.makeText(mContext, "撤销失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, new ActionCallback() {
            @Override
            public void onAction() {
                Toast.makeText(mContext, "撤销失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEvent(String name, Object event) {
        super.onEvent(name, event);
        // Of the three registered names, two have empty branches, and update_child_comment goes
        // only to the base class.
        if (name.equals("delete_child_comment")) {

        } else if (name.equals("replycomment")) {
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared and notified before reloading, so old rows vanish at once; the
        // reload starts from the current time.
        comments.clear();
        adapter.notifyDataSetChanged();
        loadComments(DateUtils.now());
    }

    @Override
    public void onLoadMore() {
        loadComments(lastDate);
    }

    private void stopLoading() {
        // Resets both indicators and stamps the refresh time shown in the list header.
        lv_comments.stopRefresh();
        lv_comments.stopLoadMore(true);
        lv_comments.setRefreshTime(DateUtils.nowText());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same three names that initData registered, and frees the audio player.
        EventBus.getInstance().unregister("delete_child_comment", this);
        EventBus.getInstance().unregister("replycomment", this);
        EventBus.getInstance().unregister("update_child_comment", this);
        AudioPlayer.release();
    }

    //图片长按事件
    @Override
    public boolean onLongClick(View v) {
        // Consumes long presses on header photos, so the photo's click that opens the gallery does
        // not also fire on release.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing clip when the screen leaves the foreground.
        AudioPlayer.stop();
    }
}
