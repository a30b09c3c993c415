/*
 * Robolectric tests of coupons: claiming one in the coupon centre, being refused a second claim
 * from a centre loaded earlier, and finding the coupon in the unused list of my coupons. The tests
 * also follow its use button to the home tab and check that coupons granted while the list was
 * empty show after the screen resumes. The member's coupons are read, and a gift is granted,
 * through AccountAction directly, so the assertions do not rest on the screens alone.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_CouponCenter;
import com.belleren.onehome.activity.AC_MyCoupon;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.MemberVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponCenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void couponIsClaimedFromTheCouponCentre() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("12800000001");
        final AC_CouponCenter centre = AppHost.launch(AC_CouponCenter.class, new Intent()).get();
        final RecyclerView coupons = (RecyclerView) centre.findViewById(R.id.rcv_coupon);
        // The test waits until the centre's list has rows before touching them.
        AppHost.runUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() > 0);
        // a second coupon centre, open from before the claim
        final RecyclerView before = (RecyclerView) AppHost.launch(AC_CouponCenter.class, new Intent()).get()
                .findViewById(R.id.rcv_coupon);
        // This second centre loaded its list before the claim, so its first row still offers the
        // claim button.
        AppHost.runUntil(() -> before.getAdapter() != null && before.getAdapter().getItemCount() > 0);
        View first = AppHost.row(coupons, 0);
        // The title is kept to match against the server's coupon list below.
        String title = ((TextView) first.findViewById(R.id.tv_coupon_title)).getText().toString();
        first.findViewById(R.id.tv_status_btn).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // claiming it there again is refused, and says so
        AppHost.row(before, 0).findViewById(R.id.tv_status_btn).performClick();
        // The toast is not reset here, so the wait compares text to tell the refusal apart from
        // the earlier success toast.
        AppHost.runUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The first coupon the server returns must be the one just claimed, which holds only while
        // the member had no coupon before.
        List<CouponVO> mine = (List<CouponVO>) new AccountAction().myCoupon(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData();
        assertEquals(title, mine.get(0).getTitle());

        // my coupons: the unused tab lists it and offers it for use
        final AC_MyCoupon my = AppHost.launch(AC_MyCoupon.class, new Intent()).get();
        final RecyclerView unused = (RecyclerView) my.findViewById(R.id.rcv_postfree);
        // The unused tab's list is rcv_postfree, and it holds one entry, the claimed coupon.
        AppHost.runUntil(() -> unused.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter) unused.getAdapter()).getData().size() == 1);
        TextView use = (TextView) AppHost.row(unused, 0).findViewById(R.id.tv_status_btn);
        assertEquals("去使用", use.getText().toString());
        // a coupon on any goods is used from the home tab
        use.performClick();
        // Robolectric records the intent instead of starting the screen. A fragment_index of 0
        // selects the home tab.
        Intent home = Shadows.shadowOf(my).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("fragment_index", -1));
    }

    @Test
    public void couponsThatCameAfterAnEmptyListCanBeUsed() throws Exception {
        AppHost.shop();
        // A fresh mobile gives a member with no coupons, so the list first shows empty.
        MemberVO member = AppHost.loggedIn(AppHost.newMobile());
        ActivityController<AC_MyCoupon> controller = AppHost.launch(AC_MyCoupon.class, new Intent());
        final AC_MyCoupon my = controller.get();
        final RecyclerView unused = (RecyclerView) my.findViewById(R.id.rcv_postfree);
        AppHost.runUntil(() -> unused.getAdapter() != null);
        // the new member's gift arrives while the empty list is shown, and coming back shows it
        new AccountAction().receiveFavourablePackageGift(Constant.URL_KEY, Constant.URL_TOKEN, member.getId());
        // Pausing and resuming the same activity makes it load again. The count of 2 waited for is
        // what the gift adds.
        controller.pause().resume();
        AppHost.runUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) unused.getAdapter()).getData().size() == 2);
        // The first gift coupon's button starts MainActivity, as the claimed coupon's does.
        AppHost.row(unused, 0).findViewById(R.id.tv_status_btn).performClick();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        // The test ends with AppHost.shop(), the same step LettersTest takes so that the shop's
        // answer to the open screen lands in this test rather than in the next one.
        AppHost.shop();
    }
}
