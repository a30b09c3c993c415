package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.OrderConfirmActivity;
import com.belleren.onehome.activity.PayModeActivity;
import com.belleren.onehome.activity.SuccessPayActivity;
import com.belleren.onehome.entity.ProductVO;

import java.util.ArrayList;
import com.belleren.onehome.entity.MemberVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private MemberVO member;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        member = AppHost.loggedIn("138000000" + (20 + (int) (Math.random() * 70)));
    }

    @Test
    public void cartSettlesTheChosenGoods() throws Exception {
        new AccountAction().addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p03", "p03-k1", "2", "0");
        final GoodsCartActivity cart = AppHost.launch(GoodsCartActivity.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) cart.findViewById(R.id.my_list);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.all_select_layout).performClick();
        cart.findViewById(R.id.buy_btn).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(cart) != null);
        assertEquals(OrderConfirmActivity.class.getName(), AppHost.nextStarted(cart).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderIsSubmittedAndPaidFromTheBalance() throws Exception {
        AccountAction action = new AccountAction();
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p05", "p05-k1", "1", "0");
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "张三", member.getId(), "13800000000", "北京市", "北京市",
                "朝阳区", "建国路1号", "", "", "1");
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, "CARD100", "8888", member.getId());
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "123456", "123456");
        ArrayList<ProductVO> goods = (ArrayList<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData();

        final OrderConfirmActivity confirm = AppHost.launch(OrderConfirmActivity.class,
                new Intent().putExtra("buynow", "0").putExtra("goods", goods)).get();
        final TextView payAmount = (TextView) confirm.findViewById(R.id.tv_pay_amount);
        AppHost.runUntil(() -> payAmount.getText().length() > 0);
        assertEquals("实付款：¥97.00", payAmount.getText().toString());
        confirm.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(confirm) != null);
        Intent payIntent = AppHost.nextStarted(confirm);
        assertEquals(PayModeActivity.class.getName(), payIntent.getComponent().getClassName());

        PayModeActivity pay = AppHost.payFromBalance(payIntent);
        assertEquals(SuccessPayActivity.class.getName(), AppHost.nextStarted(pay).getComponent().getClassName());
        MemberVO paid = (MemberVO) action.member(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), "", "", "")
                .getResultData();
        assertEquals(3.0, paid.getAmount(), 0.001);
    }
}
