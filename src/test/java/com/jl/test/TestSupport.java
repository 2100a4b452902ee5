package com.jl.test;

import android.os.Looper;

import com.jl.server.PlatformServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server pointed at by the setting, and waiting on worker threads. */
public final class TestSupport {

    public static final int APP_ID = 1001;
    public static final String APP_KEY = "k3y-for-tests";

    private TestSupport() {
    }

    /** Starts the stand-in server and points every request at it. */
    public static PlatformServer startServer() throws IOException {
        // The server checks signatures with APP_ID and APP_KEY, so requests signed with another
        // key are refused.
        PlatformServer server = new PlatformServer(APP_ID, APP_KEY);
        System.setProperty("jl.api.host", server.start());
        return server;
    }

    /** Runs the main looper and waits (10 s at most) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Callbacks posted to the main looper run here; the condition is checked only
                // after that.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test rather than being retried.
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
