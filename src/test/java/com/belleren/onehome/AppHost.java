package com.belleren.onehome;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Plays the phone's part for tests and the start example: the shop stand-in on this machine, the
 * app's server setting pointing at it, and starting screens as the system would.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the shop stand-in and points the app at it (before the app's Constant loads). */
    public static ShopServer startShop() throws Exception {
        ShopServer server = ShopServer.start();
        System.setProperty("onehome.api", server.baseUrl());
        return server;
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Runs the main looper, its due timers included, until the condition holds (at most 20 s). */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
