/*
 * Builds a text summary of a finished payment from the launching intent's extras and sets it on
 * tv_pay_info: order number, pay-mode word, one line per product and a gift line. Every extra is
 * optional, and a missing one just drops its line. Both buttons share onClick, which opens either
 * the order list or the main screen and then finishes this page.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PromotionVO;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;

/**
 * 支付完成：订单号、支付方式、所购商品与赠品，去看订单或继续购物
 */
public class SuccessPayActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_pay);
		((ViewTitle) findViewById(R.id.view_title)).setTitle("支付成功");
		Intent intent = getIntent();
		StringBuilder info = new StringBuilder();
		// Each line ends in '\n' and the trailing one is removed by trim() below; e.g. orderNo
		// "A1" and one product "Tea" with quantity 2 yields two lines, "订单号：A1" then "Tea x2".
		if (intent.getStringExtra("orderNo") != null) {
			info.append("订单号：").append(intent.getStringExtra("orderNo")).append('\n');
		}
		if (intent.getStringExtra("payMode") != null) {
			info.append("支付方式：").append(MyOrderDetailActivity.payModeWord(intent.getStringExtra("payMode"))).append('\n');
		}
		// The cast is unchecked, so a list holding something other than ProductVO would fail only
		// when the loop reads an element.
		@SuppressWarnings("unchecked")
		ArrayList<ProductVO> goods = (ArrayList<ProductVO>) intent.getSerializableExtra("goods");
		if (goods != null) {
			for (ProductVO product : goods) {
				info.append(product.getName()).append(" x").append(product.getQuantity()).append('\n');
			}
		}
		PromotionVO promotion = (PromotionVO) intent.getSerializableExtra("promotionVO");
		// The gift line needs both a promotion object and a non-null product name; a promotion
		// without a name adds nothing.
		if (promotion != null && promotion.getPromotionProductName() != null) {
			info.append("赠品：").append(promotion.getPromotionProductName()).append(" x")
					.append(promotion.getPromotionQuantity()).append('\n');
		}
		((TextView) findViewById(R.id.tv_pay_info)).setText(info.toString().trim());
		View orderButton = findViewById(R.id.btn_see_order);
		// Callers that are already showing order details pass detailGone=true to hide this button.
		orderButton.setVisibility(intent.getBooleanExtra("detailGone", false) ? View.GONE : View.VISIBLE);
		orderButton.setOnClickListener(this);
		findViewById(R.id.btn_go_shopping).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other click, which can only be btn_go_shopping, opens MainActivity at fragment index
		// 0.
		if (v.getId() == R.id.btn_see_order) {
			startActivity(new Intent(this, AC_MyOrderList.class).putExtra("type", 0));
		} else {
			startActivity(new Intent(this, MainActivity.class).putExtra("fragment_index", 0));
		}
		// Finishing in both branches means pressing back from the next screen does not return to
		// this success page.
		finish();
	}
}
