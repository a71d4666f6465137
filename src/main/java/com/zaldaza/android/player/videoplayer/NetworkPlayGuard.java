/*
 * Holds back playback of non-local media while no Wi-Fi connection is known, and asks the user
 * before playing on any other network. The first resumePlayback call only subscribes to
 * connectivity events. Each event records whether Wi-Fi is connected and calls resumePlayback
 * again, which then either starts the player or pauses it and shows a confirm dialog. The
 * dialogShowing flag stops a second dialog from opening while one is up. The allow flag, loaded
 * from preferences at construction, skips the dialog entirely.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldaza.android.utilcode.util.PreferenceStore;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.NetworkFilters;
import com.zaldaza.cloudclass.NetworkMonitor;
import com.zaldaza.cloudclass.NetworkStatus;
import com.zaldaza.cloudclass.RxTransformers;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class NetworkPlayGuard {

    private final Context context;
    private final PlayerControl player;
    private boolean allowNoWifiPlay;
    private boolean dialogShowing;
    private boolean connectionChecked;
    private boolean networkConnected = false;
    private PreferenceStore preferences;

    public NetworkPlayGuard(Context context, ZYVideoPlayer player) {
        this.context = context;
        this.player = player;
        this.preferences = new PreferenceStore();
        // This is read only once, here; after that only the dialog buttons change it.
        allowNoWifiPlay = preferences.getBoolean("ALLOW_NO_WIFI_PLAY");
    }


    private void subscribeNetworkChanges() {
        NetworkMonitor.observe(context)
                .filter(NetworkFilters.hasState(new NetworkInfo.State[]{NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED}))
                .filter(NetworkFilters.hasType(new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}))
                .compose(RxTransformers.applySchedulers())
                .map(NetworkPlayGuard::isWifiConnected)
                .as(RxTransformers.bindToLifecycle(context))
                .subscribe(this::onNetworkResult);
    }

    private static Boolean isWifiConnected(NetworkStatus state) throws Exception {
        return state.getType() == ConnectivityManager.TYPE_WIFI && state.getState() == NetworkInfo.State.CONNECTED;
    }

    private void onNetworkResult(Boolean connected) throws Exception {
        connectionChecked = true;
        networkConnected = connected;
        resumePlayback();
    }

    public void resumePlayback() {
        // Nothing is started until the first network event arrives; the event handler re-enters
        // this method with the result.
        if (!connectionChecked) {
            subscribeNetworkChanges();
            return;
        }

        if (dialogShowing) {
            return;
        }

        if (!networkConnected
                && !allowNoWifiPlay
                && !player.isLocal()) {
            dialogShowing = true;
            player.pause();

            new MaterialDialog.Builder(context)
                    .title("提示")
                    .content(context.getString(AppResources.string.network_mess))
                    .positiveText("继续播放")
                    .negativeText("取消")
                    .canceledOnTouchOutside(true)
                    .dismissListener(d -> dialogShowing = false)
                    .onAny(this::onDialogButton)
                    .checkBoxPromptRes(AppResources.string.dont_ask_again, false, null)
                    .show();
        } else {
            player.start();
        }
    }

    private void onDialogButton(MaterialDialog dialog, DialogAction which) {
        dialogShowing = false;
        if (which == DialogAction.POSITIVE) {
            allowNoWifiPlay = true;
            // The session flag is set either way, but the stored value follows the checkbox, so an
            // unchecked box stores false and the next guard constructed will ask again.
            preferences.put("ALLOW_NO_WIFI_PLAY", dialog.isPromptCheckBoxChecked());
            player.start();
        } else if (which == DialogAction.NEGATIVE) {
            allowNoWifiPlay = false;
            player.pause();
        }
    }
}
