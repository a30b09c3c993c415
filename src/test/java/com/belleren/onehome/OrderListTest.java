package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.ProductVO;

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
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        AppHost.shop();
        member = AppHost.loggedIn("13600000001");
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p05", "p05-k1", "1", "0");
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "张三", member.getId(), "13600000001", "北京市", "北京市",
                "朝阳区", "建国路1号", "", "", "1");
        ProductVO item = ((List<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId())
                .getResultData()).get(0);
        AddressVO address = ((List<AddressVO>) action.myAddress(Constant.URL_KEY, Constant.URL_TOKEN, member.getId())
                .getResultData()).get(0);
        action.orderSubmit(Constant.URL_KEY, Constant.URL_TOKEN, address.getId(), item.getId(), "", "0", "0", "", "", "",
                member.getId(), "", "", "", "0", false, "0", "", "", "0", "");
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
