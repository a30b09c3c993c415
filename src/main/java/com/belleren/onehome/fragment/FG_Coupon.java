/*
 * Shows one category of the member's coupons (unused, used or expired, chosen through setType) as
 * a paged list with pull-to-refresh and scroll-to-load-more. Every resume and every pull sets page
 * back to 1 and calls getMyCoupons, while the load-more listener raises page by one and calls it
 * again. The page field is shared by the request builder and both response callbacks, which read
 * it when the response arrives. A response either creates the adapter, replaces its rows on page
 * 1, or appends to them. An empty first page installs an empty-state view instead, and a failed
 * load-more moves page back so the same page is requested again.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_CouponCenter;
import com.belleren.onehome.adapter.AD_Coupon;
import com.belleren.onehome.bean.BN_Coupon;
import com.belleren.onehome.bean.BN_MyCouponResult;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_coupon;
import com.belleren.onehome.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的优惠券Fragment
 */

public class FG_Coupon extends BaseAnalysisFragment {

    /**
     * Each type maps to one state/expire filter pair in getMyCoupons and to one empty-state
     * message; mType starts as the unused type.
     */
    public static final int TYPE_MYCOUPON_UNUSED = 0;
    public static final int TYPE_MYCOUPON_USED = 1;
    public static final int TYPE_MYCOUPON_EXPIRED = 2;

    private RecyclerView rcv;
    private SwipeRefreshLayout srl;
    private String memberId;
    /**
     * 1-based page number sent as pageNumber. It is reset to 1 on resume and on pull, raised by
     * one per load-more, and lowered again after a failed load-more.
     */
    private int page = 1;
    /**
     * Holds the latest page returned by the server; the first non-empty page also becomes the
     * adapter's backing list.
     */
    private List<BN_Coupon> couponsList;
    /**
     * Stays null until a non-empty page arrives, and is set back to null right after an empty
     * first page is shown, so the next non-empty response goes through the creation path and gets
     * its listeners.
     */
    private AD_Coupon adapter;
    private int mType = TYPE_MYCOUPON_UNUSED;

    /**
     * mType is read only when a request is built, so a call made before the fragment resumes
     * decides the first request. A value other than the three TYPE_ constants sends no state or
     * expire filter and gets no empty-state message.
     */
    public void setType(int type) {
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_postfree, container, false);

