package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderListVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private final AccountAction action = new AccountAction();
    private MemberVO member;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        member = AppHost.loggedIn("13600000001");
        AppHost.placeOrder(member);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unpaidOrderIsCancelledFromTheList() throws Exception {
        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 1)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel_order).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        OrderListVO order = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0);
        assertEquals("CANCELED", order.getTradeStatus());
    }
}
