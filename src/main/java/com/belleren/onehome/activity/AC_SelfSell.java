/*
 * Shows a self-operated product page: a banner image, a three-column recommended grid and a
 * two-column product grid filled by a GET request, with more products fetched when the scroll view
 * reaches its bottom. Tapping the add-to-cart child of a recommended item copies that item's
 * price, stock, picture, id, limit flag and SKU list into fields. For a signed-in member it then
 * starts a property request whose reply comes back through handleMessage on mHandler, rebuilds up
 * to three rows of property tags in a bottom popup and shows it. Tag clicks change the selected
 * ids, re-request properties and look up the matching SKU for price and stock, while the plus and
 * minus buttons bound the count by stock and daily limit. The confirm or add-to-cart button checks
 * the selection before sending the cart request; that reply dismisses the popup, and dismissal
 * resets the selection.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.AD_postfree_goods;
import com.belleren.onehome.adapter.AD_selfsell_goods;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.bean.BN_SelfSellGoods;
import com.belleren.onehome.bean.BN_SelfSellGoodsData;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.HotWordsView;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Acts as its own Handler.Callback, so background task replies posted to mHandler run
 * handleMessage on the main thread. It is also the click listener for the popup's close, plus,
 * minus, confirm and add-to-cart views.
 */
public class AC_SelfSell extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private ViewTitle view_title;
    private Handler mHandler;
    private ImageView iv_selfsell;
    private RecyclerView rcv_selfsell_recommend, rcv_selfsell;
    private AD_postfree_goods adSelfSellRecommend;
    private AD_selfsell_goods adSelfSell;
    /**
     * Page number for getMoreData. It starts at 0 and is raised before each bottom-of-scroll
     * request, so the first extra request asks for page 1; it is lowered again when that request
     * fails.
     */
    private int page;
    /**
     * Page size sent with every getMoreData request.
     */
    private int pageSize = 10;
    private NestedScrollView nestedScrollView;
    /**
     * pictureAddress, price, quantity, is_limite and productId are copied from the tapped
     * recommended item. price is parsed with Double.valueOf whenever the base price is shown, and
     * quantity caps the count for products without property rows.
     */
    private String pictureAddress;
    private String price;
    private int quantity;
    private String is_limite;
    private String productId;
    /**
     * Daily purchase limit of the current product. It is 0 when the item's limit number is empty,
     * and then only stock bounds the count.
     */
    private int tmpLimitNumber = 0;
    //商品更多弹出pop
    private PopupWindow popuWindowSku;
    private View contentViewSku,line_one;
    private TextView tv_sku_close, sku_buy_text, tv_sku_selected, sku_goodmoney, limite_tv;
    private TextView sku_num_txt, sku_subtract_txt, sku_add_txt;
    private RelativeLayout rel;
    private ImageView sku_image;
    /**
     * Display states for a property tag, applied by initTagUI.
     */
    private final int TAG_ENABLE = 0;
    private final int TAG_UNABLE = 1;
    private final int TAG_CLICKED = 2;
    /**
     * Property lists from the last successful property reply; only the first three become tag
     * rows.
     */
    private ArrayList<PropertyListVO> propertyListVOs;
    private TextView sku_type_one, sku_type_two, sku_type_thr;
    private HotWordsView hotwordsview_sku_one, hotwordsview_sku_two, hotwordsview_sku_thr;
    /**
     * Index of the last property list that had items, so 0, 1 or 2 means one, two or three rows
     * must be chosen. -1 means no rows, and checkSkuPropertyAndShow then accepts the selection
     * without a SKU.
     */
    private int typeNum = -1;
    private LinearLayout choosebetween_ll;
    private Button sku_sure_button, choose_addtocart, choose_buynow;
    private ImageView more_tag;
    private TextView sku_num;
    /**
     * Count sent with the cart request, copied from the count text only after the selection has
     * been checked.
     */
    int buyquantity = 1;
    /**
     * Selected row names joined by spaces, shown with the count in the selection line.
     */
    private String selectedSkuName = "";
    private String skuOneName = "";
    private String skuTwoName = "";
    private String skuThrName = "";
    /**
     * Selected property id per row; an empty string means nothing is chosen in that row. They are
     * sent with each property request and compared with each SKU's one, two and three ids.
     */
    private String selectedSkuIdOne = "";
    private String selectedSkuIdTwo = "";
    private String selectedSkuIdThr = "";
    /**
     * False while a product without property lists is loaded.
     */
    boolean canInitString = true;
    /**
     * SKU combinations of the current product, replaced whenever a recommended item's add-to-cart
     * child is tapped.
     */
    private List<SkuListVO> skuListVOs = new ArrayList();
    /**
     * Type value sent with the cart request; the add-to-cart button sets it to "0", and the
     * confirm button sends it unchanged.
     */
    private String type = "0";
    /**
     * Picture of the last matched SKU; when set, the popup image uses it instead of the product
     * picture.
     */
    private String tmpSkuImgUrl = "";
    /**
     * tempSku comes from tag clicks (first matching SKU) and bounds the count; currentSku comes
     * from checkSkuPropertyAndShow (last matching SKU) and supplies the cart request's SKU id.
     */
    private SkuListVO tempSku = null;
    private SkuListVO currentSku = null;

    /**
     * msg.obj is an ApiResultVO for both handled tags, and any other what is ignored. Returning
     * true marks every message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.thread_tag_self_sell_addtocart:
                ApiResultVO api = (ApiResultVO) msg.obj;
                // Code 0 means the item was added, so an analytics event is logged and a toast
                // shown. Otherwise the server message is shown, or a generic network error when
                // that message is empty.
                if (api.getCode() == 0) {
                    EventProperty property = new EventProperty();
                    property.put("加入购物车", "加入购物车成功");
                    PassParameter.eventAnalysisParameter(this.getClass().getName(), "加入购物车",
                            "加入购物车", property);
                    ToastUtils.show(this, "已加入购物车");
                } else if (TextUtils.isEmpty(api.getMessage())) {
                    ToastUtils.show(this, "网络异常，请重试", 0);
                } else {
                    ToastUtils.show(this, api.getMessage(), 0);
                }
                // The popup closes whatever the outcome, and its dismiss listener then clears the
                // selection and the dim.
                this.popuWindowSku.dismiss();
                break;
            case R.id.thread_tag_self_sell_properties:
                ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                // A failed property reply leaves the popup and its rows unchanged.
                if (apiResultVO.getCode() == 0) {
                    propertyListVOs = (ArrayList<PropertyListVO>) apiResultVO.getResultData();
                    // Rows are rebuilt with the current selection so chosen tags come back marked.
                    // showPopViewSku returns at once when the popup is already open, so reloads
                    // from tag clicks only refresh its contents.
                    initTypeDataNew(selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr);
                    showPopViewSku(0);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is sent, so task replies have a handler to post to.
        mHandler = new Handler(this);
        setContentView(R.layout.ac_selfsell);
        initView();
        getData();

    }

    /**
     * Binds the page views and inflates the SKU popup once. The same popup views serve every
     * product, so their state is reset by clearParams and initTypeDataNew rather than rebuilt.
     */
    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("首家自营");
        view_title.setRightIcon(R.drawable.icon_title_more_black);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The right title icon opens the shared menu, anchored to that icon.
                Utils_Popup_Menu.showMenuNoShare(AC_SelfSell.this, view_title.findViewById(R.id.iv_right));
            }
        });


        iv_selfsell = (ImageView) findViewById(R.id.iv_selfsell);

        rcv_selfsell_recommend = (RecyclerView) findViewById(R.id.rcv_selfsell_recommend);
        // Both grids refuse vertical scrolling, so the NestedScrollView scrolls them as one page
        // and its bottom can be detected.
        rcv_selfsell_recommend.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rcv_selfsell = (RecyclerView) findViewById(R.id.rcv_selfsell);
        rcv_selfsell.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals content height minus
                // viewport height. For example, content of 3000 px in an 1800 px viewport triggers
                // at scrollY 1200. Each time that exact offset is reported, another page is
                // requested.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    page++;
                    Log.i("jc", "" + page);
                    getMoreData();
                }
            }
        });

        //商品更多弹出pop
        contentViewSku = getLayoutInflater().inflate(R.layout.fragment_sku_new_bottom_layout, null);
        line_one = contentViewSku.findViewById(R.id.line_one);
        rel = (RelativeLayout) contentViewSku.findViewById(R.id.rel);
        sku_buy_text = (TextView) contentViewSku.findViewById(R.id.sku_buy_text);
        limite_tv = (TextView) contentViewSku.findViewById(R.id.limite_tv);
        sku_image = (ImageView) contentViewSku.findViewById(R.id.sku_image);
        tv_sku_close = (TextView) contentViewSku.findViewById(R.id.tv_sku_close);
        tv_sku_close.setOnClickListener(this);
        sku_num_txt = (TextView) contentViewSku.findViewById(R.id.sku_num_txt);
        sku_subtract_txt = (TextView) contentViewSku.findViewById(R.id.sku_subtract_txt);
        sku_subtract_txt.setOnClickListener(this);
        sku_add_txt = (TextView) contentViewSku.findViewById(R.id.sku_add_txt);
        sku_add_txt.setOnClickListener(this);
        sku_type_one = (TextView) contentViewSku.findViewById(R.id.sku_type_one);
        sku_type_two = (TextView) contentViewSku.findViewById(R.id.sku_type_two);
        sku_type_thr = (TextView) contentViewSku.findViewById(R.id.sku_type_thr);
        sku_sure_button = (Button) contentViewSku.findViewById(R.id.sku_sure_button);
        sku_sure_button.setOnClickListener(this);
        hotwordsview_sku_one = (HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_one);
        hotwordsview_sku_two = (HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_two);
        hotwordsview_sku_thr = (HotWordsView) contentViewSku.findViewById(R.id.hotwordsview_sku_thr);
        choosebetween_ll = (LinearLayout) contentViewSku.findViewById(R.id.choosebetween_ll);
        choose_addtocart = (Button) contentViewSku.findViewById(R.id.choose_addtocart);
        choose_addtocart.setOnClickListener(this);
        choose_buynow = (Button) contentViewSku.findViewById(R.id.choose_buynow);
        sku_num = (TextView) contentViewSku.findViewById(R.id.sku_num);
        tv_sku_selected = (TextView) contentViewSku.findViewById(R.id.tv_sku_selected);
        sku_goodmoney = (TextView) contentViewSku.findViewById(R.id.sku_goodmoney);
        // Width fills the screen and height wraps the content; background, focus and animation are
        // set in showPopViewSku.
        popuWindowSku = new PopupWindow(contentViewSku, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles the popup buttons. The count lives only in sku_num_txt and is re-parsed from its
     * text at each step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add to cart from the two-button layout. The selection must form a known SKU and the
            // count must be positive before the request goes out.
            case R.id.choose_addtocart://型号弹出页面的加入购物车
                type = "0";
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {
                        Toast.makeText(AC_SelfSell.this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                    addToshopCar();
                }
                break;
            case R.id.sku_add_txt:
                // With property rows, the cap comes from the matched SKU's stock. Until a full
                // combination has matched, a count change is refused with a toast.
                if (canInitString) {
                    if (null == tempSku) {
                        ToastUtils.show(this, "请选择正确的商品规格");
                    } else {
                        // With no daily limit the cap is the stock alone; otherwise it is the
                        // smaller of limit and stock. Example: limit 3 and stock 5 let the count
                        // go 1, 2, 3 and no further.
                        if (tmpLimitNumber == 0) {
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku.getQuantity()) {
                                sku_num_txt.setText(Integer.parseInt(sku_num_txt.getText().toString()) + 1 + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                // Reaching the stock shows the out-of-stock notice and greys the
                                // plus button.
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        } else {
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber, tempSku.getQuantity())) {
                                sku_num_txt.setText(Integer.parseInt(sku_num_txt.getText().toString()) + 1 + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        }
                    }

                } else {
                    // Without property rows, the product-level quantity plays the role of the SKU
                    // stock.
                    if (tmpLimitNumber == 0) {
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < quantity) {
                            sku_num_txt.setText(Integer.parseInt(sku_num_txt.getText().toString()) + 1 + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    } else {
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber, quantity)) {
                            sku_num_txt.setText(Integer.parseInt(sku_num_txt.getText().toString()) + 1 + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    }
                }
                // Any count above 1 gives the minus button its active colour.
                if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }

                //限购
                if ("1".equals(is_limite)) {
                    // For limited products, reaching the limit replaces the notice with the
                    // daily-limit text and greys plus. This runs after the stock check, so the
                    // limit text wins when both are reached.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) >= tmpLimitNumber) {
                        limite_tv.setText("当日限购" + tmpLimitNumber + "个");
                        sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                    }
                }
                break;
            case R.id.sku_subtract_txt:
                // The count never drops below 1.
                if (Integer.parseInt(sku_num_txt.getText().toString()) <= 1) {
                    return;
                }
                int tempQuantity;
                // The stock used for the notice is the matched SKU's when rows exist, otherwise
                // the product quantity. With rows but no match, the step is refused.
                if (canInitString) {
                    if (null == tempSku) {
                        ToastUtils.show(this, "请选择正确的商品规格");
                        return;
                    } else {
                        tempQuantity = tempSku.getQuantity();
                    }
                } else {
                    tempQuantity = quantity;
                }
                sku_num_txt.setText(Integer.parseInt(sku_num_txt.getText().toString()) - 1 + "");
                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                // Once the count is below stock, the notice is cleared (including a daily-limit
                // notice) and plus gets its active colour back.
                if (Integer.parseInt(sku_num_txt.getText().toString()) < tempQuantity) {
                    limite_tv.setText("");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }

                // At 1 minus turns grey; above 1 it keeps the active colour.
                if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                }

                if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }
                break;
            // Confirm button of the single-button layout, which is the layout used when a property
            // reply opens the popup. It runs the same checks as add to cart.
            case R.id.sku_sure_button://点击确定的按钮
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {
                        Toast.makeText(AC_SelfSell.this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                    addToshopCar();
                }
                break;
            // Closing goes through dismiss, so the dismiss listener resets the selection.
            case R.id.tv_sku_close://点击型号popwindow的关闭按钮
                popuWindowSku.dismiss();
                break;
        }
    }

    /**
     * Rebuilds the popup's property rows from propertyListVOs and sets typeNum, canInitString and
     * the visibility of the selection line. It is called from handleMessage after each successful
     * property reply.
     */
    private void initTypeDataNew(String selectedSkuIdOne, String selectedSkuIdTwo, String selectedSkuIdThr) {
        // 如果没有选中的属性id，默认显示商品价格和库存
        if (TextUtils.isEmpty(selectedSkuIdOne) && TextUtils.isEmpty(selectedSkuIdTwo) && TextUtils.isEmpty(selectedSkuIdThr)) {
            // Reached only when no id is selected; otherwise the price and stock set by the last
            // tag click stay on screen.
            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
            showStock(sku_num, quantity);
        }
        // Rows are emptied and headers hidden first, so a reply with fewer rows leaves no stale
        // tags behind.
        hotwordsview_sku_one.removeAllViews();
        hotwordsview_sku_two.removeAllViews();
        hotwordsview_sku_thr.removeAllViews();
        sku_type_one.setVisibility(View.GONE);
        sku_type_two.setVisibility(View.GONE);
        sku_type_thr.setVisibility(View.GONE);
        if (propertyListVOs != null && propertyListVOs.size() > 0) {
            canInitString = true;
            tv_sku_selected.setVisibility(View.VISIBLE);
            for (int i = 0; i < propertyListVOs.size(); i++) {
                PropertyListVO paramBean = propertyListVOs.get(i);
                if (paramBean.getPi() != null && paramBean.getPi().size() > 0) {
                    for (int j = 0; j < paramBean.getPi().size(); j++) {
                        // The popup image uses the last matched SKU picture if there is one,
                        // otherwise the product picture, and is switched to FIT_CENTER once
                        // loaded.
                        BitmapHelp.displayImage(ImageUtil.getImageUrl(TextUtils.isEmpty(tmpSkuImgUrl) ? pictureAddress : tmpSkuImgUrl, ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
                                sku_image, BitmapHelp.getDisplayImageOptions(this),
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (view != null) {
                                            ImageView imgView = (ImageView) view;
                                            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                        // Rows are passed 1-based so getSkuViewNew can pick the matching selected
                        // id; list i also gives the header text of row i.
                        TextView propertyItemTextView = getSkuViewNew(paramBean.getPi().get(j), i + 1);
                        if (i == 0) {
                            sku_type_one.setVisibility(View.VISIBLE);
                            sku_type_one.setText(paramBean.getName());
                            hotwordsview_sku_one.addView(propertyItemTextView);
                        } else if (i == 1) {
                            sku_type_two.setVisibility(View.VISIBLE);
                            sku_type_two.setText(paramBean.getName());
                            hotwordsview_sku_two.addView(propertyItemTextView);
                        } else if (i == 2) {
                            sku_type_thr.setVisibility(View.VISIBLE);
                            sku_type_thr.setText(paramBean.getName());
                            hotwordsview_sku_thr.addView(propertyItemTextView);
                        }
                        // After the loops, typeNum holds the index of the last list with items. A
                        // fourth or later list raises it past 2 but adds no row.
                        typeNum = i;
                    }
                }
            }
        } else {
            // With no property lists, only the product picture is shown and the selection line is
            // hidden. typeNum -1 lets the check pass without a SKU.
            BitmapHelp.displayImage(ImageUtil.getImageUrl(pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
                    sku_image, BitmapHelp.getDisplayImageOptions(this),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (view != null) {
                                ImageView imgView = (ImageView) view;
                                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
            typeNum = -1;
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the stock line; a null view is skipped.
     */
    private void showStock(TextView stockText, int quantity) {
        if (stockText != null) {
            stockText.setText("库存:" + quantity);
        }
    }

    /**
     * Sets text colour and background for one of the three tag states; any other value leaves the
     * view as it is.
     */
    private void initTagUI(TextView tv, int state) {
        switch (state) {
            case TAG_ENABLE:
                tv.setTextColor(this.getResources().getColor(R.color.color_title_right));
                tv.setBackgroundResource(R.drawable.tag_sku_bg_enable);
                break;

            case TAG_UNABLE:
                tv.setTextColor(this.getResources().getColor(R.color.color_coupon_light));
                tv.setBackgroundResource(R.drawable.tag_sku_bg_unable);
                break;

            case TAG_CLICKED:
                tv.setTextColor(this.getResources().getColor(R.color.color_coupon_red));
                tv.setBackgroundResource(R.drawable.tag_sku_bg_clicked);
                break;
        }
    }

    /**
     * Builds one tag for a property item in row currentType (1 to 3). The item is stored as the
     * view tag so the click handler can read its id and name.
     */
    private TextView getSkuViewNew(PropertyItemVO paramterBean, final int currentType) {
        final TextView textView = new TextView(this);
        textView.setText(paramterBean.getName());
        textView.setTag(paramterBean);
        textView.setTextSize(12);
        // Items whose shop stock flag is not "1" are disabled and greyed, and they get no click
        // listener below.
        if ("1".equals(paramterBean.getHaveShopStock())) {
            initTagUI(textView, TAG_ENABLE);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        }

        //如果是第一次进入，选择默认的SKU ID
        if (currentType == 1) {
            // Matching a row's selected id also restores the clicked look after every rebuild that
            // follows a tag click.
            if (paramterBean.getId().equals(selectedSkuIdOne)) {
                initTagUI(textView, TAG_CLICKED);
            }
        } else if (currentType == 2) {
            if (paramterBean.getId().equals(selectedSkuIdTwo)) {
                initTagUI(textView, TAG_CLICKED);
            }
        } else if (currentType == 3) {
            if (paramterBean.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, TAG_CLICKED);
            }
        }

        // Padding is 25 dp horizontally and 5 dp vertically, converted to pixels for the device.
        textView.setPadding(DensityUtil.dp2px(this, 25), DensityUtil.dp2px(this, 5),
                DensityUtil.dp2px(this, 25), DensityUtil.dp2px(this, 5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        if (!TextUtils.isEmpty(paramterBean.getHaveShopStock()) && "1".equals(paramterBean.getHaveShopStock())) {
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any tag click resets the count to 1, clears the notice and restores both
                    // button colours. It also forgets the matched SKU until a new match is found
                    // below.
                    sku_num_txt.setText("1");
                    limite_tv.setText("");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    PropertyItemVO tagVO = (PropertyItemVO) v.getTag();
                    tempSku = null;
                    // Clicking a row's selected tag deselects it, and clicking another tag selects
                    // it. Other tags in that row are redrawn only when the property reply rebuilds
                    // the rows.
                    if (currentType == 1) {
                        if (selectedSkuIdOne.equals(tagVO.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuOneName = tagVO.getName();
                            selectedSkuIdOne = tagVO.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    } else if (currentType == 2) {
                        if (selectedSkuIdTwo.equals(tagVO.getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuTwoName = tagVO.getName();
                            selectedSkuIdTwo = tagVO.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }

                    } else if (currentType == 3) {
                        if (selectedSkuIdThr.equals(tagVO.getId())) {
                            selectedSkuIdThr = "";
                            skuThrName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuThrName = tagVO.getName();
                            selectedSkuIdThr = tagVO.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    }
                    // The property request goes out without a loading indicator, and its reply
                    // rebuilds the rows. The lookup below runs at once against skuListVOs.
                    loadSkudata(false);
                    sku_sure_button.setEnabled(true);
                    // typeNum decides how many row ids must be filled. Example with two rows: ids
                    // "a" and "b" match a SKU whose one and two ids are "a" and "b" and whose
                    // price is "12.5". The price then shows as 12.50, and that SKU's stock and
                    // picture are used; the first match ends the handler.
                    if (typeNum == 2) {
                        selectedSkuName = skuOneName + " " + skuTwoName + " " + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                        // An incomplete combination shows the base price and keeps the previous
                        // stock line.
                        if (StringUtils.isEmpty(selectedSkuIdOne)
                                || StringUtils.isEmpty(selectedSkuIdTwo)
                                || StringUtils.isEmpty(selectedSkuIdThr)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                            return;
                        }
                        for (SkuListVO skuListVO : skuListVOs) {
                            if (selectedSkuIdOne.equals(skuListVO.getOneId())
                                    && selectedSkuIdTwo.equals(skuListVO.getTwoId())
                                    && selectedSkuIdThr.equals(skuListVO.getThrId())) {
                                showStock(sku_num, skuListVO.getQuantity());
                                tmpSkuImgUrl = skuListVO.getSku_pictures();
                                sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(skuListVO.getPrice())));
                                tempSku = skuListVO;
                                return;
                            }
                        }
                        // No SKU matched the full combination, so the base price is shown and
                        // tempSku stays null.
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    } else if (typeNum == 1) {
                        selectedSkuName = skuOneName + " " + skuTwoName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                        if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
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
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    } else if (typeNum == 0) {
                        selectedSkuName = skuOneName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                        if (StringUtils.isEmpty(selectedSkuIdOne)) {
                            // With one row, deselecting its tag also clears the stock line.
                            sku_num.setText(null);
                            sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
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
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    } else {
                        // A typeNum outside 0 to 2 shows the product stock and base price.
                        showStock(sku_num, quantity);
                        sku_goodmoney.setText("¥ " + String.format("%.2f", Double.valueOf(price)));
                    }
                }
            });
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        }
        return textView;
    }

    /**
     * Requests the property lists for the current productId and selected ids; the reply goes to
     * handleMessage with the properties tag. isLoading is true on the first open from the grid and
     * false on tag clicks.
     */
    protected void loadSkudata(boolean isLoading) {
        ProductAsyncTask productAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                productId, selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr,
                mHandler, R.id.thread_tag_self_sell_properties);
        productAsyncTask.setIsShowLoading(this, isLoading).execute();
    }

    /**
     * Opens the popup at the bottom over a window dimmed to 0.5. Type 0 shows the single confirm
     * button, and any other value shows the add-to-cart row. Calls while it is showing do nothing.
     */
    protected void showPopViewSku(int type) {
        if (popuWindowSku.isShowing()) {
            return;
        }
        if (type == 0) {
            choosebetween_ll.setVisibility(View.GONE);
            sku_sure_button.setVisibility(View.VISIBLE);
        } else {
            choosebetween_ll.setVisibility(View.VISIBLE);
            sku_sure_button.setVisibility(View.GONE);
        }

        ColorDrawable dw = new ColorDrawable(0);
        popuWindowSku.setBackgroundDrawable(dw);
        Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(), 0.5f);

        // Outside touch and focus let a tap outside or the back key dismiss the popup, which runs
        // the dismiss listener below.
        popuWindowSku.setOutsideTouchable(true);
        popuWindowSku.setFocusable(true);
        //设置动画
        popuWindowSku.setAnimationStyle(R.style.AnimBottom);
        popuWindowSku.showAtLocation((View) view_title.getParent(), Gravity.BOTTOM, 0, 0);

        // Every dismissal, whether from the close button, an outside tap or a cart reply, clears
        // the selection and removes the dim.
        popuWindowSku.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearParams();
                Utils.clearDim((ViewGroup) getWindow().getDecorView().getRootView());
            }
        });
    }

    /**
     * Loads the page's first content with a GET carrying the key and a sign computed from the same
     * parameter list. Gson parses the body, and a nonzero return code changes nothing on screen.
     */
    private void getData() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        requestParams.addQueryStringParameter("sign", StringUtil.getSignString(params, ""));
        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.loadSeltSupportInfos, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BN_SelfSellGoodsData s = new Gson().fromJson(responseInfo.result, BN_SelfSellGoodsData.class);
                if (s.getReturnCode() == 0) {
                    BitmapHelp.displayImage(ImageUtil.getImageUrl(s.getResult().getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
                            iv_selfsell, BitmapHelp.getDisplayImageOptions(AC_SelfSell.this), null);

                    // The recommended adapter is built only when items exist. Its add-to-cart
                    // child copies the item's product fields before the SKU popup is requested.
                    if (s.getResult().getAdevrtDetails() != null && s.getResult().getAdevrtDetails().size() > 0) {
                        adSelfSellRecommend = new AD_postfree_goods(R.layout.item_selfsell_recommend_goods, s.getResult().getAdevrtDetails(), AC_SelfSell.this);
                        adSelfSellRecommend.setEnableLoadMore(false);
                        rcv_selfsell_recommend.setAdapter(adSelfSellRecommend);

                        adSelfSellRecommend.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.tv_add_shopcar:
                                        // The tapped item supplies every product field used by the
                                        // popup and the cart request. Replacing skuListVOs makes
                                        // later lookups use this product's SKUs.
                                        BN_Goods goods = (BN_Goods) adapter.getData().get(position);
                                        price = goods.getPrice();
                                        quantity = goods.getQuantity();
                                        pictureAddress = goods.getPictureAddress();
                                        productId = goods.getProductId();
                                        is_limite = goods.getIs_limite();
                                        skuListVOs = goods.getSkuList();
                                        // An empty limit number becomes 0, meaning no daily limit;
                                        // otherwise it is parsed as an integer.
                                        tmpLimitNumber = TextUtils.isEmpty(goods.getLimiteNumber()) ? 0 : Integer.valueOf(goods.getLimiteNumber());
                                        // Guests are sent to the login screen. Members get a
                                        // property request with the loading indicator, and its
                                        // reply opens the popup.
                                        if (MyApplication.getCurrentMember() == null) {
                                            startActivityWithClearFlag(MobileLoginActivity.class);
                                        } else {
                                            loadSkudata(true);
                                        }
                                        break;
                                }
                            }
                        });
                        adSelfSellRecommend.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Tapping an item itself opens the detail screen for its product
                                // id.
                                Intent intent = new Intent(AC_SelfSell.this, AC_GoodsDetailNew.class).
                                        putExtra("productId", ((BN_Goods) adapter.getData().get(position)).getProductId());
                                startActivity(intent);
                            }
                        });
                    }
                    // adSelfSell is null on the first call, so the adapter is created here; if it
                    // already exists, the products are appended instead.
                    if (s.getResult().getSelfSupportProducts() != null && s.getResult().getSelfSupportProducts().size() > 0) {
                        if (adSelfSell == null) {
                            adSelfSell = new AD_selfsell_goods(R.layout.item_postfree_goods, s.getResult().getSelfSupportProducts());
                            adSelfSell.setEnableLoadMore(true);
                            // Further pages come from the scroll listener in initView calling
                            // getMoreData.
                            adSelfSell.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                }
                            }, rcv_selfsell);
                            adSelfSell.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Self-sell items pass their item id under the productId
                                    // extra.
                                    Intent intent = new Intent(AC_SelfSell.this, AC_GoodsDetailNew.class).
                                            putExtra("productId", ((BN_SelfSellGoods) adapter.getData().get(position)).getItemId());
                                    startActivity(intent);
                                }
                            });
                            rcv_selfsell.setAdapter(adSelfSell);
                        } else {
                            adSelfSell.addData(s.getResult().getSelfSupportProducts());
                            adSelfSell.notifyDataSetChanged();
                        }
                        // Marks the current load finished; an empty product list marks the end of
                        // data instead.
                        adSelfSell.loadMoreComplete();
                    } else {
                        if (adSelfSell != null) {
                            adSelfSell.loadMoreEnd();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure message differs depending on whether the product grid has been
                // filled yet.
                if (adSelfSell == null) {
                    Toast.makeText(AC_SelfSell.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.show(AC_SelfSell.this, "网络请求失败");
                }
            }
        });
    }

    /**
     * Fetches page number page with pageSize items, signed like getData, and appends the results
     * to the existing product grid.
     */
    private void getMoreData() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("pageNumber", "" + page));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        requestParams.addQueryStringParameter("sign", StringUtil.getSignString(params, ""));
        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.loadSeltSupportProductInfos, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BN_SelfSellGoodsData s = new Gson().fromJson(responseInfo.result, BN_SelfSellGoodsData.class);
                if (s.getReturnCode() == 0) {
                    // Results are appended only when the grid adapter exists. An empty page ends
                    // loading on that adapter.
                    if (adSelfSell != null && s.getResult().getSelfSupportProducts() != null && s.getResult().getSelfSupportProducts().size() > 0) {
                        adSelfSell.addData(s.getResult().getSelfSupportProducts());
                        adSelfSell.notifyDataSetChanged();
                        adSelfSell.loadMoreComplete();
                    } else {
                        if (adSelfSell != null) {
                            adSelfSell.loadMoreEnd();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The page number is rolled back, so the next bottom scroll asks for the same page
                // again.
                page--;
                ToastUtils.show(AC_SelfSell.this, "网络请求失败");
            }
        });
    }

    /**
     * 清空参数
     */
    private void clearParams() {
        // Only the ids, count, notice, typeNum and the SKU picture url are reset. The row names,
        // tempSku and currentSku keep their last values.
        selectedSkuIdOne = "";
        selectedSkuIdTwo = "";
        selectedSkuIdThr = "";
        // The count returns to 1. With the ids empty, the next popup opens with the base price and
        // stock and no marked tags.
        sku_num_txt.setText("1");
        limite_tv.setText("");
        typeNum = -1;
        tmpSkuImgUrl = "";
    }

    /**
     * Checks the selection against typeNum, stores the matching SKU in currentSku and toasts when
     * a row is unchosen or no SKU has that combination. The whole list is scanned, so with
     * duplicate combinations the last match is kept. With typeNum -1 it returns true and
     * currentSku stays null.
     */
    private boolean checkSkuPropertyAndShow() {
        // Cleared first, so a failed check leaves no older SKU for the cart request.
        currentSku = null;
        boolean match = false;
        if (typeNum == 2) {
            if (StringUtils.isEmpty(selectedSkuIdOne)
                    || StringUtils.isEmpty(selectedSkuIdTwo)
                    || StringUtils.isEmpty(selectedSkuIdThr)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO skuListVO : skuListVOs) {
                if (selectedSkuIdOne.equals(skuListVO.getOneId())
                        && selectedSkuIdTwo.equals(skuListVO.getTwoId())
                        && selectedSkuIdThr.equals(skuListVO.getThrId())) {
                    currentSku = skuListVO;
                    match = true;
                }
            }
            if (!match) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else if (typeNum == 1) {
            if (StringUtils.isEmpty(selectedSkuIdOne)
                    || StringUtils.isEmpty(selectedSkuIdTwo)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO skuListVO : skuListVOs) {
                if (selectedSkuIdOne.equals(skuListVO.getOneId())
                        && selectedSkuIdTwo.equals(skuListVO.getTwoId())) {
                    currentSku = skuListVO;
                    match = true;
                }
            }
            if (!match) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else if (typeNum == 0) {
            if (StringUtils.isEmpty(selectedSkuIdOne)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO skuListVO : skuListVOs) {
                if (selectedSkuIdOne.equals(skuListVO.getOneId())) {
                    currentSku = skuListVO;
                    match = true;
                }
            }
            if (!match) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else {
            match = true;
        }

        return match;
    }

    /**
     * 添加到购物车
     */
    private void addToshopCar() {
        // Sends the member id, the product id, the checked SKU id (or an empty string when the
        // product has no rows), the count and type. The reply reaches handleMessage with the
        // add-to-cart tag. Without a signed-in member, the login screen opens instead.
        if (MyApplication.getCurrentMember() != null) {
            AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY,
                    Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
                    productId, (currentSku != null ? currentSku.getId() : ""),
                    "" + buyquantity, type, mHandler,
                    R.id.thread_tag_self_sell_addtocart);

            task.setIsShowLoading(this, true).execute();

        } else {
            startActivityWithClearFlag(MobileLoginActivity.class);
        }
    }
}
