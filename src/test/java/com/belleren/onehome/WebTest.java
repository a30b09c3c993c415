package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_MyCoupon;
import com.belleren.onehome.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page of the shop and the calls its script makes into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void pageScriptSetsTheTitleAndOpensMyCouponsAndTheShareSheetOpens() throws Exception {
        AppHost.loggedIn("13200000002");
        final WebActivity web = AppHost.launch(WebActivity.class, new Intent()
                .putExtra("url", AppHost.shop().baseUrl() + "page/help.html").putExtra("title", "帮助")).get();
        // the script calls on its own thread
        Thread script = new Thread(() -> {
            web.onSetTitleContent("客服帮助");
            web.onGoMyProperty();
        });
        script.start();
        script.join();
        AppHost.runUntil(() -> AppHost.nextStarted(web) != null);
        assertEquals("客服帮助", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AC_MyCoupon.class.getName(), AppHost.nextStarted(web).getComponent().getClassName());
        web.findViewById(R.id.ib_share).performClick();
        AppHost.runUntil(() -> AppHost.popup() != null && AppHost.popup().findViewById(R.id.iv_share_close) != null);
    }
}
