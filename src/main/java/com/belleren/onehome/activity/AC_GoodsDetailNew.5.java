package com.belleren.onehome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.MyPagerAdapter;
import com.belleren.onehome.adapter.PAD_My;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.PropertyVO;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.AutoHeightViewPager;
import com.belleren.onehome.widget.AutoResizeTextView;
import com.belleren.onehome.widget.HotWordsView;
import com.belleren.onehome.widget.ViewTitle;
import java.util.ArrayList;

/**
 * This is the product detail screen. initViewTwo binds the loaded ProductVO to the header, price,
 * promotions, parameters, group sale, services, pictures and comment summary.
 */
public class AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener,  Handler.Callback {

    private ViewTitle view_title;

    private RelativeLayout last_totop;
    private TextView temp_none;


    private TextView tv_open_vip;

    private LinearLayout ll_discount;
    private LinearLayout ll_discount_content;
    private TabLayout tab_layout;
    private AutoHeightViewPager viewpager;
    private PAD_My viewpageAdapter;
    private String[] mTitles;
    private int tmpLimitNumber;

    private ConvenientBanner<ArrayList<ProductVO>> view_pager;
    ArrayList<View> Imageviews = new ArrayList<>();
    /**
     * Only v[0] and v[3] are used here.
     */
    View[] v = new View[20];
    /**
     * Only indexes 0 to 6 are used as picture indicators.
     */
    ImageView[] iconImages = new ImageView[20];
    LayoutInflater inflater;
    /**
     * Zero means the distance has not been measured yet.
     */
    private float totalScrollDis;
    /**
     * Zero means the distance has not been measured yet.
     */
    private float tabDistance;
    private FrameLayout fl_detail;
    private LinearLayout ll_vip;
    private LinearLayout ll_price;
    private TextView tv_vip_price;
    private TextView tv_price;
    private View view_vip;
    private TextView tv_old_price;
    private TextView tv_name;
    private TextView hintText;
    private TextView tv_number;

    /**
     * Zero means there is no countdown. A positive value selects the countdown display.
     */
    long reduceTime = 0l;
    TextView old_price_text;
    private TextView tv_service_tag;
    private TextView yuanJiaTextView;

    private TextView percent;
    private LinearLayout pingjia_liner;

    RelativeLayout groupsale_layout;
    private RelativeLayout property_layout;
    private LinearLayout property_liner;
    private RelativeLayout allcomment_layout;
    private TextView none_one;

    RelativeLayout service_lauout;
    private TextView haopingTextView;

    TextView member_text;
    private TextView tv_evaluate_number;//用户评价
    private TextView tv_goodpraise;
    TextView shangpin;
    private TextView ziying_tag;
    TextView sjzyTitleTextView;
    TextView sjzyDesTextView;
    View sjzyLine;
    TextView sjfhTitleTextView;
    TextView sjfhDesTextView;
    View sjfhLine;
    private ImageView iv_sold_out;

    TextView xgzyTitleTextView;
    TextView xgzyDesTextView;
    View xgzyLine;
    private PagerAdapter imagePageadapter;
    private ViewPager imageViewPager;
    private ImageView secondtotop_iv;
    RelativeLayout expand_layout;
    NestedScrollView rootScrollView;
    LinearLayout memLinearLayout;

 
    HotWordsView hotwordsview;
    AutoResizeTextView buy_now_btn;
    AutoResizeTextView add_to_car_btn;

    ProductVO ret_obj;

    /**
     * This is the number of picture pages, always between 1 and 7 after initViewTwo.
     */
    int changeNumber;
    private ArrayList<PropertyVO> mPropertyVos;
    private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<PromotionListVO>();

