/*
 * Runs one WebView in two modes chosen from the extras. A non-null content string is wrapped in a
 * minimal HTML page and loaded directly. Otherwise a non-empty url is loaded, with relative paths
 * resolved against AppConfig.BASE_URL plus the session's user id and token. The web client shows
 * the shared loading dialog per page load, and the chrome client fills the toolbar title only when
 * none was passed. The WebView's resume, pause and destroy follow the screen's, and back steps
 * through page history first.
 */
package com.zaldaza.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldaza.cloudclass_tea.api.AppConfig;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.lss.teacher.R;

/**
 * Web page screen: loads a URL, or shows an HTML text. Without a title the page's own title is
 * shown. Back goes back in the page history first.
 */
public class CommonHtmlActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    private WebView webView;
    /**
     * May be rewritten in doBusiness into the full address actually loaded.
     */
    private String url;
    /**
     * A null or empty title lets the page's own title fill the toolbar.
     */
    private String title;
    /**
     * When non-null it takes precedence over url.
     */
    private String content;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonHtmlActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        startActivity(context, intent);
    }

    /**
     * Shows the HTML content (a rich-text body) under the title.
     */
    public static void startWithRichText(Context context, String title, String content) {
        Intent intent = new Intent(context, CommonHtmlActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Views and the application can start it too, outside any activity task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extras) {
        // With no extras all three stay null, and doBusiness loads nothing.
        if (extras != null) {
            url = extras.getString(EXTRA_URL);
            title = extras.getString(EXTRA_TITLE);
            content = extras.getString(EXTRA_CONTENT);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_html;
    }

    @Override
    protected String getViewTitle() {
        // Read by BaseActivity.setupToolbar; null keeps the layout's title until the page reports
        // one.
        return title;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for loaded pages; wide viewport with overview mode
        // scales pages laid out wider than the screen to fit its width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this page, not in a browser.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Repeated page starts reuse the one dialog rather than stacking dialogs;
                // onPageFinished closes it.
                showLoadingView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingView();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // Only when no title was passed; the toolbar check covers a layout without one.
                if (TextUtils.isEmpty(title) && toolbar != null && pageTitle != null) {
                    toolbar.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void doBusiness() {
        if (content != null) {
            // The wrapper declares UTF-8 and a device-width viewport, and caps images at the page
            // width so wide images in the body do not scroll sideways.
            String html = "<html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                    + content + "</body></html>";
            // A null base URL gives the content no base, so only absolute links and image sources
            // in it resolve.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            // A relative page (e.g. "infoResourceReport.html?index") is the site's, for the user in
            // session, as in HtmlActivity.
            if (!url.startsWith("http")) {
                // For "report.html?index" the loaded address is BASE_URL, then
                // "report.html?index&userId=" with the user id, then "&token=" with the token;
                // anything starting with "http", https included, is loaded as given.
                url = AppConfig.BASE_URL + url + "&userId=" + App.me().getUserId() + "&token=" + App.me().getToken();
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check lets back close the screen even before initView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause, and onResume resumes it after the
        // activity's.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed first; super.onDestroy then closes any loading
        // dialog left open by a page that never finished.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
