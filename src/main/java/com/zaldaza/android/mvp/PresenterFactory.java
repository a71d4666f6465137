/*
 * Builds presenters by reflection. forClass reads the PresenterImpl annotation, which subclasses
 * inherit, from a view class and wraps its presenter class. createPresenter then calls that
 * class's no-argument constructor.
 */
package com.zaldaza.android.mvp;

import com.zaldaza.android.utilcode.util.LogUtils;

public class PresenterFactory<P extends BasePresenter> {

    private final Class<P> presenterClass;

    public PresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    public P createPresenter() {
        try {
            // Any reflection failure, such as no accessible no-argument constructor or an abstract
            // class, is logged and rethrown as a RuntimeException.
            return presenterClass.newInstance();
        } catch (Exception e) {
            LogUtils.d("PresenterFactory", "createPresenter: " + e.getMessage());
            throw new RuntimeException("Presenter创建失败!，检查是否声明了@PresenterImpl(xx.class)注解");
        }
    }

    public static <P extends BasePresenter> PresenterFactory<P> forClass(Class<?> cls) {
        PresenterImpl annotation = cls.getAnnotation(PresenterImpl.class);
        Class<P> presenter = null;
        if (annotation != null) {
            presenter = (Class<P>) annotation.presenter();
        }
        // Returns null, not a factory, when the class carries no annotation.
        return presenter != null ? new PresenterFactory<>(presenter) : null;
    }
}
