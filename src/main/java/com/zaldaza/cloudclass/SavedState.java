package com.zaldaza.cloudclass;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use to annotate a field to be saved or restored in activity or fragment's instance state.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface SavedState {
}
