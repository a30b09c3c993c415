package com.belleren.onehome.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.PAD_My;
import com.belleren.onehome.bean.BN_VipProductResult;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductCommentVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.PropertyVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.widget.AutoHeightViewPager;
import com.belleren.onehome.widget.AutoResizeTextView;
import com.belleren.onehome.widget.HotWordsView;
import com.belleren.onehome.widget.NestedGridView;
import com.belleren.onehome.widget.ViewTitle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {
	private static final String TAG = AC_GoodsDetailNew.class.getSimpleName();

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * main looper.
	 */
	Handler handler = new Handler();
	// 刷新倒计时
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Any exception from a tick is caught and printed so it never reaches the main looper
			// and closes the screen.
			try {
				// false marks a periodic refresh; onCreate makes the first call with true.
				initTime(false);
				changeTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	MemberVO currentMember;
	LayoutInflater inflater;
	// 获取商品信息
	ProductVO ret_obj;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager imageViewPager;
	private AutoHeightViewPager viewpager;
	private PagerAdapter imagePageadapter;
	private PAD_My viewpageAdapter;
	private ImageView iv_share_close;
	private TextView friend_image;
	private TextView weixin_image;
	private TextView qq_image;
	private TextView main_image;
	private TextView weibo_image;
	private PopupWindow popuWindow2;

	private String[] mTitles;
	private TabLayout tab_layout;
	private String productId = "";
	RelativeLayout expand_layout, service_lauout;
	private RelativeLayout last_totop;

	RelativeLayout zyLayout;// 自营

	RelativeLayout rel;
	NestedScrollView rootScrollView;
	private FrameLayout fl_detail;
	private WebView mWebView;
	private SwipeRefreshLayout swipelayout;

	// 自营点击
	RelativeLayout type_layout;

	// 自营弹出popupwindow
	private PopupWindow popuWindowZiYing;
	private View contentViewZiYing;

	private PopupWindow popuWindowOpenView;

	private View view_vip;

	private PopupWindow popuWindowFilter, popuWindowCoupon;
	private View contentViewOpenVip, contentViewFilter, contentViewCoupon;

	/** 评价 */
	private ImageView iv_sold_out;
	private View topline;
	private View view_no_evaluate;

	RelativeLayout collect_layout;

	private int mScreenWidth;

	private View contentView2;

	// 优惠券弹出部分
	private LinearLayout ll_coupon;
	private View couponFootView;
	LinearLayout getQuanLayout;
	NestedGridView quanGridView;

	LinearLayout memLinearLayout;
	private LinearLayout pingjia_liner;
	private LinearLayout llHintTxt;
	private LinearLayout choosebetween_ll;
	ListView mExpandableListView;
	View expandLine;

	private RelativeLayout rl_qianggou_info;

	HotWordsView hotwordsview;
	// 推荐商品轮播
	private ConvenientBanner<ArrayList<ProductVO>> view_pager;

	// 以下标题部分
	// 标题显示收藏所需控件
	private ViewTitle view_title;
	private TextView hintText, none_one;
	private ImageView shopcar_image;
	private TextView carnumber;
	private ImageButton back_img, home_img, more_img;

	// 收藏图标
	private ImageView collect_image;
	private ImageView second_totop;
	private ImageView secondtotop_iv;
	// 秒杀时间部分
	private RelativeLayout time_rl;
	private TextView day, hour, minute, limite_tv, percent, timeover,
			timedesc, no_txt, yes_txt;
	TextView over;
	Long endTimeTrue;
	// 秒杀
	RelativeLayout groupsale_layout;
	// 商品图片
	ImageView sku_image;
	TextView shangpin, sku_num, sku_goodmoney, sku_num_txt;
	private TextView temp_none;
	TextView price_text, price_text_copy, old_price_text;
	private ImageView conpon_more_tag;
	ImageView more_tag;
	private TextView ziying_tag;
	private RelativeLayout property_layout, old_price_layout;
	private LinearLayout property_liner;
	TextView sku_add_txt, sku_subtract_txt;
	private TextView tv_no_evaluate;

	int changeNumber;

	private LinearLayout ll_qianggou;
	private TextView tv_hour, tv_minute, tv_second;
	private TextView tv_qianggou_ing;
	private TextView tv_name, tv_price, tv_price_rmb, tv_old_price;
	TextView tv_sku_selected;
	private LinearLayout ll_price;
	private TextView subhead_text;
	private TextView tv_open_vip;
	private TextView tv_openvip_price;
	private TextView tv_number;
	private RelativeLayout allcomment_layout;
	private TextView tv_evaluate_number, tv_goodpraise, haopingTextView;

	private String[] evaluatePics;

	private LinearLayout ll_vip;
	private TextView tv_vip_price_old;
	private TextView tv_vip_price;
	private TextView tv_vip_user;
	private TextView tv_vip_month, tv_vip_year;
	TextView member_text;
	AccountAsyncTask mAccountAsyncTask;
	AccountAsyncTask addToCarAccountAsyncTask;
	private LinearLayout ll_discount, ll_discount_content, ll_evaluate;
	private LinearLayout ll_evaluate_content;
	private LinearLayout ll_service_tag;
	private TextView tv_service_tag;
	private TextView tv_jifen_discount;

	long reduceTime = 0l;

	boolean isSelect = false;

	private List<Map<String, Object>> couponList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> copyCouponList = new ArrayList<Map<String, Object>>();

	private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<PromotionListVO>();
	ArrayList<PropertyListVO> propertyListVOs;
	private ArrayList<PropertyVO> mPropertyVos;
	AutoResizeTextView buy_now_btn;
	AutoResizeTextView add_to_car_btn;

	boolean isopen = false;
	boolean canContinue = true;
	boolean canInitString = true;
	private String type;

	ListView couMoreListView;
	MoreCouponAdapter moreCouponAdapter;

	private NestedGridView ngv_coupon;
	CouponAdapter couponAdapter;

	LinearLayout cuxiaoliner;

	// 选择规格部分
	private Button choose_addtocart;
	private Button choose_buynow;
	TextView choose_text;

	View line_one;
	HotWordsView hotwordsview_sku_one;
	TextView sku_type_one;

	HotWordsView hotwordsview_sku_two;
	TextView sku_type_two;

	HotWordsView hotwordsview_sku_thr;
	TextView sku_type_thr;

	TextView sku_buy_text;
	Button sku_sure_button;
	TextView tv_sku_close;

	// 自营、商家发货、相关资源说明
	TextView sjfhDesTextView;
	View sjfhLine;
	TextView sjfhTitleTextView;
	TextView sjzyDesTextView;
	View sjzyLine;
	TextView sjzyTitleTextView;
	TextView xgzyDesTextView;
	View xgzyLine;
	TextView xgzyTitleTextView;

	private PopupWindow popuWindowSku;
	private View contentViewSku;

	ArrayList<View> views = new ArrayList<View>();
	ArrayList<View> Imageviews = new ArrayList<View>();
	/**
	 * Fixed capacity of 20 entries; an index of 20 or more throws ArrayIndexOutOfBoundsException.
	 */
	View[] v = new View[20];
	ImageView[] images = new ImageView[20];
	ImageView[] iconImages = new ImageView[20];

	private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();
	/**
	 * The purchase quantity starts at one item.
	 */
	int buyquantity = 1;

	ArrayList<ProductCommentVO> productCommentVOs = new ArrayList<ProductCommentVO>();
	private int pageNumber = 20;
	private int pageSize = 1;
	String cartItemId = "";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		initData();

		// Read again on every resume, since the user may log in or out while this screen is
		// paused.
		currentMember = MyApplication.getCurrentMember();

		initCart();

		// Skipped while firstLoadCoupon is true, so the coupon list is requested here only after
		// that flag has been set to false.
		if (!firstLoadCoupon) {
			getCouponList(productId);
		}


		if (tv_vip_user != null && currentMember != null) {
			tv_vip_user.setText(currentMember.getName());
		}

		// 判断是否登录了
		if (currentMember != null) {
			// Member data is requested only for a logged-in user.
			memberHome("", currentMember.getId());
		}

		// Restores the offset saved in onPause. Before any pause it is 0, so the page starts at
		// the top.
		if (rootScrollView != null) {
			Log.i("jc", rootScrollView.getScrollY() + "," + tmpScrollY);
			rootScrollView.scrollTo(0, tmpScrollY);

		}


	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		if (rootScrollView != null) {
			LogUtils.i("jc", rootScrollView.getScrollY()+"");
			// Kept so onResume can return the page to the same scroll position.
			tmpScrollY = rootScrollView.getScrollY();
		}
	}



	@Override
	public void onBackPressed() {
		// When "cx" is true, back opens MainActivity and closes this screen instead of returning
		// to the previous one.
		boolean cx = getIntent().getBooleanExtra("cx", false);
		Log.e(TAG, "onBackPressed cx:" + cx);
		if (cx) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			// Called right after startActivity and finish so the slide animation replaces the
			// default transition.
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// This activity is the Handler.Callback, so messages sent to mHandler reach its own
		// handleMessage(Message).
		mHandler = new Handler(this);
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		finishTime = intent.getLongExtra("finishTime", 0);
		startTime = intent.getLongExtra("startTime", 0);
		if (StringUtils.isEmpty(productId)) {
			Toast.makeText(this, "商品信息错误", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Must run before setContentView, because the platform rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.goods_detail_layout_new_new);

		currentMember = MyApplication.getCurrentMember();

		inflater = LayoutInflater.from(this);
		initViews();

		initViewDetail();

		// 开始加载时间
		if (finishTime > 0) {
			initTime(true);
		}

		getShareInfo();

		initListener();
	}


	private Handler mHandler;
	ProductAsyncTask mProductAsyncTask;
	ArrayList<ProductCommentVO> mIdProductCommentVOs;
	private int totalSize;

	/**
	 * 推荐商品每6个一组，最多分3组
	 */
	private ArrayList<ArrayList<ProductVO>> recommendProductList = new ArrayList<ArrayList<ProductVO>>();

	/**
	 * Splits the list into carousel pages of six products, at most three pages. Only full pages
	 * are kept, so 14 products give pages 0-5 and 6-11 and the last two are dropped, while fewer
	 * than six give no page at all. A null list returns early and leaves the previous pages in
	 * place.
	 */
	public void setRecommendProductList(List<ProductVO> recommendProduct) {
		if (recommendProduct == null) {
			return;
		}
		// Cleared before filling so a repeated call replaces the pages instead of appending to
		// them.
		recommendProductList.clear();
		int len = recommendProduct.size();
		if (len >= 6) {
			ArrayList<ProductVO> recommendList = new ArrayList<ProductVO>();
			for (int i = 0; i < 6; i++) {
				ProductVO productVO = recommendProduct.get(i);
				recommendList.add(productVO);
			}
			recommendProductList.add(recommendList);
		}
		if (recommendProduct.size() >= 12) {
			ArrayList<ProductVO> recommendList = new ArrayList<ProductVO>();
			for (int i = 6; i < 12; i++) {
				ProductVO productVO = recommendProduct.get(i);
				recommendList.add(productVO);
			}
			recommendProductList.add(recommendList);
		}
		if (recommendProduct.size() >= 18) {
			ArrayList<ProductVO> recommendList = new ArrayList<ProductVO>();
			for (int i = 12; i < 18; i++) {
				ProductVO productVO = recommendProduct.get(i);
				recommendList.add(productVO);
			}
			recommendProductList.add(recommendList);
		}

	}

	// 分享需要的相关数据
	// 分享的标题 副标题 图标
	private String shareTitle = "疯狂6月，乐享商城送你618元红包！";
	private String shareSubTitle = "分享红包抢优惠，多款好物限时抢！";
	private String shareImgUrl = Constant.share_image;
	private Bitmap shareBitmap;
	/**
	 * Bound to the main looper like handler above, so shareBitmap is written on the UI thread.
	 */
	private Handler shareHandler = new Handler() {
		// msg.obj is cast to Bitmap, so senders must put a Bitmap or null there; any other object
		// throws ClassCastException.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shareBitmap = (Bitmap) msg.obj;
		}
	};

	// 是否第一次加载优惠券
	private boolean firstLoadCoupon = true;

	/**
	 * Scroll offset carried from onPause to onResume.
	 */
	int tmpScrollY = 0;

	// 会员价信息
	BN_VipProductResult vipPrice;

	private String monthVipPrice = "";
	private String monthVipOldPrice = "";
	private String yearVipPrice = "";
	private String yearVipOldPrice = "";
	private final int TYPE_MONTH_VIP = 0x0000;
	private final int TYPE_YEAR_VIP = 0x0001;
	/**
	 * Holds TYPE_MONTH_VIP or TYPE_YEAR_VIP; it starts at 0, which is the monthly plan.
	 */
	private int type_open_vip = 0;


	// 规格选择
	private ArrayList<MySkuPart> specOneArray = new ArrayList<>();
	private ArrayList<MySkuPart> specTwoArray = new ArrayList<>();

	private String selectedSkuName = "";
	private String skuOneName = "";
	private String skuTwoName = "";
	private String skuThrName = "";

	private String selectedSkuIdOne = "";
	private String selectedSkuIdTwo = "";
	private String selectedSkuIdThr = "";
	private ArrayList<TextView> skuViewsOne = new ArrayList<>();
	private ArrayList<TextView> skuViewsTwo = new ArrayList<>();
	private SkuListVO currentSku = null;
	private SkuListVO tempSku = null;
	private String tmpSkuImgUrl = "";



	/**
	 * One option within a specification group, holding its SKU id, display name, group type, image
	 * and whether it is in stock.
	 */
	public static class MySkuPart {

		private String skuId;
		private String name;
		private String type;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		private String img;

		public boolean isHasStock() {
			return hasStock;
		}

		public void setHasStock(boolean hasStock) {
			this.hasStock = hasStock;
		}

		private boolean hasStock;


		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}


		public String getSkuId() {
			return skuId;
		}

		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}

		public MySkuPart(String skuId, String name, String type, String img, boolean hasStock) {
			this.skuId = skuId;
			this.name = name;
			this.type = type;
			this.img = img;
			this.hasStock = hasStock;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}


	private int typeNum = -1;
	/**
	 * Tag states for a specification option view: selectable, disabled, or currently chosen.
	 */
	private final int TAG_ENABLE = 0x0000;// 可点击
	private final int TAG_UNABLE = 0x0001;// 不可点击
	private final int TAG_CLICKED = 0x0002;// 已选中

	private float totalScrollDis = 0;

	private float tabDistance = 0;

	private long startTime = 0l;
	private long finishTime = 0l;

	private BaseUiListener sl = new BaseUiListener(this);

	private TextView yuanJiaTextView;
	private TextView jfFenTextView;
	private TextView jfYuanTextView;
	private View jfhgLineLayout;
	private View jfLayout;
	private View jfMemLinearLayout;

	private int tmpLimitNumber = 0;

}
