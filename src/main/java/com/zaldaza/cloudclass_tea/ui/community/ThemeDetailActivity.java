/*
 * Shows one forum theme, fetched by the id passed to start, and its paged comments, and lets the
 * user praise it, reply, delete or move it. A refresh reloads the theme, and a successful load
 * fills the header, checks praise status, counts one view and then loads comment page zero.
 * Load-more fetches only further comment pages. Replies flow from showKeyBoard, which records the
 * target in replyComment and isReplyCreater, to requestSend and addComment. themeVO stays null
 * until the first successful load, and every action that needs it checks for that. Changes are
 * broadcast through NotificationCenter under the keys "add_theme_comment", "update_theme" and
 * "remove_theme".
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.android.widget.webview.ZYWebViewUtils;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BoxingLauncher;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass.HorizontalDivider;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import com.zaldaza.cloudclass.ImageLoader;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass.AudioPlayer;
import com.zaldaza.cloudclass_tea.adapter.ThemeCommentAdapter;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
import com.zaldaza.cloudclass_tea.model.ThemeCommentVO;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.cloudclass_tea.widget.OptionsDialog;
import com.zaldaza.cloudclass_tea.widget.ReferenceLayout;
import com.zaldaza.lss.teacher.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 论坛主题详情Activity
 */
