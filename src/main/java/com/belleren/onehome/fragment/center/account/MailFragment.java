/*
 * Runs a two-step email change screen, with the layout id picking the step: the first layout
 * unbinds the current address with an emailed code, and the second binds a new address. Clicks
 * start AccountAsyncTask requests whose replies reach handleMessage through mHandler, tagged by
 * the id carried in msg.what. A successful bind or unbind then asks for the member again and
 * stores the reply with MyApplication.setCurrentMember. Two static countdowns, one per layout, and
 * a static wasBind flag are shared by every instance, so a running timer carries over to a new
 * view and the second step can show an unbind notice.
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
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.VerificationUtil;

/**
 * 修改邮箱碎片
 */
public class MailFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback {

	/**
	 * Static, so every MailFragment instance shares it; index 0 serves fragment_change_mail_1 and
	 * index 1 serves fragment_change_mail_2, each created lazily in onCreateView.
	 */
	private static VerificationUtil[] mCountDownHelper;
	private TextView bindTextView;
	private EditText mailEditText;
	private EditText mVerificationEditText;
	private MainActivity mActivity;
	private Handler mHandler;
	/**
	 * Layout id fixed at construction; it picks both the inflated view and the branch taken in
	 * onCreateView, onClick and handleMessage.
	 */
	private int resource;
	/**
	 * Set after a successful unbind and cleared once a second-step view has shown the notice, so
	 * the message appears a single time.
	 */
	private static boolean wasBind;
	private boolean fromAccount = false;

	/** 使用指定布局id初始化Fragment */
	public MailFragment(int layout_mail) {
		this(layout_mail, false);
	}

