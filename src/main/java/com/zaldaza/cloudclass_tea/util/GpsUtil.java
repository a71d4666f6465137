/*
 * Ties an AMap location client to an activity's lifecycle and publishes fixes that carry an
 * address through a PublishSubject. On each resume it requests coarse location permission and
 * passes ensureLocationEnabled as the callback. That method starts updates if the GPS or network
 * provider is on, or else offers a dialog that opens the system location settings or finishes the
 * activity. Updates arrive every two seconds until handleLocation accepts one. onStop stops
 * updates and onDestroy releases the client.
 */
package com.zaldaza.cloudclass_tea.util;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zaldaza.cloudclass.DialogHelper;
import io.reactivex.subjects.PublishSubject;
import com.zaldaza.cloudclass.PermissionHelper;
import com.zaldaza.lss.teacher.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class GpsUtil implements DefaultLifecycleObserver {
    private AppCompatActivity activity;
    /**
     * PublishSubject does not replay, so a subscriber must be attached before a fix arrives to
     * receive it; nothing here completes it.
     */
    private PublishSubject<AMapLocation> locationSubject = PublishSubject.create();
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener = this::handleLocation;

    public GpsUtil(AppCompatActivity activity) {
        this.activity = activity;
        this.locationClient = new AMapLocationClient(activity.getApplicationContext());
        // 设置定位参数
        this.locationClient.setLocationOption(createClientOption());
        // Registering the observer drives onResume, onStop and onDestroy below; the client is
        // already built when they fire.
        this.activity.getLifecycle().addObserver(this);
    }

    /**
     * Null callbacks and any location whose getErrorCode() is not 0 are ignored. A location with an
     * empty getAddress() is dropped and updates keep running. The first one that passes stops
     * updates before it is emitted, so each start yields at most one value.
     */
    private void handleLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (location.getErrorCode() == 0) {
            location.getLocationType();
            if (TextUtils.isEmpty(location.getAddress())) {
                return;
            }
            // Stopping first unregisters the listener, so no further fix reaches this method
            // before the next startLocation.
            stopLocation();
            locationSubject.onNext(location);
        }
    }

    public PublishSubject<AMapLocation> getLocationSubject() {
        return locationSubject;
    }

    /**
     * 默认的定位参数
     */
    private static AMapLocationClientOption createClientOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
        mOption.setNeedAddress(true);
        mOption.setWifiScan(true);
        // Continuous updates every 2000 ms; handleLocation turns them into one accepted fix by
        // stopping the client itself.
        mOption.setOnceLocation(false);
        mOption.setInterval(2000L);
        return mOption;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stopLocation();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
            // The permission request is made again on every resume, including on return from the
            // location settings screen.
            PermissionHelper.requestPermissions(activity, this::ensureLocationEnabled, true, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void ensureLocationEnabled() {
        if (isLocationEnabled(activity)) {
            startLocation();
        }else {
            DialogHelper.showConfirmDialog(activity, activity.getString(R.string.gps_not_open_mess),
                    this::openLocationSettings, this::finishActivity);
        }
    }

    private void finishActivity() {
        activity.finish();
    }

    private void openLocationSettings() {
        startSettingsForResult(activity);
    }


    public void startLocation() {
        // The listener is set again on each start because stopLocation unregisters it.
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    public void stopLocation(){
        // The client is null after onDestroy, so a stop then does nothing.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
        }
    }

    private boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps;
        boolean network;
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    private void startSettingsForResult(Activity activity) {
        // The result for code 3001 is not handled in this class; only the next onResume requests
        // permission again.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3001);
    }
}
