package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.adapter.PAD_My;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.fragment.FG_GoodsDetail_Help;
import com.belleren.onehome.fragment.FG_GoodsDetail_Info;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.AutoResizeTextView;
import com.belleren.onehome.widget.HotWordsView;
import com.belleren.onehome.widget.ViewTitle;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

    private ImageButton more_img, home_img;// 更多\首页图标
    AutoResizeTextView add_to_car_btn;// 加入购物车按钮
    AutoResizeTextView buy_now_btn;// 立即购买按钮
    private FrameLayout fl_detail;
    private SwipeRefreshLayout swipelayout;
    private TextView carnumber, tv_old_price, tv_number, qq_image, weibo_image, weixin_image, friend_image, no_txt, yes_txt;//购物车数量
    private ImageView collect_image, shopcar_image, iv_share_close;
    private ImageButton back_img;
    private LinearLayout ll_price, ll_qianggou;
    private RelativeLayout rl_qianggou_info, time_rl;
    private TextView limite_tv;// 仅剩件数


    private ViewTitle view_title;

    HotWordsView hotwordsview_sku_one, hotwordsview_sku_two, hotwordsview_sku_thr;
    TextView sjzyTitleTextView, sjzyDesTextView, sjfhTitleTextView, sjfhDesTextView, xgzyTitleTextView, xgzyDesTextView, sku_buy_text, sku_subtract_txt, sku_num_txt, sku_add_txt, sku_num, sku_goodmoney;
    View sjzyLine, sjfhLine, xgzyLine, expandLine, line_one;
    private View topline, contentViewSku, contentViewFilter, contentView2, contentViewZiYing, contentViewCoupon, contentViewOpenVip, couponFootView;
    private PopupWindow popuWindow2, popuWindowSku, popuWindowZiYing, popuWindowCoupon, popuWindowOpenView, popuWindowFilter;
    ListView mExpandableListView, couMoreListView;
    TextView over;
    private TextView tv_vip_price_old, tv_openvip_price, tv_vip_month, tv_vip_year, tv_vip_user;

    RelativeLayout collect_layout, rel;
    TextView sku_type_one, sku_type_two, sku_type_thr;
    ImageView sku_image;

    TextView tv_sku_close, tv_sku_selected;
    Button sku_sure_button;
    private Button choose_addtocart, choose_buynow;
    private LinearLayout choosebetween_ll;

    private PAD_My viewpageAdapter;
    private String[] mTitles;

    private int mScreenWidth;

    private String productId = "";//产品Id
    ProductVO ret_obj;
    MemberVO currentMember;

    private TextView day, hour, minute, timedesc, timeover, tv_hour, tv_minute, tv_second;
    private TextView tv_price, tv_price_rmb;
    private LinearLayout llHintTxt;// 限时抢购提示布局
    /**
     * Seconds left in the flash sale. Zero or less means no sale is running, and changeTime then
     * shows the ended state.
     */
    long reduceTime = 0;
    //限时抢购结束时间
    private long finishTime = 0L;
    private long startTime = 0L;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private String shareImgUrl = Constant.share_image;

    Handler handler;
    Runnable runnable;


    private void initTime(boolean reload) {
        if (finishTime == 0) {
            // The pattern is parsed in the device's default time zone. Locale.US keeps the digits
            // and separators fixed whatever the user's language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // 创建 SimpleDateFormat
            // This local String hides the startTime field for the rest of this block.
            String startTime = ret_obj.getStartTime();//开始时间
            String panicTime = ret_obj.getPanicTime();//限时抢购持续时间小时为单位
            //获取结束时间
            Date date;
            try {
                date = sdf.parse(startTime);
                // The hours value is cut to a whole number before it is multiplied, so "2.5" adds
                // 2 hours (7,200,000 ms), not 2.5. A panicTime that is not a number throws
                // NumberFormatException, which the ParseException catch does not handle.
                long endTime = date.getTime() + (long) (Double.parseDouble(panicTime)) * 60 * 60 * 1000; // 结束时Date时间
                long now = System.currentTimeMillis();// 现在的Date时间
                reduceTime = (endTime - now) / 1000;
                // The original price and the stock left are filled in only while the sale is still
                // running.
                if (reduceTime > 0) {
                    tv_old_price.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
                    tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
                }
            } catch (ParseException e) {

            }
        } else {
            // In this branch startTime and finishTime are taken as epoch seconds, so now is in
            // seconds as well. Outside the window reduceTime keeps whatever value it had before.
            long now = System.currentTimeMillis() / 1000;
            if (now >= startTime && now <= finishTime) {
                reduceTime = finishTime - now;
            }
        }
        // With reload the layout is switched between flash-sale and normal mode. Without it only
        // the one-second countdown tick is posted again.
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
        // When the time is up the digit fields are hidden and only the timeover text is shown.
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
            // For 3725 s: 62 minutes, so 1 h, 125 s left, 2 min, 5 s, shown as "01", "02", "05".
            if (hourSum >= 60) {
                hourSum = reduceTime / 3600;
                long lastTime = reduceTime - hourSum * 3600;
                long minuteSum = lastTime / 60;
                long secondSum = lastTime - minuteSum * 60;
                String hourTemp = fixTime("" + hourSum);
                String minuteTemp = fixTime("" + minuteSum);
                String secondSumTemp = fixTime("" + secondSum);

                // Only two digits fit, so anything above 99 hours shows as "99".
                if (hourSum > 99) {
                    day.setText("99");
                    tv_hour.setText("99");
                } else {
                    // day and tv_hour show hours, hour and tv_minute show minutes, and minute and
                    // tv_second show seconds.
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
                // Under a minute, so only the seconds field is non-zero.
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
        if (isTimeLimit) {
            ll_price.setBackgroundResource(R.drawable.goodsdetail_qianggou_bg);

            tv_price_rmb.setTextColor(getResources().getColor(R.color.white));
            tv_price.setTextColor(getResources().getColor(R.color.white));

            rl_qianggou_info.setVisibility(View.VISIBLE);
            ll_qianggou.setVisibility(View.VISIBLE);
            llHintTxt.setVisibility(View.VISIBLE);

            // The original price is drawn struck through only in flash-sale mode.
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


    /**
     * Pads a single character to two, e.g. "5" becomes "05". Longer input such as "123" is
     * returned unchanged.
     */
    private String fixTime(String time) {
        if (time.length() > 1) {
            return time;
        }
        return "0" + time;
    }

    // 以下是设置popupwindow宽高方法。
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds to the nearest pixel instead of truncating, e.g. 10 dp at density 1.75
        // gives 17.5 + 0.5, so 18 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns "" when either argument is null. It also writes the names it finds into
     * skuListVO.oneName and twoName.
     */
    private String getShowNameFromSkuVO(SkuListVO skuListVO, ArrayList<PropertyListVO> skuList) {
        if (skuListVO == null) {
            return "";
        }
        if (skuList == null) {
            return "";
        } else {
            String oneId = skuListVO.getOneId();
            String twoId = skuListVO.getTwoId();

            if (oneId != null && oneId.length() > 0) {
                // Every property list is searched. The break only leaves the inner loop, so a
                // match in a later list overwrites an earlier one.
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

        // The result is "one two". When only twoName is set it starts with a space, e.g. " red". A
        // name left over from an earlier call is used if no id matches now.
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
     * Many of these views come from the popup layouts inflated in initViews, so this must run
     * after initViews or the calls fail on null fields.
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
     * page. The list is appended to, not cleared.
     */
    private void getTab() {
        mTitles = getResources().getStringArray(R.array.goods_detail);

        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                FG_GoodsDetail_Info fg = new FG_GoodsDetail_Info();
                // Needs ret_obj to be loaded before this runs.
                fg.setWebUrl(ret_obj.getIntroduction());
                fragmentList.add(fg);
            } else if (i == 1) {
                FG_GoodsDetail_Help fg = new FG_GoodsDetail_Help();
                fragmentList.add(fg);
            }
        }

        viewpageAdapter = new PAD_My(getSupportFragmentManager(), mTitles, fragmentList);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("");
        view_title.setLeftIcon(R.drawable.title_back_blackbj);
        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
        // The title bar starts fully transparent.
        view_title.findViewById(R.id.rl_title).setAlpha(0);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                // With the "cx" extra, back opens MainActivity instead of just closing this
                // screen.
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
                // Sharing needs the product name, so it is refused until ret_obj has loaded.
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
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads both the share info and the product data.
                getShareInfo();
                initData();
            }
        });

        carnumber = (TextView) findViewById(R.id.carnumber);
        collect_image = (ImageView) findViewById(R.id.collect_image);
        back_img = (ImageButton) findViewById(R.id.back_img);
        topline = (View) findViewById(R.id.topline);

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
        // The member name is set only if currentMember was assigned before this method runs.
        if (currentMember != null) {
            tv_vip_user.setText(currentMember.getName());
        }
        popuWindow2 = new PopupWindow(contentView2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popuWindowZiYing = new PopupWindow(contentViewZiYing, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The coupon list has a fixed height of 300 dp, converted to pixels for this screen.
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
        // The width is the screen width minus 150 raw pixels, not dp, so the gap looks different
        // across densities.
        popuWindowFilter = new PopupWindow(contentViewFilter, mScreenWidth - 150, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

}
