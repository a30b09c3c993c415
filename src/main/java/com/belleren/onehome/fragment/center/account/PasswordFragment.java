/*
 * Runs the two-step password change as one fragment class that builds either of two layouts,
 * chosen by the layout id kept in its arguments. Page 1 shows the bound mobile masked and asks the
 * server for an SMS code, keeping the code the reply returns; Next compares the typed code against
 * it and swaps in a fresh instance built with page 2. Page 2 takes the new password twice and
 * sends it with the mobile, or with the mail when no mobile is bound. Server replies come back
 * through the Handler keyed by the thread tag given to AccountAsyncTask, and one static countdown
 * helper is shared by every instance.
 */
package com.belleren.onehome.fragment.center.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SettingsActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.fragment.center.AccountFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.VerificationUtil;

/**
 * 修改密码界面
 * 
 */
public class PasswordFragment extends BaseAnalysisFragment implements
		View.OnClickListener, Handler.Callback {
	private int resource;
	private boolean fromAccount = false;
	private MainActivity mActivity;
	/**
	 * Static, so the helper and its remaining count outlive any one instance and carry over when
	 * the page is replaced; each new page-1 view hands it its own button.
	 */
	private static VerificationUtil mCountDownHelper;
	private EditText mPasswordEditText;
	private EditText mVerificationEditText;
	private Button mNextBtn;
	/**
	 * Set only from a successful SMS send; a fresh instance starts with null, which is why the
	 * comparison has to happen on page 1.
	 */
	private String code;
	private Handler mHandler;

	public PasswordFragment(final int resource) {
		this(resource, false);
	}

	public PasswordFragment() {
		// Handler(this) routes replies to handleMessage; the no-arg constructor also runs when the
		// fragment is recreated, so the handler always exists.
		mHandler = new Handler(this);
	}

	public PasswordFragment(final int resource, final boolean fromAccount) {
		this();
		// kept in the arguments, so the page comes back when the screen is recreated
		final Bundle arguments = new Bundle();
		arguments.putInt("resource", resource);
		arguments.putBoolean("fromAccount", fromAccount);
		setArguments(arguments);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a MainActivity; replaceFragment, initView and the
		// title-bar calls all depend on it.
		mActivity = (MainActivity) activity;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		// msg.what carries the tag passed to AccountAsyncTask and msg.obj its parsed reply, so
		// every reply must hold an ApiResultVO.
		final ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {
			case R.id.thread_tag_sendmail:
			case R.id.thread_tag_sendsms:

				// 记录验证码
				code = resultVO.getResultCode();
				// 开始计时
				mCountDownHelper.setRest(60);
				mCountDownHelper.start();
				break;

			case R.id.thread_tag_updatememberpwd:
				BaseActivity.showToast(mActivity, resultVO.getMessage());
				// A rest of zero ends any running count now that the change is done.
				mCountDownHelper.setRest(0);

				mActivity.replaceFragment(new AccountFragment());

				break;

			default:
				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			MainActivity.showAbnormalToast(mActivity);
		} else if (msg.what == R.id.thread_tag_memberByMobile) {
			BaseActivity.showToast(mActivity, "验证码发送失败");
		} else {
			BaseActivity.showToast(mActivity, resultVO.getMessage());
		}

		// Returning true marks every message as handled.
		return true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		resource = getArguments().getInt("resource");
		fromAccount = getArguments().getBoolean("fromAccount");
		final View v = inflater.inflate(resource, container, false);

		switch (resource) {
		case R.layout.fragment_change_password_1: {
			// Created once per process; later page-1 views reuse it.
			if (mCountDownHelper == null) {
				mCountDownHelper = new VerificationUtil();
			}

			mCountDownHelper.setButton((Button) v
					.findViewById(R.id.btn_verification));

			mCountDownHelper.start();

			final TextView bindTextView = (TextView) v.findViewById(R.id.tv_bind);
			mVerificationEditText = (EditText) v
					.findViewById(R.id.et_verification);

			mNextBtn = (Button) v.findViewById(R.id.btn_next);
			final Button nextBtn = (Button) v.findViewById(R.id.btn_next);

			final MemberVO currentMember = MyApplication.getCurrentMember();
			// With no member logged in the page still shows, but Next is disabled and the break
			// skips the masking.
			if (MyApplication.getCurrentMember() == null) {
				BaseActivity.showToast(mActivity, "请先登录！");
				bindTextView.setText("您的登陆信息有误，请返回重新登录");
				nextBtn.setEnabled(false);
				break;
			}
			String mobile = currentMember.getMobile();
			currentMember.getMail().split("@");

			if (StringUtil.isEmpty(mobile)) {
				bindTextView.setText("您尚未绑定手机号");
				mNextBtn.setText("请先绑定手机号");
				mNextBtn.setEnabled(false);
				break;
			} else {

				// 手机号不为空，则显示手机号（中间部分以*遮挡）
				final int mobileLen = mobile.length();
				// Keeps the first three and last two digits and stars the rest, e.g. 13812345678
				// (11 digits) becomes 138******78; five digits or fewer are shown unmasked.
				if (mobileLen > 5) {
					String string = mobile.substring(0, 3);
					for (int i = 3; i < mobileLen - 2; i++) {
						string = string.concat("*");
					}
					mobile = string.concat(mobile
							.substring(mobileLen - 2));
				}
				bindTextView.setText("您当前绑定的手机号为" + mobile);

				mNextBtn.setText("下一步");
				mNextBtn.setEnabled(true);
				break;
			}
		}
		// On page 2 the et_verification field holds the repeated new password, not an SMS code.
		case R.layout.fragment_change_password_2:
			mPasswordEditText = (EditText) v.findViewById(R.id.et_password);

			mVerificationEditText = (EditText) v
					.findViewById(R.id.et_verification);

			break;
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs each time the page returns to the front, resetting the shared title bar and back
		// icon.
		mActivity.initView(R.id.ib_left, R.id.tv_title, R.id.bar_bottom);
		mActivity.getLeftImageButton().setImageResource(R.drawable.back2);
		mActivity.getTitleTextView().setText(
				R.string.change_password_fragment_title);
	}

	@Override
	public void onClick(final View v) {
		final MemberVO currentMember = MyApplication.getCurrentMember();
		switch (v.getId()) {
		case R.id.btn_verification: {// 向绑定的手机号发送验证码
			if (currentMember != null) {
				// The mobile comes from the stored member, not from any field on the page; the
				// reply arrives under thread_tag_sendsms.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						currentMember.getMobile(), "updatePassword", mHandler,
						R.id.thread_tag_sendsms).setIsShowLoading(mActivity,
						true).execute();

			} else {
				BaseActivity.showToast(mActivity, "请先登录！");
			}

			break;
		}
		case R.id.btn_next: {// 校验验证码，通过后进入设置新密码界面
			// Comparing against a null code is false, so Next fails until a send has succeeded.
			if (mVerificationEditText.getText().toString().equals(code)) {

				// The one-argument constructor sets fromAccount to false, so back from page 2
				// opens SettingsActivity.
				mActivity.replaceFragment(new PasswordFragment(R.layout.fragment_change_password_2));
			} else {
				BaseActivity.showToast(mActivity, "验证码错误！");
			}
			break;
		}
		case R.id.btn_confirm: {// 更改密码2
			// The request carries either the mobile or the mail, with the other as an empty
			// string; its success reply under updatememberpwd shows a toast, stops the count and
			// returns to AccountFragment.
			if (currentMember == null) {
				BaseActivity.showToast(mActivity, "请先登录！");
			} else {
				// Empty input or fewer than six characters is rejected; exactly six passes.
				if (StringUtil.isEmpty(mPasswordEditText.getText().toString())
						|| mPasswordEditText.getText().toString().length() < 6) {
					BaseActivity.showToast(mActivity, "密码长度需要大于6位");
				} else if (mPasswordEditText
						.getText()
						.toString()
						.equals(mVerificationEditText.getText().toString())) {

					// 调用接口修改密码

					if (!currentMember.getMobile().isEmpty())// 手机号不为空则按手机号修改，否则按邮箱修改
						new AccountAsyncTask(Constant.URL_KEY,
								Constant.URL_TOKEN, currentMember.getName(),
								mPasswordEditText.getText().toString(),
								currentMember.getMobile(), "", mHandler,
								R.id.thread_tag_updatememberpwd)
								.setIsShowLoading(mActivity, true).execute();
					else
						new AccountAsyncTask(Constant.URL_KEY,
								Constant.URL_TOKEN, currentMember.getName(),
								mPasswordEditText.getText().toString(), "",
								currentMember.getMail(), mHandler,
								R.id.thread_tag_updatememberpwd)
								.setIsShowLoading(mActivity, true).execute();

				} else {
					BaseActivity.showToast(mActivity, "两次输入不一致！");
				}
			}

			break;
		}
		case R.id.ib_left:
			// fromAccount is read from the arguments, so it survives recreation.
			if (fromAccount) {
				mActivity.replaceFragment(new AccountFragment());
			} else {
				startActivity(new Intent(mActivity, SettingsActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
