/*
 * Runtime-visible list of exact URI paths an interceptor class handles.
 */
package com.zaldaza.cloudclass;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String[] paths() default {};
}
