package com.weldavel.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.weldavel.stubs.AccountServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the account server stand-in in-process, settings, and waiting for callbacks. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the account server stand-in on a free port and points the app's setting at it. */
    public static AccountServer startServer(File www) throws Exception {
        AccountServer server = new AccountServer(0, www);
        server.start();
        setMeta("game321_server_url", "http://localhost:" + server.getPort() + "/");
        return server;
    }

    /** Changes one manifest meta-data setting of the app under test. */
    public static void setMeta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
