/*
 * Redeems a code for the signed-in member. A click checks the input and the login, then starts
 * AccountAsyncTask with the key, token, code and member id, tagged receive_favourable_by_cd_key.
 * The reply comes back through mHandler to handleMessage.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

/**
 * 兑换码兑换优惠券（"dai" 为 true 时是代金券）。兑换成功后回到上一页。
 */
public class CDKeyActivity extends BaseActivity implements Handler.Callback {

	private EditText cdKeyEditText;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cdkey);
		// Uses this activity as the callback, so task results arrive in handleMessage on the
		// thread that created the Handler, the main thread.
		mHandler = new Handler(this);
		((ViewTitle) findViewById(R.id.view_title)).setTitle(getIntent().getBooleanExtra("dai", false) ? "兑换代金券" : "兑换优惠券");
		cdKeyEditText = (EditText) findViewById(R.id.et_cdkey);
		findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cdKey = cdKeyEditText.getText().toString().trim();
				if (StringUtil.isEmpty(cdKey)) {
					ToastUtils.show(CDKeyActivity.this, "请输入兑换码");
					return;
				}
				// Without a member, the page opens login instead of sending, and the typed code
				// stays in the field.
				if (MyApplication.getCurrentMember() == null) {
					startActivityWithClearFlag(MobileLoginActivity.class);
					return;
				}
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, cdKey, MyApplication.getCurrentMember().getId(),
						mHandler, R.id.thread_tag_receive_favourable_by_cd_key).setIsShowLoading(CDKeyActivity.this, true).execute();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			ToastUtils.show(this, "兑换成功");
			finish();
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(this, getString(R.string.network_error));
		} else {
			ToastUtils.show(this, resultVO.getMessage());
		}
		return true;
	}
}
