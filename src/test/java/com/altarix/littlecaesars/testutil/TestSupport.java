package com.altarix.littlecaesars.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared test helper: starts the stand-in back end, waits for background answers on the main
 * looper, and forgets the app's singletons between tests.
 */
public final class TestSupport {
    private static final long TIMEOUT_MS = 30000;

    private TestSupport() {
    }

    /**
     * Starts the stand-in back end on the settings' port (once per JVM) and clears its state.
     */
    public static void startStandIn() {
        StandInServer.start();
        StandInServer.reset();
        forgetViewModelFactory();
    }

    /**
     * The view-model factory keeps the first Application it was given; each test has a new one,
     * whose preferences and database the screens' view models must use.
     */
    private static void forgetViewModelFactory() {
        try {
            Field field = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (where AsyncTask results arrive) until the condition holds; fails
     * after 30 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("condition not met within " + TIMEOUT_MS + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clears the static "instance" field of each singleton class, so the next get() builds it
     * again for this test's application (an earlier test's database is closed).
     */
    public static void clearInstances(Class<?>... singletons) {
        for (Class<?> type : singletons) {
            try {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
