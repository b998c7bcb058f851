package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiStub;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests that reach the web APIs: starts the local stand-in and points the app at it
 * through api.origin; waitUntil runs the main looper while background requests finish.
 */
public abstract class AppTestSupport {
    private static ApiStub server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiStub.start(0);
        System.setProperty("api.origin", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.origin");
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in time");
    }
}
