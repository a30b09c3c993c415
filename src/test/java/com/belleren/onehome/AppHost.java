package com.belleren.onehome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.entity.MemberVO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    private static ShopServer server;

    /**
     * The shop stand-in, started once for all tests, with the app pointed at it before the app's
     * Constant loads.
     */
    public static synchronized ShopServer shop() throws Exception {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("onehome.api", server.baseUrl());
        }
        return server;
    }

    /** Registers a member through the app's own account calls, and returns it logged in. */
    public static MemberVO member(String mobile, String password) throws Exception {
        AccountAction action = new AccountAction();
        action.sendSms(Constant.URL_KEY, Constant.URL_TOKEN, mobile, "register");
        action.registerMember(Constant.URL_KEY, Constant.URL_TOKEN, mobile, password, mobile, shop().sentSms(mobile), "");
        return (MemberVO) new AccountAction().login(Constant.URL_KEY, Constant.URL_TOKEN, mobile, password).getResultData();
    }

    /** Registers a member and logs it in as the app does. */
    public static MemberVO loggedIn(String mobile) throws Exception {
        MemberVO member = member(mobile, "secret1");
        MyApplication.setCurrentMember(RuntimeEnvironment.getApplication(), member);
        return member;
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

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** The next screen the activity started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
