package com.zaldaza.android.mvp;

import android.content.Context;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Describe：View
 * <p>
 * 一般View层需要集成此接口复写方法。
 */

public interface MvpView {

    /**
     * 显示正在加载的View，比如圆圈进度
     */
    void showLoadingView();

    /**
     * 需要一个上下文 Context 的时候 使用这个方法获取。
     */
    Context getContext();

    /**
     * 使用 bindLifecycle()方法绑定View的生命周期。
     */
    <T> AutoDisposeConverter<T> bindLifecycle();
}
