package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.AutoResizeTextView;
import com.belleren.onehome.widget.HotWordsView;
import com.belleren.onehome.widget.VerticalViewPager;
import com.belleren.onehome.widget.ViewTitle;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** 商品详情页 */
@Deprecated
@SuppressWarnings({ "deprecation", "unused" })
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnDismissListener, Handler.Callback {
	private String productId = "";
	private TextView carnumber;
	private ImageView collect_image;
	private ImageButton back_img;
	AutoResizeTextView add_to_car_btn, buy_now_btn;
	private ImageView shopcar_image;
	private ImageButton more_img, home_img;

	private View topline;
	private ViewTitle view_title;
	View expandLine;

	private PopupWindow popuWindow2;//分享
	private PopupWindow popuWindow3;//优惠券详情
	private PopupWindow popuWindow4;//属性边框
	private PopupWindow popuWindow5;//自营提示
	private PopupWindow popuWindow6;//优惠券详情--》更多优惠券列表
	private PopupWindow popuWindow7;//选择升级会员购买
	
	private View contentView2;
	private View contentView3;
	private View contentView4;
	private View contentView5;
	private View contentView6;
	private View contentView7;
	ListView mExpandableListView, couMoreListView;
	TextView over;

	private TextView friend_image;
	private TextView qq_image;
	private TextView weibo_image;
	private TextView weixin_image;
	private TextView no_txt;
	private TextView yes_txt;
	private RelativeLayout rl_qianggou_info;
	private LinearLayout ll_qianggou, ll_price;

	private TextView tv_price, tv_price_rmb, tv_old_price, tv_number;
	private TextView hour, minute, day, timedesc, timeover;
	private TextView tv_hour, tv_minute, tv_second;
	private RelativeLayout time_rl;
	private TextView limite_tv;
	TextView sku_goodmoney, sku_buy_text;
	private VerticalViewPager verticalViewPager;
	private TextView tv_vip_month, tv_vip_year, tv_openvip_price, tv_vip_price_old, tv_vip_user;
	ImageView sku_image;
	private ImageView iv_share_close;
	TextView tv_sku_close, sku_num_txt, sku_subtract_txt, sku_add_txt, sku_type_one, sku_type_two,
			sku_type_thr, sku_num, tv_sku_selected;
	Button sku_sure_button;
	private Button choose_addtocart, choose_buynow;
	HotWordsView hotwordsview_sku_one, hotwordsview_sku_two, hotwordsview_sku_thr;
	private LinearLayout choosebetween_ll;

	private String shareImgUrl = Constant.share_image;
	TextView sjzyTitleTextView, sjzyDesTextView, sjfhTitleTextView, sjfhDesTextView, xgzyTitleTextView, xgzyDesTextView;
	View sjzyLine, sjfhLine, xgzyLine, line_one;
	RelativeLayout collect_layout, rel;
	private int mScreenWidth;
	ProductVO ret_obj;
	MemberVO currentMember;

	private void handleTouchEvent(final int position, final NestedScrollView rootScrollView) {
		rootScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// Distance in pixels from the viewport bottom to the bottom of the last child; 0
				// means the content is scrolled fully to the end. A touch listener is attached
				// only at that point.
				int ret = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1).getBottom()
						- (rootScrollView.getHeight() + rootScrollView.getScrollY());
				if (ret == 0) {
					rootScrollView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Log.d("position", "x: " + event.getX() + "y: " + event.getY() + "action: "
									+ event.getAction());
							// The start point is taken from the first MOVE rather than DOWN, since
							// the listener can be attached in the middle of a gesture. hasMove is
							// cleared on UP so the next gesture records a fresh start.
							if (event.getAction() == MotionEvent.ACTION_MOVE && !hasMove) {
								x1 = event.getX();
								y1 = event.getY();
								hasMove = true;
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								x2 = event.getX();
								y2 = event.getY();
								// A finger moving upward by more than 50 px while the content is
								// at the bottom moves the pager one page on: page 0 goes to 1, and
								// any other page goes to 2.
								if (y1 - y2 > 50) {
									int ret = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1).getBottom()
											- (rootScrollView.getHeight() + rootScrollView.getScrollY());
									// 到底部时翻页，翻页后需要移除监听事件
									if (ret == 0) {
										if (!hasBottom) {
											hasBottom = true;
										}
										hasBottom = false;
										if (position == 0) {
											verticalViewPager.setCurrentItem(1);
										} else {
											verticalViewPager.setCurrentItem(2);
										}
										reset();
									}
								} else if (y2 - y1 > 50) {
								} else if (x1 - x2 > 50) {
								} else if (x2 - x1 > 50) {
								} else {
								}
								hasMove = false;
							}
							// Returning false leaves the event to the scroll view, so normal
							// scrolling keeps working.
							return false;
						}
					});
				}
			}

			// Removes both listeners so the page flip fires once. Here this is the anonymous
			// scroll listener, not the activity.
			private void reset() {
				rootScrollView.setOnTouchListener(null);
				rootScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
			}
		});
	}

	// Gesture state shared by the touch listener in handleTouchEvent.
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	boolean hasMove = false;
	boolean hasBottom = false;

	 // Seconds left in the limited-time sale; 0 or less shows the sale as over.
	 long reduceTime = 0;
	// 0 means no finish time was supplied, and the end time is then computed from the product
	// data.
	private long finishTime = 0;
	private long startTime = 0;

	 Handler handler;
	 Runnable runnable;

	private void initTime(boolean isLimit) {
		if (finishTime == 0L) { // 采用秒为单位
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String date = ret_obj.getStartTime();
			String panicHour = ret_obj.getPanicTime();
			try {
				// The result is in seconds: start time plus the sale length in hours, minus now.
				// The cast binds to the parsed value before the multiply, so "1.5" counts as 1
				// hour (3,600,000 ms).
				reduceTime = (sDateFormat.parse(date).getTime()
						+ (long) Double.parseDouble(panicHour) * 60 * 60 * 1000
						- System.currentTimeMillis()) / 1000;
				if (reduceTime > 0) {
					tv_old_price.setText("¥ " + DataUtil.subZeroAndDot((String.valueOf(ret_obj.getMarketPrice()))));
					tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
				}
			} catch (ParseException e) {
			}
		} else {// 如果传过来的秒数有值，那么就取比较值
			// finishTime and startTime are epoch seconds. reduceTime changes only while now falls
			// inside that window; outside it the old value stays.
			long currentSecond = System.currentTimeMillis() / 1000;
			if (currentSecond >= startTime && currentSecond <= finishTime) {
				reduceTime = finishTime - currentSecond;
			}
		}

		// handler and runnable must be set before this runs. Outside the limited-sale style the
		// tick is always posted, even when reduceTime is 0.
		if (isLimit) {// 显示限时购的样式
			if (reduceTime > 0L) {// 时间大于0的时候
				time_rl.setVisibility(View.VISIBLE);
				handler.postDelayed(runnable, 1000);
				expandLine.setVisibility(View.INVISIBLE);
				showPriceUI(true);
			} else {
				showPriceUI(false);
				time_rl.setVisibility(View.GONE);
				expandLine.setVisibility(View.VISIBLE);
			}
		} else {// 显示普通的样式
			handler.postDelayed(runnable, 1000);
		}
	}

	protected void changeTime() {
		if (this.reduceTime <= 0) {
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
			long days = 0;
			long hours = 0;
			long minutes = 0;
			long seconds = 0;
			// Up to 3659 seconds goes through the minute/second branch, because 3659 / 60 = 60
			// passes the <= 60 check.
			if (this.reduceTime / 60 <= 60) {
				// Under one minute, only seconds are shown, in minute and tv_second.
				if (this.reduceTime / 60 <= 0) {
					days = 0;
					day.setText("00");
					tv_hour.setText("00");
					hours = 0;
					hour.setText("00");
					tv_minute.setText("00");
					minutes = 0;
					seconds = this.reduceTime;
					String second = "" + seconds;
					second = fixTime(second);
					minute.setText("" + second);
					tv_second.setText("" + second);
				} else {
					days = 0;
					day.setText("00");
					tv_hour.setText("00");
					hours = 0;
					minutes = this.reduceTime / 60;
					String minute2 = "" + minutes;
					minute2 = fixTime(minute2);
					hour.setText("" + minute2);
					tv_minute.setText("" + minute2);
					seconds = this.reduceTime - 60 * minutes;
					String second = "" + seconds;
					second = fixTime(second);
					minute.setText("" + second);
					tv_second.setText("" + second);
				}
			} else {
				// The fields are shifted by one unit: day/tv_hour show hours, hour/tv_minute show
				// minutes, and minute/tv_second show seconds. For example, 3725 s gives hours 1,
				// minutes 2, seconds 5, shown as "01", "02", "05".
				days = 0;
				hours = ((this.reduceTime / 60) / 60);
				minutes = (this.reduceTime / 60 - hours * 60);
				seconds = (this.reduceTime - hours * 60 * 60 - 60 * minutes);
				String h = fixTime("" + hours);
				String mi = fixTime("" + minutes);
				String s = fixTime("" + seconds);
				// The hours display is capped at two digits, so 100 or more hours shows as "99".
				if (hours > 99) {
					day.setText("99");
					tv_hour.setText("99");
				} else {
					day.setText("" + h);
					tv_hour.setText("" + h);
				}
				hour.setText("" + mi);
				tv_minute.setText("" + mi);
				minute.setText("" + s);
				tv_second.setText("" + s);
			}
		}
	}

	private void showPriceUI(boolean isLimit) {
		if (isLimit) {
			ll_price.setBackgroundResource(R.drawable.goodsdetail_qianggou_bg);
			tv_price_rmb.setTextColor(getResources().getColor(R.color.white));
			tv_price.setTextColor(getResources().getColor(R.color.white));
			rl_qianggou_info.setVisibility(View.VISIBLE);
			ll_qianggou.setVisibility(View.VISIBLE);
			// The strike-through is set only in the limited-sale style; the other branch does not
			// clear it.
			tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			ll_price.setBackgroundResource(R.color.white);
			tv_price_rmb.setTextColor(getResources().getColor(R.color.color_coupon_red));
			tv_price.setTextColor(getResources().getColor(R.color.color_coupon_red));
			rl_qianggou_info.setVisibility(View.GONE);
			ll_qianggou.setVisibility(View.GONE);
		}
	}

	// Pads to two characters: "5" becomes "05", while "12" and "123" are returned as they are.
	private String fixTime(String time) {
		String result = "";
		if (time.length() > 1) {
			result = time;
		} else {
			result = "0" + time;
		}
		return result;
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	// Returns "" for a null vo or property. Otherwise it returns the names of the first and second
	// ids, joined by a space.
	private String getShowNameFromSkuVO(SkuListVO vo, ArrayList<PropertyListVO> property) {
		if (vo == null) {
			return "";
		}
		if (property == null) {
			return "";
		}
		String projectOneId = vo.getOneId();
		String projectTwoId = vo.getTwoId();
		if (projectOneId != null && projectOneId.length() > 0) {
			
			// Every property group is searched, and the break exits only the inner loop. A later
			// group with the same id therefore overwrites the name.
			for(int k = 0;k<property.size();k++){
				ArrayList<PropertyItemVO> pro = property.get(k).getPi();
				if (pro != null) {
					for (int i = 0; i < pro.size(); i++) {
						if (vo.getOneId().equals(pro.get(i).getId())) {
							// The name is written back onto vo, so callers see oneName and twoName
							// changed after this call.
							vo.oneName = pro.get(i).getName();
							break;
						}
					}
				}
			}
		}
		
		if (projectTwoId != null && projectTwoId.length() > 0) {
			for(int j = 0;j<property.size();j++){
				ArrayList<PropertyItemVO> pro = property.get(j).getPi();
				if (pro != null) {
					for (int i = 0; i < pro.size(); i++) {
						if (vo.getTwoId().equals(pro.get(i).getId())) {
							vo.twoName = pro.get(i).getName();
							break;
						}
					}
				}
			}
		}
		// Names already stored on vo are used even when the ids are empty. If only twoName is set,
		// the result starts with a space.
		String result = "";
		if (!StringUtil.isEmpty(vo.oneName)) {
			result += vo.oneName;
		}
		if (!StringUtil.isEmpty(vo.twoName)) {
			result += " " + vo.twoName;
		}
		return result;
	}

	// Must run after initViews, because every view registered here is looked up there.
	private void initListener() {
		more_img.setOnClickListener(this);
		home_img.setOnClickListener(this);
		add_to_car_btn.setOnClickListener(this);
		no_txt.setOnClickListener(this);
		yes_txt.setOnClickListener(this);
		friend_image.setOnClickListener(this);
		qq_image.setOnClickListener(this);
		weibo_image.setOnClickListener(this);
		weixin_image.setOnClickListener(this);
		iv_share_close.setOnClickListener(this);
		shopcar_image.setOnClickListener(this);
		back_img.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		sku_sure_button.setOnClickListener(this);
		tv_sku_close.setOnClickListener(this);
		sku_subtract_txt.setOnClickListener(this);
		sku_add_txt.setOnClickListener(this);
		buy_now_btn.setOnClickListener(this);
		choose_addtocart.setOnClickListener(this);
		choose_buynow.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		view_title = (ViewTitle) findViewById(R.id.view_title);
		view_title.setTitle("");
		view_title.setLeftIcon(R.drawable.title_back_blackbj);
		view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
		view_title.findViewById(R.id.rl_title).setAlpha(0f);
		view_title.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void rightClick() {
				// ret_obj is null until the product data has loaded, so sharing has nothing to
				// send yet.
				if (ret_obj != null) {
					Utils_Popup_Menu.showMenuWithShare(GoodsDetailNewActivity.this,
							view_title.findViewById(R.id.iv_right), productId, ret_obj.getName(), shareImgUrl);
				} else {
					ToastUtils.show(GoodsDetailNewActivity.this, "网络异常");
				}
			}
			@Override
			public void leftClick() {
				// 带有 cx 标记时返回首页
				boolean cx = getIntent().getBooleanExtra("cx", false);
				if (cx) {
					Intent intent = new Intent(GoodsDetailNewActivity.this, MainActivity.class);
					startActivity(intent);
					// The slide animation is set after finish so it applies to this activity
					// closing.
					finish();
					overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				} else {
					finish();
				}
			}
		});
		
		
		carnumber = (TextView) findViewById(R.id.carnumber);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		back_img = (ImageButton) findViewById(R.id.back_img);

		topline = (View) findViewById(R.id.topline);

		add_to_car_btn = (AutoResizeTextView) findViewById(R.id.add_to_car_btn);
		buy_now_btn = (AutoResizeTextView) findViewById(R.id.buy_now_btn);

		shopcar_image = (ImageView) findViewById(R.id.shopcar_image);
		more_img = (ImageButton) findViewById(R.id.more_img);
		home_img = (ImageButton) findViewById(R.id.home_img);

		// 分享的布局文件的弹出框
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		contentView2 = mLayoutInflater.inflate(
				R.layout.share_layout, null);
		contentView5 = mLayoutInflater.inflate(R.layout.ziying_layout, null);
		contentView6 = mLayoutInflater.inflate(R.layout.coupon_more_layout, null);
		contentView7 = mLayoutInflater.inflate(R.layout.detail_openvip_layout, null);
		couMoreListView = (ListView) contentView6.findViewById(R.id.listView);

		weixin_image = (TextView) contentView2
				.findViewById(R.id.weixin_image);
		friend_image = (TextView) contentView2
				.findViewById(R.id.friend_image);
		qq_image = (TextView) contentView2.findViewById(R.id.qq_image);
		weibo_image = (TextView) contentView2
				.findViewById(R.id.weibo_image);
		iv_share_close = (ImageView) contentView2.findViewById(R.id.iv_share_close);
		
		contentView7.findViewById(R.id.tv_vip_close).setOnClickListener(this);
		contentView7.findViewById(R.id.tv_sure_open_vip).setOnClickListener(this);
		tv_vip_user = (TextView) contentView7.findViewById(R.id.tv_vip_user);
		tv_vip_month = (TextView) contentView7.findViewById(R.id.tv_vip_month);
		tv_vip_month.setOnClickListener(this);
		tv_vip_year = (TextView) contentView7.findViewById(R.id.tv_vip_year);
		tv_vip_year.setOnClickListener(this);
		
		tv_openvip_price = (TextView) contentView7.findViewById(R.id.tv_openvip_price);
		tv_vip_price_old = (TextView) contentView7.findViewById(R.id.tv_vip_price_old);
		
		// currentMember must be set before initViews for the member name to appear in the VIP
		// popup.
		if (currentMember != null) {
			tv_vip_user.setText(currentMember.getName());
		}

		// 创建一个弹出框
		popuWindow2 = new PopupWindow(contentView2, -1, -2);
		popuWindow5 = new PopupWindow(contentView5, -1, -2);
		// Fixed height of 300 dp, converted to pixels for this device.
		popuWindow6 = new PopupWindow(contentView6, -1, dip2px(this, 300f));
		popuWindow7 = new PopupWindow(contentView7, -1, -2);

		contentView3 = mLayoutInflater.inflate(
				R.layout.fragment_filter_side_two, null);
		no_txt = (TextView) contentView3.findViewById(R.id.no_txt);
		yes_txt = (TextView) contentView3.findViewById(R.id.yes_txt);
		mExpandableListView = (ListView) contentView3
				.findViewById(R.id.listview);
		
		/**自营布局初始化 */
		contentView5.findViewById(R.id.tv_service_close).setOnClickListener(this);
		contentView5.findViewById(R.id.tv_service).setOnClickListener(this);
		sjzyTitleTextView = (TextView) contentView5.findViewById(R.id.sjzyTitleTextView);
		sjzyDesTextView = (TextView) contentView5.findViewById(R.id.sjzyDesTextView);
		sjzyLine = contentView5.findViewById(R.id.sjzyLine);
		sjfhTitleTextView = (TextView) contentView5.findViewById(R.id.sjfhTitleTextView);
		sjfhDesTextView = (TextView) contentView5.findViewById(R.id.sjfhDesTextView);
		sjfhLine = contentView5.findViewById(R.id.sjfhLine);
		xgzyTitleTextView = (TextView) contentView5.findViewById(R.id.xgzyTitleTextView);
		xgzyDesTextView = (TextView) contentView5.findViewById(R.id.xgzyDesTextView);
		xgzyLine = contentView5.findViewById(R.id.xgzyLine);
		
		/**sku布局初始化*/
		collect_layout = (RelativeLayout)findViewById(R.id.collect_layout);
		collect_layout.setOnClickListener(this);
		
		contentView4 = mLayoutInflater.inflate(R.layout.fragment_sku_new_bottom_layout, null);
		line_one = contentView4.findViewById(R.id.line_one);
		rel = (RelativeLayout)contentView4.findViewById(R.id.rel);
		sku_buy_text = (TextView)contentView4.findViewById(R.id.sku_buy_text);
		limite_tv = (TextView)contentView4.findViewById(R.id.limite_tv);
		sku_image = (ImageView)contentView4.findViewById(R.id.sku_image);
		tv_sku_close = (TextView)contentView4.findViewById(R.id.tv_sku_close);
		sku_num_txt = (TextView)contentView4.findViewById(R.id.sku_num_txt);
		sku_subtract_txt = (TextView)contentView4.findViewById(R.id.sku_subtract_txt);
		sku_add_txt = (TextView)contentView4.findViewById(R.id.sku_add_txt);
		sku_type_one = (TextView)contentView4.findViewById(R.id.sku_type_one);
		sku_type_two = (TextView)contentView4.findViewById(R.id.sku_type_two);
		sku_type_thr = (TextView) contentView4.findViewById(R.id.sku_type_thr);
		sku_sure_button = (Button)contentView4.findViewById(R.id.sku_sure_button);
		hotwordsview_sku_one = (HotWordsView)contentView4.findViewById(R.id.hotwordsview_sku_one);
		hotwordsview_sku_two = (HotWordsView)contentView4.findViewById(R.id.hotwordsview_sku_two);
		hotwordsview_sku_thr = (HotWordsView)contentView4.findViewById(R.id.hotwordsview_sku_thr);
		choosebetween_ll = (LinearLayout)contentView4.findViewById(R.id.choosebetween_ll);
		choose_addtocart = (Button)contentView4.findViewById(R.id.choose_addtocart);
		choose_buynow = (Button)contentView4.findViewById(R.id.choose_buynow);
		sku_num = (TextView)contentView4.findViewById(R.id.sku_num);
		tv_sku_selected = (TextView)contentView4.findViewById(R.id.tv_sku_selected);
		sku_goodmoney = (TextView)contentView4.findViewById(R.id.sku_goodmoney);
	
		popuWindow4 = new PopupWindow(contentView4, -1, -2);
		
		//获取屏幕宽度，用来设置弹出框的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// The popup is 150 px narrower than the screen, whatever the screen's density.
		popuWindow3 = new PopupWindow(contentView3, mScreenWidth - 150, -2);
		
		verticalViewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager);
	}

}
