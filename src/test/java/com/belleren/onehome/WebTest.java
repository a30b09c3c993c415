/*
 * Opens the app's web screens under Robolectric and checks what happens when a page's script calls
 * into them. Each test builds the page URL from AppHost.shop().baseUrl() plus "page/help.html",
 * opens a screen on it as a logged-in user, and makes the script's calls from a separate thread
 * that it starts and joins. It then waits with AppHost.runUntil for the effects to reach the
 * activity before asserting. The first test checks the title, the next started activity and the
 * share popup. The second checks that a picked address comes back to the page as a javascript: URL
 * loaded into its WebView.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_MyCoupon;
import com.belleren.onehome.activity.AC_Web;
import com.belleren.onehome.activity.ReceivingAddressActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.entity.AddressVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** A web page of the shop and the calls its script makes into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void pageScriptSetsTheTitleAndOpensMyCouponsAndTheShareSheetOpens() throws Exception {
        AppHost.shop();
        AppHost.loggedIn("13200000002");
        // The title extra "帮助" differs from the "客服帮助" the script sets, so the later title
        // assertion can only pass through the script's call.
        final WebActivity web = AppHost.launch(WebActivity.class, new Intent()
                .putExtra("url", AppHost.shop().baseUrl() + "page/help.html").putExtra("title", "帮助")).get();
        // the script calls on its own thread
        Thread script = new Thread(() -> {
            web.onSetTitleContent("客服帮助");
            web.onGoMyProperty();
        });
        script.start();
        script.join();
        // join only ends the script thread; the wait also lets the calls' effects land on the
        // activity before the assertions read them.
        AppHost.runUntil(() -> AppHost.nextStarted(web) != null);
        assertEquals("客服帮助", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AC_MyCoupon.class.getName(), AppHost.nextStarted(web).getComponent().getClassName());
        // The share sheet counts as open once a popup holding the iv_share_close view exists,
        // which runUntil polls for.
        web.findViewById(R.id.ib_share).performClick();
        AppHost.runUntil(() -> AppHost.popup() != null && AppHost.popup().findViewById(R.id.iv_share_close) != null);
    }

    @Test
    public void anAddressPickedForThePageIsHandedToItsScript() throws Exception {
        String page = AppHost.shop().baseUrl() + "page/help.html";
        AppHost.loggedIn("13200000003");
        ActivityController<AC_Web> controller = AppHost.launch(AC_Web.class, AC_Web.createWebIntent(
                RuntimeEnvironment.getApplication(), page, "帮助", false, false));
        final AC_Web web = controller.get();
        // The method reference runs onEditAddressActivity off the main thread, the same way the
        // page's script would call it.
        Thread script = new Thread(web::onEditAddressActivity);
        script.start();
        script.join();
        AppHost.runUntil(() -> AppHost.nextStarted(web) != null);
        // This intent is passed back to receiveResult below, so the result pairs with the request
        // the activity made for the address screen.
        Intent pick = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(ReceivingAddressActivity.class.getName(), pick.getComponent().getClassName());
        AddressVO address = new AddressVO();
        address.setProvince("北京市");
        // The result arrives between pause and resume, as it does when the address screen closes
        // and the page comes back.
        controller.pause();
        // The province 北京市 set on this AddressVO is the text the final assertion looks for inside
        // the loaded script URL.
        Shadows.shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", address));
        controller.resume();
        // the page keeps its state: the last thing it loaded is the script call with the address
        String last = Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(last.startsWith("javascript:information(") && last.contains("北京市"));
        AppHost.shop();
    }
}
