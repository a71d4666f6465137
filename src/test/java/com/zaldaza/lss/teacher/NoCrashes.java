/*
 * Collects every error RxJava hands to its global handler while a test runs and, after the test,
 * fails it if any arrived.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

/** Fails a test when an error reached RxJava's global handler during it: on a device, a crash. */
public class NoCrashes extends ExternalResource {
    private final List<Throwable> crashes = new ArrayList<>();

    @Override
    protected void before() {
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @Override
    protected void after() {
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
