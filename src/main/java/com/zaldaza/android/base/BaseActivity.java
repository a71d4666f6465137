/*
 * Gives every screen one start-up order and shared helpers; onCreate runs the hooks in a fixed
 * sequence and wires the toolbar from the layout. Notification registration in onCreate is paired
 * with removal in onDestroy, and a lazily made main-thread handler and one reused loading dialog
 * are also released there. Rx streams started through toSubscribe or bindLifecycle are disposed
 * when the screen reaches ON_DESTROY. Subclasses fill in the abstract hooks, and
 * shouldHideKeyboardOnTouch switches on keyboard hiding per screen.
 */
package com.zaldaza.android.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.android.observer.IObserver;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.lss.teacher.R;

/**
 * Base of the app's screens. onCreate sets the layout, binds the views, hands the intent's extras
 * to processExtraData, sets up the toolbar, registers for notifications, and then runs initView
 * and doBusiness in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements IObserver {

    /**
     * Uses the runtime simple class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    protected Activity mActivity;
    /**
     * The layout's R.id.toolbar, or null when the layout has none.
     */
    protected Toolbar toolbar;

    /**
     * Null until handler() is first called; onDestroy checks for null before clearing it.
     */
    private Handler handler;
    /**
     * One dialog per screen, built on first show and reused afterwards, so repeated show calls
     * never stack dialogs.
     */
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before the views are bound; extras are read before the toolbar
        // so that getViewTitle can use them.
        setContentView(getLayoutResID());
        ButterKnife.bind(this);
        processExtraData(getIntent().getExtras());
        setupToolbar();
        registerNotification();
        // initView runs before doBusiness so that views are set up before any loaded data is put
        // into them.
        initView();
        doBusiness();
    }

    /**
     * Looks up R.id.toolbar and makes it the action bar, with a back arrow that acts as the back
     * key. A null title leaves the toolbar's own title.
     */
    protected void setupToolbar() {
        // Anything other than a Toolbar, including a missing view, leaves toolbar null and skips
        // all of the setup below.
        View view = findViewById(R.id.toolbar);
        if (!(view instanceof Toolbar)) {
            return;
        }
        toolbar = (Toolbar) view;
        // The layout's title is saved and blanked while the toolbar becomes the action bar; it is
        // set back, or replaced by getViewTitle, at the end.
        CharSequence layoutTitle = toolbar.getTitle();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow behaves like the back key, so subclass overrides of onBackPressed,
                // such as stepping back through web history, apply to it too.
                onBackPressed();
            }
        });
        String title = getViewTitle();
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle(layoutTitle);
        }
    }

    /**
     * Registers this screen for the actions named by its @ObservedKeys. Screens add their own
     * actions by overriding and calling super.
     */
    protected void registerNotification() {
        NotificationCenter.getInstance().register(this);
    }

    /**
     * Removes this screen from NotificationCenter; runs in onDestroy.
     */
    protected void unRegisterNotification() {
        NotificationCenter.getInstance().unregister(this);
    }

    /**
     * Empty by default; screens registered for actions override this to react to them.
     */
    @Override
    public void notification(String notifyMessage, Object arg) {
    }

    /**
     * When true, a touch outside the focused text field hides the soft keyboard.
     */
    protected boolean shouldHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is tested; moves and ups pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldHideKeyboardOnTouch()) {
            View focused = getCurrentFocus();
            if (focused instanceof EditText) {
                Rect rect = new Rect();
                // The field's visible rect is compared with the raw touch point: for a field at x
                // 0–400, y 200–260, a touch at (100, 230) keeps the keyboard and one at (100, 500)
                // hides it.
                focused.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                    // Focus is cleared too, so the field no longer shows as focused once the
                    // keyboard is gone.
                    focused.clearFocus();
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Disposes the stream when this screen is destroyed: {@code observable.as(bindLifecycle())}.
     */
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // ON_DESTROY is the fixed end event whatever the state at subscription, so even a stream
        // started in onResume runs until destroy.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    public Context getContext() {
        return this;
    }

    public AppCompatActivity getCompatActivity() {
        return this;
    }

    /**
     * A main-thread handler, created on first use; its messages are dropped in onDestroy.
     */
    protected Handler handler() {
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Public entry points, used for instance by the web screen's page callbacks, that route to the
     * same single dialog.
     */
    public void showLoadingView() {
        showLoadingDialog();
    }

    public void dismissLoadingView() {
        dismissLoading();
    }

    protected void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    protected void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    /**
     * Shows a modal progress dialog with the message; a dialog already showing just takes the new
     * message.
     */
    protected void showLoadingDialog(String message, boolean cancelable) {
        // No dialog is shown once the screen is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .progress(true, 0)
                    .cancelable(cancelable)
                    .build();
        } else {
            // An existing dialog takes the newest message and cancelable flag, even while it is
            // showing.
            loadingDialog.setContent(message);
            loadingDialog.setCancelable(cancelable);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        // Does nothing when no dialog was built or it is already closed, so onDestroy can call it
        // unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissLoadingDialog() {
        dismissLoading();
    }

    /**
     * Subscribes for the life of this screen and hands each item to onNext on the main thread; a
     * failure is shown as a toast. The returned Disposable stops the stream early.
     */
    protected <T> Disposable toSubscribe(Observable<T> observable, Consumer<? super T> onNext) {
        // observeOn comes before the lifecycle converter, so onNext and the error toast both run
        // on the main thread; because an error consumer is given, failures end here instead of
        // going to RxJava's global error handler.
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<T>bindLifecycle())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "toSubscribe", throwable);
                        String message = throwable.getMessage();
                        // Falls back to toString when the throwable has no message, so the toast
                        // always names the error.
                        Toast.makeText(mContext, message != null ? message : throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    protected String getPageTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "page: " + getPageTag());
    }

    @Override
    protected void onDestroy() {
        // All cleanup runs before super.onDestroy; removeCallbacksAndMessages(null) drops every
        // pending post, so no delayed work runs against the destroyed screen.
        unRegisterNotification();
        dismissLoading();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reads the extras of the starting intent; null when it had none.
     */
    protected abstract void processExtraData(Bundle extras);

    protected abstract void initView();

    protected abstract void doBusiness();

    protected abstract int getLayoutResID();

    /**
     * The toolbar title; null keeps the title of the layout.
     */
    protected abstract String getViewTitle();
}
