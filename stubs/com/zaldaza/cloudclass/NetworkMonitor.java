// Stand-in for ReactiveNetwork's ReactiveNetwork (com.github.pwittchen:reactivenetwork-rx2, not
// served), under the name the app uses: observe(context) emits the current network status on
// subscribe and again on each connectivity broadcast in which it changed; disposing unregisters
// the receiver.
package com.zaldaza.cloudclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class NetworkMonitor {

    private NetworkMonitor() {
    }

    public static Observable<NetworkStatus> observe(Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<NetworkStatus>() {
            @Override
            public void subscribe(final ObservableEmitter<NetworkStatus> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        emitter.onNext(NetworkStatus.of(appContext));
                    }
                };
                emitter.onNext(NetworkStatus.of(appContext));
                // The connectivity broadcast drives updates on every API level here, whereas
                // ReactiveNetwork observes through a NetworkCallback strategy on Lollipop and
                // later.
                appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        appContext.unregisterReceiver(receiver);
                    }
                });
            }
        }).distinctUntilChanged();
    }
}
