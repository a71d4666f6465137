/*
 * Observer that discards every emitted value and inherits all other callbacks.
 */
package com.zaldaza.cloudclass;

public class EmptySubscriber<T> extends ContextObserver<T> {
    @Override
    public void onNext(T t) {

    }
}
