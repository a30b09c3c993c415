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
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.GridLayout;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.belleren.onehome.bean.BN_GoodsDetailCollection;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.DisplayVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import java.math.BigDecimal;
import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;
import android.text.TextPaint;
import android.view.Gravity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.NetUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewTreeObserver;
import com.belleren.onehome.adapter.MyPagerAdapter;
import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import com.belleren.onehome.fragment.FG_GoodsDetail_Help;
import com.belleren.onehome.fragment.FG_GoodsDetail_Info;
import com.belleren.onehome.util.Utils_Popup_Menu;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.graphics.drawable.ColorDrawable;
import com.tencent.tauth.Tencent;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.belleren.onehome.entity.MemberHomeVO;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import org.json.JSONArray;

public class AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {
	private static final String TAG = AC_GoodsDetailNew.class.getSimpleName();

	/**
	 * Main-thread Handler used only to drive the countdown runnable below; onDestroy removes the
	 * runnable from it, which is what ends the once-per-second loop.
	 */
	Handler handler = new Handler();
	// 刷新倒计时
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick first recomputes reduceTime through initTime(false), which also re-posts
			// this runnable one second later, and then redraws the digits through changeTime. An
			// exception thrown inside initTime before it re-posts ends the loop and is only
			// printed here.
			try {
				initTime(false);
				changeTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Logged-in member or null. It is refreshed from MyApplication in onCreate and in each
	 * onResume, and the cart, collection and buy actions check it to send guests to the login
	 * screen.
	 */
	MemberVO currentMember;
	LayoutInflater inflater;
	// 获取商品信息
	ProductVO ret_obj;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager imageViewPager;
	private AutoHeightViewPager viewpager;
	private PagerAdapter imagePageadapter;
	private ViewPager.OnPageChangeListener imagePageListener;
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
	/**
	 * Read from the "productId" intent extra in onCreate. The product, comment, property,
	 * collection and coupon-refresh requests are keyed by it.
	 */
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

	/**
	 * Screen width in pixels, read in initViews. It sizes the filter popup and each
	 * recommended-product cell.
	 */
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

	/**
	 * Number of header picture pages, capped at 7 to match the seven indicator dots. It is set to
	 * 1 when the product has no pictures, so the pager still gets one page view.
	 */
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

	/**
	 * Seconds left in the time-limited sale, set by initTime. A value above zero switches the
	 * price strip to sale styling and keeps the countdown digits visible.
	 */
	long reduceTime = 0l;

	/**
	 * Whether the product is in the member's collection. A tap on collect_layout reads it to
	 * choose between the collect request and the cancel request, and only successful replies
	 * change it.
	 */
	boolean isSelect = false;

	/**
	 * Holds at most the first three coupons, shown in the two inline coupon grids; copyCouponList
	 * holds every coupon for the popup list. getCouponList rebuilds both from the same reply.
	 */
	private List<Map<String, Object>> couponList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> copyCouponList = new ArrayList<Map<String, Object>>();

	private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<PromotionListVO>();
	ArrayList<PropertyListVO> propertyListVOs;
	private ArrayList<PropertyVO> mPropertyVos;
	AutoResizeTextView buy_now_btn;
	AutoResizeTextView add_to_car_btn;

	boolean isopen = false;
	boolean canContinue = true;
	/**
	 * Starts true and is set to false by initTypeDataNew when the property reply has no groups.
	 * After that the spec row no longer opens the popup, and the quantity and stock checks use
	 * ret_obj instead of tempSku.
	 */
	boolean canInitString = true;
	/**
	 * "0" means add to cart and "1" means buy now. It is set by the pressed button, sent with the
	 * cart request, and read again when the reply arrives to choose between a toast and opening
	 * order confirmation.
	 */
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
	 * v[0] holds the main detail view that goes into fl_detail and v[3] the recommendation block;
	 * iconImages keeps the seven picture indicator dots bound in initViewDetail.
	 */
	View[] v = new View[20];
	ImageView[] images = new ImageView[20];
	ImageView[] iconImages = new ImageView[20];

	/**
	 * Every SKU combination from the product reply. The tag click handler and
	 * checkSkuPropertyAndShow look for the entry whose one/two/three ids equal the selected ids.
	 */
	private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();
	/**
	 * Quantity sent with the cart request, copied from sku_num_txt just before addToshopCar.
	 */
	int buyquantity = 1;

	ArrayList<ProductCommentVO> productCommentVOs = new ArrayList<ProductCommentVO>();
	private int pageNumber = 20;
	private int pageSize = 1;
	/**
	 * Cart item id returned by a buy-now cart request and passed on to order confirmation.
	 */
	String cartItemId = "";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// The product is reloaded on every resume, so price, stock and sale state are current
		// after returning from other screens; initData also asks for the collection state when a
		// member is logged in.
		initData();

		currentMember = MyApplication.getCurrentMember();

		initCart();

		// The first coupon load is started from the product reply; once that has run,
		// firstLoadCoupon is false and every later resume refreshes the coupons here directly.
		if (!firstLoadCoupon) {
			getCouponList(productId);
		}


		if (tv_vip_user != null && currentMember != null) {
			tv_vip_user.setText(currentMember.getName());
		}

		// 判断是否登录了
		if (currentMember != null) {
			// Refreshes the member home data kept in MyApplication; memberHome does not use its
			// empty first argument.
			memberHome("", currentMember.getId());
		}

		// Restores the scroll offset saved in onPause. This runs before the reloaded product
		// arrives, so the offset applies to the layout as it stands at resume.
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
			// Remembered here so onResume can scroll back to the same spot after another screen
			// has covered this one.
			tmpScrollY = rootScrollView.getScrollY();
		}
	}



	@Override
	public void onBackPressed() {
		// A true boolean "cx" extra makes back open MainActivity with a slide animation instead of
		// returning to the previous screen; the title back icon and back_img follow the same rule.
		boolean cx = getIntent().getBooleanExtra("cx", false);
		Log.e(TAG, "onBackPressed cx:" + cx);
		if (cx) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Async tasks deliver their replies through this Handler to handleMessage, so it is
		// created before any task is started.
		mHandler = new Handler(this);
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		// initTime compares these extras with System.currentTimeMillis()/1000, so callers pass
		// them in seconds. A finishTime of 0 means the sale window comes from the product's own
		// start time and duration instead.
		finishTime = intent.getLongExtra("finishTime", 0);
		startTime = intent.getLongExtra("startTime", 0);
		// finish() only schedules the close, so the rest of onCreate still runs after the toast.
		if (StringUtils.isEmpty(productId)) {
			Toast.makeText(this, "商品信息错误", Toast.LENGTH_SHORT).show();
			finish();
		}

		// requestWindowFeature has to be called before setContentView; the framework rejects it
		// once the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.goods_detail_layout_new_new);

		currentMember = MyApplication.getCurrentMember();

		inflater = LayoutInflater.from(this);
		// initViews binds the header, buttons and popup contents, and initViewDetail inflates and
		// binds v[0]. initTime and initListener rely on the views both of them have found, so the
		// order matters.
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
	 * Splits the list in order into pages of six and keeps at most three pages; a last group
	 * smaller than six is dropped. For example, 14 products give pages 0–5 and 6–11, while 5
	 * products leave the list empty. A null argument keeps the previous pages.
	 */
	public void setRecommendProductList(List<ProductVO> recommendProduct) {
		if (recommendProduct == null) {
			return;
		}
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
	 * Created on the main thread, so the bitmap downloaded on getShareInfo's worker thread is
	 * stored from the main thread. message.what is not checked; any message sets shareBitmap.
	 */
	private Handler shareHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shareBitmap = (Bitmap) msg.obj;
		}
	};

	// 是否第一次加载优惠券
	private boolean firstLoadCoupon = true;

	/**
	 * Vertical scroll offset of rootScrollView saved in onPause and restored in onResume.
	 */
	int tmpScrollY = 0;

	// 会员价信息
	BN_VipProductResult vipPrice;

	/**
	 * Prices of the two VIP offers, filled in by memberPriceDetail. An old price stays empty when
	 * it would not differ from the current price, and changeVipTagUI then shows nothing for it.
	 */
	private String monthVipPrice = "";
	private String monthVipOldPrice = "";
	private String yearVipPrice = "";
	private String yearVipOldPrice = "";
	private final int TYPE_MONTH_VIP = 0x0000;
	private final int TYPE_YEAR_VIP = 0x0001;
	/**
	 * Chooses which VIP offer the open-VIP popup shows and which product id tv_sure_open_vip buys;
	 * it starts on the month offer.
	 */
	private int type_open_vip = TYPE_MONTH_VIP;


	// 规格选择
	private ArrayList<MySkuPart> specOneArray = new ArrayList<>();
	private ArrayList<MySkuPart> specTwoArray = new ArrayList<>();

	private String selectedSkuName = "";
	private String skuOneName = "";
	private String skuTwoName = "";
	private String skuThrName = "";

	/**
	 * Ids of the chosen value in spec groups one to three, or "" when that group has no choice.
	 * They are sent with each property request and mark tags as selected when the tags are
	 * rebuilt.
	 */
	private String selectedSkuIdOne = "";
	private String selectedSkuIdTwo = "";
	private String selectedSkuIdThr = "";
	private ArrayList<TextView> skuViewsOne = new ArrayList<>();
	private ArrayList<TextView> skuViewsTwo = new ArrayList<>();
	/**
	 * currentSku is the combination confirmed by checkSkuPropertyAndShow and sent to the cart.
	 * tempSku is the live match while tags are tapped; it bounds the quantity buttons and supplies
	 * the text shown when the popup closes.
	 */
	private SkuListVO currentSku = null;
	private SkuListVO tempSku = null;
	/**
	 * Picture of the last matched SKU; once it is set, initTypeDataNew shows it in the popup
	 * instead of the product picture.
	 */
	private String tmpSkuImgUrl = "";



	/**
	 * Value holder for one spec option: sku id, display name, group type, picture address and
	 * stock flag, all set in the constructor and exposed through getters and setters.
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


	/**
	 * Starts at -1 and is set in initTypeDataNew to the index of the last property group that has
	 * options. Values 0, 1 and 2 therefore mean one, two or three groups must be chosen.
	 */
	private int typeNum = -1;
	private final int TAG_ENABLE = 0x0000;// 可点击
	private final int TAG_UNABLE = 0x0001;// 不可点击
	private final int TAG_CLICKED = 0x0002;// 已选中

	/**
	 * Scroll distance over which the title bar fades in. Both this and tabDistance are measured
	 * lazily on the first scroll event, because view positions are only known after layout.
	 */
	private float totalScrollDis = 0;

	private float tabDistance = 0;

	/**
	 * Sale window from the intent extras, in seconds since the epoch; both stay 0 when the caller
	 * does not supply them.
	 */
	private long startTime = 0l;
	private long finishTime = 0l;

	/**
	 * Listener handed to the share helper and to the Tencent SDK result calls in onActivityResult.
	 */
	private BaseUiListener sl = new BaseUiListener(this);

	private TextView yuanJiaTextView;
	private TextView jfFenTextView;
	private TextView jfYuanTextView;
	private View jfhgLineLayout;
	private View jfLayout;
	private View jfMemLinearLayout;

	/**
	 * Purchase limit from the product, 0 when none is given. When it is non-zero, the plus button
	 * caps the quantity at the smaller of this limit and the stock.
	 */
	private int tmpLimitNumber = 0;


	@Override
	public boolean handleMessage(Message msg) {
		Intent intent;
		ApiResultVO apiResultVO;
		// Every reply from ProductAsyncTask and AccountAsyncTask arrives here on the main thread,
		// with msg.what set to the task's thread tag and msg.obj holding an ApiResultVO whose code
		// 0 means success. Returning true marks the message as handled.
		switch (msg.what) {
		case R.id.thread_tag_productcomment:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				mIdProductCommentVOs = (ArrayList<ProductCommentVO>) apiResultVO
						.getResultData();
				totalSize = apiResultVO.getTotalCount();

				// The list and both containers are emptied first, so a reload replaces the preview
				// instead of appending duplicate comments.
				productCommentVOs.clear();

				productCommentVOs.addAll(mIdProductCommentVOs);

				pingjia_liner.removeAllViews();
				ll_evaluate_content.removeAllViews();

				if (productCommentVOs.size() > 0) {
					tv_no_evaluate.setVisibility(View.GONE);
					view_no_evaluate.setVisibility(View.GONE);

					// Only the first two comments are inflated; the full list is on the comment
					// screen opened from ll_evaluate.
					for (int i = 0; i < productCommentVOs.size() && i < 2; i++) {
						View view_evaluate = LayoutInflater.from(
								AC_GoodsDetailNew.this).inflate(
								R.layout.item_goodsdetail_comment, null);
						// evaluate
						String star;
						final TextView name;
						TextView content;
						TextView tv_evaluate_time;
						ImageView star_one;
						ImageView star_two;
						ImageView star_three;
						ImageView star_four;
						ImageView star_five;

						LinearLayout ll_evaluate_pics;
						ImageView iv_evaluate1;
						ImageView iv_evaluate2;
						ImageView iv_evaluate3;

						name = (TextView) view_evaluate
								.findViewById(R.id.username_txt);
						content = (TextView) view_evaluate
								.findViewById(R.id.firsttext);
						tv_evaluate_time = (TextView) view_evaluate
								.findViewById(R.id.tv_evaluate_time);
						star_one = (ImageView) view_evaluate
								.findViewById(R.id.star_one);
						star_two = (ImageView) view_evaluate
								.findViewById(R.id.star_two);
						star_three = (ImageView) view_evaluate
								.findViewById(R.id.star_three);
						star_four = (ImageView) view_evaluate
								.findViewById(R.id.star_four);
						star_five = (ImageView) view_evaluate
								.findViewById(R.id.star_five);

						ll_evaluate_pics = (LinearLayout) view_evaluate
								.findViewById(R.id.ll_evaluate_pics);
						iv_evaluate1 = (ImageView) view_evaluate
								.findViewById(R.id.iv_evaluate1);
						iv_evaluate2 = (ImageView) view_evaluate
								.findViewById(R.id.iv_evaluate2);
						iv_evaluate3 = (ImageView) view_evaluate
								.findViewById(R.id.iv_evaluate3);

						ProductCommentVO productCommentVO = mIdProductCommentVOs
								.get(i);

						// 初始化评价图片
						if (productCommentVO.getPictures() != null
								&& productCommentVO.getPictures().size() != 0) { // 如果服务器返回的图片数量>0
							// Each comment's picture addresses go into its own thumbnails' tags,
							// and a tapped thumbnail hands its tag on to the viewer.
							evaluatePics = new String[productCommentVO
									.getPictures().size()];
							for (int j = 0; j < productCommentVO.getPictures()
									.size(); j++) {
								evaluatePics[j] = productCommentVO.getPictures()
										.get(j).getPictureAddress();
							}
							iv_evaluate1.setTag(evaluatePics);
							iv_evaluate2.setTag(evaluatePics);
							iv_evaluate3.setTag(evaluatePics);
							ll_evaluate_pics.setVisibility(View.VISIBLE);
							if (productCommentVO.getPictures().size() > 0) {
								iv_evaluate1.setVisibility(View.VISIBLE);
								iv_evaluate1.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(
										productCommentVO.getPictures().get(0)
												.getPictureAddress(),
										ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate1,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (productCommentVO.getPictures().size() > 1) {
								iv_evaluate2.setVisibility(View.VISIBLE);
								iv_evaluate2.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(
										productCommentVO.getPictures().get(1)
												.getPictureAddress(),
										ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate2,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (productCommentVO.getPictures().size() > 2) {
								iv_evaluate3.setVisibility(View.VISIBLE);
								iv_evaluate3.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(
										productCommentVO.getPictures().get(2)
												.getPictureAddress(),
										ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate3,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
						} else {
							ll_evaluate_pics.setVisibility(View.GONE);
						}

						name.setText(productCommentVO.getUsername());
						content.setText(productCommentVO.getContent());
						// The score arrives as a string. "1" to "4" light that many stars; any
						// other non-empty value, such as "5", lights all five; an empty score
						// lights none.
						star = productCommentVO.getProductScore();
						tv_evaluate_time.setText(productCommentVO
								.getCreateTime());
						if (!StringUtil.isEmpty(star)) {
							if (star.equals("1")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
							} else if (star.equals("2")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
							} else if (star.equals("3")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
							} else if (star.equals("4")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
								star_four.setBackgroundResource(R.drawable.red_saved);
							} else {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
								star_four.setBackgroundResource(R.drawable.red_saved);
								star_five.setBackgroundResource(R.drawable.red_saved);
							}
						}
						ll_evaluate_content.addView(view_evaluate);

					}

				} else {
					tv_no_evaluate.setVisibility(View.VISIBLE);
					view_no_evaluate.setVisibility(View.VISIBLE);
				}
			}

			break;

		case R.id.thread_tag_product:
			// Stops the pull-to-refresh spinner, because a swipe reload ends with this reply.
			if (swipelayout.isRefreshing()) {
				swipelayout.setRefreshing(false);
			}
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				ret_obj = ((ProductVO) apiResultVO.getResultData());
				if (ret_obj == null) {
					ToastUtils.show(AC_GoodsDetailNew.this, "商品数据获取失败");
					break;
				}
				// 统计商品浏览事件
				if (parameter != null) {
					PassParameter
							.appViewgoods(
									ret_obj.getId(),
									ret_obj.getName(),
									"",
									"",
									"",
									"",
									ret_obj.getBrand(),
									currentMember != null ? currentMember
											.getId() : "", "", "Android_OneHome");
				}
				// The SKU list is stored before initTypeString starts the property request,
				// because the property reply and later tag taps match against it.
				skuListVOs = ret_obj.getSl();
				initTypeString();

				if (ret_obj == null) {
					ToastUtils.show(AC_GoodsDetailNew.this, "商品数据获取失败");
				} else {
					initViewTwo();
					// The points line shows only when the rule flag is "1" and an integrate price
					// is given. The amount is the product price minus that price, worked in
					// BigDecimal built from the decimal strings so that, for example, 0.3 minus
					// 0.1 gives 0.2 rather than a binary-rounded double.
					if ("1".equals(apiResultVO.getIsShowInterateRule())) {
						tv_jifen_discount.setVisibility(View.VISIBLE);
						// 积分抵现金额为空时隐藏
						if (TextUtils.isEmpty(apiResultVO.getIntegratePrice())) {
							tv_jifen_discount.setVisibility(View.GONE);
						} else {
							Double price = ret_obj.getPrice();
							Double integratePrice = 0D;
							integratePrice = TextUtils.isEmpty(apiResultVO
									.getIntegratePrice()) ? 0 : Double
									.valueOf(apiResultVO.getIntegratePrice());// 积分兑换的钱
							BigDecimal decimal = new BigDecimal(price + "");
							BigDecimal decimal2 = new BigDecimal(
									integratePrice + "");
							decimal = decimal.subtract(decimal2);
							decimal.setScale(2);
							tv_jifen_discount.setText("积分可抵扣"
									+ DataUtil.subZeroAndDot(decimal + "")
									+ "元");
						}
					} else {
						tv_jifen_discount.setVisibility(View.GONE);
					}
					// The member-area copy of the points row follows the same "1" rule flag and
					// shows the raw amount and points strings from the reply.
					if (jfLayout != null) {
						jfMemLinearLayout.setVisibility("1".equals(apiResultVO
								.getIsShowInterateRule()) ? View.VISIBLE
								: View.GONE);
						jfYuanTextView.setText(apiResultVO.getIntegratePrice());
						jfFenTextView.setText(apiResultVO.getNeed_integrate());
					}
					if (jfMemLinearLayout.getVisibility() == View.VISIBLE
							&& expand_layout.getVisibility() == View.VISIBLE
							) {
						jfhgLineLayout.setVisibility(View.INVISIBLE);
					}
				}
				Log.e(TAG, "ret_obj.getId():" + ret_obj.getId());
				// Coupons are first loaded here, once the server's product id is known; clearing
				// firstLoadCoupon hands later reloads to onResume.
				getCouponList(ret_obj.getId());
				firstLoadCoupon = false;
			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				Toast.makeText(AC_GoodsDetailNew.this, "商品信息错误",
						Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.show(AC_GoodsDetailNew.this,
						apiResultVO.getMessage());
			}
			break;

		case R.id.thread_tag_properties:
			apiResultVO = ((ApiResultVO) msg.obj);
			Log.d("1022", apiResultVO.getCode() + "string");
			if (apiResultVO.getCode() == 0) {
				// Property groups for the current selection. initTypeDataNew redraws every spec
				// tag from them, so each tag tap, which starts a new request, ends with a full
				// rebuild.
				propertyListVOs = (ArrayList<PropertyListVO>) apiResultVO
						.getResultData();// 商品属性

				initTypeDataNew(selectedSkuIdOne, selectedSkuIdTwo,
						selectedSkuIdThr);

			}
			break;

		case R.id.thread_tag_addtocart:
			// The analytics event is recorded before the result code is checked, so failed
			// requests are counted as well.
			if (parameter != null) {
				EventProperty property = new EventProperty();
				property.put("加入购物车", "加入购物车成功");
				PassParameter.eventAnalysisParameter(this.getClass().getName(),
						"加入购物车", "加入购物车", property);

			}
			apiResultVO = ((ApiResultVO) msg.obj);

			if (apiResultVO.getCode() == 0) {
				// type was set by the button that opened or confirmed the popup: "0" refreshes the
				// cart badge and closes the popup.
				if ("0".equals(type)) {
					Toast.makeText(AC_GoodsDetailNew.this, "已加入购物车",
							Toast.LENGTH_SHORT).show();

					// 加入购物车刷新角标
					initCart();

					popuWindowSku.dismiss();
				} else {
					// 立即购买,传入购物车项id
					cartItemId = apiResultVO.getCartItemId();
					intent = new Intent(AC_GoodsDetailNew.this,
							OrderConfirmActivity.class);
					intent.putExtra("buynow", "1");
					intent.putExtra("cartItemId", cartItemId);
					popuWindowSku.dismiss();
					startActivity(intent);
				}
			} else if (apiResultVO.getCode() != 0) {
				if (TextUtils.isEmpty(apiResultVO.getMessage())) {
					Toast.makeText(AC_GoodsDetailNew.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AC_GoodsDetailNew.this,
							apiResultVO.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

			}

			break;
		case R.id.thread_tag_collectiongood:
			apiResultVO = ((ApiResultVO) msg.obj);
			// isSelect and the icon change only on success, so a failed collect or cancel request
			// leaves the toggle as it was.
			if (apiResultVO.getCode() == 0) {
				Toast.makeText(AC_GoodsDetailNew.this, "收藏成功",
						Toast.LENGTH_SHORT).show();
				collect_image.setImageResource(R.drawable.icon_detail_collected);
				isSelect = true;
			}
			break;
		case R.id.thread_tag_cancelcollection:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				Toast.makeText(AC_GoodsDetailNew.this, "取消收藏成功",
						Toast.LENGTH_SHORT).show();
				isSelect = false;
				collect_image
						.setImageResource(R.drawable.icon_detail_collec_not);
			}
			break;
		case R.id.thread_tag_mycollection:
			// 初始化我的收藏
			if (swipelayout.isRefreshing()) {
				swipelayout.setRefreshing(false);
			}
			apiResultVO = ((ApiResultVO) msg.obj);
			Log.e("productcomment", "productcomment"
					+ apiResultVO.getResultData() + apiResultVO.getCode()
					+ "collect");
			// A total above zero means this product is in the member's collection. This reply also
			// stops the swipe spinner, because it is the second request a refresh starts.
			if (apiResultVO.getCode() == 0) {
				BN_GoodsDetailCollection getDetailCollection = (BN_GoodsDetailCollection) apiResultVO
						.getResultData();
				if (getDetailCollection.getTotal() > 0) {
					isSelect = true;
					collect_image.setImageResource(R.drawable.icon_detail_collected);
				} else {
					collect_image.setImageResource(R.drawable.icon_detail_collec_not);
				}
			}
			break;
		case R.id.thread_tag_cart:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
			
				int cartNumber = apiResultVO.getSumQuantity();
				// The badge shows the summed quantity and is hidden at zero; the count text is set
				// in both branches.
				MainActivity.showDot(carnumber, cartNumber);
				if (cartNumber > 0) {
					carnumber.setVisibility(View.VISIBLE);
					carnumber.setText(cartNumber + "");
				} else {
					carnumber.setVisibility(View.GONE);
				}
				carnumber.setText(cartNumber + "");

			}
			break;
		case R.id.thread_tag_getrecommendproductlist:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				List<ProductVO> plist = (ArrayList<ProductVO>) apiResultVO
						.getResultData();

				// An empty or missing list shows the placeholder text instead of the banner.
				if (plist == null || plist.size() <= 0) {
					// 暂无数据
					temp_none.setVisibility(View.VISIBLE);
					view_pager.setVisibility(View.GONE);
				} else {

					// The banner gets at most three pages of six from setRecommendProductList, and
					// turning and looping are switched off, so the pages change only by swiping.
					setRecommendProductList((ArrayList<ProductVO>) plist);
					view_pager.stopTurning();
					view_pager.setCanLoop(false);
					temp_none.setVisibility(View.GONE);
					view_pager.setVisibility(View.VISIBLE);
					view_pager
							.setPages(
									new CBViewHolderCreator<Holder<ArrayList<ProductVO>>>() {

										@Override
										public Holder<ArrayList<ProductVO>> createHolder() {
											return new Holder<ArrayList<ProductVO>>() {

												private GridLayout productLinearLayout;
												private ImageView imageView;

												@Override
												public View createView(
														Context context) {
													// Inflated with the banner as parent but not
													// attached, so the grid gets proper layout params
													// while the banner adds it itself.
													productLinearLayout = (GridLayout) LayoutInflater
															.from(context)
															.inflate(
																	R.layout.item_recommend_grid,
																	view_pager,
																	false);
													return productLinearLayout;
												}

												@Override
												public void UpdateUI(
														Context context,
														int position,
														final ArrayList<ProductVO> productVOs) {
													// Adds one cell per product on the page to the grid;
													// each cell is inflated against the grid so it has
													// layout params to resize below.
													for (int i = 0; i < productVOs
															.size(); i++) {
														View product = LayoutInflater
																.from(context)
																.inflate(
																		R.layout.item_special_product,
																		productLinearLayout,
																		false);
														imageView = (ImageView) product
																.findViewById(R.id.iv_product);
														TextView limitedTextView = (TextView) product
																.findViewById(R.id.tv_limited);
														// A product with a start time gets the limited-sale
														// mark.
														if (!StringUtils
																.isEmpty(productVOs
																		.get(i)
																		.getStartTime()))
															limitedTextView
																	.setVisibility(View.VISIBLE);
														else
															limitedTextView
																	.setVisibility(View.GONE);
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
																						productVOs
																								.get(i)
																								.getPictureAddress(),
																						ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
																		imageView,
																		BitmapHelp
																				.getDisplayImageOptions(AC_GoodsDetailNew.this),
																		WriteImageLoadingListener
																				.getInstance());
														((TextView) product
																.findViewById(R.id.tv_title))
																.setText(productVOs
																		.get(i)
																		.getName());
														TextView price = (TextView) product
																.findViewById(R.id.tv_price);
														TextView market_price = (TextView) product
																.findViewById(R.id.tv_market_price);
														price.setText(getString(
																R.string.price,
																productVOs.get(
																		i)
																		.getPrice()));
														market_price.setText(getString(
																R.string.market_price,
																productVOs.get(
																		i)
																		.getMarketPrice()));
														// 中划线
														market_price
																.setPaintFlags(market_price
																		.getPaintFlags()
																		| Paint.STRIKE_THRU_TEXT_FLAG);

														// Copied into a final local so each cell's click
														// opens a new detail page for its own product.
														final ProductVO productItem = productVOs
																.get(i);
														product.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																Intent intent = new Intent(
																		AC_GoodsDetailNew.this,
																		AC_GoodsDetailNew.class)
																		.putExtra(
																				"productId",
																				productItem.getId());
																startActivity(intent);
															}
														});
														// 售罄标记
														if ("0".equals(productItem
																.getQuantity()))
															product.findViewById(
																	R.id.iv_sold_out)
																	.setVisibility(
																			View.VISIBLE);
														else
															product.findViewById(
																	R.id.iv_sold_out)
																	.setVisibility(
																			View.GONE);
														// 设置商品项宽度
														ViewGroup.LayoutParams params = product
																.getLayoutParams();
														params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
														// Dividing by 3.05 leaves a little room beside three
														// cells: on a 1080-pixel-wide screen each cell is
														// 354 pixels wide.
														params.width = (int) (mScreenWidth / 3.05);
														product.setLayoutParams(params);

														productLinearLayout
																.addView(product);
													}
												}
											};
										}
									}, recommendProductList)
							.setPageIndicator(
									new int[] { R.drawable.page10,
											R.drawable.page11 })
							.notifyDataSetChanged();
				}

			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				// 暂无数据
				temp_none.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.GONE);
			} else {
				// 暂无数据
				temp_none.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.GONE);
			}
			break;

		case R.id.thread_tag_myUnreadLetters:
			// 获取我的未读消息
			apiResultVO = (ApiResultVO) msg.obj;
			// Success opens the letters screen with the unread data; CODE_ABNORMAL asks the user
			// to check the network; other codes show the server message.
			if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
				UnreadLettersVO lettersVO = (UnreadLettersVO) apiResultVO
						.getResultData();
				Intent intent2 = new Intent();
				intent2.setClass(this, LettersActivity.class);
				intent2.putExtra("unreadLetters", lettersVO);
				startActivity(intent2);

			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResultVO.getMessage());
			}
			break;
		default:
			break;
		}
		// Messages with unknown tags are also reported as handled.
		return true;
	}

	/**
	 * This requests comments for productId without a loading dialog: page pageSize (1) of
	 * pageNumber (20) comments, as the task takes the page before its length.
	 */
	private void loadTask() {
		new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId,
				"", "", pageSize + "", pageNumber + "", mHandler,
				R.id.thread_tag_productcomment).setIsShowLoading(
				AC_GoodsDetailNew.this, false).execute();
	}

	private void initCart() {
		// Asks for the cart quantity only for a logged-in member; the thread_tag_cart reply
		// updates the badge, and guests keep the badge as laid out.
		if (currentMember != null) {
			mAccountAsyncTask = new AccountAsyncTask(Constant.URL_KEY,
					Constant.URL_TOKEN, currentMember.getId(), mHandler,
					R.id.thread_tag_cart);
			mAccountAsyncTask.execute();
		}
	}

	private void initData() {
		// Reads the member again instead of using the field, so a login made since the field was
		// last set is seen here.
		MemberVO currentMember = MyApplication.getCurrentMember();
		// Offline, nothing is requested and a running swipe spinner is stopped so it does not spin
		// forever.
		if (!Utils.isNetWorkConnected(AC_GoodsDetailNew.this)) {
			ToastUtils.show(this, "网络不可用，请稍后尝试");
			if (swipelayout.isRefreshing()) {
				swipelayout.setRefreshing(false);
			}
		} else {
			// Guests request the product with an empty member id, and a loading dialog shows in
			// both cases.
			if (currentMember == null) {
				mProductAsyncTask = new ProductAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN, productId, "",
						mHandler, R.id.thread_tag_product)
						.setIsShowLoading(this, true);
				
			} else {
				mProductAsyncTask = new ProductAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN, productId,
						currentMember.getId(), mHandler,
						R.id.thread_tag_product)
						.setIsShowLoading(this, true);
			}
			mProductAsyncTask.execute();

			// Collection state is asked for only when someone is logged in; the request sends the
			// member's name, productId, "1" and "20".
			if (currentMember != null) {
				new ProductAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
								.getCurrentMember().getName(), productId, "1",
						"20", mHandler, R.id.thread_tag_mycollection).execute();
			}
		}
	}

    private void memberPriceDetail() {
        // Fetches the two VIP offers for the open-VIP popup. The sign is computed over the pairs
        // already in the list, so it has to be added after the key.
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));


        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);

        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "openVipInfo", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj != null) {

                        vipPrice = new Gson().fromJson(responseInfo.result, BN_VipProductResult.class);

                        // An old price is kept only when the market price is present, above zero
                        // and different from the price. For example, 45 against 30 shows a
                        // struck-through "￥45", while 30 against 30 leaves it empty.
                        if (TextUtils.isEmpty(vipPrice.getThreeMounthVipProduct().getMarketPrice()) || !(Double.valueOf(vipPrice.getThreeMounthVipProduct().getMarketPrice()) > 0) || Double.valueOf(vipPrice.getThreeMounthVipProduct().getMarketPrice()).compareTo(Double.valueOf(vipPrice.getThreeMounthVipProduct().getPrice())) == 0) {
                            monthVipOldPrice = "";
                        } else {
                            monthVipOldPrice = vipPrice.getThreeMounthVipProduct().getMarketPrice();
                            tv_vip_price_old.setText("￥" + monthVipOldPrice);
                            TextPaint mPaint = tv_vip_price_old.getPaint();
                            mPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //此时文字有中划线

                        }
                        monthVipPrice = vipPrice.getThreeMounthVipProduct().getPrice();

                        // The year offer's old price is only stored here; changeVipTagUI shows it
                        // when the year choice is tapped.
                        if (TextUtils.isEmpty(vipPrice.getOneYearVipProduct().getMarketPrice()) || !(Double.valueOf(vipPrice.getOneYearVipProduct().getMarketPrice()) > 0) || Double.valueOf(vipPrice.getOneYearVipProduct().getMarketPrice()).compareTo(Double.valueOf(vipPrice.getOneYearVipProduct().getPrice())) == 0) {
                            yearVipOldPrice = "";
                        } else {

                            yearVipOldPrice = vipPrice.getOneYearVipProduct().getMarketPrice();

                        }

                        yearVipPrice = vipPrice.getOneYearVipProduct().getPrice();

                        // The popup opens on the month offer, so its price is shown first.
                        tv_openvip_price.setText("￥" + monthVipPrice);

                    } else {
                        ToastUtils.show(AC_GoodsDetailNew.this, getResources().getString(R.string.network_error));
                    }

                } catch (JSONException e) {
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {


            }
        });
    }

    private void initTypeDataNew(String one, String two, String thr) {
        // With nothing chosen, the popup header shows the product's own price with two decimals,
        // so 129 becomes "¥ 129.00", and the total stock.
        if (TextUtils.isEmpty(one) && TextUtils.isEmpty(two) && TextUtils.isEmpty(thr)) {
            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
            showStock(sku_num, ret_obj.getQuantity());
        }

        //sku标签
        hotwordsview_sku_one.removeAllViews();
        hotwordsview_sku_two.removeAllViews();
        hotwordsview_sku_thr.removeAllViews();

        sku_type_one.setVisibility(View.GONE);
        sku_type_two.setVisibility(View.GONE);
        sku_type_thr.setVisibility(View.GONE);

        if (propertyListVOs != null && propertyListVOs.size() > 0) {
            for (int i = 0; i < propertyListVOs.size(); i++) {
                PropertyListVO propertyListVO = propertyListVOs.get(i);
                if (propertyListVO.getPi() != null && propertyListVO.getPi().size() > 0) {
                    for (int j = 0; j < propertyListVO.getPi().size(); j++) {
                        // The popup picture is reloaded with the same address once per option: the
                        // last matched SKU picture when one is known, otherwise the product
                        // picture. The completion callback switches the view to FIT_CENTER.
                        BitmapHelp.displayImage(ImageUtil.getImageUrl(TextUtils.isEmpty(tmpSkuImgUrl) ? ret_obj.getPictureAddress() : tmpSkuImgUrl, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image, BitmapHelp.getDisplayImageOptions(AC_GoodsDetailNew.this), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (view != null) {
                                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                        // currentType is the group index plus one, matching the
                        // selectedSkuIdOne/Two/Thr fields getSkuViewNew compares with; views built
                        // for a fourth or later group are not added anywhere.
                        TextView tv = getSkuViewNew(propertyListVO.getPi().get(j), i + 1);
                        if (i == 0) {
                            sku_type_one.setVisibility(View.VISIBLE);
                            sku_type_one.setText(propertyListVO.getName());
                            hotwordsview_sku_one.addView(tv);
                        } else if (i == 1) {
                            sku_type_two.setVisibility(View.VISIBLE);
                            sku_type_two.setText(propertyListVO.getName());
                            hotwordsview_sku_two.addView(tv);
                        } else if (i == 2) {
                            sku_type_thr.setVisibility(View.VISIBLE);
                            sku_type_thr.setText(propertyListVO.getName());
                            hotwordsview_sku_thr.addView(tv);
                        }
                        // Ends as the index of the last group that has options; with two groups of
                        // options it ends at 1.
                        typeNum = i;
                    }
                }
            }
        } else {
            // No property groups means a product without specs: the product picture shows,
            // canInitString turns false and the selected-spec line is hidden.
            BitmapHelp.displayImage(ImageUtil.getImageUrl(ret_obj.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image, BitmapHelp.getDisplayImageOptions(AC_GoodsDetailNew.this), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view != null) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }

    }

    private void initTagUI(TextView textView, int flag) {
        // Sets text colour and background for one of the three tag states; any other flag leaves
        // the view unchanged.
        switch (flag) {
            case TAG_ENABLE:
                textView.setTextColor(getResources().getColor(R.color.color_title_right));
                textView.setBackgroundResource(R.drawable.tag_sku_bg_enable);
                break;
            case TAG_UNABLE:
                textView.setTextColor(getResources().getColor(R.color.color_coupon_light));
                textView.setBackgroundResource(R.drawable.tag_sku_bg_unable);
                break;
            case TAG_CLICKED:
                textView.setTextColor(getResources().getColor(R.color.color_coupon_red));
                textView.setBackgroundResource(R.drawable.tag_sku_bg_clicked);
                break;
        }
    }

    private TextView getSkuViewNew(final PropertyItemVO propertyItemVO, final int currentType) {
        // Builds one option tag for spec group currentType (1 to 3). Its PropertyItemVO is stored
        // as the view tag so the click handler can read the option's id and name.
        final TextView textView = new TextView(this);
        textView.setText(propertyItemVO.getName());
        textView.setTag(propertyItemVO);
        textView.setTextSize(12);

        // Options whose haveShopStock is not "1" are disabled and greyed. An option matching the
        // group's selected id is then restyled as clicked, even when it is disabled.
        if ("1".equals(propertyItemVO.getHaveShopStock())) {
            initTagUI(textView, TAG_ENABLE);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        }
        if (currentType == 1) {
            if (propertyItemVO.getId().equals(selectedSkuIdOne)) {
                initTagUI(textView, TAG_CLICKED);
            }
        } else if (currentType == 2) {
            if (propertyItemVO.getId().equals(selectedSkuIdTwo)) {
                initTagUI(textView, TAG_CLICKED);
            }

        } else if (currentType == 3) {
            if (propertyItemVO.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, TAG_CLICKED);
            }
        }
        // Padding is given in dp and converted, so tags have the same physical size on any screen
        // density.
        textView.setPadding(DensityUtil.dp2px(this, 25), DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 25),
                DensityUtil.dp2px(this, 5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Only in-stock options get a click handler; the rest stay disabled.
        if (!TextUtils.isEmpty(propertyItemVO.getHaveShopStock()) && "1".equals(propertyItemVO.getHaveShopStock())) {

            // 设置文本的点击事件

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap resets the quantity to 1 and clears the limit hint, because the
                    // stock and limit that bounded the old quantity may not apply to the new
                    // combination.
                    sku_num_txt.setText("1");
                    limite_tv.setText("");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));

                    PropertyItemVO tmpDetailVO = (PropertyItemVO) v.getTag();
                    tempSku = null;
                    // Tapping the chosen option again clears that group's choice; tapping another
                    // option replaces it. The style set here is immediate feedback only, because
                    // the property reply rebuilds every tag.
                    if (currentType == 1) {
                        if (selectedSkuIdOne.equals(tmpDetailVO.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuOneName = tmpDetailVO.getName();

                            selectedSkuIdOne = tmpDetailVO.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    } else if (currentType == 2) {
                        if (selectedSkuIdTwo.equals(tmpDetailVO.getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuTwoName = tmpDetailVO.getName();

                            selectedSkuIdTwo = tmpDetailVO.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }

                    } else if (currentType == 3) {
                        if (selectedSkuIdThr.equals(tmpDetailVO.getId())) {
                            selectedSkuIdThr = "";
                            skuThrName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuThrName = tmpDetailVO.getName();
                            selectedSkuIdThr = tmpDetailVO.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    }

                    // Asks again for the property groups filtered by the new selection, which
                    // refreshes which options are available.
                    initTypeString();

                    sku_sure_button.setEnabled(true);

                    // typeNum 2 needs all three groups chosen. Until then the product price shows;
                    // after that the first SKU whose three ids match sets stock, picture and
                    // price. For example, a matching SKU priced "59.9" shows "¥ 59.90". No match
                    // falls back to the product price with tempSku left null.
                    if (typeNum == 2) {
                        selectedSkuName = skuOneName + " " + skuTwoName + " " + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());

                        if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo) || StringUtils.isEmpty(selectedSkuIdThr)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }

                        for (SkuListVO skuListVO : skuListVOs) {

                            if (selectedSkuIdOne.equals(skuListVO.getOneId()) && selectedSkuIdTwo.equals(skuListVO.getTwoId()) && selectedSkuIdThr.equals(skuListVO.getThrId())) {
                                showStock(sku_num, skuListVO.getQuantity());
                                tmpSkuImgUrl = skuListVO.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(skuListVO.getPrice())));


                                tempSku = skuListVO;
                                return;
                            }
                        }
                        sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                    } else if (typeNum == 1) {
                        selectedSkuName = skuOneName + " " + skuTwoName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());

                        if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }

                        for (SkuListVO skuListVO : skuListVOs) {

                            if (selectedSkuIdOne.equals(skuListVO.getOneId()) && selectedSkuIdTwo.equals(skuListVO.getTwoId())) {
                                showStock(sku_num, skuListVO.getQuantity());
                                tmpSkuImgUrl = skuListVO.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(skuListVO.getPrice())));
                                tempSku = skuListVO;
                                return;
                            }
                        }
                        sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));

                    } else if (typeNum == 0) {
                        selectedSkuName = skuOneName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());

                        // For a single group, clearing the choice also empties the stock text.
                        if (StringUtils.isEmpty(selectedSkuIdOne)) {
                            sku_num.setText(null);
                            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        for (SkuListVO skuListVO : skuListVOs) {

                            if (selectedSkuIdOne.equals(skuListVO.getOneId())) {
                                showStock(sku_num, skuListVO.getQuantity());
                                tmpSkuImgUrl = skuListVO.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(skuListVO.getPrice())));
                                tempSku = skuListVO;
                                return;
                            }
                        }
                        sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                    } else {
                        // Any other typeNum, such as -1 before groups are known, shows the
                        // product's stock and price.
                        showStock(sku_num, ret_obj.getQuantity());

                        sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                    }
                }

            });
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);

        }
        return textView;
    }

    protected void initTypeString() {
        // Requests the property groups filtered by the three current selections, without a loading
        // dialog; the reply reaches initTypeDataNew through thread_tag_properties.
        ProductAsyncTask productAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId, selectedSkuIdOne,
                selectedSkuIdTwo,selectedSkuIdThr, mHandler, R.id.thread_tag_properties);
        productAsyncTask.setIsShowLoading(this, false);
        productAsyncTask.execute();
    }

    private void setPriceText(String sellState, String moneyWeb) {
        // A sellState of "1" means on sale and shows the price in both views; any other value
        // shows the off-shelf text. Either way the old-price row is made INVISIBLE, so it keeps
        // its space.
        if (price_text == null || old_price_text == null) {
            return;
        }
        if ("1".equals(sellState)) {
            price_text.setText("¥ " + moneyWeb);
            price_text_copy.setText("¥ " + moneyWeb);

            old_price_layout.setVisibility(View.INVISIBLE);
            price_text.setTextColor(getResources().getColor(R.color.darkGreyColor1));
        } else {
            price_text.setText("商品已下架");
            price_text_copy.setText("商品已下架");

            old_price_layout.setVisibility(View.INVISIBLE);
            price_text.setTextColor(getResources().getColor(R.color.darkGreyColor1));
        }
    }
	private void initViewDetail() {
		// Inflates the main detail view into v[0] once and keeps references to its child views;
		// initViewTwo fills them every time product data arrives.
		v[0] = inflater.inflate(
				com.android.firsthome.R.layout.detail_one_layout_new, null);
		// The after-sales row opens the customer-help web page through onClick.
		v[0].findViewById(com.android.firsthome.R.id.ll_service_after).setOnClickListener(this);
		tv_name = (TextView) v[0].findViewById(com.android.firsthome.R.id.tv_name);
		hintText = (TextView) v[0].findViewById(com.android.firsthome.R.id.hint_text);
		ll_price = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.ll_price);
		secondtotop_iv =(ImageView)v[0].findViewById(com.android.firsthome.R.id.secondtotop_iv);
		secondtotop_iv.setOnClickListener(this);
		rl_qianggou_info = (RelativeLayout) v[0].findViewById(com.android.firsthome.R
				.id.rl_qianggou_info);
		tv_price = (TextView) v[0].findViewById(com.android.firsthome.R.id.tv_price);
		tv_price_rmb = (TextView) v[0].findViewById(com.android.firsthome.R.id.tv_price_rmb);
		tv_old_price = (TextView) v[0].findViewById(com.android.firsthome.R.id.tv_old_price);
		tv_qianggou_ing = (TextView) v[0].findViewById(com.android.firsthome.R.id
				.tv_qianggou_ing);
		ll_qianggou = (LinearLayout) v[0].findViewById(com.android.firsthome.R
				.id.ll_qianggou);
		tv_number = (TextView) v[0].findViewById(com.android.firsthome.R.id
				.tv_number);
		tv_jifen_discount = (TextView) v[0].findViewById(com.android.firsthome.R
				.id.tv_jifen_discount);
		tv_hour = (TextView) v[0].findViewById(com.android.firsthome.R.id
				.tv_hour);
		tv_minute = (TextView) v[0].findViewById(com.android.firsthome.R
				.id.tv_minute);
		tv_second = (TextView) v[0].findViewById(com.android.firsthome.R
				.id.tv_second);
		view_vip = v[0].findViewById(com.android.firsthome.R.id.view_vip);
		ll_vip = (LinearLayout) v[0].findViewById(com.android.firsthome.R
				.id.ll_vip);
		tv_open_vip = (TextView) v[0].findViewById(com.android.firsthome.R
				.id.tv_open_vip);
		tv_vip_price = (TextView) v[0].findViewById(com.android.firsthome.R
				.id.tv_vip_price);
		ll_coupon = (LinearLayout) v[0].findViewById(com.android.firsthome.R
				.id.ll_coupon);
		llHintTxt = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.ll_hint_txt);
		ll_coupon.setOnClickListener(this);
		ngv_coupon = (NestedGridView) v[0]
				.findViewById(com.android.firsthome.R.id.ngv_coupon);
		// 把列表上的触摸交给外层布局处理
		ngv_coupon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_coupon.onTouchEvent(event);
				return true;
			}
		});
		ll_discount = (LinearLayout) v[0].findViewById(com.android.firsthome.R
				.id.ll_discount);
		ll_discount.setOnClickListener(this);
		ll_discount_content = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.ll_discount_content);
		ll_service_tag = (LinearLayout) v[0].findViewById(com.android.firsthome.R
				.id.ll_service_tag);
		ll_service_tag.setOnClickListener(this);
		tv_service_tag = (TextView) v[0]
				.findViewById(com.android.firsthome.R.id.tv_service_tag);
		tv_evaluate_number = (TextView) v[0]
				.findViewById(com.android.firsthome.R.id.tv_evaluate_number);
		tv_goodpraise = (TextView) v[0]
				.findViewById(com.android.firsthome.R.id.tv_goodpraise);
		ll_evaluate = (LinearLayout) v[0].findViewById(com.android.firsthome.R
				.id.ll_evaluate);
		ll_evaluate.setOnClickListener(this);
		ll_evaluate_content = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.ll_evaluate_content);
		tv_no_evaluate = (TextView) v[0].findViewById(com.android.firsthome.R
				.id.tv_no_evaluate);
		view_no_evaluate = v[0].findViewById(com.android.firsthome.R.id
				.view_no_evaluate);

		memLinearLayout = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.memLinearLayout);
		jfLayout = v[0].findViewById(com.android.firsthome.R.id.jfLayout);
		expandLine = v[0].findViewById(com.android.firsthome.R.id.expandLine);
		jfhgLineLayout = v[0].findViewById(com.android.firsthome.R.id.jfhgLineLayout);
		more_tag = (ImageView) v[0].findViewById(com.android.firsthome.R.id.more_tag);

		yuanJiaTextView = (TextView) v[0].findViewById(com.android.firsthome.R.id.yuanJiaTextView);
		// setFlags replaces all of the paint's flags with strike-through alone, unlike the OR used
		// for the recommended cells.
		yuanJiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		haopingTextView = (TextView) v[0].findViewById(com.android.firsthome.R.id.haopingTextView);


		getQuanLayout = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.getQuanLayout);
		zyLayout = (RelativeLayout) v[0].findViewById(com.android.firsthome.R.id.zyLayout);
		quanGridView = (NestedGridView) v[0].findViewById(com.android.firsthome.R.id.quanGridView);
		// Same forwarding as ngv_coupon, here to getQuanLayout, which is also wired to open the
		// coupon popup.
		quanGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getQuanLayout.onTouchEvent(event);
				return true;
			}
		});
		conpon_more_tag = (ImageView) v[0].findViewById(com.android.firsthome.R.id.conpon_more_tag);
		conpon_more_tag.setOnClickListener(this);
		getQuanLayout.setOnClickListener(this);
		zyLayout.setOnClickListener(this);
		jfMemLinearLayout = v[0].findViewById(com.android.firsthome.R.id.jfMemLinearLayout);
		iv_sold_out = (ImageView) v[0].findViewById(com.android.firsthome.R.id.iv_sold_out);

		jfYuanTextView = (TextView) v[0].findViewById(com.android.firsthome.R.id.jfYuanTextView);
		jfFenTextView = (TextView) v[0].findViewById(com.android.firsthome.R.id.jfFenTextView);

		none_one = (TextView) v[0].findViewById(com.android.firsthome.R.id.none_one);	//无货
		subhead_text =(TextView) v[0].findViewById(com.android.firsthome.R.id.subname_text); //副标题
		over = (TextView) v[0].findViewById(com.android.firsthome.R.id.over);

		expand_layout = (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.expand_layout);

		service_lauout = (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.service_lauout);
		groupsale_layout =  (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.ll_group_sale);
		ziying_tag = (TextView)v[0].findViewById(com.android.firsthome.R.id.ziying_tag);

		//双价格与促销
		old_price_layout = (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.oldpricelayout);
		price_text = (TextView)v[0].findViewById(com.android.firsthome.R.id.price_text);
		price_text_copy = (TextView)v[0].findViewById(com.android.firsthome.R.id.price_text_copy);
		member_text = (TextView)v[0].findViewById(com.android.firsthome.R.id.memberPriceTextView);
		old_price_text = (TextView)v[0].findViewById(com.android.firsthome.R.id.old_price_text);

		//限时

		day = (TextView)v[0].findViewById(com.android.firsthome.R.id.day);
		hour = (TextView)v[0].findViewById(com.android.firsthome.R.id.hour);
		minute = (TextView)v[0].findViewById(com.android.firsthome.R.id.minute);
		timedesc = (TextView)v[0].findViewById(com.android.firsthome.R.id.timedesc);
		time_rl= (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.time_rl);
		timeover = (TextView)v[0].findViewById(com.android.firsthome.R.id.timeover);
		//优惠布局
		cuxiaoliner = (LinearLayout)v[0].findViewById(com.android.firsthome.R.id.cuxiaoliner);
		//规格选择框
		type_layout = (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.type_layout);
		type_layout.setOnClickListener(this);
		choose_text = (TextView)v[0].findViewById(com.android.firsthome.R.id.choose_text);
		//规格属性区域
		property_layout = (RelativeLayout)v[0].findViewById(com.android.firsthome.R.id.property_layout);
		property_layout.setOnClickListener(this);
		property_liner = (LinearLayout)v[0].findViewById(com.android.firsthome.R.id.property_liner);

		//轮播头
		imageViewPager = (ViewPager) v[0]
				.findViewById(com.android.firsthome.R.id.view_pager);

		// Seven fixed indicator dots; initViewTwo shows as many as there are pictures, up to
		// seven.
		iconImages[0] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.one);
		iconImages[1] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.two);
		iconImages[2] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.three);
		iconImages[3] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.four);
		iconImages[4] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.five);
		iconImages[5] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.six);
		iconImages[6] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.seven);
	
		tab_layout = (TabLayout) v[0].findViewById(com.android.firsthome.R.id.tab_layout);
		viewpager = (AutoHeightViewPager) v[0].findViewById(com.android.firsthome.R.id.viewpager);
		// When the tab changes, the pager is asked to reset its height for the newly selected
		// page.
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				viewpager.resetHeight(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

    protected void initViewTwo() {
        // Builds fresh tab fragments and a new adapter from ret_obj; they are attached to the
        // pager at the end of this method.
        getTab();

        // During a running sale, the old price and the remaining quantity show in the sale strip.
        if (reduceTime > 0) {
            tv_old_price.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
            tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
        }
        // An empty limit becomes 0, which means no limit; Integer.valueOf throws on text that is
        // not a whole number.
        this.tmpLimitNumber = TextUtils.isEmpty(ret_obj.getLimiteNumber()) ? 0 : Integer.valueOf(ret_obj.getLimiteNumber());
        // On sale with stock enables both buttons; off the shelf disables them and shows the
        // off-shelf stamp; on sale but with no stock only disables them.
        if ("1".equals(ret_obj.getIsSale()) && ret_obj.getQuantity() > 0) {//已上架,有货
            add_to_car_btn.setEnabled(true);
            buy_now_btn.setEnabled(true);
            findViewById(R.id.view_btn_line).setVisibility(View.GONE);
            iv_sold_out.setVisibility(View.GONE);
        } else if (!"1".equals(ret_obj.getIsSale())) {
            add_to_car_btn.setEnabled(false);
            buy_now_btn.setEnabled(false);
            findViewById(R.id.view_btn_line).setVisibility(View.VISIBLE);
            iv_sold_out.setVisibility(View.VISIBLE);
            iv_sold_out.setImageResource(R.drawable.offtheshelf);
        } else {
            add_to_car_btn.setEnabled(false);
            buy_now_btn.setEnabled(false);
            findViewById(R.id.view_btn_line).setVisibility(View.VISIBLE);
        }


        // 设置标题透明度渐变
        rootScrollView = (NestedScrollView) v[0].findViewById(R.id.sv_root);
        rootScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int rawX, int rawY, int oldRawX, int oldRawY) {
                // The fade distance is the price block's top minus the title height. For example,
                // with the block at 900 and the title 150 pixels high, the distance is 750, and a
                // scroll of 375 gives alpha 0.5.
                if (totalScrollDis == 0) {
                    totalScrollDis = ll_price.getY() - view_title.getHeight();
                }
                if (totalScrollDis > rawY) {
                    float a = (float) rawY / totalScrollDis;
                    view_title.findViewById(R.id.rl_title).setAlpha(a);
                    if (view_title.getLeftIcon() != R.drawable.title_back_blackbj) {
                        view_title.setLeftIcon(R.drawable.title_back_blackbj);
                        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
                    }
                }
                // Past the fade distance the title switches to its solid-background icons; the
                // getLeftIcon check avoids resetting icons on every scroll event.
                if (totalScrollDis <= rawY && view_title.getLeftIcon() != R.drawable.title_back_black) {
                    view_title.setLeftIcon(R.drawable.title_back_black);
                    view_title.setRightIcon(R.drawable.icon_title_more_black);
                }
                // The back-to-top button shows only once the tabs have scrolled under the title
                // and the first tab is selected.
                if (tabDistance == 0)
                    tabDistance = tab_layout.getY() - view_title.getHeight();
                if (tabDistance < rawY && viewpager.getCurrentItem() == 0) {
                    secondtotop_iv.setVisibility(View.VISIBLE);
                } else {
                    secondtotop_iv.setVisibility(View.GONE);
                }
            }
        });

        tv_name.setText(ret_obj.getName());

        if (StringUtil.isEmpty(ret_obj.getSubhead())) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(ret_obj.getSubhead());
        }

        // The cooperation-mode string picks the tag text, its icon and which one of the three
        // explanation blocks in the service popup is visible; the first two mode strings share one
        // tag. An unknown mode hides both tags and all three blocks.
        if ("现金采购".equals(ret_obj.getCooperationMode()) || "招商入仓".equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("首家自营");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("首家自营");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable dr = getResources().getDrawable(R.drawable.icon_ziying_yes);
            sjzyTitleTextView.setVisibility(View.VISIBLE);
            sjzyDesTextView.setVisibility(View.VISIBLE);
            sjzyLine.setVisibility(View.VISIBLE);
            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);
            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);
            // setCompoundDrawables draws with the drawable's current bounds, unlike the
            // WithIntrinsicBounds variant, so the bounds are set to the drawable's minimum size
            // first.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            ziying_tag.setCompoundDrawables(dr, null, null, null);
        } else if ("招商代发".equals(ret_obj.getCooperationMode())) {
            //商家发货
            ziying_tag.setText("商家发货");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("商家发货");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable dr = getResources().getDrawable(R.drawable.icon_ziying_no);
            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);
            sjfhTitleTextView.setVisibility(View.VISIBLE);
            sjfhDesTextView.setVisibility(View.VISIBLE);
            sjfhLine.setVisibility(View.VISIBLE);
            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            ziying_tag.setCompoundDrawables(dr, null, null, null);
        } else if ("香港直邮".equals(ret_obj.getCooperationMode())) {
            //香港直邮
            ziying_tag.setText("香港直邮");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("香港直邮");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable dr = getResources().getDrawable(R.drawable.icon_ziying_xg);
            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);
            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);
            xgzyTitleTextView.setVisibility(View.VISIBLE);
            xgzyDesTextView.setVisibility(View.VISIBLE);
            xgzyLine.setVisibility(View.VISIBLE);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            ziying_tag.setCompoundDrawables(dr, null, null, null);
        } else {
            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);
            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);
            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);
            ziying_tag.setVisibility(View.GONE);
            tv_service_tag.setVisibility(View.GONE);
        }

        //判断是否有会员价,有就展示没有就不展示
        if (ret_obj.getMemberPrice() < 0.001) {
            memLinearLayout.setVisibility(View.GONE);
            ll_vip.setVisibility(View.GONE);
            view_vip.setVisibility(View.GONE);
        } else {
            ll_vip.setVisibility(View.VISIBLE);
            view_vip.setVisibility(View.VISIBLE);
            member_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMemberPrice())));
            tv_vip_price.setText("¥" + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMemberPrice())));
            // Members already flagged as VIP do not get the open-VIP link; everyone else gets it,
            // and the VIP offers are fetched for the popup.
            if (MyApplication.getCurrentMember() != null && "1".equals(MyApplication.getCurrentMember().getIs_vip())) {
                tv_open_vip.setVisibility(View.GONE);
            } else {
                tv_open_vip.setVisibility(View.VISIBLE);
                tv_open_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AC_GoodsDetailNew.this, AC_VipMember.class));
                    }
                });
                memberPriceDetail();
            }
        }
        old_price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
        yuanJiaTextView.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
        setPriceText(ret_obj.getIsSale(), DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));


        //促销活动
        mPromotionListVOs = ret_obj.getPromotionListVOs();
        // Each promotion becomes one row: a short label, followed by every order-rule title of
        // that promotion.
        if (mPromotionListVOs.size() > 0) {
            expand_layout.setVisibility(View.VISIBLE);
            ll_discount.setVisibility(View.VISIBLE);
            ll_discount_content.removeAllViews();
            for (int i = 0; i < mPromotionListVOs.size(); i++) {
                View itemView = LayoutInflater.from(AC_GoodsDetailNew.this).inflate(R.layout.cuxiao_layout,null);
                TextView donation = (TextView) itemView.findViewById(R.id.donation);
                TextView string = (TextView) itemView.findViewById(R.id.string);
                // The label is the last two characters of the promotion name, so "ABCDE" shows
                // "DE"; names of two characters or fewer show unchanged.
                donation.setText((mPromotionListVOs.get(i).getName().length() > 2 ? (mPromotionListVOs.get(i).getName().substring(mPromotionListVOs.get(i).getName().length() - 2, mPromotionListVOs.get(i).getName().length())) : mPromotionListVOs.get(i).getName()));
                String mStrings = "";
                for (int j = 0; j < mPromotionListVOs.get(i).getPromotionOrderLists().size(); j++) {
                    // Titles are joined with newlines, with none after the last, so a promotion
                    // with three rules shows three lines.
                    mStrings += mPromotionListVOs.get(i).getPromotionOrderLists().get(j).getTitle() + (j == mPromotionListVOs.get(i).getPromotionOrderLists().size() - 1 ? "" : "\n");
                }
                string.setText(mStrings);
                ll_discount_content.addView(itemView);
            }
        } else {
            expand_layout.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
        }
        // With no countdown running yet, initTime(true) works out the sale state and styling; with
        // one already running, only the digits are redrawn.
        if (reduceTime == 0) {
            initTime(true);
        } else {
            changeTime();
        }

        //商品参数
        mPropertyVos = ret_obj.getmPropertyVOs();
        // Product parameters become name/value rows; the section is hidden when there are none.
        if (mPropertyVos.size() > 0) {
            property_layout.setVisibility(View.VISIBLE);
            property_liner.removeAllViews();
            for (int i = 0; i < mPropertyVos.size(); i++) {
                View itemView = LayoutInflater.from(AC_GoodsDetailNew.this).inflate(R.layout.item_goodsdetail_property, null);
                TextView tv_pro_name = (TextView) itemView.findViewById(R.id.itemproperty_name);
                TextView tv_pro_value = (TextView) itemView.findViewById(R.id.itemproperty_value);
                tv_pro_name.setText(mPropertyVos.get(i).getDisplay_name());
                tv_pro_value.setText(mPropertyVos.get(i).getDisplay_value());
                property_liner.addView(itemView);
            }
        } else {
            property_layout.setVisibility(View.GONE);
        }

        //检查是否有团购, 有的话显示出来
        if (ret_obj.getGroupSaleList() != null && !ret_obj.getGroupSaleList().isEmpty()) {
            int size = ret_obj.getGroupSaleList().size();
            double maxFavourableAmount = ret_obj.getGroupSaleList().get(0).getMaxFavourableAmount();
            TextView maxPriceTextView = (TextView) v[0].findViewById(R.id.tv_max_price);
            maxPriceTextView.setText(Html.fromHtml("最高省<font color='#E55E3A'>" + String.format(" %.2f ", maxFavourableAmount) + "</font>元"));
            TextView sizeTextView = (TextView) v[0].findViewById(R.id.tv_size);
            sizeTextView.setText(Html.fromHtml("共<font color='#E55E3A'>" + size + "</font>款"));
            groupsale_layout.setVisibility(View.VISIBLE);
            groupsale_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AC_GoodsDetailNew.this, GroupSaleActivity.class);
                    intent.putExtra("group_sale", ret_obj.getGroupSaleList());
                    startActivity(intent);
                }
            });
        } else {
            groupsale_layout.setVisibility(View.GONE);
        }

        //服务及标签
        this.hotwordsview = (HotWordsView) v[0].findViewById(R.id.hotwordsview);
        // Service tags are rebuilt from scratch on each load, one grey tag per service title.
        this.hotwordsview.removeAllViews();
        for (int i = 0; i < ret_obj.getServiceListVOs().size(); i++) {
            this.hotwordsview.addView(this.getView(ret_obj.getServiceListVOs().get(i).getTitle()));
        }
        if (ret_obj.getServiceListVOs().size() > 0) {
            none_one.setVisibility(View.INVISIBLE);
            service_lauout.setVisibility(View.VISIBLE);
        } else {
            none_one.setText("暂无数据");
            service_lauout.setVisibility(View.GONE);
        }

        // After the first layout pass the picture pager's height is set equal to its width, making
        // it square; the listener removes itself so this runs once per load.
        imageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int width = imageViewPager.getWidth();
                        // 控件的宽高设成相等
                        linearParams.width = width;
                        linearParams.height = (int) ((float) width * 1f);
                        imageViewPager.setLayoutParams(linearParams);
                        // 移除监听器
                        imageViewPager.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });


        // All dots are hidden first, and then the first changeNumber dots are shown again.
        if (ret_obj.getPicList().size() == 0) {
            iconImages[0].setVisibility(View.GONE);
            iconImages[1].setVisibility(View.GONE);
            iconImages[2].setVisibility(View.GONE);
            iconImages[3].setVisibility(View.GONE);
            iconImages[4].setVisibility(View.GONE);
            iconImages[5].setVisibility(View.GONE);
            iconImages[6].setVisibility(View.GONE);
            changeNumber = 1;
        } else {
            changeNumber = ret_obj.getPicList().size() > 7 ? 7 : ret_obj.getPicList().size();
            iconImages[0].setVisibility(View.GONE);
            iconImages[1].setVisibility(View.GONE);
            iconImages[2].setVisibility(View.GONE);
            iconImages[3].setVisibility(View.GONE);
            iconImages[4].setVisibility(View.GONE);
            iconImages[5].setVisibility(View.GONE);
            iconImages[6].setVisibility(View.GONE);

            for (int i = 0; i < changeNumber; i++) {
                iconImages[i].setVisibility(View.VISIBLE);
            }

        }

        // On a reload the old page views are dropped and the first dot is highlighted again,
        // because the new adapter starts at page 0.
        if (Imageviews.size() > 0) {
            Imageviews.clear();
            changeFocus(0);
        }

        for (int i = 0; i < changeNumber; i++) {
            ImageView mm = (ImageView) inflater.inflate(R.layout.viewpage_item, null);
            mm.setScaleType(ImageView.ScaleType.FIT_XY);
            Imageviews.add(mm);
        }

        // One ImageView per page, handed to MyPagerAdapter together with the picture list.
        imagePageadapter = new MyPagerAdapter(this, Imageviews, ret_obj.getPicList());
        imageViewPager.setAdapter(imagePageadapter);
        // The previous listener is removed so repeated loads do not stack several dot-updating
        // listeners on the pager.
        if (imagePageListener != null) {
            imageViewPager.removeOnPageChangeListener(imagePageListener);
        }
        imagePageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                changeFocus(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };
        imageViewPager.addOnPageChangeListener(imagePageListener);

        //商品详情
        v[3] = inflater.inflate(R.layout.detail_last_layout, null);


        shangpin = (TextView) v[0].findViewById(R.id.shangpin);
        shangpin.setText("商品评价" + "（ " + ret_obj.getCommentNumber() + " ）");
        // An empty count is shown as is and counts above 999 show "999+"; Integer.valueOf throws
        // on any other text that is not a whole number.
        if (TextUtils.isEmpty(ret_obj.getCommentNumber())) {
            tv_evaluate_number.setText("用户评价" + "（ " + ret_obj.getCommentNumber() + " ）");
        } else if (Integer.valueOf(ret_obj.getCommentNumber()) > 999) {
            tv_evaluate_number.setText("用户评价" + "（ 999+ ）");
        } else {
            tv_evaluate_number.setText("用户评价" + "（ " + ret_obj.getCommentNumber() + " ）");
        }
        percent = (TextView) v[0].findViewById(R.id.percent);
        // A count of "0" shows a 100% praise rate instead of the server's rate.
        if ("0".equals(ret_obj.getCommentNumber())) {
            percent.setText("");
            TextView none_comment = (TextView) v[0].findViewById(R.id.goodcomment);
            none_comment.setText("暂无评论");
            haopingTextView.setText("100%");
            tv_goodpraise.setText("100%");
        } else {
            percent.setText(ret_obj.getHighPraiseRate() + "%");
            haopingTextView.setText(ret_obj.getHighPraiseRate() + "%");
            tv_goodpraise.setText(ret_obj.getHighPraiseRate() + "%");
        }


        pingjia_liner = (LinearLayout) v[0].findViewById(R.id.pingjialiner);

        allcomment_layout = (RelativeLayout) v[0].findViewById(R.id.allcomment_layout);
        allcomment_layout.setOnClickListener(this);

        view_pager = (ConvenientBanner<ArrayList<ProductVO>>) v[3].findViewById(R.id.cb_group1);
        temp_none = (TextView) v[3].findViewById(R.id.temp_none);
        TextView none = (TextView) v[3].findViewById(com.taobao.library.R.id.title);
        none.setText("相关推荐");

        last_totop = (RelativeLayout) v[3].findViewById(R.id.lasttotop_layout);
        last_totop.setOnClickListener(this);


        // Comments are loaded only after the detail view is bound, because their reply writes into
        // ll_evaluate_content and tv_no_evaluate.
        loadTask();
        if ("1".equals(ret_obj.getIsSale())) {
            tv_price.setText(DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));
        } else {
            tv_price.setText("商品已下架");
        }

        // v[0] is the same view on every load, and ViewGroup throws when asked to add a view that
        // already has a parent, so the container is emptied first.
        if (fl_detail.getChildCount() > 0) {
            fl_detail.removeAllViews();
        }

        fl_detail.addView(v[0]);

        // Keeps every tab page except the current one alive; with two titles the limit is 1.
        viewpager.setOffscreenPageLimit(mTitles.length - 1);
        viewpager.setAdapter(viewpageAdapter);
        tab_layout.setupWithViewPager(viewpager);

    }


    private void initTime(boolean reload) {
        // Computes reduceTime, the seconds left, either from the product's start time plus its
        // duration in hours or from the intent's start and finish seconds. When reload is true, it
        // also switches the price strip between sale and normal styling.
        if (finishTime == 0) {
            // Start times must look like year-month-day hours:minutes:seconds; anything else
            // throws ParseException, which is caught and leaves reduceTime unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // 创建 SimpleDateFormat
            String startTime = ret_obj.getStartTime();//开始时间
            String panicTime = ret_obj.getPanicTime();//限时抢购持续时间小时为单位
            //获取结束时间
            Date date;
            try {
                date = sdf.parse(startTime);
                // The hours value is multiplied before the cast, so "2.5" adds 2.5 hours
                // (9,000,000 ms). A panicTime that is not a number throws
                // NumberFormatException, which the ParseException catch does not handle.
                long endTime = date.getTime() + (long) (Double.parseDouble(panicTime) * 60 * 60 * 1000); // 结束时Date时间
                long now = System.currentTimeMillis();// 现在的Date时间
                // Integer division drops the fraction, so 2,500 ms left gives 2 seconds.
                reduceTime = (endTime - now) / 1000;
                if (reduceTime > 0) {
                    tv_old_price.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
                    tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
                }
            } catch (ParseException e) {

            }
        } else {
            // Outside the window reduceTime keeps its previous value; inside, for example, a
            // finishTime 90 seconds after now gives 90.
            long now = System.currentTimeMillis() / 1000;
            if (now >= startTime && now <= finishTime) {
                reduceTime = finishTime - now;
            }
        }
        // reload distinguishes a full (re)draw from a countdown tick. A tick only re-posts,
        // unconditionally, so once started the runnable keeps running every second until onDestroy
        // removes it.
        if (reload) {
            if (reduceTime > 0) {
                time_rl.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 1000);// 开始倒计时

                expandLine.setVisibility(View.INVISIBLE);

                showPriceUI(true);
            } else {
                showPriceUI(false);

                time_rl.setVisibility(View.GONE);
                expandLine.setVisibility(View.VISIBLE);
            }
        } else {
            handler.postDelayed(runnable, 1000);// 开始倒计时
        }
    }


    protected void changeTime() {
        // The day view receives hours, hour receives minutes and minute receives seconds, mirrored
        // into tv_hour, tv_minute and tv_second; at zero or below the digits are hidden and the
        // ended text shows.
        if (reduceTime <= 0) {
            day.setVisibility(View.GONE);
            hour.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
            timedesc.setVisibility(View.GONE);
            over.setText("限时抢购");
            timeover.setVisibility(View.VISIBLE);
        } else {
            day.setVisibility(View.VISIBLE);
            hour.setVisibility(View.VISIBLE);
            minute.setVisibility(View.VISIBLE);
            timedesc.setVisibility(View.VISIBLE);
            over.setText("限时抢购中");
            timeover.setVisibility(View.GONE);
            // 剩余分钟
            long hourSum = reduceTime / 60;
            if (hourSum >= 60) {
                hourSum = reduceTime / 3600;
                long lastTime = reduceTime - hourSum * 3600;
                long minuteSum = lastTime / 60;
                long secondSum = lastTime - minuteSum * 60;
                String hourTemp = fixTime("" + hourSum);
                String minuteTemp = fixTime("" + minuteSum);
                String secondSumTemp = fixTime("" + secondSum);

                // Hours are capped at two digits: 400,000 seconds is 111 hours and shows "99".
                if (hourSum > 99) {
                    day.setText("99");
                    tv_hour.setText("99");
                } else {
                    day.setText(hourTemp + "");
                    tv_hour.setText(hourTemp + "");
                }
                hour.setText(minuteTemp + "");
                tv_minute.setText(minuteTemp + "");
                minute.setText(secondSumTemp + "");
                tv_second.setText(secondSumTemp + "");
            } else if (hourSum > 0) {
                day.setText("00");
                tv_hour.setText("00");

                String minuteSum = fixTime("" + hourSum);
                long secondSum = reduceTime - 60 * hourSum;
                String secondSumTemp = fixTime("" + secondSum);
                hour.setText(minuteSum + "");
                tv_minute.setText(minuteSum + "");
                minute.setText(secondSumTemp + "");
                tv_second.setText(secondSumTemp + "");
            } else {
                day.setText("00");
                tv_hour.setText("00");
                hour.setText("00");
                tv_minute.setText("00");
                String secondSum = fixTime("" + reduceTime);
                minute.setText(secondSum + "");
                tv_second.setText(secondSum + "");
            }
        }
    }

    private void showPriceUI(boolean isTimeLimit) {
        // true gives the sale background, white price and the sale and hint rows; false restores
        // the white background, red price and hides them.
        if (isTimeLimit) {
            ll_price.setBackgroundResource(R.drawable.goodsdetail_qianggou_bg);

            tv_price_rmb.setTextColor(getResources().getColor(R.color.white));
            tv_price.setTextColor(getResources().getColor(R.color.white));

            rl_qianggou_info.setVisibility(View.VISIBLE);
            ll_qianggou.setVisibility(View.VISIBLE);
            llHintTxt.setVisibility(View.VISIBLE);

            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中横线
        } else {
            ll_price.setBackgroundResource(R.color.white);

            tv_price_rmb.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_price.setTextColor(getResources().getColor(R.color.color_coupon_red));

            rl_qianggou_info.setVisibility(View.GONE);
            ll_qianggou.setVisibility(View.GONE);
            llHintTxt.setVisibility(View.GONE);
        }
    }


    private String fixTime(String time) {
        // Pads a single character with a leading zero: "5" becomes "05", while "12" or "123" are
        // returned unchanged.
        if (time.length() > 1) {
            return time;
        }
        return "0" + time;
    }

    // 以下是设置popupwindow宽高方法。
    public int dip2px(Context context, float dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 300 dp at density 2.625 is
        // 787.5, which becomes 788.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private String getShowNameFromSkuVO(SkuListVO skuListVO, ArrayList<PropertyListVO> skuList) {
        // Fills the SKU's oneName and twoName by finding their ids among all property options, and
        // returns them joined with a space, for example "Red XL". A third name is not looked up,
        // and null inputs give "".
        if (skuListVO == null) {
            return "";
        }
        if (skuList == null) {
            return "";
        } else {
            String oneId = skuListVO.getOneId();
            String twoId = skuListVO.getTwoId();

            // The break leaves only the option loop, so every group is still searched; a later
            // match overwrites an earlier one.
            if (oneId != null && oneId.length() > 0) {
                for (int i = 0; i < skuList.size(); i++) {
                    ArrayList<PropertyItemVO> pi = skuList.get(i).getPi();
                    if (pi != null) {
                        for (int j = 0; j < pi.size(); j++) {
                            if (skuListVO.getOneId().equals(pi.get(j).getId())) {
                                skuListVO.oneName = pi.get(j).getName();
                                break;
                            }
                        }
                    }
                }
            }

            if (twoId != null && twoId.length() > 0) {
                for (int i = 0; i < skuList.size(); i++) {
                    ArrayList<PropertyItemVO> pi = skuList.get(i).getPi();
                    if (pi != null) {
                        for (int j = 0; j < pi.size(); j++) {
                            if (skuListVO.getTwoId().equals(pi.get(j).getId())) {
                                skuListVO.twoName = pi.get(j).getName();
                                break;
                            }
                        }
                    }
                }
            }
        }

        String showName = "";
        if (!StringUtil.isEmpty(skuListVO.oneName)) {
            showName += skuListVO.oneName;
        }

        if (!StringUtil.isEmpty(skuListVO.twoName)) {
            showName += " " + skuListVO.twoName;
        }

        return showName;
    }


    /**
     * Must run after initViews, because every view wired here was found there.
     */
    private void initListener() {

        // 更多
        more_img.setOnClickListener(this);
        // 首页
        home_img.setOnClickListener(this);
        // 加入购物车
        add_to_car_btn.setOnClickListener(this);

        //暂不需要
        no_txt.setOnClickListener(this);

        //暂通用查看按钮
        yes_txt.setOnClickListener(this);

        //分享取消
        friend_image.setOnClickListener(this);
        qq_image.setOnClickListener(this);
        weibo_image.setOnClickListener(this);
        weixin_image.setOnClickListener(this);
        iv_share_close.setOnClickListener(this);

        //购物车
        shopcar_image.setOnClickListener(this);

        //返回
        back_img.setOnClickListener(this);

        //关注
        collect_layout.setOnClickListener(this);

        //选择属性
        sku_sure_button.setOnClickListener(this);
        tv_sku_close.setOnClickListener(this);

        sku_subtract_txt.setOnClickListener(this);
        sku_add_txt.setOnClickListener(this);

        //立即购买
        buy_now_btn.setOnClickListener(this);

        //加入购物车
        choose_addtocart.setOnClickListener(this);
        choose_buynow.setOnClickListener(this);
    }

    /**
     * Only the first two titles get a fragment. Any further title in R.array.goods_detail has no
     * page. The list is cleared and rebuilt on each call.
     */
    private void getTab() {
        mTitles = getResources().getStringArray(R.array.goods_detail);
        fragmentList.clear();

        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                FG_GoodsDetail_Info fg = new FG_GoodsDetail_Info();
                fg.setWebUrl(ret_obj.getIntroduction());
                fragmentList.add(fg);
            } else if (i == 1) {
                FG_GoodsDetail_Help fg = new FG_GoodsDetail_Help();
                fragmentList.add(fg);
            }
        }

        // A new adapter over freshly built fragments is made on every product load; initViewTwo
        // attaches it to the pager.
        viewpageAdapter = new PAD_My(getSupportFragmentManager(), mTitles, fragmentList);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("");
        view_title.setLeftIcon(R.drawable.title_back_blackbj);
        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
        // The title bar starts fully transparent; the scroll listener in initViewTwo fades it in
        // as the page scrolls.
        view_title.findViewById(R.id.rl_title).setAlpha(0);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                if (getIntent().getBooleanExtra("cx", false)) {
                    Intent intent = new Intent(AC_GoodsDetailNew.this,
                            MainActivity.class);
                    startActivity(intent);
                    AC_GoodsDetailNew.this.finish();
                    overridePendingTransition(R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);
                } else {
                    AC_GoodsDetailNew.this.finish();
                }
            }

            @Override
            public void rightClick() {
                if(ret_obj != null){
                    Utils_Popup_Menu.showMenuWithShare(AC_GoodsDetailNew.this, view_title.findViewById(R.id.iv_right), productId, ret_obj.getName(), shareImgUrl);
                }else{
                    ToastUtils.show(AC_GoodsDetailNew.this, "网络异常");
                }
            }
        });

        fl_detail = (FrameLayout) findViewById(R.id.fl_detail);

        swipelayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        swipelayout.setColorSchemeResources(R.color.color_coupon_red, R.color.orange, R.color.red);
        swipelayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A swipe reloads the share data and the product; the product and collection replies stop
        // the spinner.
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShareInfo();
                initData();
            }
        });

        carnumber = (TextView) findViewById(R.id.carnumber);
        collect_image = (ImageView) findViewById(R.id.collect_image);
        back_img = (ImageButton) findViewById(R.id.back_img);
        topline = findViewById(R.id.topline);

        // 加入购物车按钮
        add_to_car_btn = (AutoResizeTextView) findViewById(R.id.add_to_car_btn);
        // 立即购买
        buy_now_btn = (AutoResizeTextView) findViewById(R.id.buy_now_btn);
        // 购物车
        shopcar_image = (ImageView) findViewById(R.id.shopcar_image);

        // 更多
        more_img = (ImageButton) findViewById(R.id.more_img);
        // 首页
        home_img = (ImageButton) findViewById(R.id.home_img);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // All popup contents are inflated once here and reused each time their popup opens.
        contentView2 = layoutInflater.inflate(R.layout.share_layout, null);
        contentViewZiYing = layoutInflater.inflate(R.layout.ziying_layout, null);
        contentViewCoupon = layoutInflater.inflate(R.layout.coupon_more_layout, null);
        contentViewOpenVip = layoutInflater.inflate(R.layout.detail_openvip_layout, null);
        couMoreListView = (ListView) contentViewCoupon.findViewById(R.id.listView);

        couponFootView = LayoutInflater.from(this).inflate(R.layout.layout_detail_coupon_footview, null);
        weixin_image = (TextView) contentView2.findViewById(R.id.weixin_image);
        friend_image = (TextView) contentView2.findViewById(R.id.friend_image);
        qq_image = (TextView) contentView2.findViewById(R.id.qq_image);
        weibo_image = (TextView) contentView2.findViewById(R.id.weibo_image);
        iv_share_close = (ImageView) contentView2.findViewById(R.id.iv_share_close);

        contentViewOpenVip.findViewById(R.id.tv_vip_close).setOnClickListener(this);
        contentViewOpenVip.findViewById(R.id.tv_sure_open_vip).setOnClickListener(this);

        tv_vip_user = (TextView) contentViewOpenVip.findViewById(R.id.tv_vip_user);

        tv_vip_month = (TextView) contentViewOpenVip.findViewById(R.id.tv_vip_month);
        tv_vip_month.setOnClickListener(this);
        tv_vip_year = (TextView) contentViewOpenVip.findViewById(R.id.tv_vip_year);
        tv_vip_year.setOnClickListener(this);

        tv_openvip_price = (TextView) contentViewOpenVip.findViewById(R.id.tv_openvip_price);
        tv_vip_price_old = (TextView) contentViewOpenVip.findViewById(R.id.tv_vip_price_old);
        if (currentMember != null) {
            tv_vip_user.setText(currentMember.getName());
        }
        popuWindow2 = new PopupWindow(contentView2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popuWindowZiYing = new PopupWindow(contentViewZiYing, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The coupon popup has a fixed 300 dp height so a long coupon list scrolls inside it.
        popuWindowCoupon = new PopupWindow(contentViewCoupon, LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 300));
        popuWindowOpenView = new PopupWindow(contentViewOpenVip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentViewFilter = layoutInflater.inflate(R.layout.fragment_filter_side_two, null);
        no_txt = (TextView) contentViewFilter.findViewById(R.id.no_txt);
        yes_txt = (TextView) contentViewFilter.findViewById(R.id.yes_txt);
        mExpandableListView = (ListView) contentViewFilter.findViewById(R.id.listview);

        contentViewZiYing.findViewById(R.id.tv_service_close).setOnClickListener(this);
        contentViewZiYing.findViewById(R.id.tv_service).setOnClickListener(this);

        sjzyTitleTextView = (TextView) contentViewZiYing.findViewById(R.id.sjzyTitleTextView);
        sjzyDesTextView = (TextView) contentViewZiYing.findViewById(R.id.sjzyDesTextView);
        sjzyLine = contentViewZiYing.findViewById(R.id.sjzyLine);
        sjfhTitleTextView = (TextView) contentViewZiYing.findViewById(R.id.sjfhTitleTextView);
        sjfhDesTextView = (TextView) contentViewZiYing.findViewById(R.id.sjfhDesTextView);
        sjfhLine = contentViewZiYing.findViewById(R.id.sjfhLine);
        xgzyTitleTextView = (TextView) contentViewZiYing.findViewById(R.id.xgzyTitleTextView);
        xgzyDesTextView = (TextView) contentViewZiYing.findViewById(R.id.xgzyDesTextView);
        xgzyLine = contentViewZiYing.findViewById(R.id.xgzyLine);

        collect_layout = (RelativeLayout) findViewById(R.id.collect_layout);
        collect_layout.setOnClickListener(this);

        contentViewSku = layoutInflater.inflate(R.layout.fragment_sku_new_bottom_layout, null);

        line_one = contentViewSku.findViewById(R.id.line_one);
        rel = (RelativeLayout) contentViewSku.findViewById(R.id.rel);
        sku_buy_text = (TextView) contentViewSku.findViewById(R.id.sku_buy_text);
        limite_tv = (TextView) contentViewSku.findViewById(R.id.limite_tv);
        sku_image = (ImageView) contentViewSku.findViewById(R.id.sku_image);
        tv_sku_close = (TextView) contentViewSku.findViewById(R.id.tv_sku_close);
        sku_num_txt = (TextView) contentViewSku.findViewById(R.id.sku_num_txt);
        sku_subtract_txt = (TextView) contentViewSku.findViewById(R.id.sku_subtract_txt);
        sku_add_txt = (TextView) contentViewSku.findViewById(R.id.sku_add_txt);
        sku_type_one = (TextView) contentViewSku.findViewById(R.id.sku_type_one);
        sku_type_two = (TextView) contentViewSku.findViewById(R.id.sku_type_two);
        sku_type_thr = (TextView) contentViewSku.findViewById(R.id.sku_type_thr);
        sku_sure_button = (Button) contentViewSku.findViewById(R.id.sku_sure_button);

        hotwordsview_sku_one = (HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_one);
        hotwordsview_sku_two = (HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_two);
        hotwordsview_sku_thr = (HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_thr);

        choosebetween_ll = (LinearLayout) contentViewSku.findViewById(R.id.choosebetween_ll);
        choose_addtocart = (Button) contentViewSku.findViewById(R.id.choose_addtocart);
        choose_buynow = (Button) contentViewSku.findViewById(R.id.choose_buynow);

        sku_num = (TextView) contentViewSku.findViewById(R.id.sku_num);
        tv_sku_selected = (TextView) contentViewSku.findViewById(R.id.tv_sku_selected);
        sku_goodmoney = (TextView) contentViewSku.findViewById(R.id.sku_goodmoney);

        popuWindowSku = new PopupWindow(contentViewSku, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        // The filter popup is 150 pixels narrower than the screen.
        popuWindowFilter = new PopupWindow(contentViewFilter, mScreenWidth - 150, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

	protected void initPopViewFour(View view, int flag) {
		// Flag 0 shows the single confirm button, used after the add or buy button has already set
		// type; any other flag shows the two-button row used when the popup is opened from the
		// spec row.
		if (flag == 0) {
			choosebetween_ll.setVisibility(View.GONE);
			sku_sure_button.setVisibility(View.VISIBLE);
		} else {
			choosebetween_ll.setVisibility(View.VISIBLE);
			sku_sure_button.setVisibility(View.GONE);
		}
		// A transparent background is set so that outside touches dismiss the popup, which
		// PopupWindow handles only when it has a background on older Android versions.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowSku.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);

		popuWindowSku.setOutsideTouchable(true);
		popuWindowSku.setFocusable(true);
		popuWindowSku.setAnimationStyle(R.style.AnimBottom);
		// Shown at the bottom of the window that holds topline's parent, while the rest of the
		// screen is dimmed to half.
		popuWindowSku
				.showAtLocation((View) topline.getParent(), Gravity.BOTTOM, 0,
						0);
		// On close the dim is removed, and when a combination was matched, the spec row shows its
		// name and the chosen quantity.
		popuWindowSku.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
				String value = getShowNameFromSkuVO(tempSku, propertyListVOs);
				if (!StringUtils.isEmpty(value)) {
					choose_text.setText((value + " 数量:" + sku_num_txt.getText()
							.toString()));
				}

			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void initPopViewZiYing(View view) {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowZiYing.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindowZiYing.setOutsideTouchable(true);
		popuWindowZiYing.setFocusable(true);
		popuWindowZiYing.setAnimationStyle(R.style.AnimBottom);
		popuWindowZiYing
				.showAtLocation((View) topline.getParent(), Gravity.BOTTOM, 0,
						0);
		popuWindowZiYing.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void initPopViewCoupon(View view) {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowCoupon.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindowCoupon.setOutsideTouchable(true);
		popuWindowCoupon.setFocusable(true);
		popuWindowCoupon.setAnimationStyle(R.style.AnimBottom);
		popuWindowCoupon.showAtLocation((View) topline.getParent(),
				Gravity.BOTTOM, 0, 0);
		popuWindowCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});

	}

	
	@SuppressWarnings("deprecation")
	protected void initPopViewOpenVip() {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowOpenView.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindowOpenView.setOutsideTouchable(true);
		popuWindowOpenView.setFocusable(true);
		popuWindowOpenView.setAnimationStyle(R.style.AnimBottom);
		popuWindowOpenView.showAtLocation((View) topline.getParent(),
				Gravity.BOTTOM, 0, 0);
		popuWindowOpenView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});

	}

	protected void changeFocus(int curPage) {
		// Marks dot curPage as current and the rest as idle, over at most seven dots; a product
		// without pictures returns at once.
		if (ret_obj.getPicList().size() == 0) {
			return;
		}
		int times = ret_obj.getPicList().size() > 7 ? 7 : ret_obj.getPicList()
				.size();
		for (int i = 0; i < times; i++) {
			if (curPage == i) {
				iconImages[i].setBackgroundResource(R.drawable.page01);
			} else {
				iconImages[i].setBackgroundResource(R.drawable.page00);
			}
		}
	}

	@SuppressLint("NewApi")
	private View getView(String txt) {
		TextView tv = new TextView(this);
		tv.setText(txt);
		tv.setTextSize(12);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setBackground(getResources().getDrawable(
				R.drawable.list_tag_grey_s));
		tv.setPadding(29, 5, 29, 5);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(getResources().getColor(R.color.greyTxtColor));
		return tv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Tencent SDK first so it can report the share outcome to sl.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				sl);

		// QQ share request code and share result codes
		if (requestCode == 10100) {
			if (resultCode == 10103
					|| resultCode == 10104
					|| resultCode == 11103) {
				Tencent.handleResultData(data, sl);
			}
		}
	}

	private void startEvaluatePic(int position) {
		// evaluatePics has to hold the tapped comment's picture addresses before this is called;
		// index is the picture the viewer opens on.
		Intent it = new Intent(this, PhotoScanActivity.class);
		it.putExtra("urls", evaluatePics);
		it.putExtra("index", position);
		startActivity(it);
	}
	
	/**
	 * 点击立即开通订阅
	 * @param memberId 
	 * @param quanxuanId 
	 */
	private void buyMember(String memberId,String quanxuanId) {
		// quantity 默认是1
		HttpUtils hu = NetUtil.GetDefaultHttpUtils();
		// Buys one unit of the chosen VIP offer. The sign covers key, memberId, quanxuanId and
		// quantity, so it is added last.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));// 当前用户ID
		params.add(new BasicNameValuePair("quanxuanId", quanxuanId));// 权益ID
		params.add(new BasicNameValuePair("quantity", "1"));// 购买数量
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		RequestParams rParams = new RequestParams();
		rParams.addQueryStringParameter(params);

		hu.send(HttpRequest.HttpMethod.POST, Constant.url + "orderVirtualSubmit", rParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						JSONObject jobj;
						try {
							jobj = new JSONObject(info.result);
							if (jobj != null) {
								// returnCode "0" with a valid payAmount and orderNo opens the
								// payment screen and closes the VIP popup; other codes show the
								// text under "result" as the error.
								if ("0".equals(jobj.optString("returnCode"))) {
									JSONObject result = jobj
											.optJSONObject("result");
									if (result != null) {
										String payAmount = result
												.optString("payAmount");
										String orderNo = result
												.optString("orderNo");
										if(!StringUtil.isValid(payAmount)||!StringUtil.isValid(orderNo)){
											ToastUtils.show(AC_GoodsDetailNew.this, "invalid order data");
											return;
										}
										Intent payIntent = new Intent(
												AC_GoodsDetailNew.this,
												PayModeActivity.class);

										payIntent.putExtra("isFromOrderList",
												true);
										payIntent.putExtra("payAmount",
												payAmount);
										payIntent.putExtra("detailGone", true);
										payIntent.putExtra("datas",
												new ArrayList<String>());
										payIntent.putExtra("orderNo", orderNo);
										startActivity(payIntent);
										if (popuWindowOpenView != null
												&& popuWindowOpenView
														.isShowing()) {
											popuWindowOpenView.dismiss();
										}
									}

								} else {
									String errorMessage = jobj
											.optString("result");
									ToastUtils.show(AC_GoodsDetailNew.this,
											errorMessage);

								}
							} else {
								ToastUtils.show(AC_GoodsDetailNew.this,
										AC_GoodsDetailNew.this.getResources().getString(R.string.network_error));
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * 切换月会员和年会员界面显示
	 */
	private void changeVipTagUI() {
		// Moves the red highlight to the chosen offer and shows its price; an empty old price
		// clears the struck-through line instead of showing "￥" alone.
		if (type_open_vip == TYPE_MONTH_VIP) {
			tv_vip_month
			.setTextColor(getResources().getColor(
					R.color.color_coupon_red));
			tv_vip_month
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);
			tv_vip_year.setTextColor(getResources().getColor(
					R.color.color_coupon_gray));
			tv_vip_year
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);
			tv_openvip_price.setText("￥"+monthVipPrice);
			if(!TextUtils.isEmpty(monthVipOldPrice)){
				tv_vip_price_old.setText("￥"+monthVipOldPrice);
			}else{
				tv_vip_price_old.setText("");
			}
		} else if (type_open_vip == TYPE_YEAR_VIP) {
			tv_vip_year
			.setTextColor(getResources().getColor(
					R.color.color_coupon_red));
			tv_vip_year
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);
			tv_vip_month.setTextColor(getResources().getColor(
					R.color.color_coupon_gray));
			tv_vip_month
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);
			tv_openvip_price.setText("￥"+yearVipPrice);
			if(!TextUtils.isEmpty(yearVipOldPrice)){
				tv_vip_price_old.setText("￥"+yearVipOldPrice);
			}else{
				tv_vip_price_old.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Until product data exists only back_img works, since most cases read ret_obj.
		if (ret_obj == null && v.getId() != R.id.back_img) {
			return;
		}

		int i = v.getId();
		switch (i) {
		case R.id.conpon_more_tag:
		case R.id.ll_coupon:
		case R.id.getQuanLayout:
			// The coupon list adapter is created on first open and refreshed on later opens; all
			// three coupon views open the same popup.
			if (moreCouponAdapter == null) {
				moreCouponAdapter = new MoreCouponAdapter();
				couMoreListView.setAdapter(moreCouponAdapter);
			} else {
				moreCouponAdapter.notifyDataSetChanged();
			}

			// During a flash sale a footer is added once, in the same state in which the coupon
			// rows ignore taps.
			if (ll_qianggou.getVisibility() == View.VISIBLE
					&& couMoreListView.getFooterViewsCount() == 0) {
				couMoreListView.addFooterView(couponFootView);
			}

			initPopViewCoupon(v);
			break;
		case R.id.ll_service_tag:
		case R.id.zyLayout:
			initPopViewZiYing(v);
			break;
		case R.id.allcomment_layout:
		case R.id.ll_evaluate:
			Intent intent = new Intent(this, GoodsCommentActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("productName", ret_obj.getName());
			intent.putExtra("pic", ret_obj.getPictureAddress());
			intent.putExtra("highPraiseRate", ret_obj.getHighPraiseRate());
			startActivity(intent);
			break;

		case R.id.secondtotop_iv:
			
			rootScrollView.smoothScrollTo(0, 0);
			break;
		case R.id.lasttotop_layout:
			
			rootScrollView.smoothScrollTo(0, 0);
			break;

		// The share cases build the product's mobile page address from productId; shareToWeibo
		// also passes shareBitmap, which is still null until the background download in
		// getShareInfo has finished.
		case R.id.qq_image:
			Utils.shareToQQ(AC_GoodsDetailNew.this, sl,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家");
			break;
		case R.id.weibo_image:
			Utils.shareToWeibo(AC_GoodsDetailNew.this,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家", false, shareBitmap);
			break;
		case R.id.weixin_image:
			Utils.shareToWeixin(AC_GoodsDetailNew.this, 0,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家");
			break;
		case R.id.friend_image:
			Utils.shareToWeixin(AC_GoodsDetailNew.this, 1,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家");
			break;
		case R.id.iv_share_close:
			popuWindow2.dismiss();
			break;
		case R.id.no_txt:
			popuWindowFilter.dismiss();
			break;
		case R.id.back_img:
			boolean cx = getIntent().getBooleanExtra("cx", false);
			Log.e(TAG, "onBackPressed cx:"+cx);
			if(cx){
				startActivity(new Intent(AC_GoodsDetailNew.this, MainActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			}else {
				finish();
			}
			break;
		case R.id.scan_txt:
			startActivity(new Intent(AC_GoodsDetailNew.this,
					CaptureActivity.class));
			break;
			
		case R.id.home_img:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.more_img:
			startActivity(AC_Share.createShareGoodsIntent(this, productId, ret_obj.getName(), shareImgUrl));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			break;
		case R.id.shopcar_image:
			if (currentMember!=null) {
				startActivity(new Intent(AC_GoodsDetailNew.this,
						GoodsCartActivity.class));
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}
			break;
			
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and closes the screens above
		// it, opening fragment index 0.
		case R.id.home_txt:
			
			//AC_GoodsDetailNew ,关闭整个activity。
			Intent intent2 = new Intent(AC_GoodsDetailNew.this, MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2.putExtra("fragment_index", 0);
			startActivity(intent2);
			finish();
			break;

		case R.id.type_layout:
			// Opens the spec popup with the two-button row only for products with spec groups.
			if (canInitString) {
				hideOrShowPopView(1);
				initPopViewFour(v, 1);
			}
				
			break;
		case R.id.add_to_car_btn:
			type = "0";
			if (ret_obj == null) {
				return;
			}
			// Guests go to login. A product without spec groups and with no stock stops here;
			// products with groups are checked per combination inside the popup.
			if ( currentMember== null) {
				startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				// 判断库存
				if (!canInitString && ret_obj.getQuantity() < 1) {
					// 库存不足
					ToastUtils.show(this, "对不起！商品库存不足");
					return;
				}
				hideOrShowPopView(1);
				initPopViewFour(v, 0);
			}

			break;
		case R.id.buy_now_btn:
			type = "1";
			if (ret_obj == null) {
				return;
			}
			if ( currentMember== null) {
				startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				// 判断库存
				if (!canInitString && ret_obj.getQuantity() < 1) {
					// 库存不足
					ToastUtils.show(this, "对不起！商品库存不足");
					return;
				}
				hideOrShowPopView(1);
				initPopViewFour(v, 0);
			}

			break;
		case R.id.choose_buynow:
			type = "1";
			// Buy now from the popup: the selection must resolve to a SKU and the quantity must be
			// above zero before the cart request is sent with type "1".
			if (!checkSkuPropertyAndShow()) {
				return;
			}
			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {

				Toast.makeText(AC_GoodsDetailNew.this, "请选择商品数量",
						Toast.LENGTH_SHORT).show();
				return;
			}
			choose_text.setText(getShowNameFromSkuVO(currentSku, propertyListVOs));
			buyquantity = Integer.parseInt(sku_num_txt
					.getText().toString());
				addToshopCar();
			

			break;
		case R.id.choose_addtocart:
			// Same checks as the buy button, with type "0" for add to cart.
			type = "0";
			if (!checkSkuPropertyAndShow()) {
				return;
			}

			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {

				Toast.makeText(AC_GoodsDetailNew.this, "请选择商品数量",
						Toast.LENGTH_SHORT).show();
				return;
			}
			choose_text.setText(getShowNameFromSkuVO(currentSku, propertyListVOs));
			buyquantity = Integer.parseInt(sku_num_txt
					.getText().toString());
				addToshopCar();
			

			break;
			
		case R.id.collect_layout:
			// Sends cancel when the product is already collected and collect otherwise; guests go
			// to login.
			if (currentMember!=null) {
				
				if (isSelect) {
					cancleOrcollection(1);
				} else {
					cancleOrcollection(0);
				}
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}
		
			break;
		case R.id.sku_subtract_txt:
			// Never goes below 1. When the quantity drops below the stock bound, the stock hint
			// clears and plus turns active again; for example, with stock 5, going from 5 to 4
			// re-enables plus. At 1, minus turns grey.
			int tempNum = ret_obj.getQuantity();
			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 1) {
				return;
			}
			if(canInitString) {
				if (tempSku == null) {
					ToastUtils.show(this, "请选择正确的商品规格");
					return;
				}
				tempNum = tempSku.getQuantity();
			}
			sku_num_txt.setText(""
					+ (Integer.parseInt(sku_num_txt.getText().toString()) - 1));
			tv_sku_selected.setText("已选:" + selectedSkuName + " *"
					+ sku_num_txt.getText().toString());

			if (Integer.parseInt(sku_num_txt.getText().toString()) < tempNum) {
				limite_tv.setText("");
				sku_add_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
			}

			if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {
				sku_subtract_txt.setTextColor(getResources().getColor(
						R.color.moreGreyTxtColor));
			}
			// 当数量>1时, 更改减号字体颜色
			if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
				sku_subtract_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
			}
			break;
		case R.id.sku_add_txt:

			// The bound is the stock of tempSku, or of the product when it has no spec groups, and
			// the smaller of the limit and the stock when tmpLimitNumber is non-zero. For example,
			// with limit 3 and stock 10 the quantity goes 1, 2, 3 and then stops.
			if (canInitString) {
				if (tempSku == null) {
					ToastUtils.show(this, "请选择正确的商品规格");
				} else {
					if (tmpLimitNumber == 0) {
						if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku
								.getQuantity()) {
							sku_num_txt
									.setText(""
											+ (Integer.parseInt(sku_num_txt
													.getText().toString()) + 1));
							tv_sku_selected.setText("已选:" + selectedSkuName + " *"
									+ sku_num_txt.getText().toString());
							if (Integer.parseInt(sku_num_txt.getText()
									.toString()) >= tempSku.getQuantity()) {
								limite_tv.setText("库存不足");
								sku_add_txt.setTextColor(getResources()
										.getColor(R.color.moreGreyTxtColor));
							}
						}
						;
					} else {
						if (Integer.parseInt(sku_num_txt.getText().toString()) < Math
								.min(tmpLimitNumber, tempSku.getQuantity())) {
							sku_num_txt
									.setText(""
											+ (Integer.parseInt(sku_num_txt
													.getText().toString()) + 1));
							tv_sku_selected.setText("已选:" + selectedSkuName + " *"
									+ sku_num_txt.getText().toString());
							if (Integer.parseInt(sku_num_txt.getText()
									.toString()) >= tempSku.getQuantity()) {
								limite_tv.setText("库存不足");
								sku_add_txt.setTextColor(getResources()
										.getColor(R.color.moreGreyTxtColor));
							}
						}
						;
					}
				}
			} else {
				if (tmpLimitNumber == 0) {
					if (Integer.parseInt(sku_num_txt.getText().toString()) < ret_obj
							.getQuantity()) {
						sku_num_txt
								.setText(""
										+ (Integer.parseInt(sku_num_txt
												.getText().toString()) + 1));
						tv_sku_selected.setText("已选:" + selectedSkuName + " *"
								+ sku_num_txt.getText().toString());
						if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj
								.getQuantity()) {
							limite_tv.setText("库存不足");
							sku_add_txt.setTextColor(getResources().getColor(
									R.color.moreGreyTxtColor));
						}
					}
					;
				} else {
					if (Integer.parseInt(sku_num_txt.getText().toString()) < Math
							.min(tmpLimitNumber, ret_obj.getQuantity())) {
						sku_num_txt
								.setText(""
										+ (Integer.parseInt(sku_num_txt
												.getText().toString()) + 1));
						tv_sku_selected.setText("已选:" + selectedSkuName + " *"
								+ sku_num_txt.getText().toString());
						if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj
								.getQuantity()) {
							limite_tv.setText("库存不足");
							sku_add_txt.setTextColor(getResources().getColor(
									R.color.moreGreyTxtColor));
						}
					}
					;
				}
			}
			// 当数量>1时, 更改减号字体颜色
			if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
				sku_subtract_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
			}
			// For limited products, reaching the limit shows the daily-limit hint and greys plus.
			if ("1".equals(ret_obj.getIs_limite())) {
				if (Integer.parseInt(sku_num_txt.getText().toString()) >= tmpLimitNumber) {
					limite_tv.setText("当日限购" + tmpLimitNumber + "个");
					sku_add_txt.setTextColor(getResources().getColor(
							R.color.moreGreyTxtColor));
				}
			}

			break;
		case R.id.tv_coupon_more_close:
			popuWindowCoupon.dismiss();

			break;
		case R.id.tv_service_close:
		case R.id.tv_service:
			popuWindowZiYing.dismiss();

			break;

		case R.id.sku_sure_button:
			// Confirms with whichever type the opening button set; the same selection and quantity
			// checks apply.
			if (!checkSkuPropertyAndShow()) {
				return;
			}

			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {
				Toast.makeText(AC_GoodsDetailNew.this, "请选择商品数量",
						Toast.LENGTH_SHORT).show();
				return;
			}

			choose_text.setText(getShowNameFromSkuVO(currentSku, propertyListVOs));
			buyquantity = Integer.parseInt(sku_num_txt
					.getText().toString());
			addToshopCar();
			break;
		case R.id.tv_sku_close:
			popuWindowSku.dismiss();

			break;
		

		case R.id.tv_vip_close:
			popuWindowOpenView.dismiss();

			break;

		case R.id.iv_evaluate1:
			// Each thumbnail's tag holds its own comment's picture addresses, so the viewer opens
			// that comment's pictures at the tapped index.
			evaluatePics = (String[]) v.getTag();
			startEvaluatePic(0);
			break;
		case R.id.iv_evaluate2:
			evaluatePics = (String[]) v.getTag();
			startEvaluatePic(1);
			break;
		case R.id.iv_evaluate3:
			evaluatePics = (String[]) v.getTag();
			startEvaluatePic(2);
			break;
		case R.id.ll_service_after:
			startActivity(AC_Web.createWebIntent(this,
							Constant.url_help, "客服帮助", false, false));
			break;
		case R.id.tv_vip_month:
			// Switching offers only redraws when the choice actually changes.
			if (type_open_vip != TYPE_MONTH_VIP) {
				type_open_vip = TYPE_MONTH_VIP;
				changeVipTagUI();
			}
			break;
		case R.id.tv_vip_year:
			if (type_open_vip != TYPE_YEAR_VIP) {
				type_open_vip = TYPE_YEAR_VIP;
				changeVipTagUI();
			}
			break;

		case R.id.tv_sure_open_vip:
			
			// vipPrice has to have been loaded by memberPriceDetail before this tap; the local
			// productId here is the VIP offer's id, not the page's product.
			MemberVO currentMember = MyApplication.getCurrentMember();
			if (currentMember != null) {
				if (parameter != null) {
					EventProperty eventProperty = new EventProperty();
					eventProperty.put("memberYearBuy", "memberYearBuy");
					PassParameter.eventAnalysisParameter(getClass().getName(),
							"memberYearBuy", "memberYearBuy", eventProperty);
				}
				String productId = "";
				if (type_open_vip == TYPE_MONTH_VIP) {
					productId = vipPrice.getThreeMounthVipProduct().getId();
				} else {
					productId = vipPrice.getOneYearVipProduct().getId();
				}
				buyMember(currentMember.getId(), productId);
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}

			break;
		default:
			break;
		}
	}

	// 是否选中某组,以及是否选中某个商品属性,
	private boolean checkSkuPropertyAndShow() {
		// Resets currentSku and requires a choice in every group up to typeNum. The scan has no
		// break, so if several SKUs match, the last one wins and sets the main price texts.
		// Products without spec groups (typeNum -1) pass with currentSku left null.
		currentSku = null;
		boolean success = false;
		if (typeNum == 2) {
			if (StringUtils.isEmpty(selectedSkuIdOne) ||StringUtils.isEmpty(selectedSkuIdTwo) || StringUtils.isEmpty(selectedSkuIdThr)) {
				ToastUtils.show(AC_GoodsDetailNew.this,"请选择规格");
				return false;
			}
			for (SkuListVO vo : skuListVOs) {
				if (selectedSkuIdOne.equals(vo.getOneId())
						&& selectedSkuIdTwo.equals(vo.getTwoId())
						&& selectedSkuIdThr.equals(vo.getThrId())) {
					price_text.setText("¥ "+DataUtil.subZeroAndDot(String.valueOf( vo.getPrice())));
					
					price_text_copy.setText("¥ " + vo.getPrice());
					currentSku = vo;
					success = true;
				}
			}
			if (!success) {
				ToastUtils.show(AC_GoodsDetailNew.this,"对不起，没有所选的商品组合");
				return false;
			}
		} else if (typeNum == 1) {
			Log.e(TAG, "selectedSkuIdOne:"+selectedSkuIdOne+";selectedSkuIdTwo:"+selectedSkuIdTwo);
			if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
				ToastUtils.show(AC_GoodsDetailNew.this,"请选择规格");
				return false;
			}
			for (SkuListVO vo : skuListVOs) {
				if (selectedSkuIdOne.equals(vo.getOneId())
						&& selectedSkuIdTwo.equals(vo.getTwoId())) {
					price_text.setText("¥ "+DataUtil.subZeroAndDot(String.valueOf( vo.getPrice())));
					price_text_copy.setText("¥ " + vo.getPrice());
					currentSku = vo;
					success = true;
				}
			}
			if (!success) {
				ToastUtils.show(AC_GoodsDetailNew.this, "对不起，没有所选的商品组合");
				return false;
			}
		} else if (typeNum == 0) {

			if (StringUtils.isEmpty(selectedSkuIdOne)) {
				ToastUtils.show(AC_GoodsDetailNew.this, "请选择规格");
				return false;
			}

			for (SkuListVO vo : skuListVOs) {
				if (selectedSkuIdOne.equals(vo.getOneId())) {
					price_text.setText("¥ "+DataUtil.subZeroAndDot(String.valueOf( vo.getPrice())));
					price_text_copy.setText("¥ " + vo.getPrice());
					currentSku = vo;
					success = true;
				}
			}
			if (!success) {
				ToastUtils.show(AC_GoodsDetailNew.this, "对不起，没有所选的商品组合");
				return false;
			}
		}
		// A true result means currentSku is set, or the product has no spec groups.
		return true;
	}

	private void showStock(TextView textView, int quantity) {
		// A null view is ignored.
		if (textView != null) {
			textView.setText("库存:" + quantity);
		}
	}

	// 0表示隐藏,1表示显示
	private void hideOrShowPopView(int num) {
		// Both branches hide line_one; only the purchase row and its text switch.
		if (num == 0) {
			line_one.setVisibility(View.GONE);
			rel.setVisibility(View.GONE);
			sku_buy_text.setVisibility(View.GONE);
		} else {
			line_one.setVisibility(View.GONE);
			rel.setVisibility(View.VISIBLE);
			sku_buy_text.setVisibility(View.VISIBLE);
		}
	}

	// 添加到购物车
	private void addToshopCar() {
		AccountAsyncTask addToshopCar;
		// Sends product id, SKU id ("" when currentSku is null), quantity and type; the reply
		// arrives under thread_tag_addtocart with a loading dialog shown meanwhile.
		if (currentMember != null) {
			addToshopCar = new AccountAsyncTask(Constant.URL_KEY,
					Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
					ret_obj.getId(),
					currentSku != null ? currentSku.getId() : "", "" + buyquantity, type, mHandler,
					R.id.thread_tag_addtocart);

			addToshopCar.setIsShowLoading(this, true).execute();
		} else {
			startActivityWithClearFlag(MobileLoginActivity.class);
		}
	}

	// 取消或收藏
	private void cancleOrcollection(int num) {
		// 0 sends collect, any other value sends cancel; callers must ensure a member is logged
		// in, because MyApplication's member is read directly.
		if (num == 0) {
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					MyApplication.getCurrentMember().getId(), productId,
					mHandler, R.id.thread_tag_collectiongood)
					.setIsShowLoading(this, true).execute();
		} else {
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					MyApplication.getCurrentMember().getId(), productId,
					mHandler, R.id.thread_tag_cancelcollection)
					.setIsShowLoading(this, true).execute();
		}
	}

	/**
	 * 获取屏幕的亮度
	 */
	float GetLightness(Activity activity) {
		// Returns the window's brightness override; -1 means the window keeps the system
		// brightness.
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Override
	protected void onDestroy() {
		// Removing the runnable stops the countdown loop, which otherwise re-posts itself every
		// second and would keep the activity referenced.
		super.onDestroy();
		canContinue = false;
		handler.removeCallbacks(runnable);
	}


    /**
     * The public (View) signature is the form android:onClick layout attributes look for; guests
     * are sent to login.
     */
    public void onGoWebActivity(View view) {
        MemberVO member = MyApplication.getCurrentMember();
        if (member == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("hide", true);
            intent.putExtra("url", Constant.welfare_family);
            startActivity(intent);
        }
    }

    /**
     * Opens the same Constant.welfare_family address as onGoWebActivity, with the same login rule.
     */
    public void onGoIntegralShop(View view) {
        MemberVO member = MyApplication.getCurrentMember();
        if (member == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("hide", true);
            intent.putExtra("url", Constant.welfare_family);
            startActivity(intent);
        }
    }

    /**
     * 获取分享红包详情
     */
    private void getShareInfo() {
        // Fetches the share title, subtitle and image address, signed over the key only. The image
        // is downloaded only while no bitmap is cached, so later refreshes keep the first picture.
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject response = new JSONObject(responseInfo.result);
                    if (response != null) {
                        shareTitle = response.optString("majorTitle");
                        shareSubTitle = response.optString("subTitle");
                        shareImgUrl = response.optString("imgUrl");
                        // Network access is not allowed on the main thread, so the download runs
                        // on a new thread and the bitmap comes back through shareHandler.
                        if (shareBitmap == null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = GetLocalOrNetBitmap(shareImgUrl);
                                    Message message = shareHandler.obtainMessage();
                                    message.obj = bitmap;
                                    message.what = 6666;
                                    shareHandler.sendMessage(message);
                                }
                            }).start();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * Reads the whole URL into memory through 1 KB buffers and decodes it. Returns null on any
     * IOException, and BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    private void getCouponList(String productId) {
        // The member id is added only for logged-in users, and the sign is computed after every
        // other pair is in the list.
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("productId", productId));
        MemberVO member = MyApplication.getCurrentMember();
        if (member != null) {
            nameValuePairs.add(new BasicNameValuePair("memberId", member.getId()));
        }

        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        Log.e(TAG, "sign:" + StringUtil.getSignString(nameValuePairs, ""));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "getProductFavourableInfos", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject responseJSONObject = new JSONObject(responseInfo.result);
                    Log.e(TAG, "responseJSONObject:" + responseJSONObject);
                    if (responseJSONObject != null) {
                        // Only returnCode "0" with a non-empty result array rebuilds the lists; a
                        // missing array makes getJSONArray throw, which ends in the failure toast.
                        if ("0".equals(responseJSONObject.optString("returnCode"))) {
                            JSONArray jsonArray = responseJSONObject.getJSONArray("result");
                            if (jsonArray != null) {
                                int length = jsonArray.length();
                                if (length > 0) {
                                    // copyCouponList gets every coupon and couponList only the
                                    // first three, so five coupons give five popup rows and three
                                    // inline entries.
                                    copyCouponList.clear();
                                    couponList.clear();
                                    getQuanLayout.setVisibility(View.VISIBLE);
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject couponJsonObject = jsonArray.optJSONObject(i);
                                        map.put("fullAmount", couponJsonObject.optString("fullAmount"));
                                        map.put("startTime", couponJsonObject.optString("startTime"));
                                        map.put("finishTime", couponJsonObject.optString("finishTime"));
                                        map.put("amount", couponJsonObject.optString("amount"));
                                        map.put("itemId", couponJsonObject.optString("itemId"));
                                        map.put("is_receive", couponJsonObject.optString("is_receive"));
                                        copyCouponList.add(map);
                                    }

                                    if (moreCouponAdapter != null) {
                                        moreCouponAdapter.notifyDataSetChanged();
                                    }


                                    if (length > 3) {
                                        length = 3;
                                    }
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject couponJsonObject = jsonArray.optJSONObject(i);
                                        map.put("fullAmount", couponJsonObject.optString("fullAmount"));
                                        map.put("startTime", couponJsonObject.optString("startTime"));
                                        map.put("finishTime", couponJsonObject.optString("finishTime"));
                                        map.put("amount", couponJsonObject.optString("amount"));
                                        map.put("itemId", couponJsonObject.optString("itemId"));
                                        map.put("is_receive", couponJsonObject.optString("is_receive"));
                                        couponList.add(map);
                                    }

                                    // One CouponAdapter serves both inline grids, so a single
                                    // notifyDataSetChanged refreshes both.
                                    if (couponAdapter == null) {
                                        couponAdapter = new CouponAdapter();
                                        ngv_coupon.setAdapter(couponAdapter);
                                        quanGridView.setAdapter(couponAdapter);
                                    }
                                    couponAdapter.notifyDataSetChanged();
                                } else {
                                    // With no coupons the coupon rows are hidden, and the discount
                                    // divider too when there are also no promotions.
                                    getQuanLayout.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    if (mPromotionListVOs.size() <= 0) {
                                        findViewById(R.id.view_discount).setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(AC_GoodsDetailNew.this, responseJSONObject.optString("result"));
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(AC_GoodsDetailNew.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(AC_GoodsDetailNew.this, "网络请求失败");
            }
        });

    }

    private void receiveCouponUser(String memberId, String favourableId) {
        // Claims one coupon for the member. The coupon list is reloaded whatever the result, the
        // server's returnMsg is shown, and the popup closes.
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("memberId", memberId));
        nameValuePairs.add(new BasicNameValuePair("favourableId", favourableId));
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        Log.e(TAG, "sign:" + StringUtil.getSignString(nameValuePairs, ""));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "receiveFavourableByFavourableId", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject responseJSONObject = new JSONObject(responseInfo.result);
                    Log.e(TAG, "responseJSONObject:" + responseJSONObject);
                    if (responseJSONObject != null) {
                        //刷新优惠券
                        getCouponList(productId);
                        if ("0".equals(responseJSONObject.optString("returnCode"))) {
                            ToastUtils.show(AC_GoodsDetailNew.this, responseJSONObject.optString("returnMsg"));
                        } else {
                            ToastUtils.show(AC_GoodsDetailNew.this, responseJSONObject.optString("returnMsg"));
                        }


                        popuWindowCoupon.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(AC_GoodsDetailNew.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(AC_GoodsDetailNew.this, "网络请求失败");
            }
        });
    }


    private void memberHome(String memberNum, String memberId) {
        // Fetches the member home data and stores it in MyApplication when returnCode is "0";
        // failures are silent.
        ApiResultVO result = new ApiResultVO();
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
        params1.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params1.add(new BasicNameValuePair("memberId", memberId));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(params1);
        // The sign is computed over key and memberId and added as a separate query parameter.
        params.addQueryStringParameter("sign", StringUtil.getSignString(params1, ""));
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();

        try {
            httpUtils.send(HttpRequest.HttpMethod.GET, Constant.MemberHome, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);


                        if (obj != null) {
                            if ("0".equals(obj.optString("returnCode"))) {

                                MyApplication.setCurrentMemberHome(new Gson().fromJson(obj.optString("result"), MemberHomeVO.class));
                            }

                        }

                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                }


                @Override
                public void onFailure(HttpException error, String message) {


                }
            });
        } catch (Exception e) {
            result.setCode(Constant.CODE_ABNORMAL);
        }
    }


    /**
     * Required by DialogInterface.OnDismissListener; no dialog dismissal needs handling here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    /**
     * Rows of the full coupon popup, read from copyCouponList and reusing row views through a
     * holder kept in the view tag.
     */
    class MoreCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return copyCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return copyCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponsHolder holder = null;
            if (convertView == null) {
                holder = new CouponsHolder();
                convertView = LayoutInflater.from(AC_GoodsDetailNew.this)
                        .inflate(R.layout.item_detail_more_coupon_new, parent, false);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
                holder.desTextView = (TextView) convertView.findViewById(R.id.desTextView);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
                holder.tv_status_btn = (TextView) convertView.findViewById(R.id.tv_status_btn);
                convertView.setTag(holder);
            } else {
                holder = (CouponsHolder) convertView.getTag();
            }

            final Map<String, Object> map = copyCouponList.get(position);
            // Amounts are shown truncated to whole numbers: "20.5" shows 20, and a 100 threshold
            // reads as spend 100, save 20.
            double money = Double.parseDouble(map.get("amount").toString());
            holder.titleTextView.setText("" + new Double(money).intValue());

            double limit = Double.parseDouble(map.get("fullAmount").toString());
            holder.desTextView.setText("满" + new Double(limit).intValue() + "元减" + new Double(money).intValue() + "元");


            holder.timeTextView.setText(map.get("startTime") + "-" + map.get("finishTime"));


            // is_receive "0" gets the claim style and "1" the use style. Any other value leaves a
            // recycled row's previous style in place.
            final String isRecived = map.get("is_receive").toString();
            int tag = -1;

            switch (isRecived) {
                case "0":
                    tag = 0;
                    break;
                case "1"://已领取
                    tag = 1;
                    break;
            }
            switch (tag) {
                case 0:
                    holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_get);
                    holder.tv_status_btn.setText("立即领取");
                    holder.tv_status_btn.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:// 去使用
                    holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_to_use);
                    holder.tv_status_btn.setText("去使用");
                    holder.tv_status_btn.setTextColor(getResources().getColor(R.color.color_coupon_red));
                    break;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows ignore taps during a flash sale. Otherwise a claimed coupon just closes
                    // the popup, and an unclaimed one is claimed for the member or sends guests to
                    // login.
                    if (ll_qianggou.getVisibility() != View.VISIBLE) {
                        if ("1".equals(isRecived)) {
                            popuWindowCoupon.dismiss();
                        } else {
                            MemberVO member = MyApplication.getCurrentMember();
                            if (member != null) {
                                String int_id = map.get("itemId") + "";
                                receiveCouponUser(member.getId(), int_id);
                            } else {
                                startActivityWithClearFlag(MobileLoginActivity.class);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        class CouponsHolder {
            TextView titleTextView;//现金金额
            TextView desTextView;//满多少可用
            TextView timeTextView;//有效期

            TextView tv_status_btn;

        }
    }

    /**
     * Inline coupon entries from couponList, at most three, each showing the threshold and amount
     * as whole numbers through R.string.coupon_text.
     */
    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponsHolder holder = null;
            if (convertView == null) {
                holder = new CouponsHolder();
                convertView = LayoutInflater.from(AC_GoodsDetailNew.this).inflate(R.layout.detail_coupon_list_item1, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (CouponsHolder) convertView.getTag();
            }


            Map<String, Object> couponMap = couponList.get(position);
            double money = Double.parseDouble(couponMap.get("amount").toString());
            double limit = Double.parseDouble(couponMap.get("fullAmount").toString());
            holder.textView.setText(getString(R.string.coupon_text, new Double(limit).intValue(), new Double(money).intValue()));

            return convertView;
        }

        class CouponsHolder {
            TextView textView;
        }
    }


    /**
     * Lists SKUs by their joined spec names; getItemId always returns 0.
     */
    public class SortAdapter extends BaseAdapter {
        Context context;
        private ArrayList<SkuListVO> skuListVOs;
        Holder mHolder;

        public SortAdapter(Context context, ArrayList<SkuListVO> cars) {
            this.context = context;
            this.skuListVOs = cars;
        }

        @Override
        public int getCount() {
            return skuListVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return skuListVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SkuListVO entity = skuListVOs.get(position);
            if (convertView == null) {
                mHolder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.type_item, parent, false);
                mHolder.nametext = (TextView) convertView.findViewById(R.id.nametext);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            // Joins whichever of the one, two and three names are non-empty with single spaces, so
            // "Red" and "XL" give "Red XL".
            String allName = "";
            if (!StringUtil.isEmpty(entity.oneName)) {
                allName += entity.oneName;
            }
            if (!StringUtil.isEmpty(entity.twoName)) {
                allName += " " +entity.twoName;
            }
            if (!StringUtil.isEmpty(entity.thrName)) {
                allName += " " +entity.thrName;
            }
            mHolder.nametext.setText(allName);

            return convertView;
        }

        class Holder {
            TextView nametext;
        }

    }
}
