/*
 * Runs each test class under Robolectric against one backend server shared by the whole JVM. The
 * constructor makes sure the server exists and is started. createClassLoaderConfig keeps the
 * server package and this runner out of the instrumented class loader, so the static field holds
 * the one server for every test class and sandbox.
 */
package com.zaldaza.lss.teacher;

import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.server.TeacherServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Robolectric with the replacement backend: one server per test JVM, started before the app is,
 * and the app's server setting pointed at it. The server's classes stay outside the sandbox, so a
 * test sees the same server object as the one that answers the app.
 */
public class BackendRunner extends RobolectricTestRunner {
    private static TeacherServer server;

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /**
     * Synchronized so that runners built at the same time still create and start only one server.
     * Every later call returns that same instance.
     */
    public static synchronized TeacherServer server() {
        if (server == null) {
            server = new TeacherServer();
            try {
                System.setProperty(ApiUrl.SERVER_SETTING, server.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.zaldaza.server")
                .doNotAcquireClass(BackendRunner.class)
                .build();
    }
}
