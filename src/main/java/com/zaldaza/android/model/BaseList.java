/*
 * Generic reply envelope: BaseVO's state and mess plus a list of T, kept exactly as set.
 */
package com.zaldaza.android.model;

import java.util.List;

/**
 * A reply whose payload is a list under the key "list". A null list means an empty result; an
 * empty list is a valid answer.
 */
public class BaseList<T> extends BaseVO {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
