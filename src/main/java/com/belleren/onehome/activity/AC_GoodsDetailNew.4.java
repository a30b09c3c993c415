package com.belleren.onehome.activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.widget.AutoHeightViewPager;
import com.belleren.onehome.widget.NestedGridView;
import java.util.ArrayList;

/**
 * Detail page activity that receives its own view clicks, dialog dismissals and handler messages
 * through the implemented interfaces.
 */
public class AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback{

	/**
	 * Banner field, not assigned in initViewDetail.
	 */
	private ConvenientBanner<ArrayList<ProductVO>> view_pager; //轮播头

	private ImageView secondtotop_iv;//返回顶部

	LinearLayout getQuanLayout;//抵价券外层布局
    NestedGridView quanGridView;    //抵价券列表
	private ImageView conpon_more_tag;
	RelativeLayout zyLayout; 	//自营区域
	private TextView ziying_tag;				//自营标签

	RelativeLayout service_lauout;		//服务布局
	RelativeLayout type_layout;     	//规格选择框
	TextView choose_text;				//规格选择文字
	private LinearLayout property_liner;//规格属性线性容器
	private RelativeLayout property_layout;//规格属性区域

	RelativeLayout expand_layout;
	RelativeLayout groupsale_layout;    //拼团区域

	private RelativeLayout old_price_layout;
	TextView price_text;			//商品价格
	TextView price_text_copy;
	TextView member_text;				//会员价价格
	TextView old_price_text;			//原价格
	private TextView none_one;
	private TextView subhead_text;
	TextView over;


	LinearLayout cuxiaoliner;					//促销布局
	// 团购
	private RelativeLayout time_rl;									//团购时间显示
	private TextView day,hour,minute,timedesc,timeover;			//团购时间

	LinearLayout memLinearLayout;            	//会员专享布局
	private View jfLayout;



	private TextView jfYuanTextView;  	//积分抵价金额
	private TextView jfFenTextView;		//积分所需数量
	private TextView yuanJiaTextView;

	ImageView more_tag;
	View expandLine;				//展开线
	private View jfhgLineLayout;
	private View jfMemLinearLayout;
	private ImageView iv_sold_out;			//没货
	private TextView haopingTextView;

	/**
	 * Holds inflated section views; initViewDetail fills only v[0].
	 */
	View[] v = new View[20];
	ImageView[] iconImages = new ImageView[20];
	LayoutInflater inflater;
	private ViewPager imageViewPager;

	private TextView tv_name;

	private TextView hintText;

	// 普通商品价格栏
	private LinearLayout ll_price;

	// 团购商品价格栏
	private RelativeLayout rl_qianggou_info;

	// 普通商品当前售价
	private TextView tv_price;

	// 团购商品当前售价
	private TextView tv_price_rmb;

	// 商品折扣前的售价
	private TextView tv_old_price;

	// 团购中
	private TextView tv_qianggou_ing;

	// 团购商品销售数量
	private LinearLayout ll_qianggou;
	private TextView tv_number;
	private TextView tv_jifen_discount;

	// 团购商品结束时间
	private TextView tv_hour;
	private TextView tv_minute;
	private TextView tv_second;

	// 会员价显示栏
	private View view_vip;
	private LinearLayout ll_vip;
	private TextView tv_open_vip;
	private TextView tv_vip_price;

	// 优惠券
	private LinearLayout ll_coupon;
	private NestedGridView ngv_coupon;
	private LinearLayout llHintTxt;

	// 优惠信息
	private LinearLayout ll_discount;
	private LinearLayout ll_discount_content;

	private LinearLayout ll_service_tag;
	private TextView tv_service_tag;

	// 评价
	private TextView tv_evaluate_number;
	private TextView tv_goodpraise;
	private LinearLayout ll_evaluate;
	private LinearLayout ll_evaluate_content;

	// 无评价
	private TextView tv_no_evaluate;
	private View view_no_evaluate;
	/**
	 * Inflates the detail header layout into v[0] with no parent and binds every field below from
	 * that one view, so inflater must be set before this runs. With a null parent, the root's XML
	 * layout params are not applied until the view is added to a container. Calling this again
	 * builds a fresh view tree and rebinds all fields to it.
	 */
	private void initViewDetail() {
		v[0] = inflater.inflate(
				com.android.firsthome.R.layout.detail_one_layout_new, null);
		// The after-sales row is wired for clicks here without being kept in a field.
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
		// Clicks on the coupon row, the discount row, the service tags, the reviews, the spec
		// selector and the spec area all go to this activity's onClick.
		ll_coupon.setOnClickListener(this);
		ngv_coupon = (NestedGridView) v[0]
				.findViewById(com.android.firsthome.R.id.ngv_coupon);
		// 把列表上的触摸交给外层布局处理
		ngv_coupon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event on the coupon grid is passed to ll_coupon and then consumed. Because
				// this returns true, grid items never get their own touches, so a tap anywhere on
				// the grid acts as a tap on ll_coupon and goes to this activity's onClick.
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
		// setFlags replaces the paint's whole flag set with the strike-through flag alone, so any
		// other flags on this text are dropped.
		yuanJiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		haopingTextView = (TextView) v[0].findViewById(com.android.firsthome.R.id.haopingTextView);


		getQuanLayout = (LinearLayout) v[0].findViewById(com.android.firsthome.R.id.getQuanLayout);
		zyLayout = (RelativeLayout) v[0].findViewById(com.android.firsthome.R.id.zyLayout);
		quanGridView = (NestedGridView) v[0].findViewById(com.android.firsthome.R.id.quanGridView);
		quanGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same forwarding as the coupon grid above: returning true stops quanGridView's
				// items from reacting, and the whole grid behaves as part of getQuanLayout, whose
				// click is handled by this activity.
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

		// Bound here for the out-of-stock text.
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

		// Only slots 0 to 6 of the 20-entry array are filled, from the ids one to seven; later
		// slots stay null.
		iconImages[0] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.one);
		iconImages[1] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.two);
		iconImages[2] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.three);
		iconImages[3] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.four);
		iconImages[4] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.five);
		iconImages[5] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.six);
		iconImages[6] = (ImageView) v[0].findViewById(com.android.firsthome.R.id.seven);
	
		// tab_layout and viewpager are declared after this method but are only usable once it has
		// run.
		tab_layout = (TabLayout) v[0].findViewById(com.android.firsthome.R.id.tab_layout);
		viewpager = (AutoHeightViewPager) v[0].findViewById(com.android.firsthome.R.id.viewpager);
		// The listener is attached to the pager found in this inflated view only, so a rebuilt
		// view gets its own listener.
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The height is recomputed for the page at this position each time a page is
				// selected; swiping to a tab therefore resizes the pager to that page.
				viewpager.resetHeight(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private TabLayout tab_layout;

	private AutoHeightViewPager viewpager;

}
