/*
 * Shows the signed-in member's collected goods in a paged list. It has an edit mode for selecting
 * and removing entries, and a recommendation grid that is fetched when the list runs out. onResume
 * reads the current member, resets paging and calls getGoods. getGoods clears the adapter on the
 * first page, then either appends the returned page or, when the page is empty, starts
 * getGuessLikeData. The title's right button toggles show_type, which shows or hides the bottom
 * bar and each row's check box. cancalCollection removes goods on a background thread and posts a
 * reload from page one back to the UI thread.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.belleren.onehome.adapter.center.PersonalGuessLikeAdapter;
import com.belleren.onehome.bean.BN_CollectionResult;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.CustomLoadMoreView;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.divideritemdecoration.DividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for the delete button and the invalid-goods row; every other view gets its own
 * anonymous listener.
 */
public class AC_collection extends BaseActivity implements
        View.OnClickListener {
    private RecyclerView rcv_collection;
    private ViewTitle view_title;
    private LinearLayout ll_out_products;
    private AD_Collection adapter;
    /**
     * Holds only the page from the latest response; the accumulated rows live in the adapter, so
     * code that needs every loaded row reads adapter.getData().
     */
    private List<BN_Goods> listGoods = new ArrayList<>();
    /**
     * Total count from the last successful response; above zero it shows the edit button text and
     * hides the empty view.
     */
    private int totalNum = 0;
    /**
     * Invalid-goods count from the last response; above zero it shows the invalid-goods row with
     * this number in its text.
     */
    private int invalidTotal = 0;
    /**
     * Sent as the pageSize parameter but used as a page index: starts at 1, is reset to 1 on
     * refresh, resume and successful removal, is incremented on load-more and is stepped back on a
     * failed request.
     */
    private int pageSize = 1;
    /**
     * Sent as the pageNumber parameter and used as the expected page length: a page with fewer
     * than 10 items ends load-more.
     */
    private int pageNumber = 10;
    /**
     * Starts at 0, which equals SHOW_EDIT, so the screen opens out of edit mode.
     */
    private int show_type;
    private final int SHOW_EDIT = 0;
    private final int SHOW_COMPLETE = 1;
    private LinearLayout ll_bottom;
    private CheckBox cb_all_select;
    private TextView tv_invalid_num;
    private TextView tv_del;
    /**
     * Filled in onResume; memberName identifies the member when listing goods, and memberId
     * identifies the member when removing them.
     */
    private String memberId, memberName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_collection);
        initView();
    }

    /**
     * Only ever hidden here, when there are no valid goods but some invalid ones, so the empty
     * view then shows without this content.
     */
    private LinearLayout ll_empty_content;

    /**
     * Binds views and listeners; it runs from onCreate, before onResume triggers the first
     * getGoods, whose callbacks touch srl_collection, view_title and the bottom bar.
     */
    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("收藏");
        view_title.setRightIcon(0);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void rightClick() {
                // Each tap flips between the two modes, updating the bottom bar, the button text
                // and every loaded row's check box together.
                if (show_type == SHOW_EDIT) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    show_type = SHOW_COMPLETE;
                    view_title.setRightMsg("完成");
                    showCheck(true);
                } else if (show_type == SHOW_COMPLETE) {
                    show_type = SHOW_EDIT;
                    ll_bottom.setVisibility(View.GONE);
                    view_title.setRightMsg("编辑");
                    showCheck(false);
                }
            }

            @Override
            public void leftClick() {
                AC_collection.this.finish();
            }
        });
        ll_out_products = (LinearLayout) findViewById(R.id.ll_out_products);
        ll_out_products.setOnClickListener(this);
        tv_invalid_num = (TextView) findViewById(R.id.tv_invalid_num);
        ll_empty_content = (LinearLayout) findViewById(R.id.ll_empty_content);
        rcv_collection = (RecyclerView) findViewById(R.id.rcv_collection);
        // The layout manager refuses vertical scrolling; the recommendation grid below is set up
        // the same way.
        rcv_collection.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        cb_all_select = (CheckBox) findViewById(R.id.cb_all_select);
        cb_all_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isChecked already reflects the state after the click, so the tap's new state is
                // applied to every row.
                setAllSelect(cb_all_select.isChecked());
            }
        });
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        guessLikeRecyclerview = (RecyclerView) findViewById(R.id.guess_like_recyclerview);
        // Recommendations are laid out two per row.
        guessLikeRecyclerview.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        guessLikeRecyclerview.addItemDecoration(new DividerItemDecoration(this));
        guessLikeRecyclerview.setNestedScrollingEnabled(false);
        srl_collection = (SwipeRefreshLayout) findViewById(R.id.srl_collection);
        srl_collection.setEnabled(true);
        srl_collection.setColorSchemeResources(R.color.color_coupon_red, R.color.orange,
                R.color.red);
        srl_collection.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl_collection.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page one makes getGoods clear the current rows before the request,
                // so a refresh replaces the list instead of appending to it.
                pageSize = 1;
                getGoods();
            }
        });
    }

    /**
     * Grid for recommended items, filled by getGuessLikeData.
     */
    private RecyclerView guessLikeRecyclerview;
    /**
     * Recommendation page index, kept apart from pageSize; it starts at 0 and is reset to 0
     * whenever the collected list comes to an end.
     */
    private int page = 0;
    private PersonalGuessLikeAdapter guessLikeAdapter;

    /**
     * Fetches one page of ten recommendations. The first non-empty page creates the adapter and
     * wires its listeners; later pages are appended to it.
     */
    private void getGuessLikeData() {
        // On page 0 the old recommendations are dropped without a redraw; the addData and notify
        // on the next successful response refresh the grid.
        if (page == 0 && guessLikeAdapter != null && guessLikeAdapter.getData() != null) {
            guessLikeAdapter.getData().clear();
        }

        HttpUtils utils = NetUtil.GetDefaultHttpUtils();
        List<BasicNameValuePair> bps = new ArrayList<>();
        bps.add(new BasicNameValuePair("key", Constant.URL_KEY));
        bps.add(new BasicNameValuePair("pageNumber", page + ""));
        bps.add(new BasicNameValuePair("pageSize", "10"));
        // The signature is computed over key, pageNumber and pageSize before the sign entry is
        // added, so the signature is not part of its own input.
        String sgin = StringUtil.getSignString(bps, "");
        bps.add(new BasicNameValuePair("sign", sgin));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(bps);

        utils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadRecommendLike", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a returnCode of "0" is processed; any other code leaves the grid and
                    // its load-more state unchanged.
                    if (jsonObject != null && "0".equals(jsonObject.optString("returnCode"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ResponseResult.AdevrtDetails>>() {
                        }.getType();
                        // If the result array is absent, jsonArray is null, toString throws, and
                        // the catch below shows the retry toast.
                        ArrayList<ResponseResult.AdevrtDetails> beans = gson.fromJson(jsonArray.toString(), type);
                        if (beans != null) {
                            if (beans.size() > 0) {
                                if (guessLikeAdapter == null) {
                                    guessLikeAdapter = new PersonalGuessLikeAdapter(beans, AC_collection.this);
                                    guessLikeAdapter.setEnableLoadMore(true);
                                    guessLikeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            // The index is advanced before the refetch, so each
                                            // load-more asks for the next page.
                                            page++;
                                            getGuessLikeData();
                                        }
                                    }, guessLikeRecyclerview);
                                    guessLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            if (view.getId() == R.id.ll_guess_like) {
                                                adapter.getItem(position);
                                                Intent intent = new Intent(AC_collection.this, AC_GoodsDetailNew.class)
                                                        .putExtra("productId", ((ResponseResult.AdevrtDetails) adapter.getItem(position)).itemId);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    guessLikeRecyclerview.setAdapter(guessLikeAdapter);
                                } else {
                                    guessLikeAdapter.addData(beans);
                                    guessLikeAdapter.notifyDataSetChanged();
                                }

                                // Ends the current loading indicator. A short page then marks the
                                // end: for example, 7 items is fewer than 10, so no further
                                // load-more is triggered.
                                guessLikeAdapter.loadMoreComplete();
                                if (beans.size() < 10) {
                                    guessLikeAdapter.loadMoreEnd();
                                }
                            } else if (guessLikeAdapter != null) {
                                guessLikeAdapter.loadMoreEnd();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Resetting the loading state after a parse error lets the user trigger
                    // load-more again.
                    if (guessLikeAdapter != null) {
                        guessLikeAdapter.loadMoreComplete();
                    }
                    ToastUtils.show(AC_collection.this, "操作失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(AC_collection.this, "网络请求失败");
            }
        });
    }

    /**
     * Sets the check box flag on every row currently in the adapter and redraws the list; rows
     * loaded later while in edit mode get the same flag in getGoods.
     */
    private void showCheck(boolean tag) {
        List<BN_Goods> listData = adapter.getData();
        for (BN_Goods bnGoods : listData) {
            bnGoods.setShowCheck(tag);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every loaded row at once and redraws the list.
     */
    private void setAllSelect(boolean tag) {
        List<BN_Goods> listData = adapter.getData();
        for (BN_Goods bnGoods : listData) {
            bnGoods.setChecked(tag);
        }
        adapter.notifyDataSetChanged();
    }

    private LinearLayout ll_empty;
    private SwipeRefreshLayout srl_collection;

    @Override
    protected void onResume() {
        super.onResume();

        // Without a current member the login screen is started; the reload below runs in either
        // case.
        if (MyApplication.getCurrentMember() != null) {
            memberName = MyApplication.getCurrentMember().getName();
            memberId = MyApplication.getCurrentMember().getId();
        } else {
            startActivityWithClearFlag(MobileLoginActivity.class);
        }

        // Every return to the foreground reloads from page one, for example after coming back from
        // the detail or invalid-goods screen.
        pageSize = 1;
        getGoods();
    }

    /**
     * Recomputed in onCheck from the check state of every row.
     */
    private boolean isAllSelected;

    /**
     * 获取收藏商品列表
     */
    private void getGoods() {
        // On the first page the old rows are removed before the request, so the list never mixes
        // old and new results.
        if (pageSize == 1 && adapter != null && adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        List<BasicNameValuePair> bps = new ArrayList<BasicNameValuePair>();
        bps.add(new BasicNameValuePair("key", Constant.URL_KEY));
        bps.add(new BasicNameValuePair("name", memberName));
        bps.add(new BasicNameValuePair("pageSize", "" + pageSize));
        bps.add(new BasicNameValuePair("pageNumber", "" + pageNumber));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(bps);
        // As with recommendations, the signature covers the four parameters above and is added
        // after them.
        String sgin = StringUtil.getSignString(bps, "");
        params.addQueryStringParameter("sign", sgin);
        HttpUtils utils = NetUtil.GetDefaultHttpUtils();
        utils.send(HttpRequest.HttpMethod.GET,
                Constant.MyCollectionGoods, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The refresh spinner stops on any successful response, whatever it
                        // contains.
                        if(srl_collection.isRefreshing()){
                            srl_collection.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        BN_CollectionResult obj = null;
                        try {
                            // A parse failure is only logged; obj stays null and the code below
                            // skips everything.
                            obj = gson.fromJson(responseInfo.result, BN_CollectionResult.class);
                        } catch (Exception e) {
                            Log.d("-------", e.toString());
                        }

                        if (obj != null && obj.getReturnCode() == 0) {
                            // getResult is assumed non-null whenever returnCode is 0.
                            listGoods = obj.getResult().getProductList();
                            totalNum = obj.getResult().getTotal();
                            invalidTotal = obj.getResult().getInvalidTotal();

                            if (invalidTotal > 0) {
                                ll_out_products.setVisibility(View.VISIBLE);
                                tv_invalid_num.setText("您共有" + invalidTotal + "件失效商品");
                            } else {
                                ll_out_products.setVisibility(View.GONE);
                            }

                            if (totalNum > 0) {
                                view_title.setRightMsg("编辑");
                                ll_empty.setVisibility(View.GONE);
                            } else {

                                view_title.setRightIcon(0);
                                ll_empty.setVisibility(View.VISIBLE);
                                // With no valid goods but some invalid ones, the invalid-goods row
                                // stays visible and the empty view's content is hidden.
                                if (invalidTotal > 0) {
                                    ll_empty_content.setVisibility(View.GONE);
                                }
                                ll_bottom.setVisibility(View.GONE);
                            }

                            if (listGoods != null && listGoods.size() > 0) {
                                // New rows that arrive while in edit mode get check boxes so they
                                // match the rows already shown.
                                if (show_type == SHOW_COMPLETE) {
                                    for (BN_Goods goods : listGoods) {
                                        goods.setShowCheck(true);
                                    }
                                    view_title.setRightMsg("完成");
                                }

                                // The adapter and its listeners are set up once, on the first
                                // non-empty page; later pages only append.
                                if (adapter == null) {
                                    adapter = new AD_Collection(listGoods);
                                    adapter.setEnableLoadMore(true);
                                    adapter.setCheckListener(new AD_Collection.OnCheckListener() {
                                        @Override
                                        public void onCheck() {
                                            // Stops at the first unchecked row. For example,
                                            // checked, checked, unchecked gives true, true, then
                                            // false and break. An empty list leaves the previous
                                            // value unchanged.
                                            for (BN_Goods bnGoods : adapter.getData()) {
                                                if (!bnGoods.isChecked()) {
                                                    isAllSelected = false;
                                                    break;
                                                }
                                                isAllSelected = true;
                                            }
                                            cb_all_select.setChecked(isAllSelected);
                                        }
                                    });
                                    adapter.setLoadMoreView(new CustomLoadMoreView());
                                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            // The page index is advanced before the refetch; a
                                            // failed request steps it back in onFailure.
                                            pageSize++;
                                            getGoods();
                                        }
                                    }, rcv_collection);
                                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            int id = view.getId();
                                            switch (id) {
                                                case R.id.ll_item:
                                                    List<BN_Goods> data = adapter.getData();
                                                    Intent intent = new Intent(AC_collection.this, AC_GoodsDetailNew.class)
                                                            .putExtra("productId", data.get(position).getProductId());
                                                    startActivity(intent);
                                                    break;
                                                // The delete control on a row removes that single
                                                // product.
                                                case R.id.tv_item_del:
                                                    List<BN_Goods> listData = adapter.getData();
                                                    BN_Goods bnGoods = listData.get(position);
                                                    String productId = bnGoods.getProductId();
                                                    cancalCollection(productId);
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }
                                    });

                                    rcv_collection.setAdapter(adapter);
                                } else {
                                    adapter.addData(listGoods);
                                    adapter.notifyDataSetChanged();
                                }

                                adapter.loadMoreComplete();
                                // For example, 10 items is a full page, so load-more stays open,
                                // while 4 items ends it; the recommendation index is also reset so
                                // a later fetch starts at page 0.
                                if (listGoods.size() < pageNumber) {
                                    adapter.loadMoreEnd();
                                    page = 0;
                                }
                            } else if (pageSize == 1) {
                                if (adapter != null) {
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                }
                                page = 0;
                                getGuessLikeData();
                            } else if (adapter != null) {
                                page = 0;
                                getGuessLikeData();
                                adapter.loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Stepping back keeps the next load-more on the page that failed: a
                        // failure on page 3 sets the index to 2, so the retry asks for 3 again.
                        // The index never goes below 1.
                        if (pageSize > 1) {
                            pageSize--;
                        }
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                        if(srl_collection.isRefreshing()){
                            srl_collection.setRefreshing(false);
                        }
                        ToastUtils.show(AC_collection.this, "网络请求失败");
                    }
                });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_del:
                // Joins the ids of the checked rows with commas, for example "p1,p2", which
                // cancalCollection sends as one productId value.
                StringBuilder builder = new StringBuilder();
                for (BN_Goods good : adapter.getData()) {
                    if (good.isChecked()) {
                        if (builder.length() == 0) {
                            builder.append(good.getProductId());
                        } else {
                            builder.append("," + good.getProductId());
                        }
                    }
                }
                if (builder.length() == 0) {
                    ToastUtils.show(AC_collection.this, "请选择要删除的商品");
                } else {
                    cancalCollection(builder.toString());
                }
                // The select-all box is cleared whether or not anything was sent for removal.
                cb_all_select.setChecked(false);
                break;
            case R.id.ll_out_products:
                startActivity(new Intent(AC_collection.this, AC_InvalidCollection.class));
                break;
            default:
                break;
        }
    }


    /**
     * Removes one id or a comma-joined list of ids. sendSync blocks, so it runs on a new thread,
     * and every UI change is posted back through rcv_collection.post.
     */
    private void cancalCollection(final String productId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BasicNameValuePair> bps = new ArrayList<BasicNameValuePair>();
                bps.add(new BasicNameValuePair("key", Constant.URL_KEY));
                bps.add(new BasicNameValuePair("memberId",
                        memberId));
                bps.add(new BasicNameValuePair("productId",
                        productId));
                RequestParams params = new RequestParams();
                // Parameters go in the POST body, and the signature covers key, memberId and
                // productId.
                params.addBodyParameter(bps);
                String sgin = StringUtil.getSignString(bps, "");
                params.addBodyParameter("sign", sgin);

                HttpUtils utils = NetUtil.GetDefaultHttpUtils();
                try {
                    ResponseStream Res = utils.sendSync(
                            HttpRequest.HttpMethod.POST,
                            Constant.CancelCollection, params);
                    final OAJsonObject josTree = new OAJsonObject(
                            new JSONObject(Res.readString()));
                    int returnCode = josTree.getInt("returnCode");
                    final String result = josTree.getString("result");
                    // The server's result text is toasted whatever the returnCode is.
                    rcv_collection.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(AC_collection.this, result);
                        }
                    });

                    // Only on success is the list reloaded from page one, posted to the UI thread
                    // because getGoods changes pageSize and the views.
                    if (returnCode == 0) {
                        rcv_collection.post(new Runnable() {
                            @Override
                            public void run() {
                                pageSize = 1;
                                getGoods();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network and parse errors are only logged; the user sees no message.
                    Log.d("-------", e.toString());
                }

            }
        }).start();
    }
}
