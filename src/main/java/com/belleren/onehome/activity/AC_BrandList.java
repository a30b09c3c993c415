/*
 * Lists brands in a vertical RecyclerView, fetching them page by page with a signed GET request
 * and appending each page to one adapter. onCreate calls getGoods for page 0, and the adapter's
 * load-more callback calls it again after advancing page; the failure callback steps page back.
 * Tapping a brand row's image, logo, title, remark or link view opens AC_BrandDetail for that
 * brand. Pull-to-refresh is switched off, so the list only grows.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.adapter.AD_BrandList;
import com.belleren.onehome.bean.BN_BrandList;
import com.belleren.onehome.bean.BN_BrandListResultDetails;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AC_BrandList extends BaseActivity {
    private ViewTitle view_title;
    private RecyclerView rcv_brandlist;
    private AD_BrandList adapter;
    private SwipeRefreshLayout srl;
    /**
     * Zero-based page sent as pageNumber; shared by the load-more callback and the failure
     * handler.
     */
    private int page = 0;
    /**
     * Holds only the most recently fetched page; the adapter keeps the full list.
     */
    private List<BN_BrandListResultDetails> brandList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recyclerview);
        initView();
        getGoods();
    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("品牌国货");
        view_title.setRightIcon(R.drawable.icon_title_more_black);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Utils_Popup_Menu.showMenuNoShare(AC_BrandList.this, view_title.findViewById(R.id.iv_right));
            }
        });

        rcv_brandlist = (RecyclerView) findViewById(R.id.rcv);
        rcv_brandlist.setLayoutManager(new LinearLayoutManager(this));
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        // The layout's SwipeRefreshLayout is disabled, so this screen has no pull-to-refresh.
        srl.setEnabled(false);
    }

    private void getGoods() {
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("key", Constant.URL_KEY));
        pairList.add(new BasicNameValuePair("pageNumber", page + ""));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(pairList);
        // The sign covers only the key and pageNumber pairs.
        params.addQueryStringParameter("sign", StringUtil.getSignString(pairList, ""));

        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.loadBrandListInfos, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                BN_BrandList result = gson.fromJson(responseInfo.result, BN_BrandList.class);
                if (result.getReturnCode() == 0) {
                    brandList = result.getResult().getAdevrtDetails();
                    if (brandList != null && brandList.size() > 0) {
                        // The first non-empty response builds the adapter and its listeners; later
                        // responses are appended with addData.
                        if (adapter == null) {
                            adapter = new AD_BrandList(brandList, AC_BrandList.this);
                            adapter.setEnableLoadMore(true);
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    // page is advanced before the request; a failed request
                                    // steps it back so the same page is requested again.
                                    page++;
                                    getGoods();
                                }
                            }, rcv_brandlist);
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.tv_to_brand:
                                        case R.id.iv_brandlist:
                                        case R.id.iv_brandlogo:
                                        case R.id.tv_brand_remark:
                                        case R.id.tv_brand_title:
                                            // The item's itemId is passed as the agiId that
                                            // AC_BrandDetail uses to load the brand.
                                            Intent intent = AC_BrandDetail.createBrandDetailIntent(AC_BrandList.this, ((BN_BrandListResultDetails) adapter.getItem(position)).getItemId());
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                            rcv_brandlist.setAdapter(adapter);
                        } else {
                            adapter.addData(brandList);
                            adapter.notifyDataSetChanged();
                        }
                        // Clears the load-more spinner so the next scroll to the end can request
                        // another page.
                        adapter.loadMoreComplete();
                        if (brandList.size() == 0 && page == 0) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // An empty or missing page ends load-more. If the adapter does not exist
                        // yet, there is nothing to end and the screen stays empty.
                        if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A non-null adapter means this was a load-more request, so page is stepped back.
                // A failed first load leaves page at 0 and only shows a toast.
                if (adapter != null) {
                    page--;
                    adapter.loadMoreComplete();
                    ToastUtils.show(AC_BrandList.this, "网络请求失败");
                } else {
                    Toast.makeText(AC_BrandList.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
