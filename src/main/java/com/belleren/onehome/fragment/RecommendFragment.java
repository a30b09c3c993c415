/*
 * Builds the recommendation tab of the host activity. It calls the "loadMainRecommend" endpoint
 * once the fragment is prepared and visible, when the user pulls to refresh, when connectivity
 * returns, and when the retry view is tapped. Each entry in the response is matched by its agiCode
 * and fills one section: banner, three promotion images, horizontal lists, brand image or the
 * selected-goods grid. Each section can also be hidden through its isShow flag. The grid then
 * pages through "loadRecommendLike" as the scroll view reaches its bottom, appending to
 * selectedList. mCurrentPage and the footer's visibility are the shared state between the full
 * reload and the paged appends. The inner adapters all read the fragment's shared lists by
 * position and turn clicks into intents.
 */
package com.belleren.onehome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taobao.library.VerticalBannerView;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.adapter.WinnerAdapter;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.BottomNestedScrollView;
import com.belleren.onehome.widget.NestedGridView;
import com.belleren.onehome.widget.SwipeRefreshView;
import com.xiaosu.VerticalRollingTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Relies on the usual fragment order. onAttach stores mActivity before onCreateView uses it to
 * register the receiver and build layout managers, and onActivityCreated marks the fragment
 * prepared and then tries the first load.
 */
public class RecommendFragment extends BaseAnalysisFragment {

    private static final String TAG = "RecommendFragment";
    /**
     * Set in onAttach by casting the attaching context. Every intent, toast, inflater and
     * activity-level view lookup in this class goes through it.
     */
    private MainActivity mActivity;
    /**
     * Inflated only the first time onCreateView runs. Later calls reuse the same view tree, and
     * initView and initEvent then look up and wire the same widgets again.
     */
    private View rootView;
    /**
     * Becomes true in onActivityCreated. Together with the base class's visibility flag, it gates
     * the lazy first load so the network call never runs before the views exist.
     */
    private boolean isPrepared;
    //推荐界面布局控件
    private LinearLayout winnerLinearLayout;
    private ImageView winImageView;
    private VerticalBannerView verticalBannerView;
    private VerticalRollingTextView verticalRollingView;
    private SwipeRefreshView swipeRefreshView;
    private BottomNestedScrollView bottomNestedScrollView;
    private LinearLayout bannerLayout;
    private ConvenientBanner convenientBanner;

    private LinearLayout promotionLayout;//促销布局
    private ImageView promotionImageView1;
    private ImageView promotionImageView2;
    private ImageView promotionImageView3;

    private LinearLayout mainLayout;//主打布局
    private RecyclerView mainRecyclerView;
    private MainAdapter mainAdapter;

    private LinearLayout recommendLayout;//推荐布局
    private TextView recommendTextView;
    private TextView recommendSubTextView;
    private ImageView recommendImageView;
    private RecyclerView recommendRecyclerView;
    private RecommendAdapter recommendAdapter;

    private LinearLayout recommendBrandLayout;//推荐品牌布局
    private ImageView recommendBrandImageView;
    private RecyclerView recommendBrandRecyclerView;
    private RecommendBrandAdapter recommendBrandAdapter;

    private LinearLayout selectedLayout;
    private TextView selGoodsTitleTextView;
    private TextView selGoodsSubTitleTextView;
    private NestedGridView selectedGridView;
    private SelectedAdapter selectedAdapter;
    private TextView loadMoreTextView;

