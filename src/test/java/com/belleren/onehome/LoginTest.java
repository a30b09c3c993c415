/*
 * Robolectric tests of password login. Each test registers a member through AppHost.member, opens
 * the login screen, submits a mobile and password, and checks the current member and the toast.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.android.firsthome.R;
import com.belleren.onehome.activity.MobileLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        // The member is cleared so that a null current member shows a failed login.
        MyApplication.setCurrentMember(null, null);
    }

    private MobileLoginActivity logIn(String mobile, String password) throws Exception {
        final MobileLoginActivity login = AppHost.launch(MobileLoginActivity.class, new Intent()).get();
        ((EditText) login.findViewById(R.id.mobileEditText)).setText(mobile);
        ((EditText) login.findViewById(R.id.passEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // The wait ends on either outcome: the screen finishing or a toast appearing.
        AppHost.runUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void memberLogsInWithMobileAndPassword() throws Exception {
        AppHost.member("13800000001", "secret1");
        logIn("13800000001", "secret1");
        assertEquals("13800000001", MyApplication.getCurrentMember().getMobile());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AppHost.member("13800000002", "secret1");
        logIn("13800000002", "wrong-password");
        // A wrong password leaves nobody logged in and shows the error toast.
        assertNull(MyApplication.getCurrentMember());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
