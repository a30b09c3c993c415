package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.ChangePayPassWordActivityTwo;
import com.belleren.onehome.activity.ChoudanActivity;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.InvoiceActivity;
import com.belleren.onehome.activity.OrderConfirmActivity;
import com.belleren.onehome.activity.PayModeActivity;
import com.belleren.onehome.activity.ReceivingAddressActivity;
import com.belleren.onehome.activity.SelectActivity;
import com.belleren.onehome.activity.SuccessPayActivity;
import com.belleren.onehome.entity.ProductVO;

import java.util.ArrayList;
import java.util.Map;
import com.belleren.onehome.entity.MemberVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Fixes the device to a 360 by 640 dp screen at xhdpi for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutTest {

    /**
     * Reassigned by setUp before each test; its id and name address all the shop calls.
     */
    private MemberVO member;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        // newMobile counts up from one counter, so no earlier test in this run shares this member.
        member = AppHost.loggedIn(AppHost.newMobile());
    }

    @Test
    public void cartSettlesTheChosenGoods() throws Exception {
        // Seeds the cart on the shop directly, so the screen's first load already has this line.
        new AccountAction().addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p03", "p03-k1", "2", "0");
        final GoodsCartActivity cart = AppHost.launch(GoodsCartActivity.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) cart.findViewById(R.id.my_list);
        // Exactly one line is awaited, which confirms the fresh member's cart holds only the seed.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Ticks all lines so that buy has goods to settle.
        cart.findViewById(R.id.all_select_layout).performClick();
        cart.findViewById(R.id.buy_btn).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(cart) != null);
        assertEquals(OrderConfirmActivity.class.getName(), AppHost.nextStarted(cart).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cartPlusAndMinusReachTheShopWithinTheProductsLimit() throws Exception {
        AccountAction action = new AccountAction();
        // p01 is limited to 5, here over two spec lines
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p01", "p01-k1", "3", "0");
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p01", "p01-k3", "1", "0");
        final GoodsCartActivity cart = AppHost.launch(GoodsCartActivity.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) cart.findViewById(R.id.my_list);
        // The second holder must also exist, because its view is read right after.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        final ViewGroup secondLine = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        secondLine.findViewById(R.id.add_txt).performClick();
        // One tap takes the second line from 1 to 2 and the total to 5; the wait ends once the
        // shown count reads 2.
        AppHost.runUntil(() -> ((TextView) secondLine.findViewById(R.id.num_txt)).getText().toString().equals("2"));
        // A second tap would make 6, over the limit, so a toast naming the limit is expected
        // instead.
        secondLine.findViewById(R.id.add_txt).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该商品限购5件", ShadowToast.getTextOfLatestToast());
        // Summing every line's quantity on the shop shows that the refused tap left the total at
        // 5.
        int inCart = 0;
        for (ProductVO line : (ArrayList<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId()).getResultData()) {
            inCart += line.getQuantity();
        }
        assertEquals(5, inCart);
    }

    @Test
    public void addOnGoodsGoToTheCartAndCountTowardsFreeShipping() throws Exception {
        // allPrice is the total the add-on screen starts from: 19.9 is shown as ¥19.90.
        final ChoudanActivity addOn = AppHost.launch(ChoudanActivity.class, new Intent().putExtra("allPrice", 19.9)).get();
        AppHost.runUntil(() -> addOn.findViewById(R.id.gv_recent_product) != null
                && ((GridView) addOn.findViewById(R.id.gv_recent_product)).getChildCount() > 0);
        assertEquals("¥19.90", ((TextView) addOn.findViewById(R.id.total)).getText().toString());
        ((GridView) addOn.findViewById(R.id.gv_recent_product)).getChildAt(0).findViewById(R.id.iv_cart).performClick();
        // Waits for the spec popup and for choices in its first row.
        AppHost.runUntil(() -> AppHost.popup() != null && ((ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_one)).getChildCount() > 0);
        ((ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_one)).getChildAt(0).performClick();
        ViewGroup second = (ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_two);
        // Some goods have no second spec row, so a choice is made there only when one exists.
        if (second.getChildCount() > 0) {
            second.getChildAt(0).performClick();
        }
        AppHost.popup().findViewById(R.id.sku_sure_button).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // the first add-on good, p01 white standard, costs 69: 19.90 + 69 is past the free-shipping line
        assertEquals("¥88.90", ((TextView) addOn.findViewById(R.id.total)).getText().toString());
        // At 88.90 the total is past the line, so the hint switches to the free-shipping text.
        assertEquals("您已享受包邮服务", ((TextView) addOn.findViewById(R.id.surplus_amount)).getText().toString());
        // both spec rows reach the cart: white 加量装 costs 89
        ShadowToast.reset();
        ((GridView) addOn.findViewById(R.id.gv_recent_product)).getChildAt(0).findViewById(R.id.iv_cart).performClick();
        // Waits for the latest popup to be showing, not just present as it was after the first
        // add.
        AppHost.runUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ((ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_one)).getChildAt(0).performClick();
        ((ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_two)).getChildAt(1).performClick();
        AppHost.popup().findViewById(R.id.sku_sure_button).performClick();
        // ShadowToast.reset above cleared the first toast, so this wait ends only on the new one.
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        // 88.90 plus the 89 white 加量装 gives 177.90.
        assertEquals("¥177.90", ((TextView) addOn.findViewById(R.id.total)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderIsSubmittedAndPaidFromTheBalance() throws Exception {
        AccountAction action = new AccountAction();
        // Adds one p05, the good whose 89 price is asserted below.
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p05", "p05-k1", "1", "0");
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "张三", member.getId(), "13800000000", "北京市", "北京市",
                "朝阳区", "建国路1号", "", "", "1");
        // Tops up the member's balance with a card code and password; the payment later draws on
        // this balance.
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, "CARD100", "8888", member.getId());
        // Sets the pay password to the same 123456 that payFromBalance types.
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "123456", "123456");
        // The cart lines from the shop go into the confirm intent as the goods to settle.
        ArrayList<ProductVO> goods = (ArrayList<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData();

        final OrderConfirmActivity confirm = AppHost.launch(OrderConfirmActivity.class,
                new Intent().putExtra("buynow", "0").putExtra("goods", goods)).get();
        final TextView payAmount = (TextView) confirm.findViewById(R.id.tv_pay_amount);
        // The amount text stays empty until filled in, so its length shows that the figures are
        // in.
        AppHost.runUntil(() -> payAmount.getText().length() > 0);
        // 89, free of freight from 69 on
        assertEquals("实付款：¥89.00", payAmount.getText().toString());
        confirm.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(confirm) != null);
        Intent payIntent = AppHost.nextStarted(confirm);
        assertEquals(PayModeActivity.class.getName(), payIntent.getComponent().getClassName());

        // payFromBalance clears pay's started record before tapping, so nextStarted below sees
        // only the intent that paying started.
        PayModeActivity pay = AppHost.payFromBalance(payIntent);
        // the card pay is offered beside the others, with no stray hint
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_reachlift).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tv_pay_hint_text).getVisibility());
        assertEquals(SuccessPayActivity.class.getName(), AppHost.nextStarted(pay).getComponent().getClassName());
        // The success intent carries the balance payment mode, and the launched screen's info line
        // must name the balance.
        assertEquals("ACCOUNTBALANCE", AppHost.nextStarted(pay).getStringExtra("payMode"));
        SuccessPayActivity success = AppHost.launch(SuccessPayActivity.class, AppHost.nextStarted(pay)).get();
        assertTrue(((TextView) success.findViewById(R.id.tv_pay_info)).getText().toString().contains("支付方式：余额"));
        MemberVO paid = (MemberVO) action.member(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), "", "", "")
                .getResultData();
        // Reading the member again from the shop shows the balance left after the 89.00 order,
        // expected at 11.00.
        assertEquals(11.0, paid.getAmount(), 0.001);
    }

    /** The screen the activity started last, launched and left to load. */
    private static <T extends Activity> T open(Class<T> type, Activity from) throws Exception {
        // Takes the next started intent off the queue, so successive calls move on through the
        // screens confirm started.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails at once if a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppHost.launch(type, intent).get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkoutTakesTheAddressPickedInTheListAndTheChosenCoupon() throws Exception {
        AccountAction action = new AccountAction();
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p03", "p03-k1", "1", "0");
        // Claims a coupon by its code for this member; it is the coupon later offered on the
        // select screen.
        action.receiveFavourableByCDKey(Constant.URL_KEY, Constant.URL_TOKEN, "WELCOME5", member.getId());
        // checkout returns only once the amount, the closed dialog and the goods rows are in, so
        // the amount can be read at once.
        final OrderConfirmActivity confirm = checkout(action);
        final TextView payAmount = (TextView) confirm.findViewById(R.id.tv_pay_amount);
        // 49 and freight 8 below 69
        assertEquals("实付款：¥57.00", payAmount.getText().toString());

        // no address yet: the list opens as a picker, the member adds one there and picks it
        confirm.findViewById(R.id.tv_address).performClick();
        // The address is added on the shop after the tap but before the list screen is launched,
        // so the list's load sees it.
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "李四", member.getId(), "13800000000", "上海市", "上海市",
                "浦东新区", "世纪大道2号", "", "", "0");
        final ReceivingAddressActivity list = open(ReceivingAddressActivity.class, confirm);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.my_list);
        // One row is expected, since this is the only address the member has.
        AppHost.runUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Picking a row in picker mode sets RESULT_OK on the list screen.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(list).getResultCode());
        // Screens here are built separately, so the list's result is handed to confirm by hand,
        // with the list's own starting intent as the request.
        Shadows.shadowOf(confirm).receiveResult(list.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        assertTrue(((TextView) confirm.findViewById(R.id.tv_address)).getText().toString().startsWith("李四"));

        confirm.findViewById(R.id.tv_coupon).performClick();
        final SelectActivity select = open(SelectActivity.class, confirm);
        final RecyclerView coupons = (RecyclerView) select.findViewById(R.id.rcv_postfree);
        AppHost.runUntil(() -> coupons.getChildCount() == 1);
        // Ticks the one coupon row; confirm then returns the choice.
        coupons.getChildAt(0).findViewById(R.id.rl_checked_status).performClick();
        select.findViewById(R.id.confirm_btn).performClick();
        Shadows.shadowOf(confirm).receiveResult(select.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        // 57.00 less the coupon's 5.00 gives 52.00; the wait lets the recalculation land.
        AppHost.runUntil(() -> "实付款：¥52.00".contentEquals(payAmount.getText()));

        // a company's paper invoice: its title and taxpayer number reach the shop with the order
        confirm.findViewById(R.id.tv_invoice).performClick();
        final InvoiceActivity invoice = open(InvoiceActivity.class, confirm);
        // Turns invoicing on, then picks the second type, a company title and the fourth contents
        // option.
        invoice.findViewById(R.id.swicth).performClick();
        invoice.findViewById(R.id.invoicetype_rb2).performClick();
        invoice.findViewById(R.id.title_rb2).performClick();
        ((EditText) invoice.findViewById(R.id.edit_txt)).setText("北京一家家居有限公司");
        ((EditText) invoice.findViewById(R.id.invoice_tax_txt)).setText("91110105MA01ABCD2X");
        invoice.findViewById(R.id.content_rb4).performClick();
        invoice.findViewById(R.id.confirm_btn).performClick();
        Shadows.shadowOf(confirm).receiveResult(invoice.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(invoice).getResultIntent());
        // The invoice line shows the company title typed above.
        assertEquals("发票：北京一家家居有限公司", ((TextView) confirm.findViewById(R.id.tv_invoice)).getText().toString());

        confirm.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(confirm) != null);
        // The pay intent carries the amount after the coupon, 52.00.
        assertEquals("52.00", AppHost.nextStarted(confirm).getStringExtra("payAmount"));
        // The shop keeps invoice fields per order number, so reading them proves they were sent
        // with the order. Type 0, company flag 1 and the contents match the radio buttons picked
        // above.
        Map<String, String> kept = AppHost.shop().invoice(AppHost.nextStarted(confirm).getStringExtra("orderNo"));
        assertEquals("0", kept.get("invoiceType"));
        assertEquals("1", kept.get("isCompany"));
        assertEquals("北京一家家居有限公司", kept.get("invoiceTitle"));
        assertEquals("91110105MA01ABCD2X", kept.get("businessTax"));
        assertEquals("家用电器", kept.get("invoiceContents"));
    }

    @Test
    public void checkoutPaysFromTheBalanceAndBuysWithPoints() throws Exception {
        AccountAction action = new AccountAction();
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "张三", member.getId(), "13800000000", "北京市", "北京市",
                "朝阳区", "建国路1号", "", "", "1");
        // A second card top-up; the checks below expect a balance of 120, which the 89 order
        // brings down to 31.
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, "CARD120", "1212", member.getId());
        // Refreshes the app's current member from the shop so the confirm screen sees the new
        // balance.
        MyApplication.setCurrentMember(null, (MemberVO) action.member(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getName(), "", "", "").getResultData());
        // 89 from the balance of 120 at checkout: paid, and 89 points earned
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p05", "p05-k1", "1", "0");
        final OrderConfirmActivity first = checkout(action);
        ((CheckBox) first.findViewById(R.id.cb_balance)).setChecked(true);
        assertEquals("实付款：¥0.00", ((TextView) first.findViewById(R.id.tv_pay_amount)).getText().toString());
        first.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(first) != null);
        // With nothing left to pay, submit goes straight to the success screen and skips the pay
        // screen.
        assertEquals(SuccessPayActivity.class.getName(), AppHost.nextStarted(first).getComponent().getClassName());

        // p18 for 15 and 150 of the 189 points: the box starts unticked, ticking takes 1.50 off
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p18", "p18-k1", "1", "0");
        final OrderConfirmActivity second = checkout(action);
        final TextView payAmount = (TextView) second.findViewById(R.id.tv_pay_amount);
        // 23.00 is 15 plus the 8 freight below 69, so only p18 is expected in this cart.
        assertEquals("实付款：¥23.00", payAmount.getText().toString());
        CheckBox points = (CheckBox) second.findViewById(R.id.integralCheckBox);
        assertEquals(false, points.isChecked());
        // 150 points come off as 1.50, taking 23.00 to 21.50, that is 100 points per yuan.
        points.performClick();
        AppHost.runUntil(() -> "实付款：¥21.50".contentEquals(payAmount.getText()));
        assertTrue(((CheckBox) second.findViewById(R.id.integralCheckBox)).isChecked());
        // the started screens are one record for all activities: clear it
        while (Shadows.shadowOf(second).getNextStartedActivity() != null) {
            continue;
        }
        second.findViewById(R.id.btn_submit).performClick();
        AppHost.runUntil(() -> AppHost.nextStarted(second) != null);
        // With 21.50 still due and the balance box left unticked, submit starts the pay screen.
        assertEquals(PayModeActivity.class.getName(), AppHost.nextStarted(second).getComponent().getClassName());
        MemberVO after = (MemberVO) action.member(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), "", "", "")
                .getResultData();
        // 189 points less the 150 spent leaves 39.
        assertEquals(39, after.getIntegrate());
        // 120 less the first order's 89 leaves 31; the second order is not paid yet.
        assertEquals(31.0, after.getAmount(), 0.001);
    }

    /** The confirm screen for the whole cart, once it shows the shop's amounts. */
    @SuppressWarnings("unchecked")
    private OrderConfirmActivity checkout(AccountAction action) throws Exception {
        // Reads the cart from the shop on each call, so a second checkout sees the cart as it
        // stands after the first order.
        ArrayList<ProductVO> goods = (ArrayList<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData();
        final OrderConfirmActivity confirm = AppHost.launch(OrderConfirmActivity.class,
                new Intent().putExtra("buynow", "0").putExtra("goods", goods)).get();
        // All three conditions are needed: the amount text, the last loading dialog closed and
        // goods rows laid out. Callers can then read figures and tick boxes at once.
        AppHost.runUntil(() -> ((TextView) confirm.findViewById(R.id.tv_pay_amount)).getText().length() > 0
                && !ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) confirm.findViewById(R.id.lv_goods)).getChildCount() > 0);
        return confirm;
    }

    @Test
    public void aPayPasswordOfFiveCharactersIsSet() throws Exception {
        ChangePayPassWordActivityTwo screen = AppHost.launch(ChangePayPassWordActivityTwo.class,
                new Intent().putExtra("jumpPath", 0)).get();
        ((EditText) screen.findViewById(R.id.et_password)).setText("24680");
        ((EditText) screen.findViewById(R.id.et_verification)).setText("24680");
        // A five-character password typed twice is accepted, as the success toast shows.
        screen.findViewById(R.id.btn_confirm).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
    }
}
