/*
 * Returns the request to continue with; proceed false stops navigation.
 */
package com.zaldaza.cloudclass;

import android.content.Context;

public interface RouteInterceptor {
    NavigationRequest intercept(Context context, NavigationRequest request);
}
