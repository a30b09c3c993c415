/*
 * Lets the user pick a date no later than today and saves it as the member's birthday. The save
 * click formats the date into the birthday field and starts AccountAsyncTask with the member's
 * other profile fields unchanged. The task's result reaches handleMessage through mHandler. On
 * success the cached member is updated and the activity returns RESULT_OK with the "birthday"
 * extra; otherwise it shows a toast.
 */
package com.belleren.onehome.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.Locale;

/**
 * 设置生日（只能设置一次）：保存到会员资料，成功后把 "birthday"（yyyy-MM-dd）交回个人信息页
 */
public class BirthdaySettingActivity extends BaseActivity implements Handler.Callback {

	private DatePicker datePicker;
	/**
	 * Written by the save click and read back in handleMessage, so it holds the value most
	 * recently sent.
	 */
	private String birthday;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_setting);
		mHandler = new Handler(this);
		((ViewTitle) findViewById(R.id.view_title)).setTitle("设置生日");
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		// Blocks picking a date after the current moment.
		datePicker.setMaxDate(System.currentTimeMillis());
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberVO member = MyApplication.getCurrentMember();
				if (member == null) {
					ToastUtils.show(BirthdaySettingActivity.this, "请先登录！");
					return;
				}
				// DatePicker months count from 0, hence the +1; e.g. year 1990, month 4 and day 7
				// give "1990-05-07".
				birthday = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				// The update call takes the whole profile, so name, avatar, nickname and sex are
				// resent from the cached member along with the new birthday.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getName(), member.getHeadimgurl(),
						member.getNickName(), member.getSex(), birthday, mHandler, R.id.thread_tag_updatemember)
						.setIsShowLoading(BirthdaySettingActivity.this, true).execute();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message on this handler is expected to carry an ApiResultVO from the task.
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			// Updates the in-memory member so other screens show the new birthday without
			// reloading it.
			MyApplication.getCurrentMember().birthday = birthday;
			setResult(RESULT_OK, new Intent().putExtra("birthday", birthday));
			finish();
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(this, getString(R.string.network_error));
		} else {
			ToastUtils.show(this, resultVO.getMessage());
		}
		return true;
	}
}
