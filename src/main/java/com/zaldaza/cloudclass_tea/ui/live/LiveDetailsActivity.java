/*
 * Shows one live session passed in through start() and keeps its status, preview and push button
 * in step with two presenters. The details presenter loads the session and turns preview resources
 * into screen navigation, while a separately created push presenter changes the session's status.
 * Both report back through callbacks on this activity. updatePushBtn is the one place where a
 * status is stored and mapped to the label and the button. The web view and its script bridge last
 * as long as the activity and are torn down in onDestroy.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.share.ShareDialog;
import com.zaldaza.android.share.shareparam.ShareImage;
import com.zaldaza.android.share.shareparam.ShareParamWebPage;
import com.zaldaza.cloudclass.AppIdProvider;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveDetailsContract;
import com.zaldaza.cloudclass_tea.mvp.contract.LivePushContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.LiveDetailsPresenterImpl;
import com.zaldaza.cloudclass_tea.mvp.presenter.LivePushPresenterImpl;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.ui.teach.exam.CaseAnalysisQuizActivity;
import com.zaldaza.cloudclass_tea.ui.teach.exam.NewExamActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.DocActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.VideoLauncher;
import com.zaldaza.cloudclass_tea.ui.teach.topic.TopicDetailActivity;
import com.zaldaza.lss.teacher.R;

/**
 * 功能描述：直播详情
 * <p>
 * One live room: its name, time and state, the preview page of its content and the push button.
 * The preview page opens the resources it lists through the "liveDetails" script bridge
 * (openResource(type, resId, resSource)), which the presenter resolves. The push button opens the
 * live (openMyActivity through the push presenter) and then ends it (endMyActivity). The menu
 * shares the live and opens the live helper page.
 */