        rcv = (RecyclerView) view.findViewById(R.id.rcv_postfree);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        srl.setEnabled(true);
        srl.setColorSchemeResources(R.color.color_coupon_red, R.color.orange, R.color.red);
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from the first page; the page-1 branch in onSuccess then
                // drops the old rows before adding the new ones.
                page = 1;
                getMyCoupons();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no member is logged in, memberId keeps its earlier value, which is null if no
        // member has been seen yet.
        if (MyApplication.getCurrentMember() != null) {
            memberId = MyApplication.getCurrentMember().getId();
        }
        // Page 1 is reloaded on every resume, so coming back to this screen shows fresh data.
        page = 1;
        getMyCoupons();
    }

    @Override
    protected void lazyLoad() {

    }

    private void getMyCoupons() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("pageNumber", "" + page));
        // The page size of 10 must match the size < 10 check in onSuccess that ends load-more.
        params.add(new BasicNameValuePair("pageSize", "" + 10));
        params.add(new BasicNameValuePair("memberId", memberId));
        // An unknown mType falls through every case and adds neither parameter.
        switch (mType) {
            case TYPE_MYCOUPON_UNUSED:
                //优惠券状态0未使用1已使用
                params.add(new BasicNameValuePair("state", "0"));
                //优惠券有效期 0失效1有效
                params.add(new BasicNameValuePair("expire", "1"));
                break;
            case TYPE_MYCOUPON_USED:
                params.add(new BasicNameValuePair("state", "1"));
                params.add(new BasicNameValuePair("expire", "1"));
                break;
            case TYPE_MYCOUPON_EXPIRED:
                params.add(new BasicNameValuePair("state", "0"));
                params.add(new BasicNameValuePair("expire", "0"));
                break;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        // The sign is computed over the finished params list, so every other parameter must be
        // added before this line; the sign itself is not among the values it covers.
        requestParams.addQueryStringParameter("sign", StringUtil.getSignString(params, ""));
        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.MyCoupon, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                BN_MyCouponResult coupons = gson.fromJson(responseInfo.result, BN_MyCouponResult.class);
                // Any non-zero return code leaves the list as it is.
                if (coupons.getReturnCode() == 0) {
                    couponsList = coupons.getResult().getCouponList();
                    if (couponsList != null && couponsList.size() > 0) {
                        // The first non-empty page creates the adapter. Listeners are attached
                        // only here, when the adapter is created.
                        if (adapter == null) {
                            adapter = new AD_Coupon(couponsList, true);
                            adapter.setLoadMoreView(new CustomLoadMoreView());
                            adapter.setEnableLoadMore(true);
                            adapter.setCouponListener(new AD_Coupon.OnCouponBtnListener() {
                                @Override
                                public void OnUse(String buy_type, String id, String coupon_code, String coupon_price) {
                                    Utils_coupon.clickCouponToUse(getActivity(), buy_type, id, coupon_code, coupon_price);
                                }

                                @Override
                                public void OnGet(String service_valid_time) {

                                }
                            });
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    page = page + 1;
                                    getMyCoupons();
                                }
                            }, rcv);
                            rcv.setAdapter(adapter);
                        } else {
                            // On page 1 (a resume or a pull) the old rows are cleared before the
                            // new page is added; any later page is appended.
                            if (page == 1) {
                                adapter.getData().clear();
                            }
                            adapter.addData(couponsList);
                            adapter.notifyDataSetChanged();
                        }
                        // Example: a page of 10 items keeps load-more open, while a page of 7 ends
                        // it. If the last full page has exactly 10 items, the next request comes
                        // back empty and the page > 1 branch below ends load-more.
                        adapter.loadMoreComplete();
                        if (couponsList.size() < 10) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // For an empty first page, a separate adapter carries only the empty-state
                        // view. The field is cleared right after it is attached, so a later
                        // non-empty response builds a fresh adapter with its listeners.
                        if (page == 1) {
                            adapter = new AD_Coupon(couponsList, true);
                            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_guest_like, (ViewGroup) rcv.getParent(), false);
                            TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_like_empty_msg);
                            ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_coupon_empty);
                            imageView.setImageResource(R.drawable.coupon_none);
                            TextView tvBottom = (TextView) emptyView.findViewById(R.id.tv_to_home);
                            tvBottom.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the coupon center and finishes the host activity, so
                                    // going back does not return to this empty list.
                                    startActivity(new Intent(getActivity(), AC_CouponCenter.class));
                                    getActivity().finish();
                                }
                            });
                            emptyView.findViewById(R.id.ll_guest).setVisibility(View.GONE);
                            emptyView.findViewById(R.id.guess_like_recyclerview).setVisibility(View.GONE);
                            tvBottom.setText("去领券");
                            switch (mType) {
                                case TYPE_MYCOUPON_UNUSED:
                                    tvMsg.setText("暂无可用优惠券");
                                    break;
                                case TYPE_MYCOUPON_USED:
                                    tvMsg.setText("暂无已用优惠券");
                                    break;
                                case TYPE_MYCOUPON_EXPIRED:
                                    tvMsg.setText("暂无过期优惠券");
                                    break;
                            }
                            adapter.setEmptyView(emptyView);
                            rcv.setAdapter(adapter);
                            adapter = null;
                        } else {
                            // An empty later page means there is no more data, so load-more is
                            // ended on the existing adapter.
                            if (adapter != null) {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the increment made by the load-more listener, so the next scroll asks for
                // the same page. For example, a failed page 3 sets page to 2, and the next
                // load-more requests 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                // Resets the loading footer so load-more can fire again.
                if (adapter != null) {
                    adapter.loadMoreComplete();
                }
                // The toast is shown only while attached, since it needs the activity as its
                // Context.
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), "网络请求失败");
                }
            }
        });
    }
}
