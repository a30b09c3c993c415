/*
 * The flow starts by loading the member's addresses. It picks one, then asks OrderBefore to price
 * the order. Each reply fills order, the goods list and the amounts. Changing the address, coupon
 * or integral items calls OrderBefore again. The invoice choice and the balance box are only
 * stored or redrawn, and are read at submit. After OrderSubmit, SuccessPayActivity opens if the
 * balance covers the whole amount, otherwise PayModeActivity opens for the rest.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsOrderConfirmAdapter;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 确认订单。"buynow" 为 "1" 时结算立即购买生成的购物车项（"cartItemId"），为 "0" 时结算购物车中
 * 选中的商品（"goods"）。收货地址（ReceivingAddressActivity）、优惠券（SelectActivity）、积分抵扣
 * 与发票（InvoiceActivity）改变时，从 OrderBefore 重新取金额；提交订单后去 PayModeActivity 支付，
 * 并以结果码 1024 告诉购物车刷新。
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, Handler.Callback,
		GoodsOrderConfirmAdapter.OrderConfirmIntegralCallBack {

	private static final int REQUEST_ADDRESS = 1;
	private static final int REQUEST_COUPON = 2;
	private static final int REQUEST_INVOICE = 3;
	public static final int RESULT_ORDERED = 1024;

	private Handler mHandler;
	private MemberVO member;
	/**
	 * Comma-joined cart item ids. They are fixed in onCreate and sent with every OrderBefore and
	 * OrderSubmit call.
	 */
	private String cartItemIds;
	private AddressVO address;
	private CouponVO coupon;
	private OrderVO order;
	/**
	 * Insertion-ordered, so a product ticked twice is kept once, and join sends the ids in the
	 * order they were ticked.
	 */
	private final Set<String> integralItemIds = new LinkedHashSet<String>();
	/**
	 * The invoice choice is held as extras. It starts at needInvoice 0, so an order placed without
	 * visiting InvoiceActivity asks for no invoice. It is handed back to InvoiceActivity as the
	 * starting values.
	 */
	private Intent invoice = new Intent().putExtra("needInvoice", 0);
	private final ArrayList<ProductVO> items = new ArrayList<ProductVO>();

	private TextView addressText, couponText, invoiceText, amountText, payAmountText;
	private CheckBox balanceCheckBox;
	private EditText remarkEditText;
	private GoodsOrderConfirmAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		mHandler = new Handler(this);
		member = MyApplication.getCurrentMember();
		// Finishing here stops the code below from running with a null member.
		if (member == null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
			finish();
			return;
		}
		((ViewTitle) findViewById(R.id.view_title)).setTitle("确认订单");
		addressText = (TextView) findViewById(R.id.tv_address);
		couponText = (TextView) findViewById(R.id.tv_coupon);
		invoiceText = (TextView) findViewById(R.id.tv_invoice);
		amountText = (TextView) findViewById(R.id.tv_amount);
		payAmountText = (TextView) findViewById(R.id.tv_pay_amount);
		balanceCheckBox = (CheckBox) findViewById(R.id.cb_balance);
		remarkEditText = (EditText) findViewById(R.id.et_remark);
		adapter = new GoodsOrderConfirmAdapter(this, items);
		adapter.setConfirmIntegralCallBack(this);
		((ListView) findViewById(R.id.lv_goods)).setAdapter(adapter);
		addressText.setOnClickListener(this);
		couponText.setOnClickListener(this);
		invoiceText.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// The available balance is read once, from the member at page open.
		balanceCheckBox.setText("使用余额（可用 ¥" + member.getAvailableBalance() + "）");
		balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking the box only redraws the amounts; the balance share is computed locally
				// by balanceUsed, with no server call.
				showAmounts();
			}
		});

		if ("1".equals(getIntent().getStringExtra("buynow"))) {
			cartItemIds = getIntent().getStringExtra("cartItemId");
		} else {
			@SuppressWarnings("unchecked")
			List<ProductVO> goods = (List<ProductVO>) getIntent().getSerializableExtra("goods");
			StringBuilder ids = new StringBuilder();
			// Each item's id, comma-joined: ids 11 and 12 give "11,12".
			for (ProductVO product : goods) {
				ids.append(ids.length() > 0 ? "," : "").append(product.getId());
			}
			cartItemIds = ids.toString();
		}
		// The first request fetches addresses. Its reply picks one and then triggers the first
		// OrderBefore.
		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), mHandler, R.id.thread_tag_myaddress)
				.setIsShowLoading(this, true).execute();
	}

	/** 按当前地址、优惠券与积分选择重新计算订单 */
	private void loadOrderBefore() {
		// No coupon or no address is sent as an empty string. The integral ids go comma-joined.
		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, cartItemIds, member.getId(), "",
				coupon == null ? "" : coupon.getId(), "", address == null ? "" : address.getId(), join(integralItemIds),
				mHandler, R.id.thread_tag_orderbefore).setIsShowLoading(this, true).execute();
	}

	@Override
	public void integralNotification(boolean isSelect, String productId) {
		// Each tick or untick prices the order again, so the shown amounts always come from the
		// server.
		if (isSelect) {
			integralItemIds.add(productId);
		} else {
			integralItemIds.remove(productId);
		}
		loadOrderBefore();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_address) {
			// the list picks an address only when it is given one; with none yet, an empty one
			AddressVO current = address;
			if (current == null) {
				current = new AddressVO();
				current.setId("");
			}
			startActivityForResult(new Intent(this, ReceivingAddressActivity.class).putExtra("current_address", current),
					REQUEST_ADDRESS);
		} else if (id == R.id.tv_coupon) {
			// Coupons can be chosen only after the first OrderBefore reply, because both lists
			// come from order. Before that, the tap does nothing.
			if (order != null) {
				startActivityForResult(new Intent(this, SelectActivity.class).putExtra("title", "优惠券")
						.putExtra("couponVO", order.getCouponsList()).putExtra("unCouponVO", order.forbiddenCouponsList),
						REQUEST_COUPON);
			}
		} else if (id == R.id.tv_invoice) {
			startActivityForResult(new Intent(this, InvoiceActivity.class).putExtras(invoice), REQUEST_INVOICE);
		} else if (id == R.id.btn_submit) {
			submit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled return, or one without data, changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_ADDRESS) {
			AddressVO chosen = (AddressVO) data.getSerializableExtra("address");
			if (chosen == null || StringUtil.isEmpty(chosen.getId())) {
				// none picked: take the member's addresses again, an address just added among them
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), mHandler, R.id.thread_tag_myaddress)
						.setIsShowLoading(this, true).execute();
				return;
			}
			address = chosen;
			showAddress();
			loadOrderBefore();
		} else if (requestCode == REQUEST_COUPON) {
			// A missing couponVO extra gives null, which clears the coupon for the next
			// OrderBefore.
			coupon = (CouponVO) data.getSerializableExtra("couponVO");
			loadOrderBefore();
		} else if (requestCode == REQUEST_INVOICE) {
			// The returned Intent is kept whole: submit reads its extras, and the next visit to
			// InvoiceActivity starts from it.
			invoice = data;
			// needInvoice 1 with title type "1" shows the title, with any other type it shows 个人,
			// and any other needInvoice shows 不开发票.
			invoiceText.setText(data.getIntExtra("needInvoice", 0) == 1 ? "发票：" + ("1".equals(data.getStringExtra("invoiceTitleType"))
					? data.getStringExtra("invoiceTitle") : "个人") : "发票：不开发票");
		}
	}

	private void submit() {
		// Nothing is sent until the first OrderBefore reply has set order.
		if (order == null) {
			return;
		}
		if (address == null) {
			ToastUtils.show(this, "请选择收货地址");
			return;
		}
		// Title type "1" gives "1". Anything else, including a missing extra, gives "0".
		String isCompany = "1".equals(invoice.getStringExtra("invoiceTitleType")) ? "1" : "0";
		// The amount sent is the full pay amount before any balance deduction, formatted by
		// StringUtil.roundOff. Balance use is sent separately as the "1"/"0" flag.
		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, address.getId(), cartItemIds,
				coupon == null ? "" : coupon.getId(), "", String.valueOf(invoice.getIntExtra("needInvoice", 0)),
				invoice.getStringExtra("invoiceContents"), invoice.getStringExtra("invoiceType"),
				invoice.getStringExtra("invoiceTitle"), member.getId(), StringUtil.roundOff(order.getPayAmount()), "",
				remarkEditText.getText().toString(), balanceCheckBox.isChecked() ? "1" : "0", isCompany,
				invoice.getStringExtra("email"), invoice.getStringExtra("mobile"), join(integralItemIds),
				invoice.getStringExtra("businessTax"), mHandler, R.id.thread_tag_ordersubmit).setIsShowLoading(this, true)
				.execute();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		// A failure in any of the three calls is shown as a toast and leaves the current state as
		// it was.
		if (resultVO.getCode() != Constant.CODE_SUCCESS) {
			ToastUtils.show(this, resultVO.getCode() == Constant.CODE_ABNORMAL ? getString(R.string.network_error)
					: resultVO.getMessage());
			return true;
		}
		if (msg.what == R.id.thread_tag_myaddress) {
			for (AddressVO candidate : (List<AddressVO>) resultVO.getResultData()) {
				// With no address yet, the first one is taken, and any default then overrides it.
				// With several defaults, the last one wins. An address already chosen is replaced
				// only by a default. For [A, B default, C] the result is B. An empty list leaves
				// address null.
				if (address == null || candidate.getIsDefault() == 1) {
					address = candidate;
				}
			}
			showAddress();
			// OrderBefore runs even when address is still null; submit is what insists on an
			// address.
			loadOrderBefore();
		} else if (msg.what == R.id.thread_tag_orderbefore) {
			order = (OrderVO) resultVO.getResultData();
			// The list is refilled in place because the adapter holds this same list object.
			items.clear();
			items.addAll(order.getShoppingItemList());
			adapter.notifyDataSetChanged();
			couponText.setText(coupon == null ? "优惠券：" + order.getCouponsList().size() + "张可用"
					: "优惠券：" + coupon.getTitle());
			showAmounts();
		} else if (msg.what == R.id.thread_tag_ordersubmit) {
			// The same list the adapter shows is stored on the application and passed in the
			// intents below.
			MyApplication.getInstance().buyedProducts = items;
			setResult(RESULT_ORDERED);
			// The rest left after the balance: with 100 to pay and 30 of balance, 70 goes to
			// PayModeActivity. With 120 of balance, balanceUsed is 100 and the rest is 0.
			double rest = order.getPayAmount() - balanceUsed();
			if (rest <= 0) {
				// the balance paid it all
				startActivity(new Intent(this, SuccessPayActivity.class).putExtra("orderNo", resultVO.getOrderNo())
						.putExtra("payMode", "ACCOUNTBALANCE").putExtra("goods", items));
			} else {
				startActivity(new Intent(this, PayModeActivity.class).putExtra("isFromOrderList", true)
						.putExtra("orderNo", resultVO.getOrderNo()).putExtra("payAmount", StringUtil.roundOff(rest))
						.putExtra("datas", items));
			}
			// Finishing after starting the next page means back does not return to this
			// confirmation.
			finish();
		}
		return true;
	}

	private void showAddress() {
		addressText.setText(address == null ? "请添加收货地址"
				: address.getContact() + "  " + address.getMobile() + "\n" + address.getProvince() + address.getCity()
						+ address.getRegion() + address.getAddress());
	}

	private void showAmounts() {
		if (order == null) {
			return;
		}
		// The balance part is shown only when the box is ticked and the amount is above zero.
		amountText.setText("商品金额 ¥" + StringUtil.roundOff(order.getSumAmount()) + "   运费 ¥"
				+ StringUtil.roundOff(order.getFreight()) + "   优惠 -¥" + StringUtil.roundOff(order.getCouponsAmount())
				+ (balanceUsed() > 0 ? "   余额 -¥" + StringUtil.roundOff(balanceUsed()) : ""));
		payAmountText.setText("实付款：¥" + StringUtil.roundOff(order.getPayAmount() - balanceUsed()));
	}

	/** With 使用余额 ticked, the available balance pays as much of the order as it covers, as the shop takes it. */
	private double balanceUsed() {
		// The min caps the balance at the pay amount: with 80 to pay, a balance of 50 uses 50 and
		// a balance of 200 uses 80.
		return balanceCheckBox.isChecked() ? Math.min(order.getPayAmount(), Utils.parseDouble(member.getAvailableBalance())) : 0;
	}

	/**
	 * An empty set gives an empty string, and one id gives that id with no comma.
	 */
	private static String join(Set<String> ids) {
		StringBuilder builder = new StringBuilder();
		for (String id : ids) {
			builder.append(builder.length() > 0 ? "," : "").append(id);
		}
		return builder.toString();
	}
}