	/** 使用指定布局id与来源标记初始化Fragment */
	public MailFragment(int layout_mail, boolean isFromAccout) {
		resource = layout_mail;
		fromAccount = isFromAccout;
		// A Handler built with this fragment as its callback, so every task reply lands in
		// handleMessage on the constructing thread's looper.
		mHandler = new Handler(this);
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws ClassCastException.
		mActivity = (MainActivity) activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is expected to be an ApiResultVO; msg.what is the tag that was handed to
		// AccountAsyncTask.
		ApiResultVO entity = (ApiResultVO) msg.obj;
		if (entity.getCode() == Constant.CODE_SUCCESS) {
			MemberVO memberVO = MyApplication.getCurrentMember();
			switch (msg.what) {
			case R.id.thread_tag_bindmail://绑定
				if (memberVO == null) {
					ToastUtils.show(mActivity, "请先登录！");
					return true;
				} else {
					ToastUtils.show(mActivity, entity.getMessage());
					if (mCountDownHelper[0] != null) {
						// Both countdown remainders are zeroed after a bind succeeds, and index 0
						// is checked first since the first step may never have run.
						mCountDownHelper[0].setRest(0);
					}
					mCountDownHelper[1].setRest(0);
					// Reloads the member by name; the reply comes back tagged thread_tag_member
					// and is stored by the case below.
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), "", "", "", mHandler, R.id.thread_tag_member)
							.setIsShowLoading(mActivity, true).execute();
				}
				break;
			case R.id.thread_tag_unbindmail://解绑
				if (memberVO == null) {
					ToastUtils.show(mActivity, "请先登录！");
					return true;
				} else {
					ToastUtils.show(mActivity, entity.getMessage());
					// Read by the next fragment_change_mail_2 view to show the unbind message.
					wasBind = true;
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), "", "", "", mHandler, R.id.thread_tag_member)
							.setIsShowLoading(mActivity, true).execute();
				}
				break;
			case R.id.thread_tag_member://当前用户
				memberVO = (MemberVO) entity.getResultData();
				MyApplication.setCurrentMember(mActivity,memberVO);
				break;
			case R.id.thread_tag_sendmail://发送验证码
				switch (resource) {
				case R.layout.fragment_change_mail_1:
					// A sent code restarts only the countdown of the layout that asked for it,
					// from 60.
					mCountDownHelper[0].setRest(60);
					mCountDownHelper[0].start();
					break;
				case R.layout.fragment_change_mail_2:
					mCountDownHelper[1].setRest(60);
					mCountDownHelper[1].start();
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}

		} else if (entity.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(mActivity, "请检查网络连接");
		} else {
			ToastUtils.show(mActivity, entity.getMessage());
		}
		return true;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(resource, container, false);
		// 初始化计时器
		if(mCountDownHelper==null){
			// Allocated only by the first instance that creates a view; later instances reuse the
			// array and any countdowns in it.
			mCountDownHelper = new VerificationUtil[2];
		}

		bindTextView = (TextView) inflate.findViewById(R.id.tv_bind);
		mVerificationEditText = (EditText) inflate.findViewById(R.id.et_verification);

		switch (resource) {
		case R.layout.fragment_change_mail_1:
			if (mCountDownHelper[0] == null) {
				mCountDownHelper[0] = new VerificationUtil();
			}
			// The countdown is rebound to the freshly inflated button on every view creation, and
			// start() lets a countdown left over from an earlier instance keep running on it.
			mCountDownHelper[0].setButton((Button) inflate.findViewById(R.id.btn_verification));
			inflate.findViewById(R.id.btn_verification).setOnClickListener(this);
			inflate.findViewById(R.id.btn_next).setOnClickListener(this);
			mCountDownHelper[0].start();
			break;
		case R.layout.fragment_change_mail_2:
			if (mCountDownHelper[1] == null) {
				mCountDownHelper[1] = new VerificationUtil();
			}
			mCountDownHelper[1].setButton((Button) inflate.findViewById(R.id.btn_verification));
			inflate.findViewById(R.id.btn_verification).setOnClickListener(this);
			inflate.findViewById(R.id.btn_commit).setOnClickListener(this);
			mCountDownHelper[1].start();
			mailEditText = (EditText) inflate.findViewById(R.id.et_mail);
			mailEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// The flag is cleared right after the text is set, so later views show the layout's
			// default text.
			if(wasBind){
				bindTextView.setText("您已成功解绑邮箱，请输入您的新邮箱地址");
				wasBind = false;
			}
			
			break;
		default:
			break;
		}

		return inflate;
	}



	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		MemberVO memberVO = MyApplication.getCurrentMember();

		switch (v.getId()) {
		case R.id.btn_verification:
			// 请求验证码
			switch (resource) {
			case R.layout.fragment_change_mail_1:
				if (memberVO == null) {
					ToastUtils.show(mActivity, "请先登录！");
					return;
				}
				// The first step sends its code to the member's current address, with the purpose
				// string "updateMail".
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getMail(), "updateMail", mHandler, R.id.thread_tag_sendmail).setIsShowLoading(mActivity, true)
						.execute();
				break;
			case R.layout.fragment_change_mail_2:
				// The second step checks only that the address is non-empty; no format check is
				// made here.
				if (StringUtil.isEmpty(mailEditText.getText().toString())) {
					ToastUtils.show(mActivity, "请输入邮箱地址");
					return;
				} else {
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mailEditText.getText().toString(), "bindMail", mHandler, R.id.thread_tag_sendmail).setIsShowLoading(mActivity, true)
							.execute();
				}
				break;
			default:
				break;
			}
			break;
		case R.id.btn_commit:
			// 绑定邮箱
			if (memberVO == null) {
				ToastUtils.show(mActivity, "请先登录！");
				return;
			}
			// Binding sends the member name, the new address and the typed code, all three
			// unchecked for emptiness.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), mailEditText.getText().toString(), mVerificationEditText.getText().toString(), mHandler, R.id.thread_tag_bindmail).setIsShowLoading(mActivity, true).execute();
			break;
		case R.id.btn_next:
			// 解绑
			if (memberVO == null) {
				ToastUtils.show(mActivity, "请先登录！");
				return;
			} else {
				// Unbinding sends only the member name and the typed code.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getName(), mVerificationEditText.getText().toString(), mHandler, R.id.thread_tag_unbindmail).setIsShowLoading(mActivity, true)
						.execute();
			}
			break;
		default:
			break;
		}

	}

}
