/*
 * A base RxJava observer that holds its Context only through a weak reference, so a pending stream
 * does not keep that Context alive; subclasses check isContextReleased before using it. It stores
 * the handle from onSubscribe and leaves onError and onComplete empty, so subclasses supply
 * onNext.
 */
package com.zaldaza.cloudclass;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ContextObserver<T> implements Observer<T> {
    protected Disposable disposable;

    protected WeakReference<Context> contextRef;

    public ContextObserver() {
    }

    public ContextObserver(Context context) {
        attachContext(context);
    }

    public void attachContext(Context context) {
        // A null context leaves contextRef null, which isContextReleased reports as released.
        if (context == null) {
            return;
        }
        contextRef = new WeakReference<>(context);
    }

    protected boolean isContextReleased() {
        return contextRef == null || contextRef.get() == null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
