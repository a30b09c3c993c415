/*
 * Builds and runs the logged-in user's personal center screen: a header with avatar, name, coupon,
 * balance and points, order-status shortcuts with count badges, a menu of account pages, and a
 * paged two-column recommendation grid. On resume or when shown, it paints any member data cached
 * in MyApplication, then reloads it through two Runner jobs that meet at a CyclicBarrier and post
 * one combined UI update. Order counts and other AccountAsyncTask results come back through
 * mHandler into handleMessage on the main thread. The recommendation grid is fetched page by page
 * with xUtils HttpUtils, and the page field tracks the next page to request. Every menu click
 * first rereads the login state into the shared currentMember field and opens the login screen
 * when it is null.
 */
package com.belleren.onehome.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_FootPrint;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_MyCoupon;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.AC_StoreAddress;
import com.belleren.onehome.activity.AC_VipMember;
import com.belleren.onehome.activity.AC_Web;
import com.belleren.onehome.activity.AC_collection;
import com.belleren.onehome.activity.AccountBalanceActivity;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.CollectionActivity;
import com.belleren.onehome.activity.IntegralActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.MyPropertyActivity;
import com.belleren.onehome.activity.SettingsActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.adapter.center.PersonalGuessLikeAdapter;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.SigninVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.divideritemdecoration.DividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the Handler.Callback for task results posted to mHandler, and as the click listener
 * for the two header views wired in initView.
 */
public class NewCenterFragment extends BaseAnalysisFragment implements Callback, OnClickListener {
	private MainActivity mActivity;
	private ImageView mHeadImageView;
	private TextView mNameTextView;
	private LinearLayout loginBar;
	private TextView mCouponTextView;
	private TextView mAccountTextView;
	private TextView mIntegralTextView;
	private ImageView mDotView;

	/**
	 * Written by the Runner pool threads during a reload and also by the UI-thread click handlers,
	 * which copy MyApplication.getCurrentMember() into currentMember before each check.
	 */
	private MemberVO currentMember;
	private MemberHomeVO currentMemberHome;
	private ImageButton ib_setting;
	/**
	 * Read in the mycoupon branch of handleMessage to choose the indexMyProperty extra; the coupon
	 * click sets it back to 0.
	 */
	private int indexMyProperty = 0;
	private ImageView ivPayment, ivSend, ivReceive, ivEvaluate;
	private ImageView ivMessage;
	private Handler mHandler;
	private PopupWindow mPopupWindow;
	/**
	 * Holds the sign-in popup so that its close button's listener, created before the window
	 * exists, can dismiss it later.
	 */
	private PopupWindow popuWindow4;
	private View rootView;

