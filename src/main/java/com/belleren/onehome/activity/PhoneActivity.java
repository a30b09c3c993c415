/*
 * Runs the phone-number change flow inside one fragment container. onCreate sets the shared layout
 * and title, then shows a NewPhoneFragment built with the layout that getFirstStep picks.
 * replaceFragment is public, so later steps can swap in the next fragment through this activity.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;

import com.android.firsthome.R;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.center.account.NewPhoneFragment;
import com.belleren.onehome.widget.ViewTitle;

/**
 * 更换手机号：先验证原手机（fragment_change_phone_1），再绑定新手机（fragment_change_phone_2）
 */
public class PhoneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		((ViewTitle) findViewById(R.id.view_title)).setTitle(R.string.change_phone_fragment_title);
		// Only on a fresh start; after recreation the fragment manager restores the step that was
		// showing, and replacing it here would send the user back to the first step.
		if (savedInstanceState == null) {
			replaceFragment(new NewPhoneFragment(getFirstStep()));
		}
	}

	/** 第一步的布局：会员还没有手机号时直接从绑定新手机开始 */
	protected int getFirstStep() {
		// With no current member, or a member whose mobile is non-empty, the old-phone
		// verification layout is used; only a logged-in member with an empty mobile skips straight
		// to binding a new one.
		MemberVO member = MyApplication.getCurrentMember();
		return member != null && TextUtils.isEmpty(member.getMobile()) ? R.layout.fragment_change_phone_2
				: R.layout.fragment_change_phone_1;
	}

	public void replaceFragment(Fragment fragment) {
		// The replace drops whatever fragment is in R.id.container, so only one step is ever on
		// screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
