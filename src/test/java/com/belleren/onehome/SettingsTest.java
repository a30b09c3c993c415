/*
 * Drives the member's own settings screens against the shop and checks each change both on screen
 * and on the shop. Each test starts from a fresh shop and a newly registered, logged-in member.
 * Where the app's own copy of the member can lag behind, the tests read the shop's copy back
 * through the AccountAction held in a field. Clicks start work whose result arrives later, so each
 * test waits on a condition through AppHost.runUntil before it asserts anything.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.BindPhoneActivity;
import com.belleren.onehome.activity.PhoneActivity;
import com.belleren.onehome.activity.setting.AccountSecurityActivity;
import com.belleren.onehome.activity.setting.PersonalInformationActivity;
import com.belleren.onehome.entity.MemberVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The member's own pages: avatar, account security, changing the phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * A single AccountAction serves every test. It is used both to change the account directly and
     * to read back the shop's view of the member.
     */
    private final AccountAction action = new AccountAction();
    /**
     * This is reassigned in setUp before every test, so each test works on its own newly
     * registered mobile number.
     */
    private MemberVO member;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        member = AppHost.loggedIn(AppHost.newMobile());
    }

    /**
     * Looks the member up on the shop by name, passing empty strings for the other three
     * arguments, and casts the result to MemberVO. Every call is a new request, so the polling
     * conditions below see later changes.
     */
    private MemberVO shopsMember() {
        return (MemberVO) action.member(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), "", "", "").getResultData();
    }

    @Test
    public void pickedAvatarIsShownAndUploaded() throws Exception {
        // The test writes a real 48 by 32 PNG of one solid colour into the app's cache directory,
        // so the upload can later be checked by its width and the colour of a pixel.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(picked);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Both permissions are granted up front, so the avatar click goes straight to starting the
        // picker rather than asking for permissions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);

        PersonalInformationActivity personal = AppHost.launch(PersonalInformationActivity.class, new Intent()).get();
        personal.findViewById(R.id.rl_head_image).performClick();
        // The picker is never run. Its start intent is taken from the shadow and answered with
        // RESULT_OK and a "select_result" list that holds only the path of the picked file.
        Intent select = Shadows.shadowOf(personal).getNextStartedActivity();
        Shadows.shadowOf(personal).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(picked.getPath()))));
        AppHost.runUntil(() -> shopsMember().getHeadimgurl().contains("/files/"));
        // the shop holds the picture that was picked
        String url = shopsMember().getHeadimgurl();
        // The uploaded file is fetched back from the shop's URL and decoded, which shows that the
        // bytes stored are the picture that was picked.
        Bitmap upload = BitmapFactory.decodeStream(new java.net.URL(url).openStream());
        assertEquals(48, upload.getWidth());
        // assertEquals with a delta compares the two packed ARGB ints as numbers and accepts any
        // difference up to 0x0A0A0A.
        assertEquals(0xFF3366CC, upload.getPixel(10, 10), 0x0A0A0A);
    }

    @Test
    public void accountSecurityShowsAPayPasswordOnceSet() throws Exception {
        // The pay password is set through the API before the screen opens, so the screen's first
        // load already sees it. The test passes once the row's label reads "修改".
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "1234", "1234");
        final AccountSecurityActivity security = AppHost.launch(AccountSecurityActivity.class, new Intent()).get();
        AppHost.runUntil(() -> "修改".contentEquals(((TextView) security.findViewById(R.id.tv_pay_password_unbound)).getText()));
    }

    @Test
    public void phoneIsUnboundThenANewOneBound() throws Exception {
        final PhoneActivity phone = AppHost.launch(PhoneActivity.class, new Intent()).get();
        // AppHost.smsCode is given the mobile number and the send button, and the code it returns
        // is typed into the field before unbinding.
        String code = AppHost.smsCode(member.getMobile(), phone.findViewById(R.id.btn_verification));
        ((EditText) phone.findViewById(R.id.et_verification)).setText(code);
        phone.findViewById(R.id.btn_unbind).performClick();
        // The app's current member is polled, not the shop, because the screen updates that local
        // copy once the unbind reply arrives. The shop's copy is checked straight after.
        AppHost.runUntil(() -> MyApplication.getCurrentMember().getMobile().isEmpty());
        assertEquals("", shopsMember().getMobile());
        // the screen stays open on the new-number step
        assertTrue(!phone.isFinishing());
        assertEquals("成功解绑手机。输入您的新手机号码", ((TextView) phone.findViewById(R.id.tv_bind)).getText().toString());

        // without a phone, account security offers binding one
        final AccountSecurityActivity security = AppHost.launch(AccountSecurityActivity.class, new Intent()).get();
        security.findViewById(R.id.rl_setting_phone).performClick();
        // BindPhoneActivity is launched with the very intent that the security screen's click
        // started, so it receives whatever extras that screen puts in.
        final BindPhoneActivity bind = AppHost.launch(BindPhoneActivity.class, AppHost.nextStarted(security)).get();
        String mobile = AppHost.newMobile();
        ((EditText) bind.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) bind.findViewById(R.id.et_verification)).setText(AppHost.smsCode(mobile, bind.findViewById(R.id.btn_verification)));
        bind.findViewById(R.id.btn_bind).performClick();
        // Finishing is the bind screen's signal that it is done. Only after that are the shop and
        // the local member both expected to hold the new number.
        AppHost.runUntil(bind::isFinishing);
        assertEquals(mobile, shopsMember().getMobile());
        assertTrue(MyApplication.getCurrentMember().getMobile().equals(mobile));
    }
}
