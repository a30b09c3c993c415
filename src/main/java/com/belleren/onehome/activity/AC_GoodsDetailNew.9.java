package com.belleren.onehome.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.NestedGridView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class
AC_GoodsDetailNew extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

    private static final String TAG;


    private ArrayList<SkuListVO> skuListVOs = new ArrayList<>();
    private String type;
    MemberVO currentMember;

    private LinearLayout ll_qianggou;


    private PopupWindow popuWindowCoupon;

    private String productId = "";


    /**
     * Holds up to three coupons for the inline preview. copyCouponList below holds the full server
     * list for the popup.
     */
    private List<Map<String, Object>> couponList = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> copyCouponList = new ArrayList<>();
    private NestedGridView ngv_coupon;
    CouponAdapter couponAdapter;
    MoreCouponAdapter moreCouponAdapter;

    NestedGridView quanGridView;


    /**
     * 更多优惠
     */
    private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<>();

    /**
     * These defaults are shown until getShareInfo replaces them.
     */
    private String shareTitle = "疯狂6月，示例商城送你618元红包！";
    private String shareSubTitle = "分享红包抢优惠，多款好物限时抢！";
    private String shareImgUrl = Constant.share_image;
    private Bitmap shareBitmap;

    private LinearLayout ll_coupon;

    /**
     * Receives the share image downloaded in getShareInfo.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shareBitmap = (Bitmap) msg.obj;
        }
    };


    LinearLayout getQuanLayout;


    /**
     * Guests are sent to login instead of the web page.
     */
    public void onGoWebActivity(View view) {
        MemberVO member = MyApplication.getCurrentMember();
        if (member == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("hide", true);
            intent.putExtra("url", Constant.welfare_family);
            startActivity(intent);
        }
    }

    /**
     * Guests are sent to login instead of the web page.
     */
    public void onGoIntegralShop(View view) {
        MemberVO member = MyApplication.getCurrentMember();
        if (member == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("hide", true);
            intent.putExtra("url", Constant.welfare_family);
            startActivity(intent);
        }
    }

    /**
     * 获取分享红包详情
     */
    private void getShareInfo() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        // The sign covers only the pairs added so far, so it must be appended last. A parameter
        // added after it would not be covered by the sign.
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject response = new JSONObject(responseInfo.result);
                    if (response != null) {
                        // optString yields "" for a missing key. An incomplete response therefore
                        // replaces the default share texts with empty strings.
                        shareTitle = response.optString("majorTitle");
                        shareSubTitle = response.optString("subTitle");
                        shareImgUrl = response.optString("imgUrl");
                        // The image is downloaded only while no bitmap is held. The first one
                        // fetched stays for the rest of the activity, even if imgUrl later
                        // changes.
                        if (shareBitmap == null) {
                            // Opening a URL stream blocks, and Android rejects network access on
                            // the main thread. So the download runs on its own thread and hands
                            // the result back through shareHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = GetLocalOrNetBitmap(shareImgUrl);
                                    Message message = shareHandler.obtainMessage();
                                    message.obj = bitmap;
                                    // shareHandler does not look at what. It takes any message's
                                    // obj as the bitmap, including null from a failed download.
                                    message.what = 6666;
                                    shareHandler.sendMessage(message);
                                }
                            }).start();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * Reads the whole response into memory and then decodes it. Returns null on an I/O error, and
     * BitmapFactory also returns null for bytes it cannot decode. Must not run on the main thread.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flushing moves the tail still held in the 1024-byte buffer into dataStream. Without
            // it, toByteArray could miss the last bytes of the image.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Copies until end of stream. Only the bytes actually read on each pass are written, so a
     * short final read does not repeat old buffer contents.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    private void getCouponList(String productId) {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("productId", productId));
        MemberVO member = MyApplication.getCurrentMember();
        if (member != null) {
            nameValuePairs.add(new BasicNameValuePair("memberId", member.getId()));
        }

        // memberId is signed only for a logged-in member. A guest and a member therefore send
        // different signs for the same product.
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        Log.e(TAG, "sign:" + StringUtil.getSignString(nameValuePairs, ""));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "getProductFavourableInfos", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject responseJSONObject = new JSONObject(responseInfo.result);
                    Log.e(TAG, "responseJSONObject:" + responseJSONObject);
                    if (responseJSONObject != null) {
                        if ("0".equals(responseJSONObject.optString("returnCode"))) {
                            JSONArray jsonArray = responseJSONObject.getJSONArray("result");
                            if (jsonArray != null) {
                                int length = jsonArray.length();
                                if (length > 0) {
                                    // Both lists are cleared only when the new result has entries.
                                    // An empty result hides the coupon layouts but leaves the old
                                    // entries in place.
                                    copyCouponList.clear();
                                    couponList.clear();
                                    getQuanLayout.setVisibility(View.VISIBLE);
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject couponJsonObject = jsonArray.optJSONObject(i);
                                        map.put("fullAmount", couponJsonObject.optString("fullAmount"));
                                        map.put("startTime", couponJsonObject.optString("startTime"));
                                        map.put("finishTime", couponJsonObject.optString("finishTime"));
                                        map.put("amount", couponJsonObject.optString("amount"));
                                        map.put("itemId", couponJsonObject.optString("itemId"));
                                        map.put("is_receive", couponJsonObject.optString("is_receive"));
                                        copyCouponList.add(map);
                                    }

                                    if (moreCouponAdapter != null) {
                                        moreCouponAdapter.notifyDataSetChanged();
                                    }


                                    // Only the first three coupons go into couponList for the
                                    // inline preview. copyCouponList has already been filled from
                                    // every entry above. For example, five results give
                                    // copyCouponList 5 entries and couponList 3.
                                    if (length > 3) {
                                        length = 3;
                                    }
                                    for (int i = 0; i < length; i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject couponJsonObject = jsonArray.optJSONObject(i);
                                        map.put("fullAmount", couponJsonObject.optString("fullAmount"));
                                        map.put("startTime", couponJsonObject.optString("startTime"));
                                        map.put("finishTime", couponJsonObject.optString("finishTime"));
                                        map.put("amount", couponJsonObject.optString("amount"));
                                        map.put("itemId", couponJsonObject.optString("itemId"));
                                        map.put("is_receive", couponJsonObject.optString("is_receive"));
                                        couponList.add(map);
                                    }

                                    // One adapter instance serves both grids and is created on the
                                    // first non-empty result. Later loads only notify it, because
                                    // both grids read the same couponList.
                                    if (couponAdapter == null) {
                                        couponAdapter = new CouponAdapter();
                                        ngv_coupon.setAdapter(couponAdapter);
                                        quanGridView.setAdapter(couponAdapter);
                                    }
                                    couponAdapter.notifyDataSetChanged();
                                } else {
                                    getQuanLayout.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    // The discount section is hidden only when there are neither
                                    // coupons nor promotions. Promotions alone keep it visible.
                                    if (mPromotionListVOs.size() <= 0) {
                                        findViewById(R.id.view_discount).setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show(AC_GoodsDetailNew.this, responseJSONObject.optString("result"));
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(AC_GoodsDetailNew.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(AC_GoodsDetailNew.this, "网络请求失败");
            }
        });

    }

    private void receiveCouponUser(String memberId, String favourableId) {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("memberId", memberId));
        nameValuePairs.add(new BasicNameValuePair("favourableId", favourableId));
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        Log.e(TAG, "sign:" + StringUtil.getSignString(nameValuePairs, ""));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "receiveFavourableByFavourableId", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject responseJSONObject = new JSONObject(responseInfo.result);
                    Log.e(TAG, "responseJSONObject:" + responseJSONObject);
                    if (responseJSONObject != null) {
                        //刷新优惠券
                        getCouponList(productId);
                        if ("0".equals(responseJSONObject.optString("returnCode"))) {
                            ToastUtils.show(AC_GoodsDetailNew.this, responseJSONObject.optString("returnMsg"));
                        } else {
                            ToastUtils.show(AC_GoodsDetailNew.this, responseJSONObject.optString("returnMsg"));
                        }


                        // The popup closes on both success and failure codes. A parse exception
                        // skips this line and leaves it open.
                        popuWindowCoupon.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(AC_GoodsDetailNew.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(AC_GoodsDetailNew.this, "网络请求失败");
            }
        });
    }


    private void memberHome(String memberNum, String memberId) {
        ApiResultVO result = new ApiResultVO();
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
        params1.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params1.add(new BasicNameValuePair("memberId", memberId));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(params1);
        // Here the sign is added as a separate query parameter after the signed list. It covers
        // only key and memberId.
        params.addQueryStringParameter("sign", StringUtil.getSignString(params1, ""));
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();

        try {
            httpUtils.send(HttpRequest.HttpMethod.GET, Constant.MemberHome, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);


                        if (obj != null) {
                            // Stores the member home data only for returnCode "0". Other codes and
                            // network failures leave the stored value unchanged.
                            if ("0".equals(obj.optString("returnCode"))) {

                                MyApplication.setCurrentMemberHome(new Gson().fromJson(obj.optString("result"), MemberHomeVO.class));
                            }

                        }

                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                }


                @Override
                public void onFailure(HttpException error, String message) {


                }
            });
        } catch (Exception e) {
            result.setCode(Constant.CODE_ABNORMAL);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    /**
     * Lists every coupon from copyCouponList for the popup, showing each row's claim state and
     * claim action.
     */
    class MoreCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return copyCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return copyCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponsHolder holder = null;
            if (convertView == null) {
                holder = new CouponsHolder();
                convertView = LayoutInflater.from(AC_GoodsDetailNew.this)
                        .inflate(R.layout.item_detail_more_coupon_new, parent, false);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
                holder.desTextView = (TextView) convertView.findViewById(R.id.desTextView);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
                holder.tv_status_btn = (TextView) convertView.findViewById(R.id.tv_status_btn);
                convertView.setTag(holder);
            } else {
                holder = (CouponsHolder) convertView.getTag();
            }

            final Map<String, Object> map = copyCouponList.get(position);
            // Amounts arrive as strings and are truncated, not rounded, for display. For example,
            // fullAmount "199.5" with amount "20.9" reads 满199元减20元. A non-numeric string throws
            // NumberFormatException here.
            double money = Double.parseDouble(map.get("amount").toString());
            holder.titleTextView.setText("" + new Double(money).intValue());

            double limit = Double.parseDouble(map.get("fullAmount").toString());
            holder.desTextView.setText("满" + new Double(limit).intValue() + "元减" + new Double(money).intValue() + "元");


            holder.timeTextView.setText(map.get("startTime") + "-" + map.get("finishTime"));


            final String isRecived = map.get("is_receive").toString();
            int tag = -1;

            // Values other than "0" and "1" leave tag at -1, so neither case below runs. The
            // button then keeps whatever background and text the view already had.
            switch (isRecived) {
                case "0":
                    tag = 0;
                    break;
                case "1"://已领取
                    tag = 1;
                    break;
            }
            switch (tag) {
                case 0:
                    holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_get);
                    holder.tv_status_btn.setText("立即领取");
                    holder.tv_status_btn.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:// 去使用
                    holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_to_use);
                    holder.tv_status_btn.setText("去使用");
                    holder.tv_status_btn.setTextColor(getResources().getColor(R.color.color_coupon_red));
                    break;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while ll_qianggou is showing. A claimed coupon ("1") just
                    // closes the popup. An unclaimed one is claimed for the logged-in member, or a
                    // guest is sent to login.
                    if (ll_qianggou.getVisibility() != View.VISIBLE) {
                        if ("1".equals(isRecived)) {
                            popuWindowCoupon.dismiss();
                        } else {
                            MemberVO member = MyApplication.getCurrentMember();
                            if (member != null) {
                                String int_id = map.get("itemId") + "";
                                receiveCouponUser(member.getId(), int_id);
                            } else {
                                startActivityWithClearFlag(MobileLoginActivity.class);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        class CouponsHolder {
            TextView titleTextView;//现金金额
            TextView desTextView;//满多少可用
            TextView timeTextView;//有效期

            TextView tv_status_btn;

        }
    }

    /**
     * Shows at most three coupons from couponList as one-line summaries.
     */
    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponsHolder holder = null;
            if (convertView == null) {
                holder = new CouponsHolder();
                convertView = LayoutInflater.from(AC_GoodsDetailNew.this).inflate(R.layout.detail_coupon_list_item1, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (CouponsHolder) convertView.getTag();
            }


            Map<String, Object> couponMap = couponList.get(position);
            // Uses the same truncation as the popup list. The format string takes the threshold
            // first, then the discount.
            double money = Double.parseDouble(couponMap.get("amount").toString());
            double limit = Double.parseDouble(couponMap.get("fullAmount").toString());
            holder.textView.setText(getString(R.string.coupon_text, new Double(limit).intValue(), new Double(money).intValue()));

            return convertView;
        }

        class CouponsHolder {
            TextView textView;
        }
    }


    /**
     * Lists SKU names built from up to three name parts.
     */
    public class SortAdapter extends BaseAdapter {
        Context context;
        private ArrayList<SkuListVO> skuListVOs;
        Holder mHolder;

        public SortAdapter(Context context, ArrayList<SkuListVO> cars) {
            this.context = context;
            this.skuListVOs = cars;
        }

        @Override
        public int getCount() {
            return skuListVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return skuListVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SkuListVO entity = skuListVOs.get(position);
            if (convertView == null) {
                mHolder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.type_item, parent, false);
                mHolder.nametext = (TextView) convertView.findViewById(R.id.nametext);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            // Non-empty name parts are joined with single spaces: "Red", "", "XL" gives "Red XL".
            // An empty oneName with twoName "M" gives " M", with a leading space.
            String allName = "";
            if (!StringUtil.isEmpty(entity.oneName)) {
                allName += entity.oneName;
            }
            if (!StringUtil.isEmpty(entity.twoName)) {
                allName += " " +entity.twoName;
            }
            if (!StringUtil.isEmpty(entity.thrName)) {
                allName += " " +entity.thrName;
            }
            mHolder.nametext.setText(allName);

            return convertView;
        }

        class Holder {
            TextView nametext;
        }

    }


    /**
     * Value holder for one SKU option. Its fields are set only through the constructor or the
     * setters.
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
}
