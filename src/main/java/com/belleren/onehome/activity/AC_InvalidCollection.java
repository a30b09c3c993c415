/*
 * Shows the signed-in member's invalid favourited goods in a paged list and lets the user remove
 * them one at a time or in bulk. onResume reads the current member, resets to page 1 and calls
 * getGoods, which sends a signed GET request. The first non-empty page builds the adapter and
 * wires its listeners, and later pages are appended to it. cancalCollection sends a blocking
 * signed POST on a worker thread, then posts a toast back to the UI thread and, when returnCode is
 * 0, a reload from page 1. The page counter, the adapter and the checked flag on each BN_Goods are
 * shared by the select-all checkbox, the delete button and the load callbacks.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.adapter.AD_Collection;
import com.belleren.onehome.bean.BN_CollectionResult;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.CustomLoadMoreView;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 失效物品界面
 */

public class AC_InvalidCollection extends BaseActivity {
    private RecyclerView rcv_invalid_collection;
    private CheckBox cb_all_select;
    private TextView tv_del;
    private ViewTitle view_title;

    /**
     * Created only when the first non-empty page arrives and null before that, which is why the
     * click handlers check it first.
     */
    private AD_Collection adapter;
    /**
     * Refreshed on every onResume; memberName goes into the list query as "name" and memberId into
     * the removal body.
     */
    private String memberName, memberId;
    /**
     * Holds only the most recent page received, because each successful response replaces it
     * rather than adding to it.
     */
    private List<BN_Goods> listGoods = new ArrayList<>();
    /**
     * Both counts are copied from each successful response's total and invalid-total fields.
     */
    private int totalNum = 0;
    private int invalidTotal = 0;
    /**
     * Sent as "pageSize" and starts at 1; load-more raises it, a failed request lowers it, and
     * resume or a successful removal resets it to 1.
     */
    private int pageSize = 1;//页码
    /**
     * Sent as "pageNumber"; a page returning fewer items than this ends load-more.
     */
    private int pageNumber = 10;//每页条目数
    /**
     * Recomputed by the adapter's check listener and then mirrored into cb_all_select.
     */
    private boolean isAllSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_invalid_collection);
        initView();
    }

    private void initView() {
        view_title = findViewById(R.id.view_title);
        view_title.setRightIcon(0);
        view_title.setTitle("失效商品");
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        rcv_invalid_collection = findViewById(R.id.rcv_invalid_collection);
        rcv_invalid_collection.setLayoutManager(new LinearLayoutManager(this));
        cb_all_select = findViewById(R.id.cb_all_select);
        cb_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the checkbox's new state to every loaded row at once.
                setAllSelect(cb_all_select.isChecked());
            }
        });
        tv_del = findViewById(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                // Joins the productIds of checked rows with commas, e.g. checked ids 12 and 40
                // give "12,40", so one removal request covers them all.
                StringBuilder sb = new StringBuilder();
                for (BN_Goods bn : adapter.getData()) {
                    if (bn.isChecked()) {
                        if (sb.length() == 0) {
                            sb.append(bn.getProductId());
                        } else {
                            sb.append("," + bn.getProductId());
                        }
                    }
                }
                if (sb.length() == 0) {
                    ToastUtils.show(AC_InvalidCollection.this, "请选择要删除的商品");
                } else {
                    cancalCollection(sb.toString());
                }
                // The select-all box is cleared whether or not a request was sent.
                cb_all_select.setChecked(false);
            }
        });
    }

    /**
     * 显示或隐藏checkbox
     *
     * @param showCheck
     */
    private void showCheck(boolean showCheck) {
        // Unlike setAllSelect there is no null check here, so the adapter must already exist.
        for (BN_Goods bn : adapter.getData()) {
            bn.setShowCheck(showCheck);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param isSelected
     */
    private void setAllSelect(boolean isSelected) {
        if (adapter == null) {
            return;
        }
        // Only the row flags change; notifyDataSetChanged redraws the rows so each checkbox shows
        // the new state.
        for (BN_Goods bn : adapter.getData()) {
            bn.setChecked(isSelected);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a current member the login screen is started and the list below is not
        // requested.
        if (MyApplication.getCurrentMember() != null) {
            memberName = MyApplication.getCurrentMember().getName();
            memberId = MyApplication.getCurrentMember().getId();
        } else {
            startActivityWithClearFlag(MobileLoginActivity.class);
            return;
        }
        // Each return to the foreground reloads from the first page, so the list reflects removals
        // made elsewhere.
        pageSize = 1;
        getGoods();
    }

    /*获取失效收藏商品*/
    private void getGoods() {
        // On page 1 the old rows are cleared before the request, so a reload replaces the list
        // rather than appending to it.
        if (pageSize == 1 && adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("name", memberName));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("pageNumber", "" + pageNumber));
        params.add(new BasicNameValuePair("invalid", "1"));
        RequestParams entity = new RequestParams();
        entity.addQueryStringParameter(params);
        // The sign is derived from exactly the five pairs above, so any new query parameter has to
        // be added to params before this line.
        entity.addQueryStringParameter("sign", StringUtil.getSignString(params, ""));
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.MyCollectionGoods, entity,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        BN_CollectionResult result = gson.fromJson(responseInfo.result, BN_CollectionResult.class);
                        // A non-zero returnCode changes nothing: there is no toast and the
                        // load-more footer is not reset.
                        if (result.getReturnCode() == 0) {
                            listGoods = result.getResult().getProductList();
                            totalNum = result.getResult().getTotal();
                            invalidTotal = result.getResult().getInvalidTotal();
                            if (listGoods != null && listGoods.size() > 0) {
                                // The adapter and all its listeners are set up only once, on the
                                // first non-empty response.
                                if (adapter == null) {
                                    adapter = new AD_Collection(listGoods, true);
                                    adapter.setCheckListener(new AD_Collection.OnCheckListener() {
                                        @Override
                                        public void onCheck() {
                                            // isAllSelected ends true only if every row is
                                            // checked. With rows checked, unchecked, it becomes
                                            // true on the first row, then false on the second, and
                                            // the loop stops. An empty list leaves the previous
                                            // value.
                                            for (BN_Goods bn : adapter.getData()) {
                                                if (!bn.isChecked()) {
                                                    isAllSelected = false;
                                                    break;
                                                }
                                                isAllSelected = true;
                                            }
                                            cb_all_select.setChecked(isAllSelected);
                                        }
                                    });
                                    adapter.setEnableLoadMore(true);
                                    adapter.setLoadMoreView(new CustomLoadMoreView());
                                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            // pageSize is above 1 here, so getGoods keeps the
                                            // existing rows and the new page is appended.
                                            pageSize += 1;
                                            getGoods();
                                        }
                                    }, rcv_invalid_collection);
                                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Tapping the row body opens the product detail for
                                            // that productId, while the delete child removes only
                                            // that one product.
                                            switch (view.getId()) {
                                                case R.id.ll_item:
                                                    List<BN_Goods> lstG = adapter.getData();
                                                    Intent intent = new Intent(AC_InvalidCollection.this,
                                                            AC_GoodsDetailNew.class)
                                                            .putExtra("productId", (lstG.get(position)).getProductId());
                                                    startActivity(intent);
                                                    break;
                                                case R.id.tv_item_del:
                                                    cancalCollection(((BN_Goods) adapter.getData().get(position)).getProductId());
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    rcv_invalid_collection.setAdapter(adapter);
                                } else {
                                    // Later pages go onto the end of the existing data.
                                    adapter.addData(listGoods);
                                    adapter.notifyDataSetChanged();
                                }
                                // With pageNumber 10, a page of 7 items ends load-more. A full
                                // page of 10 allows another request, and if that page comes back
                                // empty, the branch at the else ends load-more.
                                adapter.loadMoreComplete();
                                if (listGoods.size() < pageNumber) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // An empty first page closes the screen, e.g. after the last
                                // invalid item is removed and the reload returns nothing.
                                if (pageSize == 1) {
                                    if (adapter != null) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    finish();
                                } else {
                                    if (adapter != null)
                                        adapter.loadMoreEnd();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Resets the load-more footer so scrolling can retry the page; the page
                        // index is stepped back first.
                        if (pageSize > 1)
                            pageSize -= 1;
                        // For example, a failure on page 3 leaves pageSize at 2, so the next
                        // load-more asks for page 3 again.
                        if (adapter != null)
                            adapter.loadMoreComplete();
                        ToastUtils.show(AC_InvalidCollection.this, "网络请求失败");
                    }
                });
    }

    /*取消收藏*/
    private void cancalCollection(final String pId) {
        // sendSync blocks, so the request runs on its own thread, and every UI change is posted
        // back through the RecyclerView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> lst = new ArrayList<>();
                lst.add(new BasicNameValuePair("key", Constant.URL_KEY));
                lst.add(new BasicNameValuePair("memberId", memberId));
                // pId may be a single id from a row's delete button or the comma-joined list built
                // by tv_del.
                lst.add(new BasicNameValuePair("productId", pId));
                RequestParams p = new RequestParams();
                p.addBodyParameter(lst);
                p.addBodyParameter("sign", StringUtil.getSignString(lst, ""));

                HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
                try {
                    ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.CancelCollection, p);
                    JSONObject jb = new JSONObject(rs.readString());
                    OAJsonObject jsonObject = new OAJsonObject(jb);
                    final int rText = jsonObject.getInt("returnCode");
                    // The server's result text is shown as a toast whatever the returnCode is.
                    final String message = jsonObject.getString("result");

                    rcv_invalid_collection.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(AC_InvalidCollection.this, message);
                        }
                    });
                    if (rText == 0) {
                        // 刷新列表需在主线程中执行
                        rcv_invalid_collection.post(new Runnable() {
                            @Override
                            public void run() {
                                pageSize = 1;
                                getGoods();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure in the request or in parsing is only logged; the user sees no
                    // toast and the list stays as it was.
                    Log.d("-------", e.toString());
                }
            }
        }).start();
    }
}