public class LiveDetailsActivity extends AbsMvpActivity<LiveDetailsContract.Presenter>
        implements LiveDetailsContract.LiveDetailsView, LivePushContract.LivePushView {

    /**
     * Menu item ids, used both when the items are added and when they are dispatched in
     * onOptionsItemSelected.
     */
    private static final int MENU_SHARE = 1;
    private static final int MENU_HELPER = 2;

    /**
     * The extra must hold a LiveInfoVO, because initView reads its fields without a null check.
     */
    public static void start(Context context, LiveInfoVO liveInfoVO) {
        Intent intent = new Intent(context, LiveDetailsActivity.class);
        intent.putExtra("liveInfoVO", liveInfoVO);
        context.startActivity(intent);
    }

    @BindView(R.id.text_live_name)
    TextView textLiveName;
    @BindView(R.id.text_live_time)
    TextView textLiveTime;
    @BindView(R.id.text_lecturer_name)
    TextView textLecturerName;
    @BindView(R.id.text_live_state)
    TextView textLiveState;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.button_push)
    Button buttonPush;

    /**
     * The live passed by start(); getMyActivityInfo fills its share, push and preview fields.
     */
    private LiveInfoVO liveInfoVO;
    /**
     * Created and attached in initView, so it exists only once initView has run.
     */
    private LivePushContract.Presenter pushPresenter;

    @Override
    protected LiveDetailsContract.Presenter createPresenter() {
        return LiveDetailsPresenterImpl.create();
    }

    @Override
    protected void processExtraData(Bundle extras) {
        super.processExtraData(extras);
        liveInfoVO = extras.getParcelable("liveInfoVO");
    }

    @Override
    protected String getViewTitle() {
        return "直播详情";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_live_details;
    }

    @Override
    protected void initView() {
        textLiveName.setText(liveInfoVO.getActivityName());
        textLiveTime.setText(CommonUtils.orEmpty(liveInfoVO.getStartTime()) + " 至 " + CommonUtils.orEmpty(liveInfoVO.getEndTime()));
        textLecturerName.setText("讲师：" + CommonUtils.orEmpty(liveInfoVO.getLecturerName()));
        // The label first comes from the passed object, then is refreshed whenever updatePushBtn
        // runs.
        showLiveState(liveInfoVO.getActivityStatus());
        // Shown once the push address has been fetched.
        buttonPush.setVisibility(View.GONE);
        pushPresenter = LivePushPresenterImpl.create();
        pushPresenter.attachView(this);

        WebSettings settings = webView.getSettings();
        // Scripts must be enabled for the page to call the liveDetails bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // A plain WebViewClient keeps page navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new ResourceBridge(), "liveDetails");
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        // Share, push and preview data are not set anywhere in this class except through this call
        // and the callbacks it triggers.
        presenter.getMyActivityInfo(liveInfoVO);
    }

    /**
     * Status 0 not started, 1 live, 3 ended.
     */
    private void showLiveState(int status) {
        // Status 2, or any value other than 0, 1 and 3, clears the label.
        switch (status) {
            case 0:
                textLiveState.setText("未开始");
                break;
            case 1:
                textLiveState.setText("直播中");
                break;
            case 3:
                textLiveState.setText("已结束");
                break;
            default:
                textLiveState.setText("");
                break;
        }
    }

    @Override
    public void loadPreview(String previewUrl) {
        // A null or empty address leaves the web view as it is.
        if (TextUtils.isEmpty(previewUrl)) {
            return;
        }
        webView.loadUrl(ApiUrl.resolveUrl(previewUrl));
    }

    /**
     * The push button shows while the live has not ended and there is a push address.
     */
    @Override
    public void updatePushBtn(int activityStatus) {
        // The status is stored on liveInfoVO first, because onClick reads it to choose between
        // ending and opening the live.
        liveInfoVO.setActivityStatus(activityStatus);
        showLiveState(activityStatus);
        // For example, status 1 with a push address shows the end label, status 0 without a push
        // address hides the button, and status 3 always hides it.
        if (activityStatus == 3 || TextUtils.isEmpty(liveInfoVO.getPushUrl())) {
            buttonPush.setVisibility(View.GONE);
        } else {
            buttonPush.setVisibility(View.VISIBLE);
            buttonPush.setText(activityStatus == 1 ? "结束直播" : "开始直播");
        }
    }

    @Override
    public void updateLiveStatus(Object o) {
        LiveInfoVO item = (LiveInfoVO) o;
        // Updates for other sessions are ignored: an item matches if it is the same instance or
        // has an equal id, so an item with a null id matches only by identity.
        if (item != liveInfoVO && (item.getId() == null || !item.getId().equals(liveInfoVO.getId()))) {
            return;
        }
        updatePushBtn(item.getActivityStatus());
    }

    @Override
    public void hidePushBtn() {
        buttonPush.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_push)
    public void onClick(View view) {
        if (view.getId() == R.id.button_push) {
            // Status 1 ends the live; every other status, including 0, asks to open it.
            if (liveInfoVO.getActivityStatus() == 1) {
                pushPresenter.endMyActivity(liveInfoVO);
            } else {
                pushPresenter.openMyActivity(liveInfoVO);
            }
        }
    }

    /**
     * The device cannot push a stream itself here; the address goes to the clipboard for a
     * streaming tool.
     */
    @Override
    public void onMyActivityOpened() {
        // getSystemService can return null; the copy is then skipped, but the success message
        // still shows.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("pushUrl", liveInfoVO.getPushUrl()));
        }
        SnackbarHelper.showSnackbarWithColor(mContext, "直播已开始，推流地址已复制", SnackbarHelper.colorGreenAlt);
    }

    @Override
    public void onMyActivityEnded() {
        SnackbarHelper.showSnackbarWithColor(mContext, "直播已结束", SnackbarHelper.colorGreenAlt);
    }

    @Override
    public void goToNewExamActivity(ExamInfo itemData) {
        NewExamActivity.start(this, itemData);
    }

    @Override
    public void goToVideoActivity(ResData resData) {
        VideoLauncher.startVideo(mContext, resData);
    }

    @Override
    public void goToDocActivity(ResData resData) {
        DocActivity.start(mContext, resData);
    }

    @Override
    public void goToCaseAnalysisActivity(TopicVO itemData) {
        CaseAnalysisQuizActivity.start(mContext, itemData);
    }

    @Override
    public void goToTopicDetailActivity(TopicVO itemData) {
        TopicDetailActivity.start(mContext, itemData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, MENU_HELPER, Menu.NONE, "直播助手").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SHARE:
                shareLive();
                return true;
            case MENU_HELPER:
                // The helper page address comes from the presenter.
                CommonHtmlActivity.start(mContext, presenter.getLiveHelper(), "直播助手");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shares the live's share page to WeChat. The share fields arrive with getMyActivityInfo, so
     * there is nothing to share before that.
     */
    private void shareLive() {
        // Reads the presenter's live object rather than the liveInfoVO field.
        LiveInfoVO live = presenter.getLiveInfo();
        if (live == null || TextUtils.isEmpty(live.getShareUrl())) {
            SnackbarHelper.showSnackbarWithColor(mContext, "暂无分享链接", SnackbarHelper.colorRedAlt);
            return;
        }
        // An empty share title falls back to the session name.
        String title = TextUtils.isEmpty(live.getShareTitle()) ? live.getActivityName() : live.getShareTitle();
        ShareParamWebPage param = new ShareParamWebPage(title, live.getShareDesc(),
                ApiUrl.resolveUrl(live.getShareUrl()), new ShareImage(ApiUrl.resolveUrl(live.getCover())));
        ShareDialog.showWechat(this, AppIdProvider.getTeaWeixinAppId(), param);
    }

    @Override
    protected void onDestroy() {
        // The bridge is removed and the view destroyed before super.onDestroy, so the page can no
        // longer call openResource on this activity.
        webView.removeJavascriptInterface("liveDetails");
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Called by the preview page's script on a background thread, so the presenter is reached on
     * the main thread.
     */
    private class ResourceBridge {
        @JavascriptInterface
        public void openResource(final String type, final String resId, final String resSource) {
            // The call is posted to the main thread and may run after the activity has started
            // finishing, which the isFinishing check covers.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null type is dropped here, while resId and resSource are passed on
                    // unchecked.
                    if (!isFinishing() && type != null) {
                        presenter.getResDatas(type, resId, resSource);
                    }
                }
            });
        }
    }
}
