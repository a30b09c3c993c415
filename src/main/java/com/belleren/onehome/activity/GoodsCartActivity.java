/*
 * Shows ShoppingCartFragment.newInstance(1) in the container. It is added only when
 * savedInstanceState is null, so a recreated activity keeps the restored fragment instead of
 * adding a second one.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;

import com.android.firsthome.R;
import com.belleren.onehome.fragment.ShoppingCartFragment;

/**
 * 单独打开的购物车：承载 ShoppingCartFragment，显示返回键
 */
public class GoodsCartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_cart);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, ShoppingCartFragment.newInstance(1)).commit();
		}
	}
}
