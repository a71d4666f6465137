// Stand-in for AMap location SDK's AMapLocationClient (com.amap.api:location, not served; no
// location service here): while started it reports a fixed position on the main thread, once or
// every interval as the option says. The position is the one set with setFixedLocation (by the
// caller or a test); by default a point in Beijing with its address.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static AMapLocation fixedLocation = defaultLocation();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentFix();
            if (option.isOnceLocation()) {
                stopLocation();
            } else {
                handler.postDelayed(this, Math.max(1000L, option.getInterval()));
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Sets the position every client reports from now on. */
    public static synchronized void setFixedLocation(AMapLocation location) {
        // The SDK has no such method; it only sets what this client reports.
        fixedLocation = location;
    }

    private static AMapLocation defaultLocation() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(39.908692);
        location.setLongitude(116.397477);
        location.setAccuracy(10f);
        location.setAddress("北京市东城区东长安街");
        return location;
    }

    /**
     * Every fix here is a copy of the shared fixed location, stamped with the current time. The
     * SDK obtains real positions from GPS, the network or Wi-Fi.
     */
    private AMapLocation currentFix() {
        AMapLocation location;
        synchronized (AMapLocationClient.class) {
            location = new AMapLocation(fixedLocation);
        }
        location.setTime(System.currentTimeMillis());
        if (!option.isNeedAddress()) {
            location.setAddress("");
        }
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
