// Stand-in for AMap location SDK's AMapLocationClientOption (com.amap.api:location, not served):
// the request settings the stand-in client honours (interval, once, need address).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000L;
    private boolean onceLocation;
    private boolean needAddress = true;
    private boolean wifiScan = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        // The mode is only stored: the client here never reads it or the Wi-Fi scan setting, while
        // the SDK uses both to choose how it locates.
        this.locationMode = locationMode;
        return this;
    }

    /** Milliseconds between fixes while locating continuously. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** true: one fix, then the client stops by itself. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** true: each fix carries its street address. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }
}
