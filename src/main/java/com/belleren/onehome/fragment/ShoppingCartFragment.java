/*
 * Shows the signed-in member's shopping cart. It loads the cart through AccountAsyncTask, and the
 * reply comes back to handleMessage through mHandler. handleMessage splits the items by their
 * limit code into a purchasable list and an invalid list, setValue passes both to their adapters,
 * checkIsEmpty picks which sections are visible, and a recommendation list is then fetched over
 * HTTP. The cart adapter reports totals and the select-all state back through updateView. The text
 * on buy_btn is the only record of whether the screen is in checkout mode or delete (edit) mode.
 * selectedDatas carries the selection across reloads, matched by item id.
 */
package com.belleren.onehome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.ChoudanActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.OrderConfirmActivity;
import com.belleren.onehome.adapter.shopping.GuessLikeAdapter;
import com.belleren.onehome.adapter.shopping.InvalidGoodsAdapter;
import com.belleren.onehome.adapter.shopping.ShoppingCartAdapter;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.SwipeRefreshView;
import com.belleren.onehome.widget.divideritemdecoration.DividerItemDecoration;
import com.belleren.onehome.widget.divideritemdecoration.ListDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * One object serves as click listener, Handler callback and cart-adapter listener, so all three
 * kinds of event arrive in this class and share its fields.
 */
