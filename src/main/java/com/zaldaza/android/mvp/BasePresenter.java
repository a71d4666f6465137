package com.zaldaza.android.mvp;

import android.os.Bundle;

import com.zaldaza.android.observer.IObserver;

/**
 * Extends IObserver so every presenter can be handed to NotificationCenter.register and receive
 * notifications.
 */
public interface BasePresenter<V extends MvpView> extends IObserver {

    /**
     * 绑定视图
     *
     * @param view
     */
    void attachView(V view);

    /**
     * 业务逻辑实现
     */
    void doBusiness();

    /**
     * 接收到的参数处理
     *
     * @param extras
     */
    void processExtraData(Bundle extras);

    /**
     * 保存状态
     *
     * @param bundle
     */
    void onSaveInstanceState(Bundle bundle);

    /**
     * 恢复状态
     *
     * @param bundle
     */
    void onRestoreInstanceState(Bundle bundle);



}