public class ThemeDetailActivity extends BaseActivity implements MediaInputPanelLayout.PanelCallback, com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener {
    /**
     * The swipe layout's refresh callback (onRefresh) reloads the theme and then comment page
     * zero, and its load-more callback (onLoadMore) fetches the next comment page.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The scrolling content that the swipe layout wraps; tapping the toolbar smooth-scrolls it
     * back to the top.
     */
    @BindView(R.id.swipe_target)
    NestedScrollView scrollView;
    /**
     * Shows the theme's HTML content or its link. The back key walks this view's history first,
     * and onDestroy blanks, detaches and destroys it.
     */
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Comment list; nested scrolling is turned off in initView so it scrolls along with the header
     * inside scrollView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.textReplyTip)
    TextView textReplyTip;
    /**
     * Reply input panel; this activity receives its show, hide, add-photo and send callbacks
     * through PanelCallback.
     */
    @BindView(R.id.inputPanelLayout)
    MediaInputPanelLayout inputPanelLayout;
    /**
     * Overlay that is visible only while the input panel is showing; tapping it dismisses the
     * panel.
     */
    @BindView(R.id.vOutside)
    View vOutside;
    /**
     * Mask that holds the reply bar; it is hidden while the panel shows and made visible again
     * when the panel hides.
     */
    @BindView(R.id.layoutMask)
    RelativeLayout layoutMask;
    @BindView(R.id.layoutReply)
    RelativeLayout layoutReply;
    @BindView(R.id.imageIcon)
    ImageView imageIcon;
    @BindView(R.id.textUserName)
    TextView textUserName;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.textCreateTime)
    TextView textCreateTime;
    @BindView(R.id.ivPraise)
    ImageView imagePraise;
    @BindView(R.id.textPraiseNum)
    TextView textPraiseNum;
    @BindView(R.id.textBrowserNum)
    TextView textBrowserNum;
    @BindView(R.id.textCommentNum)
    TextView textCommentNum;
    @BindView(R.id.textCommentsNum)
    TextView textCommentsNum;
    /**
     * Header image grid, filled from the theme's photo list with a maximum of 9 cells.
     */
    @BindView(R.id.layoutImagesContainer)
    NineGridLayout gridImageView;
    @BindView(R.id.reference_layout)
    ReferenceLayout referenceLayout;
    @BindView(R.id.voiceView)
    VoiceMsgView voiceMsgView;
    /**
     * Null until refreshTheme succeeds; menu, click, send and keyboard handlers all check it
     * before using it.
     */
    private ThemeVO themeVO;
    /**
     * Read from the launch extras; every API call on this screen is keyed by it.
     */
    private String themeId;
    private ThemeCommentAdapter adapter;
    /**
     * True for a pull-to-refresh and false for load-more. It decides which indicator requestData
     * stops and whether the list is cleared first.
     */
    private boolean isRefresh = true;
    /**
     * Backing list for the adapter; updateList replaces it with a sorted copy, so always read it
     * through this field.
     */
    private List<ThemeCommentVO> commentVOs = new ArrayList<>();
    /**
     * Whether the current user has praised the theme. It is set from isThemeZan and flipped by
     * praise and cancelPraise, and the praise button uses it to choose which call to make.
     */
    private boolean zaned = false;
    /**
     * Set only after the view-count call succeeds, so the count goes up at most once per screen
     * even across refreshes; a failed call is retried on the next refresh.
     */
    private boolean hadAddWatchNum = false;
    private MenuItem actionDel;// 删除操作项
    /**
     * Set by showKeyBoard; requestSend reads its id, seq, user name, content, audio and photos
     * when the reply does not target the theme's creator.
     */
    private ThemeCommentVO replyComment;// 回复哪条评论
    private boolean isReplyCreater;// 是否回复楼主
    /**
     * Set true when loading the theme fails and false when it succeeds; while true, showKeyBoard
     * and requestSend refuse to proceed.
     */
    private boolean deleted;// 是否已被删除
    /**
     * Loaded once in initView and played on the praise icon after a successful praise.
     */
    private Animation praiseAnim;//点赞动画

    /**
     * 启动一个ThemeDetailActivity
     *
     * @param context
     * @param themeId
     */
    public static void start(Context context, String themeId) {
        // The extra key "themeId" must match the one read back in processExtraData.
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("themeId", themeId);
        context.startActivity(intent);
    }

    /**
     * Page size for comment requests; a response shorter than this is treated as the last page.
     */
    private final int LIMIT = 20;
    /**
     * Zero-based comment page index. onRefresh resets it, and requestData advances it only after a
     * full page arrives.
     */
    private int page = 0;

    @Override
    protected void processExtraData(Bundle extraData) {
        this.themeId = extraData.getString("themeId");
    }

    @Override
    protected void initView() {
        //  去除滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Initial reply hint; onPanelHide restores this same text each time the panel closes.
        adapter = new ThemeCommentAdapter();
        textReplyTip.setText("说点什么吧");
        // Tapping a comment row opens the input panel as a reply to that comment.
        adapter.setOnItemClickListener((adapter, view, position) -> showKeyBoard((ThemeCommentVO) adapter.getItem(position), false));
        adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
            @Override
            public void onItemChildClick(AdapterListeners adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.textContent:
                        showKeyBoard((ThemeCommentVO) adapter.getItem(position), false);
                        break;
                    case R.id.imageIcon:
                        // Also overwrites replyComment, the same field showKeyBoard sets, before
                        // opening the commenter's profile.
                        replyComment = (ThemeCommentVO) adapter.getItem(position);
                        HeadInfoActivity.start(mContext, replyComment.getUserId(), replyComment.getUserName(), replyComment.getUserIcon(), false);
                        break;
                    case R.id.imageOption:
                        final ThemeCommentVO comment = (ThemeCommentVO) adapter.getItem(position);
                        // Both dialog items are present only when the comment is deletable,
                        // otherwise nulls are passed. Choosing "删除" deletes the comment on the
                        // server and then removes it locally.
                        OptionsDialog.newInstance(new OptionsDialog.OnOptionSelectedListener() {
                            @Override
                            public void eventCallBack(String type) {
                                if ("删除".equals(type)) {
                                    deleteComment(comment);
                                }
                            }
                        }, comment.isCanDel() ? new OptionsDialog.OptionItem(mContext, "(评论删除后将不可恢复)", true, 12, "#a1a1a1", 20) : null
                                , comment.isCanDel() ? new OptionsDialog.OptionItem(mContext, "删除", true, 17, "#FD392E", 50) : null)
                                .show(getSupportFragmentManager(), "dialog");
                        break;
                    default:
                        break;
                }
            }
        });
        // Turning off nested scrolling lets the list lay out inside scrollView and scroll together
        // with the header instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A 1dp divider in #eeeeee between comment rows.
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(mContext)
                .size(ScreenUtils.dpToPx(mContext, 1))
                .color(Color.parseColor("#eeeeee"))
                .build()
        );
        recyclerView.setAdapter(adapter);
        // The panel starts hidden; it opens only through showKeyBoard.
        inputPanelLayout.dismiss();

        praiseAnim = AnimationUtils.loadAnimation(this, R.anim.anima);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        inputPanelLayout.setOnCallBackListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_theme_delete, menu);
        // Kept so updateView can show the item; it stays hidden until a loaded theme proves the
        // user may delete it.
        actionDel = menu.findItem(R.id.option);
        actionDel.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.option) {
            // Before the theme has loaded there is nothing to act on, so the selection is not
            // consumed.
            if (themeVO == null) {
                return false;
            }
            // Deleting is allowed for the theme's author or a super theme master; moving is
            // offered only to a super theme master. Unavailable dialog items are passed as null.
            boolean hasDel = (App.me().getUserId().equals(themeVO.getUserId()) || App.me().getUser().isSuperThemeMaster());
            boolean superThemeMaster = App.me().getUser().isSuperThemeMaster();
            OptionsDialog.newInstance(new OptionsDialog.OnOptionSelectedListener() {
                @Override
                public void eventCallBack(String type) {
                    if ("删除帖子".equals(type)) {
                        deleteTheme();
                    }
                    if ("移动帖子".equals(type)) {
                        // Opens the module picker; the chosen module comes back through
                        // onActivityResult under FAV_MODULE_SELECT.
                        FavoriteModulesActivity.start(mActivity, true, themeVO);
                    }
                }
            }, hasDel ? new OptionsDialog.OptionItem(mContext, "（帖子删除后将不可恢复并删除评论）", true, 11, "#a1a1a1", 20) : null
                    , hasDel ? new OptionsDialog.OptionItem(mContext, "删除帖子", true, 17, "#FD392E", 50) : null
                    , superThemeMaster ? new OptionsDialog.OptionItem(mContext, "移动帖子", true, 17, "#333333", 50) : null)
                    .show(getSupportFragmentManager(), "dialog");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新视图
     */
    public void updateView() {
        // Rebuilds the whole header from themeVO. It runs after each theme load and again after a
        // comment is added or deleted so the counts stay current.
        ImageLoader.getInstance().loadImageWithError(imageIcon, themeVO.getUserIcon(), R.mipmap.ic_man_circle);
        int ic_theme_img;
        // The theme type code picks the title icon; any code other than "0" to "3" falls back to
        // the same icon as "0".
        switch (themeVO.getType()) {
            case "0":
                ic_theme_img = R.drawable.ic_comu_theme_help;
                break;
            case "2":
                ic_theme_img = R.drawable.ic_comu_theme_real;
                break;
            case "1":
                ic_theme_img = R.drawable.ic_comu_theme_share;
                break;
            case "3":
                ic_theme_img = R.drawable.ic_comu_theme_water;
                break;
            default:
                ic_theme_img = R.drawable.ic_comu_theme_help;
                break;
        }
        Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(this, ic_theme_img);
        // Trims the icon relative to its intrinsic size. At density 2 with a 60x30 px drawable,
        // 4dp, 14dp and 3dp are 8, 28 and 6 px, giving bounds (0, 8, 32, 24).
        drawable.setBounds(0, ScreenUtils.dpToPx(mContext, 4), drawable.getIntrinsicWidth() - ScreenUtils.dpToPx(mContext, 14), drawable.getIntrinsicHeight() - ScreenUtils.dpToPx(mContext, 3));
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        // Two spaces are appended and the span covers only the last one, so the icon replaces that
        // space and the first one stays as a gap. For example "Hi" becomes "Hi  ", length 4, with
        // the span over 3..4.
        SpannableString spannableString = new SpannableString(themeVO.getTitle() + "  ");
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textTitle.setText(spannableString);
        gridImageView.setPicVoiceUrls(themeVO.getPhotoList(), 9);
        textCommentNum.setText(themeVO.getCommentNum() + "");
        textBrowserNum.setText(themeVO.getWatchNum() + "");
        textPraiseNum.setText(themeVO.getZanNum() + "");
        textUserName.setText(themeVO.getUserName());
        textCreateTime.setText(TimeUtils.formatTimestamp(themeVO.getCtime()));
        textCommentsNum.setText("已有" + themeVO.getCommentNum() + "条评论");
        // The audio path is resolved through ApiUrl.resolveUrl before being handed to the voice
        // view with its duration.
        voiceMsgView.setVoice(ApiUrl.resolveUrl(themeVO.getAudio()), themeVO.getDuration());
        voiceMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback of the header voice is routed through the adapter's toggleVoice rather
                // than handled by the view itself.
                adapter.toggleVoice(voiceMsgView);
            }
        });
        referenceLayout.setReference(themeVO.getReference(), null);
        // Same permission rule as the options menu: the theme's author or a super theme master.
        boolean hasDel = (App.me().getUserId().equals(themeVO.getUserId()) || App.me().getUser().isSuperThemeMaster());

        // The menu item's visibility is re-evaluated on every header update.
        if (!hasDel) {
            actionDel.setVisible(false);
        } else {
            actionDel.setVisible(true);
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Tapping the toolbar smooth-scrolls the content back to the top.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Posted so the layout is attached before the refresh state is set; the refresh started
        // here leads to onRefresh and the first load.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 面板显示后的调用
     */
    @Override
    public void onPanelShowing() {
        // While the panel shows, the outside overlay catches taps and the reply bar mask is
        // hidden.
        vOutside.setVisibility(View.VISIBLE);
        layoutMask.setVisibility(View.GONE);
    }

    /**
     * 面板消失后的调用
     */
    @Override
    public void onPanelHide() {
        vOutside.setVisibility(View.GONE);
        layoutMask.setVisibility(View.VISIBLE);
        // Clears any "回复…" target shown while the panel was open.
        textReplyTip.setText("说点什么吧");
    }

    /**
     * 添加图片
     *
     * @param maxSize 图片最大数
     */
    @Override
    public void requestAddPhoto(int maxSize) {
        // The picked images come back through onActivityResult, whose 10001 branch gathers the
        // paths and hands them to the panel.
        BoxingLauncher.launchMultiImagePicker(this, maxSize);
    }

    /**
     * 评论发布 & 回复评论
     *
     * @param photoList 图片路径
     * @param voiceData 语音数据
     * @param content   评论内容
     */
    @Override
    public void requestSend(List<String> photoList, MediaInputPanelLayout.VoiceData voiceData, String content) {
        // Sending is refused until a theme has loaded, and also after a load has failed.
        if (deleted || themeVO == null) {
            SnackbarHelper.showSnackbarWithColor(mContext, "主题已被删除，无法发送", SnackbarHelper.colorRed);
            return;
        }
        ThemeCommentVO theComment = new ThemeCommentVO();
        //回复某条评论
        if (!isReplyCreater) {
            theComment.setReplyCommentId(replyComment.getId());
            theComment.setReplyUserName(replyComment.getUserName());
            theComment.setReplyUserId(replyComment.getUserId());
            String isHasVoice = "";
            // The reply preview adds "[语音]" when the target has audio and one "[图片]" per photo.
            // For example, floor 3 by A saying "hi" with audio and 2 photos gives "回复3楼
            // A:hi[语音][图片][图片]".
            isHasVoice = TextUtils.isEmpty(replyComment.getAudio()) ? "" : "[语音]";
            StringBuffer pho = new StringBuffer("");
            if (replyComment.getPhotoList() != null && replyComment.getPhotoList().size() > 0) {
                for (int i = 0; i < replyComment.getPhotoList().size(); i++) {
                    pho.append("[图片]");
                }
            }
            theComment.setReplyContent("回复" + replyComment.getSeq() + "楼 " + CommonUtils.orEmpty(replyComment.getUserName()) + ":" + CommonUtils.orEmpty(replyComment.getContent()) + isHasVoice + pho.toString());
        } else {
            // A reply to the creator sends empty strings for every reply field instead of leaving
            // them unset.
            theComment.setReplyContent("");
            theComment.setReplyCommentId("");
            theComment.setReplyUserName("");
            theComment.setReplyUserId("");
        }
        theComment.setThemeId(themeId);
        theComment.setContent(content);
        // The theme creator's id is attached so the comment is linked to the theme's owner.
        theComment.setThemeCreaterId(themeVO.getUserId());
        addComment(theComment, photoList, voiceData);
    }

    /**
     * 刷新主题
     */
    private void refreshTheme() {
        // Loads the theme. On success it runs the rest of the refresh chain, and on error it stops
        // the indicator and marks the theme deleted.
        TeacherApi.getInstance()
                .findThemeById(themeId)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<ThemeVO>(this) {
                    @Override
                    public void onNext(@NonNull ThemeVO themeVO) {
                        onThemeLoaded(themeVO);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure no comments are requested, and the deleted flag blocks the
                        // input panel and sending.
                        super.onError(e);
                        swipeToLoadLayout.setRefreshing(false);
                        deleted = true;
                    }

                    public void onThemeLoaded(ThemeVO themeVO) {
                        // A null result leaves the current state and the refresh indicator
                        // untouched.
                        if (themeVO == null) {
                            return;
                        }
                        // Must be assigned before the calls below, because each of them reads
                        // themeVO.
                        ThemeDetailActivity.this.themeVO = themeVO;
                        deleted = false;
                        updateHeadWebView();
                        updateView();
                        isThemeZan();
                        addWatchNum();
                        // Comments load last, using the page that onRefresh reset to zero.
                        requestData();
                    }
                });
    }

    private void updateHeadWebView() {
        // The WebView is hidden unless there is content. When both HTML and a link exist, the link
        // loads second and replaces the HTML.
        webView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(themeVO.getContent())) {
            webView.setVisibility(View.VISIBLE);
            ZYWebViewUtils.loadHtml(webView, themeVO.getContent());
        }
        if (!TextUtils.isEmpty(themeVO.getLink())) {
            webView.setVisibility(View.VISIBLE);
            ZYWebViewUtils.loadUrl(webView, themeVO.getLink());
        }
    }

    /**
     * 评论
     *
     * @param theComment
     * @param photoList
     * @param voiceData
     */
    private void addComment(ThemeCommentVO theComment, List<String> photoList, MediaInputPanelLayout.VoiceData voiceData) {
        // Its success handler updates the list, the panel, the counts and any observers.
        LoadingObserver<ThemeCommentVO> observer = new LoadingObserver<ThemeCommentVO>(this) {
            @Override
            public void onNext(@NonNull ThemeCommentVO themeCommentVO) {
                onCommentAdded(themeCommentVO);
            }

            public void onCommentAdded(ThemeCommentVO themeCommentVO) {
                // The user's own new comment is always marked deletable.
                themeCommentVO.setCanDel(true);
                // Appended and then re-sorted by updateList, so the new comment lands according to
                // its seq.
                commentVOs.add(themeCommentVO);//添加到当前列表
                updateList();
                SnackbarHelper.showSnackbarWithColor(mContext, "发布成功", SnackbarHelper.colorGreenAlt);
                inputPanelLayout.clearData();
                inputPanelLayout.dismiss();
                // The comment count is bumped locally rather than refetched, and updateView then
                // shows it in the header.
                themeVO.setCommentNum(themeVO.getCommentNum() + 1);
                updateView();
                NotificationCenter.getInstance().notifyObservers("add_theme_comment", themeCommentVO);
            }
        };
        // zip waits for one item from each source: the uploaded image URLs, the uploaded voice (an
        // empty path when there is no recording) and the draft. The combiner fills in media fields
        // and flatMap then posts the comment. If either upload fails, nothing is posted.
        Observable.zip(TeacherApi.getInstance().uploadThemePics(mContext, photoList, themeVO.getType(), themeVO.getModuleId()),//上传图片
                TeacherApi.getInstance().uploadThemePicVoice(voiceData == null ? "" : voiceData.path, themeVO.getType(), themeVO.getModuleId()),//上传音频
                Observable.just(theComment),//待发布的评论
                new Function3<List<PicVoiceUrl>, PicVoiceUrl, ThemeCommentVO, ThemeCommentVO>() {

                    @Override
                    public ThemeCommentVO apply(List<PicVoiceUrl> picVoiceUrls, PicVoiceUrl picVoiceUrl, ThemeCommentVO obj) throws Exception {
                        obj.setPhotoList(picVoiceUrls);
                        // The audio URL always comes from the voice upload result, even when no
                        // voice was recorded.
                        obj.setAudio(picVoiceUrl.getUrl());
                        if (voiceData != null) {
                            obj.setDuration(voiceData.duration);
                        }
                        return obj;
                    }
                })
                .flatMap(new Function<ThemeCommentVO, Observable<ThemeCommentVO>>() {
                    @Override
                    public Observable<ThemeCommentVO> apply(ThemeCommentVO themeCommentVO) throws Exception {
                        return TeacherApi.getInstance().addComment(themeCommentVO);
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        observer.showLoading("正在发布评论，请稍后...");
                    }
                })
                .as(bindLifecycle())
                .subscribe(observer);
    }

    /**
     * 删除评论
     *
     * @param d
     */
    private void deleteComment(ThemeCommentVO d) {
        // Deletes the comment on the server, then removes it locally, decrements the count and
        // refreshes the header.
        LoadingObserver<BaseVO> loadingObserver = new LoadingObserver<BaseVO>(this) {
            @Override
            public void onNext(@NonNull BaseVO baseVO) {
                onDeleted(baseVO);
            }

            public void onDeleted(BaseVO baseVO) {
                // The index is looked up in the adapter's data. A negative result skips the
                // removal, but the count below is decremented either way.
                int which = adapter.getData().indexOf(d);
                if (which >= 0) {
                    commentVOs.remove(which);
                }
                SnackbarHelper.showSnackbarWithColor(mContext, "删除成功", SnackbarHelper.colorGreenAlt);
                themeVO.setCommentNum(themeVO.getCommentNum() - 1);
                adapter.setNewData(commentVOs);
                updateView();
            }
        };
        TeacherApi.getInstance()
                .deleteComment(themeId, d.getId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator shows while the delete request is in flight.
                        loadingObserver.showLoading();
                    }
                })
                .as(bindLifecycle())
                .subscribe(loadingObserver);
    }

    /**
     * 删除帖子
     */
    private void deleteTheme() {
        // After a successful delete, observers get the theme under "remove_theme" and the screen
        // closes.
        LoadingObserver<BaseVO> loadingObserver = new LoadingObserver<BaseVO>(this) {
            @Override
            public void onNext(@NonNull BaseVO baseVO) {
                onDeleted(baseVO);
            }

            public void onDeleted(BaseVO baseVO) {
                NotificationCenter.getInstance().notifyObservers("remove_theme", themeVO);
                // Loading is dismissed before finish() so the dialog does not outlive the
                // activity.
                dismissLoading();
                SnackbarHelper.showSnackbarWithColor(mContext, "删除成功", SnackbarHelper.colorGreenAlt);
                finish();
            }
        };
        TeacherApi.getInstance()
                .deleteTheme(themeId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadingObserver.showLoading("正在删除帖子，请稍后...");
                    }
                })
                .as(bindLifecycle())
                .subscribe(loadingObserver);
    }

    /**
     * 更新列表
     */
    private void updateList() {
        // Sorts a copy of the comments by seq in descending order. For example, seqs 5, 2 and 9
        // become 9, 5, 2.
        Observable.fromIterable(commentVOs)
                .toSortedList(new Comparator<ThemeCommentVO>() {
                    @Override
                    public int compare(ThemeCommentVO o1, ThemeCommentVO o2) {
                        return compareBySeq(o1, o2);
                    }

                    public int compareBySeq(ThemeCommentVO o1, ThemeCommentVO o2) {
                        return o2.getSeq() - o1.getSeq();
                    }
                })
                .toObservable()
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<ThemeCommentVO>>(mContext) {
                    @Override
                    public void onNext(@NonNull List<ThemeCommentVO> themeCommentVOs) {
                        onListLoaded(themeCommentVOs);
                    }

                    public void onListLoaded(List<ThemeCommentVO> themeCommentVOs) {
                        // commentVOs now points to the sorted list object, so later add and remove
                        // calls act on what the adapter shows.
                        ThemeDetailActivity.this.commentVOs = themeCommentVOs;
                        adapter.setNewData(themeCommentVOs);
                    }
                });
    }

    /**
     * 阅读数统计
     */
    private void addWatchNum() {
        // Only one successful increment is made per screen.
        if (hadAddWatchNum) {
            return;
        }
        TeacherApi.getInstance()
                .addWatchNum(themeId)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(this) {
                    @Override
                    public void onNext(@NonNull BaseVO baseVO) {
                        onWatchAdded(baseVO);
                    }

                    public void onWatchAdded(BaseVO baseVO) {
                        hadAddWatchNum = true;
                        // The local count is updated only after the server accepts, and only this
                        // label is changed rather than the whole header.
                        themeVO.setWatchNum(themeVO.getWatchNum() + 1);
                        textBrowserNum.setText(String.valueOf(themeVO.getWatchNum()));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the input panel; the activity goes back only when dismiss reports that
        // the panel was not open.
        if (!inputPanelLayout.dismiss()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.vOutside, R.id.layoutReply, R.id.imageIcon, R.id.ivPraise})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutReply:
                // Tapping the reply bar targets the theme's creator, so no comment is passed.
                showKeyBoard(null, true);
                break;
            case R.id.vOutside:
                inputPanelLayout.dismiss();
                break;
            case R.id.imageIcon:
                if (themeVO == null) {
                    break;
                }
                HeadInfoActivity.start(mContext, themeVO.getUserId(), themeVO.getUserName(), themeVO.getUserIcon(), false);
                break;
            case R.id.ivPraise:
                // Praising before the theme has loaded shows a failure message and makes no
                // request.
                if(themeVO == null){
                    SnackbarHelper.showSnackbarWithColor(mContext, "操作失败", SnackbarHelper.colorRed);
                    return;
                }
                // zaned decides whether this tap praises or withdraws the praise.
                if (zaned) {
                    cancelPraise();
                } else {
                    if (!zaned) {
                        praise();
                    }
                }
                break;
        }
    }

    /**
     * 显示输入框
     *
     * @param theComment   回复某个评论
     * @param replyCreator 回复楼主
     */
    private void showKeyBoard(ThemeCommentVO theComment, boolean replyCreator) {
        // The input panel stays closed until a theme has loaded, and also after a load has failed.
        if (deleted || themeVO == null) {
            SnackbarHelper.showSnackbarWithColor(mContext, "当前帖子已被删除", SnackbarHelper.colorRed);
            return;
        }
        this.replyComment = theComment;
        this.isReplyCreater = replyCreator;
        // The hint reads "回复楼主" for the creator, otherwise "回复第{seq}楼:{name}"; for example, floor
        // 4 by B gives "回复第4楼:B". The comment is not null-checked.
        String replyStr = replyCreator ? "回复楼主" : "回复第" + replyComment.getSeq() + "楼:" + replyComment.getUserName();
        inputPanelLayout.showEditPanel(replyStr);
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        // The icon is disabled while the request runs to stop repeat taps, and re-enabled on both
        // success and error.
        TeacherApi.getInstance()
                .cancelZan(themeId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        imagePraise.setEnabled(false);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(this) {
                    @Override
                    public void onNext(@NonNull BaseVO baseVO) {
                        onCancelled(baseVO);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        imagePraise.setEnabled(true);
                    }

                    public void onCancelled(BaseVO baseVO) {
                        // On success the count and icon are updated locally, and observers get the
                        // theme under "update_theme".
                        themeVO.setZanNum(themeVO.getZanNum() - 1);
                        textPraiseNum.setText(String.valueOf(themeVO.getZanNum()));
                        zaned = false;
                        imagePraise.setImageResource(R.drawable.non_praised);
                        imagePraise.setEnabled(true);
                        NotificationCenter.getInstance().notifyObservers("update_theme", themeVO);
                    }
                });
    }

    /**
     * 是否已经点赞
     */
    private void isThemeZan() {
        // Asks the server for the praise status; this sets only the flag and icon, not the count.
        TeacherApi.getInstance()
                .isThemeZan(themeId)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<ThemeVO>(this) {
                    @Override
                    public void onNext(@NonNull ThemeVO themeVO) {
                        onZanStatus(themeVO);
                    }

                    public void onZanStatus(ThemeVO themeVO) {
                        // Only the exact value "Y" counts as praised; any other value, including
                        // null, means not praised.
                        zaned = "Y".equals(themeVO.getZaned());
                        imagePraise.setImageResource(zaned ? R.drawable.praised : R.drawable.non_praised);
                    }
                });
    }

    /**
     * 点赞
     */
    private void praise() {
        // Same shape as cancelPraise: the icon is disabled during the request, then on success the
        // count goes up, the animation plays and observers are notified.
        TeacherApi.getInstance()
                .zan(themeId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        imagePraise.setEnabled(false);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(this) {
                    @Override
                    public void onNext(@NonNull BaseVO baseVO) {
                        onZanSuccess(baseVO);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        imagePraise.setEnabled(true);
                    }

                    public void onZanSuccess(BaseVO baseVO) {
                        themeVO.setZanNum(themeVO.getZanNum() + 1);
                        textPraiseNum.setText(String.valueOf(themeVO.getZanNum()));
                        zaned = true;
                        imagePraise.setImageResource(R.drawable.praised);
                        imagePraise.startAnimation(praiseAnim);
                        imagePraise.setEnabled(true);
                        NotificationCenter.getInstance().notifyObservers("update_theme", themeVO);
                    }
                });
    }

    /**
     * 加载评论信息
     */
    private void requestData() {
        // Requests the comment page at index page with LIMIT items; the handling below depends on
        // isRefresh.
        TeacherApi.getInstance()
                .findComments(themeId, page, LIMIT)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<ThemeCommentVO>>(this) {
                    @Override
                    public void onNext(@NonNull List<ThemeCommentVO> themeCommentVOs) {
                        onComments(themeCommentVOs);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Stops whichever indicator started this request so it cannot keep
                        // spinning after a failure.
                        if (isRefresh) swipeToLoadLayout.setRefreshing(false);
                        else swipeToLoadLayout.setLoadingMore(false);
                    }

                    public void onComments(List<ThemeCommentVO> themeCommentVOS) {
                        // On refresh the list is cleared first, so afterwards it holds only page
                        // zero.
                        if (isRefresh) {
                            commentVOs.clear();
                            swipeToLoadLayout.setRefreshing(false);
                        } else {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // A short page turns load-more off and leaves page unchanged; a full page
                        // advances it. For example, 20 results move page from 0 to 1, while 7 end
                        // paging.
                        if (themeCommentVOS.size() < LIMIT) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            page++;
                        }
                        List<ThemeCommentVO> hasVOSs = new ArrayList<>();
                        for (ThemeCommentVO themeCommentVO : themeCommentVOS) {
                            // A comment is deletable by its author, by the theme's author or by a
                            // super theme master.
                            themeCommentVO.setCanDel(App.me().getUserId().equals(themeCommentVO.getUserId()) || App.me().getUserId().equals(themeVO.getUserId()) || App.me().getUser().isSuperThemeMaster());
                            hasVOSs.add(themeCommentVO);
                        }
                        // New items are appended in server order and are not re-sorted here.
                        commentVOs.addAll(themeCommentVOS);
                        adapter.setNewData(commentVOs);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets paging and turns load-more back on before reloading; the theme load then loads
        // comment page zero.
        isRefresh = true;
        page = 0;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        refreshTheme();
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches only the next comment page, not the theme.
        isRefresh = false;
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results from any launched screen are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //评论【图片】选择
            case 10001: {
                final ArrayList<BaseMedia> medias = Boxing.getResult(intent);
                // An empty or missing picker result leaves the panel unchanged.
                if (medias == null || medias.size() == 0) return;

                final List<String> imagePaths = new ArrayList<>(medias.size());
                for (BaseMedia media : medias) {
                    imagePaths.add(media.getPath());
                }
                inputPanelLayout.onImagesResult(imagePaths);
                break;
            }
            // After a move, the new module is written into the local themeVO and the screen
            // closes; onDestroy then broadcasts the updated theme.
            case FavoriteModulesActivity.FAV_MODULE_SELECT: {
                Module module = intent.getParcelableExtra("module");
                themeVO.setModuleId(module.getId());
                themeVO.setModuleName(module.getName());
                mActivity.finish();//移动版块之后关闭页面
                break;
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_theme_detail;
    }

    @Override
    protected String getViewTitle() {
        return "帖子详情";
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen pauses any voice playback.
        AudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio is released, and the final theme state (counts, praise, module) is broadcast to
        // observers before the WebView is torn down.
        AudioPlayer.release();
        if (themeVO != null) {
            NotificationCenter.getInstance().notifyObservers("update_theme", themeVO);
        }
        if (webView != null) {
            // The WebView is blanked, its history cleared, then detached, destroyed and set to
            // null; the page load, history and destroy calls run only while the field is still
            // set.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates the WebView's own history. Otherwise the default key handling
        // applies, which reaches onBackPressed and its panel check.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
