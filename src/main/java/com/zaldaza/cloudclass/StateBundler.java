/*
 * Reflection-based save and restore of instance state: fields marked @SavedState are copied into a
 * Bundle under their own field names and later written back from it. Only fields declared in
 * classes of the object's hierarchy that carry or inherit @SavedState are visited, as collected by
 * getAnnotatedClasses. Both directions do nothing for a null bundle.
 */
package com.zaldaza.cloudclass;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StateBundler {


    /**
     * Save the annotated fields in targetObject to the bundle.
     */
    public static void saveAnnotatedFields(Object targetObject, Bundle bundle) {

        if (bundle == null) {
            return;
        }
        List<Class> annotatedClasses = getAnnotatedClasses(targetObject);

        for (Class clazz : annotatedClasses) {
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                SavedState savedState = declaredField.getAnnotation(SavedState.class);
                if (savedState == null) {
                    continue;
                }

                try {
                    declaredField.setAccessible(true);
                    // Keys are bare field names, so same-named fields in two classes of the chain
                    // share one key, and the superclass, visited later, wins.
                    final String key = declaredField.getName();
                    final Object value = declaredField.get(targetObject);

                    // Serializable is tested first, so a value that is both kinds goes in as
                    // Serializable; null values and values of neither kind are not saved.
                    if (value instanceof Serializable) {
                        bundle.putSerializable(key, (Serializable) value);
                    } else if (value instanceof Parcelable) {
                        bundle.putParcelable(key, (Parcelable) value);
                    }
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                }
            }
        }
    }

    /**
     * Restore fields in targetObject directly from bundle.
     */
    public static void restoreAnnotatedFields(Object targetObject, Bundle bundle) {

        if (bundle == null) {
            return;
        }

        List<Class> annotatedClasses = getAnnotatedClasses(targetObject);

        for (Class clazz : annotatedClasses) {
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field declaredField : declaredFields) {

                SavedState savedState = declaredField.getAnnotation(SavedState.class);
                if (savedState == null) {
                    continue;
                }
                try {
                    final String key = declaredField.getName();
                    final Object value = bundle.get(key);

                    // A missing key leaves the field's current value. A stored value of the wrong
                    // type makes Field.set throw IllegalArgumentException, which is not caught
                    // here.
                    if (value != null) {
                        declaredField.setAccessible(true);
                        declaredField.set(targetObject, value);
                    }
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                }
            }
        }

    }

    private static List<Class> getAnnotatedClasses(Object targetObject) {

        Class clazz = targetObject.getClass();
        List<Class> annotatedClasses = new ArrayList<>();

        do {
            // Walks from the runtime class up to, but not including, Object. Because SavedState is
            // @Inherited, getAnnotation also finds it on subclasses of an annotated class, so
            // those are collected too.
            SavedState state = (SavedState) clazz.getAnnotation(SavedState.class);
            if (state != null) {
                annotatedClasses.add(clazz);
            }

            clazz = clazz.getSuperclass();

        } while (clazz  != null && clazz != Object.class);

        return annotatedClasses;
    }
}
