/*
 * Shows the coupon center: fetches the coupon list and a banner image for the current member and
 * lets the user claim or use each coupon. onResume records the member id and calls loadDate, and
 * pull-to-refresh calls it again. Each successful load replaces the list and builds a new
 * AD_Coupon whose button callbacks either send a claim request, after which the list reloads, or
 * hand off to Utils_coupon. Claiming and the "my coupons" title button both require a logged-in
 * member and otherwise open the login screen.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.AD_Coupon;
import com.belleren.onehome.bean.BN_Coupon;
import com.belleren.onehome.bean.BN_CouponList;
import com.belleren.onehome.bean.BN_Result;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_coupon;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AC_CouponCenter extends BaseActivity {
    public static final int COUPON_STATUS_CAN_GET = 0;  // 表示可领取
    public static final int COUPON_STATUS_HAVE_GET = 1; // 可使用
    public static final int COUPON_STATUS_NOT_GET = 2;  // 不可领取
    public static final int COUPON_STATUS_USED = 3;     // 已使用

    private ViewTitle view_title;
    private ImageView iv_top;
    private AD_Coupon adapter;
    private RecyclerView rcv_coupon;
    private SwipeRefreshLayout srl;
    private List<BN_Coupon> list = new ArrayList<>();
    private int pape = 1;

    /**
     * Sent as memberId on every request. It is overwritten only when a member is logged in, so it
     * keeps its last value, or "" before any login.
     */
    String memberId = "";
    String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_couponcenter);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.color_coupon_red, R.color.orange, R.color.red);
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDate();
            }
        });
        iv_top = (ImageView) findViewById(R.id.iv_top);
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("领券中心");
        view_title.setRightMsg("我的优惠券");
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Logged-in members go to their own coupon list. Others are sent to mobile login
                // with the activity stack cleared.
                if (MyApplication.getCurrentMember() != null) {
                    Intent intent = new Intent(AC_CouponCenter.this, AC_MyCoupon.class);
                    startActivity(intent);
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
            }
        });
        rcv_coupon = (RecyclerView) findViewById(R.id.rcv_coupon);
        // Vertical scrolling of the list itself is turned off.
        rcv_coupon.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the member here rather than in onCreate picks up a login made on another screen
        // before the list reloads.
        if (MyApplication.getCurrentMember() != null) {
            memberId = MyApplication.getCurrentMember().getId();
        }
        loadDate();
    }

    /**
     * The signature is computed over the same pair list that is sent as query parameters. A
     * parameter added to the list after getSignString would travel unsigned.
     */
    private void loadDate() {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("key", Constant.URL_KEY));
        list.add(new BasicNameValuePair("memberId", memberId));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(list);
        params.addQueryStringParameter("sign", StringUtil.getSignString(list, ""));
        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.getProductFavourableInfos, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh spinner is stopped before parsing, so a bad response still leaves
                // the spinner off.
                if (srl.isRefreshing())
                    srl.setRefreshing(false);
                BN_CouponList coupList = new Gson().fromJson(responseInfo.result, BN_CouponList.class);
                // The whole list is replaced by the server result rather than merged, because each
                // load returns every coupon.
                AC_CouponCenter.this.list = coupList.getResult();
                imgUrl = coupList.getAgdImg();

                BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl, ImageUtil.ImageUrlTraits.NO_CHANGE), iv_top, BitmapHelp.getDisplayImageOptions(AC_CouponCenter.this), null);

                // A fresh adapter is built on every load, so the claim and use listeners below are
                // bound again each time.
                adapter = new AD_Coupon(AC_CouponCenter.this.list);
                rcv_coupon.setAdapter(adapter);
                adapter.setCouponListener(new AD_Coupon.OnCouponBtnListener() {
                    @Override
                    public void OnGet(String coupId) {
                        // The login is checked at tap time, because the member may have logged out
                        // since the list was loaded.
                        if (MyApplication.getCurrentMember() != null) {
                            List list1 = new ArrayList();
                            list1.add(new BasicNameValuePair("key", Constant.URL_KEY));
                            list1.add(new BasicNameValuePair("memberId", memberId));
                            list1.add(new BasicNameValuePair("favourableId", coupId));

                            RequestParams params1 = new RequestParams();
                            params1.addQueryStringParameter(list1);
                            params1.addQueryStringParameter("sign", StringUtil.getSignString(list1, ""));
                            NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.receiveFavourableByFavourableId, params1, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    BN_Result result = new Gson().fromJson(responseInfo.result, BN_Result.class);
                                    // already claimed or sold out: the server's message
                                    if (result.getReturnCode() != 0) {
                                        ToastUtils.show(AC_CouponCenter.this, result.getReturnMsg());
                                        return;
                                    }
                                    Toast.makeText(AC_CouponCenter.this, "领取成功", Toast.LENGTH_SHORT).show();
                                    // Reloading after a successful claim fetches the coupon's new
                                    // status from the server instead of patching the row locally.
                                    loadDate();
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    ToastUtils.show(AC_CouponCenter.this, "网络请求失败");
                                }
                            });
                        } else {
                            startActivityWithClearFlag(MobileLoginActivity.class);
                        }
                    }

                    @Override
                    public void OnUse(String coupId, String typeName, String judgeType, String limitAmount) {
                        Utils_coupon.clickCouponToUse(AC_CouponCenter.this, coupId, typeName, judgeType, limitAmount);
                    }
                });
                // Load-more stays off because one response holds the full list.
                adapter.setEnableLoadMore(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (srl.isRefreshing())
                    srl.setRefreshing(false);
                // A failure toast appears only when no list has ever been shown. Later failures
                // keep the existing list without a message.
                if (adapter == null) {
                    ToastUtils.show(AC_CouponCenter.this, "网络异常，请重试");
                }
            }
        });
    }
}
