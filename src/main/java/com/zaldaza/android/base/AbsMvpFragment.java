/*
 * Binds a presenter to a BaseFragment. onCreate builds and attaches the presenter, restores any
 * saved state into it, and only then calls BaseFragment.onCreate. That call hands the arguments to
 * processExtraData, which forwards them to the presenter. On save, the presenter writes its state
 * after the fragment has written its own.
 */
package com.zaldaza.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.android.mvp.PresenterFactory;

/**
 * Fragment with a presenter. The presenter comes from createPresenter (by default the class named
 * by the fragment's @PresenterImpl) and is attached before the arguments are processed. The
 * presenter observes the fragment's lifecycle and detaches itself on destroy.
 */
public abstract class AbsMvpFragment<P extends BasePresenter> extends BaseFragment implements MvpView {

    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseFragment.onCreate calls processExtraData,
        // which forwards to this presenter.
        presenter = createPresenter();
        presenter.attachView(this);
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the presenter named by the class's @PresenterImpl; fragments without the annotation
     * override this.
     */
    protected P createPresenter() {
        // A null factory means the runtime class has no @PresenterImpl; that fails with an
        // IllegalStateException naming the fragment class.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }
}
