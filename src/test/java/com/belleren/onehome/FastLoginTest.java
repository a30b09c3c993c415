/*
 * Robolectric tests of logging in with an SMS code. Before each test a registered member is
 * created and the current member cleared, then the fast-login screen opens with the mobile filled
 * in. Each test enters a code and submits it.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.android.firsthome.R;
import com.belleren.onehome.activity.MobileFastLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastLoginTest {

    private MobileFastLoginActivity login;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        AppHost.member("12900000001", "secret1");
        // The member is cleared so that a null current member after a failed attempt proves nobody
        // logged in.
        MyApplication.setCurrentMember(null, null);
        login = AppHost.launch(MobileFastLoginActivity.class, new Intent()).get();
        ((EditText) login.findViewById(R.id.mobileEditText)).setText("12900000001");
    }

    private void logInWith(String code) throws Exception {
        ((EditText) login.findViewById(R.id.codeEditText)).setText(code);
        // The toast is reset before clicking so the wait ends on this attempt's toast, not an
        // older one.
        ShadowToast.reset();
        login.findViewById(R.id.loginButton).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void memberLogsInWithTheSmsCode() throws Exception {
        // AppHost.smsCode uses the time button to request a code and returns the code the phone
        // receives.
        logInWith(AppHost.smsCode("12900000001", login.findViewById(R.id.timeButton)));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("12900000001", MyApplication.getCurrentMember().getMobile());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // A code is requested so that one is pending, and then a different code is entered.
        AppHost.smsCode("12900000001", login.findViewById(R.id.timeButton));
        logInWith("000000");
        assertNull(MyApplication.getCurrentMember());
    }
}
