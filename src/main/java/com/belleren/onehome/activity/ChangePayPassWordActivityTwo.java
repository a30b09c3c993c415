package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.setting.CompletionActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

/**
 * 设置新的密码
 */

public class ChangePayPassWordActivityTwo extends BaseActivity implements
		android.view.View.OnClickListener, Handler.Callback {
	private ViewTitle viewTitle;
	private ImageView btnEye;
	private EditText mPasswordEditText;

	private EditText mVerificationEditText;

	/**
	 * Read from the "jumpPath" extra; it is 0 when the extra is absent, which selects the
	 * pay-password mode.
	 */
	private int jumpPath;

	private Handler mHandler;
	private TextView mVerificationTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		setContentView(R.layout.activity_changepwd_two);

		Intent intent = getIntent();
		way = intent.getStringExtra("way");
		jumpPath = intent.getIntExtra("jumpPath", 0);

		initViews();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics page tracking; this call is paired with MobclickAgent.onPause in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		viewTitle = (ViewTitle) findViewById(R.id.view_title);
		btnEye = (ImageView) findViewById(R.id.btn_eye);
		mVerificationTxt = (TextView) findViewById(R.id.tv_verification);

		mPasswordEditText = (EditText) findViewById(R.id.et_password);
		mVerificationEditText = (EditText) findViewById(R.id.et_verification);

		// In mode 2 only the title and hints change; the label keeps its layout text.
		if (jumpPath == 0) {
			mVerificationTxt.setText("支付密码");
			viewTitle.setTitle("设置支付密码");
			mPasswordEditText.setHint("输入支付密码");
			mVerificationEditText.setHint("再次输入支付密码");
		} else if (jumpPath == 1) {
			mVerificationTxt.setText("登录密码");
			viewTitle.setTitle("设置登录密码");
			mPasswordEditText.setHint("输入登录密码");
			mVerificationEditText.setHint("再次输入登录密码");
		} else if (jumpPath == 2) {
			viewTitle.setTitle("设置手机号码");
			mPasswordEditText.setHint("输入手机号码");
			mVerificationEditText.setHint("再次输入手机号");
		}

		// The right action is hidden and its callback does nothing; the left action closes the
		// screen.
		viewTitle.hideRight();
		viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void leftClick() {
				finish();
			}

			@Override
			public void rightClick() {

			}
		});
		btnEye.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Expects an ApiResultVO in obj; a success with either update tag takes the same path.
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {
			case R.id.thread_tag_updatepaypwd:
			case R.id.thread_tag_updatememberpwd:
				ToastUtils.show(this, resultVO.getMessage());

				Intent intent = new Intent(this, CompletionActivity.class);
				intent.putExtra("way", way);
				intent.putExtra("jumpPath", jumpPath);
				startActivity(intent);
				finish();
				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(this, "请检查网络连接");
		} else {
			ToastUtils.show(this, resultVO.getMessage());
		}
		return true;

	}

	/**
	 * Set from the "way" extra in onCreate, passed on to CompletionActivity, and compared with
	 * "way" when navigating back.
	 */
	String way = "";

	@Override
	public void onClick(View v) {
		MemberVO currentMember = MyApplication.getCurrentMember();
		switch (v.getId()) {
		case R.id.back_img:
			// A value of "way" just finishes. Any other value brings MainActivity forward with
			// FLAG_ACTIVITY_CLEAR_TOP at HOME_NO_CLICK_INDEX and leaves this screen open.
			if (way.equals("way")) {
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fragment_index", Constant.HOME_NO_CLICK_INDEX);
				startActivity(intent);
			}
			break;
		case R.id.btn_confirm:
			if (currentMember == null) {
				ToastUtils.show(this, "请先登录！");
				return;
			}

			String pwd = mPasswordEditText.getText().toString().trim();
			// The length is checked after trimming: "  abc " becomes "abc" (3) and fails, while
			// "abcd" passes.
			if (StringUtil.isEmpty(pwd) || pwd.length() < 4) {
				ToastUtils.show(this, "密码长度需要大于4位");
				break;
			}

			if (pwd.equals(mVerificationEditText.getText().toString().trim())) {
				// Mode 1 sends the login password with an empty name and the member's mobile; mode
				// 0 sends the pay password with the member id. Mode 2 passes the checks but sends
				// no request.
				if (jumpPath == 1) {
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
							"", pwd, currentMember.getMobile(), "", mHandler,
							R.id.thread_tag_updatememberpwd).setIsShowLoading(
							this, true).execute();
				} else if (jumpPath == 0) {
					// The third argument is the confirmation field's raw, untrimmed text, passed
					// next to the trimmed pwd.
					AccountAsyncTask asyncTask = new AccountAsyncTask(
							Constant.URL_KEY, Constant.URL_TOKEN,
							currentMember.getId(), pwd, mVerificationEditText
									.getText().toString(), mHandler,
							R.id.thread_tag_updatepaypwd);
					asyncTask.setIsShowLoading(this, true).execute();
				}

			} else {
				ToastUtils.show(this, "两次输入不一致！");
			}
			break;
		case R.id.btn_eye:
			// Switches between input types 0x81 and 0x91 and shows the matching eye icon; any
			// other starting type becomes 0x81 on the first tap.
			if (mPasswordEditText.getInputType() == 0x81) {
				mPasswordEditText.setInputType(0x91);
				btnEye.setImageResource(R.drawable.icon_login_show);
			} else {
				mPasswordEditText.setInputType(0x81);
				btnEye.setImageResource(R.drawable.icon_login_hide);
			}
			// Moves the cursor back to the end of the text after the input type changes.
			mPasswordEditText.setSelection(mPasswordEditText.getText()
					.toString().length());
			break;
		default:
			break;
		}
	}

	// 当系统按键
	@Override
	public void onBackPressed() {
		// System back: "way" only finishes. Otherwise it opens MainActivity with CLEAR_TOP at
		// fragment index 3 and finishes, unlike back_img, which uses HOME_NO_CLICK_INDEX and keeps
		// this screen open.
		if (way.equals("way")) {
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fragment_index", 3);
			startActivity(intent);
			finish();
		}
	}

	private void initListener() {

	}
}
