/*
 * Base screen for the app's activities: onCreate sets the layout from getLayoutId, binds views,
 * hands the launch intent to handleIntent, wires the optional toolbar and loading view, then calls
 * initData and doBusiness in that order. Subclasses can therefore rely on bound views and the
 * toolbar inside initData and doBusiness. A main-looper handler and a composite of Rx
 * subscriptions are each created only on first use and are cleared in onDestroy, so queued
 * messages and running streams end with the screen. Each resume passes the activity to
 * App.setCurActivity, and a screen that calls registerFinishAllEvent closes on the finishAll
 * event.
 */
package com.zaldaza.cloudclass_tea.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.event.EventBus;
import com.zaldaza.cloudclass_tea.event.EventListener;
import com.zaldaza.cloudclass_tea.util.LogUtil;
import com.zaldaza.lss.teacher.R;

public abstract class BaseActivity extends AppCompatActivity implements EventListener {

    /**
     * Simple class name of the concrete subclass, such as GalleryActivity, used as the log tag.
     */
    public final String tag = this.getClass().getSimpleName();

    private Handler handler;
    /**
     * Creates the handler lazily on the main looper; each message it receives is passed on to
     * onHandleMessage, which is empty here and meant to be overridden.
     */
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    onHandleMessage(msg);
                }
            };
        }

        return handler;
    }

    protected void onHandleMessage(Message msg) {

    }

    private CompositeSubscription subscriptions;
    private View loadingView;

    protected Context mContext;
    protected Activity mActivity;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // Binding comes right after setContentView, since binders look the views up in that
        // layout, and before the hooks that use the bound fields.
        bindViews();
        handleIntent(getIntent());
        // mContext and mActivity are assigned only after handleIntent, so handleIntent must not
        // read them.
        mContext = this;
        mActivity=this;
        initToolbar();

        initData();
        doBusiness();

    }


    /**
     * The views of these screens are bound by their committed X$$ViewBinder classes, which
     * ButterKnife.bind does not look for, so the binder is loaded by name. A screen without one
     * goes through ButterKnife.bind.
     */
    @SuppressWarnings("unchecked")
    private void bindViews() {
        Class<?> binderClass;
        try {
            // For GalleryActivity this resolves the class named GalleryActivity$$ViewBinder in the
            // same package.
            binderClass = Class.forName(getClass().getName() + "$$ViewBinder");
        } catch (ClassNotFoundException e) {
            ButterKnife.bind(this);
            return;
        }
        try {
            ((ViewBinder<Object>) binderClass.newInstance()).bind(Finder.ACTIVITY, this, this);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to bind views for " + getClass().getName(), e);
        }
    }

    protected void initToolbar() {
        // The toolbar and the loading view are both looked up by id and may be null; each later
        // use checks for that.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //可选择
        loadingView = findViewById(R.id.loading_view);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            setSupportActionBar(toolbar);
            // Navigation taps go through onBackPressed, so a subclass override of it also handles
            // the toolbar arrow.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // A null title leaves the toolbar title untouched, while an empty string clears it.
            if (getTitleText() != null) {
                toolbar.setTitle(getTitleText());
            }
        }
    }

    protected void registerFinishAllEvent() {
        // Subscribes this screen to the finishAll event, which onEvent answers by calling
        // finish(); other event types are ignored.
        EventBus.getInstance().register("finishAll", this);
    }

    @Override
    public void onEvent(String eventType, Object event) {
        if (eventType.equals("finishAll")) {
            finish();
        }
    }

    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // A null token removes every pending callback and message, so none runs after the
            // screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }

        if (subscriptions != null) {
            // Ends all streams added through addSubscription; under CompositeSubscription rules, a
            // subscription added after this is unsubscribed at once.
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.setCurActivity(this);
        LogUtil.log(tag, "当前Activity: " + tag);
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    /**
     * init views and other datas
     */
    protected abstract void initData();

    /**
     * fill views with datas
     */
    protected abstract void doBusiness();

    protected abstract String getTitleText();

    /**
     * get layout file resource Id
     */
    protected abstract int getLayoutId();

    protected abstract void handleIntent(Intent intent);

    /**
     * On API 21 and up, content is laid out under the status bar and the bar is drawn transparent;
     * on API 19 and 20 the translucent-status flag is set on the window attributes; older versions
     * are left as they are.
     */
    protected void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

}
