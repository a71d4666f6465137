/*
 * Hosts one web page in an AdvancedWebView: handleIntent reads url and title, and doBusiness
 * attaches the listener and chrome client and then loads the page. Page loads toggle
 * BaseActivity's loading view, and the toolbar shows the intent title or, when that is empty, the
 * page's own title. When a page asks for geolocation without coarse location granted, the origin
 * and WebView callback are kept until onRequestPermissionsResult answers them under request code
 * 110. Lifecycle events, activity results and back presses are forwarded to the web view.
 */
package com.zaldaza.cloudclass_tea.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.zaldaza.cloudclass_tea.api.AppConfig;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.util.LogUtil;
import com.zaldaza.lss.teacher.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page screen. Relative URLs are resolved against AppConfig.BASE_URL and get the user id and
 * token appended.
 */
public class HtmlActivity extends BaseActivity implements AdvancedWebView.Listener {
    @BindView(R.id.webView)
    AdvancedWebView webView;

    private String url;
    private String title;

    /**
     * Pending geolocation request, set in the prompt handler and cleared after the permission
     * result; both fields stay null while none is waiting.
     */
    private String pendingOrigin;
    private GeolocationPermissions.Callback geoCallback;

    WebChromeClient chromeClient=new WebChromeClient(){

        @Override
        public void onReceivedTitle(WebView view, String title1) {
            // An empty intent title lets the page's own title through; toolbar comes from
            // initToolbar, which runs before doBusiness starts any load.
            if(TextUtils.isEmpty(title)){
                toolbar.setTitle(title1);
            }else{
                toolbar.setTitle(title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                pendingOrigin = origin;
                geoCallback = callback;
                requestLocationPermission();
            } else {
                // The final false tells WebView not to retain the grant, so the page is asked
                // again on a later request.
                callback.invoke(origin, true, false);
            }
        }
    };

    public static void start(Context context, String url,String title) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the parameter; from onCreate both are the same
        // object.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        LogUtil.log(tag, "processExtraData: ");

    }

    @Override
    protected String getTitleText() {
        // An empty string, not null, so BaseActivity clears the toolbar title until
        // onReceivedTitle sets one.
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void doBusiness() {
        // The activity is passed both as the host and as the listener for page events.
        webView.setListener(this, this);
        webView.setWebChromeClient(chromeClient);

        // The prefix check also matches https; such URLs load as given, without the header or
        // credentials.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            Map<String, String> header = new HashMap<>();
            header.put("x-header-lss", "android");
            // Reassigned so the log line below shows the full address; for example, a url of
            // page?id=1 becomes AppConfig.BASE_URL followed by
            // page?id=1&userId=<id>&token=<token>.
            url = AppConfig.BASE_URL + url + "&userId=" + App.me().getUserId() + "&token=" + App.me().getToken();
            webView.loadUrl(url, header);
        }
        // the token is masked before logging
        LogUtil.log(tag, "doBusiness: ur-->" + url.replaceAll("token=[^&]*", "token=***"));

    }

    private void requestLocationPermission() {
        // The rationale dialog appears only when the system says an explanation is due, usually
        // after an earlier denial; its OK button sends the same request with code 110.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(
                this.mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.permission_sign)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.support.v4.app.ActivityCompat.requestPermissions(
                                    HtmlActivity.this.mActivity,
                                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    110);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this.mActivity,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    110);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 110) {
            if (geoCallback != null && !TextUtils.isEmpty(pendingOrigin)) {
                // The grant counts only if exactly one result came back and it is granted; an
                // empty array, as from a cancelled request, denies the origin.
                geoCallback.invoke(pendingOrigin,
                        grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED,
                        false);
            }
            // Clearing the pending pair keeps a later result from answering an old prompt.
            pendingOrigin = null;
            geoCallback = null;

        } else {
            // Other request codes go to the normal activity handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        // The web view is paused before the activity itself.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before BaseActivity drops its pending messages and
        // subscriptions.
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding lets the web view receive results of activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The screen is left only when onBackPressed() returns true. Otherwise the back press is
        // consumed.
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // showLoading and hideLoading do nothing when the layout has no loading view.
        showLoading();

    }

    @Override
    public void onPageFinished(String url) {
        hideLoading();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String fileName, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }


    @Override
    public void onExternalPageRequest(String url) {

    }
}
