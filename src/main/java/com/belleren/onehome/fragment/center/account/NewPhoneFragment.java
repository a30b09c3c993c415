/*
 * Handles a two-step mobile number change, with the layout id picking the step: step one shows the
 * masked current number and unbinds it with an SMS code, and step two takes an 11-character new
 * number and binds it. Clicks launch AccountAsyncTask requests whose replies reach handleMessage
 * via mHandler, tagged in msg.what. A successful unbind swaps PhoneActivity to a step-two instance
 * and sets the static wasBind flag. Successful bind and unbind both reload the member and store it
 * with MyApplication.setCurrentMember. Two static countdowns, one per step, outlive fragment
 * replacement.
 */
package com.belleren.onehome.fragment.center.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.PhoneActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.VerificationUtil;

/** 更换手机号界面 */
public class NewPhoneFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback {
	private static final String TAG = "NewPhoneFragment";
	private int resource;
	private PhoneActivity mActivity;
	private Button btnVerification;
	private EditText mobileEditText;
	/**
	 * Holds the result code from the last successful SMS send; it is cleared whenever the mobile
	 * field's text changes.
	 */
	private String code;
	/**
	 * Static and shared across instances; index 0 serves fragment_change_phone_1 and index 1
	 * serves fragment_change_phone_2.
	 */
	private static VerificationUtil[] mCountDownHelper;
	private Handler mHandler;
	private TextView bindTextView;
	private EditText mVerificationEditText;
	/**
	 * Set when an unbind succeeds, then read and cleared by the next step-two view so its notice
	 * shows once.
	 */
	private static boolean wasBind;

