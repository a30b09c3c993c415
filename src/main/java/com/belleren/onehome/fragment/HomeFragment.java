/*
 * Builds the app's home screen from one signed request whose `result` array holds blocks keyed by
 * `agiCode`; each block fills its own section: notice image, carousel banner, round icon grid,
 * brand images, three promo images, category floors, flash-sale pager and a paged product grid.
 * `onCreateView` binds views in `initView`, wires listeners in `initEvent` and then calls
 * `updateHomeData`, whose response goes through `showData` to the per-block code. Pull-to-refresh
 * resets `mCurrentPage` and repeats that request. Reaching the bottom of the scroll view fetches
 * further product pages into `SelectedAdapter`. The flash-sale pager alone is rebuilt when a sale
 * page calls `updateTimeLimitBuy`. Clicks open web, search, goods or brand screens and pass an
 * analytics event on only when `BaseActivity.parameter` is set.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taobao.library.VerticalBannerView;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_BrandDetail;
import com.belleren.onehome.activity.AC_BrandList;
import com.belleren.onehome.activity.AC_CouponCenter;
import com.belleren.onehome.activity.AC_FreePost;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_SelfSell;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.CaptureActivity;
import com.belleren.onehome.activity.IntegralActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.adapter.TimeLimitViewPageAdapter;
import com.belleren.onehome.adapter.WinnerAdapter;
import com.belleren.onehome.adapter.home.FloorRecyclerAdapter;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.listener.TimeLimitBuyListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DateUtil;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.DeviceUtils;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.ZoomOutPageTransformer;
import com.belleren.onehome.widget.AutoHeightGridView;
import com.belleren.onehome.widget.BottomNestedScrollView;
import com.belleren.onehome.widget.NestedGridView;
import com.belleren.onehome.widget.SwipeRefreshView;

import java.util.ArrayList;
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
 * Home fragment that also serves as three listeners for itself. App bar offsets decide whether
 * pull-to-refresh is allowed. Pager page changes move the selected flash-sale tab. The time-limit
 * callback reloads only the sale data. All views are looked up from one cached root view, and the
 * adapters below are inner classes, so they read the fragment's fields such as `mActivity` and
 * `brandList` directly.
 */
public class HomeFragment extends BaseAnalysisFragment implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, TimeLimitBuyListener {

    private static final int REQUEST_IMPORTANT_PERMISSION = 101;
    private static final String TAG = "HomeFragment";
    private static final String[] NEED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Cached so the layout is inflated at most once per fragment instance. Later `onCreateView`
     * calls reuse this same tree.
     */
    private View rootView = null;
    private ImageButton messageImageButton;
    private NestedGridView brandGridView;
    private BrandAdapter brandAdapter;
    private CircleAdapter circleAdapter;
    private ConvenientBanner convenientBanner;
    private ImageView adImageView;
    private VerticalBannerView verticalBannerView;
    private TextView brandTitleTextView, brandSubTitleTextView;
    private List<Map<String, Object>> flashSaleList = new ArrayList<Map<String, Object>>();
    private AppBarLayout appBarLayout;
    private SwipeRefreshView swipeRefreshView;
    /**
     * Unread-message marker next to the message button; its visibility is recomputed on every
     * `onResume`.
     */
    public ImageView mDotView;
    private AutoHeightGridView circleGridView;
    private FloorAdapter floorAdapter;
    private SelectedAdapter selectedAdapter;
    private NestedGridView floorGridView, selectedGridView;
    private TextView floorSubTitleTextView, selGoodsTitleTextView, selGoodsSubTitleTextView;
    private MainActivity mActivity;
    private TextView titleFloor;
    private RelativeLayout bannerLayout;
    private LinearLayout winnerLinearLayout, floorLayout, selectedLayout, searchBar;
    private ViewPager mViewPager;
    private ViewGroup mTabsLayout;
    /**
     * `mCurrentIndex` is the selected flash-sale page and is shared by `analysisTimeLimitData`,
     * `initTabs` and `onPageSelected`. `mPageSize` is the number of products asked for per
     * load-more request. `mCurrentPage` is reset to 0 on refresh and incremented before each
     * load-more request, so the first request after a refresh asks for page 1.
     */
    private int mCurrentIndex, mPageSize = 10, mCurrentPage;
    private ImageView brandSubImageView1, brandSubImageView2, brandSubImageView3, brandSubImageView4, brandSubImageView5;
    private ImageView banImageView1, banImageView2, banImageView3;
    private LinearLayout brandLayout, timeLimitLayout, banLayout;
    private TextView banTitleTextView, banSubTitleTextView;
    private BottomNestedScrollView bottomNestedScrollView;
    private WinnerAdapter winnerAdapter;
    private int count;
    private TimeLimitViewPageAdapter orderAdapter;
    private int leftId;
    private TextView loadMoreTextView, bottomHintTv;
    /**
     * Full detail list of the latest brand block; `clickView` indexes into it with the integer tag
     * stored on each of the five brand images.
     */
    private ArrayList<ResponseResult.AdevrtDetails> brandList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be `MainActivity`, otherwise this cast throws `ClassCastException`. The
        // stored reference is used for intents, image options and toasts throughout the fragment.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in `onPause`, so offset callbacks, and with them the
        // enabling of refresh, only arrive while the fragment is resumed. `appBarLayout` is
        // assigned in `onCreateView`, which runs before this.
        appBarLayout.addOnOffsetChangedListener(this);
        // The dot is shown only when a current member-home record exists and reports at least one
        // unread letter. For example, 3 unread shows it, while 0 unread or no record hides it.
        MemberHomeVO memberHomeVO = MyApplication.getCurrentMemberHome();
        if (memberHomeVO == null || mDotView == null) {
            mDotView.setVisibility(View.GONE);
        } else {
            if (memberHomeVO.getUnReadLetterQty() > 0) {
                mDotView.setVisibility(View.VISIBLE);
            } else {
                mDotView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates. Every call still runs `initView`, `initEvent` and
        // `updateHomeData` below, so views are re-bound, listeners re-attached and the home data
        // requested again each time the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_sons_new, container, false);
        }
        // Order matters: `initEvent` attaches listeners to fields that `initView` assigns.
        // `updateHomeData` comes last because its callback writes into those same views.
        initView();
        initEvent();
        updateHomeData();
        return rootView;
    }

