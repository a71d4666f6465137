/*
 * Names the action keys that NotificationCenter subscribes an annotated observer to.
 */
package com.zaldaza.android.observer;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ObservedKeys {

    String[] value();
}
