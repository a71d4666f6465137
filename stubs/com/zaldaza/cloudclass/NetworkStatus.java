// Stand-in for ReactiveNetwork's Connectivity (com.github.pwittchen:reactivenetwork-rx2, not
// served), under the name the app uses: type and state of the active network at one moment.
// Without an active network the type is -1 and the state DISCONNECTED.
package com.zaldaza.cloudclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
    private final int type;
    private final NetworkInfo.State state;

    private NetworkStatus(int type, NetworkInfo.State state) {
        this.type = type;
        this.state = state;
    }

    static NetworkStatus of(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return new NetworkStatus(-1, NetworkInfo.State.DISCONNECTED);
        }
        return new NetworkStatus(info.getType(), info.getState());
    }

    /**
     * A ConnectivityManager.TYPE_* value.
     */
    public int getType() {
        return type;
    }

    public NetworkInfo.State getState() {
        return state;
    }

    /**
     * Only type and state are compared, so a change of subtype, roaming or another NetworkInfo
     * field emits nothing; ReactiveNetwork's Connectivity compares those fields too.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkStatus)) {
            return false;
        }
        NetworkStatus other = (NetworkStatus) o;
        return type == other.type && state == other.state;
    }

    @Override
    public int hashCode() {
        return 31 * type + (state == null ? 0 : state.hashCode());
    }
}
