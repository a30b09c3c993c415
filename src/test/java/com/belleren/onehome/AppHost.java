package com.belleren.onehome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;

import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.PayModeActivity;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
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
        } else {
            // answers to the screens of the test before land now, not after this test logs in
            server.awaitQuiet(200);
            ShadowLooper.idleMainLooper();
        }
        return server;
    }

    /**
     * Taps the screen's button that asks for an SMS code, and returns the new code the phone
     * receives once the screen has the shop's answer (its loading dialog closed).
     */
    public static String smsCode(String mobile, View askButton) throws Exception {
        final String before = shop().sentSms(mobile);
        askButton.performClick();
        runUntil(() -> shop().sentSms(mobile) != null && !shop().sentSms(mobile).equals(before)
                && !ShadowDialog.getLatestDialog().isShowing());
        return shop().sentSms(mobile);
    }

    /** Registers a member through the app's own account calls, and returns it logged in. */
    public static MemberVO member(String mobile, String password) throws Exception {
        AccountAction action = new AccountAction();
        action.sendSms(Constant.URL_KEY, Constant.URL_TOKEN, mobile, "register");
        action.registerMember(Constant.URL_KEY, Constant.URL_TOKEN, mobile, password, mobile, shop().sentSms(mobile), "");
        return (MemberVO) new AccountAction().login(Constant.URL_KEY, Constant.URL_TOKEN, mobile, password).getResultData();
    }

    private static int newMembers;

    /** A mobile no member has yet, the shop being one for all tests. */
    public static synchronized String newMobile() {
        return String.format("150%08d", ++newMembers);
    }

    /** Registers a member and logs it in as the app does. */
    public static MemberVO loggedIn(String mobile) throws Exception {
        MemberVO member = member(mobile, "secret1");
        MyApplication.setCurrentMember(RuntimeEnvironment.getApplication(), member);
        return member;
    }

    /** Adds one p05 to the member's cart and submits the whole cart through the app's account calls, to a new address. */
    @SuppressWarnings("unchecked")
    public static void placeOrder(MemberVO member) throws Exception {
        AccountAction action = new AccountAction();
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p05", "p05-k1", "1", "0");
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "张三", member.getId(), member.getMobile(), "北京市", "北京市",
                "朝阳区", "建国路1号", "", "", "1");
        StringBuilder items = new StringBuilder();
        for (ProductVO item : (List<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId()).getResultData()) {
            items.append(items.length() == 0 ? "" : ",").append(item.getId());
        }
        AddressVO address = ((List<AddressVO>) action.myAddress(Constant.URL_KEY, Constant.URL_TOKEN, member.getId())
                .getResultData()).get(0);
        action.orderSubmit(Constant.URL_KEY, Constant.URL_TOKEN, address.getId(), items.toString(), "", "0", "0", "", "", "",
                member.getId(), "", "", "", "0", false, "0", "", "", "0", "");
    }

    /** Pays on the pay screen from the balance with pay password 123456, and returns the screen. */
    public static PayModeActivity payFromBalance(Intent payIntent) throws Exception {
        final PayModeActivity pay = launch(PayModeActivity.class, payIntent).get();
        // the screen has the balance and then the pay methods when the last loading dialog closes
        runUntil(() -> ((TextView) pay.findViewById(R.id.price_text)).getText().toString().startsWith("可用余额")
                && !ShadowDialog.getLatestDialog().isShowing());
        // the screens started so far are the system's record for all activities: clear it
        while (Shadows.shadowOf(pay).getNextStartedActivity() != null) {
            continue;
        }
        pay.findViewById(R.id.balacnce_layout).performClick();
        pay.findViewById(R.id.sure_btn).performClick();
        runUntil(() -> popup() != null && popup().findViewById(R.id.pwd_edi) != null);
        ((EditText) popup().findViewById(R.id.pwd_edi)).setText("123456");
        popup().findViewById(R.id.surebtn).performClick();
        runUntil(() -> nextStarted(pay) != null);
        return pay;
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

    /** The list's row at the position, after laying the list out on a whole screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
