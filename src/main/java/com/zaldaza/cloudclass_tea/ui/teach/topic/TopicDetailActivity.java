/*
 * Shows one topic to a teacher: its page in a WebView, a header with title, time, comment and like
 * counts, and a list of teacher and student comments, with liking, posting (text, photos, voice)
 * and deleting. A refresh fetches topic info and like state, then loads every teacher comment and,
 * only after that request completes, the first page of student comments; load-more fetches further
 * student pages. Both comment lists live in fields and are handed together to the adapter after
 * each change. The bottom input panel reports show, hide, photo-pick and send through the
 * PanelCallback methods, and a send runs media uploads before posting. On destroy the topic, with
 * any changed counts, is broadcast under "update_topic".
 */
package com.zaldaza.cloudclass_tea.ui.teach.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.explosionfield.ExplosionField;
import com.zaldaza.android.widget.webview.ZYWebViewUtils;
import com.zaldaza.cloudclass.AudioPlayer;
import com.zaldaza.cloudclass.BoxingLauncher;
import com.zaldaza.cloudclass.HorizontalDivider;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.ObservableSource;
import com.zaldaza.cloudclass.TimeUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.zaldaza.cloudclass_tea.adapter.TopicCommentAdapter;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout;
import com.zaldaza.cloudclass_tea.widget.OptionsDialog;
import com.zaldaza.lss.teacher.R;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Needs a TopicVO parcelable under the extra key "TopicVO", which start supplies and
 * processExtraData reads; every request below is keyed by that topic's id, planclassesId and
 * classesId.
 */
