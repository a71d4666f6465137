/*
 * Registers a connectivity receiver in onCreate and removes it in onDestroy, so listening lasts
 * exactly as long as the service instance does. Each broadcast is reduced to a short key of
 * network type and connected flag. lastState drops repeated keys and silences the very first
 * broadcast, and only a real change after that reaches the NotificationCenter observers.
 */
package com.zaldaza.cloudclass_tea.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.zaldaza.android.observer.NotificationCenter;

/**
 * Watches the connectivity while it runs and notifies "network_change" through NotificationCenter
 * whenever the connection type or state changes after it started; the payload is the active
 * NetworkInfo, or null when offline. Starting it again while it runs changes nothing; it stops
 * with stopService.
 */
public class NetworkStateService extends Service {
    private BroadcastReceiver receiver;
    /**
     * Type and connected state last seen, e.g. "1:true" for connected wifi; null before the first
     * broadcast.
     */
    private String lastState;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged();
            }
        };
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: a process killed by the system does not restart the service, so no
        // further network_change events arrive until something starts it again.
        return START_NOT_STICKY;
    }

    private void onConnectivityChanged() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With no active network the key is "none", so going from connected wifi to offline and
        // back ("1:true", "none", "1:true") sends two notifications, the first with a null
        // payload.
        String state = info == null ? "none" : info.getType() + ":" + info.isConnected();
        // The sticky broadcast delivered on register only records the current state, which the
        // screens check for themselves when they start; later broadcasts are reported when
        // something changed.
        if (state.equals(lastState)) {
            return;
        }
        boolean first = lastState == null;
        lastState = state;
        if (first) {
            return;
        }
        NotificationCenter.getInstance().notifyObservers("network_change", info);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, so the reference is
        // cleared right after it has been removed.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound: a bind request gets no interface.
        return null;
    }
}
