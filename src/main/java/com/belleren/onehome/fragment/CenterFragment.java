/*
 * Shows the member's profile screen and routes its taps. On resume it draws any cached member
 * data, then refreshes it: a member request and a member-home request run on two pool threads that
 * meet at a CyclicBarrier. Only the latest load's member runner publishes both results to
 * MyApplication and posts updateMemberHome to the UI thread. When no member is cached, every tap
 * goes to login; otherwise taps open screens or start async tasks that report back through
 * mHandler, whose handleMessage dispatches on each message's tag. A successful sign-in shows a
 * dimming popup and starts another load.
 */
package com.belleren.onehome.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.LoginActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MyOrderListActivity;
import com.belleren.onehome.activity.MyPropertyActivity;
import com.belleren.onehome.activity.SettingsActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.SigninVO;
import com.belleren.onehome.fragment.center.AccountFragment;
import com.belleren.onehome.fragment.center.CollectionFragment;
import com.belleren.onehome.fragment.center.IntegralFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CenterFragment extends BaseAnalysisFragment implements
		View.OnClickListener, Handler.Callback {
	Context context;
	RelativeLayout corner;
	private ImageView mHeadImageView;
	private TextView mNameTextView;
	private TextView mVipGradeTextView;
	private ImageView mSignInImageView;
	private ImageButton mMessageIB;
	private ImageView mDotView;
	private View rootView;

	private Handler mHandler;

	private MainActivity mActivity;
	TextView receivegiftcount;

	/**
	 * Latest member-home and member results, written by Runner threads and read back only while
	 * holding this fragment's monitor; loadMemberData clears both before each load.
	 */
	MemberHomeVO currentMemberHome;
	MemberVO currentMember;
	// Barrier of the latest load. Guarded by this fragment.
	private CyclicBarrier mLoadBarrier;

	public ArrayList<CouponVO> mCouponList;

	/**
	 * The host must be a MainActivity, since any other context makes this cast throw
	 * ClassCastException, and later screen calls go through mActivity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (MainActivity) context;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public CenterFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_center, container, false);
		// The handler is created on the main thread and bound to this fragment's handleMessage.
		// The async tasks started in onClick receive it so their results are handled on that
		// thread.
		mHandler = new Handler(this);
		initView(rootView);
		return rootView;
	}

	/**
	 * Performs one of the two requests of a load, selected by threadId. It then waits up to five
	 * seconds at the shared barrier for its partner, after which the member runner decides whether
	 * to publish.
	 */
	class Runner implements Runnable {

		// 就绪屏障
		private CyclicBarrier barrier;

		/**
		 * threadId holds an R.id tag: thread_tag_member uses the account fields and
		 * thread_tag_memberhome uses memberId; fields the chosen constructor does not set stay
		 * null.
		 */
		private int threadId;
		private String key;
		private String token;
		private String name;
		private String password;
		private String mobile;
		private String email;
		private String memberId;

		/**
		 * Used for the member request; memberId stays null.
		 */
		public Runner(CyclicBarrier barrier, int threadId, String key,
				String token, String name, String password, String mobile,
				String email) {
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
		 * Used for the member-home request; name, password, mobile and email stay null.
		 */
		public Runner(CyclicBarrier barrier, int threadId, String key,
				String token, String memberId) {
			this.barrier = barrier;
			this.threadId = threadId;
			this.key = key;
			this.token = token;
			this.memberId = memberId;

		}

		@Override
		public void run() {
			// The two runners of the latest load write the fragment's shared fields, each nulling
			// its own first so a failed request cannot leave the previous result behind.
			if (threadId == R.id.thread_tag_member) {
				// Comparing with mLoadBarrier drops writes from a load that a newer loadMemberData
				// call has since replaced.
				synchronized (CenterFragment.this) {
					if (barrier == mLoadBarrier)
						currentMember = null;
				}
				// The request runs outside the lock, so the partner runner and a new
				// loadMemberData are not blocked while it runs.
				AccountAction action = new AccountAction();
				ApiResultVO resultVO = action.member(key, token, name,
						password, mobile, email);
				synchronized (CenterFragment.this) {
					if (barrier == mLoadBarrier)
						currentMember = (MemberVO) resultVO.getResultData();
				}
			} else if (threadId == R.id.thread_tag_memberhome) {
				synchronized (CenterFragment.this) {
					if (barrier == mLoadBarrier)
						currentMemberHome = null;
				}
				AccountAction action = new AccountAction();
				ApiResultVO resultVO = action.memberHome(key, token, memberId);
				synchronized (CenterFragment.this) {
					if (barrier == mLoadBarrier)
						currentMemberHome = (MemberHomeVO) resultVO.getResultData();
				}
			}

			// Waiting lets the member runner see its partner's result. If the partner does not
			// arrive within 5 seconds, this await times out and breaks the barrier, so the
			// partner's later await throws BrokenBarrierException at once. Every case is only
			// logged, and execution continues to the check below.
			try {
				barrier.await(5, TimeUnit.SECONDS);

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}

			// Fields are re-read under the lock. Only the member runner publishes, and only when
			// both results exist, so a failed or late request leaves MyApplication and the screen
			// unchanged. Example: member arrives in 1 s and home in 7 s; the member runner times
			// out at about 6 s, sees home still null and publishes nothing.
			synchronized (CenterFragment.this) {
				final MemberVO member = currentMember;
				final MemberHomeVO memberHome = currentMemberHome;
				if ((threadId == R.id.thread_tag_member) && (barrier == mLoadBarrier)
						&& (member != null) && (memberHome != null)) {
					MyApplication.setCurrentMemberHome(memberHome);
					MyApplication.setCurrentMember(mActivity, member);
					// updateMemberHome touches views, so it is posted to the UI thread with the
					// values captured under the lock rather than the fields, which a newer load
					// may clear.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateMemberHome(member, memberHome);

						}
					});
				}
			}

		}

	}

	/**
	 * Does nothing for a null member. Otherwise it installs a fresh barrier as the latest load,
	 * which stops runners from an earlier call from writing or publishing, and starts both
	 * requests.
	 */
	private void loadMemberData(MemberVO currentMember) {
		if (currentMember != null) {

			// 定义就绪屏障, 两个请求都完成(或超时)后再更新界面
			CyclicBarrier barrier = new CyclicBarrier(2);
			// Only the latest load writes the shared fields and publishes.
			synchronized (this) {
				mLoadBarrier = barrier;
				this.currentMember = null;
				this.currentMemberHome = null;
			}
			// A pool of two lets both runners wait at the barrier at the same time; with one
			// thread the second runner could not start until the first had timed out.
			ExecutorService executor = Executors.newFixedThreadPool(2);

			// The executor calls the submitted Thread's run, which runs the Runner on a pool
			// thread; the member-home request is keyed by the member's id.
			executor.submit(new Thread(new Runner(barrier,
					(int) R.id.thread_tag_memberhome, Constant.URL_KEY,
					Constant.URL_TOKEN, currentMember.getId())));

			// The member request looks up by the account name saved in the "member" preferences,
			// or an empty string when none is stored.
			SharedPreferences settings = mActivity.getSharedPreferences(
					"member", 0);
			String accountName = settings.getString("name", "");

			executor.submit(new Thread(new Runner(barrier,
					(int) R.id.thread_tag_member, Constant.URL_KEY,
					Constant.URL_TOKEN, accountName, "", "", "")));

			// shutdown lets the pool's threads end once both runners finish; it does not wait, so
			// this method returns at once.
			executor.shutdown();
		}
	}

	/**
	 * Cached data from MyApplication is drawn first, so the screen is filled before the refresh
	 * ends. Without a cached member, the logged-out state is shown, the activity's unread, cart
	 * and top dots are hidden, and no request is made.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mActivity.initView(R.id.ib_left, R.id.tv_title, R.id.ib_letters,
				R.id.bar_bottom);
		mActivity.setTopBarVisibility(false);
		MemberVO currentMember = MyApplication.getCurrentMember();
		MemberHomeVO currentMemberHome = MyApplication.getCurrentMemberHome();
		if (currentMember != null) {
			if (currentMemberHome != null)
				updateMemberHome(currentMember, currentMemberHome);
			loadMemberData(currentMember);
		} else {
			mHeadImageView.setImageResource(R.drawable.no_login_head);
			mNameTextView.setText("未登录");
			mVipGradeTextView.setVisibility(View.VISIBLE);
			mVipGradeTextView.setText("点击左侧头像进行登录或注册");
			mSignInImageView.setVisibility(View.GONE);
			mActivity.getUnReadLetterQtyTextView().setVisibility(View.GONE);
			mActivity.getCartDotTextView().setVisibility(View.GONE);
			mActivity.getTopDotTextView().setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the latest sign-in popup so the close listener created in handleMessage can dismiss
	 * it; each successful sign-in replaces it.
	 */
	private PopupWindow popuWindow4;

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// With no cached member, every tap, whatever its view, opens the login screen instead.
		final MemberVO currnetMember = MyApplication.getCurrentMember();
		if (currnetMember == null) {
			mActivity.startActivityWithClearFlag(LoginActivity.class);
		} else {

			Intent intent = null;

			switch (v.getId()) {

			case R.id.center_account:
				mActivity.replaceFragment(new AccountFragment());
				break;

			case R.id.center_signin:
				// With isSign at 1 the tap is ignored; when no member-home is cached, the sign-in
				// request is still sent, and its result arrives in handleMessage under
				// thread_tag_member_sign.
				if ((MyApplication.getCurrentMemberHome() != null)
						&& (MyApplication.getCurrentMemberHome().getIsSign() == 1)) {
					// 今天已签到
				} else
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
							currnetMember.getId(), mHandler,
							R.id.thread_tag_member_sign).setIsShowLoading(
							mActivity, true).execute();
				break;

			case R.id.ib_message:
				LettersUtil.startLettersActivity(mActivity);
				break;

			// The order-list and call cases only build an intent; it is started after the switch.
			case R.id.tv_grid1:
				intent = new Intent(mActivity, MyOrderListActivity.class);
				intent.putExtra("type", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
			case R.id.tv_grid2:
				// Coupon and collection taps only fetch data here; handleMessage opens the
				// matching screen once the task reports success.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						currnetMember.getId(), mHandler,
						R.id.thread_tag_mycoupon).setIsShowLoading(mActivity,
						true).execute();

				break;
			case R.id.tv_grid3:
				new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						currnetMember.getName(), "", "", "", mHandler,
						R.id.thread_tag_mycollection).setIsShowLoading(
						mActivity, true).execute();
				break;

			// ACTION_CALL places the call directly and needs the CALL_PHONE permission, unlike
			// ACTION_DIAL.
			case R.id.tv_grid4:
				intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4000000000"));
				break;
			case R.id.tv_grid5:
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
						5);
				builder.setCancelable(false);
				final View view = View.inflate(mActivity,
						R.layout.dialog_feedback, null);
				final EditText editText = (EditText) view
						.findViewById(R.id.et_feedback);
				builder.setView(view);
				builder.setPositiveButton("确定", null);
				builder.setNegativeButton("取消", null);

				// Dialog buttons exist only after show(), so styling and the positive listener are
				// applied here; the builder's null listeners would otherwise let either button
				// close the dialog.
				final AlertDialog dialog = builder.show();
				Button positiveBtn = dialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				positiveBtn.setTextColor(getResources().getColor(
						R.color.blackTxtColor));
				positiveBtn.setTextSize(18);
				// 自定义确定按钮, 内容为空时不关闭对话框
				positiveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (StringUtil.isEmpty(editText.getText().toString())) {
							BaseActivity.showToast(mActivity, "请输入反馈内容");
						} else {
							// Non-empty text is sent with the member id; handleMessage's
							// thread_tag_feedback case shows the reply as a toast.
							new AccountAsyncTask(Constant.URL_KEY,
									Constant.URL_TOKEN, currnetMember.getId(),
									editText.getText().toString(), mHandler,
									R.id.thread_tag_feedback)
									.setIsShowLoading(mActivity, true)
									.execute();
							dialog.dismiss();
						}
					}
				});

				Button negativeBtn = dialog
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				negativeBtn.setTextColor(getResources().getColor(
						R.color.blackTxtColor));
				negativeBtn.setTextSize(18);

				break;
			case R.id.tv_grid6:
				mActivity.replaceFragment(new SettingsActivity());
				break;
			default:
				break;
			}
			// Only the order-list and call cases set an intent; the other cases navigate or start
			// tasks themselves.
			if (intent != null)
				startActivity(intent);
		}
	}

	/**
	 * Each message is expected to carry an ApiResultVO in obj, tagged in what by the task that
	 * sent it. Non-success codes never reach the switch: CODE_ABNORMAL shows the abnormal toast
	 * and any other code toasts the server message. Returning true marks each message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO resultVO = (ApiResultVO) msg.obj;

		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			Intent intent;
			switch (msg.what) {

			case R.id.thread_tag_feedback:
				BaseActivity.showToast(mActivity, resultVO.getMessage());
				break;
			case R.id.thread_tag_member_sign:
				// The signed image is set at once, before the reloaded member-home confirms it.
				mSignInImageView.setImageResource(R.drawable.center_signin2);
				final SigninVO svo = (SigninVO) resultVO.getResultData();

				LayoutInflater inflater3 = LayoutInflater.from(mActivity);
				View contentView4 = inflater3.inflate(R.layout.item_popup3,
						null);
				View sku_closeimage = contentView4
						.findViewById(R.id.sku_closeimage);
				sku_closeimage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popuWindow4.dismiss();
					}
				});
				TextView days_tv = (TextView) contentView4
						.findViewById(R.id.days);
				TextView integral_tv = (TextView) contentView4
						.findViewById(R.id.line3);
				TextView desc_tv = (TextView) contentView4
						.findViewById(R.id.desc);
				View depart_v = (View) contentView4.findViewById(R.id.departv);
				LinearLayout part2_ll = (LinearLayout) contentView4
						.findViewById(R.id.part2);
				TextView coupon_tv = (TextView) contentView4
						.findViewById(R.id.coupon_tv);
				days_tv.setText(svo.getSignCount());
				integral_tv.setText(svo.getIntegralNum());
				desc_tv.setText(svo.getNextMessageReturn());
				// The reward row and its divider appear only when a reward amount is present.
				if (!StringUtils.isEmpty(svo.getRewardAmount())) {
					depart_v.setVisibility(View.VISIBLE);
					part2_ll.setVisibility(View.VISIBLE);
					coupon_tv.setText(svo.getRewardAmount());
				} else {
					depart_v.setVisibility(View.GONE);
					part2_ll.setVisibility(View.GONE);
				}
				popuWindow4 = new PopupWindow(contentView4,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// A transparent background drawable, with outside-touchable and focusable set,
				// lets a tap outside the popup or Back dismiss it.
				ColorDrawable dw3 = new ColorDrawable(0);
				popuWindow4.setBackgroundDrawable(dw3);
				ViewGroup root = (ViewGroup) mActivity.getWindow()
						.getDecorView().getRootView();
				// The window root is dimmed to half while the popup is up; the dismiss listener
				// below clears the dim however the popup closes.
				Utils.applyDim(root, 0.5f);
				popuWindow4.setOutsideTouchable(true);
				popuWindow4.setFocusable(true);
				popuWindow4.showAtLocation(rootView, Gravity.CENTER, 0,
						DensityUtil.getVrtualBtnHeight(mActivity));

				popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						ViewGroup root = (ViewGroup) mActivity.getWindow()
								.getDecorView().getRootView();
						Utils.clearDim(root);
					}
				});
				// Reloading fetches the member and member-home again, so the new sign-in state
				// reaches MyApplication and the header.
				loadMemberData(MyApplication.getCurrentMember());

				break;

			case R.id.thread_tag_mycoupon:
				intent = new Intent(mActivity, MyPropertyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("couponData",
						(ArrayList<CouponVO>) resultVO.getResultData());
				mActivity.startActivity(intent);
				break;

			case R.id.thread_tag_mycollection:
				mActivity.replaceFragment(new CollectionFragment(
						(ArrayList) resultVO.getResultData()));
				break;
			case R.id.thread_tag_myintegral:
				// sumIntegral must be a decimal integer string; otherwise parseInt throws
				// NumberFormatException and the integral screen is not opened.
				if (MyApplication.getCurrentMember() != null)
					MyApplication.getCurrentMember().setIntegrate(
							Integer.parseInt(resultVO.getSumIntegral()));
				MyApplication.setCurrentIntegral((ArrayList) resultVO
						.getResultData());
				mActivity.replaceFragment(new IntegralFragment(
						MyApplication.getCurrentIntegral()));
				break;

			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL)
			MainActivity.showAbnormalToast(mActivity);
		else
			BaseActivity.showToast(mActivity, resultVO.getMessage());
		return true;
	}

	private void initView(View v) {
		mHeadImageView = (ImageView) v.findViewById(R.id.iv_head);
		mNameTextView = (TextView) v.findViewById(R.id.tv_name);
		mVipGradeTextView = (TextView) v.findViewById(R.id.tv_vipGrade);
		mSignInImageView = (ImageView) v.findViewById(R.id.center_signin);
		mMessageIB = (ImageButton) v.findViewById(R.id.ib_message);
		mDotView = (ImageView) v.findViewById(R.id.iv_dot);

		// The sign-in image stays disabled until updateMemberHome has both member and member-home
		// data.
		mSignInImageView.setEnabled(false);
		mSignInImageView.setOnClickListener(this);
		mMessageIB.setOnClickListener(this);
		mHeadImageView.setOnClickListener(this);
		v.findViewById(R.id.center_account).setOnClickListener(this);
		v.findViewById(R.id.tv_grid1).setOnClickListener(this);
		v.findViewById(R.id.tv_grid2).setOnClickListener(this);
		v.findViewById(R.id.tv_grid3).setOnClickListener(this);
		v.findViewById(R.id.tv_grid4).setOnClickListener(this);
		v.findViewById(R.id.tv_grid5).setOnClickListener(this);
		v.findViewById(R.id.tv_grid6).setOnClickListener(this);

	}

	/**
	 * Does nothing unless both arguments are non-null. The avatar is fetched asynchronously by
	 * ImageLoader and set only on completion, so on failure the head view keeps what it showed
	 * before.
	 */
	private void updateMemberHome(MemberVO currentMember,
			MemberHomeVO currentMemberHome) {
		if ((currentMember != null) && (currentMemberHome != null)) {
			mSignInImageView.setEnabled(true);

			if (!StringUtils.isEmpty(currentMember.getHeadimgurl())) {
				try {
					ImageLoader.getInstance().loadImage(
							currentMember.getHeadimgurl(),
							BitmapHelp.getDisplayImageOptions(mActivity,
									R.drawable.center_tologin),
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									mHeadImageView.setImageBitmap(loadedImage);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				mHeadImageView.setImageResource(R.drawable.center_tologin);
			// The shown name falls back from nickname to account name, then to "***" when both are
			// empty.
			if (!StringUtil.isEmpty(currentMember.getNickName()))
				mNameTextView.setText(currentMember.getNickName());
			else if (!StringUtil.isEmpty(currentMember.getName()))
				mNameTextView.setText(currentMember.getName());
			else
				mNameTextView.setText("***");
			mVipGradeTextView.setVisibility(View.GONE);
			mSignInImageView.setVisibility(View.VISIBLE);
			MainActivity.showDot(mDotView,
					currentMemberHome.getUnReadLetterQty());
			// Only isSign of 1 changes the sign image; other values leave whatever image is
			// already set.
			if (currentMemberHome.getIsSign() == 1)
				mSignInImageView.setImageResource(R.drawable.center_signin2);
		}
	}

}
