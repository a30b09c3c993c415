package com.belleren.onehome.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.HotWordsView;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GoodsDetailNewActivity
 * @Description:商品详情
 */
@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

    /**
     * One spec option: its sku id, display name, type, image and whether it has stock.
     */
    public static class MySkuPart {

        private String skuId;
        private String name;
        private String type;
        private String img;
        private boolean hasStock;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isHasStock() {
            return hasStock;
        }

        public void setHasStock(boolean hasStock) {
            this.hasStock = hasStock;
        }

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

    private String skuOneName;
    private String skuTwoName;
    private String skuThrName;
    private String selectedSkuName;

    /**
     * Selected option id for each spec group, with "" meaning no choice in that group.
     */
    private String selectedSkuIdOne;
    private String selectedSkuIdTwo;
    private String selectedSkuIdThr;
    HotWordsView hotwordsview_sku_one;
    HotWordsView hotwordsview_sku_two;
    HotWordsView hotwordsview_sku_thr;
    Button sku_sure_button;
    ArrayList<PropertyListVO> propertyListVOs;
    ProductVO ret_obj;
    ImageView sku_image;
    TextView sku_type_one;
    TextView sku_type_two;
    TextView sku_type_thr;
    TextView sku_goodmoney;
    TextView sku_num;
    TextView sku_num_txt;
    TextView tv_sku_selected;

    // 增加幂会员打开会员价格label和TV
    private TextView tv_vip_price_old;
    private TextView tv_openvip_price;

    // 会员中心详情
    BN_VipProductResult vipPrice;

    private String monthVipPrice = "";
    private String monthVipOldPrice = "";
    private String yearVipPrice = "";
    private String yearVipOldPrice = "";

    /**
     * The SKU row matching the current full selection, or null when none matches.
     */
    private SkuListVO tempSku;

    /**
     * Index of the last property group that has items; see the loop that sets it.
     */
    private int typeNum;
    private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();
    boolean canInitString = true;

    /**
     * 会员价格
     */

    private void memberPriceDetail() {

        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        // The signature is computed over the parameters added so far, so "sign" must be added
        // after every other parameter and is not part of its own input.
        String sign = StringUtil.getSignString(params, "");
        params.add(new BasicNameValuePair("sign", sign));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        // A parse error or a failed request is ignored, so the price fields keep their "" defaults
        // or the values of the last successful call.
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "openVipInfo", requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> respInfo) {
                        try {
                            JSONObject jsons = new JSONObject(respInfo.result);
                            if (jsons != null) {
                                Gson gson = new Gson();
                                vipPrice = gson.fromJson(respInfo.result,
                                        BN_VipProductResult.class);

                                // 设置三个月的价格
                                if (!TextUtils.isEmpty(vipPrice.getThreeMounthVipProduct().getMarketPrice())
                                        && Double.valueOf(vipPrice.getThreeMounthVipProduct()
                                        .getMarketPrice()) > 0
                                        && Double.valueOf(vipPrice.getThreeMounthVipProduct()
                                        .getMarketPrice())
                                        .compareTo(Double.valueOf(vipPrice
                                                .getThreeMounthVipProduct().getPrice())) != 0) {
                                    // 市场价
                                    monthVipOldPrice = vipPrice.getThreeMounthVipProduct()
                                            .getMarketPrice();
                                    // 设置市场价
                                    tv_vip_price_old.setText("￥" + monthVipOldPrice);
                                    // 给价格加删除线
                                    tv_vip_price_old.getPaint().setFlags(
                                            Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    // Clearing the old price here marks that no discount applies
                                    // for the three-month plan.
                                    monthVipOldPrice = "";
                                }
                                // 实际购买价
                                monthVipPrice = vipPrice.getThreeMounthVipProduct().getPrice();

                                // 设置一年的价格
                                if (!TextUtils.isEmpty(vipPrice.getOneYearVipProduct()
                                        .getMarketPrice())
                                        && Double.valueOf(vipPrice.getOneYearVipProduct()
                                        .getMarketPrice()) > 0
                                        && Double.valueOf(vipPrice.getOneYearVipProduct()
                                        .getMarketPrice())
                                        .compareTo(Double.valueOf(vipPrice
                                                .getOneYearVipProduct().getPrice())) != 0) {
                                    // The one-year prices are only stored here; the label shows
                                    // the three-month price first.
                                    yearVipOldPrice = vipPrice.getOneYearVipProduct()
                                            .getMarketPrice();
                                } else {
                                    yearVipOldPrice = "";
                                }
                                // 实际购买价
                                yearVipPrice = vipPrice.getOneYearVipProduct().getPrice();

                                // 最初默认设置为开通三个月的费用
                                tv_openvip_price.setText("￥" + monthVipPrice);
                            } else {
                                ToastUtils.show(GoodsDetailNewActivity.this, getResources()
                                        .getString(R.string.network_error));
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
     * Inserts or updates an option by skuId. A null list or empty id is ignored. For an existing
     * entry only the stock flag changes, and every entry with that id is updated; a new entry is
     * appended only when none matched.
     */
    private void changeSpecForArray(ArrayList<MySkuPart> skuListParts, String skuId, String skuName,
                                    String type, String img, boolean hasStock) {
        if (skuListParts == null || StringUtils.isEmpty(skuId)) {
            return;
        }
        boolean hasExist = false;
        for (MySkuPart mySkuPart : skuListParts) {
            if (skuId.equals(mySkuPart.getSkuId())) {
                mySkuPart.setHasStock(hasStock);
                hasExist = true;
            }
        }
        if (!hasExist) {
            MySkuPart mySkuPart = new MySkuPart(skuId, skuName, type, img, hasStock);
            skuListParts.add(mySkuPart);
        }
    }

    /**
     * Applies one of three tag looks: 0 normal, 1 unavailable, 2 selected. Any other state leaves
     * the view unchanged.
     */
    private void initTagUI(TextView v, int state) {

        switch (state) {
            case 0:// enable 正常状态
                v.setTextColor(getResources().getColor(R.color.color_title_right));
                v.setBackgroundResource(R.drawable.tag_sku_bg_enable);
                break;
            case 1:// unable
                v.setTextColor(getResources().getColor(R.color.color_coupon_light));
                v.setBackgroundResource(R.drawable.tag_sku_bg_unable);
                break;
            case 2:// click后的状态
                v.setTextColor(getResources().getColor(R.color.color_coupon_red));
                v.setBackgroundResource(R.drawable.tag_sku_bg_clicked);
                break;
        }

    }

    /**
     * Picture of the last SKU matched by a click, preferred over the product picture when the tag
     * area is rebuilt.
     */
    private String tmpSkuImgUrl;

    /**
     * Builds one selectable tag for a spec option. Options whose haveShopStock is not "1" are
     * disabled and get no click listener. An option whose id equals the stored selection for its
     * group starts in the selected look.
     */
    private TextView getSkuViewNew(PropertyItemVO propertyitemVO, final int currentType) {
        final TextView textView = new TextView(GoodsDetailNewActivity.this);
        textView.setText(propertyitemVO.getName());
        // The item is kept as the tag so the click handler can read its id and name.
        textView.setTag(propertyitemVO);
        textView.setTextSize(12);
        if ("1".equals(propertyitemVO.getHaveShopStock())) {
            initTagUI(textView, 0);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, 1);

        }
        if (currentType == 1) {
            if (propertyitemVO.getId().equals(selectedSkuIdOne)) {
                initTagUI(textView, 2);
            }

        } else if (currentType == 2) {
            if (propertyitemVO.getId().equals(selectedSkuIdTwo)) {
                initTagUI(textView, 2);
            }

        } else if (currentType == 3) {
            if (propertyitemVO.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, 2);
            }

        }
        textView.setPadding(DensityUtil.dp2px(GoodsDetailNewActivity.this, 25), DensityUtil.dp2px(GoodsDetailNewActivity.this, 5),
                DensityUtil.dp2px(GoodsDetailNewActivity.this, 25), DensityUtil.dp2px(GoodsDetailNewActivity.this, 5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(propertyitemVO.getHaveShopStock()) && "1".equals(propertyitemVO.getHaveShopStock())) {
            // 可购买
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PropertyItemVO tag = (PropertyItemVO) v.getTag();
                    // tempSku is cleared on every click and set again only when a full selection
                    // matches an SKU row, so null afterwards means no complete matching
                    // combination.
                    tempSku = null;
                    if (currentType == 1) {
                        // Clicking the already selected option clears that group's selection (""
                        // means nothing chosen); clicking another option selects it. The equals
                        // call is on the stored id, so selectedSkuIdOne/Two/Thr must be non-null
                        // before any tag is clicked.
                        if (selectedSkuIdOne.equals(tag.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuOneName = tag.getName();
                            selectedSkuIdOne = tag.getId();
                            initTagUI(textView, 2);
                        }
                    } else if (currentType == 2) {
                        if (selectedSkuIdTwo.equals(tag.getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuTwoName = tag.getName();
                            selectedSkuIdTwo = tag.getId();
                            initTagUI(textView, 2);
                        }
                    } else if (currentType == 3) {
                        if (selectedSkuIdThr.equals(tag.getId())) {
                            selectedSkuIdThr = "";
                            skuThrName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuThrName = tag.getName();
                            selectedSkuIdThr = tag.getId();
                            initTagUI(textView, 2);
                        }
                    }

                    initTypeString();
                    sku_sure_button.setEnabled(true);
                    if (typeNum == 2) {
                        selectedSkuName = skuOneName + " " + skuTwoName + " " + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());

                        // Until all three groups have a choice, the product's base price is shown,
                        // e.g. a base price of 12.5 shows as "¥ 12.50".
                        if (StringUtils.isEmpty(selectedSkuIdOne)
                                || StringUtils.isEmpty(selectedSkuIdTwo)
                                || StringUtils.isEmpty(selectedSkuIdThr)) {// 三者未全部选择
                            sku_goodmoney.setText("¥ "
                                    + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        // 当选种skuIdOne和selectedSkuIdTwo后，三者的库存需要更新显示
                        for (SkuListVO s : skuListVOs) {
                            if (selectedSkuIdOne.equals(s.getOneId())) {
                                if (selectedSkuIdTwo.equals(s.getTwoId())) {
                                    if (selectedSkuIdThr.equals(s.getThrId())) {
                                        showStock(sku_num, s.getQuantity());
                                        tmpSkuImgUrl = s.getSku_pictures();
                                        sku_goodmoney.setText("¥ "
                                                + String.format("%.2f", Double.valueOf(s.getPrice())));
                                        tempSku = s;
                                        return;
                                    }
                                }
                            }
                        }
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));

                    } else if (typeNum == 1) {
                        selectedSkuName = skuOneName + " " + skuTwoName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());
                        if (StringUtils.isEmpty(selectedSkuIdOne)
                                || StringUtils.isEmpty(selectedSkuIdTwo)) {// 两者未全部选择
                            sku_goodmoney.setText("¥ "
                                    + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        // 当选种skuIdOne和selectedSkuIdTwo后，两者的库存需要更新显示
                        for (SkuListVO s : skuListVOs) {
                            if (selectedSkuIdOne.equals(s.getOneId())) {
                                if (selectedSkuIdTwo.equals(s.getTwoId())) {
                                    showStock(sku_num, s.getQuantity());
                                    tmpSkuImgUrl = s.getSku_pictures();
                                    sku_goodmoney.setText("¥ "
                                            + String.format("%.2f", Double.valueOf(s.getPrice())));
                                    tempSku = s;
                                    return;
                                }
                            }
                        }
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));
                    } else if (typeNum == 0) {
                        // Deselecting the only group clears the stock text and reverts to the base
                        // price.
                        if (StringUtils.isEmpty(selectedSkuIdOne)) {
                            sku_num.setText(null);
                            sku_goodmoney.setText("¥ "
                                    + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        for (SkuListVO s : skuListVOs) {
                            if (selectedSkuIdOne.equals(s.getOneId())) {
                                showStock(sku_num, s.getQuantity());
                                tmpSkuImgUrl = s.getSku_pictures();
                                // With a single dimension the summary shows only the option name,
                                // without the "*" quantity suffix used for two or three
                                // dimensions.
                                selectedSkuName = tag.getName();
                                tv_sku_selected.setText("已选:" + selectedSkuName);
                                sku_goodmoney.setText("¥ "
                                        + String.format("%.2f", Double.valueOf(s.getPrice())));
                                tempSku = s;
                                return;
                            }
                        }
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));
                    } else {
                        // Reached for any typeNum other than 0 to 2; the product-level quantity
                        // and price are shown.
                        showStock(sku_num, ret_obj.getQuantity());
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));
                    }
                }
            });

        } else {
            // 无法购买
            textView.setEnabled(false);
            initTagUI(textView, 1);
        }
        return textView;
    }

    private void initTypeDataNew(String skuIdOne, String skuIdTwo, String skuIdThr) {

        // With no preselected ids the base price and total quantity are shown first; a matching
        // SKU chosen later replaces them.
        if (TextUtils.isEmpty(skuIdOne) && TextUtils.isEmpty(skuIdTwo)
                && TextUtils.isEmpty(skuIdThr)) {
            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
            showStock(sku_num, ret_obj.getQuantity());
        }
        // Old tag views are removed and all group labels hidden before rebuilding, so calling this
        // again does not duplicate tags. Labels come back only for groups that have items.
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
                        // The picture of the last matched SKU is used when one exists, otherwise
                        // the product picture; a rebuild after a selection therefore keeps the SKU
                        // image.
                        BitmapHelp.displayImage(
                                ImageUtil
                                        .getImageUrl(TextUtils.isEmpty(tmpSkuImgUrl) ? ret_obj
                                                .getPictureAddress() : tmpSkuImgUrl,
                                                ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
                                BitmapHelp.getDisplayImageOptions(this), new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(final String arg0, View arg1) {

                                    }

                                    @Override
                                    public void onLoadingFailed(final String arg0, View arg1,
                                                                FailReason arg2) {

                                    }

                                    @Override
                                    public void onLoadingComplete(final String arg0, View arg1,
                                                                  Bitmap arg2) {

                                        // FIT_CENTER is applied only once a bitmap has loaded, so
                                        // the placeholder keeps the view's own scale type.
                                        if (arg1 != null) {
                                            ((ImageView) arg1)
                                                    .setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }

                                    }

                                    @Override
                                    public void onLoadingCancelled(final String arg0, View arg1) {

                                    }
                                });
                        // currentType is the 1-based group index (i + 1), which the tag view uses
                        // to pick which selectedSkuId field to compare and update. A view is built
                        // for every item, but only groups 0 to 2 are added to a layout; items of
                        // later groups are never shown.
                        TextView textView = getSkuViewNew((PropertyItemVO) propertyListVO.getPi().get(j), i + 1);
                        if (i == 0) {
                            sku_type_one.setVisibility(View.VISIBLE);
                            sku_type_one.setText(propertyListVO.getName());
                            hotwordsview_sku_one.addView(textView);
                        } else if (i == 1) {
                            sku_type_two.setVisibility(View.VISIBLE);
                            sku_type_two.setText(propertyListVO.getName());
                            hotwordsview_sku_two.addView(textView);
                        } else if (i == 2) {
                            sku_type_thr.setVisibility(View.VISIBLE);
                            sku_type_thr.setText(propertyListVO.getName());
                            hotwordsview_sku_thr.addView(textView);
                        }
                        // typeNum ends as the index of the last property group that has items, so
                        // 0 means one spec dimension, 1 means two and 2 means three. The click
                        // handler picks its matching branch from this value. With four or more
                        // groups it reaches 3 or more and the handler falls to its last branch.
                        typeNum = i;
                    }
                }
            }

        } else {
            // 没有规格
            BitmapHelp.displayImage(
                    ImageUtil.getImageUrl(ret_obj.getPictureAddress(),
                            ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
                    BitmapHelp.getDisplayImageOptions(this), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(final String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(final String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(final String arg0, View arg1, Bitmap arg2) {

                            if (arg1 != null) {
                                ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }

                        }

                        @Override
                        public void onLoadingCancelled(final String arg0, View arg1) {

                        }
                    });
            // With no spec groups there is nothing to choose, so the selection summary is hidden
            // and canInitString is turned off.
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }

    }

}
