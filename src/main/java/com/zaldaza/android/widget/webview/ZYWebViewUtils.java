/*
 * Prepares a WebView with one set of settings, then either wraps an HTML fragment in a full page
 * or loads a url; both loaders call setup first, so the settings apply whatever the view had
 * before. textToHtml makes typed text fit for loadHtml, and setupLinks serves TextViews.
 */
package com.zaldaza.android.widget.webview;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows pages and HTML snippets in a WebView, and links in plain text.
 */
public class ZYWebViewUtils {

    /**
     * Shows an HTML snippet (e.g. the content of a theme or a quiz) scaled to the view's width:
     * images are limited to the width and text wraps. A null snippet shows an empty page.
     */
    public static void loadHtml(WebView webView, String html) {
        setup(webView);
        // The viewport meta fits the layout to the screen width and the style keeps images inside
        // it, so wide images don't force sideways scrolling.
        String page = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<style>img{max-width:100%;height:auto;} body{word-wrap:break-word;margin:0;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /**
     * Loads url; links followed from the page also open in this view.
     */
    public static void loadUrl(WebView webView, String url) {
        setup(webView);
        webView.loadUrl(url);
    }

    /**
     * Plain text as HTML: the characters that HTML treats specially (less-than, ampersand, quotes)
     * are escaped and every line break becomes a br tag, so the text shows as typed. null gives
     * "".
     */
    public static String textToHtml(String text) {
        if (text == null) {
            return "";
        }
        // Escaping runs first so the added br tags stay markup, and "\r\n" goes before "\n" so one
        // Windows break gives one br: "a<b\r\nc" becomes "a&lt;b<br/>c".
        return TextUtils.htmlEncode(text).replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    /**
     * Makes the web addresses in the view's current text clickable.
     */
    public static void setupLinks(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        // Without it the link spans show but taps on them do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain client keeps followed links in this view instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