public class ShoppingCartFragment extends BaseAnalysisFragment implements View.OnClickListener,
        Handler.Callback, ShoppingCartAdapter.UpdateViewListener {

    /**
     * Assigned in onAttach by casting the host. A host that is not a BaseActivity makes that cast
     * throw ClassCastException.
     */
    private BaseActivity mActivity;
    private static final String TAG = ShoppingCartFragment.class.getSimpleName();
    private LinearLayout bottom_price_layout, part_bottom_layout;
    private ImageView mBack, all_select_img;
    private Button buy_btn;
    private LinearLayout all_select_layout;
    private TextView all_praise_txt;
    private TextView modif_txt;
    private LinearLayout foucu_ll, emptyLayout;
    private RecyclerView dataList;
    private TextView goShopping;
    /**
     * Stays null when no member is logged in at onCreateView. onHiddenChanged replaces it when a
     * different member is found.
     */
    private String memberId;
    /**
     * Built in onCreateView with this class as its callback. Because it is created on the UI
     * thread, task results reach handleMessage on that thread.
     */
    private Handler mHandler;
    /**
     * MODIF_CHANGE_ACTION is broadcast after a successful collect or delete. modifReceiver reloads
     * the cart when it gets that action.
     */
    public static final String SELECT_CHANGE_ACTION = "com.belleren.onehome.cart_select";
    public static final String MODIF_CHANGE_ACTION = "com.belleren.onehome.cart_change";
    private ShoppingCartAdapter goodsListAdapter;
    /**
     * Items remembered as selected. setValue marks every loaded item whose id matches one of
     * these.
     */
    private ArrayList<ProductVO> selectedDatas = new ArrayList<>();
    private RelativeLayout choudan_ll;
    /**
     * Items returned by ChoudanActivity. onResume adds them to selectedDatas so they come back
     * selected after the reload.
     */
    private ArrayList<ProductVO> chouDanList;
    private TextView pieceTogether;
    private static final int INTENT_REQUEST_CONDE_CHOUDAN = 101;
    /**
     * Copy of the adapter's all-selected flag from the last updateView call. The select-all click
     * inverts it.
     */
    private boolean isAllSelect;
    /**
     * 失效的商品列表
     */
    private RecyclerView invalidationGoods;
    /**
     * 为你推荐列表
     */
    private RecyclerView guessLikeRecyclerview;

    /**
     * 清空失效商品
     */
    private TextView clearNonPurchase;
    /**
     * 失效商品列表的Adapter
     */
    private InvalidGoodsAdapter invalidListAdapter;
    /**
     * 为你推荐列表的Adapter
     */
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * 失效提示
     */
    private RelativeLayout hintNonPurchase;
    /**
     * 底部线条。
     */
    private TextView mbottomLine;

    /**
     * Its refresh and load-more spinners are both cleared when a cart reply arrives.
     */
    private SwipeRefreshView swipeRefreshView;

    /**
     * 商品列表，失效列表，为你推荐的 LinearLayout
     */
    private LinearLayout goodsListsLayout;
    /**
     * Copied from each successful cart reply. A value of "1" keeps the add-on banner hidden in
     * updateView.
     */
    private String isFarway;
    /**
     * Latest total from updateView. It is sent to ChoudanActivity as "allPrice".
     */
    private double mAllPrice;

    /**
     * 购物车变化时重新加载购物车
     */
    private BroadcastReceiver modifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MODIF_CHANGE_ACTION.equals(intent.getAction())) {
                // The reply arrives in handleMessage under thread_tag_cart.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler, R.id.thread_tag_cart).execute();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.thread_tag_cart:
                // Both spinners stop before the result code is checked, so a failed load also ends
                // the refresh animation.
                if (swipeRefreshView != null) {
                    swipeRefreshView.setRefreshing(false);
                    swipeRefreshView.setLoading(false);
                }
                // Unchecked cast. msg.obj must be the ApiResultVO that the cart task posts for
                // this tag.
                ApiResultVO apiResultVO2 = (ApiResultVO<ArrayList<ProductVO>>) msg.obj;
                int rtcode2 = apiResultVO2.getCode();
                if (rtcode2 == 0) {
                    isFarway = apiResultVO2.isFarway;
                    ArrayList<ProductVO> resultData = (ArrayList<ProductVO>) apiResultVO2.getResultData();
                    //正常商品列表
                    ArrayList<ProductVO> goodsDatas = new ArrayList<>();
                    //失效商品列表
                    ArrayList<ProductVO> invalidDatas = new ArrayList<>();
                    // Sorts items by limit code. For example, codes "0","1","3","5" put the first
                    // and third items in goodsDatas and the second in invalidDatas. The "5" item
                    // matches neither branch and is dropped.
                    int size = resultData.size();
                    for (int i = 0; i < size; i++) {
                        ProductVO productVO = resultData.get(i);
                        if ("0".equals(productVO.getLimit()) || "3".equals(productVO.getLimit())) {
                            goodsDatas.add(productVO);
                        } else if ("1".equals(productVO.getLimit()) || "2".equals(productVO.getLimit())) {
                            invalidDatas.add(productVO);
                        }
                    }
                    // Both lists go to setValue, which also re-marks the previous selection.
                    setValue(goodsDatas,invalidDatas);

                } else {
                    ToastUtils.show(mActivity, "获取数据失败");
                }
                break;
            case R.id.thread_tag_add_collection:
                ApiResultVO<ProductVO> apiResultVO = (ApiResultVO<ProductVO>) msg.obj;
                if (apiResultVO.getCode() == 0) {
                    ToastUtils.show(mActivity, "收藏成功");
                    // After a successful collect, reloads the cart and broadcasts
                    // MODIF_CHANGE_ACTION so any registered receiver reloads too.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler, R.id.thread_tag_cart).execute();
                    Intent intent = new Intent(MODIF_CHANGE_ACTION);
                    mActivity.sendBroadcast(intent);
                } else {
                    ToastUtils.show(mActivity, "收藏失败");
                }
                break;
            case R.id.thread_tag_deleteshoppingbyquery:
                ApiResultVO<String> apiResultVO1 = (ApiResultVO<String>) msg.obj;
                if (apiResultVO1.getCode() == 0) {
                    ToastUtils.show(mActivity, "删除成功", Toast.LENGTH_SHORT);
                    // A successful delete follows the same pattern: reload the cart, then
                    // broadcast the change.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler, R.id.thread_tag_cart).execute();
                    Intent intent = new Intent(MODIF_CHANGE_ACTION);
                    mActivity.sendBroadcast(intent);
                } else {
                    ToastUtils.show(mActivity, "删除失败");
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * showBack 1 makes initView show the back arrow. Any other value hides it.
     */
    public static ShoppingCartFragment newInstance(int showBack) {
        Bundle args = new Bundle();
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        args.putInt("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // Must exist before initView and before any task is started, because every task posts its
        // reply to it.
        mHandler = new Handler(this);
        // With nobody logged in, this opens the login screen and leaves memberId unset. The host
        // is finished only when it is not MainActivity.
        if (MyApplication.getCurrentMember() == null) {
            Intent intent = new Intent(mActivity, MobileLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            if (!(mActivity instanceof MainActivity)) {
                mActivity.finish();
            }
        } else {
            // Cached id used for loading and deleting. Collect reads the current member again
            // instead.
            memberId = MyApplication.getCurrentMember().getId();
        }
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the adapter's current selection before reloading, so checks the user made survive
        // the refresh.
        if (goodsListAdapter != null) {
            selectedDatas = goodsListAdapter.getSelectedProduct();
        }
        if (chouDanList != null) {
            // Add-on items are appended to the selection, so the matching in setValue marks them
            // once they appear in the reloaded cart.
            if (chouDanList.size() > 0) {
                if (selectedDatas == null) {
                    selectedDatas = new ArrayList<>();
                }
                selectedDatas.addAll(chouDanList);
            }
        }
        getListData();
    }

    private void getListData() {
        // With no network the load is skipped, and the lists keep whatever they last showed.
        if (!Utils.isNetWorkConnected(mActivity)) {
            ToastUtils.show(mActivity, "网络请求失败");
            return;
        }
        AccountAsyncTask accountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler, R.id.thread_tag_cart);
        // Unlike the broadcast and post-action reloads, this load shows a loading dialog on the
        // host.
        accountAsyncTask.setIsShowLoading(mActivity, true);
        accountAsyncTask.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "hidden:" + hidden);
        // Reloads only when a member is logged in whose id differs from the cached one. The local
        // memberId shadows the field until it is copied in.
        if (!hidden && MyApplication.getCurrentMember() != null) {
            String memberId = MyApplication.getCurrentMember().getId();
            if (!memberId.equals(this.memberId)) {
                this.memberId = memberId;
                // The previous member's selection is cleared so none of it is re-marked in the new
                // member's cart.
                if (selectedDatas != null) {
                    selectedDatas.clear();
                }
                getListData();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        mBack = ((ImageView) view.findViewById(R.id.iv_back));
        // With no arguments, the back arrow keeps the visibility set in the layout.
        if (getArguments() != null) {
            if (getArguments().getInt("showBack", 0) == 1) {
                mBack.setVisibility(View.VISIBLE);
            } else {
                mBack.setVisibility(View.GONE);
            }
        }
        //刷新View
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView);
        //设置刷新颜色的进度
        swipeRefreshView.setColorSchemeResources(R.color.colorPrimary, R.color.orange, R.color.red, R.color.black);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //无数据时显示页面
        emptyLayout = ((LinearLayout) view.findViewById(R.id.ll_empty));
        goShopping = ((TextView) view.findViewById(R.id.tv_go_shopping));
        //可购商品列表
        dataList = ((RecyclerView) view.findViewById(R.id.my_list));
        //失效的商品列表
        invalidationGoods = view.findViewById(R.id.invalidation_goods);
        //为你推荐的列表。
        guessLikeRecyclerview = view.findViewById(R.id.guess_like_recyclerview);
        //清空失效商品
        clearNonPurchase = view.findViewById(R.id.tv_clear_non_purchase);
        buy_btn = ((Button) view.findViewById(R.id.buy_btn));
        all_praise_txt = ((TextView) view.findViewById(R.id.all_praise_txt));
        modif_txt = ((TextView) view.findViewById(R.id.modif_txt));
        foucu_ll = ((LinearLayout) view.findViewById(R.id.foucu_ll));
        all_select_layout = ((LinearLayout) view.findViewById(R.id.all_select_layout));
        bottom_price_layout = ((LinearLayout) view.findViewById(R.id.bottom_price_layout));
        all_select_img = ((ImageView) view.findViewById(R.id.all_select_img));
        //凑单View
        choudan_ll = ((RelativeLayout) view.findViewById(R.id.rl_shop_choudan));
        //凑单
        pieceTogether = ((TextView) view.findViewById(R.id.tv_piece_together));
        //可购列表底部
        part_bottom_layout = view.findViewById(R.id.part_bottom_layout);
        //失效提示
        hintNonPurchase = view.findViewById(R.id.rl_hint_non_purchase);
        //为你推荐底部线条。
        mbottomLine = view.findViewById(R.id.loadMoreTextView);
        View closeIv = view.findViewById(R.id.iv_piece_together_close);

        // Every clickable view goes to onClick, which dispatches on the view id.
        closeIv.setOnClickListener(this);
        mBack.setOnClickListener(this);
        pieceTogether.setOnClickListener(this);
        buy_btn.setOnClickListener(this);
        modif_txt.setOnClickListener(this);
        all_select_layout.setOnClickListener(this);
        foucu_ll.setOnClickListener(this);
        clearNonPurchase.setOnClickListener(this);
        goShopping.setOnClickListener(this);

        // Nested scrolling is turned off on the three lists, so scrolling is left to the enclosing
        // scrolling parent.
        dataList.setNestedScrollingEnabled(false);
        dataList.setLayoutManager(new LinearLayoutManager(mActivity));
        dataList.addItemDecoration(new ListDividerItemDecoration(mActivity));

        invalidationGoods.setLayoutManager(new LinearLayoutManager(mActivity));
        invalidationGoods.setNestedScrollingEnabled(false);
        invalidationGoods.addItemDecoration(new ListDividerItemDecoration(mActivity));

        // Recommendations are laid out two per row.
        guessLikeRecyclerview.setLayoutManager(new GridLayoutManager(mActivity,2));
        guessLikeRecyclerview.addItemDecoration(new DividerItemDecoration(mActivity));
        guessLikeRecyclerview.setNestedScrollingEnabled(false);
        guessLikeRecyclerview.setFocusableInTouchMode(false);

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull-to-refresh while a load-more is in progress.
                if (swipeRefreshView.isLoading()){
                    return;
                }
                // Only reloads while attached, because getListData and the adapter calls need
                // mActivity.
                if (isAdded()){
                    if (goodsListAdapter != null) {
                        selectedDatas = goodsListAdapter.getSelectedProduct();
                    }
                    getListData();
                }
            }
        });

    }

    /**
     * productVOs holds the purchasable items and productVOS the invalid ones. A null purchasable
     * list is replaced by an empty one so the adapter and the selection loop can iterate it.
     */
    private void setValue(ArrayList<ProductVO> productVOs, ArrayList<ProductVO> productVOS) {

        if (productVOs == null){
            productVOs = new ArrayList<>();
        }

        // For each remembered item, the first loaded item with the same id is marked selected. For
        // example, selected ids {a, c} over a loaded list a, b, c marks a and c.
        if (selectedDatas != null) {
            for (ProductVO productVO : selectedDatas) {
                for (ProductVO datum : productVOs) {
                    if (productVO.getId().equals(datum.getId())) {
                        datum.setSelected(true);
                        break;
                    }
                }
            }
        }

        //商品列表
        if (goodsListAdapter == null) {
            goodsListAdapter = new ShoppingCartAdapter(mActivity, productVOs);
            goodsListAdapter.setUpdateViewListener(this);
            dataList.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.addData(productVOs);
            goodsListAdapter.notifyDataSetChanged();
        }

        //失效商品列表。
        if (invalidListAdapter == null) {
            invalidListAdapter = new InvalidGoodsAdapter(mActivity, productVOS);
            invalidationGoods.setAdapter(invalidListAdapter);
        } else {
            invalidListAdapter.addData(productVOS);
            invalidListAdapter.notifyDataSetChanged();
        }
        // Runs after both adapters exist, which checkIsEmpty relies on once it gets past its first
        // empty check.
        checkIsEmpty();
        //为您推荐列表
        getGuessLikeData();

        // goodsListAdapter cannot be null here, because the branch above creates it if it was
        // missing.
        goodsListAdapter.updateView();
    }

    /**
     * Requests the first page of up to 30 recommendations. The result fills guessLikeAdapter and
     * decides whether the end-of-list line shows.
     */
    private void getGuessLikeData() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nvps.add(new BasicNameValuePair("pageNumber", "0"));
        nvps.add(new BasicNameValuePair("pageSize", "30"));
        // The sign is computed from key, pageNumber and pageSize before it is added, so it does
        // not sign itself.
        String sign = StringUtil.getSignString(nvps, "");
        nvps.add(new BasicNameValuePair("sign", sign));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nvps);

        String url = Constant.url + "loadRecommendLike";
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    if (jsonObject == null) {
                        return;
                    }
                    String retCode = jsonObject.optString("returnCode");
                    // Only a returnCode of "0" counts as success. The "result" array is then
                    // parsed with Gson into AdevrtDetails items.
                    if ("0".equals(retCode)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ResponseResult.AdevrtDetails>>() {
                        }.getType();
                        ArrayList<ResponseResult.AdevrtDetails> result = gson.fromJson(jsonArray.toString(), type);
                        if (result == null) {
                            return;
                        }
                        int size = result.size();
                        if (size < 0) {
                            return;
                        }

                        if (guessLikeAdapter == null) {
                            guessLikeAdapter = new GuessLikeAdapter(mActivity, result);
                            guessLikeRecyclerview.setAdapter(guessLikeAdapter);
                        } else {
                            guessLikeAdapter.addData(result);
                            guessLikeAdapter.notifyDataSetChanged();
                        }

                        // A page shorter than the requested 30 means there is nothing more, so the
                        // bottom line shows. For example, 12 items shows it and exactly 30 hides
                        // it.
                        if (size < 30) {
                            //为你推荐底部线条。
                            mbottomLine.setVisibility(View.VISIBLE);
                        } else {
                            mbottomLine.setVisibility(View.GONE);
                        }
                    } else {
                        // On a non-zero returnCode, the "result" field is shown as the message
                        // text.
                        ToastUtils.show(mActivity, jsonObject.optString("result"));
                    }
                } catch (Exception e) {
                    // Any parse failure ends here, including a success reply with no "result"
                    // array (jsonArray.toString() then throws).
                    ToastUtils.show(mActivity, "操作失败，请重试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(mActivity, "网络请求失败");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView. Several cases return early when
        // goodsListAdapter is still null, meaning no cart has loaded yet.
        switch (v.getId()) {
            case R.id.iv_piece_together_close:
                choudan_ll.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.all_select_layout://全选
                if (goodsListAdapter == null) {
                    return;
                }
                // Inverts the all-selected flag from the last updateView call and applies it to
                // every item.
                goodsListAdapter.setSelectedAll(!isAllSelect);
                goodsListAdapter.notifyDataSetChanged();
                break;
            case R.id.modif_txt://编辑
                if (goodsListAdapter == null) {
                    return;
                }
                // Each switch between modes deselects everything first. Whether the label reads
                // "删除" decides which way the switch goes.
                goodsListAdapter.setSelectedAll(false);
                goodsListAdapter.notifyDataSetChanged();
                if (buy_btn.getText().toString().equals("删除")) {
                    modif_txt.setText("编辑");
                    bottom_price_layout.setVisibility(View.VISIBLE);
                    buy_btn.setText("去结算 ( 0 )");
                    foucu_ll.setVisibility(View.GONE);
                    // Leaving edit mode restores the price bar and the collect area is hidden
                    // again.
                    all_select_layout.setEnabled(true);
                } else {
                    modif_txt.setText("完成");
                    bottom_price_layout.setVisibility(View.GONE);
                    buy_btn.setText("删除");
                    foucu_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.buy_btn://删除或去结算
                if (goodsListAdapter == null) {
                    return;
                }
                // The same selection serves either delete or checkout, depending on the button
                // label.
                ArrayList<ProductVO> selectedProduct = goodsListAdapter.getSelectedProduct();
                if (selectedProduct == null) {
                    return;
                }
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity, "请检查网络是否可用");
                    return;
                }

                if (buy_btn.getText().toString().equals("删除")) {//删除选中的

                    // Joins the cart ids with commas and no spaces. For example, ids 7, 9 and 12
                    // give "7,9,12". An empty selection gives "", which delateProducts rejects.
                    StringBuilder ids = new StringBuilder();
                    int size = selectedProduct.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            ids.append(selectedProduct.get(i).getId());
                        } else {
                            ids.append("," + selectedProduct.get(i).getId());
                        }
                    }
                    delateProducts(ids.toString().trim());
                } else {//去结算
                    // The analytics checkout event is recorded only when BaseActivity.parameter is
                    // set, and before the empty-selection check.
                    if (BaseActivity.parameter != null) {
                        PassParameter.appCheckoutcart();
                    }
                    if (selectedProduct.size() == 0) {
                        ToastUtils.show(mActivity, "请选择要结算的项", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Checkout needs every selected item to have limit "0". An item with "3" is
                    // shown in the purchasable list but blocks checkout with this message.
                    boolean isValid = true;
                    int size = selectedProduct.size();
                    for (int i = 0; i < size; i++) {
                        if (!"0".equals(selectedProduct.get(i).getLimit())) {
                            isValid = false;
                            break;
                        }
                    }
                    if (!isValid) {
                        ToastUtils.show(mActivity, "购买的商品超出可购买数量");
                        return;
                    }
                    Intent intent = new Intent(mActivity, OrderConfirmActivity.class);
                    intent.putExtra("buynow", "0");
                    intent.putExtra("goods", selectedProduct);
                    // Request code 1024 is handled in onActivityResult, which on RESULT_OK opens
                    // the order list.
                    startActivityForResult(intent, 1024);
                }
                break;
            case R.id.foucu_ll://收藏
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity, "请检查网络是否可用");
                    return;
                }
                // Collect is checked against the live member rather than memberId, and uses that
                // member's id for the request.
                if (MyApplication.getCurrentMember() == null) {
                    ToastUtils.show(mActivity, "请先登录！");
                    return;
                }

                if (goodsListAdapter == null) {
                    return;
                }
                ArrayList<ProductVO> selectedProduct2 = goodsListAdapter.getSelectedProduct();
                if (selectedProduct2 == null) {
                    return;
                }

                // Builds two parallel comma-separated lists: cart ids in ids and product ids in
                // productId, in the same order.
                StringBuilder ids = new StringBuilder();
                StringBuilder productId = new StringBuilder();
                int size = selectedProduct2.size();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        ids.append(selectedProduct2.get(i).id);
                        productId.append(selectedProduct2.get(i).productId);
                    } else {
                        ids.append("," + selectedProduct2.get(i).id);
                        productId.append("," + selectedProduct2.get(i).productId);
                    }
                }
                String productIds = ids.toString().trim();
                String productIdss = productId.toString().trim();
                // An empty selection leaves productIdss empty and stops here. The reply arrives as
                // thread_tag_add_collection.
                if (StringUtil.isEmpty(productIdss)) {
                    ToastUtils.show(mActivity, "请选择要收藏的项");
                    return;
                }
                ProductAsyncTask asyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), productIds, productIdss, mHandler, R.id.thread_tag_add_collection);
                asyncTask.setIsShowLoading(mActivity, true);
                asyncTask.execute();
                break;
            case R.id.tv_go_shopping:
                // Opens MainActivity on its first tab.
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("fragment_index", 0);
                startActivity(intent);
                break;
            case R.id.tv_clear_non_purchase:
                //清空失效图示
                if (invalidListAdapter != null) {
                    List<ProductVO> adapterList = null;
                    adapterList = invalidListAdapter.getList();
                    if (adapterList != null) {
                        StringBuilder buffer = new StringBuilder();
                        int count = adapterList.size();
                        for (int i = 0; i < count; i++) {
                            if (i == 0) {
                                buffer.append(adapterList.get(i).getId());
                            } else {
                                buffer.append("," + adapterList.get(i).getId());
                            }
                        }

                        StringBuilder ids2 = buffer;
                        String productIds2 = ids2.toString().trim();
                        delateProducts(productIds2);
                    }
                }
                break;
            case R.id.tv_piece_together:
                Intent intent4 = new Intent();
                // The add-on screen gets the current total, and its picks return as
                // INTENT_REQUEST_CONDE_CHOUDAN.
                intent4.putExtra("allPrice",mAllPrice);
                intent4.setClass(mActivity, ChoudanActivity.class);
                startActivityForResult(intent4, INTENT_REQUEST_CONDE_CHOUDAN);
                break;
            default:
                break;
        }

    }

    /**
     * Rejects an empty id list with a prompt. Otherwise it starts the delete task, whose reply is
     * handled under thread_tag_deleteshoppingbyquery.
     */
    private void delateProducts(String productIds2) {
        if (StringUtil.isEmpty(productIds2)) {
            ToastUtils.show(mActivity, "请选择要删除的项", Toast.LENGTH_SHORT);
            return;
        }
        // Ids come before memberId here, the opposite of the cart-load constructor call.
        AccountAsyncTask accountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productIds2, memberId, mHandler, R.id.thread_tag_deleteshoppingbyquery);
        accountAsyncTask.setIsShowLoading(mActivity, true);
        accountAsyncTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful checkout, the host is finished unless it is MainActivity, and the
        // order list opens with clear-top flags.
        if (requestCode == 1024 && resultCode == MainActivity.RESULT_OK) {
            if (!(mActivity instanceof MainActivity)) {
                mActivity.finish();
            }
            startActivity(new Intent(mActivity, AC_MyOrderList.class).putExtra("type", 0).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (requestCode == INTENT_REQUEST_CONDE_CHOUDAN) {
            if (chouDanList != null) {
                chouDanList.clear();
            }
            if (data != null) {
                chouDanList = (ArrayList<ProductVO>) data.getExtras().getSerializable("addList");
            }
        }
    }

    /**
     * When both lists are empty, only the empty layout shows. Otherwise each section shows
     * according to its own item count.
     */
    private void checkIsEmpty() {
        if (goodsListAdapter == null || goodsListAdapter.getItemCount() == 0) {
            if (invalidListAdapter == null || invalidListAdapter.getItemCount() == 0) {
                //商品列表View，显示空标识
                emptyLayout.setVisibility(View.VISIBLE);
                dataList.setVisibility(View.GONE);
                modif_txt.setVisibility(View.GONE);
                part_bottom_layout.setVisibility(View.GONE);
                hintNonPurchase.setVisibility(View.GONE);
                invalidationGoods.setVisibility(View.GONE);
                return;
            }
        }
        emptyLayout.setVisibility(View.GONE);
        //可购商品列表
        if (goodsListAdapter.getItemCount() > 0) {
            dataList.setVisibility(View.VISIBLE);
            modif_txt.setVisibility(View.VISIBLE);
            part_bottom_layout.setVisibility(View.VISIBLE);
        } else {
            dataList.setVisibility(View.GONE);
            modif_txt.setVisibility(View.GONE);
            part_bottom_layout.setVisibility(View.GONE);
        }
        if (invalidListAdapter.getItemCount() > 0) {
            hintNonPurchase.setVisibility(View.VISIBLE);
            invalidationGoods.setVisibility(View.VISIBLE);
        } else {
            hintNonPurchase.setVisibility(View.GONE);
            invalidationGoods.setVisibility(View.GONE);
        }
    }



    @Override
    public void updateView(double total, int selectCount, int popupWindowCount, boolean allSelect) {
        mAllPrice = total;
        isAllSelect = allSelect;
        if (allSelect) {
            all_select_img.setImageResource(R.drawable.select_yes);
        } else {
            all_select_img.setImageResource(R.drawable.select_no);
        }
        all_praise_txt.setText("¥ " + StringUtil.roundOff(total));
        // In delete mode the button must keep its label, because that label is the mode flag.
        if (!buy_btn.getText().toString().equals("删除")) {
            buy_btn.setText("结算 ( " + selectCount + " )");
        }
        // The add-on banner shows only while the price bar is visible, the total is above 0 and
        // below 69, and isFarway is not "1". For example, a total of 50 with isFarway "0" shows
        // it, while 0 or 69 hides it.
        if (bottom_price_layout.getVisibility() == View.VISIBLE) {
            if(total>0&&total<69){
                MyApplication.getCurrentMember();
                if ("1".equals(isFarway)) {
                    choudan_ll.setVisibility(View.GONE);
                } else {
                    choudan_ll.setVisibility(View.VISIBLE);
                }
            }else {
                choudan_ll.setVisibility(View.GONE);
            }

        } else {
            choudan_ll.setVisibility(View.GONE);
        }
    }

}
