package com.belleren.onehome.fragment.letters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.PromotionActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;

import java.util.ArrayList;

public class LettersFragment extends BaseAnalysisFragment implements
		Handler.Callback, View.OnClickListener {
	private static final String TAG = LettersFragment.class.getSimpleName();
	private Handler mHandler;
	private LettersActivity mActivity;

	ImageView mNoticeQtyTextView, mPromotionQtyTextView;
	TextView mNoticeContentsTextView, mPromotionContentsTextView,
			mNoticeTimeTextView, tv_promotion_letters_time;
	ImageView mOrderQtyTextView;
	TextView mOrderContentsTextView, mOrderTimeTextView;
	ImageView mDepreciateQtyTextView;
	TextView mDepreciateContentsTextView, mDepreciateTimeTextView;
	ImageView mActivityQtyTextView;
	TextView mActivityContentsTextView, mActivityTimeTextView;
	private RelativeLayout rl_notification;

	private UnreadLettersVO mUnreadLetters;

	public LettersFragment() {
	}

	public LettersFragment(UnreadLettersVO letters) {
		this.mUnreadLetters = letters;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (LettersActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_letters, container,
				false);
		mHandler = new Handler(this);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NotificationManagerCompat.from(getActivity().getBaseContext()).areNotificationsEnabled()) {
			rl_notification.setVisibility(View.GONE);
		} else {
			// 通知被关闭时显示提示，点击跳转到应用详情设置页
			rl_notification.setVisibility(View.VISIBLE);
			rl_notification.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
					startActivity(intent);
				};
			});
		}
		if (MyApplication.getCurrentMember() != null) {
			 new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
			 MyApplication.getCurrentMember()
			 .getId(), mHandler, R.id.thread_tag_memberhome)
			 .setIsShowLoading(getActivity(), true).execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_letters:
			executeMyLettersTask("notice");
			break;
		case R.id.order_letters:
			executeMyLettersTask("order");
			break;
		case R.id.promotion_letters:
			Intent intent = new Intent(mActivity, PromotionActivity.class);
			startActivity(intent);
			executeReadLettersTask("activity");
			break;
		case R.id.depreciate_letters:
			executeMyLettersTask("depreciate");
			break;
		case R.id.activity_letters:
			executeMyLettersTask("activity");
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {
			case R.id.thread_tag_memberhome:
				if (resultVO.getCode() == Constant.CODE_SUCCESS) {
					MyApplication
							.setCurrentMemberHome((MemberHomeVO) resultVO
									.getResultData());
				}
				break;
			case R.id.thread_tag_myUnreadLetters:
				mUnreadLetters = (UnreadLettersVO) resultVO.getResultData();

				if (mUnreadLetters == null) {
					ToastUtils.show(mActivity, "读取站内信失败~");
				} else {
					fillData();
				}
				break;
			case R.id.thread_tag_myletters:
				ArrayList<LetterVO> letters = (ArrayList<LetterVO>) resultVO
						.getResultData();

				if (resultVO.getMessage().equals("notice")) {
					mActivity.replaceFragment(new NoticeFragment(letters));
				} else if (resultVO.getMessage().equals("order")) {
					mActivity.replaceFragment(new OrderFragment(letters));
				} else if (resultVO.getMessage().equals("depreciate")) {
					mActivity.replaceFragment(new DepreciateFragment(letters));
				} else if (resultVO.getMessage().equals("activity")) {
					mActivity.replaceFragment(new ActivityFragment(letters));
				}
				executeReadLettersTask(resultVO.getMessage());
				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(mActivity, "请检查网络连接");
		} else {
			ToastUtils.show(mActivity, resultVO.getMessage());
		}
		return true;
	}

	private void initView(View v) {
		mNoticeView = v.findViewById(R.id.notice_letters);
		mNoticeView.setOnClickListener(this);

		mPromotionView = v.findViewById(R.id.promotion_letters);
		mPromotionView.setOnClickListener(this);

		mOrderView = v.findViewById(R.id.order_letters);
		mOrderView.setOnClickListener(this);

		mDepreciateView = v.findViewById(R.id.depreciate_letters);
		mDepreciateView.setOnClickListener(this);

		mActivityView = v.findViewById(R.id.activity_letters);
		mActivityView.setOnClickListener(this);

		mNoticeQtyTextView = (ImageView) v
				.findViewById(R.id.tv_notice_letters_qty);
		mPromotionQtyTextView = (ImageView) v
				.findViewById(R.id.tv_promotion_letters_qty);

		mNoticeContentsTextView = (TextView) v
				.findViewById(R.id.tv_notice_letters_contents);
		mPromotionContentsTextView = (TextView) v
				.findViewById(R.id.tv_promotion_letters_contents);

		mNoticeTimeTextView = (TextView) v
				.findViewById(R.id.tv_notice_letters_time);
		tv_promotion_letters_time = (TextView) v
				.findViewById(R.id.tv_promotion_letters_time);

		mOrderQtyTextView = (ImageView) v
				.findViewById(R.id.tv_order_letters_qty);
		mOrderContentsTextView = (TextView) v
				.findViewById(R.id.tv_order_letters_contents);
		mOrderTimeTextView = (TextView) v
				.findViewById(R.id.tv_order_letters_time);
		// 折损
		mDepreciateQtyTextView = (ImageView) v
				.findViewById(R.id.tv_depreciate_letters_qty);
		mDepreciateContentsTextView = (TextView) v
				.findViewById(R.id.tv_depreciate_letters_contents);
		mDepreciateTimeTextView = (TextView) v
				.findViewById(R.id.tv_depreciate_letters_time);
		// 活动提醒
		mActivityQtyTextView = (ImageView) v
				.findViewById(R.id.tv_activity_letters_qty);
		mActivityContentsTextView = (TextView) v
				.findViewById(R.id.tv_activity_letters_contents);
		mActivityTimeTextView = (TextView) v
				.findViewById(R.id.tv_activity_letters_time);
		rl_notification = (RelativeLayout) v.findViewById(R.id.rl_notification);

		mActivity.getmIBMore().setVisibility(View.VISIBLE);
		mActivity.getmBackIV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();

			}
		});

	}

	private void fillData() {
		if (mUnreadLetters == null)
			return;
		// 活动提醒
		if(!TextUtils.isEmpty(mUnreadLetters.getActivityQty()) && "0".equals(mUnreadLetters.getActivityQty())){
			mPromotionContentsTextView.setText(mUnreadLetters.getSaleAdvertRemak());
			tv_promotion_letters_time.setText(mUnreadLetters.getSaleAdvertTime());
			mPromotionQtyTextView.setVisibility(View.VISIBLE);
		}else{
			mPromotionQtyTextView.setVisibility(View.GONE);
			mPromotionContentsTextView.setText("没有未读消息。");
		}
		if (mUnreadLetters.getNoticeQty().equals("0")) {
			mNoticeQtyTextView.setVisibility(View.GONE);
			mNoticeContentsTextView.setText("没有未读消息。");
		} else {
			mNoticeQtyTextView.setVisibility(View.VISIBLE);
			mNoticeContentsTextView.setText(mUnreadLetters
					.getNoticeContents());
			mNoticeTimeTextView.setText(mUnreadLetters.getNoticeTime()
					.split("\\.")[0]);
		}
		
		if (mUnreadLetters.getOrderQty().equals("0")) {
			mOrderQtyTextView.setVisibility(View.GONE);
			mOrderContentsTextView.setText("没有未读消息。");
		} else {
			mOrderQtyTextView.setVisibility(View.VISIBLE);
			mOrderContentsTextView.setText(mUnreadLetters
					.getOrderContents());
			mOrderTimeTextView.setText(mUnreadLetters.getOrderTime()
					.split("\\.")[0]);
		}
		
		String depreciateQty = mUnreadLetters.getDepreciateQty();
		if (depreciateQty.equals("0")) {
			mDepreciateQtyTextView.setVisibility(View.GONE);
			mDepreciateContentsTextView.setText("没有未读消息。");
		} else {
			mDepreciateQtyTextView.setVisibility(View.VISIBLE);
			if(Utils.parseInt(depreciateQty)>99)
				MainActivity.showDot(mDepreciateQtyTextView,99);
			else
				MainActivity.showDot(mDepreciateQtyTextView,Utils.parseInt(depreciateQty));
			mDepreciateContentsTextView.setText(mUnreadLetters
					.getDepreciateContents());
			mDepreciateTimeTextView.setText(mUnreadLetters
					.getDepreciateTime().split("\\.")[0]);
		}
		
		String ativityQty = mUnreadLetters.getActivityQty();
		if (ativityQty.equals("0")) {
			mActivityQtyTextView.setVisibility(View.GONE);
			mActivityContentsTextView.setText("没有未读消息。");
		} else {
			mActivityQtyTextView.setVisibility(View.VISIBLE);
			if(Utils.parseInt(ativityQty)>99)
				MainActivity.showDot(mActivityQtyTextView,99);
			else
				MainActivity.showDot(mActivityQtyTextView,Utils.parseInt(ativityQty));
			mActivityContentsTextView.setText(mUnreadLetters
					.getActivityContents());
			mActivityTimeTextView.setText(mUnreadLetters.getActivityTime()
					.split("\\.")[0]);
		}
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
        mActivity.finish();

    }

	private void initData() {
		if (mUnreadLetters == null) {
			MemberVO member = MyApplication.getCurrentMember();
			if (member == null) {
				Intent intent = new Intent(mActivity, MobileLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mActivity.startActivity(intent);
			} else {
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						member.getId(), mHandler, R.id.thread_tag_myUnreadLetters)
						.setIsShowLoading(mActivity, true).execute();
			}
		} else {
			fillData();
		}
	}

	/*
	 * 执行消息记录列表请求异步任务
	 */
	private void executeMyLettersTask(String type) {
		if (MyApplication.getCurrentMember() == null) {
			ToastUtils.show(mActivity, "请先登录！");
			return;
		}

		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
				MyApplication.getCurrentMember().getId(), type, "", "", "",
				mHandler, R.id.thread_tag_myletters).setIsShowLoading(mActivity,
				true).execute();
	}

	private void executeReadLettersTask(String type) {
		if (MyApplication.getCurrentMember() == null) {
			return;
		}

		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
				MyApplication.getCurrentMember().getId(), type, null,
				R.id.thread_tag_readletters).execute();
	}

	View mNoticeView;
	View mPromotionView;
	View mOrderView;
	View mDepreciateView;
	View mActivityView;


	@Override
	protected void lazyLoad() {
	}
}
