/*
 * Binds a presenter to a BaseActivity screen. onCreate builds and attaches the presenter and
 * restores any saved state into it, and only then calls up to BaseActivity. BaseActivity.onCreate
 * then sets the layout and drives processExtraData and doBusiness, and here both just forward to
 * the presenter. On save, the presenter writes its state after the activity has written its own.
 */
package com.zaldaza.android.base;

import android.os.Bundle;

import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.android.mvp.PresenterFactory;

/**
 * Screen with a presenter. The presenter comes from createPresenter (by default the class named by
 * the screen's @PresenterImpl) and is attached before onCreate of BaseActivity runs, so
 * processExtraData and doBusiness can hand over to it. The presenter observes the screen's
 * lifecycle and detaches itself on destroy.
 */
public abstract class AbsMvpActivity<P extends BasePresenter> extends BaseActivity implements MvpView {

    /**
     * Set first thing in onCreate, so it is non-null in every later hook, including subclasses'
     * initView.
     */
    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity.onCreate calls processExtraData
        // and doBusiness, which dereference presenter; in the other order they would throw
        // NullPointerException.
        presenter = createPresenter();
        presenter.attachView(this);
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the presenter named by the class's @PresenterImpl; screens without the annotation
     * override this.
     */
    protected P createPresenter() {
        // A null factory means the runtime class has no @PresenterImpl; that fails here with
        // IllegalStateException rather than later as a null presenter.
        PresenterFactory<P> factory = PresenterFactory.forClass(getClass());
        if (factory == null) {
            throw new IllegalStateException(getClass().getName() + " has no @PresenterImpl and does not override createPresenter()");
        }
        return factory.createPresenter();
    }

    @Override
    protected void processExtraData(Bundle extras) {
        presenter.processExtraData(extras);
    }

    @Override
    protected void doBusiness() {
        presenter.doBusiness();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }
}
