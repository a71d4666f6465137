// Stand-in for ReactiveNetwork's ConnectivityPredicate (com.github.pwittchen:reactivenetwork-rx2,
// not served), under the name the app uses: filters for NetworkMonitor's statuses.
package com.zaldaza.cloudclass;

import android.net.NetworkInfo;

import io.reactivex.functions.Predicate;

public final class NetworkFilters {

    private NetworkFilters() {
    }

    /**
     * Passes statuses in one of states.
     */
    public static Predicate<NetworkStatus> hasState(final NetworkInfo.State... states) {
        return new Predicate<NetworkStatus>() {
            @Override
            public boolean test(NetworkStatus status) {
                for (NetworkInfo.State state : states) {
                    if (status.getState() == state) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Passes statuses of one of types (ConnectivityManager.TYPE_* values).
     */
    public static Predicate<NetworkStatus> hasType(final int... types) {
        return new Predicate<NetworkStatus>() {
            @Override
            public boolean test(NetworkStatus status) {
                for (int type : types) {
                    if (status.getType() == type) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
