/*
 * Shows the member's browsing history as sections: a header row with a date and an item count,
 * followed by one row per product, loaded ten at a time. getGoods sends the page index held in
 * pageSize, and its callback either builds a new AD_FootPrint for page 1 or appends to the current
 * one. dealData turns each response's product groups into header and item rows and mirrors them
 * into listData, which it needs in order to merge a group that continues the previous page's last
 * date. Refresh resets to page 1 and load-more advances the page. A failed later page rolls the
 * index back so the same page is asked for again.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belleren.onehome.adapter.AD_FootPrint;
import com.belleren.onehome.bean.BN_FootPrintSection;
import com.belleren.onehome.bean.BN_FootprintResult;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.CustomLoadMoreView;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 足迹
 */
public class AC_FootPrint extends BaseActivity {

    private ViewTitle view_title;
    private RecyclerView rcv;
    private SwipeRefreshLayout srl;
    private List<BN_FootPrintSection> listData = new ArrayList<>();
    private AD_FootPrint adapter;
    private List<List<BN_Goods>> productList = new ArrayList<>();
    /**
     * The 1-based page index sent as "pageSize". Load-more increments it, refresh resets it to 1,
     * and failures on later pages decrement it.
     */
    private int pageSize = 1;
    /**
     * Rows per page, sent as "pageNumber". It is also compared with the number of rows built from
     * a page, headers included, to detect the last page.
     */
    private int pageNumber = 10;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recyclerview);
        initView();
        // memberId is read once, so it stays null if nobody is logged in when the screen opens.
        if (MyApplication.getCurrentMember() != null) {
            memberId = MyApplication.getCurrentMember().getId();
        }
        getGoods();
    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("足迹");
        view_title.setRightIcon(0);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                AC_FootPrint.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        rcv = (RecyclerView) findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));

        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        srl.setEnabled(true);
        srl.setColorSchemeResources(R.color.color_coupon_red, R.color.orange, R.color.red);
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess clear the old rows and rebuild the adapter.
                pageSize = 1;
                getGoods();
            }
        });

    }

    /*
     * 获取历史足迹
     */
    private void getGoods() {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("key", Constant.URL_KEY));
        list.add(new BasicNameValuePair("memberId", memberId));
        list.add(new BasicNameValuePair("pageSize", pageSize + ""));
        list.add(new BasicNameValuePair("pageNumber", pageNumber + ""));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(list);
        params.addQueryStringParameter("sign", StringUtil.getSignString(list, ""));
        // Captures the page this request was sent for. Example: a refresh sets pageSize to 1 while
        // page 3 is in flight, so page 3's reply sees 3 != 1 and is dropped.
        final int requestPage = pageSize;
        NetUtil.GetDefaultHttpUtils().send(HttpRequest.HttpMethod.GET, Constant.MemberBrowsedNew, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (requestPage != pageSize)
                    return;
                // Page 1 starts from empty data so that dealData does not merge its first group
                // into a header left from an earlier load.
                if (pageSize == 1) {
                    if (adapter != null && adapter.getData() != null)
                        adapter.getData().clear();
                    if (listData != null && listData.size() > 0)
                        listData.clear();
                }
                if (srl.isRefreshing())
                    srl.setRefreshing(false);
                BN_FootprintResult result = new Gson().fromJson(responseInfo.result, BN_FootprintResult.class);
                if (result.getReturnCode() == 0) {
                    productList = result.getResult().getProductList();
                    if (productList != null && productList.size() > 0) {
                        List<BN_FootPrintSection> list = dealData();
                        // Page 1, or the first data ever, gets a new adapter, and its listeners
                        // are attached once here. Later pages only append rows.
                        if (adapter == null || requestPage == 1) {
                            adapter = new AD_FootPrint(list);
                            adapter.setEnableLoadMore(true);
                            adapter.setLoadMoreView(new CustomLoadMoreView());
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    // The index is advanced before the request, so the reply's
                                    // requestPage matches it.
                                    pageSize++;
                                    getGoods();
                                }
                            }, rcv);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                                    List<BN_FootPrintSection> list1 = adapter.getData();
                                    // Header rows ignore clicks. Item rows open the goods detail
                                    // screen for their product.
                                    if (!list1.get(i).isHeader) {
                                        Intent intent = new Intent(AC_FootPrint.this, AC_GoodsDetailNew.class).putExtra("productId", list1.get(i).t.getProductId());
                                        startActivity(intent);
                                    }
                                }
                            });
                            rcv.setAdapter(adapter);
                        } else {
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreComplete();
                        // A short page, for example 7 rows when 10 are expected, ends load-more.
                        if (list.size() < pageNumber)
                            adapter.loadMoreEnd();
                    } else {
                        // An empty first page shows the empty view built on the cleared listData.
                        // An empty later page just ends load-more.
                        if (pageSize == 1) {
                            adapter = new AD_FootPrint(listData);
                            View view = LayoutInflater.from(AC_FootPrint.this).inflate(R.layout.empty_list, (ViewGroup) rcv.getParent(), false);
                            TextView tv = (TextView) view.findViewById(R.id.tv_empty_msg);
                            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.footprint_none, 0, 0);
                            tv.setText("还未浏览任何商品");
                            adapter.setEmptyView(view);
                            rcv.setAdapter(adapter);
                        } else {
                            if (adapter != null)
                                adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // On a server error the page index is rolled back for pages after the first,
                    // so the next load-more asks for the same page again.
                    if (requestPage > 1)
                        pageSize--;
                    if (adapter != null)
                        adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Rolls back only while this request's page is still current, so a stale failure
                // arriving after a refresh leaves page 1 untouched.
                if (requestPage > 1 && requestPage == pageSize)
                    pageSize--;
                if (adapter != null)
                    adapter.loadMoreComplete();
                if (srl.isRefreshing())
                    srl.setRefreshing(false);
                ToastUtils.show(AC_FootPrint.this, "网络请求失败");
            }
        });
    }

    /*
     * 处理获取到的数据，封装成分组样式用的list
     */
    private List<BN_FootPrintSection> dealData() {
        // Each inner list of productList becomes a header, labelled with the group's size and its
        // first product's createTime, followed by one row per product. Every row is also added, as
        // a separate object, to listData.
        List<BN_FootPrintSection> list = new ArrayList<>();
        // An empty response, or one whose first group is empty, produces no rows.
        if (!productList.isEmpty() && !productList.get(0).isEmpty()) {
            for (int i = 0; i < productList.size(); i++) {
                if (i == 0) {
                    if (!listData.isEmpty()) {  // 上拉加载
                        int pos;
                        // On load-more, if the last row shown belongs to a different time than the
                        // new first group, that group gets its own header.
                        if (!listData.get(listData.size() - 1).t.getCreateTime().equals(productList.get(0).get(0).getCreateTime())) { // 时间不同，则上页最后一条时间和本页第一条不同分组
                            list.add(new BN_FootPrintSection(true, productList.get(0).size() + "", productList.get(0).get(0).getCreateTime()));
                            listData.add(new BN_FootPrintSection(true, productList.get(0).size() + "", productList.get(0).get(0).getCreateTime()));
                        } else {
                            // Same time: the code walks back from the end to the nearest header. A
                            // header always exists, because every group is added with its header
                            // first.
                            pos = listData.size() - 1;
                            while (true) {
                                if (listData.get(pos).isHeader)
                                    break;

                                pos--;
                            }
                            // Example: the last header reads "3" and the new first group has 2
                            // products, so the header becomes "5" and no new header is added. This
                            // writes the same index in the adapter's data, so it relies on that
                            // data and listData holding rows in the same order.
                            int size = Integer.valueOf(listData.get(pos).header) + productList.get(i).size();
                            adapter.getData().get(pos).header = size + "";
                            listData.get(pos).header = size + "";   // 将分组头中的商品数量加上
                        }
                    } else {
                        list.add(new BN_FootPrintSection(true, productList.get(0).size() + "", productList.get(0).get(0).getCreateTime()));
                        listData.add(new BN_FootPrintSection(true, productList.get(0).size() + "", productList.get(0).get(0).getCreateTime()));
                    }
                } else {
                    list.add(new BN_FootPrintSection(true, productList.get(i).size() + "", productList.get(i).get(0).getCreateTime()));
                    listData.add(new BN_FootPrintSection(true, productList.get(i).size() + "", productList.get(i).get(0).getCreateTime()));
                }

                for (int j = 0; j < productList.get(i).size(); j++) {
                    list.add(new BN_FootPrintSection(productList.get(i).get(j)));
                    listData.add(new BN_FootPrintSection(productList.get(i).get(j)));
                }
            }
        }
        return list;
    }
}
