/*
 * Checks redeeming codes on the CD key screen and the tabs of the member's property screen for a
 * fixed, logged-in member on a fresh shop. The redeem helper enters a code, taps exchange and
 * waits for the toast that answers it. The property screen is opened as the Me tab would open it,
 * with coupon data and a starting tab index in the intent. Tab contents are reached by looking up
 * fragments by tag once their views exist.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.CDKeyActivity;
import com.belleren.onehome.activity.MyPropertyActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.MemberHomeVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        AppHost.loggedIn("13500000001");
    }

    /**
     * The "dai" extra opens the screen in the mode the voucher tests need. The activity is
     * returned so that callers can check whether it finished.
     */
    private CDKeyActivity redeem(String code) throws Exception {
        final CDKeyActivity redeem = AppHost.launch(CDKeyActivity.class, new Intent().putExtra("dai", true)).get();
        ((EditText) redeem.findViewById(R.id.et_cdkey)).setText(code);
        redeem.findViewById(R.id.btn_exchange).performClick();
        // Any toast ends the wait, and the caller then reads which text it showed.
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        return redeem;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void redeemedVoucherIsCountedAndListedBesideTheUnusedCoupons() throws Exception {
        // A successful redeem closes the screen, which is why isFinishing is asserted before the
        // toast text.
        assertTrue(redeem("DAI20").isFinishing());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 我的资产 as the coupon answer opens it, with the Me tab's counts
        AccountAction action = new AccountAction();
        String memberId = MyApplication.getCurrentMember().getId();
        // The member receives the gift package and the member home is fetched again, so the tab
        // counts below include the gift's coupons. The coupon list is then fetched after both, so
        // it includes them as well.
        action.receiveFavourablePackageGift(Constant.URL_KEY, Constant.URL_TOKEN, memberId);
        MemberHomeVO home = (MemberHomeVO) action.memberHome(Constant.URL_KEY, Constant.URL_TOKEN, memberId).getResultData();
        MyApplication.setCurrentMemberHome(home);
        ArrayList<CouponVO> coupons = (ArrayList<CouponVO>) action.myCoupon(Constant.URL_KEY, Constant.URL_TOKEN, memberId)
                .getResultData();
        MyPropertyActivity property = AppHost.launch(MyPropertyActivity.class,
                new Intent().putExtra("couponData", coupons).putExtra("indexMyProperty", 0)).get();
        FragmentTabHost tabs = (FragmentTabHost) property.findViewById(android.R.id.tabhost);
        // the gift's two coupons, and the voucher apart from them
        assertEquals("2", ((TextView) tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.desc)).getText().toString());
        assertEquals("1", ((TextView) tabs.getTabWidget().getChildTabViewAt(3).findViewById(R.id.desc)).getText().toString());
        final android.support.v4.app.FragmentManager fragments = property.getSupportFragmentManager();
        AppHost.runUntil(() -> fragments.findFragmentByTag("couponTab") != null
                && fragments.findFragmentByTag("couponTab").getView() != null);
        ListView unused = (ListView) fragments.findFragmentByTag("couponTab").getView().findViewById(R.id.coupons);
        assertEquals(2, unused.getAdapter().getCount());

        // The voucher tab's fragment is created only when the tab is selected, so the test waits
        // for its view before reading the list.
        tabs.setCurrentTabByTag("daiTab");
        AppHost.runUntil(() -> fragments.findFragmentByTag("daiTab") != null
                && fragments.findFragmentByTag("daiTab").getView() != null);
        final ListView vouchers = (ListView) fragments.findFragmentByTag("daiTab").getView().findViewById(R.id.coupons);
        AppHost.runUntil(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 1);
        // 立即使用 opens the page the shop names for the voucher
        vouchers.getAdapter().getView(0, null, vouchers).findViewById(R.id.usenow_iv).performClick();
        Intent use = AppHost.nextStarted(property);
        assertEquals(WebActivity.class.getName(), use.getComponent().getClassName());
        assertTrue(use.getStringExtra("url").contains("/page/"));
    }

    @Test
    public void pointsTabListsTheMembersPointsRecords() throws Exception {
        // as the Me tab's coupon answer opens it, with any index but 0 and 1 opening the points
        Intent intent = new Intent().putExtra("couponData", new ArrayList<CouponVO>()).putExtra("indexMyProperty", 2);
        MyPropertyActivity property = AppHost.launch(MyPropertyActivity.class, intent).get();
        final android.support.v4.app.FragmentManager fragments = property.getSupportFragmentManager();
        AppHost.runUntil(() -> fragments.findFragmentByTag("integralTab") != null
                && fragments.findFragmentByTag("integralTab").getView() != null);
        final ListView records = (ListView) fragments.findFragmentByTag("integralTab").getView().findViewById(R.id.lv);
        // A single child row is expected, the registration entry for this member.
        AppHost.runUntil(() -> records.getChildCount() == 1);
        assertEquals("注册赠送", ((TextView) records.getChildAt(0).findViewById(R.id.tv_remark)).getText().toString());
        // the title bar's ⋯ opens the menu, whose 搜索 opens search
        property.findViewById(R.id.ib_more).performClick();
        // The menu is read as the latest popup through AppHost.popup.
        AppHost.popup().findViewById(R.id.search_txt).performClick();
        assertEquals(SearchActivity.class.getName(), AppHost.nextStarted(property).getComponent().getClassName());
        // the tab's next page, asked for as the list fills, answers before the next test starts
        AppHost.shop();
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        // For a code the shop does not know, the screen stays open and the toast reads "兑换码无效".
        assertFalse(redeem("NO-SUCH-CODE").isFinishing());
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        // ‹ on a title with no listener closes the screen
        CDKeyActivity redeem = AppHost.launch(CDKeyActivity.class, new Intent()).get();
        redeem.findViewById(R.id.iv_back).performClick();
        assertTrue(redeem.isFinishing());
    }
}
