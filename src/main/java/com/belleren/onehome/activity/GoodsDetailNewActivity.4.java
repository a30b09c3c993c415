package com.belleren.onehome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.MyPagerAdapter;
import com.belleren.onehome.adapter.MyPagerAdapterTwo;
import com.belleren.onehome.entity.GroupSale;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.PromotionOrderList;
import com.belleren.onehome.entity.PropertyVO;
import com.belleren.onehome.entity.ServiceListVO;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.AutoResizeTextView;
import com.belleren.onehome.widget.HotWordsView;
import com.belleren.onehome.widget.VerticalViewPager;
import com.belleren.onehome.widget.ViewTitle;
import java.util.ArrayList;

/**
 * Deprecated detail page that builds its UI from ret_obj. The vertical pager holds two pages: v[0]
 * (main info) and v[1] (web detail). It also handles clicks, dialog dismissal and Handler
 * messages.
 */
@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnDismissListener, Handler.Callback {
    RelativeLayout service_lauout;

    HotWordsView hotwordsview;
    LayoutInflater inflater;

    TextView name_text;
    private TextView subhead_text;

    TextView old_price_text;


    TextView member_text;

    private float totalScrollDis;


    ArrayList<View> views = new ArrayList<>();
    ArrayList<View> Imageviews = new ArrayList<>();

    private ViewPager imageViewPager;
    int changeNumber;

    private PagerAdapter imagePageadapter;
    private VerticalViewPager verticalViewPager;

    private ImageView second_totop;

    private TextView percent;
    private TextView haopingTextView;

    private TextView temp_none;
    private ConvenientBanner<ArrayList<ProductVO>> view_pager;
    private RelativeLayout last_totop;
    private WebView mWebView;

    RelativeLayout expand_layout;
    LinearLayout memLinearLayout;
    // 组合促销入口
    RelativeLayout groupsale_layout;
    private TextView ziying_tag;
    private TextView tv_service_tag;

    TextView sjzyTitleTextView;
    TextView sjzyDesTextView;
    View sjzyLine;
    TextView sjfhTitleTextView;
    TextView sjfhDesTextView;
    View sjfhLine;
    TextView xgzyTitleTextView;
    TextView xgzyDesTextView;
    View xgzyLine;

    private RelativeLayout property_layout;
    private LinearLayout property_liner;

    private LinearLayout pingjia_liner;

    // 用户评论全部
    private RelativeLayout allcomment_layout;
    private LinearLayout ll_price;
    /**
     * Page roots by index: v[0] is the main page, v[1] the web detail page, v[3] the last layout.
     * Of iconImages, only indexes 0 to 6 are ever touched.
     */
    View[] v = new View[20];
    ImageView[] iconImages = new ImageView[20];


    TextView shangpin;

    ProductVO ret_obj;

    private View view_vip;
    private LinearLayout ll_vip;
    private TextView tv_name;
    private TextView tv_price;
    private TextView none_one;
    long reduceTime = 0;

    private TextView tv_evaluate_number;
    private TextView tv_goodpraise;
    private TextView tv_number;
    private ViewTitle view_title;
    private PagerAdapter mPagerAdapter;
    /**
     * 商品属性的集合
     */
    private ArrayList<PropertyVO> mPropertyVos;

    /**
     * 促销信息的集合
     */
    private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<>();

    private TextView tv_old_price;
    private LinearLayout ll_discount;
    private LinearLayout ll_discount_content;
    private ImageView iv_sold_out;
    private TextView yuanJiaTextView;
    AutoResizeTextView add_to_car_btn, buy_now_btn;
    private TextView tv_open_vip;
    private TextView tv_vip_price;

    // 触摸的坐标
    float x1 = 0;
    float x2 = 0;

    float y1 = 0;
    float y2 = 0;
    boolean hasMove = false;

    private int tmpLimitNumber;

    // 根据商品数据填充详情页: 标题、价格、促销、属性、图片、图文详情和下方的翻页
    protected void initViewTwo() {

        // A positive reduceTime switches on the countdown layout, which also shows the market
        // price and the remaining quantity. The same value later picks initTime(true) or
        // changeTime().
        if (reduceTime > 0) {
            tv_old_price.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
            tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
        }
        // An empty limit string counts as 0.
        tmpLimitNumber = TextUtils.isEmpty(ret_obj.getLimiteNumber()) ? 0 : Integer.valueOf(ret_obj.getLimiteNumber());

        // Three states. On sale and in stock enables both buttons. Not on sale disables them and
        // shows the off-shelf image, whatever the quantity. The last case is on sale with quantity
        // 0 or less: buttons are disabled, and iv_sold_out keeps whatever visibility it already
        // had.
        if ("1".equals(ret_obj.getIsSale()) && ret_obj.getQuantity() > 0) {
            add_to_car_btn.setEnabled(true);
            buy_now_btn.setEnabled(true);
            findViewById(R.id.view_btn_line).setVisibility(View.GONE);
            iv_sold_out.setVisibility(View.GONE);
        } else if (!"1".equals(ret_obj.getIsSale())) {
            // 已下架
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

        final NestedScrollView rootScrollView = v[0].findViewById(R.id.sv_root);
        rootScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Measured on the first scroll event, when layout positions exist. 0 also means
                // "not measured", so a real distance of 0 is measured again on every event.
                // Example: ll_price at y=600 with a 120 px title gives 480.
                if (totalScrollDis == 0) {
                    totalScrollDis = ll_price.getY() - view_title.getHeight();
                }
                if (totalScrollDis > scrollY) {
                    // Title alpha follows scroll progress. At scrollY 240 with a 480 distance, the
                    // alpha is 0.5.
                    float percent = scrollY / totalScrollDis;
                    view_title.findViewById(R.id.rl_title).setAlpha(percent);
                    // Icons are only set when they differ, so repeated scroll events don't reset
                    // the same resource.
                    if (view_title.getLeftIcon() != R.drawable.title_back_blackbj) {
                        view_title.setLeftIcon(R.drawable.title_back_blackbj);
                        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
                    }
                }
                // At or past the price row, the title switches to the other icon pair once.
                if (totalScrollDis <= scrollY && view_title.getLeftIcon() != R.drawable.title_back_black) {
                    view_title.setLeftIcon(R.drawable.title_back_black);
                    view_title.setRightIcon(R.drawable.icon_title_more_black);
                }

            }
        });
        rootScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is 0 exactly when the view is scrolled to the bottom. Example: last child
                // bottom 3000, view height 1800, scrollY 1200 gives 0.
                final View view = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1);
                final int diff = (view.getBottom() - (rootScrollView.getHeight() + rootScrollView
                        .getScrollY()));
                if (diff == 0) {
                    // The touch listener is only installed at the bottom. Each time the bottom is
                    // reached again, a new listener replaces the previous one.
                    rootScrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The start point comes from the first ACTION_MOVE, not ACTION_DOWN.
                            // hasMove keeps later moves from overwriting it until ACTION_UP.
                            if (event.getAction() == MotionEvent.ACTION_MOVE && !hasMove) {
                                x1 = event.getX();
                                y1 = event.getY();
                                hasMove = true;
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                x2 = event.getX();
                                y2 = event.getY();
                                // A swipe counts only when it moves more than 50 px. Only an
                                // upward swipe acts: it flips the vertical pager to page 1. diff
                                // is captured as 0 here, so the inner check always passes.
                                if (y1 - y2 > 50) {//向上
                                    if (diff == 0) {
                                        verticalViewPager.setCurrentItem(1);
                                        reset();
                                    }
                                } else if (y2 - y1 > 50) {//向下

                                } else if (x1 - x2 > 50) {//向左

                                } else if (x2 - x1 > 50) {//向右

                                }
                                // Cleared only on ACTION_UP, so the next gesture records a fresh
                                // start point.
                                hasMove = false;
                            }

                            // Returning false leaves the touch with the scroll view, so normal
                            // scrolling still works.
                            return false;
                        }
                    });
                }

            }

            // Removes both the touch listener and this observer. After the first flip, bottom
            // detection stops for this build of the page.
            private void reset() {
                rootScrollView.setOnTouchListener(null);
                rootScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        });


        name_text.setText(ret_obj.getName());
        tv_name.setText(ret_obj.getName());

        subhead_text.setText(ret_obj.getSubhead());
        // The cooperation mode picks the tag text, its icon, and which single service-description
        // block is visible. Any other mode hides all three blocks and both tags.
        if ("现金采购".equals(ret_obj.getCooperationMode()) || "招商入仓"
                .equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("优选自营");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("优选自营");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_ziying_yes);
            sjzyTitleTextView.setVisibility(View.VISIBLE);
            sjzyDesTextView.setVisibility(View.VISIBLE);
            sjzyLine.setVisibility(View.VISIBLE);

            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);

            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);

            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon has no size.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            ziying_tag.setCompoundDrawables(leftDrawable, null, null, null);
        } else if ("招商代发".equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("商家发货");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("商家发货");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_ziying_no);

            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);


            sjfhTitleTextView.setVisibility(View.VISIBLE);
            sjfhDesTextView.setVisibility(View.VISIBLE);
            sjfhLine.setVisibility(View.VISIBLE);


            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);

            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            ziying_tag.setCompoundDrawables(leftDrawable, null, null, null);
        } else if ("香港直邮".equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("香港直邮");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("香港直邮");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_ziying_xg);

            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);

            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);

            xgzyTitleTextView.setVisibility(View.VISIBLE);
            xgzyDesTextView.setVisibility(View.VISIBLE);
            xgzyLine.setVisibility(View.VISIBLE);


            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            ziying_tag.setCompoundDrawables(leftDrawable, null, null, null);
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
        // 如果会员价格为0则隐藏
        if (ret_obj.getMemberPrice() < 0.001) {
            memLinearLayout.setVisibility(View.GONE);
            ll_vip.setVisibility(View.GONE);
            view_vip.setVisibility(View.GONE);
        } else {
            ll_vip.setVisibility(View.VISIBLE);
            view_vip.setVisibility(View.VISIBLE);
            member_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMemberPrice())));
            tv_vip_price.setText("¥" + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMemberPrice())));
            // The open-VIP entry and memberPriceDetail() only apply to users who are logged out or
            // not VIP.
            if (MyApplication.getCurrentMember() != null && "1".equals(MyApplication.getCurrentMember().getIs_vip())) {
                tv_open_vip.setVisibility(View.GONE);
            } else {
                tv_open_vip.setVisibility(View.VISIBLE);
                tv_open_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GoodsDetailNewActivity.this, AC_VipMember.class));
                    }
                });
                memberPriceDetail();
            }
        }

        old_price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
        yuanJiaTextView.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));

        setPriceText(ret_obj.getIsSale(), DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));

        // 促销
        mPromotionListVOs = ret_obj.getPromotionListVOs();
        // The promotion list must be non-null, since size() is called directly. Rows are appended
        // to ll_discount_content without clearing it.
        if (mPromotionListVOs.size() > 0) {
            expand_layout.setVisibility(View.VISIBLE);
            ll_discount.setVisibility(View.VISIBLE);
            // 为每个促销添加一个布局
            for (int i = 0; i < mPromotionListVOs.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.cuxiao_layout, null);
                TextView donation = view.findViewById(R.id.donation);
                TextView string = view.findViewById(R.id.string);
                // The badge shows the last two characters of the promotion name. For example,
                // "满减优惠" shows "优惠". Names of two characters or fewer show whole.
                donation.setText(mPromotionListVOs.get(i).getName().length() > 2 ? mPromotionListVOs.get(i).getName().substring(mPromotionListVOs.get(i).getName().length() - 2,
                        mPromotionListVOs.get(i).getName().length()) : mPromotionListVOs.get(i).getName());

                // 此处使用换行符\n
                String title = "";
                // Titles are joined with newlines and no trailing newline. Titles A, B, C give
                // "A\nB\nC".
                for (int j = 0; j < mPromotionListVOs.get(i).getPromotionOrderLists().size(); j++) {
                    String perttyTitle = "";
                    if (j == mPromotionListVOs.get(i).getPromotionOrderLists().size() - 1) {
                        perttyTitle = "";
                    } else {
                        perttyTitle = "\n";
                    }

                    title = title + ((PromotionOrderList) mPromotionListVOs.get(i).getPromotionOrderLists().get(j)).getTitle() + perttyTitle;
                }
                string.setText(title);
                ll_discount_content.addView(view);
            }
        } else {
            expand_layout.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
        }

        // 动态的更新时间
        if (reduceTime == 0) {
            initTime(true);
        } else {
            changeTime();
        }

        mPropertyVos = ret_obj.getmPropertyVOs();
        if (mPropertyVos.size() > 0) {
            property_layout.setVisibility(View.VISIBLE);
            // 设置商品属性的布局，添加两个textView,
            for (int i = 0; i < mPropertyVos.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_goodsdetail_property, null);
                TextView itemproperty_name = view
                        .findViewById(R.id.itemproperty_name);
                TextView itemproperty_value = view
                        .findViewById(R.id.itemproperty_value);
                itemproperty_name.setText(mPropertyVos.get(i).getDisplay_name());
                itemproperty_value.setText(mPropertyVos.get(i).getDisplay_value());
                property_liner.addView(view);
            }
        } else {
            property_layout.setVisibility(View.GONE);
        }

        //组合促销
        if (ret_obj.getGroupSaleList() != null && !ret_obj.getGroupSaleList().isEmpty()) {
            int size = ret_obj.getGroupSaleList().size();
            // The "save up to" figure comes from the first group sale only. It is formatted to two
            // decimals, so 12.5 becomes " 12.50 ".
            double maxFavourableAmount = ((GroupSale) ret_obj.getGroupSaleList().get(0)).getMaxFavourableAmount();
            ((TextView) v[0].findViewById(R.id.tv_max_price)).setText(Html.fromHtml("最高省<font color='#E55E3A'>" + String.format(" %.2f ", (maxFavourableAmount)) + "</font>元"));
            ((TextView) v[0].findViewById(R.id.tv_size)).setText(Html.fromHtml("共<font color='#E55E3A'>" + size + "</font>款"));
            groupsale_layout.setVisibility(View.VISIBLE);

            groupsale_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsDetailNewActivity.this, GroupSaleActivity.class);
                    intent.putExtra("group_sale", ret_obj.getGroupSaleList());
                    startActivity(intent);
                }
            });
        } else {
            groupsale_layout.setVisibility(View.GONE);
        }


        hotwordsview = v[0].findViewById(R.id.hotwordsview);

        for (int i = 0; i < ret_obj.getServiceListVOs().size(); i++) {
            hotwordsview.addView(getView(((ServiceListVO) ret_obj.getServiceListVOs().get(i)).getTitle()));
        }
        // With no services, the whole service row is hidden.
        if (ret_obj.getServiceListVOs().size() <= 0) {
            none_one.setText("暂无数据");
            service_lauout.setVisibility(View.GONE);
        } else {
            none_one.setVisibility(View.INVISIBLE);
            service_lauout.setVisibility(View.VISIBLE);
        }

        // 让图片轮播的高度等于它的宽度
        imageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // New RelativeLayout params replace the existing ones, so the pager must sit in a
                // RelativeLayout. The height equals the width: a 1080 px wide pager becomes 1080
                // px high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = imageViewPager.getWidth();
                params.height = (int) (1 * params.width);
                imageViewPager.setLayoutParams(params);
                // Removed after the first layout pass, so the square size is fixed once and later
                // width changes are not followed.
                imageViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 设置添加图标的个数为集合中的 图片个数，设置小图标可以显示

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

            // 每次设置前, 把所有小图标设为不可见, 再根据图片的数量来显示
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

        // One page view per dot. Views are appended to Imageviews without clearing it.
        for (int i = 0; i < changeNumber; i++) {
            ImageView iv = (ImageView) inflater.inflate(R.layout.viewpage_item, null);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Imageviews.add(iv);
        }

        imagePageadapter = new MyPagerAdapter(this, Imageviews, ret_obj.getPicList());
        imageViewPager.setAdapter(imagePageadapter);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Keeps the indicator dots in step with the selected picture.
                changeFocus(arg0);
            }
        });

        v[1] = inflater.inflate(R.layout.detail_three_layout, null);
        second_totop = v[1].findViewById(R.id.secondtotop_iv);
        second_totop.setOnClickListener(this);

        mWebView = v[1].findViewById(R.id.my_web);
        // 设置支持js脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are cleared each time the page is built. removeAllCookies exists from Lollipop
        // on; older versions use removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie control only exists from Lollipop on.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            private void openDialog(String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailNewActivity.this, 5);
                // Not cancelable, so the only way to close the dialog is a button, and each button
                // resolves the JsResult. Without this, the page's script would stay blocked
                // waiting for an answer.
                builder.setCancelable(false);
                View view = View.inflate(GoodsDetailNewActivity.this, R.layout.dialog_normal, null);
                TextView text3 = view.findViewById(R.id.text2);
                if (StringUtil.isEmpty(message)) {
                    text3.setText("请确认：");
                } else {
                    text3.setText(message);
                }
                builder.setView(view);

                // Null listeners here. The buttons only exist after show(), when their listeners
                // are replaced so the dialog stays open until dismiss() is called explicitly.
                builder.setPositiveButton("确定", null);

                builder.setNegativeButton("取消", null);

                final AlertDialog dialog = builder.show();

                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnPositive.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnPositive.setTextSize(18);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });

                Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnNegative.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnNegative.setTextSize(18);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.cancel();

                    }
                });
            }


            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                // Returning true tells the WebView that this client shows the dialog and will
                // resolve the result.
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                openDialog(message, result);
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            private boolean isShopHost(String url) {
                Uri uri = Uri.parse(url);
                return "m1.wx.shop.example".equalsIgnoreCase(uri.getHost());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                // The memberId cookie is set only for the shop host and a logged-in member with an
                // id. The shop links below then carry the session.
                if (isShopHost(url) && MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    cookieManager.setCookie(url, "memberId=" + MyApplication.getCurrentMember().getId());
                }

                if (url.contains("productId")) {
                    // The id is everything after the first '=', so "detail?productId=123" gives
                    // "123". Each link opens a new instance of this activity.
                    String productId = url.substring(url.indexOf("=") + 1, url.length());
                    Intent intent = new Intent(GoodsDetailNewActivity.this, GoodsDetailNewActivity.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    return true;
                } else if (url.contains("m1.wx.shop.example/login")) {
                    // Request code 13 identifies the login result for this screen.
                    startActivityWithClearFlagForResult(MobileLoginActivity.class, 13);
                    return true;
                } else if (url.contains("m1.wx.shop.example/cart")) {
                    Intent intent = new Intent(GoodsDetailNewActivity.this, GoodsCartActivity.class);
                    startActivity(intent);
                    return true;
                }
                // Any other URL is left for the WebView to load itself.
                return false;
            }
        });
        // The introduction HTML is loaded with no base URL, so relative links in it have nothing
        // to resolve against.
        mWebView.loadDataWithBaseURL(null, ret_obj.getIntroduction(), "text/html", "UTF-8", null);

        v[3] = inflater.inflate(R.layout.detail_last_layout, null);
        shangpin = v[0].findViewById(R.id.shangpin);
        shangpin.setText("商品评价（ " + ret_obj.getCommentNumber() + " ）");

        // An empty count is shown as is. Otherwise it must be an integer string, and counts above
        // 999 show as "999+".
        if (TextUtils.isEmpty(ret_obj.getCommentNumber())) {
            tv_evaluate_number.setText("用户评价（ " + ret_obj.getCommentNumber() + " ）");
        } else {
            if (Integer.valueOf(ret_obj.getCommentNumber()) > 999) {
                tv_evaluate_number.setText("用户评价（ 999+ ）");
            } else {
                tv_evaluate_number.setText("用户评价（ " + ret_obj.getCommentNumber() + " ）");
            }
        }

        // 好评率设置
        percent = v[0].findViewById(R.id.percent);
        // With zero comments, "暂无评论" is shown and the rate defaults to 100%.
        if ("0".equals(ret_obj.getCommentNumber())) {
            percent.setText("");
            TextView goodcomment = v[0].findViewById(R.id.goodcomment);
            goodcomment.setText("暂无评论");
            haopingTextView.setText("100%");
            tv_goodpraise.setText("100%");
        } else {
            percent.setText(ret_obj.getHighPraiseRate() + "%");
            haopingTextView.setText(ret_obj.getHighPraiseRate() + "%");
            tv_goodpraise.setText(ret_obj.getHighPraiseRate() + "%");
        }
        // 评论列表的布局
        pingjia_liner = v[0].findViewById(R.id.pingjialiner);

        // 全部评论
        allcomment_layout = v[0].findViewById(R.id.allcomment_layout);
        allcomment_layout.setOnClickListener(this);

        view_pager = v[3].findViewById(R.id.cb_group1);
        temp_none = v[3].findViewById(R.id.temp_none);
        TextView id_title = v[3].findViewById(R.id.title);
        id_title.setText("相关推荐");
        last_totop = v[3].findViewById(R.id.lasttotop_layout);
        last_totop.setOnClickListener(this);

        // Only v[0] and v[1] become pager pages. v[3] is inflated but not added.
        views.add(v[0]);
        views.add(v[1]);

        mPagerAdapter = new MyPagerAdapterTwo(views);
        verticalViewPager.setAdapter(mPagerAdapter);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 passes the main page's scroll view. Page 1 passes v[3]'s scroll view.
                if (arg0 == 0) {
                    handleTouchEvent(arg0, (NestedScrollView) v[0].findViewById(R.id.sv_root));
                } else if (arg0 == 1) {
                    handleTouchEvent(arg0, (NestedScrollView) v[3].findViewById(R.id.detaillast_root));
                }

            }
        });

        loadTask();

        // The list price shows only while the product is on sale. Otherwise the off-shelf text
        // replaces it.
        if ("1".equals(ret_obj.getIsSale())) {
            tv_price.setText(DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));
        } else {
            tv_price.setText("商品已下架");
        }
    }

}
