/*
 * Keeps listener lists keyed by event name behind the instance lock and delivers posted data to
 * them on the main thread. register and unregister edit the map under the lock. post picks the
 * thread, and dispatch copies the list under the lock and calls the listeners outside it.
 */
package com.zaldaza.cloudclass_tea.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app event bus of the older screens: listeners register per event name, and post hands the
 * data to every listener of that name. Listeners are held strongly, so each register needs its
 * unregister (usually in onDestroy).
 */
public class EventBus {
    private static EventBus instance;

    /**
     * Only names with at least one listener are kept, because unregister drops a name once its
     * list is empty; dispatch treats a missing list as no listeners.
     */
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Registering the same listener twice for one event still delivers once.
     */
    public synchronized void register(String event, EventListener listener) {
        // Null names or listeners are ignored rather than stored.
        if (event == null || listener == null) {
            return;
        }
        List<EventListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        // contains uses the listener's equals, so two listeners that are equal count as one.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String event, EventListener listener) {
        List<EventListener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(event);
            }
        }
    }

    /**
     * Listeners are called in registration order on the main thread: at once when posting from
     * the main thread, otherwise through the main looper. They are called from a copy of the
     * list, so a listener may register or unregister while being called.
     */
    public void post(final String event, final Object data) {
        // From any other thread, delivery happens later on the main thread, after post has
        // returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, data);
                }
            });
        }
    }

    private void dispatch(String event, Object data) {
        List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                return;
            }
            // A listener unregistered after this copy is taken still receives this one event;
            // running the listeners outside the lock lets other threads register meanwhile.
            targets = new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.onEvent(event, data);
        }
    }
}