public class TopicDetailActivity extends BaseActivity
        implements MediaInputPanelLayout.PanelCallback, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.textCTime)
    TextView textCTime;
    @BindView(R.id.textCommentsNum)
    TextView textCommentsNum;
    @BindView(R.id.imageIcon)
    ImageView imageIcon;
    @BindView(R.id.textPraiseNum)
    TextView textPraiseNum;
    @BindView(R.id.ivPraise)
    ImageView imagePraise;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.vOutside)
    View vOutside;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.inputPanelLayout)
    com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout inputPanelLayout;
    @BindView(R.id.layoutPanelRoot)
    LinearLayout layoutPanelRoot;
    @BindView(R.id.layoutReply)
    RelativeLayout layoutReply;
    @BindView(R.id.textReplyTip)
    TextView textReplyTip;
    @BindView(R.id.webViewContainer)
    LinearLayout webViewContainer;
    @BindView(R.id.swipe_target)
    NestedScrollView scrollView;
    @BindView(R.id.layoutMask)
    RelativeLayout layoutMask;
    /**
     * Created in code by initWebView rather than bound from the layout, then added to
     * webViewContainer.
     */
    private WebView webView;
    private TopicCommentAdapter adapter;
    /**
     * The extra key must stay "TopicVO" to match processExtraData.
     */
    public static void start(Context context, TopicVO topicVO) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("TopicVO", topicVO);
        context.startActivity(intent);
    }

    /**
     * Copied from topicVO once in processExtraData and used as the topic key for comment, delete
     * and like requests.
     */
    private String topicId;
    private TopicVO topicVO;
    private boolean zaned = false;
    /** 我要回复评论 */
    private TopicCommentVO replyComment;
    /**
     * Set together with replyComment by showKeyBoard; when true, requestSend reads replyComment,
     * so it must then be non-null.
     */
    private boolean isReplyOthers; //是否是回复别人

    private Animation praiseAnim;
    /**
     * Tells the student-page callbacks whether to replace the list and stop the refresh spinner
     * (true, set by onRefresh) or append and stop the load-more spinner (false, set by
     * onLoadMore).
     */
    private boolean isRefresh = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_topic_detail;
    }
    private List<String> imageItems = new ArrayList<>();
    private List<String> voiceUrls = new ArrayList<>();

    private int uploadIndex = 1;

    @Override
    protected void processExtraData(Bundle bundle) {
        // The extra is required: without it topicVO is null and the next line throws.
        topicVO = bundle.getParcelable("TopicVO");
        topicId = topicVO.getId();
    }

    @Override
    protected void initView() {
        adapter = new TopicCommentAdapter();
        // Tapping a comment row opens the input panel as a reply to that comment.
        adapter.setOnItemClickListener((parent, view, position) -> {

            showKeyBoard((TopicCommentVO) adapter.getItem(position), true);

        });
        // The option icon opens a two-entry dialog, a grey note and a red delete entry; deletion
        // runs only when the callback value equals the delete entry's text. Tapping a comment's
        // text opens a reply, like a row tap.
        adapter.setOnItemChildClickListener((parent, view, position) -> {
            switch (view.getId()){
                case R.id.imageOption:
                    TopicCommentVO d = (TopicCommentVO) parent.getItem(position);
                    List<OptionsDialog.OptionItem> options = new ArrayList<>();
                    options.add(new OptionsDialog.OptionItem(mContext, "（评论删除后将不可恢复、删除该评论）", true, 11, "#a1a1a1", 20));
                    options.add(new OptionsDialog.OptionItem(mContext, "删除", true, 17, "#FD392E", 50));
                    OptionsDialog dialog = OptionsDialog.newInstance(type -> {
                        if (type.equals("删除")) {
                            deleteComment(d);
                        }
                    },options.toArray(new OptionsDialog.OptionItem[0]));
                    dialog.show(getSupportFragmentManager(), "dialog");
                    break;
                case R.id.textContent:
                    showKeyBoard((TopicCommentVO) parent.getItem(position), true);
                    break;
            }
        });
        praiseAnim = AnimationUtils.loadAnimation(this, R.anim.anima);
        // The list scrolls inside the NestedScrollView (swipe_target) together with the WebView
        // above it, so its own nested scrolling is turned off.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(mContext)
                .size(ScreenUtils.dpToPx(mContext, 1))
                .color(Color.parseColor("#eeeeee"))
                .build());
        recyclerView.setAdapter(adapter);
        inputPanelLayout.setExplosionField(ExplosionField.attach(this));

        // The panel starts hidden; onPanelHide/onPanelShowing then keep the mask and the
        // outside-tap view in step with it.
        inputPanelLayout.dismiss();
        praiseAnim = AnimationUtils.loadAnimation(this, R.anim.anima);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        inputPanelLayout.setOnCallBackListener(this);
        // The like button stays disabled until isTopicZaned completes and enables it.
        imagePraise.setEnabled(false);
        // Replying is possible only when topicVO.isPreview() is true; the tip text states why the
        // bar is disabled otherwise.
        layoutReply.setEnabled(topicVO.isPreview());
        textReplyTip.setText(topicVO.isPreview() ? "参与回复" : "该话题未发布不能评论");
        // The header is filled first from the extra, before any network reply, then the page is
        // loaded and material topics lose their comment panel.
        updateView();
        initWebView();
        hideCommentView();
    }

    /**
     * 如果是资料,隐藏评论
     * */

    private void hideCommentView(){
        // Type "2" is the same check getViewTitle uses for the "资料" title. The new params replace
        // the swipe layout's previous params entirely, so it fills its parent with no margin where
        // the panel was.
        if("2".equals(topicVO.getType())){
            layoutPanelRoot.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,0,0);
            swipeToLoadLayout.setLayoutParams(params);
        }
    }

    private void initWebView(){
        // The page URL is topicVO's url run through ApiUrl.resolveUrl.
        webView = new WebView(getApplicationContext());
        webViewContainer.addView(webView);
        ZYWebViewUtils.loadUrl(webView, ApiUrl.resolveUrl(topicVO.getUrl()));
    }

    @Override
    protected void doBusiness() {
        // The first load takes the same path as pull-to-refresh.
        onRefresh();
    }

    /**
     * Reads only from topicVO, so callers change its counts first and then call this; for example
     * a commentNum of 4 shows "已有4条评论".
     */
    public void updateView() {
        textTitle.setText(topicVO.getTitle());
        String time = TimeUtils
                .formatRelative(TimeUtils.parseDateDefault(topicVO.getPublishDate()));
        textCTime.setText(time);
        textCommentsNum.setText("已有" + topicVO.getCommentNum() + "条评论");
        // Concatenating with "" turns the int into text; passing an int to setText would be read
        // as a string resource id.
        textPraiseNum.setText("" + topicVO.getZanNum());
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Tapping the toolbar scrolls the whole page, WebView and list, back to the top.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected String getViewTitle() {
        if("2".equals(topicVO.getType())){
            return "资料";
        }
        return "话题";
    }

    /**
     * Student comments are paged and accumulated; teacher comments are fetched whole and replaced
     * on each refresh. The adapter always receives both.
     */
    private List<TopicCommentVO> stuComments = new ArrayList<>();
    private List<TopicCommentVO> teaComments = new ArrayList<>();

    /**
     * Page size for student comments; page is the zero-based index of the next student page and
     * advances only after a full page arrives.
     */
    private final int LIMIT = 20;
    private int page = 0;
    private List<String> tempPicList = new ArrayList<>();

    private void findStudentComments() {
        // Fetches one student page, flattens it and re-collects it sorted by ctime ascending; the
        // sort covers only this page. The comparator takes the sign of the difference, e.g. ctimes
        // 1000 and 2500 give -1500, so -1 and 1000 first.
        TeacherApi.getInstance()
                .getTopicComments(topicId, "student", topicVO.getPlanclassesId(), page, LIMIT)
                .flatMap(new Function<List<TopicCommentVO>, ObservableSource<TopicCommentVO>>() {
                    @Override
                    public ObservableSource<TopicCommentVO> apply(List<TopicCommentVO> d) throws Exception {
                        return Observable.fromIterable(d);
                    }
                })
                .toSortedList(new Comparator<TopicCommentVO>() {
                    @Override
                    public int compare(TopicCommentVO o1, TopicCommentVO o2) {
                        return Long.signum(o1.getCtime() - o2.getCtime());
                    }
                }).toObservable()
                .compose(RxTransformers.applySchedulers())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<List<TopicCommentVO>>(mContext) {

                    @Override
                    public void onNext(List<TopicCommentVO> d) {
                        // A refresh drops the old entries before adding the new page; a load-more
                        // appends.
                        if(isRefresh){
                            stuComments.clear();
                            swipeToLoadLayout.setRefreshing(false);
                        }else{
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // A short page means no more pages: 13 of 20 disables load-more and leaves
                        // page unchanged, while a full 20 advances page so the next load asks for
                        // the following one. onRefresh re-enables load-more.
                        if (d.size() < LIMIT) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            page++;
                        }
                        stuComments.addAll(d);
                        adapter.setComments(stuComments, teaComments);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On failure only the spinner stops; the list and page stay, so a retry
                        // asks for the same page.
                        if(isRefresh){
                            swipeToLoadLayout.setRefreshing(false);
                        }else{
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    }
                });
    }
    private void findTeacherComments(){
        // Teacher comments are asked for as page 0 with limit -1 instead of paged, and sorted by
        // ctime the same way as student pages.
        TeacherApi.getInstance()
                .getTopicComments(topicId, "teacher", topicVO.getPlanclassesId(), 0, -1)
                .flatMap(new Function<List<TopicCommentVO>, ObservableSource<TopicCommentVO>>() {
                    @Override
                    public ObservableSource<TopicCommentVO> apply(List<TopicCommentVO> d) throws Exception {
                        return Observable.fromIterable(d);
                    }
                })
                .toSortedList(new Comparator<TopicCommentVO>() {
                    @Override
                    public int compare(TopicCommentVO o1, TopicCommentVO o2) {
                        return Long.signum(o1.getCtime() - o2.getCtime());
                    }
                }).toObservable()
                .compose(RxTransformers.applySchedulers())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<List<TopicCommentVO>>(mContext) {

                    @Override
                    public void onNext(List<TopicCommentVO> d) {
                        // Each is marked "teacher" before storing. The adapter is not updated
                        // here; it gets both lists once the student page arrives.
                        swipeToLoadLayout.setRefreshing(false);
                        for(TopicCommentVO vo:d){
                            vo.setType("teacher");
                        }
                        teaComments.clear();
                        teaComments.addAll(d);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Student comments load only after the teacher request completes, so both
                        // lists are current when the adapter is first fed. On error this chain
                        // stops and no student page is requested.
                        findStudentComments();
                    }

                    @Override
                    public void onError(Throwable t) {
                        swipeToLoadLayout.setRefreshing(false);
                        // Unlike the other observers this one does not call super.onError; it
                        // stops the spinner and shows the message itself.
                        SnackbarHelper.showSnackbarWithColor(mContext, t.getMessage(),
                                SnackbarHelper.colorPink);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets paging before any request is made; the info and like-state requests run alongside
        // the teacher/student chain, not before it.
        isRefresh = true;
        page = 0;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        getTopicCommentZan();
        isTopicZaned();
        findTeacherComments();
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches only the next student page, using the page value left by the last full
        // page.
        isRefresh = false;
        findStudentComments();
    }

    @Override
    public void onPanelShowing() {
        // While the panel is up, vOutside catches taps outside it (onClick dismisses the panel)
        // and the mask is hidden.
        this.vOutside.setVisibility(View.VISIBLE);
        this.layoutMask.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        this.vOutside.setVisibility(View.GONE);
        this.layoutMask.setVisibility(View.VISIBLE);
        // The tip shows a pending draft when the panel's isShowTip reports true, otherwise a plain
        // prompt.
        if (inputPanelLayout.isShowTip()){
            textReplyTip.setText("草稿待发送");
        } else {
            textReplyTip.setText("说点什么吧");
        }
    }

    @Override
    public void requestAddPhoto(int limit) {
        // The picked images come back through onActivityResult.
        BoxingLauncher.launchMultiImagePicker(this, limit);
    }

    @Override
    public void requestSend(List<String> picPath, MediaInputPanelLayout.VoiceData voiceData, String message) {
        // Builds the comment from the panel's text; photos and voice are attached later by
        // addComment after upload.
        TopicCommentVO dvo = new TopicCommentVO();
        if (isReplyOthers) {
            dvo.setReplyCommentId(replyComment.getId());
            dvo.setReplyUserName(replyComment.getUserName());
            dvo.setReplyUserId(replyComment.getUserId());
            // The reply summary adds "[语音]" for a voice note and one "[图片]" per photo, e.g.
            // replying to user A's "ok" with a voice note and two photos gives
            // "回复A:ok[语音][图片][图片]".
            String audioTip = TextUtils.isEmpty(replyComment.getAudio()) ? "" : "[语音]";
            StringBuffer photoBuffer = new StringBuffer("");
            if (replyComment.getPhotoList() != null && replyComment.getPhotoList().size() > 0) {
                for (int i = 0; i < replyComment.getPhotoList().size(); i++) {
                    photoBuffer.append("[图片]");
                }

            }
            dvo.setReplyContent(
                    "回复" + CommonUtils.orEmpty(replyComment.getUserName()) + ":" + CommonUtils
                            .orEmpty(replyComment.getContent()) + audioTip + photoBuffer.toString());
        } else {
            // Reply fields are sent as empty strings, not left unset, for a comment on the topic
            // itself.
            dvo.setReplyContent("");
            dvo.setReplyCommentId("");
            dvo.setReplyUserName("");
            dvo.setReplyUserId("");
        }
        // Comments posted here are always typed "teacher" and owned by the signed-in user from
        // App.me().
        dvo.setType("teacher");
        dvo.setTopicId(topicId);
        dvo.setContent(message);
        dvo.setUserId(App.me().getUserId());

        // 发送数据
        addComment(dvo, picPath, voiceData);
    }

    /**
     * 加入新评论
     *
     * @param dvo 评论对象
     */
    private void addComment(TopicCommentVO dvo, List<String> picPath,
                            MediaInputPanelLayout.VoiceData voiceData) {

        // zip emits once when the photo upload, the voice upload and the comment have each
        // emitted, and combines them; if either upload fails the whole chain errors and the
        // comment is never posted.
        Observable
                .zip(
                        // 上传图片
                        TeacherApi.getInstance().uploadPhotos(mContext, picPath, topicVO.getId()),
                        // 上传语音
                        TeacherApi.getInstance()
                                .uploadVoice(voiceData == null ? "" : voiceData.path, topicVO.getId()),
                        Observable.just(dvo),
                        new Function3<List<PicVoiceUrl>, PicVoiceUrl, TopicCommentVO, TopicCommentVO>() {
                            @Override
                            public TopicCommentVO apply(List<PicVoiceUrl> photoUrls,
                                                        PicVoiceUrl voiceUrl,
                                                        TopicCommentVO comment) throws Exception {
                                comment.setPhotoList(photoUrls);
                                comment.setAudio(voiceUrl.getUrl());
                                // Duration is set only when a recording exists.
                                if (voiceData != null) {
                                    comment.setDuration(voiceData.duration);
                                }
                                return comment;
                            }
                        })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog("正在发布评论，请稍后...");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<TopicCommentVO, ObservableSource<TopicCommentVO>>() {
                    @Override
                    public ObservableSource<TopicCommentVO> apply(TopicCommentVO d) throws Exception {
                        return TeacherApi.getInstance()
                                .addTopicComment(d, topicVO.getPlanclassesId(), topicVO.getClassesId());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<TopicCommentVO>(mContext) {

                    @Override
                    public void onNext(TopicCommentVO d) {
                        // The new comment goes first in teaComments without re-sorting, and the
                        // header count rises by one.
                        teaComments.add(0, d);
                        topicVO.setCommentNum(topicVO.getCommentNum() + 1);
                        updateView();
                        adapter.setComments(stuComments, teaComments);
                    }

                    @Override
                    public void onComplete() {
                        // Panel data is cleared and the panel closed only on success; after an
                        // error the draft stays in the panel.
                        dismissLoading();
                        SnackbarHelper.showSnackbarWithColor(mContext, "发布成功", SnackbarHelper.colorGreenAlt);
                        inputPanelLayout.clearData();
                        inputPanelLayout.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    /** 删除评论 */
    private void deleteComment(TopicCommentVO d) {
        // Deletes on the server, then removes the comment locally only if it is found in
        // teaComments by indexOf; otherwise the list is unchanged.
        TeacherApi.getInstance()
                .deleteTopicComment(topicId, d.getId(), topicVO.getPlanclassesId(), topicVO.getClassesId())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog("请稍候");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(mContext) {

                    @Override
                    public void onNext(BaseVO result) {
                        int index = teaComments.indexOf(d);
                        if (index >= 0) {
                            teaComments.remove(index);
                            adapter.setComments(stuComments, teaComments);
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        SnackbarHelper.showSnackbarWithColor(mContext, "删除成功", SnackbarHelper.colorGreenAlt);
                        // The count drops by one on completion, whether or not the comment was
                        // found in teaComments.
                        topicVO.setCommentNum(topicVO.getCommentNum() - 1);
                        updateView();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    /**
     * 刷新列表
     */
    private void updateList() {
        // Sorts the teacher comments by ctime into a new list and gives that to the adapter;
        // teaComments itself keeps its order.
        Observable.fromIterable(teaComments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSortedList(new Comparator<TopicCommentVO>() {
                    @Override
                    public int compare(TopicCommentVO o1, TopicCommentVO o2) {
                        return Long.signum(o1.getCtime() - o2.getCtime());
                    }
                }).toObservable()
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<List<TopicCommentVO>>(mContext) {

                    @Override
                    public void onNext(List<TopicCommentVO> d) {
                        adapter.setComments(stuComments, d);
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Back first closes the input panel; only when dismiss returns false, nothing to close,
        // does the activity handle back normally.
        if (inputPanelLayout.dismiss() == false) {
            super.onBackPressed();
        }
    }

    @OnClick({2131296574, 2131297391, 2131296712, 2131296671})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutReply:
                showKeyBoard(null, false);
                break;
            case R.id.vOutside:
                inputPanelLayout.dismiss();
                break;
            case R.id.ivPraise:
                // The praise icon likes the topic, or takes a like back.
                if (topicVO.isZan()) cancelTopicZan(); else addTopicZan();
                break;
            default:
                break;
        }
    }

    /** 社交键盘 */
    private void showKeyBoard(TopicCommentVO replyComment, boolean isReplyOthers) {
        // The reply bar passes null and false, so no hint; a reply sets the hint to "回复" plus the
        // target's user name.
        this.replyComment = replyComment;
        this.isReplyOthers = isReplyOthers;
        String hint = isReplyOthers ? "回复" + this.replyComment.getUserName() + ":" : "";
        inputPanelLayout.showEditPanel(hint);
    }

    /** 取消点赞 */
    private void cancelTopicZan() {
        // The button is disabled while the request runs and re-enabled on completion or error. On
        // success the topic is marked "N", its like count drops by one, the icon is swapped and
        // the header redrawn.
        TeacherApi.getInstance()
                .cancelTopicZan(topicId, topicVO.getPlanclassesId(), topicVO.getClassesId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        imagePraise.setEnabled(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(mContext) {

                    @Override
                    public void onNext(BaseVO d) {
                        topicVO.setZaned("N");
                        topicVO.setZanNum(topicVO.getZanNum() - 1);
                        imagePraise.setImageResource(R.drawable.non_praised);
                        updateView();
                    }

                    @Override
                    public void onComplete() {
                        imagePraise.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        imagePraise.setEnabled(true);
                    }
                });
    }

    /** 添加点赞 */
    private void addTopicZan() {
        // Same button handling as cancelTopicZan. On success the topic is marked "Y" and its count
        // rises by one; only the count text is updated, not the whole header, and the like
        // animation plays.
        TeacherApi.getInstance()
                .addTopicZan(topicId, topicVO.getPlanclassesId(), topicVO.getClassesId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        imagePraise.setEnabled(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(mContext) {

                    @Override
                    public void onNext(BaseVO d) {
                        topicVO.setZaned("Y");
                        topicVO.setZanNum(topicVO.getZanNum() + 1);
                        textPraiseNum.setText("" + topicVO.getZanNum());
                        zaned = true;
                        imagePraise.setImageResource(R.drawable.praised);
                        imagePraise.startAnimation(praiseAnim);
                    }

                    @Override
                    public void onComplete() {
                        imagePraise.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        imagePraise.setEnabled(true);
                    }
                });
    }

    private void getTopicCommentZan() {
        // The emitted TopicVO is not read; updateView redraws the header from the field topicVO.
        TeacherApi.getInstance()
                .getTopicInfo(topicVO)
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<TopicVO>(mContext) {

                    @Override
                    public void onNext(TopicVO d) {
                        updateView();
                    }

                });
    }

    private void isTopicZaned() {
        // Blocks clicks while the like state loads; completion restores clicks and also enables
        // the button, which initView left disabled. The icon follows the reply's isZan().
        TeacherApi.getInstance().isTopicZaned(topicVO)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        imagePraise.setClickable(false);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<TopicVO>(mContext) {

                    @Override
                    public void onNext(TopicVO d) {
                        imagePraise.setImageResource(d.isZan() ? R.drawable.praised : R.drawable.non_praised);
                    }

                    @Override
                    public void onComplete() {
                        imagePraise.setClickable(true);
                        imagePraise.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        imagePraise.setClickable(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10001 is handled; a null or empty selection is
        // ignored, otherwise the image paths go to the panel.
        if (resultCode == RESULT_OK && requestCode == 10001){
            ArrayList<BaseMedia> mMedias = com.bilibili.boxing.Boxing.getResult(data);
            if (mMedias == null || mMedias.size() == 0){
                return;
            }
            List<String> results  = new ArrayList<>();
            for (BaseMedia mediaItem : mMedias) {
                results.add(mediaItem.getPath());
            }
            inputPanelLayout.onImagesResult(results);
        }
    }

    //////////////////////////// 音频播放 ////////////////////////////

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback stops when the screen leaves the foreground.
        AudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.release();
        // Observers of "update_topic" receive topicVO with any comment and like changes made here.
        NotificationCenter.getInstance().notifyObservers("update_topic", topicVO);
    }
}
