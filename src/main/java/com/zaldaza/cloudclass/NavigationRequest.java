/*
 * Carries a URI and a proceed flag through the route interceptors; Navigator stops when proceed is
 * false. The URI is final, so changes produce new requests.
 */
package com.zaldaza.cloudclass;

import android.net.Uri;

public class NavigationRequest {
    private final Uri uri;
    private boolean proceed = true;

    private String extra;

    private NavigationRequest(Uri uri, boolean proceed, String extra) {
        this.uri = uri;
        this.proceed = proceed;
        this.extra = extra;
    }

    public NavigationRequest(Uri uri) {
        this(uri, true);
    }

    private NavigationRequest(Uri uri, boolean proceed) {
        this(uri, proceed, null);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Always returns a new request that keeps proceed and extra, adding the http scheme only when
     * none is set.
     */
    public NavigationRequest withDefaultScheme() {
        if (uri.getScheme() == null) {
            Uri u = uri.buildUpon().scheme("http").build();
            return new NavigationRequest(u, proceed, extra);
        }
        return new NavigationRequest(uri, proceed, extra);
    }


    public boolean getProceed() {
        return proceed;
    }

    /**
     * The scheme comparison ignores case, so HTTPS matches, and a missing scheme gives false.
     */
    public boolean isHttp() {
        return uri.getScheme()!= null && (uri.getScheme().toLowerCase().equals("http") || uri.getScheme().toLowerCase().equals("https"));
    }
}
