package com.belleren.onehome.activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.bean.BN_VipProductResult;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.HotWordsView;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen with a SKU picker of up to three property groups. It keeps the chosen item
 * id per group, matches them against skuListVOs for price, stock and picture, and also loads VIP
 * offer prices.
 */
public class AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

    TextView price_text;
    private TextView limite_tv;
    TextView old_price_text;
    TextView sku_num;
    TextView price_text_copy;

    private TextView tv_openvip_price;
    private TextView tv_vip_price_old;

    private RelativeLayout old_price_layout;

    Button sku_sure_button;

    ImageView sku_image;
    HotWordsView hotwordsview_sku_one;
    HotWordsView hotwordsview_sku_two;
    HotWordsView hotwordsview_sku_thr;
    TextView sku_goodmoney;
    TextView tv_sku_selected;
    TextView sku_num_txt;
    TextView sku_type_one;
    TextView sku_type_two;
    TextView sku_type_thr;

    TextView sku_add_txt;
    TextView sku_subtract_txt;


    ArrayList<PropertyListVO> propertyListVOs;
    ProductVO ret_obj;
    private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();

    private String productId = "";
    boolean canInitString = true;
    private Handler mHandler;
    private String monthVipPrice = "";
    private String monthVipOldPrice = "";
    private String yearVipPrice = "";
    private String yearVipOldPrice = "";

    BN_VipProductResult vipPrice;


    private String selectedSkuName;
    private String skuOneName;
    private String skuTwoName;
    private String skuThrName;
    private String selectedSkuIdOne;
    private String selectedSkuIdTwo;
    private String selectedSkuIdThr;
    private SkuListVO tempSku;
    private String tmpSkuImgUrl;
    private int typeNum;

    /**
     * Fetches the VIP offers. The sign is computed while the list holds only the key, then
     * appended, so it never covers itself.
     */
    private void memberPriceDetail() {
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

                    // This parse only checks that the body is JSON; Gson below does the real
                    // mapping. Malformed bodies are dropped silently by the catch.
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj != null) {

                        vipPrice = new Gson().fromJson(responseInfo.result, BN_VipProductResult.class);

                        // The struck-through old price shows only if the market price is
                        // non-empty, above zero and numerically different from the price. For
                        // example, market "199.00" against price "199" compares equal as doubles,
                        // so nothing is shown.
                        if (TextUtils.isEmpty(vipPrice.getThreeMounthVipProduct().getMarketPrice()) || !(Double.valueOf(vipPrice.getThreeMounthVipProduct().getMarketPrice()) > 0) || Double.valueOf(vipPrice.getThreeMounthVipProduct().getMarketPrice()).compareTo(Double.valueOf(vipPrice.getThreeMounthVipProduct().getPrice())) == 0) {
                            monthVipOldPrice = "";
                        } else {
                            monthVipOldPrice = vipPrice.getThreeMounthVipProduct().getMarketPrice();
                            tv_vip_price_old.setText("￥" + monthVipOldPrice);
                            // The strike flag is set on the view's own paint, so it stays on for
                            // later text set on this view.
                            TextPaint mPaint = tv_vip_price_old.getPaint();
                            mPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //此时文字有中划线

                        }
                        monthVipPrice = vipPrice.getThreeMounthVipProduct().getPrice();

                        // Same rule for the yearly offer. Only the three-month prices are put on
                        // screen here.
                        if (TextUtils.isEmpty(vipPrice.getOneYearVipProduct().getMarketPrice()) || !(Double.valueOf(vipPrice.getOneYearVipProduct().getMarketPrice()) > 0) || Double.valueOf(vipPrice.getOneYearVipProduct().getMarketPrice()).compareTo(Double.valueOf(vipPrice.getOneYearVipProduct().getPrice())) == 0) {
                            yearVipOldPrice = "";
                        } else {

                            yearVipOldPrice = vipPrice.getOneYearVipProduct().getMarketPrice();

                        }

                        yearVipPrice = vipPrice.getOneYearVipProduct().getPrice();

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

    /**
     * Rebuilds the tag rows from propertyListVOs. When all three arguments are empty, base price
     * and product stock are shown first, before any selection exists.
     */
    private void initTypeDataNew(String one, String two, String thr) {
        if (TextUtils.isEmpty(one) && TextUtils.isEmpty(two) && TextUtils.isEmpty(thr)) {
            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
            showStock(sku_num, ret_obj.getQuantity());
        }

        //sku标签
        hotwordsview_sku_one.removeAllViews();
        hotwordsview_sku_two.removeAllViews();
        hotwordsview_sku_thr.removeAllViews();

        // Group labels start hidden and are shown only for groups that actually contain items.
        sku_type_one.setVisibility(View.GONE);
        sku_type_two.setVisibility(View.GONE);
        sku_type_thr.setVisibility(View.GONE);

        if (propertyListVOs != null && propertyListVOs.size() > 0) {
            for (int i = 0; i < propertyListVOs.size(); i++) {
                PropertyListVO propertyListVO = propertyListVOs.get(i);
                if (propertyListVO.getPi() != null && propertyListVO.getPi().size() > 0) {
                    for (int j = 0; j < propertyListVO.getPi().size(); j++) {
                        // Uses the picture of the last matched SKU when there is one, otherwise
                        // the product picture.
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
                        // Group numbers passed on are 1-based (i + 1), matching currentType in
                        // getSkuViewNew.
                        TextView tv = getSkuViewNew(propertyListVO.getPi().get(j), i + 1);
                        // Only the first three groups get a row. typeNum ends as the index of the
                        // last group with items, so 0, 1 and 2 mean one, two and three groups. A
                        // fourth group would push it past 2, and clicks would then use the base
                        // price branch.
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
                        typeNum = i;
                    }
                }
            }
        } else {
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
            // Product has no properties, so there is no selection text to build or show.
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }

    }

    /**
     * flag 0 means selectable, 1 means out of stock, 2 means selected. Any other value leaves the
     * view unchanged.
     */
    private void initTagUI(TextView textView, int flag) {
        switch (flag) {
            case 0:
                textView.setTextColor(getResources().getColor(R.color.color_title_right));
                textView.setBackgroundResource(R.drawable.tag_sku_bg_enable);
                break;
            case 1:
                textView.setTextColor(getResources().getColor(R.color.color_coupon_light));
                textView.setBackgroundResource(R.drawable.tag_sku_bg_unable);
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.color_coupon_red));
                textView.setBackgroundResource(R.drawable.tag_sku_bg_clicked);
                break;
        }
    }

    /**
     * Builds one tag. Only haveShopStock "1" counts as in stock. Other items are disabled and get
     * no click listener.
     */
    private TextView getSkuViewNew(final PropertyItemVO propertyItemVO, final int currentType) {
        final TextView textView = new TextView(this);
        textView.setText(propertyItemVO.getName());
        textView.setTag(propertyItemVO);
        textView.setTextSize(12);

        if ("1".equals(propertyItemVO.getHaveShopStock())) {
            initTagUI(textView, 0);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, 1);
        }
        // The selected style is applied after the stock style, so a stored selection is still
        // highlighted even when its item shows as out of stock.
        if (currentType == 1) {
            if (propertyItemVO.getId().equals(selectedSkuIdOne)) {
                initTagUI(textView, 2);
            }
        } else if (currentType == 2) {
            if (propertyItemVO.getId().equals(selectedSkuIdTwo)) {
                initTagUI(textView, 2);
            }

        } else if (currentType == 3) {
            if (propertyItemVO.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, 2);
            }
        }
        textView.setPadding(DensityUtil.dp2px(this, 25), DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 25),
                DensityUtil.dp2px(this, 5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        if (!TextUtils.isEmpty(propertyItemVO.getHaveShopStock()) && "1".equals(propertyItemVO.getHaveShopStock())) {

            // 设置文本的点击事件

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any change of choice resets the quantity to 1 and clears the limit text,
                    // because the stock of the new combination may differ.
                    sku_num_txt.setText("1");
                    limite_tv.setText("");
                    sku_add_txt.setTextColor(getResources().getColor(R.color.color_title_right));
                    sku_subtract_txt.setTextColor(getResources().getColor(R.color.color_title_right));

                    PropertyItemVO tmpDetailVO = (PropertyItemVO) v.getTag();
                    // Cleared first, so tempSku is non-null only when the current choice matches a
                    // full SKU.
                    tempSku = null;
                    if (currentType == 1) {
                        // An empty id means nothing is chosen in that group. Tapping the chosen
                        // item again deselects it.
                        if (selectedSkuIdOne.equals(tmpDetailVO.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuOneName = tmpDetailVO.getName();

                            selectedSkuIdOne = tmpDetailVO.getId();
                            initTagUI(textView, 2);
                        }
                    } else if (currentType == 2) {
                        if (selectedSkuIdTwo.equals(tmpDetailVO.getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuTwoName = tmpDetailVO.getName();

                            selectedSkuIdTwo = tmpDetailVO.getId();
                            initTagUI(textView, 2);
                        }

                    } else if (currentType == 3) {
                        if (selectedSkuIdThr.equals(tmpDetailVO.getId())) {
                            selectedSkuIdThr = "";
                            skuThrName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuThrName = tmpDetailVO.getName();
                            selectedSkuIdThr = tmpDetailVO.getId();
                            initTagUI(textView, 2);
                        }
                    }

                    // The properties are re-requested with the new choice after the ids are
                    // updated, so the request carries the current selection.
                    initTypeString();

                    sku_sure_button.setEnabled(true);

                    // Price and stock come from a SKU only once every shown group has a choice.
                    // Until then the product's base price stays.
                    if (typeNum == 2) {
                        selectedSkuName = skuOneName + " " + skuTwoName + " " + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());

                        if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo) || StringUtils.isEmpty(selectedSkuIdThr)) {
                            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }

                        // The first SKU whose ids all match wins. If none matches, the loop falls
                        // through to the base price below.
                        for (SkuListVO skuListVO : skuListVOs) {

                            if (selectedSkuIdOne.equals(skuListVO.getOneId()) && selectedSkuIdTwo.equals(skuListVO.getTwoId()) && selectedSkuIdThr.equals(skuListVO.getThrId())) {
                                showStock(sku_num, skuListVO.getQuantity());
                                tmpSkuImgUrl = skuListVO.getSku_pictures();
                                // SKU price arrives as a string. "%.2f" pads it, for example
                                // "12.5" becomes "12.50".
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

                        if (StringUtils.isEmpty(selectedSkuIdOne)) {
                            // Only the single-group case clears the stock text when the choice is
                            // removed.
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
                        showStock(sku_num, ret_obj.getQuantity());

                        sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
                    }
                }

            });
        } else {
            textView.setEnabled(false);
            initTagUI(textView, 1);

        }
        return textView;
    }

    /**
     * The result is delivered to mHandler under R.id.thread_tag_properties, with no loading
     * indicator shown.
     */
    protected void initTypeString() {
        ProductAsyncTask productAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId, selectedSkuIdOne,
                selectedSkuIdTwo,selectedSkuIdThr, mHandler, R.id.thread_tag_properties);
        productAsyncTask.setIsShowLoading(this, false);
        productAsyncTask.execute();
    }

    /**
     * Does nothing until the price views are bound. sellState "1" means on sale; any other value,
     * null included, shows the off-shelf text.
     */
    private void setPriceText(String sellState, String moneyWeb) {
        if (price_text == null || old_price_text == null) {
            return;
        }
        if ("1".equals(sellState)) {
            price_text.setText("¥ " + moneyWeb);
            price_text_copy.setText("¥ " + moneyWeb);

            // The old-price row is hidden in both branches.
            old_price_layout.setVisibility(View.INVISIBLE);
            price_text.setTextColor(getResources().getColor(R.color.darkGreyColor1));
        } else {
            price_text.setText("商品已下架");
            price_text_copy.setText("商品已下架");

            old_price_layout.setVisibility(View.INVISIBLE);
            price_text.setTextColor(getResources().getColor(R.color.darkGreyColor1));
        }
    }
}
