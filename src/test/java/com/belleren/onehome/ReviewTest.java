/*
 * Tests what a member does with a received order: reviewing its goods, paging through the goods
 * offered for return, and returning a good then sending it back with a courier. receivedOrder
 * takes an order from payment to receipt through backend calls; each test then sets up the shop,
 * logs in its own member, drives the screens and reads results from toasts, the backend or the
 * next started intent.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RatingBar;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.action.ProductAction;
import com.belleren.onehome.activity.AC_ChooseNeedEvaluateGoods;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.ChooseReturnGoodsActivity;
import com.belleren.onehome.activity.CommnetAndShareActivity;
import com.belleren.onehome.activity.GoodsCommentActivity;
import com.belleren.onehome.activity.MyOrderDetailActivity;
import com.belleren.onehome.activity.ReturnGoodsDetailActivity;
import com.belleren.onehome.activity.ReturnGoodsStateActivity;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.ProductCommentVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Backend calls for setting up orders and for reading orders and comments back.
     */
    private final AccountAction action = new AccountAction();

    /** An order that the member has paid from the balance and received. */
    @SuppressWarnings("unchecked")
    private void receivedOrder(MemberVO member, String card, String password) throws Exception {
        // The steps follow an order's life: funds and a pay password, then the order, payment from
        // the balance, shipping on the shop side and confirmed receipt.
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, card, password, member.getId());
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "123456", "123456");
        AppHost.placeOrder(member);
        // The newest order's number is looked up because payment, shipping and receipt all take
        // it.
        String orderNo = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0).getOrderNo();
        action.getPayMsg(Constant.URL_KEY, Constant.URL_TOKEN, "", orderNo, "1", member.getId(), "123456");
        AppHost.shop().ship(orderNo);
        action.confirmReceipt(Constant.URL_KEY, Constant.URL_TOKEN, orderNo);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void receivedGoodsAreReviewedFromTheOrderList() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13900000099");
        receivedOrder(member, "CARD300", "1357");

        // the goods to review, as the order's 去评价 lists them
        final AC_ChooseNeedEvaluateGoods toReview = AppHost.launch(AC_ChooseNeedEvaluateGoods.class, new Intent().putExtra("data",
                ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "10", "1", "")
                        .getResultData()).get(0))).get();
        // The goods screen was given the newest order as its "data" extra; it must list one good
        // at "￥89".
        final RecyclerView goods = (RecyclerView) toReview.findViewById(R.id.rcv);
        AppHost.runUntil(() -> goods.getChildCount() == 1);
        assertEquals("￥89", ((TextView) goods.getChildAt(0).findViewById(R.id.price_text)).getText().toString());

        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 3)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Tapping 去评价 on the received order's row records an intent for the review form, which is
        // checked and then launched.
        AppHost.row(list, 0).findViewById(R.id.tv_to_evaluate).performClick();
        Intent write = AppHost.nextStarted(orders);
        assertEquals(CommnetAndShareActivity.class.getName(), write.getComponent().getClassName());

        final CommnetAndShareActivity review = AppHost.launch(CommnetAndShareActivity.class, write).get();
        ((RatingBar) review.findViewById(R.id.rb_product)).setRating(3);
        ((RatingBar) review.findViewById(R.id.rb_wms)).setRating(4);
        ((EditText) review.findViewById(R.id.et_content)).setText("坚果很新鲜");
        // Rated 3 and 4 with a text; the text must come back as the newest comment of p05.
        review.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        List<ProductCommentVO> comments = (List<ProductCommentVO>) new ProductAction().productComments(Constant.URL_KEY,
                Constant.URL_TOKEN, "p05", "", "", "10", "1").getResultData();
        assertEquals("坚果很新鲜", comments.get(0).getContent());

        // the product's reviews count all of them under each filter
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class, new Intent().putExtra("productId", "p05")).get();
        // The detail's review block fills in after load, so the click waits until
        // ll_evaluate_content has children.
        AppHost.runUntil(() -> detail.findViewById(R.id.ll_evaluate) != null
                && ((ViewGroup) detail.findViewById(R.id.ll_evaluate_content)).getChildCount() > 0);
        detail.findViewById(R.id.ll_evaluate).performClick();
        final GoodsCommentActivity reviews = AppHost.launch(GoodsCommentActivity.class, AppHost.nextStarted(detail)).get();
        final ViewGroup filters = (ViewGroup) reviews.findViewById(R.id.tag_bar);
        // The first tag counts all reviews, here only the one just written.
        AppHost.runUntil(() -> "全部(1)".contentEquals(((TextView) filters.getChildAt(0).findViewById(R.id.tag_text)).getText()));
        // After the second tag loads, it reads 0 while the first still reads 1: the three-star
        // review is not counted under it, and loading one filter leaves the other tags' counts in
        // place.
        filters.getChildAt(1).performClick();
        AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("好评(0)", ((TextView) filters.getChildAt(1).findViewById(R.id.tag_text)).getText().toString());
        assertEquals("全部(1)", ((TextView) filters.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsPastTheFirstPageCanBeChosenForReturn() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn(AppHost.newMobile());
        // with placeOrder's p05, an order of 22 goods: two more than a page
        for (String product : new String[]{"p01", "p02", "p06", "p07", "p11", "p12", "p16"}) {
            for (int kind = 1; kind <= 3; kind++) {
                action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), product, product + "-k" + kind, "1", "0");
            }
        }
        AppHost.placeOrder(member);
        String orderNo = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0).getOrderNo();
        final ChooseReturnGoodsActivity choose = AppHost.launch(ChooseReturnGoodsActivity.class,
                new Intent().putExtra("orderNo", orderNo)).get();
        final TextView count = (TextView) choose.findViewById(R.id.tv_goods_num);
        // The first load covers 20 of the 22.
        AppHost.runUntil(() -> "共20件商品可退".contentEquals(count.getText()));
        // 查看更多 brings the last two
        ListView goods = (ListView) choose.findViewById(R.id.mylist);
        // The last adapter position is built with no recycled view so its click can be performed
        // directly.
        View more = goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // After the tap the count covers all 22.
        AppHost.runUntil(() -> "共22件商品可退".contentEquals(count.getText()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void receivedOrderGoodsAreReturnedAndFollowedInTheReturnsTab() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13900000098");
        // two of the same good in the order
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p05", "p05-k1", "1", "0");
        // The cart's p05 line and receivedOrder's own order make two of the same good, which the
        // chooser reports as one returnable good.
        receivedOrder(member, "CARD180", "1818");
        OrderListVO order = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0);

        // received, not yet reviewed: the detail offers a return
        final MyOrderDetailActivity detail = AppHost.launch(MyOrderDetailActivity.class,
                new Intent().putExtra("orderItem", order)).get();
        // The left button's label follows the order's state; waiting for "申请退货" ensures the detail
        // has loaded the received state.
        AppHost.runUntil(() -> "申请退货".contentEquals(((TextView) detail.findViewById(R.id.left_btn)).getText()));
        detail.findViewById(R.id.left_btn).performClick();
        final ChooseReturnGoodsActivity choose = AppHost.launch(ChooseReturnGoodsActivity.class,
                AppHost.nextStarted(detail)).get();
        AppHost.runUntil(() -> "共1件商品可退".contentEquals(((TextView) choose.findViewById(R.id.tv_goods_num)).getText()));
        final ListView goods = (ListView) choose.findViewById(R.id.mylist);
        AppHost.runUntil(() -> goods.getChildCount() > 1);
        // Header views come first in the list, so the first good sits at getHeaderViewsCount();
        // its ll_item_for_return starts the return form.
        goods.getChildAt(goods.getHeaderViewsCount()).findViewById(R.id.ll_item_for_return).performClick();

        final ReturnGoodsDetailActivity form = AppHost.launch(ReturnGoodsDetailActivity.class,
                AppHost.nextStarted(choose)).get();
        // one of the two at the unit price
        assertEquals("￥89.00", ((TextView) form.findViewById(R.id.tv_return_amount)).getText().toString());
        form.findViewById(R.id.return_reason).performClick();
        ListView reasons = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.list_view);
        AppHost.runUntil(() -> reasons.getChildCount() > 0);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        // check_text is tapped and a description typed before submitting.
        form.findViewById(R.id.check_text).performClick();
        ((EditText) form.findViewById(R.id.return_reason_edi)).setText("不想要了");
        form.findViewById(R.id.submit_btn).performClick();
        AppHost.runUntil(form::isFinishing);
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());

        // the returns tab lists it, approved and waiting for the courier
        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent()).get();
        orders.findViewById(R.id.tuikuan_text).performClick();
        final ListView returns = (ListView) orders.findViewById(R.id.lv_return);
        // One return exists, so exactly one row is expected.
        AppHost.runUntil(() -> returns.getVisibility() == View.VISIBLE && returns.getChildCount() == 1);
        assertEquals("填写物流", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        // the goods go back with a courier
        returns.getChildAt(0).findViewById(R.id.tv_input_post).performClick();
        final ReturnGoodsStateActivity state = AppHost.launch(ReturnGoodsStateActivity.class, AppHost.nextStarted(orders)).get();
        AppHost.runUntil(() -> ((TextView) state.findViewById(R.id.tv_reason)).getText().length() > 0);
        // The state screen shows the reason that was picked as the first entry in the form.
        assertEquals("七天无理由退货", ((TextView) state.findViewById(R.id.tv_reason)).getText().toString());
        state.findViewById(R.id.ll_choose_company).performClick();
        // The courier list is also a dialog; its first entry is picked before the tracking number
        // is typed.
        ListView couriers = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.list_view);
        AppHost.runUntil(() -> couriers.getChildCount() > 0);
        couriers.performItemClick(couriers.getChildAt(0), 0, 0);
        ((EditText) state.findViewById(R.id.et_post_num)).setText("SF1234567890");
        state.findViewById(R.id.makesure).performClick();
        // The state screen closes when the courier details are accepted.
        AppHost.runUntil(state::isFinishing);
        assertEquals("物流信息填写成功", ShadowToast.getTextOfLatestToast());
    }
}
