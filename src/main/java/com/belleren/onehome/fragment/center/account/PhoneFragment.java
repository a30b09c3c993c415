/*
 * Runs the phone-number change as two pages of one fragment class: page 1 unbinds the current
 * mobile using an SMS code, and page 2 binds a new 11-digit mobile using another code. Each tap
 * starts AccountAsyncTask with a thread tag, and handleMessage dispatches the server reply by that
 * tag. A successful unbind swaps in page 2 and raises the static wasBind flag, which the new page
 * reads once to show its success text. A successful bind refreshes the member from the server and,
 * once that member is stored, page 2 returns to AccountFragment. Two static countdown helpers,
 * slot 0 for page 1 and slot 1 for page 2, outlive each instance.
 */
package com.belleren.onehome.fragment.center.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
 * 手机绑定界面
 * 
 */
public class PhoneFragment extends BaseAnalysisFragment implements
		View.OnClickListener, Handler.Callback {

	private final static String TAG = PhoneFragment.class.getSimpleName();
	private int resource;
	private boolean fromAccount = false;
	private MainActivity mActivity;
	/**
	 * Being static, a running count survives replacement of the fragment.
	 */
	private static VerificationUtil[] mCountDownHelper;
	private EditText mobileEditText;
	private EditText mVerificationEditText;
	private TextView bindTextView;
	/**
	 * Set from a successful SMS send and cleared whenever the new-mobile text changes; the bind
	 * request sends the typed code rather than this value.
	 */
	private String code;
	private Handler mHandler;
	/**
	 * Static so that a flag set by the outgoing page-1 instance is seen by the page-2 instance it
	 * creates; cleared once shown.
	 */
	private static boolean wasBind = false;

	public PhoneFragment(final int resource) {
		this(resource, false);
	}

	public PhoneFragment() {
		// Handler(this) routes replies to handleMessage and is also made on recreation, when only
		// this constructor runs.
		mHandler = new Handler(this);
	}

	public PhoneFragment(final int resource, final boolean fromAccount) {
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
		// The cast requires the host to be a MainActivity.
		mActivity = (MainActivity) activity;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		// msg.what is the tag given to AccountAsyncTask and msg.obj its parsed ApiResultVO.
		final ApiResultVO resultVO = (ApiResultVO) msg.obj;
		Log.e(TAG, "resultVO.getCode()======>" + resultVO.getCode());
		Log.e(TAG, "(R.id.thread_tag_bindmobile==msg.what)======>"
				+ (R.id.thread_tag_bindmobile == msg.what));
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			final MemberVO currentMember = MyApplication.getCurrentMember();
			switch (msg.what) {
			case R.id.thread_tag_bindmobile:

				if (currentMember != null) {
					BaseActivity.showToast(mActivity, resultVO.getMessage());
					// Slot 0 is filled only when page 1 has been built in this process, hence the
					// check; slot 1 is used unchecked because this reply comes from page 2, whose
					// build created it.
					if (mCountDownHelper[0] != null) {
						mCountDownHelper[0].setRest(0);
					}
					mCountDownHelper[1].setRest(0);

					// Fetches the member again under thread_tag_member so the stored member holds
					// the new mobile.
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
							currentMember.getName(), "", "", "", mHandler,
							R.id.thread_tag_member).setIsShowLoading(mActivity,
							true).execute();

				}
				break;
			case R.id.thread_tag_member:
				MyApplication.setCurrentMember(mActivity,
						(MemberVO) resultVO.getResultData());
				// Only a page-2 instance navigates; the refresh started after an unbind is handled
				// by the outgoing page-1 instance, which just stores the member.
				if (resource == R.layout.fragment_change_phone_2) {
					mActivity.replaceFragment(new AccountFragment());
				}
				break;
			case R.id.thread_tag_sendsms:

				code = resultVO.getResultCode();

				// Both pages send under the same tag, so the current layout decides which slot
				// restarts.
				switch (resource) {
				case R.layout.fragment_change_phone_1:
					mCountDownHelper[0].setRest(60);
					mCountDownHelper[0].start();
					break;
				case R.layout.fragment_change_phone_2:
					mCountDownHelper[1].setRest(60);
					mCountDownHelper[1].start();
				default:
					break;
				}

				break;
			case R.id.thread_tag_unbindmobile://解绑

				if (currentMember == null) {
					BaseActivity.showToast(mActivity, "请先登录！");
				} else {
					BaseActivity.showToast(mActivity, resultVO.getMessage());
					// Passes fromAccount on so back from page 2 leads to the same place.
					mActivity.replaceFragment(new PhoneFragment(
							R.layout.fragment_change_phone_2, fromAccount));
					// Read and cleared by the page-2 view to show the unbind success text.
					wasBind = true;
					
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
							currentMember.getName(), "", "", "", mHandler,
							R.id.thread_tag_member).setIsShowLoading(mActivity,
							true).execute();
				}
				break;

			default:
				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			MainActivity.showAbnormalToast(mActivity);
		} else {
			Log.e(TAG, "66666resultVO.getMessage():" + resultVO.getMessage());
			BaseActivity.showToast(mActivity, resultVO.getMessage());
		}

		return true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Needs the arguments set by the two-argument constructor; getArguments returns null when
		// none were set.
		resource = getArguments().getInt("resource");
		fromAccount = getArguments().getBoolean("fromAccount");
		final View v = inflater.inflate(resource, container, false);

		// Made once per process; each slot is filled by the page that uses it.
		if (mCountDownHelper == null) {
			mCountDownHelper = new VerificationUtil[2];
		}
		bindTextView = (TextView) v.findViewById(R.id.tv_bind);
		mVerificationEditText = (EditText) v
				.findViewById(R.id.et_verification);
		// On page 1 this is the unbind button, disabled when there is no member or no bound
		// mobile.
		final Button nextBtn = (Button) v.findViewById(R.id.btn_unbind);

		String mobile = null;

		switch (resource) {
		case R.layout.fragment_change_phone_1: {
			final MemberVO currentMember = MyApplication.getCurrentMember();

			// Breaking here also skips binding slot 0 to this view's button.
			if (MyApplication.getCurrentMember() == null
					|| StringUtil.isEmpty(currentMember.getMobile())) {
				BaseActivity.showToast(mActivity, "请先登录！");
				bindTextView.setText("您的登陆信息有误，请返回重新登录");
				nextBtn.setEnabled(false);
				break;
			}
			mobile = currentMember.getMobile();

			if (mCountDownHelper[0] == null) {
				mCountDownHelper[0] = new VerificationUtil();
			}

			mCountDownHelper[0].setButton((Button) v
					.findViewById(R.id.btn_verification));

			mCountDownHelper[0].start();

			// 手机号格式化
			final int mobileLen = mobile.length();
			// Keeps the first three and last two digits, e.g. 13812345678 becomes 138******78;
			// five digits or fewer are shown as is.
			if (mobileLen > 5) {
				String string = mobile.substring(0, 3);
				for (int i = 3; i < mobileLen - 2; i++) {
					string = string.concat("*");
				}
				mobile = string.concat(mobile.substring(mobileLen - 2));
			}

			bindTextView.setText("您当前绑定的手机号为" + mobile);

			break;
		}
		case R.layout.fragment_change_phone_2: {
			if (mCountDownHelper[1] == null) {
				mCountDownHelper[1] = new VerificationUtil();
			}
			mCountDownHelper[1].setButton((Button) v
					.findViewById(R.id.btn_verification));
			mCountDownHelper[1].start();
			mobileEditText = (EditText) v.findViewById(R.id.et_mobile);
			// 手机号改变后，之前获取的验证码作废
			mobileEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(final CharSequence s,
						final int start, final int before, final int count) {
					code = null;
				}

				@Override
				public void beforeTextChanged(final CharSequence s,
						final int start, final int count, final int after) {

				}

				@Override
				public void afterTextChanged(final Editable s) {

				}
			});

			// The success text appears only on the first build after an unbind; later rebuilds
			// show the layout's own text.
			if (wasBind) {
				bindTextView.setText("成功解绑手机。输入您的新手机号码");
				wasBind = false;
			}
			break;
		}

		default:
			break;
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on each return to the front, resetting the shared title bar and back icon.
		mActivity.initView(R.id.ib_left, R.id.tv_title, R.id.bar_bottom);
		mActivity.getLeftImageButton().setImageResource(R.drawable.back2);
		mActivity.getTitleTextView().setText(
				R.string.change_phone_fragment_title);
	}

	@Override
	public void onClick(final View v) {
		final MemberVO currentMember = MyApplication.getCurrentMember();
		switch (v.getId()) {
		case R.id.btn_verification: {// 获取验证码
			switch (resource) {

			// Sends the code, with purpose updatemobile, to the mobile on the stored member.
			case R.layout.fragment_change_phone_1: {// 向当前绑定的手机号发送验证码

				if (currentMember == null) {
					BaseActivity.showToast(mActivity, "请先登录！");
				} else {
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
							currentMember.getMobile(), "updatemobile", mHandler,
							R.id.thread_tag_sendsms).setIsShowLoading(
							mActivity, true).execute();
				}

				break;
			}
			case R.layout.fragment_change_phone_2:
				// The new mobile must be exactly 11 characters; nothing else about its form is
				// checked.
				if (currentMember == null) {
					BaseActivity.showToast(mActivity, "请先登录！");
				} else if (StringUtil.isEmpty(mobileEditText
						.getText().toString())
						|| mobileEditText.getText()
								.length()!=11) {
					BaseActivity.showToast(mActivity, "请输入正确的手机号");
				} else {
					// Sends to the typed new number with purpose bindMobile; the reply restarts
					// slot 1.
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
							mobileEditText.getText().toString(),
							"bindMobile", mHandler,
							R.id.thread_tag_sendsms).setIsShowLoading(
							mActivity, true).execute();
				}
				break;
			default:
				break;
			}

			break;
		}
		case R.id.ib_left:
			// fromAccount comes from the arguments, so it survives recreation.
			if (fromAccount) {
				mActivity.replaceFragment(new AccountFragment());
			} else {
				startActivity(new Intent(mActivity, SettingsActivity.class));
			}
			break;
		case R.id.btn_unbind: {// 解绑定
			// Sends the member name and typed code; the server checks the code, and success moves
			// to page 2 through thread_tag_unbindmobile.
			if (currentMember == null) {
				BaseActivity.showToast(mActivity, "请先登录！");
			} else if (StringUtil.isEmpty(mVerificationEditText.getText()
					.toString())) {
				BaseActivity.showToast(mActivity, "请输入验证码");
			} else {
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						currentMember.getName(), mVerificationEditText
								.getText().toString(), mHandler,
						R.id.thread_tag_unbindmobile).setIsShowLoading(
						mActivity, true).execute();
			}

			break;
		}
		case R.id.btn_bind:// 绑定新手机号

			// Applies the same 11-character rule as the send step, then sends the name, new mobile
			// and typed code under thread_tag_bindmobile.
			if (currentMember == null) {
				BaseActivity.showToast(mActivity, "请先登录！");
			} else if (StringUtil.isEmpty(mobileEditText
					.getText().toString())
					|| mobileEditText.getText()
							.length()!=11) {
				BaseActivity.showToast(mActivity, "请输入正确的手机号");
			} else if (StringUtil.isEmpty(mVerificationEditText.getText()
					.toString())) {
				BaseActivity.showToast(mActivity, "请输入验证码");
			} else {
				Log.e(TAG, "button R.id.thread_tag_bindmobile running");
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						currentMember.getName(),
						mobileEditText.getText().toString(),
						mVerificationEditText.getText().toString(), mHandler,
						R.id.thread_tag_bindmobile).setIsShowLoading(mActivity,
						true).execute();
			}

			break;

		default:
			break;
		}
	}
}
