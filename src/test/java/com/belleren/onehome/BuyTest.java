package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.firsthome.R;

import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.GroupSaleActivity;
import com.belleren.onehome.activity.OrderConfirmActivity;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productDetailAddsToCart() throws Exception {
        // Registers a fixed mobile and makes it the current member, so the add-to-cart request has
        // a member to go to.
        AppHost.loggedIn("13800000011");
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                new Intent().putExtra("productId", "p03")).get();
        final View addButton = detail.findViewById(R.id.add_to_car_btn);
        // Waits for the name text to fill in, which marks the product's answer as handled, before
        // opening the spec popup.
        AppHost.runUntil(() -> detail.findViewById(R.id.tv_name) != null
                && ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        addButton.performClick();
        // The popup's first spec row can exist before its choices are added, so the wait also
        // needs at least one child.
        AppHost.runUntil(() -> AppHost.popup() != null && AppHost.popup().findViewById(R.id.hotwordsview_sku_one) != null
                && ((ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_one)).getChildCount() > 0);
        ViewGroup choices = (ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_one);
        choices.getChildAt(0).performClick();
        AppHost.popup().findViewById(R.id.sku_sure_button).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Reads the cart back from the shop rather than the screen, proving the request carried
        // the chosen product.
        List<ProductVO> cart = (List<ProductVO>) new AccountAction().cart(Constant.URL_KEY, Constant.URL_TOKEN,
                MyApplication.getCurrentMember().getId()).getResultData();
        assertEquals("p03", cart.get(0).getProductId());
    }

    @Test
    public void productDetailTitleFadesInWhileThePictureScrollsBy() throws Exception {
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                new Intent().putExtra("productId", "p03")).get();
        AppHost.runUntil(() -> detail.findViewById(R.id.tv_name) != null
                && ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        // half the way from the top to the price row, which sits right below the picture
        View price = detail.findViewById(R.id.ll_price);
        // The fade range is the distance from the top to the price row's top, less the title bar
        // height. With a price row at 900 px and a 100 px bar, half is 400, where alpha should be
        // 0.5.
        int half = (int) (price.getY() - detail.findViewById(R.id.view_title).getHeight()) / 2;
        ((NestedScrollView) detail.findViewById(R.id.sv_root)).scrollTo(0, half);
        // The condition holds at once, so only the final idle of the main looper runs, flushing
        // pending tasks before alpha is read.
        AppHost.runUntil(() -> true);
        assertEquals(0.5f, detail.findViewById(R.id.rl_title).getAlpha(), 0.01f);
    }

    @Test
    public void productDetailShowsItsReviewsPromotionsAndOpensItsBundles() throws Exception {
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                new Intent().putExtra("productId", "p01")).get();
        AppHost.runUntil(() -> detail.findViewById(R.id.ll_group_sale) != null
                && detail.findViewById(R.id.ll_group_sale).getVisibility() == View.VISIBLE
                && ((ViewGroup) detail.findViewById(R.id.ll_evaluate_content)).getChildCount() > 0);
        // the first two of its three reviews, two of the three good
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_evaluate_content)).getChildCount());
        // Two good reviews out of three is 66.6 percent; the expected text is 66%.
        assertEquals("66%", ((TextView) detail.findViewById(R.id.tv_goodpraise)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_discount).getVisibility());
        assertEquals("满减", ((TextView) detail.findViewById(R.id.donation)).getText().toString());
        detail.findViewById(R.id.ll_group_sale).performClick();
        // getNextStartedActivity removes the intent from the queue, unlike AppHost.nextStarted,
        // which only peeks.
        Intent bundles = Shadows.shadowOf(detail).getNextStartedActivity();
        GroupSaleActivity groups = AppHost.launch(GroupSaleActivity.class, bundles).get();
        // the bundle of the cleanser and the gel: 69 + 59 = 128 together, 109 as a bundle
        assertEquals("¥ 128.00", ((TextView) groups.findViewById(R.id.tv_old_price)).getText().toString());
        assertEquals("¥ 109.00", ((TextView) groups.findViewById(R.id.tv_group_price)).getText().toString());
        // the whole bundle goes to the cart, and buying it now settles both goods
        MemberVO member = AppHost.loggedIn(AppHost.newMobile());
        groups.findViewById(R.id.iv_add_to_cart).performClick();
        AccountAction action = new AccountAction();
        // Each poll asks the shop for the cart again, so the wait ends once both bundle lines are
        // stored there.
        AppHost.runUntil(() -> ((List<?>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId()).getResultData()).size() == 2);
        // the title bar's cart opens the cart
        groups.findViewById(R.id.ib_cart).performClick();
        // Taking the cart intent off the queue here lets the wait after buy-now see the confirm
        // intent instead.
        assertEquals(GoodsCartActivity.class.getName(), Shadows.shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
        groups.findViewById(R.id.iv_buy_now).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(groups) != null);
        // The ids of both cart lines travel as one comma-separated extra.
        assertEquals(2, AppHost.nextStarted(groups).getStringExtra("cartItemId").split(",").length);
        // at the bundle price
        final OrderConfirmActivity confirm = AppHost.launch(OrderConfirmActivity.class, AppHost.nextStarted(groups)).get();
        final TextView payAmount = (TextView) confirm.findViewById(R.id.tv_pay_amount);
        AppHost.runUntil(() -> payAmount.getText().length() > 0);
        assertEquals("实付款：¥109.00", payAmount.getText().toString());
    }
}
