/*
 * Routes a request through every interceptor in list order and logs its URI first. An interceptor
 * without Route runs for every request, while one with Route runs once per listed path equal to
 * the URI path. The loop stops early when a returned request has proceed false. If the final
 * request still proceeds, a fixed snackbar message is shown.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.net.Uri;

import com.zaldaza.android.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Navigator {
    private static final List<RouteInterceptor> interceptors = new ArrayList<>();
    private static final List<Object> registry = new ArrayList<>();

    private static boolean initialized = false;

    public static boolean getInitialized() {
        return initialized;
    }

    public static void navigate(Context context, NavigationRequest request) {
        if (context == null)
            return;
        // The path is taken from the original request, so matching ignores any URI change made by
        // an earlier interceptor.
        Uri uri = request.getUri();
        LogUtils.log("Navigation", "start: " + uri.toString());
        for (RouteInterceptor interceptor : interceptors) {
            Route route = interceptor.getClass().getAnnotation(Route.class);
            if (route == null) {
                request = interceptor.intercept(context, request);
            } else {
                String path = uri.getPath();
                for (String p : route.paths()) {
                    if (p.equals(path)) {
                        request = interceptor.intercept(context, request);
                    }
                }
            }
            if (!request.getProceed())
                break;
        }
        if (request.getProceed())
            SnackbarHelper.showSnackbarWithColor(context, "当前版本较低，请升级。", SnackbarHelper.colorTeal);
    }
}
