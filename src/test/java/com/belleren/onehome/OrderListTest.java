/*
 * Robolectric tests that drive a logged-in member's order list, order detail, logistics and pay
 * screens, then check the outcome through toasts, screen views, direct AccountAction calls or the
 * app's analytics database. Before each test, setUp calls AppHost.shop(), logs in a member with a
 * new mobile and places one order, so every test starts with that order as the newest in the
 * member's list. Screens load after launch, so each step waits with AppHost.runUntil for a
 * condition before it clicks or asserts. Started activities are taken from the recorded intents
 * and launched by the test itself.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.LogisticsActivity;
import com.belleren.onehome.activity.MyOrderDetailActivity;
import com.belleren.onehome.activity.PayModeActivity;
import com.belleren.onehome.activity.PhoneActivity;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.ProductVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import symeto.appdataanalysis.db.AppDataDatabase;
import symeto.appdataanalysis.entity.AppDataCollector;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Calls the backend directly, both to put orders and balances into the state a test needs and
     * to read back what a UI action changed.
     */
    private final AccountAction action = new AccountAction();
    /**
     * The member logged in by setUp; its id and name scope the backend calls in every test.
     */
    private MemberVO member;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        member = AppHost.loggedIn(AppHost.newMobile());
        AppHost.placeOrder(member);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unpaidOrderIsCancelledFromTheList() throws Exception {
        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 1)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        // Rows arrive after the screen is shown, so the first row is fetched only once the adapter
        // exists and holds at least one item.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppHost.row(list, 0).findViewById(R.id.tv_cancel_order).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling asks first; the positive button of the confirmation dialog is what carries
        // the cancellation on.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The newest order is read back from the backend rather than from the row, so the
        // assertion checks the stored state and not just a label.
        OrderListVO order = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0);
        assertEquals("CANCELED", order.getTradeStatus());

        // no returns yet: the returns tab shows the empty view
        orders.findViewById(R.id.tuikuan_text).performClick();
        // Waiting also for the latest dialog to close means the empty view is read after the
        // returns tab has finished loading, not while it is still pending.
        AppHost.runUntil(() -> orders.findViewById(R.id.lv_return).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.sv_empty).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletingTheOlderOfTwoCancelledOrdersIsRecordedForThatOrder() throws Exception {
        // With setUp's order this makes two, so a row 1 exists for the delete below.
        AppHost.placeOrder(member);
        // the newest order first: row 1 is the older one
        List<OrderListVO> placed = (List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId(), "10", "1", "").getResultData();
        // Both orders are cancelled through the backend, so their rows show deletion on the same
        // tv_cancel_order button that cancels an unpaid order.
        for (OrderListVO order : placed) {
            action.cancelOrder(Constant.URL_KEY, Constant.URL_TOKEN, order.getOrderNo());
        }
        AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 0)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        TextView delete = (TextView) AppHost.row(list, 1).findViewById(R.id.tv_cancel_order);
        // The label proves row 1 is in the cancelled state before it is tapped.
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // the app's analytics database, opened once a process (here by an earlier test, maybe)
        Field database = AppDataCollector.class.getDeclaredField("database");
        database.setAccessible(true);
        // Newest record first, so moveToNext lands on the delete just made even if earlier tests
        // wrote records of the same type to this shared database.
        Cursor cursor = ((AppDataDatabase) database.get(null)).getReadableDatabase().rawQuery("SELECT delorDerpayOrderId FROM "
                + AppDataDatabase.TABLE + " WHERE type = ? ORDER BY _id DESC",
                new String[] {String.valueOf(AppDataCollector.TYPE_DEL_ORDER_PAY)});
        try {
            assertTrue(cursor.moveToNext());
            // placed.get(1) is the older order, the one shown in row 1, so the record must carry
            // its id and not the newest order's.
            assertEquals(placed.get(1).getOrderId(), cursor.getString(0));
        } finally {
            // Closed in finally so a failed assertion does not leave the cursor open.
            cursor.close();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderDetailShowsEveryLineOfTheOrder() throws Exception {
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p03", "p03-k1", "1", "0");
        action.addToCart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "p08", "p08-k1", "2", "0");
        // Cart line ids are joined with commas, a comma added only before the second and later
        // ids; lines a and b give "a,b".
        StringBuilder lines = new StringBuilder();
        for (ProductVO line : (List<ProductVO>) action.cart(Constant.URL_KEY, Constant.URL_TOKEN, member.getId()).getResultData()) {
            lines.append(lines.length() == 0 ? "" : ",").append(line.getId());
        }
        // The order is sent to the member's first saved address.
        String address = ((List<AddressVO>) action.myAddress(Constant.URL_KEY, Constant.URL_TOKEN, member.getId())
                .getResultData()).get(0).getId();
        // Submits the joined lines as one order, which becomes the newest in the list and so is
        // get(0) below.
        action.orderSubmit(Constant.URL_KEY, Constant.URL_TOKEN, address, lines.toString(), "", "0", "0", "", "", "",
                member.getId(), "", "", "", "0", false, "0", "", "", "0", "");
        // the newest order first
        List<OrderListVO> all = (List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData();
        MyOrderDetailActivity detail = AppHost.launch(MyOrderDetailActivity.class,
                new Intent().putExtra("orderItem", all.get(0))).get();
        ListView goods = (ListView) detail.findViewById(R.id.list_view);
        // getCount checks the adapter holds both lines, getChildCount that both rows were actually
        // laid out as views.
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals(2, goods.getChildCount());
        assertEquals("挂耳咖啡", ((TextView) goods.getChildAt(1).findViewById(R.id.good_name_txt)).getText().toString());
    }

    /** The member's order, paid from the balance. */
    @SuppressWarnings("unchecked")
    private OrderListVO paidOrder(String card, String password) throws Exception {
        // Recharges with the given card, sets the pay password to "123456" and pays the newest
        // order from the balance with it; the order is then fetched again so the returned copy
        // carries its state after payment, not the state read before it.
        action.rechargeCard(Constant.URL_KEY, Constant.URL_TOKEN, card, password, member.getId());
        action.updatePayPwd(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), "123456", "123456");
        String orderNo = ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0).getOrderNo();
        // The order number was looked up first because the payment is made by number, with the
        // password set just above.
        action.getPayMsg(Constant.URL_KEY, Constant.URL_TOKEN, "", orderNo, "1", member.getId(), "123456");
        return ((List<OrderListVO>) action.orderList(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
                "10", "1", "").getResultData()).get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void paidOrderDetailShowsItsStateAndPaymentAndIsRefundedToTheBalance() throws Exception {
        final MyOrderDetailActivity detail = AppHost.launch(MyOrderDetailActivity.class,
                new Intent().putExtra("orderItem", paidOrder("CARD150", "1515"))).get();
        // The status text fills in after launch, so the other fields are read only once "待发货" is
        // shown.
        AppHost.runUntil(() -> "待发货".contentEquals(((TextView) detail.findViewById(R.id.tv_status)).getText()));
        assertEquals("余额", ((TextView) detail.findViewById(R.id.paymode_txt)).getText().toString());
        // no coupon and no points were used
        assertEquals(View.GONE, detail.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_integral).getVisibility());
        assertEquals("申请退款", ((TextView) detail.findViewById(R.id.left_btn)).getText().toString());
        // For a paid order the left button reads "申请退款" and asks for confirmation before applying.
        detail.findViewById(R.id.left_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refund may complete later, so the backend is polled until the newest order reads
        // REFUNDED.
        AppHost.runUntil(() -> "REFUNDED".equals(((List<OrderListVO>) action.orderList(Constant.URL_KEY,
                Constant.URL_TOKEN, member.getId(), "10", "1", "").getResultData()).get(0).getTradeStatus()));
        // The member is fetched again by name so the balance asserted is the one stored after the
        // refund.
        MemberVO refunded = (MemberVO) action.member(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), "", "", "")
                .getResultData();
        assertEquals(150.0, refunded.getAmount(), 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shippedOrderShowsItsLogistics() throws Exception {
        // The paid order is shipped on the shop side before the list opens, so its first row
        // offers tv_see_post.
        AppHost.shop().ship(paidOrder("CARD160", "1616").getOrderNo());
        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 2)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppHost.row(list, 0).findViewById(R.id.tv_see_post).performClick();
        // The tap only records an intent; the test waits for it and launches LogisticsActivity
        // with it, since Robolectric does not start recorded activities.
        AppHost.runUntil(() -> AppHost.nextStarted(orders) != null);
        LogisticsActivity logistics = AppHost.launch(LogisticsActivity.class, AppHost.nextStarted(orders)).get();
        assertEquals("在途中", ((TextView) logistics.findViewById(R.id.wuliiu_text)).getText().toString());
    }
    @Test
    public void payScreenSendsAMemberWithoutAPhoneToBindOne() throws Exception {
        // Unbinding needs an SMS code: one is requested for the member's mobile and the code the
        // shop recorded as sent is passed to unbundMobile.
        action.sendSms(Constant.URL_KEY, Constant.URL_TOKEN, member.getMobile(), "updatemobile");
        action.unbundMobile(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), AppHost.shop().sentSms(member.getMobile()));
        // The member is fetched again and made current, so the app works with a member that has no
        // mobile.
        MyApplication.setCurrentMember(RuntimeEnvironment.getApplication(), (MemberVO) action.member(Constant.URL_KEY,
                Constant.URL_TOKEN, member.getName(), "", "", "").getResultData());
        final AC_MyOrderList orders = AppHost.launch(AC_MyOrderList.class, new Intent().putExtra("type", 1)).get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rcv_order);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppHost.row(list, 0).findViewById(R.id.tv_to_pay).performClick();
        // The pay screen is launched from the intent the order list recorded for tv_to_pay.
        final PayModeActivity pay = AppHost.launch(PayModeActivity.class, Shadows.shadowOf(orders).getNextStartedActivity()).get();
        // Waits until the available balance is shown and the last dialog has closed before
        // choosing the balance.
        AppHost.runUntil(() -> ((TextView) pay.findViewById(R.id.price_text)).getText().toString().startsWith("可用余额")
                && !ShadowDialog.getLatestDialog().isShowing());
        pay.findViewById(R.id.balacnce_layout).performClick();
        pay.findViewById(R.id.sure_btn).performClick();
        // Paying from the balance with no phone brings up a dialog whose positive button starts
        // the bind screen.
        AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent bind = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), bind.getComponent().getClassName());
        // the member has no phone to unbind: the screen asks for a new one
        PhoneActivity phone = AppHost.launch(PhoneActivity.class, bind).get();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.btn_bind).getVisibility());
    }
}
