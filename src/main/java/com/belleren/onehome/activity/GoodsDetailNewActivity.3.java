package com.belleren.onehome.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.Constant;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.widget.NestedGridView;
import java.util.ArrayList;

/**
 * Kept for reference only. The class is marked deprecated.
 */
@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnDismissListener, Handler.Callback {
    private ViewPager imageViewPager;

    //商品详情相关
    LayoutInflater inflater;
    private LinearLayout ll_qianggou;
    LinearLayout cuxiaoliner;
    private LinearLayout property_liner;//商品属性
    /**
     * 当前选择的skuId, v1
     */
    private String selectedSkuIdOne;
    /**
     * 当前选择的skuId, v2
     */
    private String selectedSkuIdTwo;
    /**
     * 当前选择的skuId, v3
     */
    private String selectedSkuIdThr;
    TextView old_price_text;
    ImageView more_tag;
    TextView choose_text;
    RelativeLayout type_layout;
    private RelativeLayout property_layout;

    private TextView none_one;
    TextView over;
    private ConvenientBanner<ArrayList<ProductVO>> view_pager;
    /**
     * Fixed capacity of 20. initViewDetail fills only indexes 0 to 6, and the rest stay null.
     */
    ImageView[] iconImages = new ImageView[20];
    private TextView tv_name;
    private LinearLayout ll_price;
    private TextView tv_price_rmb;
    private TextView tv_price;
    private TextView tv_old_price;
    ImageView sku_image;
    private RelativeLayout old_price_layout;
    TextView price_text_copy;
    TextView price_text;
    private RelativeLayout rl_qianggou_info;
    private TextView tv_qianggou_ing;
    private TextView tv_number;
    private TextView tv_jifen_discount;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private TextView day;
    private TextView hour;
    private TextView minute;
    private RelativeLayout time_rl;
    private View view_vip;
    private LinearLayout ll_vip;
    private TextView tv_open_vip;
    private TextView tv_vip_price;
    private LinearLayout ll_coupon;
    private NestedGridView ngv_coupon;
    private LinearLayout ll_discount;
    private LinearLayout ll_discount_content;
    private LinearLayout ll_service_tag;
    private TextView tv_service_tag;
    private TextView tv_evaluate_number;
    private TextView tv_goodpraise;
    private LinearLayout ll_evaluate;
    private LinearLayout ll_evaluate_content;
    private TextView tv_no_evaluate;
    private View view_no_evaluate;
    private ImageView conpon_more_tag;
    private TextView timeover;
    TextView member_text;
    RelativeLayout service_lauout;
    RelativeLayout zyLayout;
    LinearLayout getQuanLayout;
    NestedGridView quanGridView;
    RelativeLayout expand_layout;
    private View jfLayout, jfhgLineLayout, jfMemLinearLayout;
    LinearLayout memLinearLayout;
    View expandLine;
    private TextView yuanJiaTextView;
    private TextView timedesc;
    private TextView jfYuanTextView;
    private TextView jfFenTextView;

    private TextView subhead_text;
    TextView name_text;
    private TextView ziying_tag;
    private ImageView iv_sold_out;
    RelativeLayout groupsale_layout;//团购专用
    private TextView haopingTextView;
    /**
     * Starts empty rather than null, so the properties request always receives a string id.
     */
    private String productId = "";

    /**
     * Fixed capacity of 20. initViewDetail fills only v[0]; every view reference below is looked
     * up inside it.
     */
    View[] v = new View[20];
    ProductVO ret_obj;
    private Handler mHandler;

    private void showSKUImage(String imageUrl) {
        BitmapHelp.displayImage(
                ImageUtil.getImageUrl(TextUtils.isEmpty(imageUrl) ? ret_obj.getPictureAddress() : imageUrl,
                        ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
                sku_image, BitmapHelp.getDisplayImageOptions(this),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        // The scale type changes only after a successful load, so the placeholder
                        // and failure image keep the layout's scale type.
                        if (arg1 != null) {
                            ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });

    }

    protected void initTypeString() {
        // Requests the properties for the current three sku selections, which are passed as they
        // stand, including null. The result goes to mHandler tagged with
        // R.id.thread_tag_properties, and no loading indicator is shown.
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                productId, selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr, mHandler,
                R.id.thread_tag_properties)
                .setIsShowLoading(this, false).execute();
    }

    /**
     * 设置金额显示
     *
     * @param proPrice
     */
    private void setPriceText(String false_delete, String proPrice) {
        // Return early when the detail views have not been bound yet, i.e. before initViewDetail
        // has run or when the layout lacks these ids.
        if (price_text == null || old_price_text == null) return;
        String isShow = false_delete;
        // Only the exact string "1" shows the price. Any other value, including null, shows the
        // off-shelf text. Both branches hide the old price and use the same colour.
        if ("1".equals(isShow)) {
            price_text.setText("¥ " + proPrice);
            price_text_copy.setText("¥ " + proPrice);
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
        // Inflated with a null parent, so the root element's layout params in the XML are not
        // applied here. Every lookup below depends on inflater being set before this method runs.
        v[0] = inflater.inflate(R.layout.detail_one_layout_new, null);
        v[0].findViewById(R.id.ll_service_after).setOnClickListener(this);
        tv_name = (TextView) v[0].findViewById(R.id.tv_name);
        ll_price = (LinearLayout) v[0].findViewById(R.id.ll_price);
        rl_qianggou_info = (RelativeLayout) v[0].findViewById(R.id.rl_qianggou_info);
        tv_price = (TextView) v[0].findViewById(R.id.tv_price);
        tv_price_rmb = (TextView) v[0].findViewById(R.id.tv_price_rmb);
        tv_old_price = (TextView) v[0].findViewById(R.id.tv_old_price);
        tv_qianggou_ing = (TextView) v[0].findViewById(R.id.tv_qianggou_ing);
        ll_qianggou = (LinearLayout) v[0].findViewById(R.id.ll_qianggou);
        tv_number = (TextView) v[0].findViewById(R.id.tv_number);
        tv_jifen_discount = (TextView) v[0].findViewById(R.id.tv_jifen_discount);
        tv_hour = (TextView) v[0].findViewById(R.id.tv_hour);
        tv_minute = (TextView) v[0].findViewById(R.id.tv_minute);
        tv_second = (TextView) v[0].findViewById(R.id.tv_second);
        view_vip = (View) v[0].findViewById(R.id.view_vip);
        ll_vip = (LinearLayout) v[0].findViewById(R.id.ll_vip);
        tv_open_vip = (TextView) v[0].findViewById(R.id.tv_open_vip);
        tv_vip_price = (TextView) v[0].findViewById(R.id.tv_vip_price);
        ll_coupon = (LinearLayout) v[0].findViewById(R.id.ll_coupon);
        // The row itself takes clicks, and the grid touch forwarding below relies on that.
        ll_coupon.setOnClickListener(this);
        ngv_coupon = (NestedGridView) v[0].findViewById(R.id.ngv_coupon);
        ngv_coupon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forward the grid's touches to the coupon row and return true so the grid
                // consumes them. A tap anywhere on the grid then acts as a tap on ll_coupon, and
                // the grid's own item clicks never fire.
                ll_coupon.onTouchEvent(event);
                return true;
            }
        });
        ll_discount = (LinearLayout) v[0].findViewById(R.id.ll_discount);
        ll_discount.setOnClickListener(this);
        ll_discount_content = (LinearLayout) v[0].findViewById(R.id.ll_discount_content);
        ll_service_tag = (LinearLayout) v[0].findViewById(R.id.ll_service_tag);
        ll_service_tag.setOnClickListener(this);
        tv_service_tag = (TextView) v[0].findViewById(R.id.tv_service_tag);
        tv_evaluate_number = (TextView) v[0].findViewById(R.id.tv_evaluate_number);
        tv_goodpraise = (TextView) v[0].findViewById(R.id.tv_goodpraise);
        ll_evaluate = (LinearLayout) v[0].findViewById(R.id.ll_evaluate);
        ll_evaluate.setOnClickListener(this);
        ll_evaluate_content = (LinearLayout) v[0].findViewById(R.id.ll_evaluate_content);
        tv_no_evaluate = (TextView) v[0].findViewById(R.id.tv_no_evaluate);
        view_no_evaluate = (View) v[0].findViewById(R.id.view_no_evaluate);


        memLinearLayout = (LinearLayout) v[0].findViewById(R.id.memLinearLayout);
        jfLayout = v[0].findViewById(R.id.jfLayout);
        expandLine = v[0].findViewById(R.id.expandLine);
        jfhgLineLayout = v[0].findViewById(R.id.jfhgLineLayout);
        more_tag = (ImageView) v[0].findViewById(R.id.more_tag);
        yuanJiaTextView = (TextView) v[0].findViewById(R.id.yuanJiaTextView);
        // setFlags replaces the paint's whole flag set with the strike-through flag, rather than
        // adding it to the existing flags.
        yuanJiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        haopingTextView = (TextView) v[0].findViewById(R.id.haopingTextView);
        getQuanLayout = (LinearLayout) v[0].findViewById(R.id.getQuanLayout);
        zyLayout = (RelativeLayout) v[0].findViewById(R.id.zyLayout);
        quanGridView = (NestedGridView) v[0].findViewById(R.id.quanGridView);
        quanGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forward the grid's touches to getQuanLayout in the same way. Returning true
                // keeps quanGridView from handling item taps, so the whole area behaves as the
                // clickable layout.
                getQuanLayout.onTouchEvent(event);
                return true;
            }
        });
        conpon_more_tag = (ImageView) v[0].findViewById(R.id.conpon_more_tag);
        conpon_more_tag.setOnClickListener(this);
        getQuanLayout.setOnClickListener(this);
        zyLayout.setOnClickListener(this);
        jfMemLinearLayout = v[0].findViewById(R.id.jfMemLinearLayout);
        iv_sold_out = (ImageView) v[0].findViewById(R.id.iv_sold_out);
        jfYuanTextView = (TextView) v[0].findViewById(R.id.jfYuanTextView);
        jfFenTextView = (TextView) v[0].findViewById(R.id.jfFenTextView);
        //商品属性
        none_one = (TextView) v[0].findViewById(R.id.none_one);
        name_text = (TextView) v[0].findViewById(R.id.name_text);
        subhead_text = (TextView) v[0].findViewById(R.id.subname_text);
        over = (TextView) v[0].findViewById(R.id.over);
        expand_layout = (RelativeLayout) v[0].findViewById(R.id.expand_layout);
        service_lauout = (RelativeLayout) v[0].findViewById(R.id.service_lauout);
        groupsale_layout = (RelativeLayout) v[0].findViewById(R.id.ll_group_sale);
        ziying_tag = (TextView) v[0].findViewById(R.id.ziying_tag);
        old_price_layout = (RelativeLayout) v[0].findViewById(R.id.oldpricelayout);
        price_text = (TextView) v[0].findViewById(R.id.price_text);
        price_text_copy = (TextView) v[0].findViewById(R.id.price_text_copy);
        member_text = (TextView) v[0].findViewById(R.id.memberPriceTextView);
        old_price_text = (TextView) v[0].findViewById(R.id.old_price_text);
        day = (TextView) v[0].findViewById(R.id.day);
        hour = (TextView) v[0].findViewById(R.id.hour);
        minute = (TextView) v[0].findViewById(R.id.minute);
        timedesc = (TextView) v[0].findViewById(R.id.timedesc);
        time_rl = (RelativeLayout) v[0].findViewById(R.id.time_rl);
        timeover = (TextView) v[0].findViewById(R.id.timeover);
        cuxiaoliner = (LinearLayout) v[0].findViewById(R.id.cuxiaoliner);
        type_layout = (RelativeLayout) v[0].findViewById(R.id.type_layout);
        type_layout.setOnClickListener(this);
        choose_text = (TextView) v[0].findViewById(R.id.choose_text);
        property_layout = (RelativeLayout) v[0].findViewById(R.id.property_layout);
        property_layout.setOnClickListener(this);
        property_liner = (LinearLayout) v[0].findViewById(R.id.property_liner);
        imageViewPager = (ViewPager) v[0].findViewById(R.id.view_pager);
        // Slots are filled in order from the one to seven ids, so an index here matches the
        // position of its icon.
        iconImages[0] = (ImageView) v[0].findViewById(R.id.one);
        iconImages[1] = (ImageView) v[0].findViewById(R.id.two);
        iconImages[2] = (ImageView) v[0].findViewById(R.id.three);
        iconImages[3] = (ImageView) v[0].findViewById(R.id.four);
        iconImages[4] = (ImageView) v[0].findViewById(R.id.five);
        iconImages[5] = (ImageView) v[0].findViewById(R.id.six);
        iconImages[6] = (ImageView) v[0].findViewById(R.id.seven);
    }


}
