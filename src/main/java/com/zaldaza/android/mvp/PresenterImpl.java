package com.zaldaza.android.mvp;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe：支持 继承类的注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface PresenterImpl {
    /**
     * 当前 View 对应的 Presenter 实现类
     */
    Class<? extends BasePresenter> presenter();
}
