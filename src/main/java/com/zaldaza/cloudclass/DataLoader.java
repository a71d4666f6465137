/*
 * Generic asynchronous loader contract: given a parameter, it returns an Observable of the loaded
 * data.
 */
package com.zaldaza.cloudclass;

import io.reactivex.Observable;

/**
 * Loads data for a parameter, e.g. QuizHelper's subjects with a flag telling whether the local
 * table is empty.
 *
 * @param <T> loaded data
 * @param <P> parameter of the load
 */
public interface DataLoader<T, P> {
    Observable<T> load(P param);
}
