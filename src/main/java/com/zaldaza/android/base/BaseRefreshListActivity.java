/*
 * Fixes the layout to a SwipeRefreshLayout around a RecyclerView and drives the spinner from the
 * streams. initView wires the list and the pull listener, and doBusiness makes the first loadData
 * call. The toSubscribe override turns the spinner on at subscription and off when the stream
 * ends, fails or is disposed.
 */
package com.zaldaza.android.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.zaldaza.lss.teacher.R;

/**
 * Screen holding one pull-to-refresh list: the adapter comes from getRecyclerViewAdapter, and
 * loadData runs at start and on every pull. Streams started with toSubscribe show the refresh
 * spinner while they run.
 */
public abstract class BaseRefreshListActivity extends BaseActivity {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        // initView runs before doBusiness in BaseActivity.onCreate, so refreshLayout is set before
        // the first loadData can subscribe.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(getRecyclerViewAdapter());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void doBusiness() {
        loadData();
    }

    @Override
    protected <T> Disposable toSubscribe(Observable<T> observable, Consumer<? super T> onNext) {
        // doOnSubscribe runs on the thread that calls toSubscribe; doFinally covers completion,
        // error and disposal, so the spinner also stops when the lifecycle disposes a running
        // stream.
        return super.toSubscribe(observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        refreshLayout.setRefreshing(true);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshLayout.setRefreshing(false);
                    }
                }), onNext);
    }

    /**
     * The list's adapter; called once, from initView.
     */
    protected abstract RecyclerView.Adapter getRecyclerViewAdapter();

    /**
     * Loads (or reloads) the list's data.
     */
    protected abstract void loadData();
}
