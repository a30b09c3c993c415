/*
 * Shows one home-screen channel by posting a signed request to the loadMainChannel endpoint and
 * filling three sections from the reply: a "head" image banner, a "middle" banner that pages
 * through products two at a time, and a "tail" grid of categories, each with a horizontal product
 * strip. updateChannelData is the single entry point for loading; it is reached from lazyLoad
 * after the activity is created, from pull-to-refresh, from the connectivity receiver and from the
 * activity's retry view after a failed request. Parsed data lives in lists of string-keyed maps;
 * recommendMapList is shared state that RecommendAdapter reads and each successful load rebuilds.
 * Clicks on banners and products start WebActivity or AC_GoodsDetailNew through mActivity, which
 * onAttach must have set first.
 */
package com.belleren.onehome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.bigkoo.convenientbanner.holder.Holder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.BottomNestedScrollView;
import com.belleren.onehome.widget.NestedGridView;
import com.belleren.onehome.widget.SwipeRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseAnalysisFragment {

    /**
     * Log tag used for the request start and end timestamps in updateChannelData.
     */
    private static final String TAG = "ChannelFragment";

    /**
     * Host activity captured in onAttach; every click handler and toast goes through it, so it
     * must be set before any load or click.
     */
    private MainActivity mActivity;
    /**
     * Inflated once and kept across onCreateView calls, so the view tree and its banners survive
     * the fragment's view being recreated.
     */
    private View rootView = null;
    private NetworkInfo netInfo;
    private ConnectivityManager mConnectivityManager;
    private SwipeRefreshView swipeRefreshView;
    private BottomNestedScrollView bottomNestedScrollView;
    private LinearLayout bannerLayout;
    private ConvenientBanner convenientBanner;
    private LinearLayout weeklyLayout;
    private TextView channelWeeklyTextView;
    private ConvenientBanner weeklyConvenientBanner;
    private NestedGridView recommendGridView;
    private Handler mHandler;
    /**
     * Set in onActivityCreated; lazyLoad does nothing until it is true.
     */
    private boolean isPrepared;
    /**
     * Category rows for the grid, cleared and refilled on each successful load; RecommendAdapter
     * reads it by position.
     */
    private List<Map<String,Object>> recommendMapList;
    private RecommendAdapter recommendAdapter;

    /**
     * Reacts to connectivity change broadcasts: a lost network only shows a toast, while a
     * restored network hides the activity's retry view and reloads the channel.
     */
    private BroadcastReceiver connectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Other broadcast actions delivered to this receiver are ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // A null active network means no connection at all; an existing but unavailable
                // network is treated the same way.
                if (netInfo == null || !netInfo.isAvailable()) {
                    ToastUtils.show(context, "网络已断开");
                } else {
                    mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                    // Loading needs getArguments and mActivity, so it is skipped when the fragment
                    // is not attached.
                    if (isAdded()) {
                        updateChannelData();
                    }
                }
            }
        }
    };

    /**
     * Creates the list up front so RecommendAdapter.getCount never sees null, even before any data
     * arrives.
     */
    public ChannelFragment() {
        recommendMapList=new ArrayList<Map<String, Object>>();
    }

    /**
     * Builds a fragment for one channel; updateChannelData later reads "agiCode" from these
     * arguments to choose which channel to request, so creating the fragment without this factory
     * leaves getArguments null.
     */
    public static ChannelFragment getInstance(int position,String agiCode) {
        ChannelFragment mFragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putString("agiCode",agiCode);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * 惰性加载
     */
    @Override
    protected void lazyLoad() {
        // isVisible comes from the base fragment; both it and isPrepared must be true, so a call
        // before the activity is created or while the fragment is hidden loads nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        updateChannelData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView keeps previously loaded banners and grid content; initView and
        // initEvent still run on every call and simply re-find the same views and reset the
        // listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_oneagain_channel_new, container, false);
        }
        initView();
        initEvent();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks views as ready before calling lazyLoad, since onCreateView has already run and all
        // view fields are bound.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view field from rootView; all later code, including the network callbacks, uses
     * these references.
     */
    private void initView() {
        swipeRefreshView=(SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        // Only the background of the spinning refresh indicator is changed here.
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        bottomNestedScrollView = (BottomNestedScrollView) rootView.findViewById(R.id.bottomNestedScrollView);
        bannerLayout=(LinearLayout)rootView.findViewById(R.id.bannerLayout);
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        weeklyLayout=(LinearLayout)rootView.findViewById(R.id.weeklyLayout);
        channelWeeklyTextView=(TextView)rootView.findViewById(R.id.channelWeeklyTextView);
        weeklyConvenientBanner=(ConvenientBanner)rootView.findViewById(R.id.weeklyConvenientBanner);
        recommendGridView=(NestedGridView) rootView.findViewById(R.id.recommendGridView);
    }

    private void initEvent() {
        // Pull-to-refresh reloads the whole channel through the same path as the first load.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the refresh view reports it is loading, the pull is ignored so two
                // requests for the same data do not overlap.
                if (swipeRefreshView.isLoading()) {
                    return;
                }
                if (isAdded()) {
                    updateChannelData();
                }
            }
        });
    }

    /**
     * Builds the signed parameter list, posts it, and on success parses head, middle and tail
     * independently, so a missing section leaves the others unaffected.
     */
    private void updateChannelData(){
        final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The parameter order is key, then agiCode, then sign.
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("agiCode",getArguments().getString("agiCode")));
        // The sign is computed from only the two parameters added so far and is appended
        // afterwards; a parameter added after this line would not be part of what getSignString
        // received.
        String signStr = StringUtil.getSignString(params, "");
        params.add(new BasicNameValuePair("sign", signStr));
        RequestParams requestParams = new RequestParams();
        // Parameters travel in the query string even though the request method is POST.
        requestParams.addQueryStringParameter(params);
        // Paired with the end log in onSuccess, giving request duration in milliseconds, e.g.
        // start 1000 and end 1350 means 350 ms.
        Log.e(TAG, "loadMainChannel" + " start currentTimeMillis:" + System.currentTimeMillis());
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "loadMainChannel", requestParams, new RequestCallBack<String>() {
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
                Log.e(TAG, "loadMainChannel" + " end currentTimeMillis:" + System.currentTimeMillis());
                // Both refresh indicators are cleared before the isAdded check, so the spinner
                // stops even if the fragment was detached while waiting.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                // A detached fragment discards the reply, because parsing touches views and
                // mActivity.
                if (isAdded()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject != null) {
                            String returnCode = jsonObject.optString("returnCode");
                            // Only returnCode "0" is treated as success; any other code, including
                            // a missing one (optString returns an empty string), shows the reply's
                            // "result" text as a toast instead.
                            if ("0".equals(returnCode)) {
                                JSONObject jo = jsonObject.optJSONObject("result");
                                if(jo!=null) {
                                    // head drives the top image banner; agiCode and agiName are
                                    // read but not used in this section.
                                    JSONObject headObject = jo.optJSONObject("head");
                                    if (headObject != null) {
                                        String agiCode = headObject.optString("agiCode");
                                        String agiName = headObject.optString("agiName");
                                        String isShow = headObject.optString("isShow");
                                        JSONArray bannerArray = headObject.optJSONArray("adevrtDetails");
                                        // isShow "0" hides the banner block; any other value,
                                        // including an empty one, shows it.
                                        if ("0".equals(isShow)) {
                                            //不显示
                                            bannerLayout.setVisibility(View.GONE);
                                        } else {
                                            // Each banner entry becomes a map with agdType,
                                            // agdImg, agdTitle and agdUrl, in the array's order.
                                            int bannerSize=bannerArray.length();
                                            List<Map<String,Object>> bannerMapList=new ArrayList<Map<String, Object>>();
                                            for(int i=0;i<bannerSize;i++){
                                                Map<String,Object> bannerMap=new HashMap<String, Object>();
                                                JSONObject bannerObject=bannerArray.optJSONObject(i);
                                                bannerMap.put("agdType",bannerObject.optString("agdType"));
                                                bannerMap.put("agdImg",bannerObject.optString("agdImg"));
                                                bannerMap.put("agdTitle",bannerObject.optString("agdTitle"));
                                                bannerMap.put("agdUrl",bannerObject.optString("agdUrl"));
                                                bannerMapList.add(bannerMap);
                                            }
                                            // Pages are rebuilt from bannerMapList on every load;
                                            // the holder factory creates one holder per page,
                                            // binding title, scaled image and a click that opens
                                            // agdUrl in WebActivity.
                                            convenientBanner.setPages(new CBViewHolderCreator<Holder<Map<String, Object>>>() {
                                                @Override
                                                public Holder<Map<String, Object>> createHolder() {
                                                    // Each holder keeps the views it inflated in
                                                    // createView so UpdateUI can fill them without
                                                    // looking them up again.
                                                    return new Holder<Map<String, Object>>() {
                                                        private View bannerView;
                                                        private ImageView imageView;
                                                        private TextView textView;
                                                        @Override
                                                        public View createView(Context context) {
                                                            bannerView = LayoutInflater.from(context).inflate(R.layout.home_banner_item, null, false);
                                                            imageView=(ImageView)bannerView.findViewById(R.id.imageView);
                                                            textView=(TextView)bannerView.findViewById(R.id.textView);
                                                            return bannerView;
                                                        }

                                                        @Override
                                                        public void UpdateUI(Context context, int position, final Map<String, Object> data) {
                                                            // Concatenation with "" turns a missing key into the
                                                            // text "null" rather than throwing.
                                                            textView.setText(data.get("agdTitle") + "");
                                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(data.get("agdImg") + "", ImageUtil.ImageUrlTraits.FULL_SCREEN),
                                                                    imageView,BitmapHelp.getDisplayImageOptions(mActivity),null);
                                                            // The click reads data captured for this position,
                                                            // so each page opens its own link.
                                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    String url = data.get("agdUrl") + "";
                                                                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", url);
                                                                    mActivity.startActivity(intent);
                                                                }
                                                            });
                                                        }
                                                    };
                                                }
                                            }, bannerMapList).setPageIndicator(new int[]{R.drawable.page00, R.drawable.page01});
                                            // Auto-scroll every 5000 ms starts only with at least
                                            // two pages; one page or none never turns.
                                            if (bannerMapList.size() > 1) {
                                                convenientBanner.startTurning(5000);
                                            }
                                            // A single page also disables looping so it cannot be
                                            // swiped around onto itself.
                                            if (bannerMapList.size() == 1) {
                                                convenientBanner.setCanLoop(false);
                                            }
                                        }
                                    }
                                    // middle drives the two-products-per-page banner; agiCode is
                                    // read but not used.
                                    JSONObject middleObject=jo.optJSONObject("middle");
                                    if(middleObject!=null){
                                        String agiCode=middleObject.optString("agiCode");
                                        String agiName=middleObject.optString("agiName");
                                        String isShow=middleObject.optString("isShow");
                                        JSONArray adevrtDetailArray=middleObject.optJSONArray("adevrtDetails");
                                        // Same isShow rule as the head section: only "0" hides it.
                                        if("0".equals(isShow)){
                                            weeklyLayout.setVisibility(View.GONE);
                                        }else{
                                            // The section title wraps agiName in braces, e.g.
                                            // "Weekly" becomes "{ Weekly }".
                                            channelWeeklyTextView.setText("{ "+agiName+" }");
                                            int weeklySize=adevrtDetailArray.length();
                                            List<Map<String,Object>> weeklyMapList=new ArrayList<Map<String, Object>>();
                                            // Builds weeklySize/2 pages by integer division, each
                                            // pairing items 2i and 2i+1; with 5 items this gives
                                            // pages (0,1) and (2,3), and item 4 appears on no
                                            // page.
                                            for(int i=0;i<weeklySize/2;i++){
                                                Map<String,Object> weeklyMap=new HashMap<String, Object>();
                                                // The inner loop starts at the even index 2i, fills
                                                // the slot-0 keys, continues to 2i+1, fills the
                                                // slot-1 keys and breaks, so it runs exactly twice
                                                // per page.
                                                for(int j=i*2;j<weeklySize;j++){
                                                    JSONObject weeklyObject=adevrtDetailArray.optJSONObject(j);
                                                    // Parity of j chooses the slot: even indices feed
                                                    // the left product (suffix 0), odd indices the right
                                                    // one (suffix 1).
                                                    if(j%2==0){
                                                        weeklyMap.put("agdType0",weeklyObject.optString("agdType"));
                                                        weeklyMap.put("agdImg0",weeklyObject.optString("agdImg"));
                                                        weeklyMap.put("agdTitle0",weeklyObject.optString("agdTitle"));
                                                        weeklyMap.put("itemId0",weeklyObject.optString("itemId"));
                                                        weeklyMap.put("price0",weeklyObject.optString("price"));
                                                        continue;
                                                    }else{
                                                        weeklyMap.put("agdType1",weeklyObject.optString("agdType"));
                                                        weeklyMap.put("agdImg1",weeklyObject.optString("agdImg"));
                                                        weeklyMap.put("agdTitle1",weeklyObject.optString("agdTitle"));
                                                        weeklyMap.put("itemId1",weeklyObject.optString("itemId"));
                                                        weeklyMap.put("price1",weeklyObject.optString("price"));
                                                        // A page is added only once its right-hand product
                                                        // is filled, which is why every page has both
                                                        // halves.
                                                        weeklyMapList.add(weeklyMap);
                                                        break;
                                                    }
                                                }
                                            }
                                            // Each page inflates a two-product layout; both halves
                                            // show image, title and price, and each half opens its
                                            // own product detail.
                                            weeklyConvenientBanner.setPages(new CBViewHolderCreator<Holder<Map<String, Object>>>() {
                                                @Override
                                                public Holder<Map<String, Object>> createHolder() {
                                                    return new Holder<Map<String, Object>>() {
                                                        private View bannerView;
                                                        private LinearLayout linearLayout1;
                                                        private LinearLayout linearLayout2;
                                                        private ImageView imageView1;
                                                        private TextView titleTextView1;
                                                        private TextView priceTextView1;
                                                        private ImageView imageView2;
                                                        private TextView titleTextView2;
                                                        private TextView priceTextView2;
                                                        @Override
                                                        public View createView(Context context) {
                                                            bannerView = LayoutInflater.from(context).inflate(R.layout.layout_channel_weeklyadapter_item, null, false);
                                                            linearLayout1 = (LinearLayout) bannerView.findViewById(R.id.linearLayout1);
                                                            linearLayout2 = (LinearLayout) bannerView.findViewById(R.id.linearLayout2);
                                                            imageView1=(ImageView)bannerView.findViewById(R.id.imageView1);
                                                            titleTextView1=(TextView)bannerView.findViewById(R.id.titleTextView1);
                                                            priceTextView1=(TextView)bannerView.findViewById(R.id.priceTextView1);
                                                            imageView2=(ImageView)bannerView.findViewById(R.id.imageView2);
                                                            titleTextView2=(TextView)bannerView.findViewById(R.id.titleTextView2);
                                                            priceTextView2=(TextView)bannerView.findViewById(R.id.priceTextView2);
                                                            return bannerView;
                                                        }

                                                        @Override
                                                        public void UpdateUI(Context context, int position, final Map<String, Object> data) {
                                                            // The left half reads the keys ending in 0, the
                                                            // right half those ending in 1, matching how the
                                                            // pairing loop filled them.
                                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(data.get("agdImg0") + "", ImageUtil.ImageUrlTraits.FULL_SCREEN),
                                                                    imageView1,BitmapHelp.getDisplayImageOptions(mActivity),null);
                                                            titleTextView1.setText(data.get("agdTitle0")+"");
                                                            // The price is shown after a yen sign, e.g. "¥ 99";
                                                            // a missing price would read "¥ null".
                                                            priceTextView1.setText("¥ "+data.get("price0"));
                                                            BitmapHelp.displayImage(ImageUtil.getImageUrl(data.get("agdImg1") + "", ImageUtil.ImageUrlTraits.FULL_SCREEN),
                                                                    imageView2,BitmapHelp.getDisplayImageOptions(mActivity),null);
                                                            titleTextView2.setText(data.get("agdTitle1")+"");
                                                            priceTextView2.setText("¥ "+data.get("price1"));
                                                            // Each half passes its own itemId as productId to
                                                            // AC_GoodsDetailNew, so the two halves of one page
                                                            // open different products.
                                                            linearLayout1.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    String productId=data.get("itemId0")+"";
                                                                    Intent intent=new Intent(mActivity, AC_GoodsDetailNew.class).putExtra("productId",productId);
                                                                    mActivity.startActivity(intent);
                                                                }
                                                            });
                                                            linearLayout2.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    String productId=data.get("itemId1")+"";
                                                                    Intent intent=new Intent(mActivity, AC_GoodsDetailNew.class).putExtra("productId",productId);
                                                                    mActivity.startActivity(intent);
                                                                }
                                                            });
                                                        }
                                                    };
                                                }
                                            }, weeklyMapList).setPageIndicator(new int[]{R.drawable.page00, R.drawable.page01});
                                            // This banner never starts auto-turning; with only one
                                            // page, looping is also turned off.
                                            if(weeklyMapList.size()==1){
                                                weeklyConvenientBanner.setCanLoop(false);
                                            }
                                        }
                                    }
                                    // tail is an array of categories; a missing array leaves the
                                    // previous grid content untouched.
                                    JSONArray tailArray=jo.optJSONArray("tail");
                                    if(tailArray!=null){
                                        int categorySize=tailArray.length();
                                        // Clearing before refilling makes each successful load
                                        // replace the grid rather than append to it.
                                        recommendMapList.clear();
                                        for(int i=0;i<categorySize;i++){
                                            // Each category map stores its own fields plus an
                                            // "adevrtDetails" list of product maps that
                                            // GoodsAdapter later reads.
                                            Map<String,Object> map=new HashMap<String, Object>();
                                            JSONObject categoryObject=tailArray.optJSONObject(i);
                                            map.put("agiCode",categoryObject.optString("agiCode"));
                                            map.put("agiName",categoryObject.optString("agiName"));
                                            map.put("agiImg",categoryObject.optString("agiImg"));
                                            map.put("isShow",categoryObject.optString("isShow"));
                                            map.put("agiUrl",categoryObject.optString("agiUrl"));
                                            JSONArray adevrtDetailsArray=categoryObject.optJSONArray("adevrtDetails");
                                            List<Map<String,Object>> mapList1=new ArrayList<Map<String, Object>>();
                                            // Product maps carry price, memberPrice, type, image,
                                            // title, itemId and url; only image, title, price and
                                            // itemId are displayed or used on click.
                                            for(int j=0;j<adevrtDetailsArray.length();j++){
                                                JSONObject detailObject=adevrtDetailsArray.optJSONObject(j);
                                                Map<String,Object> map1=new HashMap<String, Object>();
                                                map1.put("price",detailObject.optString("price"));
                                                map1.put("agdType",detailObject.optString("agdType"));
                                                map1.put("agdImg",detailObject.optString("agdImg"));
                                                map1.put("agdTitle",detailObject.optString("agdTitle"));
                                                map1.put("itemId",detailObject.optString("itemId"));
                                                map1.put("memberPrice",detailObject.optString("memberPrice"));
                                                map1.put("agdUrl",detailObject.optString("agdUrl"));
                                                mapList1.add(map1);
                                            }
                                            map.put("adevrtDetails",mapList1);
                                            recommendMapList.add(map);
                                            // The adapter is created and attached to the grid only
                                            // once, on the first category ever parsed, and is
                                            // reused by later loads.
                                            if(recommendAdapter==null){
                                                recommendAdapter=new RecommendAdapter();
                                                recommendGridView.setAdapter(recommendAdapter);
                                            }
                                            // Runs after each category is added, so the grid is
                                            // told about the change once per category.
                                            recommendAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                // On a non-zero returnCode, the server's "result" field is read as
                                // a plain string for the toast.
                                String message = jsonObject.optString("result");
                                ToastUtils.show(mActivity, message);
                            }
                        } else {
                            ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.network_error));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON gets the same generic network error toast as other
                        // failures.
                        ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.network_error));
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure also clears both refresh indicators so a pull can be tried again.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                // The retry view belongs to the host activity, not to this fragment, so it is
                // shared with whatever else uses that view.
                mActivity.findViewById(R.id.tv_again).setVisibility(View.VISIBLE);
                // Tapping retry hides the view first, then reloads only if still attached; a
                // second failure shows it again.
                mActivity.findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                        if (isAdded()) {
                            updateChannelData();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (MainActivity) context;
    }

    /**
     * Grid adapter over recommendMapList: each cell shows a category image that opens agiUrl, plus
     * a horizontal product strip.
     */
    class RecommendAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return recommendMapList.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendMapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Recycled cells reuse the holder stored in the view tag, so findViewById runs only
            // for newly inflated cells.
            RecommendHolder recommendHolder=null;
            if(convertView==null){
                recommendHolder=new RecommendHolder();
                convertView= LayoutInflater.from(mActivity).inflate(R.layout.layout_channel_recommend_item, null);
                recommendHolder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
                recommendHolder.recyclerView=(RecyclerView) convertView.findViewById(R.id.recyclerView);
                convertView.setTag(recommendHolder);
            }else{
                recommendHolder=(RecommendHolder)convertView.getTag();
            }
            // The category image is loaded in full-screen scale from agiImg.
            BitmapHelp.displayImage(ImageUtil.getImageUrl(recommendMapList.get(position).get("agiImg") + "",
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), recommendHolder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            // Uses the fragment's own startActivity, unlike the other handlers, which go through
            // mActivity.
            recommendHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("url", recommendMapList.get(position).get("agiUrl") + "");
                    startActivity(intent);
                }
            });
            // The cast relies on updateChannelData always storing a List of maps under
            // "adevrtDetails".
            List<Map<String,Object>> mapList=(List<Map<String, Object>>)recommendMapList.get(position).get("adevrtDetails");
            // A new horizontal layout manager and a new GoodsAdapter are set on every bind,
            // including recycled cells, so the strip always reflects the current position's
            // products.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            recommendHolder.recyclerView.setLayoutManager(linearLayoutManager);
            GoodsAdapter goodsAdapter=new GoodsAdapter(mapList);
            recommendHolder.recyclerView.setAdapter(goodsAdapter);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cell opens a product only when its category map holds an "itemId" key;
                    // otherwise the tap does nothing.
                    if (!recommendMapList.get(position).containsKey("itemId")) {
                        return;
                    }
                    Intent intent=new Intent(mActivity,AC_GoodsDetailNew.class).putExtra("productId",""+recommendMapList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }

        class RecommendHolder{
            ImageView imageView;
            RecyclerView recyclerView;
        }
    }

    /**
     * Horizontal product strip for one category, backed by the list stored under that category's
     * "adevrtDetails".
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder>{
        private List<Map<String,Object>> goodsList;

        /**
         * Keeps a reference to the given list rather than a copy, so its contents are the ones
         * parsed in updateChannelData.
         */
        private GoodsAdapter(List<Map<String,Object>> goodsList){
            this.goodsList=goodsList;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new GoodsHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_channel_recommendgoodsadapter_item,viewGroup,false));
        }

        /**
         * Binds image, title and yen-prefixed price; only the image is clickable and opens the
         * product detail for this position's itemId.
         */
        @Override
        public void onBindViewHolder(GoodsHolder goodsHolder, final int position) {
            BitmapHelp.displayImage(ImageUtil.getImageUrl(goodsList.get(position).get("agdImg") + "",
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), goodsHolder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            goodsHolder.titleTextView.setText(goodsList.get(position).get("agdTitle")+"");
            goodsHolder.priceTextView.setText("¥ "+goodsList.get(position).get("price"));
            goodsHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mActivity,AC_GoodsDetailNew.class).putExtra("productId",""+goodsList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        /**
         * Looks up the three views once when the holder is created so onBindViewHolder only sets
         * their content.
         */
        class GoodsHolder extends RecyclerView.ViewHolder{
            ImageView imageView;
            TextView titleTextView;
            TextView priceTextView;
            public GoodsHolder(View itemView) {
                super(itemView);
                imageView=(ImageView)itemView.findViewById(R.id.imageView);
                titleTextView=(TextView)itemView.findViewById(R.id.titleTextView);
                priceTextView=(TextView)itemView.findViewById(R.id.priceTextView);
            }
        }
    }

}