    /**
     * Each list is the backing data of one adapter and is read by position. updateRecommendData
     * clears and refills mainList, recommendList and recommendBrandList on every load.
     * selectedList is also appended to by each load-more page.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private List<Map<String, Object>> recommendList = new ArrayList<>();
    private List<Map<String, Object>> recommendBrandList = new ArrayList<>();
    private List<Map<String, Object>> selectedList = new ArrayList<>();

    /**
     * Both hold the latest values the connectivity receiver read. They are only used inside
     * onReceive.
     */
    private NetworkInfo netInfo;
    private ConnectivityManager mConnectivityManager;
    /**
     * Registered against the connectivity action in onCreateView and unregistered in onDestroy.
     * When a network becomes available it hides the activity's retry view and reloads the page.
     */
    private BroadcastReceiver connectBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only names this action, but the check keeps any other broadcast from
            // triggering a reload.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // A null active network means nothing is connected. Both a null result and an
                // unavailable network fall through to the toast.
                if (netInfo != null && netInfo.isAvailable()) {
                    mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                    // The broadcast can arrive after the fragment has been detached. The check
                    // stops a request whose callbacks would touch a fragment without a host.
                    if (isAdded()) {
                        updateRecommendData();
                    }
                } else {
                    ToastUtils.show(context,"网络已断开");
                }
            }
        }
    };

    /**
     * Packs the type and agiCode into the fragment's argument bundle so they survive recreation by
     * the framework. The arguments are stored here, and nothing in this class reads them back.
     */
    public static RecommendFragment getInstance(int type, String agiCode) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("agiCode", agiCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onActivityCreated and from the base class's visibility handling. It loads only
     * when both flags hold. If the views exist but the tab is not yet shown, the load waits until
     * the base class reports it visible and calls this again.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            updateRecommendData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-inflating would discard the views the adapters and listeners are bound to. The cached
        // tree is returned instead when the fragment view is recreated.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_oneagain_recommend_new, container, false);
        }
        // Registration happens with the activity context, so the matching unregister in onDestroy
        // must use the same mActivity. The receiver delivers on the main thread, where it can
        // touch views.
        mActivity.registerReceiver(connectBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        initView();
        initEvent();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Unregistering a receiver that is not
        // registered makes the platform throw, so the two must stay balanced.
        mActivity.unregisterReceiver(connectBroadcastReceiver);
    }

    /**
     * Caches every widget the loaders and listeners touch. The three lists are set to horizontal
     * scrolling here. The selected grid gets its adapter later, in the response handlers.
     */
    private void initView() {
        winnerLinearLayout = (LinearLayout) rootView.findViewById(R.id.winnerLinearLayout);
        winImageView = (ImageView) rootView.findViewById(R.id.winImageView);
        verticalBannerView = (VerticalBannerView) rootView.findViewById(R.id.verticalBannerView);
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        // Sets only the spinner background. Refresh and loading states are driven by the network
        // callbacks.
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);

        bottomNestedScrollView = (BottomNestedScrollView) rootView.findViewById(R.id.bottomNestedScrollView);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.bannerLayout);
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);

        promotionLayout = (LinearLayout) rootView.findViewById(R.id.promotionLayout);
        promotionImageView1 = (ImageView) rootView.findViewById(R.id.promotionImageView1);
        promotionImageView2 = (ImageView) rootView.findViewById(R.id.promotionImageView2);
        promotionImageView3 = (ImageView) rootView.findViewById(R.id.promotionImageView3);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        // Each RecyclerView needs its own layout manager instance, because one manager cannot be
        // attached to two views. That is why three separate managers are built.
        LinearLayoutManager mainLayoutManager = new LinearLayoutManager(mActivity);
        mainLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainRecyclerView = (RecyclerView) rootView.findViewById(R.id.mainRecyclerView);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mainRecyclerView.setLayoutManager(mainLayoutManager);

        recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommendLayout);
        recommendTextView = (TextView) rootView.findViewById(R.id.recommendTextView);
        recommendSubTextView = (TextView) rootView.findViewById(R.id.recommendSubTextView);
        recommendImageView = (ImageView) rootView.findViewById(R.id.recommendImageView);
        LinearLayoutManager rmLayoutManager = new LinearLayoutManager(mActivity);
        rmLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerView = (RecyclerView) rootView.findViewById(R.id.recommendRecyclerView);
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setLayoutManager(rmLayoutManager);

        recommendBrandLayout = (LinearLayout) rootView.findViewById(R.id.recommendBrandLayout);
        recommendBrandImageView = (ImageView) rootView.findViewById(R.id.recommendBrandImageView);
        LinearLayoutManager rbLayoutManager = new LinearLayoutManager(mActivity);
        rbLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendBrandRecyclerView = (RecyclerView) rootView.findViewById(R.id.recommendBrandRecyclerView);
        recommendBrandRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendBrandRecyclerView.setLayoutManager(rbLayoutManager);

        selectedLayout = (LinearLayout) rootView.findViewById(R.id.selectedLayout);
        selGoodsTitleTextView = (TextView) rootView.findViewById(R.id.selGoodsTitleTextView);
        selGoodsSubTitleTextView = (TextView) rootView.findViewById(R.id.selGoodsSubTitleTextView);
        selectedGridView = (NestedGridView) rootView.findViewById(R.id.selectedGridView);
        loadMoreTextView = (TextView) rootView.findViewById(R.id.loadMoreTextView);
    }

    /**
     * Wires pull-to-refresh, scroll-to-bottom paging and the click targets of the static images.
     * The click handlers read their destinations from view tags that the response handler in
     * updateRecommendData sets later.
     */
    private void initEvent() {
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load-more request is already in progress through the refresh view, so a full
                // reload is not started on top of it.
                if (swipeRefreshView.isLoading()) {
                    return;
                }
                // A refresh restarts paging. With the counter back at 0, the next bottom scroll
                // asks for page 1.
                mCurrentPage = 0;
                if (isAdded()) {
                    // Showing the footer re-enables paging, which the scroll listener keys on,
                    // before the new data arrives.
                    loadMoreTextView.setVisibility(View.VISIBLE);
                    updateRecommendData();
                }
            }
        });


        bottomNestedScrollView.setOnScrollToBottomLintener(new BottomNestedScrollView.OnScrollToBottomListener() {

            // Belongs to this listener instance alone. It keeps repeated bottom events from
            // sending a second page request while one is pending, and both callbacks clear it.
            private boolean mLoading;

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    // The footer's visibility doubles as the "more pages exist" flag. It is hidden
                    // once a short page arrives and shown again when the grid reloads.
                    if (loadMoreTextView.getVisibility() == View.GONE) {
                        return;
                    }
                    if (swipeRefreshView.isRefreshing()) {
                        return;
                    }
                    if (mLoading) {
                        return;
                    }
                    // The flag and the counter move before the request is sent. Example: the
                    // counter goes from 0 to 1, the request asks for pageNumber=1 and pageSize=10,
                    // and the failure paths step it back to 0 so the next scroll asks for page 1
                    // again.
                    mLoading = true;
                    mCurrentPage++;
                    HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
                    // 参数
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("key", Constant.URL_KEY));
                    params.add(new BasicNameValuePair("pageNumber", "" + mCurrentPage));
                    params.add(new BasicNameValuePair("pageSize", "" + mPageSize));
                    // The sign is computed from the list as it stands, with key, pageNumber and
                    // pageSize but without the sign pair itself. Pairs added after this line would
                    // not be covered by it.
                    params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
                    RequestParams requestParams = new RequestParams();
                    // The pairs go into the query string of a GET request to the
                    // "loadRecommendLike" endpoint under Constant.url.
                    requestParams.addQueryStringParameter(params);
                    Log.e(TAG, "loadRecommendLike start currentTimeMillis:" + System.currentTimeMillis());
                    httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadRecommendLike", requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e(TAG, "loadRecommendLike end currentTimeMillis:" + System.currentTimeMillis());
                            // Cleared before parsing, so the next bottom event may page again
                            // whether the body parses or not.
                            mLoading = false;
                            try {
                                JSONObject responseObject = new JSONObject(responseInfo.result);
                                if (responseObject != null) {
                                    String returnCode = responseObject.optString("returnCode");
                                    if ("0".equals(returnCode)) {
                                        JSONArray jsonArray = responseObject.getJSONArray("result");
                                        if (jsonArray != null) {
                                            int size = jsonArray.length();
                                            Log.e(TAG, "size:" + size + "mCurrentPage:" + mCurrentPage);
                                            if (size >= 0) {
                                                // A page shorter than mPageSize marks the end of the
                                                // data. Example: with a page size of 10, a page of 7
                                                // items hides the footer and later bottom events
                                                // return early. A page of exactly 10 keeps the
                                                // footer, and the next page may come back empty.
                                                if (size < mPageSize) {
                                                    loadMoreTextView.setVisibility(View.GONE);
                                                }
                                                // Items are appended after those already in
                                                // selectedList. The key set matches what
                                                // updateRecommendData stores for the grid, so
                                                // SelectedAdapter can read both kinds the same way.
                                                for (int i = 0; i < size; i++) {
                                                    Map<String, Object> map = new HashMap<>();
                                                    JSONObject itemJSONObject = jsonArray.optJSONObject(i);
                                                    map.put("price", itemJSONObject.optString("price"));
                                                    map.put("brand", itemJSONObject.optString("brand"));
                                                    map.put("agdType", itemJSONObject.optString("agdType"));
                                                    map.put("agdImg", itemJSONObject.optString("agdImg"));
                                                    map.put("itemId", itemJSONObject.optString("itemId"));
                                                    map.put("agdTitle", itemJSONObject.optString("agdTitle"));
                                                    selectedList.add(map);
                                                }
                                                // Paging could reach here before the main load has
                                                // attached an adapter. The adapter is then created
                                                // once and attached, and later pages only notify it.
                                                if(selectedAdapter == null){
                                                    selectedAdapter = new SelectedAdapter();
                                                    selectedGridView.setAdapter(selectedAdapter);
                                                }
                                                selectedAdapter.notifyDataSetChanged();

                                            }
                                        }
                                    } else {
                                        // A non-zero returnCode shows the server's result text,
                                        // and the page number is stepped back so the same page is
                                        // requested next time.
                                        ToastUtils.show(mActivity, responseObject.optString("result"));
                                        mCurrentPage--;
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or runtime error undoes the page increment and clears
                                // the flag, so a later bottom scroll retries the same page.
                                mLoading = false;
                                mCurrentPage--;
                                ToastUtils.show(mActivity, "操作失败，请重试");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A transport failure also undoes the increment and releases the flag,
                            // leaving the counter where it was before this attempt.
                            mLoading = false;
                            mCurrentPage--;
                            ToastUtils.show(mActivity, "网络请求失败");
                        }
                    });

                }
            }
        });


        // The tag is a URL string that the "recommendFour" branch of the response handler sets. It
        // is turned into text and opened in WebActivity.
        recommendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String agdUrl = String.valueOf(v.getTag());
                Intent intent = new Intent(mActivity, WebActivity.class)
                        .putExtra("url", agdUrl);
                mActivity.startActivity(intent);
            }
        });

        promotionImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before navigating. The event is sent only when
                // BaseActivity.parameter is set, but navigation runs either way.
                EventProperty eventProperty = new EventProperty();
                String parameter = "促销活动";
                eventProperty.put(parameter, parameter);
                if(BaseActivity.parameter!=null){
                    PassParameter.eventAnalysisParameter(RecommendFragment.this.getClass().getName(),parameter, parameter, eventProperty);
                }
                // The type tag is set only once the "recommendTwo" section has loaded an item for
                // this image. Until then a tap records the event and goes nowhere.
                if (v.getTag(R.id.tag_agdType) == null) {
                    return;
                }
                // The tag holds an Integer from optInt. Concatenating it with "" and parsing it
                // back gives the same int. Values outside 0 to 4 match no case, so the tap does
                // nothing.
                int agiType = Integer.parseInt("" + v.getTag(R.id.tag_agdType));
                switch (agiType) {
                    // Types 0 and 4 both open the tagged agdUrl in WebActivity. Type 1 opens the
                    // goods detail screen with the tagged itemId.
                    case 0:
                        String url = "" + v.getTag();
                        Intent intent = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url);
                        mActivity.startActivity(intent);
                        break;
                    case 1:
                        String productId = "" + v.getTag();
                        Intent intent1 = new Intent(mActivity, AC_GoodsDetailNew.class)
                                .putExtra("productId", productId);
                        mActivity.startActivity(intent1);
                        break;
                    // For types 2 and 3, the tag holds the itemId set by the response handler, and
                    // that string is passed to SearchActivity as the keyword extra.
                    case 2:
                        String keyword = "" + v.getTag();
                        Intent intent2 = new Intent(mActivity, SearchActivity.class)
                                .putExtra("keyword", keyword);
                        mActivity.startActivity(intent2);
                        break;
                    case 3:
                        String keyword1 = "" + v.getTag();
                        Intent intent3 = new Intent(mActivity, SearchActivity.class)
                                .putExtra("keyword", keyword1);
                        mActivity.startActivity(intent3);
                        break;
                    case 4:
                        String url4 = "" + v.getTag();
                        Intent intent4 = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url4);
                        mActivity.startActivity(intent4);
                        break;

                }
            }
        });
        // Same routing as the first promotion image, driven by the tags the response handler puts
        // on the second image view.
        promotionImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventProperty eventProperty = new EventProperty();
                String parameter = "促销活动";
                eventProperty.put(parameter, parameter);
                if(BaseActivity.parameter!=null){
                    PassParameter.eventAnalysisParameter(RecommendFragment.this.getClass().getName(),parameter, parameter, eventProperty);
                }
                if (v.getTag(R.id.tag_agdType) == null) {
                    return;
                }
                int agiType = Integer.parseInt("" + v.getTag(R.id.tag_agdType));
                switch (agiType) {
                    case 0:
                        String url = "" + v.getTag();
                        Intent intent = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url);
                        mActivity.startActivity(intent);
                        break;
                    case 1:
                        String productId = "" + v.getTag();
                        Intent intent1 = new Intent(mActivity, AC_GoodsDetailNew.class)
                                .putExtra("productId", productId);
                        mActivity.startActivity(intent1);
                        break;
                    case 2:
                        String keyword = "" + v.getTag();
                        Intent intent2 = new Intent(mActivity, SearchActivity.class)
                                .putExtra("keyword", keyword);
                        mActivity.startActivity(intent2);
                        break;
                    case 3:
                        String keyword1 = "" + v.getTag();
                        Intent intent3 = new Intent(mActivity, SearchActivity.class)
                                .putExtra("keyword", keyword1);
                        mActivity.startActivity(intent3);
                        break;
                    case 4:
                        String url4 = "" + v.getTag();
                        Intent intent4 = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url4);
                        mActivity.startActivity(intent4);
                        break;

                }
            }
        });
        // Same routing again for the third image, which takes the third element of the
        // "recommendTwo" details.
        promotionImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventProperty eventProperty = new EventProperty();
                String parameter = "促销活动";
                eventProperty.put(parameter, parameter);
                if(BaseActivity.parameter!=null){
                    PassParameter.eventAnalysisParameter(RecommendFragment.this.getClass().getName(),parameter, parameter, eventProperty);
                }
                if (v.getTag(R.id.tag_agdType) == null) {
                    return;
                }
                int agiType = Integer.parseInt("" + v.getTag(R.id.tag_agdType));
                switch (agiType) {
                    case 0:
                        String url = "" + v.getTag();
                        Intent intent = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url);
                        mActivity.startActivity(intent);
                        break;
                    case 1:
                        String productId = "" + v.getTag();
                        Intent intent1 = new Intent(mActivity, AC_GoodsDetailNew.class)
                                .putExtra("productId", productId);
                        mActivity.startActivity(intent1);
                        break;
                    case 2:
                        String keyword = "" + v.getTag();
                        Intent intent2 = new Intent(mActivity, SearchActivity.class)
                                .putExtra("keyword", keyword);
                        mActivity.startActivity(intent2);
                        break;
                    case 3:
                        String keyword1 = "" + v.getTag();
                        Intent intent3 = new Intent(mActivity, SearchActivity.class)
                                .putExtra("keyword", keyword1);
                        mActivity.startActivity(intent3);
                        break;
                    case 4:
                        String url4 = "" + v.getTag();
                        Intent intent4 = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url4);
                        mActivity.startActivity(intent4);
                        break;

                }
            }
        });


        // Records the brand event, then opens the agdUrl of the JSON item stored as this view's
        // tag.
        recommendBrandImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventProperty eventProperty = new EventProperty();
                String parameter = "品牌主大";
                eventProperty.put(parameter, parameter);
                if(BaseActivity.parameter!=null){
                    PassParameter.eventAnalysisParameter(RecommendFragment.this.getClass().getName(),"品牌主大","品牌主大", eventProperty);
                }
                // The "recommendSix" branch tags the view with the whole first detail object. That
                // object is null when the details array is empty, and the return below then skips
                // navigation.
                JSONObject jsonObject = (JSONObject) v.getTag();
                if (jsonObject == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, WebActivity.class)
                        .putExtra("url", jsonObject.optString("agdUrl"));
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Backs the horizontal list filled from the "recommendThree" section. Its item count and
     * bindings read mainList directly, so the list must only change on the main thread, followed
     * by notifyDataSetChanged.
     */
    class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {

        @Override
        public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MainHolder holder = new MainHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_mainadapter_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MainHolder holder, final int position) {
            // Image paths go through ImageUtil to get a full-screen URL before BitmapHelp loads
            // them asynchronously into the recycled holder view.
            BitmapHelp.displayImage(ImageUtil.getImageUrl("" + mainList.get(position).get("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                    , holder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            holder.textView.setText("" + mainList.get(position).get("agdTitle"));
            // mainList stores agdType as an Integer from optInt, so parsing its text form cannot
            // fail. A missing type becomes 0, which routes to WebActivity.
            final int agdType = Integer.parseInt("" + mainList.get(position).get("agdType"));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 0 and 4 open agdUrl in WebActivity, and types 1, 2 and 3 open the
                    // goods detail for itemId. Any other value makes the click do nothing.
                    switch (agdType) {
                        case 0:
                            Intent intent = new Intent(mActivity, WebActivity.class)
                                    .putExtra("url", "" + mainList.get(position).get("agdUrl"));
                            mActivity.startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(mActivity, AC_GoodsDetailNew.class)
                                    .putExtra("productId", "" + mainList.get(position).get("itemId"));
                            mActivity.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(mActivity, AC_GoodsDetailNew.class)
                                    .putExtra("productId", "" + mainList.get(position).get("itemId"));
                            mActivity.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(mActivity, AC_GoodsDetailNew.class)
                                    .putExtra("productId", "" + mainList.get(position).get("itemId"));
                            mActivity.startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(mActivity, WebActivity.class)
                                    .putExtra("url", "" + mainList.get(position).get("agdUrl"));
                            mActivity.startActivity(intent4);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mainList.size();
        }

        /**
         * Caches the image and caption views of one item so binding avoids repeated lookups.
         */
        class MainHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            public MainHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

        }

    }


    /**
     * Backs the horizontal product list of the "recommendFive" section. Each item shows brand,
     * title and price, and any tap opens the product's detail screen.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {

        @Override
        public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecommendHolder holder = new RecommendHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_recommendadapter_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecommendHolder holder, final int position) {
            BitmapHelp.displayImage(ImageUtil.getImageUrl("" + recommendList.get(position).get("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                    , holder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            holder.brandTextView.setText("" + recommendList.get(position).get("brand"));
            holder.titleTextView.setText("" + recommendList.get(position).get("agdTitle"));
            // The price string from the response is shown as is, after a currency sign. Example: a
            // price of "99.00" is shown as "¥ 99.00".
            holder.priceTextView.setText("¥ " + recommendList.get(position).get("price"));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the bound position, so it reads whichever entry sits
                    // at that index when the tap happens.
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class)
                            .putExtra("productId", "" + recommendList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommendList.size();
        }

        class RecommendHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView titleTextView;
            TextView brandTextView;
            TextView priceTextView;

            public RecommendHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
                brandTextView = (TextView) itemView.findViewById(R.id.brandTextView);
                priceTextView = (TextView) itemView.findViewById(R.id.priceTextView);

            }

        }

    }


    /**
     * Backs the brand list of the "recommendSteven" section. Every item opens its agdUrl in
     * WebActivity, whatever its stored agdType.
     */
    class RecommendBrandAdapter extends RecyclerView.Adapter<RecommendBrandAdapter.RecommendBrandHolder> {

        @Override
        public RecommendBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecommendBrandHolder holder = new RecommendBrandHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_recommendbrandadapter_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecommendBrandHolder holder, final int position) {
            BitmapHelp.displayImage(ImageUtil.getImageUrl("" + recommendBrandList.get(position).get("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                    , holder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            holder.textView.setText("" + recommendBrandList.get(position).get("agdTitle"));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads agdUrl at click time. After a reload has cleared and refilled the
                    // list, the position maps to the new entry.
                    Intent intent = new Intent(mActivity, WebActivity.class)
                            .putExtra("url", "" + recommendBrandList.get(position).get("agdUrl"));
                    mActivity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommendBrandList.size();
        }

        class RecommendBrandHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            public RecommendBrandHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

        }

    }


    /**
     * BaseAdapter for the nested grid, so it can lay out inside the scroll view. selectedList is
     * filled by the "recommendEigth" section and grown by load-more pages.
     */
    class SelectedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedList.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions stand in for stable ids because the entries carry no numeric key of their
            // own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SelectedHolder holder;
            // The standard holder reuse: a new row is inflated and its views cached in the tag,
            // and a recycled row takes its holder back from the tag.
            if (convertView == null) {
                holder = new SelectedHolder();
                // Inflated without a parent, so the row's layout parameters come from the grid
                // rather than from the item layout's root.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_youlikesadapter_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.brandTextView = (TextView) convertView.findViewById(R.id.brandTextView);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
                convertView.setTag(holder);
            }else{
                holder = (SelectedHolder) convertView.getTag();
            }
            BitmapHelp.displayImage(ImageUtil.getImageUrl("" + selectedList.get(position).get("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                    , holder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            holder.brandTextView.setText(""+selectedList.get(position).get("brand"));
            holder.titleTextView.setText(""+selectedList.get(position).get("agdTitle"));
            holder.priceTextView.setText("¥ "+selectedList.get(position).get("price"));
            // The listener is replaced on every bind, so a recycled row always opens the product
            // at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class)
                            .putExtra("productId",""+selectedList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }


        class SelectedHolder {

            ImageView imageView;
            TextView brandTextView;
            TextView titleTextView;
            TextView priceTextView;

        }

    }


    private List<String> winList = new ArrayList<>();
    /**
     * Created on the first response whose notice contains items. Later loads leave the existing
     * adapter in place and only restart the banner.
     */
    private WinnerAdapter winnerAdapter;
    /**
     * Counts the grid's pages already requested. It is reset to 0 by pull-to-refresh and by the
     * "recommendEigth" section, raised before each load-more request and lowered when that request
     * fails.
     */
    private int mCurrentPage;
    /**
     * Page size sent with each load-more request. A response shorter than this ends paging.
     */
    private int mPageSize = 10;

    /**
     * Sends a signed POST to "loadMainRecommend" and rebuilds the page from the response. The
     * notice object drives the winner strip, and the "result" array holds one entry per section,
     * told apart by agiCode. Both callbacks stop the refresh indicators and scroll back to the
     * top. On failure, the activity's retry view is shown and set to call this method again.
     */
    private void updateRecommendData() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        // 参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        // The sign covers only the key pair, since it is computed before it is appended to the
        // list.
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        Log.e(TAG, "loadMainRecommend start currentTimeMillis:" + System.currentTimeMillis());
        // The request carries its pairs as query parameters even though the method is POST.
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "loadMainRecommend", requestParams, new RequestCallBack<String>() {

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
                // Both indicators stop before the isAdded check, so the spinner ends even if the
                // fragment has already left its activity.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                Log.e(TAG, "loadMainRecommend end currentTimeMillis:" + System.currentTimeMillis());
                // Without a host, mActivity-based resources and views must not be touched, so the
                // response is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject rootJSONObject = new JSONObject(responseInfo.result);
                    if (rootJSONObject != null) {
                        // optJSONObject returns null when "notice" is absent. The winner strip
                        // then keeps its current visibility.
                        JSONObject noticeJSONObject = rootJSONObject.optJSONObject("notice");
                        Log.e(TAG, "noticeJSONObject:" + noticeJSONObject);
                        if (noticeJSONObject != null) {
                            String twoShow = noticeJSONObject.optString("twoShow");
                            // Only the string "1" shows the strip. Any other value, including an
                            // empty one from a missing key, hides it.
                            if ("1".equals(twoShow)) {
                                String smallImageUrl = noticeJSONObject.optString("smallImage");
                                Log.e(TAG, "smallImageUrl:" + smallImageUrl);
                                winnerLinearLayout.setVisibility(View.VISIBLE);
                                BitmapHelp.displayImage(ImageUtil.getImageUrl(noticeJSONObject.optString("image"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                        , winImageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                JSONArray jsonArray = noticeJSONObject.optJSONArray("items");
                                int len = 0;
                                // The assignment inside the condition stores the length for the
                                // loop below. Example: with three items, len is 3 and three maps
                                // are built.
                                if (jsonArray != null && (len = jsonArray.length()) > 0) {
                                    List<Map<String, Object>> winnerList = new ArrayList<>();
                                    for (int i = 0; i < len; i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        // Every row shares the notice's single smallImage URL and
                                        // takes its text from the array element turned into a
                                        // string.
                                        map.put("smallImage", smallImageUrl);
                                        map.put("content", "" + jsonArray.get(i));
                                        winnerList.add(map);
                                    }
                                    if (winnerAdapter == null) {
                                        winnerAdapter = new WinnerAdapter(winnerList, mActivity);
                                        verticalBannerView.setAdapter(winnerAdapter);
                                    }
                                    // Starting the rolling view runs only when the notice had at
                                    // least one item.
                                    verticalBannerView.start();
                                }
                            } else {
                                winnerLinearLayout.setVisibility(View.GONE);
                            }
                        }
                        // The sections are read in array order and each one updates its own views.
                        // getString and getJSONArray throw when a key is missing, and the catch at
                        // the end then skips that entry and all later ones, leaving earlier
                        // sections updated.
                        JSONArray resultJSONArray = rootJSONObject.optJSONArray("result");
                        Log.e(TAG, "Recommend resultJSONArray:" + resultJSONArray);
                        if (resultJSONArray != null) {
                            int length = resultJSONArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = resultJSONArray.getJSONObject(i);
                                String agiCode = jsonObject.getString("agiCode");
                                String agiName = jsonObject.getString("agiName");
                                String isShow = jsonObject.getString("isShow");
                                // The details array holds the section's ad items. Each branch
                                // below reads only the keys its own section displays.
                                JSONArray adevrtDetailsJSONArray = jsonObject.getJSONArray("adevrtDetails");
                                int adevrtSize = adevrtDetailsJSONArray.length();
                                // Only the string "0" hides a section. Any other value shows it
                                // and rebuilds its contents from the details.
                                if ("recommendOne".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        bannerLayout.setVisibility(View.GONE);
                                    } else {
                                        bannerLayout.setVisibility(View.VISIBLE);
                                        // A fresh list on each load. It is final so the banner
                                        // holders can use it through the setPages call.
                                        final List<Map<String, Object>> bannerList = new ArrayList<>();
                                        for (int j = 0; j < adevrtSize; j++) {
                                            Map<String, Object> map = new HashMap<>();
                                            JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(j);
                                            map.put("agdType", itemJSONObject.optString("agdType"));
                                            map.put("agdImg", itemJSONObject.optString("agdImg"));
                                            map.put("agdTitle", itemJSONObject.optString("agdTitle"));
                                            map.put("agdUrl", itemJSONObject.optString("agdUrl"));
                                            bannerList.add(map);
                                        }
                                        // The creator makes one holder per banner page. setPages
                                        // binds the new list, and the two drawables form the page
                                        // indicator.
                                        convenientBanner.setPages(
                                                new CBViewHolderCreator<com.bigkoo.convenientbanner.holder.Holder<Map<String, Object>>>() {
                                                    @Override
                                                    public com.bigkoo.convenientbanner.holder.Holder<Map<String, Object>> createHolder() {
                                                        return new com.bigkoo.convenientbanner.holder.Holder<Map<String, Object>>() {
                                                            private View bannerView;
                                                            private ImageView imageView;
                                                            private TextView textView;

                                                            @Override
                                                            public View createView(Context context) {
                                                                // createView inflates the page layout and keeps
                                                                // references to its image and caption for UpdateUI.
                                                                bannerView = LayoutInflater.from(context).inflate(R.layout.home_banner_item, null, false);
                                                                imageView = (ImageView) bannerView.findViewById(R.id.imageView);
                                                                textView = (TextView) bannerView.findViewById(R.id.textView);
                                                                return bannerView;
                                                            }

                                                            @Override
                                                            public void UpdateUI(Context context, int position, final Map<String, Object> data) {
                                                                BitmapHelp.displayImage(ImageUtil.getImageUrl("" + data.get("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                                                        , imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                                                textView.setText("" + data.get("agdTitle"));
                                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        String agdUrl = "" + data.get("agdUrl");
                                                                        Intent intent = new Intent(mActivity, WebActivity.class)
                                                                                .putExtra("url", agdUrl);
                                                                        mActivity.startActivity(intent);
                                                                    }
                                                                });
                                                            }
                                                        };
                                                    }
                                                }, bannerList)
                                                .setPageIndicator(new int[]{R.drawable.page00, R.drawable.page01});
                                        // Auto-turning runs only with two or more pages, every
                                        // 5000 milliseconds. A single page is left still.
                                        if(bannerList.size()> 1) {
                                            convenientBanner.startTurning(5000);
                                        }
                                    }

                                } else if ("recommendTwo".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        promotionLayout.setVisibility(View.GONE);
                                    } else {
                                        promotionLayout.setVisibility(View.VISIBLE);
                                        Log.e(TAG, "adevrtDetails:" + adevrtDetailsJSONArray);
                                        // optJSONObject returns null past the end of the array.
                                        // With fewer than three details, the remaining images keep
                                        // their earlier tags and pictures.
                                        JSONObject itemJSONObject1 = adevrtDetailsJSONArray.optJSONObject(0);
                                        JSONObject itemJSONObject2 = adevrtDetailsJSONArray.optJSONObject(1);
                                        JSONObject itemJSONObject3 = adevrtDetailsJSONArray.optJSONObject(2);
                                        if (itemJSONObject1 != null) {
                                            int agdType1 = itemJSONObject1.optInt("agdType");
                                            // The type goes under its own tag key so that the
                                            // default tag is free for the destination string. The
                                            // click handlers read both.
                                            promotionImageView1.setTag(R.id.tag_agdType,agdType1);
                                            // Types 0 and 4 tag the view with agdUrl, and types 1
                                            // to 3 with itemId. For any other type only the type
                                            // tag is set.
                                            if (agdType1 == 0) {
                                                promotionImageView1.setTag(itemJSONObject1.optString("agdUrl"));
                                            } else if (agdType1 == 1) {
                                                promotionImageView1.setTag(itemJSONObject1.optString("itemId"));
                                            } else if (agdType1 == 2) {
                                                promotionImageView1.setTag(itemJSONObject1.optString("itemId"));
                                            } else if (agdType1 == 3) {
                                                promotionImageView1.setTag(itemJSONObject1.optString("itemId"));
                                            } else if (agdType1 == 4) {
                                                promotionImageView1.setTag(itemJSONObject1.optString("agdUrl"));
                                            }
                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(itemJSONObject1.optString("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                                    , promotionImageView1, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                        }
                                        if (itemJSONObject2 != null) {
                                            int agdType2 = itemJSONObject2.optInt("agdType");
                                            promotionImageView2.setTag(R.id.tag_agdType,agdType2);
                                            if (agdType2 == 0) {
                                                promotionImageView2.setTag(itemJSONObject2.optString("agdUrl"));
                                            } else if (agdType2 == 1) {
                                                promotionImageView2.setTag(itemJSONObject2.optString("itemId"));
                                            } else if (agdType2 == 2) {
                                                promotionImageView2.setTag(itemJSONObject2.optString("itemId"));
                                            } else if (agdType2 == 3) {
                                                promotionImageView2.setTag(itemJSONObject2.optString("itemId"));
                                            } else if (agdType2 == 4) {
                                                promotionImageView2.setTag(itemJSONObject2.optString("agdUrl"));
                                            }
                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(itemJSONObject2.optString("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                                    , promotionImageView2, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                        }
                                        if (itemJSONObject3 != null) {
                                            int agdType3 = itemJSONObject3.optInt("agdType");
                                            promotionImageView3.setTag(R.id.tag_agdType,agdType3);
                                            if (agdType3 == 0) {
                                                promotionImageView3.setTag(itemJSONObject3.optString("agdUrl"));
                                            } else if (agdType3 == 1) {
                                                promotionImageView3.setTag(itemJSONObject3.optString("itemId"));
                                            } else if (agdType3 == 2) {
                                                promotionImageView3.setTag(itemJSONObject3.optString("itemId"));
                                            } else if (agdType3 == 3) {
                                                promotionImageView3.setTag(itemJSONObject3.optString("itemId"));
                                            } else if (agdType3 == 4) {
                                                promotionImageView3.setTag(itemJSONObject3.optString("agdUrl"));
                                            }
                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(itemJSONObject3.optString("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                                    , promotionImageView3, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                        }
                                    }
                                } else if ("recommendThree".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        mainLayout.setVisibility(View.GONE);
                                    } else {
                                        mainLayout.setVisibility(View.VISIBLE);
                                        // The list is rebuilt in place because MainAdapter holds
                                        // no copy and reads mainList directly.
                                        mainList.clear();
                                        for (int j = 0; j < adevrtSize; j++) {
                                            Map<String, Object> map = new HashMap<>();
                                            JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(j);
                                            // Stored as an int here, unlike the string agdType of
                                            // the other lists. MainAdapter parses this value on
                                            // every bind.
                                            map.put("agdType", itemJSONObject.optInt("agdType"));
                                            map.put("agdImg", itemJSONObject.optString("agdImg"));
                                            map.put("agdTitle", itemJSONObject.optString("agdTitle"));
                                            map.put("agdUrl", itemJSONObject.optString("agdUrl"));
                                            map.put("itemId", itemJSONObject.optString("itemId"));
                                            mainList.add(map);
                                        }
                                        // The adapter is created and attached once. Later loads
                                        // only refill the list and notify.
                                        if (mainAdapter == null) {
                                            mainAdapter = new MainAdapter();
                                            mainRecyclerView.setAdapter(mainAdapter);
                                        }
                                        mainAdapter.notifyDataSetChanged();
                                    }
                                } else if ("recommendFour".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        recommendTextView.setVisibility(View.GONE);
                                        recommendImageView.setVisibility(View.GONE);
                                    } else {
                                        recommendTextView.setVisibility(View.VISIBLE);
                                        recommendImageView.setVisibility(View.VISIBLE);
                                        JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(0);
                                        // The section name is shown between braces with two spaces
                                        // of padding, and agiRemark goes under it as a subtitle.
                                        recommendTextView.setText("{  " + agiName + "  }");
                                        recommendSubTextView.setText(jsonObject.optString("agiRemark"));
                                        if (itemJSONObject != null) {
                                            recommendImageView.setTag(itemJSONObject.optString("agdUrl"));
                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(itemJSONObject.optString("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                                    , recommendImageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                        }
                                    }
                                } else if ("recommendFive".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        recommendRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        recommendRecyclerView.setVisibility(View.VISIBLE);
                                        // Cleared before refilling, so repeated loads replace the
                                        // horizontal list instead of extending it.
                                        recommendList.clear();
                                        for (int j = 0; j < adevrtSize; j++) {
                                            Map<String, Object> map = new HashMap<>();
                                            JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(j);
                                            map.put("price", itemJSONObject.optString("price"));
                                            map.put("brand", itemJSONObject.optString("brand"));
                                            map.put("agdType", itemJSONObject.optString("agdType"));
                                            map.put("agdImg", itemJSONObject.optString("agdImg"));
                                            map.put("agdTitle", itemJSONObject.optString("agdTitle"));
                                            map.put("itemId", itemJSONObject.optString("itemId"));
                                            recommendList.add(map);
                                        }
                                        if (recommendAdapter == null) {
                                            recommendAdapter = new RecommendAdapter();
                                            recommendRecyclerView.setAdapter(recommendAdapter);
                                        }
                                        recommendAdapter.notifyDataSetChanged();
                                    }
                                } else if ("recommendSix".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        recommendBrandImageView.setVisibility(View.GONE);
                                    } else {
                                        JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(0);
                                        // The tag is set before the null check, so an empty
                                        // details array leaves a null tag, which the brand click
                                        // handler treats as having no target.
                                        recommendBrandImageView.setTag(itemJSONObject);
                                        recommendBrandImageView.setVisibility(View.VISIBLE);
                                        if (itemJSONObject != null) {
                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(itemJSONObject.optString("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN)
                                                    , recommendBrandImageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                        }
                                    }

                                } else if ("recommendSteven".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        recommendBrandRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        recommendBrandRecyclerView.setVisibility(View.VISIBLE);
                                        // Refilled in place for RecommendBrandAdapter, which reads
                                        // its count and items from this list.
                                        recommendBrandList.clear();
                                        for (int j = 0; j < adevrtSize; j++) {
                                            Map<String, Object> map = new HashMap<>();
                                            JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(j);
                                            map.put("agdType", itemJSONObject.optString("agdType"));
                                            map.put("agdImg", itemJSONObject.optString("agdImg"));
                                            map.put("agdTitle", itemJSONObject.optString("agdTitle"));
                                            map.put("agdUrl", itemJSONObject.optString("agdUrl"));
                                            recommendBrandList.add(map);
                                        }
                                        if (recommendBrandAdapter == null) {
                                            recommendBrandAdapter = new RecommendBrandAdapter();
                                            recommendBrandRecyclerView.setAdapter(recommendBrandAdapter);
                                        }
                                        recommendBrandAdapter.notifyDataSetChanged();
                                    }
                                } else if ("recommendEigth".equals(agiCode)) {
                                    if ("0".equals(isShow)) {
                                        selectedLayout.setVisibility(View.GONE);
                                    } else {
                                        selectedLayout.setVisibility(View.VISIBLE);
                                        // Clearing here restarts the grid at its first batch.
                                        // The page counter and footer are reset with it, so
                                        // load-more then continues from page 1.
                                        mCurrentPage = 0;
                                        loadMoreTextView.setVisibility(View.VISIBLE);
                                        selectedList.clear();
                                        // The grid's title and subtitle follow the same brace
                                        // format as the "recommendFour" section.
                                        selGoodsTitleTextView.setText("{  " + agiName + "  }");
                                        selGoodsSubTitleTextView.setText(jsonObject.optString("agiRemark"));
                                        for (int j = 0; j < adevrtSize; j++) {
                                            Map<String, Object> map = new HashMap<>();
                                            JSONObject itemJSONObject = adevrtDetailsJSONArray.optJSONObject(j);
                                            map.put("price", itemJSONObject.optString("price"));
                                            map.put("brand", itemJSONObject.optString("brand"));
                                            map.put("agdType", itemJSONObject.optString("agdType"));
                                            map.put("agdImg", itemJSONObject.optString("agdImg"));
                                            map.put("itemId", itemJSONObject.optString("itemId"));
                                            map.put("agdTitle", itemJSONObject.optString("agdTitle"));
                                            selectedList.add(map);
                                        }
                                        if (selectedAdapter == null) {
                                            selectedAdapter = new SelectedAdapter();
                                            selectedGridView.setAdapter(selectedAdapter);
                                        }
                                        selectedAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }

                    } else {
                        ToastUtils.show(mActivity, mActivity
                                .getResources().getString(R.string.network_error));
                    }

                } catch (JSONException e) {
                }
                // Deferred to a later message on the current thread so the scroll reset runs after
                // this callback has finished updating the sections.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomNestedScrollView.scrollTo(0, 0);
                    }
                });
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Clears both indicators so pull-to-refresh and paging can be used again after a
                // failed load.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                // The retry view belongs to the activity layout, so it is looked up through
                // mActivity. Its listener is set again on every failure and replaces the previous
                // one.
                mActivity.findViewById(R.id.tv_again).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.tv_again).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                                // The retry view hides itself first, and the reload runs only
                                // while the fragment is still attached.
                                if (isAdded()) {
                                    updateRecommendData();
                                }
                            }
                        });
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomNestedScrollView.scrollTo(0, 0);
                    }
                });
            }

        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity. Any other activity makes this cast throw when the
        // fragment attaches.
        mActivity = (MainActivity) context;
    }

}
