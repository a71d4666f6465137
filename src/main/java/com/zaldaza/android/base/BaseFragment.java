/*
 * Gives fragments a fixed start-up sequence and a rule that data loads once, when visible.
 * onViewCreated runs the setup hooks and marks the view ready. loadDataIfVisible calls loadData2
 * only when the view is ready, data has not loaded yet, the pager hint says visible and the
 * fragment is not hidden. setUserVisibleHint and onHiddenChanged check that rule again and report
 * the page shown or hidden, but only once a view exists. onDestroyView resets both flags and
 * releases notifications, the dialog and handler posts, so a rebuilt view loads again.
 */
package com.zaldaza.android.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zaldaza.android.observer.IObserver;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.lss.teacher.R;

/**
 * Base of the app's fragments. onCreate hands the arguments to processExtraData; once the view is
 * inflated and bound, onContextReady, onViewReady and initData run, and loadData2 runs once, the
 * first time each view of the fragment is visible to the user (at once, or when its pager page is
 * shown).
 * onPageShown and onPageHidden follow the pager's visibility hint and show/hide.
 */
public abstract class BaseFragment extends Fragment implements IObserver {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Set in onAttach and never cleared here, so after detach it still holds the last host
     * context.
     */
    protected Context context;
    protected Activity activity;
    protected View rootView;

    /**
     * True from the end of onViewCreated until onDestroyView; visibility callbacks that arrive
     * earlier, such as a pager's setUserVisibleHint before the view exists, are ignored.
     */
    private boolean viewReady;
    /**
     * Set before loadData2 is called, so a visibility change during that call cannot start a
     * second load.
     */
    private boolean dataLoaded;
    private Handler handler;
    private MaterialDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processExtraData runs once per fragment instance, not once per view, so a rebuilt view
        // keeps what it read.
        processExtraData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupToolbar();
        onContextReady(context);
        onViewReady();
        initData(context);
        // Marked ready only after all setup hooks, so loadData2 never runs against views that are
        // not yet bound and initialised.
        viewReady = true;
        loadDataIfVisible();
    }

    /**
     * When the fragment's layout has an R.id.toolbar, it becomes the host's action bar.
     */
    protected void setupToolbar() {
        // A null rootView, for instance when onCreateView is overridden without setting it, leaves
        // the action bar untouched.
        View view = rootView == null ? null : rootView.findViewById(R.id.toolbar);
        if (view instanceof Toolbar && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar((Toolbar) view);
        }
    }

    private void loadDataIfVisible() {
        // A fragment outside a pager keeps the default hint of true, so it loads at once from
        // onViewCreated; a pager page built off screen has hint false and loads when it is
        // selected.
        if (viewReady && !dataLoaded && getUserVisibleHint() && !isHidden()) {
            dataLoaded = true;
            loadData2(context);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before the view exists; the check at the end of onViewCreated
        // covers that case instead.
        if (!viewReady) {
            return;
        }
        if (isVisibleToUser) {
            // loadData2 is called before onPageShown, so the shown hook runs with the first load
            // already started.
            loadDataIfVisible();
            onPageShown();
        } else {
            onPageHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!viewReady) {
            return;
        }
        if (hidden) {
            onPageHidden();
        } else {
            loadDataIfVisible();
            onPageShown();
        }
    }

    /**
     * The page became visible to the user (pager page selected or fragment shown).
     */
    protected void onPageShown() {
    }

    /**
     * The page is no longer visible to the user.
     */
    protected void onPageHidden() {
    }

    /**
     * Runs once the views are bound; registers for the actions named by @ObservedKeys. Paired with
     * releaseResources.
     */
    protected void onViewReady() {
        NotificationCenter.getInstance().register(this);
    }

    /**
     * Runs when the view is destroyed; undoes onViewReady.
     */
    protected void releaseResources() {
        NotificationCenter.getInstance().unregister(this);
    }

    /**
     * Runs right after onViewReady on every view creation.
     */
    protected void initData(Context context) {
    }

    /**
     * Runs once per view, the first time the fragment is visible to the user.
     */
    protected void loadData2(Context context) {
    }

    @Override
    public void notification(String notifyMessage, Object arg) {
    }

    /**
     * A main-thread handler, created on first use; its messages are dropped with the view.
     */
    protected Handler createHandler() {
        // Main looper, so posts run on the UI thread; the handler is kept for the fragment's life,
        // and only its pending posts are dropped with the view.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Disposes the stream when this fragment is destroyed: {@code observable.as(bindLifecycle())}.
     */
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Tied to the fragment's lifecycle, not its view's, so a stream keeps running past
        // onDestroyView until the fragment itself is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public void showLoadingView() {
        // There is no context before onAttach, so a call that early shows nothing.
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            // Built once and cached; unlike the activity's version, its message is fixed.
            loadingDialog = new MaterialDialog.Builder(context)
                    .content("加载中...")
                    .progress(true, 0)
                    .build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // A view built again later loads its data again.
        viewReady = false;
        dataLoaded = false;
        // Unregistering with the view matches the registration in onViewReady, so a fragment
        // without a view gets no notification calls.
        releaseResources();
        dismissLoadingDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Reads the fragment's arguments; null when it has none.
     */
    protected abstract void processExtraData(Bundle extras);

    protected abstract int getLayoutResId();

    /**
     * The views are bound; set them up here.
     */
    protected abstract void onContextReady(Context context);
}
