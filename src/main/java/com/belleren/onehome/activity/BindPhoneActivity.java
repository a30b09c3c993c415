/*
 * Runs PhoneActivity's flow but starts it at the fragment_change_phone_2 layout.
 */
package com.belleren.onehome.activity;

import com.android.firsthome.R;

/**
 * 绑定手机号（还没有手机号的会员）：直接从绑定新手机这一步开始
 */
public class BindPhoneActivity extends PhoneActivity {

	@Override
	protected int getFirstStep() {
		return R.layout.fragment_change_phone_2;
	}
}