    /**
     * Fills the screen from ret_obj. ret_obj, v[0], inflater and the detail views must already be
     * set. The method can run again and clears the containers it refills.
     */
    protected void initViewTwo() {
        getTab();

        // A positive reduceTime means a countdown sale, which shows the market price and remaining
        // stock.
        if (reduceTime > 0) {
            tv_old_price.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
            tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
        }
        // An empty limit string means 0. A non-numeric string throws NumberFormatException here.
        this.tmpLimitNumber = TextUtils.isEmpty(ret_obj.getLimiteNumber()) ? 0 : Integer.valueOf(ret_obj.getLimiteNumber());
        // There are three states: on sale with stock, off the shelf, and on sale with a quantity
        // of 0 or less.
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
                // totalScrollDis is measured on the first scroll event, because positions are only
                // known after layout. Zero means "not measured yet", so a true distance of 0 is
                // measured again on every event.
                if (totalScrollDis == 0) {
                    totalScrollDis = ll_price.getY() - view_title.getHeight();
                }
                if (totalScrollDis > rawY) {
                    // The title bar fades in with scroll depth. For example, totalScrollDis 400
                    // and rawY 100 give alpha 0.25. Comparing the current icon first avoids
                    // resetting the drawables on every scroll event.
                    float a = (float) rawY / totalScrollDis;
                    view_title.findViewById(R.id.rl_title).setAlpha(a);
                    if (view_title.getLeftIcon() != R.drawable.title_back_blackbj) {
                        view_title.setLeftIcon(R.drawable.title_back_blackbj);
                        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
                    }
                }
                // Once the scroll reaches the price row, the title switches to the other icon set.
                // Alpha is not written on this path.
                if (totalScrollDis <= rawY && view_title.getLeftIcon() != R.drawable.title_back_black) {
                    view_title.setLeftIcon(R.drawable.title_back_black);
                    view_title.setRightIcon(R.drawable.icon_title_more_black);
                }
                if (tabDistance == 0)
                    tabDistance = tab_layout.getY() - view_title.getHeight();
                // The back-to-top button shows only after scrolling past the tab bar, and only
                // while the first page of the lower pager is selected.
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

        // The cooperation mode picks exactly one of the three service description rows. Any other
        // mode hides all three rows and both tags.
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
            // setCompoundDrawables draws using the drawable's own bounds. Without these bounds the
            // icon would not appear.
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
            // The open-VIP link shows when nobody is logged in or the member is not a VIP.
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
        // The promotion list must be non-null. An empty list hides the whole block.
        if (mPromotionListVOs.size() > 0) {
            expand_layout.setVisibility(View.VISIBLE);
            ll_discount.setVisibility(View.VISIBLE);
            // Old rows are cleared first so calling this again does not duplicate them.
            ll_discount_content.removeAllViews();
            for (int i = 0; i < mPromotionListVOs.size(); i++) {
                View itemView = LayoutInflater.from(AC_GoodsDetailNew.this).inflate(R.layout.cuxiao_layout,null);
                TextView donation = (TextView) itemView.findViewById(R.id.donation);
                TextView string = (TextView) itemView.findViewById(R.id.string);
                // The promotion label is the last two characters of the name. Names of two
                // characters or fewer show whole, so a five-character name shows characters four
                // and five.
                donation.setText((mPromotionListVOs.get(i).getName().length() > 2 ? (mPromotionListVOs.get(i).getName().substring(mPromotionListVOs.get(i).getName().length() - 2, mPromotionListVOs.get(i).getName().length())) : mPromotionListVOs.get(i).getName()));
                String mStrings = "";
                for (int j = 0; j < mPromotionListVOs.get(i).getPromotionOrderLists().size(); j++) {
                    // Rule titles are joined with line breaks, with no break after the last one.
                    mStrings += mPromotionListVOs.get(i).getPromotionOrderLists().get(j).getTitle() + (j == mPromotionListVOs.get(i).getPromotionOrderLists().size() - 1 ? "" : "\n");
                }
                string.setText(mStrings);
                ll_discount_content.addView(itemView);
            }
        } else {
            expand_layout.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
        }
        // Whether reduceTime is set decides between starting the timer and updating it.
        if (reduceTime == 0) {
            initTime(true);
        } else {
            changeTime();
        }

        //商品参数
        mPropertyVos = ret_obj.getmPropertyVOs();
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
            // The headline saving comes from the first group-sale entry only. It is formatted to
            // two decimals with padding spaces, so 12.5 shows as " 12.50 ".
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
        // Old service tags are removed before the current list is added.
        this.hotwordsview.removeAllViews();
        for (int i = 0; i < ret_obj.getServiceListVOs().size(); i++) {
            this.hotwordsview.addView(this.getView(ret_obj.getServiceListVOs().get(i).getTitle()));
        }
        if (ret_obj.getServiceListVOs().size() > 0) {
            // INVISIBLE keeps the placeholder's space in the layout, while GONE would collapse it.
            none_one.setVisibility(View.INVISIBLE);
            service_lauout.setVisibility(View.VISIBLE);
        } else {
            none_one.setText("暂无数据");
            service_lauout.setVisibility(View.GONE);
        }

        // Waits for the first layout so the pager width is known, then sets the height equal to
        // the width to make a square. The listener removes itself so this runs once. New
        // LayoutParams replace any rules the layout file set.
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
            // Picture pages are capped at seven, matching the seven indicator icons. For example,
            // 10 pictures give 7 pages and 3 give 3. With no pictures changeNumber stays 1, so the
            // pager still gets one page.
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

        // When the page views are rebuilt, the old ones are dropped and the indicator focus goes
        // back to the first picture.
        if (Imageviews.size() > 0) {
            Imageviews.clear();
            changeFocus(0);
        }

        for (int i = 0; i < changeNumber; i++) {
            ImageView mm = (ImageView) inflater.inflate(R.layout.viewpage_item, null);
            mm.setScaleType(ImageView.ScaleType.FIT_XY);
            Imageviews.add(mm);
        }

        // The adapter gets changeNumber page views, while the picture list it receives may hold
        // more than seven entries.
        imagePageadapter = new MyPagerAdapter(this, Imageviews, ret_obj.getPicList());
        imageViewPager.setAdapter(imagePageadapter);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
        });

        //商品详情
        v[3] = inflater.inflate(R.layout.detail_last_layout, null);


        shangpin = (TextView) v[0].findViewById(R.id.shangpin);
        shangpin.setText("商品评价" + "（ " + ret_obj.getCommentNumber() + " ）");
        // Comment counts above 999 show as "999+". An empty count is shown as it is. A non-numeric
        // count throws at Integer.valueOf.
        if (TextUtils.isEmpty(ret_obj.getCommentNumber())) {
            tv_evaluate_number.setText("用户评价" + "（ " + ret_obj.getCommentNumber() + " ）");
        } else if (Integer.valueOf(ret_obj.getCommentNumber()) > 999) {
            tv_evaluate_number.setText("用户评价" + "（ 999+ ）");
        } else {
            tv_evaluate_number.setText("用户评价" + "（ " + ret_obj.getCommentNumber() + " ）");
        }
        percent = (TextView) v[0].findViewById(R.id.percent);
        // When there are no comments, the praise rate shows 100% instead of the server rate.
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


        loadTask();
        if ("1".equals(ret_obj.getIsSale())) {
            tv_price.setText(DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));
        } else {
            tv_price.setText("商品已下架");
        }

        // The frame is emptied before v[0] is added, so repeated calls keep a single child.
        if (fl_detail.getChildCount() > 0) {
            fl_detail.removeAllViews();
        }

        fl_detail.addView(v[0]);

        // Keeps every tab page alive, one fewer than the number of titles. For example, 3 titles
        // give a limit of 2. mTitles must be non-null here. With a single title the limit is 0,
        // and ViewPager raises that to its minimum of 1.
        viewpager.setOffscreenPageLimit(mTitles.length - 1);
        viewpager.setAdapter(viewpageAdapter);
        tab_layout.setupWithViewPager(viewpager);

    }
}
