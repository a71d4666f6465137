/*
 * Generic reply envelope: BaseVO's state and mess plus one payload of type T, null when absent.
 */
package com.zaldaza.android.model;

/**
 * A reply whose payload is a single value under the key "data".
 */
public class BaseData<T> extends BaseVO {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
