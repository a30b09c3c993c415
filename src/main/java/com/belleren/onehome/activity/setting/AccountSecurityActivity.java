/*
 * Shows the signed-in member's account security screen: the bound phone number with its middle
 * digits masked, plus rows for the pay and login passwords. onCreate builds the views and renders
 * the phone number. onResume renders it again and starts an AccountAsyncTask, whose result comes
 * back through mHandler to handleMessage and sets the pay-password label. The two password rows
 * open ChangePayPasswordActivity only when a mobile is bound; otherwise they re-enable the phone
 * row and show a toast. The phone row opens BindPhoneActivity.
 */
package com.belleren.onehome.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.BindPhoneActivity;
import com.belleren.onehome.activity.ChangePayPasswordActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private ViewTitle viewTitle;
	private RelativeLayout settingPhoneLayout;
	private TextView mPhone;
	private TextView phoneUnbound;
	private ImageView mArrow1;

	private TextView payPasswordStatus;

	/**
	 * Created in onCreate with this activity as its callback, so async task results are delivered
	 * to handleMessage.
	 */
	private Handler mHandler;
	private TextView loginPasswordStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		// Must be set before getPayPasswordStatus runs, because the task is handed mHandler to
		// report back on.
		mHandler = new Handler(this);
		initView();
		updateView();
	}

	private void initView() {
		viewTitle = (ViewTitle) findViewById(R.id.view_title);
		phoneUnbound = (TextView) findViewById(R.id.tv_phone_unbound);
		settingPhoneLayout = (RelativeLayout) findViewById(R.id.rl_setting_phone);
		mPhone = (TextView) findViewById(R.id.tv_phone);
		mArrow1 = (ImageView) findViewById(R.id.arrow1);

		payPasswordStatus = (TextView) findViewById(R.id.tv_pay_password_unbound);
		loginPasswordStatus = (TextView) findViewById(R.id.tv_login_password_unbound);

		viewTitle.setTitle("账户安全管理");
		viewTitle.hideRight();
		viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		findViewById(R.id.rl_pay_password).setOnClickListener(this);
		findViewById(R.id.rl_login_password).setOnClickListener(this);
		settingPhoneLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a pay password set in ChangePayPasswordActivity is reflected
		// when the user returns here.
		getPayPasswordStatus();
		updateView();
	}

	/**
	 * Queries the pay-password state for the current member and shows a loading indicator
	 * meanwhile. It does nothing when no member is signed in; the result is posted with what set
	 * to thread_tag_checkPayPwdSet.
	 */
	private void getPayPasswordStatus() {
		MemberVO curMember = MyApplication.getCurrentMember();
		if (curMember == null) {
			return;
		}
		AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY,
				Constant.URL_TOKEN, curMember.getId(), mHandler,
				R.id.thread_tag_checkPayPwdSet).setIsShowLoading(this, true);
		task.execute();
	}

	@Override
	public void onClick(View v) {
		MemberVO curMember = MyApplication.getCurrentMember();
		switch (v.getId()) {
		case R.id.rl_login_password:

			// With no bound mobile, the phone row's hint and arrow are shown again and the row is
			// made tappable, so the user can bind a number first.
			if (TextUtils.isEmpty(curMember.getMobile())) {
				phoneUnbound.setVisibility(View.VISIBLE);
				mArrow1.setVisibility(View.VISIBLE);
				settingPhoneLayout.setClickable(true);
				settingPhoneLayout.setEnabled(true);
				ToastUtils.show(AccountSecurityActivity.this, "您当前没有绑定手机号，无法进行该操作！");
			} else {
				Intent intent = new Intent(AccountSecurityActivity.this,
						ChangePayPasswordActivity.class);
				intent.putExtra("way", "no");
				// jumpPath 1 marks the login-password flow; the pay-password row sends 0.
				intent.putExtra("jumpPath", 1);
				startActivity(intent);
			}
			break;
		case R.id.rl_pay_password:
			if (TextUtils.isEmpty(curMember.getMobile())) {
				phoneUnbound.setVisibility(View.VISIBLE);
				mArrow1.setVisibility(View.VISIBLE);
				settingPhoneLayout.setClickable(true);
				settingPhoneLayout.setEnabled(true);
				ToastUtils.show(AccountSecurityActivity.this, "您当前没有绑定手机号，无法进行该操作！");
			} else {
				Intent intent = new Intent(AccountSecurityActivity.this,
						ChangePayPasswordActivity.class);
				intent.putExtra("way", "no");
				intent.putExtra("jumpPath", 0);
				startActivity(intent);
			}

			break;
		case R.id.rl_setting_phone:

			// After a number is bound, updateView disables this row, so in practice this only
			// opens for members without a mobile.
			if (TextUtils.isEmpty(curMember.getMobile())) {
				Intent intent = new Intent(AccountSecurityActivity.this,
						BindPhoneActivity.class);
				startActivity(intent);
			}

			break;
		}
	}

	/**
	 * Leaves the views untouched when there is no member or no mobile; otherwise shows the masked
	 * number and locks the phone row.
	 */
	private void updateView() {
		MemberVO memberVO = MyApplication.getCurrentMember();
		if (memberVO == null) {
			return;
		}
		String mobile = memberVO.getMobile();
		if (!StringUtil.isEmpty(mobile)) {
			int length = mobile.length();
			// Mask the middle digits, keeping the first three and last two
			if (length > 5) {
				// Example: "12345678901" (length 11) keeps "123", adds an asterisk for each of
				// indices 3 to 8 (six in all), then appends "01", giving "123******01". Numbers of
				// five characters or fewer are shown unmasked.
				String start = mobile.substring(0, 3);
				for (int i = 3; i < length - 2; i++) {
					start = start.concat("*");
				}
				String end = mobile.substring(length - 2);
				mobile = start.concat(end);
			}
			mPhone.setText(mobile);
			phoneUnbound.setVisibility(View.GONE);
			mArrow1.setVisibility(View.GONE);
			// Disabling the row means a bound member cannot reach the bind screen from here.
			settingPhoneLayout.setClickable(false);
			settingPhoneLayout.setEnabled(false);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		MyApplication.getCurrentMember();
		switch (msg.what) {
		case R.id.thread_tag_checkPayPwdSet:
			// A code of 1 shows "修改" (change) in the coupon colour; any other code shows "未设置"
			// (not set) in red.
			if (resultVO.getCode() == 1) {
				payPasswordStatus.setText("修改");
				payPasswordStatus.setTextColor(getResources().getColor(
						R.color.color_coupon_light));
			} else {
				payPasswordStatus.setText("未设置");
				payPasswordStatus.setTextColor(getResources().getColor(
						R.color.red_bg));
			}
			break;
		}
		// Returning true tells the Handler that the message was consumed.
		return true;
	}
}
