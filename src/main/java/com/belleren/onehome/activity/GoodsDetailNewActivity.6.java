package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.tauth.Tencent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

    Button sku_sure_button;

    ProductVO ret_obj;
    ArrayList<PropertyListVO> propertyListVOs;

    private LinearLayout choosebetween_ll;
    private PopupWindow popuWindow2;
    private PopupWindow popuWindow4;
    private PopupWindow popuWindow5;
    private PopupWindow popuWindow6;
    private PopupWindow popuWindow7;
    private View topline;

    TextView choose_text;
    private String[] evaluatePics;

    private TextView tv_vip_month;//月开通会员
    private TextView tv_vip_year;//年开通会员
    private TextView tv_vip_price_old;//旧会员价
    private TextView tv_openvip_price;//开通会员费用

    private String monthVipPrice = "";//月开通会员需要的费用
    private String monthVipOldPrice = "";//月开通会员旧需要的费用
    private String yearVipPrice = "";//年开通会员需要的费用
    private String yearVipOldPrice = "";//年开通会员旧需要的费用
    private int type_open_vip;//默认为月开通会员
    private SkuListVO tempSku;
    private BaseUiListener sl;

    protected void initPopViewFour(View v, int type) {
        // Type 0 shows only the single confirm button. Any other value shows choosebetween_ll and
        // hides that button.
        if (type == 0) {
            choosebetween_ll.setVisibility(View.GONE);
            sku_sure_button.setVisibility(View.VISIBLE);
        } else {
            choosebetween_ll.setVisibility(View.VISIBLE);
            sku_sure_button.setVisibility(View.GONE);
        }
        // A fully transparent background still gives the popup a non-null background. On older
        // Android versions, that is what lets an outside touch or the back key dismiss it.
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow4.setBackgroundDrawable(cd);
        // The dim applied here is undone only by the dismiss listener below. Every show must keep
        // that pairing, or the screen stays dimmed.
        Utils.applyDim(((ViewGroup) getWindow().getDecorView().getRootView()), 0.5f);
        popuWindow4.setOutsideTouchable(true);
        popuWindow4.setFocusable(true);
        popuWindow4.setAnimationStyle(R.style.AnimBottom);
        popuWindow4.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        // Each call installs a new listener, which replaces the one from the previous opening.
        popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView().getRootView()));
                // When the SKU popup closes, the summary line is rebuilt from tempSku and the
                // current quantity, as "name 数量:n". An empty name keeps the previous summary text.
                String showName = getShowNameFromSkuVO(tempSku, propertyListVOs);
                if (!StringUtils.isEmpty(showName)) {
                    choose_text.setText(showName + " 数量:" + sku_num_txt.getText().toString());
                }
            }
        });
    }

    protected void initPopViewTwo(View v) {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow2.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5f);
        popuWindow2.setOutsideTouchable(true);
        popuWindow2.setFocusable(true);
        // This is the only popup here shown without the bottom slide animation.
        popuWindow2.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    protected void initPopViewZiYing(View v) {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow5.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5f);
        popuWindow5.setOutsideTouchable(true);
        popuWindow5.setFocusable(true);
        popuWindow5.setAnimationStyle(R.style.AnimBottom);
        popuWindow5.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    protected void initPopViewCoupon(View v) {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow6.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5f);
        popuWindow6.setOutsideTouchable(true);
        popuWindow6.setFocusable(true);
        popuWindow6.setAnimationStyle(R.style.AnimBottom);
        popuWindow6.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow6.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    /**
     * Unlike the other popup helpers, this one takes no view. It is always anchored to the parent
     * of topline at the bottom of the screen.
     */
    protected void initPopViewOpenVip() {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow7.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5F);
        popuWindow7.setOutsideTouchable(true);
        popuWindow7.setFocusable(true);
        popuWindow7.setAnimationStyle(R.style.AnimBottom);
        popuWindow7.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow7.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    protected void changeFocus(int position) {
        // An empty picture list returns early and leaves the dots as they were.
        if (ret_obj.getPicList().size() == 0) {
            return;
        }
        int len = 0;
        // At most seven indicator dots are updated, however many pictures there are. With 10
        // pictures and position 8, all seven dots show page00 and none is highlighted.
        if (ret_obj.getPicList().size() > 7) {
            len = 7;
        } else {
            len = ret_obj.getPicList().size();
        }
        for (int i = 0; i < len; i++) {
            if (position == i) {
                iconImages[i].setBackgroundResource(R.drawable.page01);
            } else {
                iconImages[i].setBackgroundResource(R.drawable.page00);
            }
        }
    }

    /**
     * Has room for 20 dots, but changeFocus only ever reads the first seven.
     */
    ImageView[] iconImages = new ImageView[20];


    @SuppressLint("NewApi")
    private View getView(String text) {
        // Builds a grey, single-line tag whose long text ends in an ellipsis. The padding values
        // are raw pixels. setBackground needs API 16, which the NewApi suppression covers.
        TextView tView = new TextView(this);
        tView.setText(text);
        tView.setTextSize(12);
        tView.setGravity(Gravity.CENTER);
        tView.setSingleLine(true);
        tView.setBackground(getResources().getDrawable(R.drawable.list_tag_grey_s));
        tView.setPadding(29, 5, 29, 5);
        tView.setEllipsize(TextUtils.TruncateAt.END);
        tView.setTextColor(getResources().getColor(R.color.greyTxtColor));
        return tView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the Tencent SDK with the listener sl. Request code 10100
        // with one of the three result codes below is also passed to handleResultData with the
        // same listener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                sl);
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, sl);
            }
        }

    }

    TextView sku_num_txt;

    private void startEvaluatePic(int position) {
        Intent intent = new Intent(this, PhotoScanActivity.class);
        // Passes the whole picture array together with the index to open first.
        intent.putExtra("urls", evaluatePics);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    private void buyMember(String memberId, String quanxuanId) {
        HttpUtils hu = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("memberId", memberId));
        params.add(new BasicNameValuePair("quanxuanId", quanxuanId));
        // A membership is always ordered with quantity 1.
        params.add(new BasicNameValuePair("quantity", 1 + ""));//数量
        // The signature is computed over key, memberId, quanxuanId and quantity before "sign" is
        // added, so it never covers itself. Any parameter added after this line is left out of the
        // signature.
        String sign = StringUtil.getSignString(params, "");
        params.add(new BasicNameValuePair("sign", sign));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        hu.send(HttpRequest.HttpMethod.POST, Constant.url + "orderVirtualSubmit", requestParams, new RequestCallBack<String>() {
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
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object != null) {
                        String returnCode = object.optString("returnCode");
                        // Only returnCode "0" counts as success. For any other code, the "result"
                        // field is shown to the user as a message.
                        if ("0".equals(returnCode)) {
                            JSONObject subObject = object.optJSONObject("result");
                            if (subObject != null) {
                                String payAmount = subObject.optString("payAmount");
                                String orderNo = subObject.optString("orderNo");
                                // Both the amount and the order number must be valid before the
                                // pay screen opens. Otherwise only a message is shown.
                                if (StringUtil.isValid(payAmount) && StringUtil.isValid(orderNo)) {
                                    Intent intent = new Intent(GoodsDetailNewActivity.this, PayModeActivity.class);
                                    intent.putExtra("isFromOrderList", true);
                                    intent.putExtra("payAmount", payAmount);
                                    intent.putExtra("detailGone", true);
                                    // An empty list is passed as datas because this order comes
                                    // from a VIP purchase, not from cart items.
                                    intent.putExtra("datas", new ArrayList<Object>());
                                    intent.putExtra("orderNo", orderNo);
                                    startActivity(intent);
                                    // The VIP popup is closed only after the pay screen has been
                                    // started.
                                    if (popuWindow7 != null && popuWindow7.isShowing()) {
                                        popuWindow7.dismiss();
                                    }

                                } else {
                                    ToastUtils.show(GoodsDetailNewActivity.this, "invalid order data");
                                }
                            }
                        } else {
                            String result = object.optString("result");
                            ToastUtils.show(GoodsDetailNewActivity.this, result);
                        }
                    } else {
                        ToastUtils.show(GoodsDetailNewActivity.this, getResources().getString(R.string.network_error));

                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void changeVipTagUI() {
        // 0 selects the monthly plan and 1 the yearly plan. Any other value leaves the tags and
        // prices unchanged.
        if (type_open_vip == 0) {
            tv_vip_month.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_vip_month.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);

            tv_vip_year.setTextColor(getResources().getColor(R.color.color_coupon_gray));
            tv_vip_year.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);

            // An empty price still shows the bare "￥" sign.
            tv_openvip_price.setText("￥" + monthVipPrice);
            // The old price is cleared when it is empty, so a crossed-out price from the other
            // plan does not stay on screen.
            if (!TextUtils.isEmpty(monthVipOldPrice)) {
                tv_vip_price_old.setText("￥" + monthVipOldPrice);
            } else {
                tv_vip_price_old.setText("");
            }
        } else if (type_open_vip == 1) {
            tv_vip_year.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_vip_year.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);

            tv_vip_month.setTextColor(getResources().getColor(R.color.color_coupon_gray));
            tv_vip_month.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);

            tv_openvip_price.setText("￥" + yearVipPrice);
            if (!TextUtils.isEmpty(yearVipOldPrice)) {
                tv_vip_price_old.setText("￥" + yearVipOldPrice);
            } else {
                tv_vip_price_old.setText("");
            }
        }
    }
}
