/*
 * Tests registration by mobile and SMS code. setUp prepares the shop and clears the current
 * member, so each test starts logged out, and launchWith opens the register screen with the mobile
 * already typed into et_name. One test registers and expects the new member to be current and a
 * web screen started; the other expects a taken mobile to get no code and a wrong code to be
 * refused.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.android.firsthome.R;
import com.belleren.onehome.activity.RegisterActivity;
import com.belleren.onehome.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        // Without this a member logged in by an earlier test would still be current, and the
        // assertNull below would fail.
        MyApplication.setCurrentMember(null, null);
    }

    private RegisterActivity launchWith(String mobile) throws Exception {
        RegisterActivity register = AppHost.launch(RegisterActivity.class, new Intent()).get();
        ((EditText) register.findViewById(R.id.et_name)).setText(mobile);
        return register;
    }

    @Test
    public void newMemberRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        final RegisterActivity register = launchWith("13900000001");
        // AppHost returns the code sent to this mobile, given the button that asks for it.
        String code = AppHost.smsCode("13900000001", register.findViewById(R.id.btn_verification));
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        // The screen closes once registration succeeds.
        AppHost.runUntil(register::isFinishing);
        assertEquals("13900000001", MyApplication.getCurrentMember().getMobile());
        assertEquals(WebActivity.class.getName(), AppHost.nextStarted(register).getComponent().getClassName());
    }

    @Test
    public void takenMobileGetsNoCodeAndAWrongCodeIsRefused() throws Exception {
        // Registers the mobile beforehand, so the screen finds it taken.
        AppHost.member("13900000002", "secret1");
        final RegisterActivity register = launchWith("13900000002");
        register.findViewById(R.id.btn_verification).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该账号已经注册", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_code)).setText("000000");
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        // Asserted right after the click without waiting, so the refusal must show its toast
        // within the click itself.
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        // Nobody is logged in after the refusal.
        assertNull(MyApplication.getCurrentMember());
    }
}