	public NewPhoneFragment(int resource) {
		super();
		this.resource = resource;

		mHandler = new Handler(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PhoneActivity, whose replaceFragment and finish are called later.
		mActivity = (PhoneActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(resource, container, false);
		if (mCountDownHelper == null) {
			mCountDownHelper = new VerificationUtil[2];
		}
		bindTextView = (TextView) inflate.findViewById(R.id.tv_bind);
		mVerificationEditText = (EditText) inflate.findViewById(R.id.et_verification);
		// The listeners below are attached whatever the layout, so both layouts need btn_unbind,
		// btn_verification and btn_bind, or findViewById returns null and setOnClickListener
		// throws.
		Button btnUnbind = (Button) inflate.findViewById(R.id.btn_unbind);
		btnVerification = (Button) inflate.findViewById(R.id.btn_verification);
		View btnBind = inflate.findViewById(R.id.btn_bind);

		
		btnBind.setOnClickListener(this);// 绑定
		btnVerification.setOnClickListener(this);// 请求验证码
		btnUnbind.setOnClickListener(this);// 解除绑定

		switch (resource) {
		case R.layout.fragment_change_phone_1:
			MemberVO memberVO = MyApplication.getCurrentMember();
			// With no member or an empty mobile, the view shows an error, disables unbinding and
			// returns early, so no countdown is set up.
			if (MyApplication.getCurrentMember() == null || StringUtil.isEmpty(memberVO.getMobile())) {
				ToastUtils.show(mActivity, "请先登录！");
				bindTextView.setText("您的登陆信息有误，请返回重新登录");
				btnUnbind.setEnabled(false);
				return inflate;
			} else {
				String mobileNum = memberVO.getMobile();
				if (mCountDownHelper[0] == null) {
					mCountDownHelper[0] = new VerificationUtil();
				}
				mCountDownHelper[0].setButton(btnVerification);
				mCountDownHelper[0].start();
				// 隐藏号码中间数字，只显示前三位与后两位
				int length = mobileNum.length();
				String mid = "";
				if (length > 5) {
					mid = mobileNum.substring(0, 3);
					for (int i = 3; i < length - 2; i++) {
						mid = mid.concat("*");
					}
					mid = mid.concat(mobileNum.substring(length - 2));
					mobileNum = mid;
				}
				bindTextView.setText("您当前绑定的手机号为" + mobileNum);// 显示当前绑定的手机号码
			}
			break;
		case R.layout.fragment_change_phone_2:
			if (mCountDownHelper[1] == null) {
				mCountDownHelper[1] = new VerificationUtil();
			}

			// 初始化输入手机号的空间
			mobileEditText = (EditText) inflate.findViewById(R.id.et_mobile);
			mobileEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Editing the number drops the code saved for the previous number.
					code = null;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			mCountDownHelper[1].setButton(btnVerification);
			mCountDownHelper[1].start();
			if (wasBind) {
				bindTextView.setText("成功解绑手机。输入您的新手机号码");
				wasBind = false;
			}
			break;
		default:
			break;
		}

		return inflate;
	}

	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO apiResultVO = (ApiResultVO) msg.obj;

		if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
			MemberVO memberVO = MyApplication.getCurrentMember();
			switch (msg.what) {
			case R.id.thread_tag_sendsms:// 发送短信验证码
				// The returned code is saved before the countdown of the requesting step restarts
				// from 60.
				code = apiResultVO.getResultCode();
				switch (resource) {
				case R.layout.fragment_change_phone_1:
					mCountDownHelper[0].setRest(60);
					mCountDownHelper[0].start();
					break;
				case R.layout.fragment_change_phone_2:
					mCountDownHelper[1].setRest(60);
					mCountDownHelper[1].start();
					break;
				default:
					break;
				}
				break;
			case R.id.thread_tag_bindmobile:// 手机号绑定
				// When the member is gone, the bind reply returns without any toast.
				if (memberVO == null) {
					return true;
				} else {
					ToastUtils.show(mActivity, apiResultVO.getMessage());
					if (mCountDownHelper[0] != null) {
						mCountDownHelper[0].setRest(0);
					}
					mCountDownHelper[1].setRest(0);
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), "", "", "", mHandler, R.id.thread_tag_member)
							.setIsShowLoading(mActivity, true).execute();
				}
				break;
			case R.id.thread_tag_unbindmobile://手机号解绑
				if (memberVO == null) {
					ToastUtils.show(mActivity, "请先登录！");
					return true;
				} else {
					ToastUtils.show(mActivity, apiResultVO.getMessage());
					// The flag set next is read in onCreateView of this new step-two instance.
					mActivity.replaceFragment(new NewPhoneFragment(R.layout.fragment_change_phone_2));
					wasBind = true;// 解绑手机号成功
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), "", "", "", mHandler, R.id.thread_tag_member)
							.setIsShowLoading(mActivity, true).execute();
				}
				break;
			case R.id.thread_tag_member://更新member
				memberVO = (MemberVO) apiResultVO.getResultData();
				MyApplication.setCurrentMember(mActivity,memberVO);
				// A successful member refresh closes the activity after binding; after unbinding
				// the new-number step stays open.
				if (resource == R.layout.fragment_change_phone_2) {
					mActivity.finish();
				}
				break;

			default:
				break;
			}
		} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(mActivity, "请检查网络连接");
		} else {
			// A failure tagged thread_tag_memberByMobile shows a fixed send-failure text; other
			// failures show the server message.
			if (msg.what == R.id.thread_tag_memberByMobile)
				ToastUtils.show(mActivity, "验证码发送失败");
			else
				ToastUtils.show(mActivity, apiResultVO.getMessage());
		}
		return true;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View v) {
		MemberVO memberVO = MyApplication.getCurrentMember();

		switch (v.getId()) {
		case R.id.ib_left:// 返回
			mActivity.finish();
			break;
		case R.id.btn_unbind://解绑手机号
			if (memberVO == null) {
				ToastUtils.show(mActivity, "请先登录！");
				return;
			} else if (StringUtil.isEmpty(mVerificationEditText.getText().toString())) {
				ToastUtils.show(mActivity, "请输入验证码");
			} else {
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), mVerificationEditText.getText().toString(), mHandler, R.id.thread_tag_unbindmobile)
						.setIsShowLoading(mActivity, true).execute();
			}
			break;
		case R.id.btn_verification:
			// 请求验证码
			switch (resource) {
			case R.layout.fragment_change_phone_1://原手机
				if (memberVO == null) {
					ToastUtils.show(mActivity, "请先登录！");
					return;
				}
				// Step one sends the SMS to the member's current mobile, with the purpose string
				// "updatemobile".
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getMobile(), "updatemobile", mHandler, R.id.thread_tag_sendsms).setIsShowLoading(mActivity, true)
						.execute();
				break;
			case R.layout.fragment_change_phone_2://新手机
				if (memberVO == null) {
					ToastUtils.show(mActivity, "请先登录！");
					return;
				}
				// The length check counts raw characters, so exactly 11 is needed; "1381234567"
				// (10 characters) is rejected.
				if (StringUtil.isEmpty(mobileEditText.getText().toString()) || mobileEditText.getText().length() != 11) {
					ToastUtils.show(mActivity, "请输入手机号");
					return;
				} else {
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mobileEditText.getText().toString(), "bindMobile", mHandler, R.id.thread_tag_sendsms).setIsShowLoading(mActivity, true)
							.execute();
				}
				break;
			default:
				break;
			}
			break;
		case R.id.btn_bind://绑定新手机号
			if (memberVO == null) {
				ToastUtils.show(mActivity, "请先登录！");
				return;
			} else if (StringUtil.isEmpty(mobileEditText.getText().toString().trim()) || mobileEditText.getText().length() != 11) {
				ToastUtils.show(mActivity, "请输入正确的手机号");
				return;
			} else if (StringUtil.isEmpty(mVerificationEditText.getText().toString().trim())) {
				ToastUtils.show(mActivity, "请输入验证码");
				return;
			} else {
				// Binding sends the member name, the new number and the typed code, tagged
				// thread_tag_bindmobile.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), mobileEditText.getText().toString(), mVerificationEditText.getText().toString(), mHandler, R.id.thread_tag_bindmobile)
						.setIsShowLoading(mActivity, true).execute();
			}
			break;
		default:
			break;
		}

	}
}