    /**
     * Looks up every section's views from the cached root and configures the refresh spinner and
     * the nested grids. It must run before anything that touches these fields.
     */
    private void initView() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        swipeRefreshView.setColorSchemeResources(R.color.colorPrimary, R.color.orange, R.color.red, R.color.black);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        bottomNestedScrollView = (BottomNestedScrollView) rootView.findViewById(R.id.bottomNestedScrollView);
        searchBar = (LinearLayout) rootView.findViewById(R.id.ll_search_bar);
        messageImageButton = (ImageButton) rootView.findViewById(R.id.messageImageButton);
        mDotView = (ImageView) rootView.findViewById(R.id.iv_dot);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.bannerLayout);
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        winnerLinearLayout = (LinearLayout) rootView.findViewById(R.id.winnerLinearLayout);
        adImageView = (ImageView) rootView.findViewById(R.id.ad_ImageView);
        verticalBannerView = (VerticalBannerView) rootView.findViewById(R.id.verticalBannerView);
        circleGridView = (AutoHeightGridView) rootView.findViewById(R.id.circleGridView);
        timeLimitLayout = (LinearLayout) rootView.findViewById(R.id.buyLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.tab_page_fragment);
        mTabsLayout = (ViewGroup) rootView.findViewById(R.id.titleTabsLayout);
        brandLayout = (LinearLayout) rootView.findViewById(R.id.brandLayout);
        //品质考究
        brandTitleTextView = (TextView) rootView.findViewById(R.id.title_quality);
        brandSubTitleTextView = (TextView) rootView.findViewById(R.id.brandSubTitleTextView);
        brandSubImageView1 = (ImageView) rootView.findViewById(R.id.quality_imageView1);
        brandSubImageView2 = (ImageView) rootView.findViewById(R.id.quality_imageView2);
        brandSubImageView3 = (ImageView) rootView.findViewById(R.id.quality_imageView3);
        brandSubImageView4 = (ImageView) rootView.findViewById(R.id.quality_imageView4);
        brandSubImageView5 = (ImageView) rootView.findViewById(R.id.quality_imageView5);
        //banLayout
        banLayout = (LinearLayout) rootView.findViewById(R.id.banLayout);
        banTitleTextView = (TextView) rootView.findViewById(R.id.title_ban);
        banSubTitleTextView = (TextView) rootView.findViewById(R.id.banSubTitleTextView);
        banImageView1 = (ImageView) rootView.findViewById(R.id.banImageView1);
        banImageView2 = (ImageView) rootView.findViewById(R.id.banImageView2);
        banImageView3 = (ImageView) rootView.findViewById(R.id.banImageView3);
        //类目楼层
        floorLayout = (LinearLayout) rootView.findViewById(R.id.floorLayout);
        titleFloor = (TextView) rootView.findViewById(R.id.title_floor);
        floorSubTitleTextView = (TextView) rootView.findViewById(R.id.floorSubTitleTextView);
        floorGridView = (NestedGridView) rootView.findViewById(R.id.floorGridView);
        //猜我喜欢
        selectedLayout = (LinearLayout) rootView.findViewById(R.id.selectedLayout);
        selGoodsTitleTextView = (TextView) rootView.findViewById(R.id.selGoodsTitleTextView);
        selGoodsSubTitleTextView = (TextView) rootView.findViewById(R.id.selGoodsSubTitleTextView);
        selectedGridView = (NestedGridView) rootView.findViewById(R.id.selectedGridView);
        loadMoreTextView = (TextView) rootView.findViewById(R.id.loadMoreTextView);
        bottomHintTv = (TextView) rootView.findViewById(R.id.bottom_hint_TextView);
        // Both grids sit inside the outer scroll view. Turning off their own nested scrolling
        // leaves dragging to the outer view, and turning off focus in touch mode stops them taking
        // focus when they are filled.
        floorGridView.setNestedScrollingEnabled(false);
        floorGridView.setFocusableInTouchMode(false);
        selectedGridView.setNestedScrollingEnabled(false);
        selectedGridView.setFocusableInTouchMode(false);
        // The "more" link in the brand section opens the full brand list, then reports a click
        // event under the brand section's id.
        rootView.findViewById(R.id.tx_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AC_BrandList.class));
                EventProperty item = new EventProperty();
                item.put("click", "点击事件");
                eventAnalysis("HomeFragment", "品质国货", "更多", item);
            }
        });
    }

    /**
     * Attaches click, refresh and scroll listeners and sizes the flash-sale pager. It relies on
     * `initView` having assigned every view used here.
     */
    private void initEvent() {
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                // An empty keyword opens search with no preset query.
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });
        messageImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LettersUtil.startLettersActivity(mActivity);
            }
        });
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the refresh view reports a load in progress, the pull is ignored and
                // nothing is reset.
                if (swipeRefreshView.isLoading()) {
                    return;
                }
                // Restarts paging. Making `loadMoreTextView` visible again re-enables load-more,
                // because the scroll listener treats a gone footer as "no more pages".
                mCurrentPage = 0;
                // `isAdded` keeps a pull that lands after detach from touching views or sending a
                // request.
                if (isAdded()) {
                    loadMoreTextView.setVisibility(View.VISIBLE);
                    bottomHintTv.setVisibility(View.GONE);
                    updateHomeData();
                }
            }
        });
        banImageView1.setOnClickListener(banImageClick);
        banImageView2.setOnClickListener(banImageClick);
        banImageView3.setOnClickListener(banImageClick);
        // Load-more pager. The private `mLoading` flag lives in this listener instance and keeps
        // at most one page request in flight from it.
        bottomNestedScrollView.setOnScrollToBottomLintener(new BottomNestedScrollView.OnScrollToBottomListener() {
            private boolean mLoading;

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    // A gone `loadMoreTextView` marks the end of the list. It is hidden after a
                    // short page, a parse error or a network failure; in the gone state only the
                    // bottom hint is shown and no request is sent.
                    if (loadMoreTextView.getVisibility() == View.GONE) {
                        bottomHintTv.setVisibility(View.VISIBLE);
                        return;
                    }
                    // No page is requested while a full refresh is running, since the refresh
                    // replaces the product list.
                    if (swipeRefreshView.isRefreshing()) {
                        return;
                    }
                    if (mLoading) {
                        return;
                    }
                    // Set before sending and cleared in both `onSuccess` and `onFailure`. If it
                    // stayed true, every later bottom event would return early.
                    mLoading = true;
                    // Advanced before the request and not rolled back on failure. After a refresh,
                    // the first bottom hit asks for page 1 and the next for page 2.
                    mCurrentPage++;
                    HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("key", Constant.URL_KEY));
                    params.add(new BasicNameValuePair("pageNumber", mCurrentPage + ""));
                    params.add(new BasicNameValuePair("pageSize", mPageSize + ""));
                    // `sign` is computed from the list as built so far (key, page number, page
                    // size) and appended last. A new parameter meant to be passed to the signing
                    // call has to be added above this line.
                    params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
                    RequestParams requestParamsGet = new RequestParams();
                    requestParamsGet.addQueryStringParameter(params);
                    Log.e(TAG, "loadRecommendLike start currentTimeMillis:" + System.currentTimeMillis());
                    // Unlike the home request, this one is a GET with all pairs sent as query
                    // string parameters.
                    httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadRecommendLike", requestParamsGet, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e(TAG, "loadRecommendLike end currentTimeMillis:" + System.currentTimeMillis());
                            mLoading = false;
                            try {
                                JSONObject dataObject = new JSONObject(responseInfo.result);
                                if (dataObject != null) {
                                    final String returnCode = dataObject.optString("returnCode");
                                    // Only `returnCode` "0" is treated as success. Any other code
                                    // shows the server's `result` text as a toast and leaves the
                                    // list and footer unchanged.
                                    if ("0".equals(returnCode)) {
                                        JSONArray array = dataObject.optJSONArray("result");
                                        Gson gson = new Gson();
                                        ArrayList<ResponseResult.AdevrtDetails> moreList = gson.fromJson(array.toString(), new TypeToken<ArrayList<ResponseResult.AdevrtDetails>>() {
                                        }.getType());
                                        if (moreList != null) {
                                            int size = moreList.size();
                                            LogUtils.i(TAG, "size:" + size + "mCurrentPage:" + mCurrentPage);
                                            if (size >= 0) {
                                                // A short page ends paging. With a page size of 10,
                                                // a page of 7 hides the load-more text and shows the
                                                // end hint. A full page of 10 keeps it, so one more
                                                // request may come back empty and then hide it.
                                                if (size < mPageSize) {
                                                    loadMoreTextView.setVisibility(View.GONE);
                                                    bottomHintTv.setVisibility(View.VISIBLE);
                                                }
                                                // New items are appended to the adapter's current
                                                // list. If no product block has created the adapter
                                                // yet, the page is discarded even though
                                                // `mCurrentPage` has already advanced.
                                                if (selectedAdapter != null) {
                                                    selectedAdapter.addData(moreList);
                                                    selectedAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else {
                                        ToastUtils.show(mActivity, dataObject.optString("result"));
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while parsing hides both footer views. Load-more
                                // then stays off until a pull-to-refresh makes the load-more text
                                // visible again.
                                mLoading = false;
                                loadMoreTextView.setVisibility(View.GONE);
                                bottomHintTv.setVisibility(View.GONE);
                                ToastUtils.show(mActivity, "操作失败，请重试", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure behaves like a parse error, so paging stops until
                            // the next refresh.
                            loadMoreTextView.setVisibility(View.GONE);
                            bottomHintTv.setVisibility(View.GONE);
                            mLoading = false;
                            ToastUtils.show(mActivity, "网络请求失败");
                        }
                    });
                }
            }
        });
        // The pager is 9/10 of the window width and 220 dp tall; on a 1080 px wide window that is
        // 972 px. With clipping off on the pager and its parent, neighbouring pages drawn by
        // `ZoomOutPageTransformer` stay visible in the 50 px margin, and up to two pages on each
        // side are kept alive.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.getWindowWidth(mActivity) * 9 / 10, DensityUtil.dp2px(mActivity, 220));
        mViewPager.setClipChildren(false);
        timeLimitLayout.setClipChildren(false);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(50);
        // The fragment itself receives page changes so the tab row can follow swipes.
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Rebuilds the tab row with one view per title. Each view's tag is its index, which the shared
     * click listener uses to move the pager. Only the view at the given index starts selected. The
     * parameter shadows the field of the same name, and an empty list leaves the row empty.
     */
    private void initTabs(ArrayList<String> tabs, int mCurrentIndex) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                mViewPager.setCurrentItem(position);

            }
        };
        // Old tabs are removed first so repeated sale reloads do not stack duplicate rows.
        mTabsLayout.removeAllViews();
        int size = tabs.size();

        for (int i = 0; i < size; i++) {
            View view = getTabView(tabs.get(i));
            view.setTag(i);
            view.setSelected(false);
            view.setOnClickListener(onClickListener);
            mTabsLayout.addView(view);
            if (i == mCurrentIndex) {
                view.setSelected(true);
            }

        }
    }

    /**
     * Inflates a tab with no parent, so the row's own layout params apply when it is added. It
     * uses `getActivity`, so the fragment must be attached when this runs.
     */
    private View getTabView(String title) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tvName);
        textView.setText(title);
        return view;
    }

    /**
     * Requests the whole home page: key and sign as query parameters on a POST to
     * `loadMainRecommendNew`. The `result` array is mapped into `ResponseResult` blocks and
     * rendered by `showData`. Both refresh indicators are cleared whatever the outcome. This
     * callback does not look at `returnCode`.
     */
    private void updateHomeData() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        // Here the signature covers only the key pair.
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        RequestParams requestParamsGet = new RequestParams();
        requestParamsGet.addQueryStringParameter(params);
        Log.e(TAG, "updateHomeData start currentTimeMillis:" + System.currentTimeMillis());
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "loadMainRecommendNew", requestParamsGet, new RequestCallBack<String>() {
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
                // Indicators are stopped before the attachment check, so the spinner ends even if
                // the fragment has gone.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                LogUtils.v(TAG, "updateHomeData onSuccess :" + responseInfo.result);
                // Views are touched only while attached; a late response after detach is dropped.
                if (isAdded()) {
                    JSONObject dataObject;
                    try {
                        dataObject = new JSONObject(responseInfo.result);
                        JSONArray array = dataObject.optJSONArray("result");
                        // A missing `result` array leaves the previous content on screen.
                        if (array == null) return;
                        Gson gson = new Gson();
                        final ArrayList<ResponseResult> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<ResponseResult>>() {
                        }.getType());

                        showData(list);
                        // Section visibility and grid contents may have changed, so the scroll
                        // view is asked to measure again.
                        bottomNestedScrollView.requestLayout();
                    } catch (JSONException e) {
                        Log.e(TAG, "updateHomeData e:" + e.toString());
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
            }
        });
    }

    /**
     * Walks the blocks in server order and dispatches on `agiCode`; unknown codes are skipped. A
     * block whose details list is null exits its branch through `continue` in several places.
     * Banner, brand, promo, floor and product layouts are only ever set to gone here, while the
     * notice image and the sale layout can be set visible as well. A null list changes nothing.
     */
    private void showData(ArrayList<ResponseResult> list) {
        if (list != null) {
            // Hidden up front, so the notice image stays hidden when no notice block arrives in
            // this response.
            adImageView.setVisibility(View.GONE);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ResponseResult resultBean = list.get(i);
                final String agiCode = resultBean.agiCode;

                if ("notice".equals(agiCode)) {
                    int isShow = resultBean.isShow;
                    // Only `isShow` equal to 1 shows the notice; any other value hides it.
                    if (1 == isShow) {
                        adImageView.setVisibility(View.VISIBLE);
                        final String imageUrl = ImageUtil.getImageUrl(resultBean.agiImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
                        BitmapHelp.displayImage(imageUrl, adImageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A notice without a link is not clickable in effect: the click
                                // returns before opening anything.
                                if (StringUtil.isEmpty(resultBean.agiUrl)) {
                                    return;
                                }
                                final Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", resultBean.agiUrl);
                                mActivity.startActivity(intent);
                                EventProperty item = new EventProperty();
                                item.put("notice", "notice");
                                item.put("click", "点击事件");
                                eventAnalysis("HomeFragment", "滚动广告", "广告位", item);

                            }
                        });
                    } else {
                        adImageView.setVisibility(View.GONE);
                    }
                } else if ("flashSaleInfos".equals(agiCode)) {
                    // The sale block is handled by the same routine that `updateFlashSale` uses,
                    // so both paths build the pager identically.
                    analysisTimeLimitData(resultBean);

                } else if ("recommendOne".equals(agiCode)) {
                    // Here only 0 hides the banner; any other value shows it, unlike the blocks
                    // that require exactly 1.
                    if (0 == resultBean.isShow) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        // This skips only this block, so blocks listed after this one are still
                        // handled on that pass.
                        if (resultBean.adevrtDetails == null) continue;
                        // Supplies the banner with a holder factory and the block's details list,
                        // with two indicator drawables for unselected and selected dots.
                        convenientBanner.setPages(new CBViewHolderCreator<Holder<ResponseResult.AdevrtDetails>>() {
                            @Override
                            public Holder<ResponseResult.AdevrtDetails> createHolder() {
                                return new Holder<ResponseResult.AdevrtDetails>() {
                                    private ImageView imageView;
                                    private TextView textView;
                                    private View bannerView;

                                    @Override
                                    public View createView(Context context) {
                                        // Each holder inflates its page view once; `UpdateUI` then
                                        // rebinds image, title and click target for whichever
                                        // position it is showing.
                                        bannerView = LayoutInflater.from(context).inflate(R.layout.home_banner_item, null, false);
                                        imageView = (ImageView) bannerView.findViewById(R.id.imageView);
                                        textView = (TextView) bannerView.findViewById(R.id.textView);
                                        return bannerView;
                                    }

                                    @Override
                                    public void UpdateUI(Context context, int position, final ResponseResult.AdevrtDetails data) {
                                        // Concatenation with an empty string turns `agdImg` into a
                                        // String before the image URL is built.
                                        String imageUrl = ImageUtil.getImageUrl(data.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                        BitmapHelp.displayImage(imageUrl, imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                        textView.setText(data.agdTitle);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Every banner page opens its `agdUrl` in the web
                                                // screen and reports the page title as the clicked
                                                // element.
                                                String url = data.agdUrl;
                                                final Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", url);
                                                mActivity.startActivity(intent);
                                                EventProperty item = new EventProperty();
                                                item.put("recommendOne", "recommendOne");
                                                item.put("click", "点击事件");
                                                eventAnalysis("HomeFragment", "滚动广告", data.agdTitle, item);

                                            }
                                        });
                                    }
                                };
                            }
                        }, resultBean.adevrtDetails).setPageIndicator(new int[]{R.drawable.page00, R.drawable.page01});
                        // Auto-scroll starts only with two or more pages, one turn every 5000 ms.
                        // A single banner stays still.
                        if (resultBean.adevrtDetails.size() > 1) {
                            convenientBanner.startTurning(5000);
                        }
                    }
                } else if ("circleIconAdvertis".equals(agiCode)) {
                    //circleIconAdvertis   圆形图标
                    if (resultBean.adevrtDetails == null) continue;
                    // Column count and number of icons shown come from the size. Sizes up to 4 use
                    // 4 columns and show all. 5 and 10 use 5 columns and show all. 6 or 7 use 5
                    // columns and show the first 5. 8 uses 4 columns and shows all. 9 uses 4
                    // columns and shows the first 8. Above 10, 5 columns show the first 10. From 4
                    // up this gives one or two full rows; for example, 7 icons become a single row
                    // of 5.
                    int size1 = resultBean.adevrtDetails.size();
                    ArrayList<ResponseResult.AdevrtDetails> list1 = new ArrayList<ResponseResult.AdevrtDetails>();

                    if (size1 <= 4 || size1 == 8 || size1 == 9) {
                        circleGridView.setNumColumns(4);
                    } else if (size1 == 5 || size1 == 6 || size1 == 7 || size1 >= 10) {
                        circleGridView.setNumColumns(5);
                    }

                    if (size1 <= 4 || size1 == 5 || size1 == 8 || size1 == 10) {
                        list1.addAll(resultBean.adevrtDetails);
                    } else if (size1 == 6 || size1 == 7) {
                        for (int j = 0; j < 5; j++) {
                            list1.add(resultBean.adevrtDetails.get(j));
                        }
                    } else if (size1 == 9) {
                        for (int j = 0; j < 8; j++) {
                            list1.add(resultBean.adevrtDetails.get(j));
                        }
                    } else if (size1 > 10) {
                        for (int j = 0; j < 10; j++) {
                            list1.add(resultBean.adevrtDetails.get(j));
                        }
                    }
                    // A fresh adapter is built on every response, replacing the previous one.
                    circleAdapter = new CircleAdapter(list1);
                    circleGridView.setAdapter(circleAdapter);
                    circleAdapter.notifyDataSetChanged();
                } else if ("hotBrandAdvertis".equals(agiCode)) {
                    //品质国货
                    brandSubTitleTextView.setText(resultBean.agiRemark);
                    String agiName = resultBean.agiName;
                    // Titles of two or more characters get their first two characters in the
                    // accent colour. The length check keeps the span end of 2 within the text. A
                    // 4-character name colours characters 0 and 1 and leaves 2 and 3 default.
                    if (StringUtil.isValid(agiName) && agiName.length() > 1) {
                        SpannableString spannableString = new SpannableString(agiName);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5A00"));
                        spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        brandTitleTextView.setText(spannableString);
                    } else {
                        brandTitleTextView.setText(agiName);
                    }
                    // A null or empty brand list hides the brand section.
                    if (resultBean.adevrtDetails == null || resultBean.adevrtDetails.size() <= 0) {
                        brandLayout.setVisibility(View.GONE);
                    } else {
                        // Stored for `clickView`, which resolves an image tag back to its brand.
                        brandList = resultBean.adevrtDetails;
                        int size1 = resultBean.adevrtDetails.size();
                        // At most five images are filled. With 3 brands only images 1 to 3 get new
                        // pictures and tags, and images 4 and 5 keep whatever they showed before.
                        int forCount = size1 > 5 ? 5 : size1;
                        for (int j = 0; j < forCount; j++) {
                            ResponseResult.AdevrtDetails details = resultBean.adevrtDetails.get(j);

                            if (j == 0) {
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, brandSubImageView1, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                // The tag is the brand's index in `brandList`, read back by
                                // `clickView`.
                                brandSubImageView1.setTag(j);
                                brandSubImageView1.setOnClickListener(clickView);
                            } else if (j == 1) {
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, brandSubImageView2, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                brandSubImageView2.setTag(j);
                                brandSubImageView2.setOnClickListener(clickView);
                            } else if (j == 2) {
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, brandSubImageView3, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                brandSubImageView3.setTag(j);
                                brandSubImageView3.setOnClickListener(clickView);
                            } else if (j == 3) {
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, brandSubImageView4, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                brandSubImageView4.setTag(j);
                                brandSubImageView4.setOnClickListener(clickView);
                            } else if (j == 4) {
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, brandSubImageView5, BitmapHelp.getDisplayImageOptions(mActivity), null);
                                brandSubImageView5.setTag(j);
                                brandSubImageView5.setOnClickListener(clickView);
                            }

                        }
                    }

                } else if ("recommendTwo".equals(agiCode)) {
                    // The promo block needs `isShow` equal to 1. The title accent applies to the
                    // trimmed name. A valid name whose trimmed length is 1 or less leaves the
                    // title text unchanged.
                    int isShow = resultBean.isShow;
                    if (1 == isShow) {
                        banSubTitleTextView.setText(resultBean.agiRemark);
                        if (StringUtil.isValid(resultBean.agiName)) {
                            String agiName = resultBean.agiName.trim();
                            if (agiName.length() > 1) {
                                SpannableString spannableString = new SpannableString(agiName);
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5A00"));
                                spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                banTitleTextView.setText(spannableString);
                            }

                        } else {
                            banTitleTextView.setText(resultBean.agiName);
                        }
                        // A null details list skips the rest of this block, including its images.
                        if (resultBean.adevrtDetails == null) continue;
                        int size1 = resultBean.adevrtDetails.size();
                        for (int j = 0; j < size1; j++) {
                            ResponseResult.AdevrtDetails details = resultBean.adevrtDetails.get(j);
                            // Null entries are skipped but still use up their index, so entry j
                            // always goes to image j+1. Entries beyond the third are ignored.
                            if (details == null) continue;
                            int agdType = details.agdType;
                            if (j == 0 && details != null) {
                                // Each promo image carries two tags. The keyed tag holds
                                // `agdType`. The plain tag holds the target: `agdUrl` for types 0
                                // and 4, `itemId` for types 1 to 3. `banImageClick` reads both.
                                // Any other type sets the keyed tag only and leaves the plain tag
                                // as it was.
                                banImageView1.setTag(R.id.tag_agdType, agdType);
                                if (agdType == 0) {
                                    banImageView1.setTag(details.agdUrl);
                                } else if (agdType == 1) {
                                    banImageView1.setTag(details.itemId);
                                } else if (agdType == 2) {
                                    banImageView1.setTag(details.itemId);
                                } else if (agdType == 3) {
                                    banImageView1.setTag(details.itemId);
                                } else if (agdType == 4) {
                                    banImageView1.setTag(details.agdUrl);
                                }
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, banImageView1, BitmapHelp.getDisplayImageOptions(mActivity), null);
                            } else if (j == 1 && details != null) {
                                banImageView2.setTag(R.id.tag_agdType, agdType);
                                if (agdType == 0) {
                                    banImageView2.setTag(details.agdUrl);
                                } else if (agdType == 1) {
                                    banImageView2.setTag(details.itemId);
                                } else if (agdType == 2) {
                                    banImageView2.setTag(details.itemId);
                                } else if (agdType == 3) {
                                    banImageView2.setTag(details.itemId);
                                } else if (agdType == 4) {
                                    banImageView2.setTag(details.agdUrl);
                                }
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, banImageView2, BitmapHelp.getDisplayImageOptions(mActivity), null);
                            } else if (j == 2 && details != null) {
                                banImageView3.setTag(R.id.tag_agdType, agdType);
                                if (agdType == 0) {
                                    banImageView3.setTag(details.agdUrl);
                                } else if (agdType == 1) {
                                    banImageView3.setTag(details.itemId);
                                } else if (agdType == 2) {
                                    banImageView3.setTag(details.itemId);
                                } else if (agdType == 3) {
                                    banImageView3.setTag(details.itemId);
                                } else if (agdType == 4) {
                                    banImageView3.setTag(details.agdUrl);
                                }
                                String imageUrl = ImageUtil.getImageUrl(details.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
                                BitmapHelp.displayImage(imageUrl, banImageView3, BitmapHelp.getDisplayImageOptions(mActivity), null);
                            }
                        }
                    } else {
                        banLayout.setVisibility(View.GONE);
                    }
                } else if ("hotCatageryAdvertis".equals(agiCode)) {
                    //类别楼层
                    floorSubTitleTextView.setText(resultBean.agiRemark);
                    String agiName = resultBean.agiName;
                    if (StringUtil.isValid(agiName) && agiName.length() > 1) {
                        SpannableString spannableString = new SpannableString(agiName);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5A00"));
                        spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleFloor.setText(spannableString);
                    } else {
                        titleFloor.setText(agiName);
                    }
                    int isShow = resultBean.isShow;
                    if (1 == isShow) {
                        // The adapter is created once. Later responses swap its list in place
                        // before notifying, so the grid keeps the same adapter.
                        if (floorAdapter == null) {
                            floorAdapter = new FloorAdapter(resultBean.adevrtDetails);
                            floorGridView.setAdapter(floorAdapter);
                        } else {
                            floorAdapter.floorList = resultBean.adevrtDetails;
                        }
                        floorAdapter.notifyDataSetChanged();
                    } else {
                        floorLayout.setVisibility(View.GONE);
                    }
                } else if ("recommendEigth".equals(agiCode)) {
                    // The product-grid block goes through `SelectedGoods`, which also creates the
                    // adapter that load-more appends to.
                    SelectedGoods(resultBean);
                }
            }
        }
    }

    /**
     * For `isShow` equal to 1, builds one `TimeLimitBuyFragment` and one tab label per session,
     * then chooses which session to show first. `startTime` and `finishTime` are in seconds: they
     * are multiplied by 1000 for the label and compared with the current time divided by 1000. The
     * fragment is passed to each page as its listener. Any other `isShow` value hides the sale
     * section.
     */
    private void analysisTimeLimitData(ResponseResult resultBean) {
        int isShow = resultBean.isShow;
        if (1 == isShow) {
            timeLimitLayout.setVisibility(View.VISIBLE);
            boolean isFirst = true;
            ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
            ArrayList<String> list = new ArrayList<>();
            // Reset to 0 so the first page is chosen when no session is running or still to come.
            mCurrentIndex = 0;
            if (resultBean.adevrtDetails != null) {
                int size1 = resultBean.adevrtDetails.size();
                for (int j = 0; j < size1; j++) {
                    ResponseResult.AdevrtDetails details = resultBean.adevrtDetails.get(j);
                    String timeHM = DateUtil.getTimeHM(details.startTime * 1000L);
                    list.add(timeHM);
                    // Each detail's title is overwritten with the block's name before it is handed
                    // to its page.
                    details.agdTitle = resultBean.agiName;
                    TimeLimitBuyFragment instance = TimeLimitBuyFragment.getInstance(details, this);
                    fragmentArrayList.add(instance);
                    // select the first session that is running now, else the first one still to come
                    if (isFirst) {
                        // Whichever index first passes either test wins. With sessions
                        // 10:00–12:00, 14:00–16:00 and 20:00–22:00: at 15:00 index 1 is running;
                        // at 13:00 index 1 is the first not yet started; at 23:00 none passes, so
                        // index 0 stays.
                        long startTime = details.startTime;
                        long finishTime = details.finishTime;
                        long l = System.currentTimeMillis() / 1000;
                        if (l >= startTime && l <= finishTime) {
                            mCurrentIndex = j;
                            isFirst = false;
                        }
                    }
                    if (isFirst) {
                        long startTime = details.startTime;
                        long l = System.currentTimeMillis() / 1000;
                        if (l <= startTime) {
                            mCurrentIndex = j;
                            isFirst = false;
                        }
                    }
                }
            }

            // A new adapter over the child fragment manager is created on each rebuild. Data is
            // set after attaching and then announced with `notifyDataSetChanged`.
            orderAdapter = new TimeLimitViewPageAdapter(getChildFragmentManager());
            mViewPager.setAdapter(orderAdapter);
            orderAdapter.setData(list, fragmentArrayList);
            // Tabs are built with the chosen index, so the selected tab matches the page set just
            // below.
            initTabs(list, mCurrentIndex);
            orderAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentIndex);
            mViewPager.invalidate();

        } else {
            timeLimitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the product-grid section's title and products when `isShow` is 1, otherwise hides the
     * section. It does not touch `mCurrentPage`; paging is reset only by pull-to-refresh.
     */
    private void SelectedGoods(ResponseResult resultBean) {
        int isShow = resultBean.isShow;
        if (1 == isShow) {
            selGoodsSubTitleTextView.setText(resultBean.agiRemark);
            String agiName = resultBean.agiName;
            if (StringUtil.isValid(agiName) && agiName.length() > 1) {
                SpannableString spannableString = new SpannableString(agiName);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5A00"));
                spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                selGoodsTitleTextView.setText(spannableString);
            } else {
                selGoodsTitleTextView.setText(agiName);
            }
            if (selectedAdapter == null) {
                selectedAdapter = new SelectedAdapter(resultBean.adevrtDetails);
                selectedGridView.setAdapter(selectedAdapter);
            } else {
                // The adapter now holds this response's list object, and later `addData` calls
                // append into that same list.
                selectedAdapter.setData(resultBean.adevrtDetails);
            }

            selectedAdapter.notifyDataSetChanged();
        } else {
            selectedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Pull-to-refresh works only while the app bar is fully expanded. An offset of 0 enables it;
     * any collapse, such as -40, disables it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        swipeRefreshView.setEnabled(verticalOffset == 0);
    }

    /**
     * With clipping off, neighbouring pages draw outside the pager's bounds, so the parent is
     * redrawn during each scroll step.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (timeLimitLayout != null) {
            timeLimitLayout.invalidate();
        }
    }

    /**
     * Moves the selected state from the old tab's text to the new one and records the index. This
     * happens only while the fragment is visible, so page changes while hidden leave both the tabs
     * and `mCurrentIndex` as they were.
     */
    @Override
    public void onPageSelected(int position) {
        if (isVisible()) {
            if (mCurrentIndex != position) {
                ((TextView) mTabsLayout.getChildAt(mCurrentIndex).findViewById(R.id.tvName)).setSelected(false);
                ((TextView) mTabsLayout.getChildAt(position).findViewById(R.id.tvName)).setSelected(true);
                mCurrentIndex = position;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Overrides the base class hook with no work; all loading starts from `onCreateView` and the
     * listeners.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Grid adapter over brand details; each cell shows `agdImg` and opens search with the item's
     * `itemId` as the keyword.
     */
    class BrandAdapter extends BaseAdapter {
        private ArrayList<ResponseResult.AdevrtDetails> adevrtDetails;

        public BrandAdapter(ArrayList<ResponseResult.AdevrtDetails> adevrtDetails) {
            this.adevrtDetails = adevrtDetails;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid draws no cells.
            return adevrtDetails == null ? 0 : adevrtDetails.size();
        }

        @Override
        public ResponseResult.AdevrtDetails getItem(int position) {
            return adevrtDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotBrandHolder holder;
            // View-holder reuse: a recycled cell keeps its holder in its tag, so lookups happen
            // only when a cell is first inflated.
            if (convertView == null) {
                holder = new HotBrandHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_hotbrandadapter_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (HotBrandHolder) convertView.getTag();
            }
            final ResponseResult.AdevrtDetails map = adevrtDetails.get(position);
            final String imageUrl = ImageUtil.getImageUrl(map.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
            BitmapHelp.displayImage(imageUrl, holder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            // The listener is set on every bind, so a recycled cell opens the item it is now
            // showing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SearchActivity.class);
                    intent.putExtra("keyword", map.itemId);
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }

        class HotBrandHolder {
            ImageView imageView;

        }
    }

    /**
     * Shared by the three promo images. An image whose type tag is missing returns silently.
     * Otherwise the type picks the screen. Types 0 and 4 open the plain tag as a web URL. Type 1
     * opens goods detail with it as `productId`. Types 2 and 3 search for it. Any other type opens
     * nothing but still sends the event, which reports under the name "TimeLimitBuyFragment".
     */
    View.OnClickListener banImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_agdType) == null) return;
            // The keyed tag was stored as an `Integer`, so the cast unboxes it.
            int agdType = (int) v.getTag(R.id.tag_agdType);
            switch (agdType) {
                case 0:
                    // Concatenation with an empty string turns the plain tag into a String for the
                    // intent extra.
                    String agdUrl1 = v.getTag() + "";
                    Intent intent1 = new Intent(mActivity, WebActivity.class).putExtra("url", agdUrl1);
                    mActivity.startActivity(intent1);
                    break;
                case 1:
                    String agdUrl2 = v.getTag() + "";
                    Intent intent2 = new Intent(mActivity, AC_GoodsDetailNew.class).putExtra("productId", agdUrl2);
                    mActivity.startActivity(intent2);
                    break;
                case 2:
                    String agdUrl3 = v.getTag() + "";
                    Intent intent3 = new Intent(mActivity, SearchActivity.class).putExtra("keyword", agdUrl3);
                    mActivity.startActivity(intent3);
                    break;
                case 3:
                    String agdUrl4 = v.getTag() + "";
                    Intent intent4 = new Intent(mActivity, SearchActivity.class).putExtra("keyword", agdUrl4);
                    mActivity.startActivity(intent4);
                    break;
                case 4:
                    String agdUrl5 = v.getTag() + "";
                    Intent intent5 = new Intent(mActivity, WebActivity.class).putExtra("url", agdUrl5);
                    mActivity.startActivity(intent5);
                    break;
            }
            EventProperty item = new EventProperty();
            item.put("agdType", agdType + "");
            item.put("click", "点击事件");
            eventAnalysis("TimeLimitBuyFragment", "促销广告", "广告位", item);
        }
    };

    /**
     * Reloads only the sale section: POST to `getTodayPanicList` with key, type "0" and sign. The
     * whole response object is mapped to one `ResponseResult` and handed to
     * `analysisTimeLimitData`, which replaces the pager and tabs. Failures are ignored and the
     * current pages stay.
     */
    private void updateFlashSale() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("type", "0"));
        // The signature is computed from the key and type pairs added before it.
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        RequestParams requestParamsGet = new RequestParams();
        requestParamsGet.addQueryStringParameter(params);
        Log.e(TAG, "updateFlashSale start currentTimeMillis:" + System.currentTimeMillis());
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "getTodayPanicList", requestParamsGet, new RequestCallBack<String>() {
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
                Log.e(TAG, "updateFlashSale onSuccess currentTimeMillis:" + System.currentTimeMillis());
                if (isAdded()) {

                    JSONObject dataObject;
                    try {
                        dataObject = new JSONObject(responseInfo.result);
                        if (dataObject != null) {
                            Gson gson = new Gson();
                            final ResponseResult list = gson.fromJson(dataObject.toString(), new TypeToken<ResponseResult>() {
                            }.getType());
                            analysisTimeLimitData(list);
                            bottomNestedScrollView.requestLayout();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "updateFlashSale e:" + e.toString());
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Adapter for the round icon grid; it holds the trimmed list chosen in `showData`, so its
     * count matches the grid's full rows.
     */
    class CircleAdapter extends BaseAdapter {
        private ArrayList<ResponseResult.AdevrtDetails> adevrtList;

        public CircleAdapter(ArrayList<ResponseResult.AdevrtDetails> adevrtList) {
            this.adevrtList = adevrtList;
        }

        @Override
        public int getCount() {
            return adevrtList == null ? 0 : adevrtList.size();
        }

        @Override
        public ResponseResult.AdevrtDetails getItem(int position) {
            return adevrtList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CircleHolder holder;
            if (convertView == null) {
                holder = new CircleHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_circle_adapter_item, null);
                holder.imageViewCircle = (ImageView) convertView.findViewById(R.id.imageViewCircle);
                holder.textViewCircle = (TextView) convertView.findViewById(R.id.textViewCircle);
                convertView.setTag(holder);
            } else {
                holder = (CircleHolder) convertView.getTag();
            }

            final ResponseResult.AdevrtDetails map = adevrtList.get(position);
            final String imageUrl = ImageUtil.getImageUrl(map.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
            BitmapHelp.displayImage(imageUrl, holder.imageViewCircle, BitmapHelp.getDisplayImageOptions(mActivity), null);
            holder.textViewCircle.setText(map.agdTitle);
            // A colour without "#" gets one prepended, so "FF5A00" becomes "#FF5A00" before
            // `Color.parseColor`. An empty or invalid value leaves the text colour unchanged.
            String textColor = map.textColor;
            if (StringUtil.isValid(textColor)) {
                if (!textColor.contains("#")) {
                    textColor = "#" + textColor;
                }
                holder.textViewCircle.setTextColor(Color.parseColor(textColor));
            }
            holder.imageViewCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `agdUrl` doubles as an action key. Four fixed values open native screens;
                    // anything else is loaded in the web screen as a URL.
                    String url = map.agdUrl;
                    if ("receiveFavourable".equals(url)) {
                        startActivity(new Intent(getActivity(), AC_CouponCenter.class));
                        EventProperty item = new EventProperty();
                        item.put("receiveFavourable", "receiveFavourable");
                        item.put("click", "点击事件");
                        eventAnalysis("HomeFragment", "促销频道", "领券专区", item);
                    } else if ("freePost".equals(url)) {
                        startActivity(new Intent(getActivity(), AC_FreePost.class));
                        EventProperty item = new EventProperty();
                        item.put("freePost", "freePost");
                        item.put("click", "点击事件");
                        eventAnalysis("HomeFragment", "促销频道", "九块九包邮", item);
                    } else if ("selfSupport".equals(url)) {
                        startActivity(new Intent(getActivity(), AC_SelfSell.class));
                        EventProperty item = new EventProperty();
                        item.put("selfSupport", "selfSupport");
                        item.put("click", "点击事件");
                        eventAnalysis("HomeFragment", "促销频道", "首家自营", item);
                    } else if ("integralMall".equals(url)) {
                        // The points screen needs a logged-in member. Without one, login opens
                        // with clear-top and single-top flags and no event is sent.
                        if (MyApplication.getCurrentMember() != null) {
                            startActivity(new Intent(getActivity(), IntegralActivity.class));
                            EventProperty item = new EventProperty();
                            item.put("integralMall", "integralMall");
                            item.put("click", "点击事件");
                            eventAnalysis("HomeFragment", "促销频道", "积分兑换", item);
                        } else {
                            Intent intent = new Intent(getActivity(), MobileLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    } else {
                        final Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", url);
                        mActivity.startActivity(intent);
                    }

                }
            });
            return convertView;
        }

        class CircleHolder {
            ImageView imageViewCircle;
            TextView textViewCircle;
        }
    }

    /**
     * One row per category floor: a title image plus a horizontal list of that floor's
     * `productInfos`. `floorList` is package-visible so `showData` can swap it in place.
     */
    class FloorAdapter extends BaseAdapter {
        ArrayList<ResponseResult.AdevrtDetails> floorList;

        public FloorAdapter(ArrayList<ResponseResult.AdevrtDetails> floorList) {
            this.floorList = floorList;
        }

        @Override
        public int getCount() {
            return floorList == null ? 0 : floorList.size();
        }

        @Override
        public ResponseResult.AdevrtDetails getItem(int position) {
            return floorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FloorHolder holder;
            if (convertView == null) {
                holder = new FloorHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_floor_adapter_item, null);
                holder.titleImageView = (ImageView) convertView.findViewById(R.id.titleImageView);
                holder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.floorRecyclerView);
                // The horizontal layout manager is set only when a row is first created; recycled
                // rows keep theirs.
                final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.mRecyclerView.setLayoutManager(manager);
                holder.mRecyclerView.setNestedScrollingEnabled(false);
                holder.mRecyclerView.setFocusableInTouchMode(false);
                convertView.setTag(holder);
            } else {
                holder = (FloorHolder) convertView.getTag();
            }
            final ResponseResult.AdevrtDetails map = floorList.get(position);
            final String imageUrl = ImageUtil.getImageUrl(map.agdImg + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
            BitmapHelp.displayImage(imageUrl, holder.titleImageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            // A new `FloorRecyclerAdapter` is created on every bind, so a recycled row always
            // shows its current floor's products.
            FloorRecyclerAdapter adapter = new FloorRecyclerAdapter(mActivity, map.productInfos);
            holder.mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            holder.titleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same type-to-screen mapping as `banImageClick`, but read directly from the
                    // item: `agdUrl` for types 0 and 4, `itemId` for types 1 to 3.
                    switch (map.agdType) {
                        case 0:
                            String agdUrl1 = map.agdUrl;
                            Intent intent1 = new Intent(mActivity, WebActivity.class).putExtra("url", agdUrl1);
                            mActivity.startActivity(intent1);
                            break;
                        case 1:
                            String agdUrl2 = map.itemId;
                            Intent intent2 = new Intent(mActivity, AC_GoodsDetailNew.class).putExtra("productId", agdUrl2);
                            mActivity.startActivity(intent2);
                            break;
                        case 2:
                            String agdUrl3 = map.itemId;
                            Intent intent3 = new Intent(mActivity, SearchActivity.class).putExtra("keyword", agdUrl3);
                            mActivity.startActivity(intent3);
                            break;
                        case 3:
                            String agdUrl4 = map.itemId;
                            Intent intent4 = new Intent(mActivity, SearchActivity.class).putExtra("keyword", agdUrl4);
                            mActivity.startActivity(intent4);
                            break;
                        case 4:
                            String agdUrl5 = map.agdUrl;
                            Intent intent5 = new Intent(mActivity, WebActivity.class).putExtra("url", agdUrl5);
                            mActivity.startActivity(intent5);
                            break;
                    }
                    EventProperty item = new EventProperty();
                    item.put("agdType", map.agdType + "");
                    item.put("click", "点击事件");
                    eventAnalysis("HomeFragment", "类目楼层", "广告位", item);
                }
            });
            return convertView;
        }

        class FloorHolder {
            private ImageView titleImageView, imageView1, imageView2, imageView3;
            private TextView floorTitleTV, subTitleTV, nameTV1, nameTV2, nameTV3;
            private TextView priceTV1, priceTV2, priceTV3, brandTV1, brandTV2, brandTV3;
            private RecyclerView mRecyclerView;
        }

    }

    private void registerCamera() {
        startActivity(new Intent(mActivity, CaptureActivity.class));
    }

    /**
     * Handles only request code 1314, and only the first result is checked. A grant opens the
     * scanner screen. A denial shows a dialog whose confirm button opens the system settings and
     * whose cancel button just closes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1314:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 授权成功
                    startActivity(new Intent(mActivity, CaptureActivity.class));
                } else {
                    // 授权失败
                    showDialog(mActivity, "提示", "需要访问摄像机状态,否则不能使用相关功能", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                            // `ACTION_SETTINGS` opens the general system settings screen rather
                            // than this app's permission page.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                        }
                    }, "确定", "取消");
                }
                break;
        }
    }

    /**
     * Called by a sale page through the listener passed in `getInstance`. It reloads only the sale
     * data, not the whole home page.
     */
    @Override
    public void updateTimeLimitBuy() {
        updateFlashSale();
    }

    /**
     * Events are forwarded only while `BaseActivity.parameter` is set; otherwise they are dropped.
     */
    private void eventAnalysis(String intefaceName, String id, String element_name, EventProperty item) {
        if (BaseActivity.parameter != null) {
            PassParameter.eventAnalysisParameter(intefaceName, id, element_name, item);
        }
    }

    /**
     * Adapter for the paged product grid. `setData` replaces the list on a home reload, and
     * `addData` appends each load-more page.
     */
    class SelectedAdapter extends BaseAdapter {
        private ArrayList<ResponseResult.AdevrtDetails> selectedList;

        public SelectedAdapter(ArrayList<ResponseResult.AdevrtDetails> selectedList) {
            this.selectedList = selectedList;
        }

        /**
         * Keeps the caller's list object itself; nothing is copied here.
         */
        public void setData(ArrayList<ResponseResult.AdevrtDetails> data) {
            selectedList = data;
        }

        /**
         * Appends in place to the list passed to the constructor or to `setData`.
         */
        public void addData(ArrayList<ResponseResult.AdevrtDetails> moreList) {
            selectedList.addAll(moreList);
        }

        @Override
        public int getCount() {
            return selectedList == null ? 0 : selectedList.size();
        }

        @Override
        public ResponseResult.AdevrtDetails getItem(int position) {
            return selectedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectedHolder holder;
            if (convertView == null) {
                holder = new SelectedHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.guess_like_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
                holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                holder.hintOucher = (TextView) convertView.findViewById(R.id.tv_hint_oucher);
                holder.praise = (TextView) convertView.findViewById(R.id.tv_praise);
                convertView.setTag(holder);
            } else {
                holder = (SelectedHolder) convertView.getTag();
            }
            final ResponseResult.AdevrtDetails item = selectedList.get(position);
            String imageUrl = ImageUtil.getImageUrl(item.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
            BitmapHelp.displayImage(imageUrl, holder.imageView, BitmapHelp.getDisplayImageOptions(mActivity), null);
            holder.titleTextView.setText(item.agdTitle);
            // Current and market prices are both prefixed with the currency sign followed by a
            // space.
            holder.priceTextView.setText("\u00a5 " + item.price);
            holder.originalPrice.setText("\u00a5 " + item.marketPrice);
            // `setFlags` replaces the paint's whole flag set with strike-through alone, not just
            // adding it.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.praise.setText(item.highPraiseRate + "%好评");
            // Only the string "0" hides the voucher hint; every other value shows it.
            if ("0".equals(item.haveFavourables)) {
                holder.hintOucher.setVisibility(View.GONE);
            } else {
                holder.hintOucher.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class).putExtra("productId", item.itemId);
                    mActivity.startActivity(intent);
                    EventProperty item1 = new EventProperty();
                    item1.put("productId", item.itemId);
                    item1.put("click", "点击事件");
                    // Same guard as `eventAnalysis`, applied inline, so product clicks report
                    // nothing without `BaseActivity.parameter`.
                    if (BaseActivity.parameter != null) {
                        PassParameter.eventAnalysisParameter("HomeFragment", "猜你喜欢", "商品", item1);
                    }
                }
            });
            return convertView;
        }

        class SelectedHolder {
            ImageView imageView;
            TextView titleTextView, priceTextView, hintOucher, originalPrice, praise, brandTextView;
        }
    }

    /**
     * Resolves a brand image's tag back into `brandList`. A tag at or past the list size is
     * ignored. That happens when a newer response has fewer brands while an image keeps its older
     * tag; for example, tag 4 with 3 brands returns. A valid tag opens brand detail and records
     * position and `itemId`.
     */
    View.OnClickListener clickView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            if (tag >= brandList.size()) return;
            ResponseResult.AdevrtDetails details = brandList.get(tag);
            Intent intent = AC_BrandDetail.createBrandDetailIntent(mActivity, details.itemId);
            startActivity(intent);
            EventProperty item = new EventProperty();
            item.put("position", tag + "");
            item.put("itemId", details.itemId);
            item.put("click", "点击事件");
            eventAnalysis("HomeFragment", "品质国货", "品牌图片", item);
        }
    };
}
