/*
 * Runs a VIP purchase from start to finish for a fixed member on a fresh shop. Before the UI is
 * touched, it tops up the balance with a card and sets a pay password through AccountAction. The
 * test then opens the VIP screen, confirms the popup and checks the payment intent. It pays from
 * the balance through AppHost.payFromBalance and reopens the screen to see the new expiry.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_VipMember;
import com.belleren.onehome.activity.PayModeActivity;
import com.belleren.onehome.activity.SuccessPayActivity;
import com.belleren.onehome.entity.MemberVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Test
    public void memberBuysThreeMonthsOfVipFromTheBalance() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13200000001");
        AccountAction action = new AccountAction();
        // The card top-up comes first, so the balance can cover the ￥30.00 price, and the pay
        // password is one that balance payment can be made with.
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, "CARD200", "2468", member.getId());
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "123456", "123456");

        final AC_VipMember vip = AppHost.launch(AC_VipMember.class, new Intent()).get();
        final RecyclerView goods = (RecyclerView) vip.findViewById(R.id.rcv_vip_discount);
        // The wait needs both the discount goods list and the "您还未购买甄选会员" label, so the buy button
        // is tapped only after the screen's load has finished.
        AppHost.runUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0
                && "您还未购买甄选会员".contentEquals(((TextView) vip.findViewById(R.id.tv_not_buy)).getText()));
        vip.findViewById(R.id.tv_to_buy).performClick();
        AppHost.runUntil(() -> AppHost.popup() != null
                && "￥30.00".contentEquals(((TextView) AppHost.popup().findViewById(R.id.tv_openvip_price)).getText()));
        AppHost.popup().findViewById(R.id.tv_sure_open_vip).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(vip) != null);
        Intent payIntent = AppHost.nextStarted(vip);
        assertEquals(PayModeActivity.class.getName(), payIntent.getComponent().getClassName());
        // The popup shows the price with a currency sign, while the intent carries it as the bare
        // "30.00".
        assertEquals("30.00", payIntent.getStringExtra("payAmount"));

        PayModeActivity pay = AppHost.payFromBalance(payIntent);
        assertEquals(SuccessPayActivity.class.getName(), AppHost.nextStarted(pay).getComponent().getClassName());

        // A fresh screen loads the membership again. It reuses the same tv_not_buy view, which now
        // starts with the expiry prefix.
        final AC_VipMember after = AppHost.launch(AC_VipMember.class, new Intent()).get();
        final TextView state = (TextView) after.findViewById(R.id.tv_not_buy);
        AppHost.runUntil(() -> state.getText().toString().startsWith("会员到期时间："));
        // The text has to be longer than the prefix alone, so an expiry value must follow it.
        assertTrue(state.getText().length() > "会员到期时间：".length());
    }
}
