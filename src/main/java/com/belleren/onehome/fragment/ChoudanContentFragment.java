/*
 * Loads the products whose price falls between two bounds and shows them in a grid, or a "sorry"
 * message when none come back. When the grid adapter reports a product to add, the fragment
 * fetches that product's property groups and opens a reusable bottom popup where the user picks
 * one value per group and a quantity, then sends an add-to-cart request. Every network task posts
 * its ApiResultVO to one Handler, and handleMessage sends each reply on by its thread_tag id:
 * product list, property details, or add-to-cart result. The selection state lives in shared
 * fields (selected ids and names, typeNum, canInitString, valuePairs); resetData clears it before
 * each new product.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.adapter.ChoudanProductAdapter;
import com.belleren.onehome.bean.AddShoppingCar;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BeFreeFromMail;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.listener.AddProductToShopping;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.HotWordsView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 凑单商品列表及规格选择弹窗
 */
public class ChoudanContentFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback, ChoudanProductAdapter.AddShoppingCarListener {

    /**
     * 数据的KEY
     */
    public static final String DATA_KEY = "choudandata";
    private GridView mChoudanGridView;
    ArrayList<ProductVO> dataObj = new ArrayList<>();
    private BaseActivity mActivity;
    private ChoudanProductAdapter mChoudanProductAdapter;
    /**
     * Price bounds read from the arguments in onCreate and passed as they are to the product-list
     * request in initView.
     */
    private String mStartPrice;
    private String mEndPrice;
    /**
     * Created in onCreateView with this fragment as its callback, so every task result arrives in
     * handleMessage on the main thread.
     */
    private Handler mHandler;
    private TextView tv_sorry;


    /**
     * Only the two price strings go into the arguments Bundle; the add-to-cart listener is set
     * straight on the field and so is not part of the saved arguments.
     */
    public static ChoudanContentFragment newInstance(String startPrice, String endPrice, AddProductToShopping addListener) {
        Bundle args = new Bundle();
        args.putString("startPrice", startPrice);
        args.putString("endPrice", endPrice);
        ChoudanContentFragment fragment = new ChoudanContentFragment();
        fragment.setArguments(args);
        fragment.mAddListener = addListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null here, which holds when the fragment is built through
        // newInstance.
        Bundle args = getArguments();
        mStartPrice = args.getString("startPrice");
        mEndPrice = args.getString("endPrice");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choudan_content, container, false);
        // The handler must exist before initView, because initView passes mHandler to the
        // product-list task it starts at once.
        mHandler = new Handler(this);
        initView(view);
        // The popup content is inflated once per view creation, with no parent, and the same popup
        // is reused for every product the user picks.
        contentView4 = inflater.inflate(R.layout.fragment_sku_new_bottom_layout, null);
        line_one = contentView4.findViewById(R.id.line_one);
        rel = (RelativeLayout) contentView4.findViewById(R.id.rel);
        sku_buy_text = (TextView) contentView4.findViewById(R.id.sku_buy_text);
        limite_tv = (TextView) contentView4.findViewById(R.id.limite_tv);
        sku_image = (ImageView) contentView4.findViewById(R.id.sku_image);
        tv_sku_close = (TextView) contentView4.findViewById(R.id.tv_sku_close);
        sku_num_txt = (TextView) contentView4.findViewById(R.id.sku_num_txt);
        sku_subtract_txt = (TextView) contentView4.findViewById(R.id.sku_subtract_txt);
        sku_add_txt = (TextView) contentView4.findViewById(R.id.sku_add_txt);
        sku_type_one = (TextView) contentView4.findViewById(R.id.sku_type_one);
        sku_type_two = (TextView) contentView4.findViewById(R.id.sku_type_two);
        sku_type_thr = (TextView) contentView4.findViewById(R.id.sku_type_thr);
        sku_sure_button = (Button) contentView4.findViewById(R.id.sku_sure_button);
        hotwordsview_sku_one = (HotWordsView) contentView4.findViewById(R.id.hotwordsview_sku_one);
        hotwordsview_sku_two = (HotWordsView) contentView4.findViewById(R.id.hotwordsview_sku_two);
        hotwordsview_sku_thr = (HotWordsView) contentView4.findViewById(R.id.hotwordsview_sku_thr);
        choosebetween_ll = (LinearLayout) contentView4
                .findViewById(R.id.choosebetween_ll);
        choose_addtocart = (Button) contentView4.findViewById(R.id.choose_addtocart);
        choose_buynow = (Button) contentView4.findViewById(R.id.choose_buynow);
        tv_sku_selected = (TextView) contentView4.findViewById(R.id.tv_sku_selected);
        sku_goodmoney = (TextView) contentView4.findViewById(R.id.sku_goodmoney);
        // Full width and wrap-content height, so the popup spans the screen and grows only as tall
        // as its property groups and controls.
        popuWindow4 = new PopupWindow(contentView4,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sku_sure_button.setOnClickListener(this);
        tv_sku_close.setOnClickListener(this);
        sku_subtract_txt.setOnClickListener(this);
        sku_add_txt.setOnClickListener(this);
        choose_addtocart.setOnClickListener(this);
        choose_buynow.setOnClickListener(this);
        return view;
    }

