/*
 * Tests card recharge: the recharge screen refuses a wrong password and accepts the right one, the
 * member's balance rises by the accepted amount, and the balance's records list it. The recharge
 * helper launches a fresh screen for each attempt, types the card and password, submits and waits
 * for the resulting toast.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.RechargeActivity;
import com.belleren.onehome.entity.MemberVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.belleren.onehome.activity.TransactionDetailsActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private RechargeActivity recharge(String cardNo, String password) throws Exception {
        // A new screen per attempt, so nothing typed or shown by the failed attempt carries into
        // the next.
        final RechargeActivity recharge = AppHost.launch(RechargeActivity.class, new Intent()).get();
        ((EditText) recharge.findViewById(R.id.et_cardno)).setText(cardNo);
        ((EditText) recharge.findViewById(R.id.et_password)).setText(password);
        // Clears earlier toasts so the wait below ends only on the toast this submit produces.
        ShadowToast.reset();
        recharge.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        return recharge;
    }

    @Test
    public void cardRechargesTheBalanceOnlyWithItsPassword() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13300000001");
        // A wrong password leaves the screen open; the right one closes it.
        assertFalse(recharge("CARD50", "0000").isFinishing());
        assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge("CARD50", "6666").isFinishing());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Read back from the backend: 50.0, from the single accepted recharge.
        MemberVO after = (MemberVO) new AccountAction().member(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), "",
                "", "").getResultData();
        assertEquals(50.0, after.getAmount(), 0.001);

        // the balance's records show the recharge as money in
        final TransactionDetailsActivity records = AppHost.launch(TransactionDetailsActivity.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        // Waits until the first row is bound, so its tv_money exists.
        AppHost.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_money) != null);
        assertEquals("+50.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }
}
