/*
 * Base presenter that holds its view and registers with NotificationCenter on attach. When the
 * view is a LifecycleOwner, the presenter also observes its lifecycle, so onDestroy drops the view
 * and unregisters. Saving and restoring state hand this presenter's annotated fields to
 * StateBundler.
 */
package com.zaldaza.android.mvp;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;

import com.zaldaza.android.observer.NotificationCenter;
import com.uber.autodispose.AutoDisposeConverter;
import com.zaldaza.cloudclass.StateBundler;

public abstract class AbsBasePresenter<V extends MvpView> implements DefaultLifecycleObserver, BasePresenter<V> {

    protected final String TAG = getClass().getSimpleName();

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
        // Views that are not a LifecycleOwner are not observed, so onDestroy is not triggered for
        // them by this attach.
        if (this.view instanceof LifecycleOwner) {
            ((LifecycleOwner) this.view).getLifecycle().addObserver(this);
        }
        registerNotification();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        view = null;
        NotificationCenter.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle owner) {
        StateBundler.saveAnnotatedFields(this, owner);
    }

    @Override
    public void onRestoreInstanceState(Bundle owner) {
        StateBundler.restoreAnnotatedFields(this, owner);
    }

    public void registerNotification() {
        NotificationCenter.getInstance().register(this);
    }

    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        // Needs an attached view, because view is null before attachView and after onDestroy.
        return view.bindLifecycle();
    }
}