    private void initView(View view) {
        tv_sorry = (TextView) view.findViewById(R.id.tv_sorry);//抱歉提示

        mChoudanGridView = (GridView) view.findViewById(R.id.gv_recent_product);
        // Requests the products in the [mStartPrice, mEndPrice] range; the reply comes back under
        // thread_tag_befreefrommail and is rendered by showData.
        ProductAsyncTask task = new ProductAsyncTask(mStartPrice, mEndPrice, mHandler, R.id.thread_tag_befreefrommail);
        task.setIsShowLoading(mActivity, true).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every task posts an ApiResultVO as msg.obj, so one cast serves all three tags.
        ApiResultVO apiResultVO = (ApiResultVO) msg.obj;

        switch (msg.what) {
            case R.id.thread_tag_befreefrommail:
                // Product list: on success the BeFreeFromMail payload fills the grid; otherwise
                // the server message is shown as a toast and the grid stays as it was.
                if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
                    BeFreeFromMail beFreeFromMail = (BeFreeFromMail) apiResultVO.getResultData();
                    showData(beFreeFromMail);
                } else {
                    ToastUtils.show(mActivity, apiResultVO.getMessage());
                }
                break;
            case R.id.thread_tag_addtoshopping:
                ApiResultVO result = (ApiResultVO) msg.obj;
                // This branch treats code 0 as success, where the product-list branch compares
                // against Constant.CODE_SUCCESS.
                if (result.getCode() == 0) {
                    //添加到购物车埋点
                    EventProperty eventProperty = new EventProperty();
                    eventProperty.put("加入购物车", "加入购物车成功");
                    PassParameter.eventAnalysisParameter(getClass().getName(), "加入购物车", "加入购物车", eventProperty);
                    //添加购物车成功之后，返回的是添加是商品个数
                    @SuppressWarnings("unchecked")
                    Map<String, String> obj = (Map<String, String>) result.getResultData();
                    // Without the "addItemAmount" key the listener is not notified, but the
                    // success toast still shows.
                    if (obj.containsKey("addItemAmount")) {
                        // The amount is parsed as a double and passed on as a string, so a server
                        // value of "2" reaches the listener as "2.0".
                        double addItemAmount = Double.parseDouble(obj.get("addItemAmount"));
                        // The returned cart item id is written onto the product object before that
                        // object is handed to the listener.
                        addProduct.setId(obj.get("cartItemId"));
                        if (mAddListener != null) {
                            mAddListener.addGoodsListener(addProduct, "" + addItemAmount);
                        }
                    }
                    ToastUtils.show(mActivity, "已加入购物车");
                } else {
                    ToastUtils.show(mActivity, result.getMessage());
                }
                // The popup closes whether the add succeeded or failed.
                popuWindow4.dismiss();
                break;
            case R.id.thread_tag_choudan_properties:
                // Both the first property fetch in addShoppingCar and each refetch from
                // initTypeString reply under this tag, so every reply rebuilds the property tags.
                addShoppingCar = (AddShoppingCar) apiResultVO.getResultData();
                //设置商品详情属性
                if (addShoppingCar == null) {
                    ToastUtils.show(mActivity, "商品数据获取失败: 03");
                    return true;
                }
                // On a refetch the popup is already showing, so initPopViewFour returns early and
                // only the content is refreshed.
                initTypeAndOpen();
                break;
            default:
                break;
        }
        return true;
    }

    private void showData(BeFreeFromMail beFreeFromMail) {
        // A null payload leaves the grid and the sorry text exactly as they were.
        if (beFreeFromMail == null) {
            return;
        }
        // An empty or null product list hides the grid and shows the sorry text; any non-empty
        // list does the reverse.
        if (beFreeFromMail.products == null || beFreeFromMail.products.size() <= 0) {
            mChoudanGridView.setVisibility(View.GONE);
            tv_sorry.setVisibility(View.VISIBLE);
        } else {
            mChoudanGridView.setVisibility(View.VISIBLE);
            tv_sorry.setVisibility(View.GONE);
        }
        // A new adapter is built on every reply, even for an empty list, and this fragment is
        // registered as its add-to-cart callback.
        mChoudanProductAdapter = new ChoudanProductAdapter(mActivity, this, beFreeFromMail.products);
        mChoudanProductAdapter.addShoppingCarListener(this);
        mChoudanGridView.setAdapter(mChoudanProductAdapter);
    }

    /**
     * 加入购物车 监听
     */
    private AddProductToShopping mAddListener;


    TextView tv_sku_close, sku_add_txt, sku_subtract_txt, sku_num_txt;
    /**
     * Created once in onCreateView; initPopViewFour shows it and handleMessage or the close
     * control dismisses it.
     */
    PopupWindow popuWindow4;
    Button sku_sure_button;
    ImageView sku_image;
    TextView sku_type_one, sku_type_two, sku_type_thr;
    private View contentView4;
    HotWordsView hotwordsview_sku_one,
            hotwordsview_sku_two, hotwordsview_sku_thr;
    private Button choose_addtocart, choose_buynow;
    private LinearLayout choosebetween_ll;
    TextView sku_goodmoney, sku_buy_text;
    RelativeLayout rel;
    TextView tv_sku_selected;
    View line_one;

    @Override
    public void onClick(View v) {
        // All popup controls share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.sku_closeimage:
                popuWindow4.dismiss();
                break;

            case R.id.tv_sku_close:
                popuWindow4.dismiss();
                break;
            case R.id.sku_sure_button:
                // The property check must pass first, because it fills valuePairs, which
                // addToshopCar sends with the request.
                if (checkSkuPropertyAndShow()) {
                    // The count text is only ever set to digits by this class, starting from "1"
                    // in resetData, so parseInt does not fail here.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {
                        ToastUtils.show(mActivity, "请选择商品数量");
                        return;
                    }
                    // The confirmed count is copied into buyquantity, which addToshopCar sends as
                    // a string.
                    buyquantity = Integer
                            .parseInt(sku_num_txt.getText().toString());
                    addToshopCar();
                }
                break;
            case R.id.sku_subtract_txt:
                // The count never drops below 1; pressing minus at 1 does nothing.
                if (Integer.parseInt(sku_num_txt.getText().toString()) <= 1) {
                    return;
                }
                sku_num_txt.setText(""
                        + (Integer.parseInt(sku_num_txt.getText().toString()) - 1));
                tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                        + sku_num_txt.getText().toString());
                // Dropping below the stock quantity clears any limit message and makes the plus
                // control active again.
                if (Integer.parseInt(sku_num_txt.getText().toString()) < addProduct.quantity) {
                    limite_tv.setText("");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }

                // At exactly 1 the minus control is greyed; above 1 it stays active. For example,
                // 2 becomes 1 and the minus control turns grey.
                if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                }
                if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }

                break;
            case R.id.sku_add_txt:

                // canInitString is false only when the product has no property groups, in which
                // case the selected-label is hidden.
                if (canInitString) {
                    // A limitNumber of 0 means no daily limit, so the cap is the stock quantity
                    // alone.
                    if (addProduct.limitNumber == 0) {
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < addProduct.quantity) {
                            sku_num_txt.setText(""
                                    + (Integer.parseInt(sku_num_txt.getText()
                                    .toString()) + 1));
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                    + sku_num_txt.getText().toString());

                            // The stock-shortage message appears once the count reaches stock.
                            // With quantity 3, going from 2 to 3 shows "库存不足".
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= addProduct.quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    } else {
                        // With a daily limit the cap is min(limitNumber, quantity). With limit 3
                        // and stock 5, the count can rise to 3.
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(addProduct.limitNumber, addProduct.quantity)) {
                            sku_num_txt.setText(""
                                    + (Integer.parseInt(sku_num_txt.getText()
                                    .toString()) + 1));
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                    + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= addProduct.quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    }

                } else {
                    // With no property groups, pressing plus at the stock cap shows the shortage
                    // message on that press rather than when the cap is reached.
                    if (addProduct.limitNumber == 0) {
                        String numText = sku_num_txt.getText().toString();
                        int num = Integer.parseInt(numText);
                        if (num < addProduct.quantity) {
                            int addNum = num + 1;
                            sku_num_txt.setText("" + addNum);
                            // This label text uses the count from before the increment; the label
                            // is hidden in this branch.
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + numText);
                        } else {
                            limite_tv.setText("库存不足");
                            sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                        }
                    } else {
                        int num = Integer.parseInt(sku_num_txt.getText().toString());
                        if (num < Math.min(addProduct.limitNumber, addProduct.quantity)) {
                            int addNum = num + 1;
                            sku_num_txt.setText("" + addNum);
                            // Here too the hidden label gets the count from before the increment,
                            // while sku_num_txt holds the new count.
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + num);
                            if (addNum >= addProduct.quantity) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    }
                }

                // Any count above 1 re-activates the minus control after an increment.
                if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                }
                // This runs after the stock check, so reaching the daily limit replaces any
                // shortage text. With limit 3 and stock 5, the count 3 shows "当日限购3个" and greys
                // plus; with stock 2 the cap is 2 and only the shortage message shows.
                if (addProduct.limitNumber > 0 && Integer.parseInt(sku_num_txt.getText().toString()) >= addProduct.limitNumber) {
                    limite_tv.setText("当日限购" + addProduct.limitNumber + "个");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
                }

                break;
        }
    }

    public void initTypeAndOpen() {
        // Rebuilds the property tags from addShoppingCar, marking the current selections, and then
        // makes sure the popup is visible.
        initTypeData(selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr);
        initPopViewFour();
    }

    /**
     * 弹出新商品款式选择界面
     */
    protected void initPopViewFour() {
        // Refetches after each tag click call this again, and the early return keeps the popup
        // from being shown, and the screen dimmed, twice.
        if (popuWindow4.isShowing()) {
            // 如果已经显示了，那么就不再执行下面代码
            return;
        }

        // This popup uses only the single confirm button, so the two-button row is hidden.
        choosebetween_ll.setVisibility(View.GONE);
        sku_sure_button.setVisibility(View.VISIBLE);
        // A transparent background drawable is set together with outside-touchable and focusable,
        // so a touch outside the popup can dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        popuWindow4.setBackgroundDrawable(dw);
        // Dims the activity's root view to half strength while the popup is up; the dismiss
        // listener below removes the dim.
        Utils.applyDim((ViewGroup) mActivity.getWindow().getDecorView().getRootView(), 0.5f);
        popuWindow4.setOutsideTouchable(true);
        popuWindow4.setFocusable(true);
        // Anchored to the bottom of this fragment's view and raised by
        // DensityUtil.getVrtualBtnHeight(mActivity).
        popuWindow4.showAtLocation(getView(), Gravity.BOTTOM, 0, DensityUtil.getVrtualBtnHeight(mActivity));
        popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.clearDim((ViewGroup) mActivity.getWindow().getDecorView().getRootView());
            }
        });
    }

    /**
     * 款式
     */
    protected void initTypeData(String selectedSkuIdOne,
                                String selectedSkuIdTwo, String selectedSkuIdThr) {
        // The price from the property reply wins when it is present; otherwise the product's list
        // price is shown.
        if (TextUtils.isEmpty(addShoppingCar.price)) {
            sku_goodmoney.setText("¥ " + addProduct.price);
        } else {
            if (addShoppingCar != null) {
                sku_goodmoney.setText("¥ " + addShoppingCar.price);
            }
        }
        // All three groups are cleared and hidden first, so a product with fewer groups than the
        // last one leaves no stale tags behind.
        hotwordsview_sku_one.removeAllViews();
        hotwordsview_sku_two.removeAllViews();
        hotwordsview_sku_thr.removeAllViews();
        sku_type_one.setVisibility(View.GONE);
        sku_type_two.setVisibility(View.GONE);
        sku_type_thr.setVisibility(View.GONE);
        // Only the first three groups get a label and container. The index of each group is
        // written to typeNum, so after the loop typeNum holds the group count minus one (2 for
        // three groups).
        if (addShoppingCar.propertiesList != null && addShoppingCar.propertiesList.size() > 0) {
            int skusize = addShoppingCar.propertiesList.size();
            for (int i = 0; i < skusize; i++) {
                PropertyListVO item = addShoppingCar.propertiesList.get(i);
                if (i == 0) {
                    sku_type_one.setVisibility(View.VISIBLE);
                    sku_type_one.setText(item.getName());
                } else if (i == 1) {
                    sku_type_two.setVisibility(View.VISIBLE);
                    sku_type_two.setText(item.getName());
                } else if (i == 2) {
                    sku_type_thr.setVisibility(View.VISIBLE);
                    sku_type_thr.setText(item.getName());
                }
                typeNum = i;

                if (item.propertiesItemList != null && item.propertiesItemList.size() > 0) {
                    int skuItemsize = item.propertiesItemList.size();
                    for (int j = 0; j < skuItemsize; j++) {
                        PropertyItemVO skuItem = item.propertiesItemList.get(j);
                        String imgUrl = skuItem.img;
                        // An item with no image of its own falls back to the product picture.
                        if (TextUtils.isEmpty(imgUrl)) {
                            imgUrl = addProduct.pictureAddress;
                        }
                        // Every item loads into the same sku_image, so the last item processed
                        // makes the last image request. On completion the image is switched to
                        // FIT_CENTER.
                        BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image, BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (view != null) {
                                    ImageView imageView = (ImageView) view;
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                        // The group index is passed as 1-based, which getSkuViewNew uses to choose
                        // which selected-id field to read and write.
                        TextView tagViewNew = getSkuViewNew(skuItem, i + 1);
                        if (i == 0) {
                            hotwordsview_sku_one.addView(tagViewNew);
                        } else if (i == 1) {
                            hotwordsview_sku_two.addView(tagViewNew);
                        } else if (i == 2) {
                            hotwordsview_sku_thr.addView(tagViewNew);
                        }
                    }
                }
            }
        } else {
            // No property groups: the +/- logic takes its no-property branches, the selected-label
            // is hidden, and typeNum stays -1 from resetData.
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tag for a property value. j is the 1-based group number that links the tag to
     * selectedSkuIdOne, selectedSkuIdTwo or selectedSkuIdThr.
     */
    private TextView getSkuViewNew(final PropertyItemVO item, final int j) {
        final TextView textView = new TextView(mActivity);
        textView.setText(item.getName());
        textView.setTag(item);
        textView.setTextSize(12);
        // A haveShopStock of "1" means in stock; anything else disables the tag and draws it in
        // the unavailable style.
        if ("1".equals(item.getHaveShopStock())) {
            initTagUI(textView, TAG_ENABLE);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        }
        // A tag whose id matches the stored selection for its group is drawn as clicked, which
        // keeps a choice highlighted after a refetch rebuilds the tags.
        if (j == 1) {
            if (item.getId().equals(selectedSkuIdOne)) {
                initTagUI(textView, TAG_CLICKED);
            }
        } else if (j == 2) {
            if (item.getId().equals(selectedSkuIdTwo)) {
                initTagUI(textView, TAG_CLICKED);
            }
        } else if (j == 3) {
            if (item.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, TAG_CLICKED);
            }
        }
        textView.setPadding(DensityUtil.dp2px(mActivity, 25), DensityUtil.dp2px(mActivity, 5), DensityUtil.dp2px(mActivity, 25), DensityUtil.dp2px(mActivity, 5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // This stock test runs after the selection styling, so an out-of-stock value is drawn
        // unavailable even if it is the stored selection, and it gets no click listener.
        if (TextUtils.isEmpty(item.getHaveShopStock()) || !"1".equals(item.getHaveShopStock())) {
            textView.setEnabled(false);
            initTagUI(textView, TAG_UNABLE);
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PropertyItemVO ProductSpecBeantag = (PropertyItemVO) v.getTag();
                    if (j == 1) {
                        // Tapping the selected value again deselects it by clearing both its id
                        // and its name. Tapping another value selects that one; the old tag's
                        // style is corrected when the refetch below rebuilds every tag from the
                        // stored ids.
                        if (selectedSkuIdOne.equals(ProductSpecBeantag.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName = "";
                            initTagUI(textView, TAG_ENABLE);
                        } else {
                            skuOneName = ProductSpecBeantag.getName();
                            selectedSkuIdOne = ProductSpecBeantag.getId();
                            initTagUI(textView, TAG_CLICKED);
                        }
                    } else if (j == 2) {
                        if (selectedSkuIdTwo.equals(ProductSpecBeantag
                                .getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName = "";
                            initTagUI(textView, TAG_ENABLE);

                        } else {
                            skuTwoName = ProductSpecBeantag.getName();
                            selectedSkuIdTwo = ProductSpecBeantag.getId();
                            initTagUI(textView, TAG_CLICKED);

                        }
                    } else if (j == 3) {
                        if (selectedSkuIdThr.equals(ProductSpecBeantag
                                .getId())) {
                            selectedSkuIdThr = "";
                            skuThrName = "";
                            initTagUI(textView, TAG_ENABLE);

                        } else {
                            skuThrName = ProductSpecBeantag.getName();
                            selectedSkuIdThr = ProductSpecBeantag.getId();
                            initTagUI(textView, TAG_CLICKED);

                        }
                    }
                    // Refetches the property details with the current selections; the reply
                    // rebuilds all tags and may update the price.
                    initTypeString();
                    // Any tap re-enables the confirm button.
                    sku_sure_button.setEnabled(true);
                    // The label joins the group names with spaces, so an unselected group leaves a
                    // blank. With two groups, "Red" and nothing gives "Red ".
                    if (typeNum == 2) {
                        selectedSkuName = skuOneName + " " + skuTwoName + " "
                                + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());

                    } else if (typeNum == 1) {
                        selectedSkuName = skuOneName + " " + skuTwoName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());

                    } else if (typeNum == 0) {
                        // With a single group, deselecting shows the product price again and
                        // leaves the label text unchanged.
                        if (StringUtils.isEmpty(selectedSkuIdOne)) {

                            sku_goodmoney.setText("¥ " + addProduct.price);
                            return;
                        }
                        selectedSkuName = skuOneName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());

                    }
                }
            });
        }
        return textView;
    }

    /**
     * Maps the three tag states to a text colour and background: enabled, unavailable, or clicked.
     */
    private void initTagUI(TextView textView, int flag) {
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

    /**
     * Reset to true by resetData and set to false by initTypeData when a product has no property
     * groups.
     */
    boolean canInitString = true;
    int buyquantity = 1;
    private String tmpSkuImgUrl = "";
    private String selectedSkuName = "";
    /**
     * -1 means no property group has been built; otherwise it is the highest group index from
     * initTypeData.
     */
    private int typeNum = -1;
    private String skuOneName = "";
    private String skuTwoName = "";
    private String skuThrName = "";
    /**
     * An empty string means nothing is chosen in that group; the click handler and
     * checkSkuPropertyAndShow both test for it.
     */
    private String selectedSkuIdOne = "";
    private String selectedSkuIdTwo = "";
    private String selectedSkuIdThr = "";
    /**
     * The property-name to value-id pairs for the add-to-cart request, rebuilt by every call to
     * checkSkuPropertyAndShow.
     */
    ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

    /**
     * Every present group must have a selection, or a "请选择规格" toast shows and false is returned.
     * The result is true only when an item matching a selected id is found; each group stops at
     * its first match.
     */
    private boolean checkSkuPropertyAndShow() {
        boolean isRul = false;
        // Clearing first means a retry after a failed add does not send pairs left over from the
        // earlier attempt.
        valuePairs.clear();
        if (typeNum == 2) {
            if (StringUtils.isEmpty(selectedSkuIdOne)
                    || StringUtils.isEmpty(selectedSkuIdTwo)
                    || StringUtils.isEmpty(selectedSkuIdThr)) {
                ToastUtils.show(mActivity, "请选择规格");
                return false;
            }
            for (PropertyListVO skuItem : addShoppingCar.propertiesList) {
                for (PropertyItemVO skuSubItem : skuItem.propertiesItemList) {
                    // A value in any group matching any selected id counts, and the inner loop
                    // then moves on to the next group.
                    if (selectedSkuIdOne.equals(skuSubItem.id) || selectedSkuIdTwo.equals(skuSubItem.id) || selectedSkuIdThr.equals(skuSubItem.id)) {
                        valuePairs.add(new BasicNameValuePair(
                                skuItem.parameter, skuSubItem.id));
                        isRul = true;
                        break;
                    }
                }
            }
        } else if (typeNum == 1) {
            if (StringUtils.isEmpty(selectedSkuIdOne)
                    || StringUtils.isEmpty(selectedSkuIdTwo)) {
                ToastUtils.show(mActivity, "请选择规格");
                return false;
            }
            for (PropertyListVO skuItem : addShoppingCar.propertiesList) {
                for (PropertyItemVO skuSubItem : skuItem.propertiesItemList) {
                    if (selectedSkuIdOne.equals(skuSubItem.id) || selectedSkuIdTwo.equals(skuSubItem.id)) {
                        valuePairs.add(new BasicNameValuePair(
                                skuItem.parameter, skuSubItem.id));
                        isRul = true;
                        break;
                    }
                }
            }
        } else if (typeNum == 0) {

            if (StringUtils.isEmpty(selectedSkuIdOne)) {
                ToastUtils.show(mActivity, "请选择规格");
                return false;

            }
            for (PropertyListVO skuItem : addShoppingCar.propertiesList) {
                for (PropertyItemVO skuSubItem : skuItem.propertiesItemList) {
                    if (selectedSkuIdOne.equals(skuSubItem.id)) {
                        valuePairs.add(new BasicNameValuePair(
                                skuItem.parameter, skuSubItem.id));
                        isRul = true;
                        break;
                    }
                }
            }
        } else {
            // With no property groups, or more than three, the check passes and valuePairs stays
            // empty.
            isRul = true;
        }

        return isRul;
    }

    protected void initTypeString() {
        // Sends the product id and all three selection slots, empty ones included. No loading
        // indicator is shown, so tapping tags does not block the popup.
        ProductAsyncTask task = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                addProduct.productId, selectedSkuIdOne,
                selectedSkuIdTwo, selectedSkuIdThr,
                mHandler, R.id.thread_tag_choudan_properties);
        task.setIsShowLoading(mActivity, false).execute();


    }

    private void addToshopCar() {
        // Adding requires a current member with a non-empty id; otherwise the user is sent to the
        // login screen.
        if (MyApplication.getCurrentMember() != null && !StringUtil.isEmpty(MyApplication.getCurrentMember().getId())) {
            // Sends the member id, product id, buyquantity as a string, "0", and the valuePairs
            // built by the property check; the result comes back under thread_tag_addtoshopping.
            AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                    MyApplication.getCurrentMember().getId(), addProduct.productId, "" + buyquantity,
                    "0", valuePairs, mHandler, R.id.thread_tag_addtoshopping);
            task.setIsShowLoading(mActivity, true).execute();
        } else {
            Intent skuIntent = new Intent(mActivity, MobileLoginActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a login activity already on the back stack
            // instead of stacking a second one.
            skuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(skuIntent);
        }
    }

    private AddShoppingCar addShoppingCar;
    private TextView limite_tv;
    /**
     * Tag states passed to initTagUI.
     */
    private final int TAG_ENABLE = 0, TAG_UNABLE = 1, TAG_CLICKED = 2;

    @Override
    protected void lazyLoad() {

    }

    /**
     * Clears the previous product's choices so they never carry over into the next product's
     * popup; valuePairs and buyquantity are instead rebuilt when the user confirms.
     */
    public void resetData() {
        typeNum = -1;
        tmpSkuImgUrl = "";
        selectedSkuName = "";
        skuOneName = "";
        skuTwoName = "";
        skuThrName = "";
        selectedSkuIdOne = "";
        selectedSkuIdTwo = "";
        selectedSkuIdThr = "";
        // The count restarts at 1, so minus is greyed and plus is active.
        sku_num_txt.setText("1");
        sku_subtract_txt.setTextColor(getResources().getColor(R.color.moreGreyTxtColor));
        canInitString = true;
        tv_sku_selected.setVisibility(View.VISIBLE);
        limite_tv.setText("");
        sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
    }

    private ProductVO addProduct;

    /**
     * Adapter callback when a grid product's add button is pressed. It resets the selection,
     * remembers the product for the later steps, shows its picture, then fetches its properties,
     * and that reply opens the popup through handleMessage.
     */
    @Override
    public void addShoppingCar(ProductVO product, int position) {
        resetData();
        addProduct = product;
        BitmapHelp.displayImage(ImageUtil.getImageUrl(product.pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image, BitmapHelp.getDisplayImageOptions(mActivity), null);
        // Unlike initTypeString, this first fetch sends no selections and shows the loading
        // indicator.
        ProductAsyncTask task = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                product.productId, mHandler, R.id.thread_tag_choudan_properties);
        task.setIsShowLoading(mActivity, true).execute();

    }
}
