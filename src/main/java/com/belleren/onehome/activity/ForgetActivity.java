/*
 * Shows a ForgetFragment in the container. The first step is added only on a fresh start, because
 * a recreated activity gets its fragment restored. Button clicks declared in the layout reach this
 * activity's onClick and are forwarded to the current fragment.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.view.View;

import com.android.firsthome.R;
import com.belleren.onehome.fragment.ForgetFragment;
import com.belleren.onehome.widget.ViewTitle;

/**
 * 忘记密码：先验证手机号（fragment_forget_1），再设置新密码（fragment_forget_2）。
 * 两步布局中按钮的点击（android:onClick）交给当前的 ForgetFragment。
 */
public class ForgetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		((ViewTitle) findViewById(R.id.view_title)).setTitle("忘记密码");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new ForgetFragment(R.layout.fragment_forget_1)).commit();
		}
	}

	/**
	 * Casts whatever fragment is in the container, so it must be a ForgetFragment whenever such a
	 * button can be clicked.
	 */
	public void onClick(View view) {
		((ForgetFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onClick(view);
	}
}