	private RecyclerView guessLikeRecyclerview;
	/**
	 * Zero-based page index sent as pageNumber. It is reset to 0 on resume or show, incremented by
	 * load-more, and rolled back by one when a request fails.
	 */
	private int page = 0;
	private PersonalGuessLikeAdapter guessLikeAdapter;
	private NestedScrollView nestedScrollView;
	private View headLayout;
	private RelativeLayout rlTitleBg;
	/**
	 * Scroll distance over which the title bar fades in; 0 means it has not been measured yet.
	 */
	private int totalScrollDis;
	private static final String TAG = NewCenterFragment.class.getSimpleName();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainActivity, or this cast throws at attach time; later code relies
		// on its startActivityWithClearFlag and getCartDotTextView.
		mActivity = (MainActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_center, container, false);
		// Created on the main thread with this fragment as callback, so results that
		// AccountAsyncTask posts are handled in handleMessage on the UI thread.
		mHandler = new Handler(this);
		initView();
		// Runtime permission checks apply only from Android M onward; older versions were granted
		// at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int callPhonePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
			if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
				// In the rationale branch, both dialog buttons only close the dialog, and no
				// permission request is made.
				if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CALL_PHONE)) {
					showDialog(mActivity, "提示", "需要访问打电话功能,否则不能使用相关功能", new OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelAlertDialog();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							cancelAlertDialog();
						}
					}, "确定", "取消");

				} else {
					// Request code 1010 is the value matched in onRequestPermissionsResult.
					ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1010);
				}
			}
		}

		return rootView;
	}

	/**
	 * One of two background jobs in a member reload. Each job makes one blocking AccountAction
	 * call, stores the result in a shared fragment field, and waits at the barrier. Only the
	 * member job then publishes both results.
	 */
	class Runner implements Runnable {
		private int threadId;
		private String key;
		private String token;
		private String name;
		private String password;
		private String mobile;
		private String email;
		private CyclicBarrier barrier;
		private String memberId;

		/**
		 * Constructor for the member lookup; memberId stays null.
		 */
		public Runner(CyclicBarrier barrier, int threadId, String key, String token, String name,
				String password, String mobile, String email) {
			this.barrier = barrier;
			this.threadId = threadId;
			this.key = key;
			this.token = token;
			this.name = name;
			this.password = password;
			this.mobile = mobile;
			this.email = email;
		}

		/**
		 * Constructor for the member-home lookup; name, password, mobile and email stay null.
		 */
		public Runner(CyclicBarrier barrier, int threadId, String key, String token, String memberId) {
			this.barrier = barrier;
			this.threadId = threadId;
			this.key = key;
			this.token = token;
			this.memberId = memberId;
		}

		@Override
		public void run() {
			ApiResultVO apiResult = null;
			// threadId selects the request. Any other id makes no call, but the job still waits at
			// the barrier.
			if (threadId == R.id.thread_tag_member) {
				// The field is cleared before the call, so if this request throws, the stale value
				// from an earlier load cannot pass the member thread's non-null check.
				currentMember = null;
				AccountAction action = new AccountAction();
				apiResult = action.member(key, token, name, password, mobile, email);
				currentMember = (MemberVO)apiResult.getResultData();
			} else if (threadId == R.id.thread_tag_memberhome) {
				currentMemberHome = null;
				AccountAction action = new AccountAction();
				apiResult = action.memberHome(key, token, memberId);
				currentMemberHome = (MemberHomeVO)apiResult.getResultData();
			}

			// wait until both the member and the member home requests have finished
			try {
				// Waits up to 5 seconds for the other job. If the wait times out, the barrier
				// breaks and the other side gets BrokenBarrierException. In every case the
				// exception is only printed and run continues, so the null check below decides
				// whether anything is published.
				this.barrier.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}

			// Only the member job publishes, so the app state and the UI are updated at most once
			// per reload, and only when both results are non-null.
			if (threadId == R.id.thread_tag_member && currentMember != null && currentMemberHome != null) {
				MyApplication.setCurrentMemberHome(currentMemberHome);
				MyApplication.setCurrentMember(mActivity, currentMember);
				// The UI update is posted to the main thread because this code runs on a pool
				// thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateMemberHome(currentMember, currentMemberHome);
					}
				});

			}
		}
	}

	private void initView() {
		nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
		headLayout = rootView.findViewById(R.id.red_bg);
		rlTitleBg = (RelativeLayout) rootView.findViewById(R.id.rl_title);
		mHeadImageView = (ImageView) rootView.findViewById(R.id.iv_head);
		mNameTextView = (TextView) rootView.findViewById(R.id.tv_name);
		loginBar = (LinearLayout) rootView.findViewById(R.id.ll_login_bar);
		mCouponTextView = (TextView) rootView.findViewById(R.id.tvCoupon);
		mAccountTextView = (TextView) rootView.findViewById(R.id.tvAccount);
		mIntegralTextView = (TextView) rootView.findViewById(R.id.tvIntegral);
		mDotView = (ImageView) rootView.findViewById(R.id.iv_dot);
		ivPayment = (ImageView) rootView.findViewById(R.id.ivPayment);
		ivSend = (ImageView) rootView.findViewById(R.id.ivSend);
		ivReceive = (ImageView) rootView.findViewById(R.id.ivReceive);
		ivEvaluate = (ImageView) rootView.findViewById(R.id.ivEvaluate);
		guessLikeRecyclerview = (RecyclerView) rootView.findViewById(R.id.guess_like_recyclerview);
		guessLikeRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 2));
		guessLikeRecyclerview.addItemDecoration(new DividerItemDecoration(mActivity));
		guessLikeRecyclerview.setNestedScrollingEnabled(false);
		guessLikeRecyclerview.setFocusableInTouchMode(false);
		ib_setting = (ImageButton) rootView.findViewById(R.id.ib_setting);
		ivMessage = (ImageView) rootView.findViewById(R.id.ib_message);
		// The title bar starts fully transparent and fades in as the content scrolls.
		rlTitleBg.setAlpha(0);


		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Heights are read on the first scroll event, after layout has produced real
				// sizes. If the difference is still 0, it is measured again on the next event.
				if (totalScrollDis == 0) {
					totalScrollDis = headLayout.getHeight() - rlTitleBg.getHeight();
				}
				// Alpha changes only while scrollY is below the threshold. Once past it, the last
				// value set stays, and a zero or negative distance never reaches the division.
				if (totalScrollDis > scrollY) {
					// BigDecimal division rounds half-up to 2 places. For a 600 px header and a
					// 150 px title, the distance is 450; scrollY 225 gives 0.50 and scrollY 100
					// gives 0.22.
					BigDecimal b1 = new BigDecimal(Integer.toString(scrollY));
					BigDecimal b2 = new BigDecimal(Double.toString(totalScrollDis));
					float alpha = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
					rlTitleBg.setAlpha(alpha);
				}
			}

		});
		ib_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler rereads the login state from MyApplication rather than trusting the
				// field, and sends a logged-out user to the login screen.
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else {
					Intent intent = new Intent(getActivity(), SettingsActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});

		rootView.findViewById(R.id.ll_message).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else {
					// Here the login check comes first, so a logged-out user always reaches login
					// even without network.
					if (!Utils.isNetWorkConnected(mActivity)) {
						ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
						return;
					}
					LettersUtil.startLettersActivity(mActivity);
				}
			}
		});

		// These two views are handled by the fragment's own onClick.
		rootView.findViewById(R.id.center_account).setOnClickListener(this);
		rootView.findViewById(R.id.ll_login_bar).setOnClickListener(this);
		rootView.findViewById(R.id.llMOrders).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, AC_MyOrderList.class);
					// The type extra selects which order list AC_MyOrderList opens; these handlers
					// pass 0, 1, 6, 2, 4 and 5.
					intent.putExtra("type", 0);
					// CLEAR_TOP with SINGLE_TOP reuses an AC_MyOrderList already at the top of the
					// stack instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvPayment).setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				// Unlike most handlers here, network is checked before login, so an offline
				// logged-out user gets the toast instead of the login screen.
				if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
					return;
				}
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else {
					Intent intent = new Intent(mActivity, AC_MyOrderList.class);
					intent.putExtra("type", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvSend).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
					return;
				}
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else {
					Intent intent = new Intent(mActivity, AC_MyOrderList.class);
					intent.putExtra("type", 6);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvReceive).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, AC_MyOrderList.class);
					intent.putExtra("type", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvEvaluate).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, AC_MyOrderList.class);
					intent.putExtra("type", 4);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvAfterSale).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, AC_MyOrderList.class);
					intent.putExtra("type", 5);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.llCoupon).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				} else {
					Intent intent = new Intent(getActivity(), AC_MyCoupon.class);
					startActivity(intent);
					// Resets indexMyProperty to 0, the value handleMessage forwards in the
					// mycoupon branch.
					indexMyProperty = 0;
				}
			}
		});
		rootView.findViewById(R.id.llAccount).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, AccountBalanceActivity.class);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.llIntegral).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					startActivity(new Intent(getActivity(), IntegralActivity.class));
				}
			}
		});
		rootView.findViewById(R.id.tvMyCollections).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					startActivity(new Intent(getActivity(), AC_collection.class));
				}
			}
		});
		rootView.findViewById(R.id.tvMyFootprint).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					startActivity(new Intent(mActivity, AC_FootPrint.class));
				}
			}
		});
		rootView.findViewById(R.id.tvIntegralShop).setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				} else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, WebActivity.class);
					// WebActivity receives hide=true and the page address from Constant.url_happy.
					intent.putExtra("hide", true);
					intent.putExtra("url", Constant.url_happy);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvGoodsAddress).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentMember = MyApplication.getCurrentMember();
				if (currentMember == null) {
					mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
				}else if (!Utils.isNetWorkConnected(mActivity)) {
					ToastUtils.show(mActivity, "网络不可用，请稍后尝试");
				}else {
					Intent intent = new Intent(mActivity, AC_StoreAddress.class);
					startActivity(intent);
				}
			}
		});
		rootView.findViewById(R.id.tvCustomerService).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The customer-service and VIP entries open without any login or network check.
				Intent intent = AC_Web.createWebIntent(mActivity, Constant.url_help, "客服帮助", false, false);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.tv_vip).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), AC_VipMember.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the two header ids are handled; any other view id is ignored.
		int i = v.getId();
		if (i == R.id.center_account || i == R.id.ll_login_bar) {
			currentMember = MyApplication.getCurrentMember();
			if (currentMember == null) {
				mActivity.startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				Intent intent = new Intent(mActivity, SettingsActivity.class);
				startActivity(intent);
			}

		}
	}

	/**
	 * Does nothing for a null member. The barrier size, the pool size and the number of Runners
	 * are all 2, so both jobs can wait at the barrier at once. A pool of one would leave the first
	 * job waiting until its 5 second timeout.
	 */
	private void loadMemberData(MemberVO memberVO) {
		if (memberVO != null) {
			CyclicBarrier barrier = new CyclicBarrier(2);
			ExecutorService service = Executors.newFixedThreadPool(2);
			service.submit(new Thread(new Runner(barrier, R.id.thread_tag_memberhome, Constant.URL_KEY,
					Constant.URL_TOKEN, memberVO.getId())));
			// The member lookup uses the name saved in the private "member" preferences,
			// defaulting to an empty string.
			SharedPreferences pref = mActivity.getSharedPreferences("member", Context.MODE_PRIVATE);
			String userName = pref.getString("name", "");
			service.submit(new Thread(new Runner(barrier, R.id.thread_tag_member, Constant.URL_KEY,
					Constant.URL_TOKEN, userName, "", "", "")));
			// shutdown accepts no new work but lets the two submitted jobs finish, after which the
			// pool threads end.
			service.shutdown();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests order counts with page "1" and size "10", showing a loading dialog. The result
		// arrives in handleMessage under thread_tag_orderList.
		if (MyApplication.getCurrentMember() != null) {
			new AccountAsyncTask(Constant.URL_KEY, Constant.Token, MyApplication.getCurrentMember().getId(), "1", "10",
					"", mHandler, R.id.thread_tag_orderList).setIsShowLoading(mActivity, true).execute();
		}
		MemberVO memberVO = MyApplication.getCurrentMember();
		MemberHomeVO memberHomeVO = MyApplication.getCurrentMemberHome();
		// Cached data is painted right away, then loadMemberData replaces it when both fresh
		// results arrive.
		if (memberVO != null) {
			if (memberHomeVO != null) {
				updateMemberHome(memberVO, memberHomeVO);
			}
			loadMemberData(memberVO);
		} else {
			// Logged-out state: default avatar, login bar shown, badges hidden, and "--" in place
			// of the three counts.
			mHeadImageView.setImageResource(R.drawable.no_login_head);

			mNameTextView.setText("");
			mNameTextView.setVisibility(View.GONE);
			loginBar.setVisibility(View.VISIBLE);
			mDotView.setVisibility(View.GONE);
			ivPayment.setVisibility(View.INVISIBLE);
			ivSend.setVisibility(View.INVISIBLE);
			ivReceive.setVisibility(View.INVISIBLE);
			ivEvaluate.setVisibility(View.INVISIBLE);
			mCouponTextView.setText("--");
			mAccountTextView.setText("--");
			mIntegralTextView.setText("--");

			// The cart dot on MainActivity is hidden as well when no member is logged in.
			mActivity.getCartDotTextView().setVisibility(View.GONE);
		}
		// Resetting page to 0 makes the first response clear and replace the grid instead of
		// appending.
		page = 0;
		getGuessLikeData();

	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e(TAG, "onHiddenChanged hidden:" + hidden);
		// Work runs only when the fragment becomes visible, not when it is hidden.
		if (!hidden) {
			if (MyApplication.getCurrentMember() != null) {
				new AccountAsyncTask(Constant.URL_KEY, Constant.Token, MyApplication.getCurrentMember().getId(), "1", "10",
						"", mHandler, R.id.thread_tag_orderList).setIsShowLoading(mActivity, true).execute();
			}
			MemberVO memberVO = MyApplication.getCurrentMember();
			MemberHomeVO memberHomeVO = MyApplication.getCurrentMemberHome();
			if (memberVO != null) {
				// The reload starts before the cached paint here. Because this runs on the UI
				// thread, the Runner's posted update still runs after the cached paint.
				loadMemberData(memberVO);
				if (memberHomeVO != null) {
					updateMemberHome(memberVO, memberHomeVO);
				}
			} else {
				// Unlike the same branch in onResume, this one leaves mDotView and the cart dot as
				// they are.
				mHeadImageView.setImageResource(R.drawable.no_login_head);

				mNameTextView.setText("");
				mNameTextView.setVisibility(View.GONE);
				loginBar.setVisibility(View.VISIBLE);
				ivPayment.setVisibility(View.INVISIBLE);
				ivSend.setVisibility(View.INVISIBLE);
				ivReceive.setVisibility(View.INVISIBLE);
				ivEvaluate.setVisibility(View.INVISIBLE);
				mCouponTextView.setText("--");
				mAccountTextView.setText("--");
				mIntegralTextView.setText("--");
			}
			page = 0;
			getGuessLikeData();
		}
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Places the call only when the SIM reports SIM_STATE_READY; otherwise it shows a toast.
	 * ACTION_CALL dials directly and relies on the CALL_PHONE permission requested in
	 * onCreateView.
	 */
	private void doCall() {
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(mActivity.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000")));
		} else {
			ToastUtils.show(mActivity, "请插入电话卡");
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Matches the 1010 request. An empty result array, as when the request is cancelled, or a
		// denial shows the explanation dialog, whose two buttons both just close it.
		if (requestCode == 1010) {
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showDialog(mActivity, "提示", "需要访问打电话功能,否则不能使用相关功能", new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelAlertDialog();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelAlertDialog();
					}
				}, "确定", "取消");
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every posted message is expected to carry an ApiResultVO in obj, whatever its what
		// value.
		ApiResultVO result = (ApiResultVO)msg.obj;
		// Success codes are dispatched by msg.what. CODE_ABNORMAL shows a network toast, and any
		// other code shows the server's message.
		if (result.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {
				case R.id.thread_tag_orderList:
					ApiResultVO rv = (ApiResultVO) msg.obj;
					// Badges are updated only when the code is 0; the loading dialog is dismissed
					// either way.
					if (rv.getCode() == 0) {
						setupBadge(rv);
					}
					BaseActivity.dismissDialog();
					break;

				case R.id.thread_tag_mycoupon:
					Intent couponIntent = new Intent(mActivity, MyPropertyActivity.class);
					couponIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					couponIntent.putExtra("couponData", (ArrayList) result.getResultData());
					// 0 and 1 pass through unchanged, and any other value is sent as 2; for
					// example, 5 becomes 2.
					if (indexMyProperty == 0){
						couponIntent.putExtra("indexMyProperty", 0);
					}else if (indexMyProperty == 1){
						couponIntent.putExtra("indexMyProperty", 1);
					}else {
						couponIntent.putExtra("indexMyProperty", 2);
					}
					mActivity.startActivity(couponIntent);
					break;
				case R.id.thread_tag_mycollection:
					Intent intent = new Intent(mActivity, CollectionActivity.class);
					intent.putExtra("products", (ArrayList) result.getResultData());
					startActivity(intent);
					break;
				case R.id.thread_tag_feedback:
					ToastUtils.show(mActivity, result.getMessage());
					break;
				case R.id.thread_tag_member_sign:
					// Fills a centered popup from the sign-in result: sign count, points and next
					// message, plus a reward row when there is one.
					SigninVO signinVO = (SigninVO) result.getResultData();
					View layout3 = LayoutInflater.from(mActivity).inflate(R.layout.item_popup3, null);
					layout3.findViewById(R.id.sku_closeimage).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							popuWindow4.dismiss();
						}
					});
					TextView days = (TextView) layout3.findViewById(R.id.days);
					TextView line3 = (TextView) layout3.findViewById(com.taobao.library.R.id.line3);
					TextView desc = (TextView) layout3.findViewById(R.id.desc);
					View departv = layout3.findViewById(R.id.departv);
					LinearLayout part2 = (LinearLayout) layout3.findViewById(R.id.part2);
					TextView coupon_tv = (TextView) layout3.findViewById(R.id.coupon_tv);

					days.setText(signinVO.getSignCount());
					line3.setText(signinVO.getIntegralNum());
					desc.setText(signinVO.getNextMessageReturn());
					// The divider and the reward part are shown only when a reward amount is
					// present.
					if (!StringUtils.isEmpty(signinVO.getRewardAmount())) {
						departv.setVisibility(View.VISIBLE);
						part2.setVisibility(View.VISIBLE);
						coupon_tv.setText(signinVO.getRewardAmount());
					} else {
						departv.setVisibility(View.GONE);
						part2.setVisibility(View.GONE);
					}
					popuWindow4 = new PopupWindow(layout3, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// A transparent background drawable is set so that, with outside touch and
					// focus enabled, tapping outside or pressing back dismisses the popup.
					ColorDrawable dw = new ColorDrawable(0x00000000);
					popuWindow4.setBackgroundDrawable(dw);
					// Dims the whole window to 0.5 while the popup is open; the dismiss listener
					// below clears it again.
					Utils.applyDim((ViewGroup) mActivity.getWindow().getDecorView().getRootView(), 0.5f);
					popuWindow4.setOutsideTouchable(true);
					popuWindow4.setFocusable(true);
					// The vertical offset is the virtual button height from DensityUtil.
					popuWindow4.showAtLocation(rootView, Gravity.CENTER, 0,DensityUtil.getVrtualBtnHeight(mActivity));
					popuWindow4.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss() {
							Utils.clearDim((ViewGroup) mActivity.getWindow().getDecorView().getRootView());
						}

					});
					// Reloads member data after signing in, through the same two-job barrier path.
					loadMemberData(MyApplication.getCurrentMember());
					break;
				default:
					break;
			}
		} else if (result.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(mActivity, "请检查网络连接");
		} else {
			ToastUtils.show(mActivity, result.getMessage());
		}
		// Returning true marks the message as handled, whatever branch ran.
		return true;
	}

	/**
	 * Does nothing unless both objects are non-null.
	 */
	private void updateMemberHome(MemberVO memberVO, MemberHomeVO memberHomeVO) {
		if (memberVO != null && memberHomeVO != null) {
			if (!StringUtils.isEmpty(memberVO.getHeadimgurl())) {
				try {
					// Loads the avatar asynchronously. Only a completed load replaces the image,
					// so a failed or cancelled load keeps whatever image was shown before.
					ImageLoader.getInstance().loadImage(memberVO.getHeadimgurl(),
							BitmapHelp.getDisplayImageOptions(mActivity, R.drawable.center_tologin),
							new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							mHeadImageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				mHeadImageView.setImageResource(R.drawable.center_tologin);
			}
			mNameTextView.setVisibility(View.VISIBLE);
			loginBar.setVisibility(View.GONE);
			// Display name priority is nickname, then name, then an empty string.
			if (!StringUtil.isEmpty(memberVO.getNickName()))
				mNameTextView.setText(memberVO.getNickName());
			else if (!StringUtil.isEmpty(memberVO.getName()))
				mNameTextView.setText(memberVO.getName());
			else
				mNameTextView.setText("");
			// A negative count leaves the previous text, such as "--", in place.
			if (memberHomeVO.getCouponsQty() >= 0) {
				mCouponTextView.setText(memberHomeVO.getCouponsQty() + "");
			}
			if (memberVO.getAmount() >= 0)
				mAccountTextView.setText(memberVO.getAmount() + "");
			if (memberVO.getIntegrate() >= 0)
				mIntegralTextView.setText(memberVO.getIntegrate() + "");
			// The unread dot is visible only when the unread letter count is above zero.
			if (memberHomeVO.getUnReadLetterQty() > 0) {
				mDotView.setVisibility(View.VISIBLE);
			} else {
				mDotView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For each of the four order counts, zero hides the badge, anything above 99 shows 99, and any
	 * other non-zero value, negatives included, is shown as is. For example, 150 shows 99 and 42
	 * shows 42.
	 */
	private void setupBadge(ApiResultVO rv) {
		if (rv == null)
			return;
		if (rv.getToBePaidQty() != 0) {
			ivPayment.setVisibility(View.VISIBLE);
			if (rv.getToBePaidQty() > 99) {
				MainActivity.showDot(ivPayment, 99);
			} else {
				MainActivity.showDot(ivPayment, rv.getToBePaidQty());
			}
		} else {
			ivPayment.setVisibility(View.INVISIBLE);
		}
		if (rv.getToBeReceiveQty() != 0) {
			ivReceive.setVisibility(View.VISIBLE);
			if (rv.getToBeReceiveQty() > 99) {
				MainActivity.showDot(ivReceive, 99);
			} else {
				MainActivity.showDot(ivReceive, rv.getToBeReceiveQty());
			}
		} else {
			ivReceive.setVisibility(View.INVISIBLE);
		}
		if (rv.getToBeDistributionQty() != 0) {
			ivSend.setVisibility(View.VISIBLE);
			if (rv.getToBeDistributionQty() > 99) {
				MainActivity.showDot(ivSend, 99);
			} else {
				MainActivity.showDot(ivSend, rv.getToBeDistributionQty());
			}
		} else {
			ivSend.setVisibility(View.INVISIBLE);
		}
		if (rv.getToBeCommentQty() != 0) {
			ivEvaluate.setVisibility(View.VISIBLE);
			if (rv.getToBeCommentQty() > 99) {
				MainActivity.showDot(ivEvaluate, 99);
			} else {
				MainActivity.showDot(ivEvaluate, rv.getToBeCommentQty());
			}
		} else {
			ivEvaluate.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches one page of recommendations for the current page value and merges it into the grid
	 * adapter, which is created on the first non-empty response.
	 */
	private void getGuessLikeData() {
		HttpUtils http = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("pageNumber", "" + page));
		params.add(new BasicNameValuePair("pageSize", "10"));
		// The sign is computed over the three parameters added so far and then appended. A new
		// parameter must be added above this line to be covered by the sign.
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
		RequestParams params1 = new RequestParams();
		params1.addQueryStringParameter(params);
		// GET to Constant.url plus "loadRecommendLike", with all parameters in the query string.
		http.send(HttpRequest.HttpMethod.GET, Constant
				.url + "loadRecommendLike", params1, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					if (object != null) {
						String returnCode = object.optString("returnCode");
						// Only returnCode "0" is processed; any other code leaves the grid and the
						// load-more state unchanged.
						if ("0".equals(returnCode)) {
							JSONArray array = object.optJSONArray("result");
							// If "result" is missing, array is null and toString throws, which
							// lands in the catch below.
							ArrayList<ResponseResult.AdevrtDetails> adevrtDetailsList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<ResponseResult.AdevrtDetails>>() {
							}.getType());
							if (adevrtDetailsList != null) {
								if (adevrtDetailsList.size() > 0) {
									// The first non-empty response creates the adapter with its
									// initial list and wires load-more and item clicks.
									if (guessLikeAdapter == null) {
										guessLikeAdapter = new PersonalGuessLikeAdapter(adevrtDetailsList,  mActivity);
										guessLikeAdapter.setEnableLoadMore(true);
										guessLikeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
											@Override
											public void onLoadMoreRequested() {
												// Load-more advances page and fetches again;
												// onFailure rolls the increment back.
												page++;
												getGuessLikeData();
											}
										}, guessLikeRecyclerview);
										guessLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
											@Override
											public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
												switch (view.getId()) {
													case R.id.ll_guess_like:
														adapter.getItem(position);
														// The tapped item's itemId is passed to the goods
														// detail screen as "productId".
														Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class).putExtra("productId", ((ResponseResult.AdevrtDetails)adapter.getItem(position)).itemId);
														mActivity.startActivity(intent);
														break;
													default:
														break;
												}
											}
										});
										guessLikeRecyclerview.setAdapter(guessLikeAdapter);
									} else {
										// A page-0 response replaces the existing items, so a
										// refresh on resume does not duplicate them.
										if (page == 0) {
											guessLikeAdapter.getData().clear();
										}
										guessLikeAdapter.addData(adevrtDetailsList);
										guessLikeAdapter.notifyDataSetChanged();
									}
									// Ends the current load-more. A page shorter than the page
									// size of 10 also marks the end; for example, 7 items stops
									// further loading.
									guessLikeAdapter.loadMoreComplete();
									if (adevrtDetailsList.size() < 10) {
										guessLikeAdapter.loadMoreEnd();
									}
								} else {
									// An empty page ends load-more, but only if an adapter already
									// exists.
									if (guessLikeAdapter != null) {
										guessLikeAdapter.loadMoreEnd();
									}
								}

							}

						}
					}
				} catch (Exception e) {
					// Parse errors finish the pending load-more so it can be triggered again, then
					// show a toast.
					if (guessLikeAdapter != null) {
						guessLikeAdapter.loadMoreComplete();
					}
					ToastUtils.show(mActivity, "操作失败，请重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (guessLikeAdapter != null) {
					// Rolls back the load-more increment so the next attempt asks for the same
					// page. For example, a failed page 3 sets page to 2, and the next load-more
					// requests 3 again; page 0 stays 0.
					if (page > 0) {
						page--;
					}
					guessLikeAdapter.loadMoreComplete();
				}
				ToastUtils.show(mActivity, "网络请求失败");
			}
		});
	}

}
