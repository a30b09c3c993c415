/*
 * Robolectric test of resetting a forgotten password in two steps, each proved by an SMS code,
 * across a recreation of the activity. The result is then checked by logging in with the new
 * password through AccountAction.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_ResetPassword;
import com.belleren.onehome.activity.ForgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static final String MOBILE = "12700000001";

    /** Fills the mobile of the step shown, asks for a code and enters the one the phone receives. */
    private static void verify(final ForgetActivity forget) throws Exception {
        ((EditText) forget.findViewById(R.id.et_mobile)).setText(MOBILE);
        // smsCode is given the verify button of the step on screen, so each step asks for its own
        // code.
        String code = AppHost.smsCode(MOBILE, forget.findViewById(R.id.btn_verification));
        ((EditText) forget.findViewById(R.id.et_verification)).setText(code);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodes() throws Exception {
        AppHost.shop();
        AppHost.member(MOBILE, "secret1");
        // The controller is kept so the same activity can be recreated later.
        ActivityController<ForgetActivity> controller = AppHost.launch(ForgetActivity.class, new Intent());
        final ForgetActivity first = controller.get();
        verify(first);
        first.findViewById(R.id.btn_next).performClick();
        // Waiting for btn_confirm marks the move to step two.
        AppHost.runUntil(() -> first.findViewById(R.id.btn_confirm) != null);
        // turning the phone keeps step two
        final ForgetActivity forget = controller.recreate().get();
        // After recreation the fields are filled again on the new instance. That instance must
        // still show step two, or et_password and btn_confirm below would be missing.
        verify(forget);
        ((EditText) forget.findViewById(R.id.et_password)).setText("newsecret");
        forget.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes on success, and the screen it started must be AC_ResetPassword.
        AppHost.runUntil(forget::isFinishing);
        assertEquals(AC_ResetPassword.class.getName(), AppHost.nextStarted(forget).getComponent().getClassName());
        // Logging in with the new password through the action shows the server stored it.
        assertEquals(Constant.CODE_SUCCESS,
                new AccountAction().login(Constant.URL_KEY, Constant.URL_TOKEN, MOBILE, "newsecret").getCode());
    }
}
