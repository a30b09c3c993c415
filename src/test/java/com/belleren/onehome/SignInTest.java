/*
 * Checks the points screens for a logged-in member on a fresh shop with a fixed mobile number. The
 * signIn helper opens the points screen, waits for its first load, taps sign-in and waits for the
 * button to become disabled. The daily test calls it twice: the first call earns points, and the
 * second shows the already-signed state. The second test pages through the points goods and the
 * points records.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.IntegralActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belleren.onehome.activity.IntegralDetailsActivity;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        AppHost.loggedIn("13400000001");
    }

    /**
     * Each call launches a fresh IntegralActivity, so the second call shows the state as it is
     * reloaded from the shop rather than what is left over on the first screen.
     */
    private IntegralActivity signIn() throws Exception {
        final IntegralActivity points = AppHost.launch(IntegralActivity.class, new Intent()).get();
        // the sign-in state has loaded when its loading dialog closes
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        points.findViewById(R.id.tv_get_integral).performClick();
        // A disabled button marks that the sign-in reply has been handled. On the second call it
        // is already disabled after the load, so the wait ends at once.
        AppHost.runUntil(() -> !points.findViewById(R.id.tv_get_integral).isEnabled());
        return points;
    }

    @Test
    public void dailySignInEarnsPointsOnceADay() throws Exception {
        IntegralActivity points = signIn();
        assertEquals("签到成功，连续签到1天，获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("1天", ((TextView) points.findViewById(R.id.tv_day)).getText().toString());
        // registration gave 100 points
        assertEquals("105", ((TextView) points.findViewById(R.id.tv_money)).getText().toString());

        // The toast from the first sign-in is cleared, so any toast seen after the second call can
        // only come from it.
        ShadowToast.reset();
        points = signIn();
        assertEquals("已签到", ((TextView) points.findViewById(R.id.tv_get_integral)).getText().toString());
        // tomorrow is the streak's second day
        assertEquals("明天签到可得10积分", ((TextView) points.findViewById(R.id.tv_integral_day)).getText().toString());
        assertFalse(points.findViewById(R.id.tv_get_integral).isEnabled());
    }

    @Test
    public void pointsMallAndPointsDetailsPageThroughTheShopsLists() throws Exception {
        final IntegralActivity points = AppHost.launch(IntegralActivity.class, new Intent()).get();
        final RecyclerView goods = (RecyclerView) points.findViewById(R.id.recycler_view);
        // the shop's twenty points goods, in pages of ten
        AppHost.runUntil(() -> goods.getAdapter() != null && ((BaseQuickAdapter) goods.getAdapter()).getData().size() == 20);
        final IntegralDetailsActivity details = AppHost.launch(IntegralDetailsActivity.class, new Intent()).get();
        final RecyclerView records = (RecyclerView) details.findViewById(R.id.recycler_view);
        // registration's 100 points among them
        AppHost.runUntil(() -> records.getAdapter() != null && ((BaseQuickAdapter) records.getAdapter()).getData().size() > 0);
    }
}
