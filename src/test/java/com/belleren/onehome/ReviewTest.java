package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.action.ProductAction;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.CommnetAndShareActivity;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.ProductCommentVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private final AccountAction action = new AccountAction();

    /** An order that the member has paid from the balance and received. */
    @SuppressWarnings("unchecked")
    private void receivedOrder(MemberVO member) throws Exception {
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, "CARD300", "1357", member.getId());
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "123456", "123456");
        AppHost.placeOrder(member);
        String orderNo = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0).getOrderNo();
        action.getPayMsg(Constant.URL_KEY, Constant.URL_TOKEN, "", orderNo, "1", member.getId(), "123456");
        AppHost.runUntil(() -> "DELIVERED".equals(((List<OrderListVO>) new AccountAction().orderList(Constant.URL_KEY,
                Constant.URL_TOKEN, member.getId(), "10", "1", "").getResultData()).get(0).getTradeStatus()));
        action.confirmReceipt(Constant.URL_KEY, Constant.URL_TOKEN, orderNo);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void receivedGoodsAreReviewedFromTheOrderList() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13900000099");
        receivedOrder(member);

        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 3)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_to_evaluate).performClick();
        Intent write = AppHost.nextStarted(orders);
        assertEquals(CommnetAndShareActivity.class.getName(), write.getComponent().getClassName());

        final CommnetAndShareActivity review = AppHost.launch(CommnetAndShareActivity.class, write).get();
        ((RatingBar) review.findViewById(R.id.rb_product)).setRating(5);
        ((RatingBar) review.findViewById(R.id.rb_wms)).setRating(4);
        ((EditText) review.findViewById(R.id.et_content)).setText("坚果很新鲜");
        review.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        List<ProductCommentVO> comments = (List<ProductCommentVO>) new ProductAction().productComments(Constant.URL_KEY,
                Constant.URL_TOKEN, "p05", "", "", "10", "1").getResultData();
        assertEquals("坚果很新鲜", comments.get(0).getContent());
    }
}
