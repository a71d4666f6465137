/*
 * Argument check that throws IllegalArgumentException naming the argument when it is null.
 */
package com.zaldaza.cloudclass;

public class Preconditions {

    public static final void checkNotNull(final String argumentName, final Object target) {
        if (target == null) {
            throw new IllegalArgumentException("The argument '" + argumentName + "' is null");
        }
    }
}
