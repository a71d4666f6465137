/*
 * Builds JavaScript for a WebView page; the app side must provide the imageListener object.
 */
package com.zaldaza.zybaseandroid.util;

public class WebViewUtil {

    /**
     * A "javascript:" URL to load after a page has finished. It makes every image of the page
     * clickable: a click calls imageListener.openImage(src, urls) with the clicked image's URL and
     * the URLs of all images of the page, in page order. The page must have the object registered
     * under the name "imageListener" (addJavascriptInterface).
     */
    public static String getImageClickScript() {
        // Wrapped in a function that runs at once, so imgs and urls stay out of the page's
        // globals. urls is filled before any handler is set, so every handler shares the full
        // list, and this inside a handler is the clicked image.
        return "javascript:(function(){"
                + "var imgs=document.getElementsByTagName('img');"
                + "var urls=[];"
                + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);}"
                + "for(var j=0;j<imgs.length;j++){"
                + "imgs[j].onclick=function(){window.imageListener.openImage(this.src,urls);};"
                + "}"
                + "})()";
    }
}
