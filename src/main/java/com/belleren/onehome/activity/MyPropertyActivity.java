/*
 * Shows the signed-in member's assets as four tabs (coupons, account balance, points and
 * vouchers), each backed by a fragment in a FragmentTabHost. onCreate reads an optional coupon
 * list and a starting tab index from the launching Intent. It fills each tab label with counts
 * from the application's current member and member-home records, and adds the chosen tab first. A
 * top-right button opens a popup menu whose items go to the same onClick as the title buttons. The
 * message item starts an AccountAsyncTask whose result returns through mHandler to handleMessage,
 * which opens the letters screen on success.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.fragment.center.AmountFragment;
import com.belleren.onehome.fragment.center.CouponFragment;
import com.belleren.onehome.fragment.center.DaiFragment;
import com.belleren.onehome.fragment.center.IntegralFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class MyPropertyActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private static final String TAG = MyPropertyActivity.class.getSimpleName();
	private ImageButton back_img;
	private TextView title_tv;
	private ImageButton more_img;
	private ImageView more_img2;
	/**
	 * Built with this activity as its Callback, so messages sent to it are handled by
	 * handleMessage.
	 */
	private Handler mHandler;
	/**
	 * Replaced on every showMenu call; the menu cases in onClick dismiss whichever popup was
	 * created last.
	 */
	private PopupWindow popMenu;
	private FragmentTabHost mTabHost;
	private ArrayList<CouponVO> mCouponData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproperty);
		mHandler = new Handler(this);
		/* 设置可显示的顶部控件 */
		initView(R.id.ib_left, R.id.tv_title, R.id.ib_more);
		// The cast assumes the extra was stored as an ArrayList of CouponVO; a missing extra
		// yields null and is replaced by an empty list, so fragments never receive null.
		mCouponData = (ArrayList<CouponVO>) getIntent().getSerializableExtra("couponData");
		if(mCouponData == null){
			mCouponData = new ArrayList<CouponVO>();
		}
		// One Bundle instance is passed to every tab, so all four fragments read the same coupon
		// list under the key couponData.
		Bundle args = new Bundle();
		args.putSerializable("couponData", mCouponData);
		
		// 实例化tabhost
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before any addTab; tab fragments are placed in the realtabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// 去除分隔线
		TabWidget tabWidget = mTabHost.getTabWidget();
		tabWidget.setDividerDrawable(android.R.color.transparent);
		
		// 定义TAB切换所需要的标签view 此处均调用tab_mini.xml
		View tabCoupon = LayoutInflater.from(this).inflate(R.layout.tab_mini, null);
		View tabAmount = LayoutInflater.from(this).inflate(R.layout.tab_mini, null);
		View tabIntegral = LayoutInflater.from(this).inflate(R.layout.tab_mini, null);
		View tabDai = LayoutInflater.from(this).inflate(R.layout.tab_mini, null);

		TextView couponName = (TextView)tabCoupon.findViewById(R.id.name);
		TextView amountName = (TextView)tabAmount.findViewById(R.id.name);
		TextView integralName = (TextView)tabIntegral.findViewById(R.id.name);
		TextView daiName = (TextView)tabDai.findViewById(R.id.name);
		
		final ImageView couponTag = (ImageView)tabCoupon.findViewById(R.id.selected_iv);
		final ImageView amountTag = (ImageView)tabAmount.findViewById(R.id.selected_iv);
		final ImageView integralTag = (ImageView)tabIntegral.findViewById(R.id.selected_iv);
		final ImageView daiTag = (ImageView)tabDai.findViewById(R.id.selected_iv);
		
		final TextView couponCount = (TextView)tabCoupon.findViewById(R.id.desc);
		final TextView amount = (TextView)tabAmount.findViewById(R.id.desc);
		final TextView integral = (TextView)tabIntegral.findViewById(R.id.desc);
		final TextView daiCount = (TextView)tabDai.findViewById(R.id.desc);
		
		couponName.setText("优惠券");
		amountName.setText("账户余额");
		integralName.setText("积分");
		daiName.setText("代金券");
		
		// 由外部页面点开MyProperty时，指定显示对应栏目
		int index = this.getIntent().getIntExtra("indexMyProperty", 0);
		if(index == 0){
			couponTag.setVisibility(View.VISIBLE);
			amountTag.setVisibility(View.INVISIBLE);
			integralTag.setVisibility(View.INVISIBLE);
			daiTag.setVisibility(View.INVISIBLE);
		}else if(index == 1){
			couponTag.setVisibility(View.INVISIBLE);
			amountTag.setVisibility(View.VISIBLE);
			integralTag.setVisibility(View.INVISIBLE);
			daiTag.setVisibility(View.INVISIBLE);
		}else if(index == 2){
			couponTag.setVisibility(View.INVISIBLE);
			amountTag.setVisibility(View.INVISIBLE);
			integralTag.setVisibility(View.VISIBLE);
			daiTag.setVisibility(View.INVISIBLE);
		}
		
		// Either record may be null, so each label falls back to a zero value.
		MemberVO mKerryMember = MyApplication.getCurrentMember();
		MemberHomeVO mHomeKerryMember = MyApplication.getCurrentMemberHome();
		if(mHomeKerryMember == null){
			couponCount.setText("0");
		}else{
			couponCount.setText(mHomeKerryMember.getCouponsQty()+"");
		}
		if(mKerryMember == null){
			amount.setText("¥ 0.00");
			integral.setText("0");
		}else{
			// The amount is converted with Double.valueOf and shown with two decimals and at least
			// one integer digit, e.g. 12.5 becomes 12.50 and 0.5 becomes 0.50.
			amount.setText(new DecimalFormat("#0.00").format(Double.valueOf(mKerryMember.getAmount())));
			integral.setText(mKerryMember.getIntegrate()+"");
		}
		if(mHomeKerryMember == null){
			daiCount.setText("0");
		}else{
			daiCount.setText(mHomeKerryMember.getVoacherQty()+"");
		}
		
		//点击标签时切换图标
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if("couponTab".equals(tabId)){
					couponTag.setVisibility(View.VISIBLE);
					amountTag.setVisibility(View.INVISIBLE);
					integralTag.setVisibility(View.INVISIBLE);
					daiTag.setVisibility(View.INVISIBLE);
				}else if("amountTab".equals(tabId)){
					couponTag.setVisibility(View.INVISIBLE);
					amountTag.setVisibility(View.VISIBLE);
					integralTag.setVisibility(View.INVISIBLE);
					daiTag.setVisibility(View.INVISIBLE);
				}else if("integralTab".equals(tabId)){
					couponTag.setVisibility(View.INVISIBLE);
					amountTag.setVisibility(View.INVISIBLE);
					integralTag.setVisibility(View.VISIBLE);
					daiTag.setVisibility(View.INVISIBLE);
				}else{
					couponTag.setVisibility(View.INVISIBLE);
					amountTag.setVisibility(View.INVISIBLE);
					integralTag.setVisibility(View.INVISIBLE);
					daiTag.setVisibility(View.VISIBLE);
				}
			}
		});
		// 指定的栏目排在最前，代金券栏目始终在最后
		if(index == 0){
			mTabHost.addTab(mTabHost.newTabSpec("couponTab").setIndicator(tabCoupon), CouponFragment.class, args);
			mTabHost.addTab(mTabHost.newTabSpec("amountTab").setIndicator(tabAmount), AmountFragment.class, args);
			mTabHost.addTab(mTabHost.newTabSpec("integralTab").setIndicator(tabIntegral), IntegralFragment.class, args);
		}else if(index == 1){
			mTabHost.addTab(mTabHost.newTabSpec("amountTab").setIndicator(tabAmount), AmountFragment.class, args);
			mTabHost.addTab(mTabHost.newTabSpec("couponTab").setIndicator(tabCoupon), CouponFragment.class, args);
			mTabHost.addTab(mTabHost.newTabSpec("integralTab").setIndicator(tabIntegral), IntegralFragment.class, args);
		}else if(index == 2){
			mTabHost.addTab(mTabHost.newTabSpec("integralTab").setIndicator(tabIntegral), IntegralFragment.class, args);
			mTabHost.addTab(mTabHost.newTabSpec("couponTab").setIndicator(tabCoupon), CouponFragment.class, args);
			mTabHost.addTab(mTabHost.newTabSpec("amountTab").setIndicator(tabAmount), AmountFragment.class, args);
		}
		mTabHost.addTab(mTabHost.newTabSpec("daiTab").setIndicator(tabDai), DaiFragment.class, args);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows only those of the eight known title-bar ids that are passed in and hides the rest; the
	 * back button, title and more button are wired here whatever args holds.
	 */
	private void initView(Integer... args) {
		back_img = (ImageButton) findViewById(R.id.ib_left);
		back_img.setOnClickListener(this);
		back_img.setImageResource(R.drawable.back2);
		more_img = (ImageButton) findViewById(R.id.ib_more);
		more_img.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setText("我的资产");

		// 顶部控件: R.id的集合
		Integer[] item_ids = { R.id.ib_left, R.id.rl_search, R.id.tv_title, R.id.ib_letters, R.id.ib_more,
				R.id.ib_plus, R.id.btn_logout, R.id.ib_cart };
		// 传入要显示的顶部控件,隐藏其他
		for (Integer id : item_ids) {
			// contains compares with equals, so boxed ids match; onCreate passes ib_left, tv_title
			// and ib_more, making those three VISIBLE and the other five GONE.
			findViewById(id).setVisibility(Arrays.asList(args).contains(id) == true ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO result = (ApiResultVO) msg.obj;
		if (result.getCode() == Constant.CODE_SUCCESS) {
			/** 站内信信息获取成功 */
			if (msg.what == R.id.thread_tag_myUnreadLetters) {
				UnreadLettersVO unreadLettersVO = (UnreadLettersVO) ((ApiResultVO) msg.obj).getResultData();
				Intent intent = new Intent();
				intent.setClass(MyPropertyActivity.this, LettersActivity.class);
				intent.putExtra("unreadLetters", unreadLettersVO);
				startActivity(intent);
			}
		} else if (result.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(MyPropertyActivity.this, "请检查网络连接");
		} else {
			ToastUtils.show(MyPropertyActivity.this, result.getMessage());
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			break;
		case R.id.ib_more:
			showMenu();
			break;
		/** 右上角弹出菜单点击事件 */
		case R.id.more_img:
			if (popMenu != null) {
				popMenu.dismiss();
			}
			break;
		case R.id.message_txt:// 消息
			MemberVO mMember = MyApplication.getCurrentMember();
			/** 如果该会员未登录，则跳转到登录界面 */
			if (mMember == null) {
				Intent intent_mobileLogin = new Intent(MyPropertyActivity.this, MobileLoginActivity.class);
				intent_mobileLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent_mobileLogin);
			} else {
				// The task gets mHandler and the same tag that handleMessage checks, which is how
				// its result reaches the letters branch.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mMember.getId(), mHandler,
						R.id.thread_tag_myUnreadLetters).setIsShowLoading(MyPropertyActivity.this, true).execute();
			}
			popMenu.dismiss();
			break;

		case R.id.search_txt:// 搜索
			Intent intent_search = new Intent(this, SearchActivity.class);
			startActivity(intent_search);
			popMenu.dismiss();
			break;

		case R.id.home_txt:// 首页
			popMenu.dismiss();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment_index", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.scan_txt:// 扫码
			Intent intent_scan = new Intent(MyPropertyActivity.this, CaptureActivity.class);
			startActivity(intent_scan);
			popMenu.dismiss();
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showMenu() {
		View view = this.getLayoutInflater().inflate(R.layout.more_menu_layout, null);
		more_img2 = (ImageView) view.findViewById(R.id.more_img);
		more_img2.setOnClickListener(this);
		TextView txtMessage = (TextView) view.findViewById(R.id.message_txt);
		TextView txtSearch = (TextView) view.findViewById(R.id.search_txt);
		TextView txtHome = (TextView) view.findViewById(R.id.home_txt);
		TextView txtScan = (TextView) view.findViewById(R.id.scan_txt);

		txtMessage.setOnClickListener(this);
		txtSearch.setOnClickListener(this);
		txtHome.setOnClickListener(this);
		txtScan.setOnClickListener(this);

		final int[] xy = new int[2];

		more_img.getLocationOnScreen(xy);
		// Focusable, with outside touch and a background drawable set, so a touch outside the
		// popup dismisses it.
		popMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popMenu.setOutsideTouchable(true);
		popMenu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.rounded_tran_bg));
		more_img.setImageResource(R.drawable.more2);
		// With RIGHT and TOP gravity, x is the gap from the screen's right edge (6 dp), and y
		// lines the popup's top up with the more button's top on screen.
		popMenu.showAtLocation(more_img, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(this, 6), xy[1]);
		popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				more_img.setImageResource(R.drawable.more);
			}
		});
	}
}
