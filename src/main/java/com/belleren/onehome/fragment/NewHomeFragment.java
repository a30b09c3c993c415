/*
 * Builds and refreshes a shopping home screen hosted by MainActivity. A homePage GET request fills
 * the rotating banner, several single-image ad slots, the special sections with their horizontal
 * product rows, and the recent-product grid; reaching the bottom of the inner scroll view fetches
 * further pages into that grid. Each time the fragment starts, a separate firstLoadAdvert POST
 * chooses between an embedded web page and a top image plus three middle images. The inflated
 * view, the refresh flag, the timer and the original load-more text are static, so every instance
 * shares them until onDestroy clears the view and re-arms the flag; a background timer also
 * re-arms the flag every REFRESH_MINUTES. In onResume an AccountAsyncTask reports the cart count
 * back through the Handler callback, which draws the badge on the top dot.
 */
package com.belleren.onehome.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.GoodsDetailNewActivity;
import com.belleren.onehome.activity.LoginActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.adapter.RecentProductAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.GetRecentProductList;
import com.belleren.onehome.entity.Main;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.BottomNestedScrollView;
import com.belleren.onehome.widget.SizedImageView;
import com.belleren.onehome.widget.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback for the cart-count result and OnClickListener for the search and
 * cart icons. Almost every listener and network callback below starts activities or looks up views
 * through mActivity, so onAttach has to have run before any of them fire.
 */
public class NewHomeFragment extends BaseAnalysisFragment implements Handler.Callback, View.OnClickListener {

    /**
     * 轮播下面的专区
     */
    private LinearLayout mProductSpecialLinearLayout;

    /**
     * 商品列表
     */
    private GridView mRecentProductGridView;
    /**
     * 商品列表适配器
     */
    private RecentProductAdapter mRecentProductAdapter;

    /**
     * Shared by all instances: true means the next onCreateView or onStart should request homePage
     * again. It becomes false only after a homePage response is handled while the fragment is
     * added. The timer task and onDestroy set it back to true.
     */
    private static boolean shouldRefresh = true;
    /**
     * Holds the inflated layout across view recreation, so onCreateView hands back the same tree
     * with its loaded images and lists. onDestroy sets it to null so that the next instance
     * inflates a new one.
     */
    private static View theView;
    /**
     * Created only while null and then reused by later instances. Its task sets shouldRefresh and
     * touches no view, so it can run on the timer's own thread.
     */
    private static Timer timer;
    /**
     * 刷新间隔
     */
    private static Integer REFRESH_MINUTES = 20;
    /**
     * Page index of the recent-product grid. 0 is the list that came with homePage, and each
     * load-more request asks for the next number. Pull-to-refresh resets it to 0, and so does each
     * homePage response handled while added.
     */
    private int mCurrentPage;

    /**
     * Built in onCreateView on the main thread, so handleMessage runs on that thread for the
     * messages AccountAsyncTask sends to this handler.
     */
    private Handler mHandler;

    /**
     * 购物车
     */
    private ImageView iv_cart;

    /**
     * 第1组广告
     */
    private ConvenientBanner<Main.AdGroup1> mGroup1ConvenientBanner;
    /**
     * 第2组广告
     */
    private ImageView[] mGroup2ImageViews;
    /**
     * 第3组广告
     */
    private ImageView mGroup3ImageView;
    /**
     * 第3组广告
     */
    private LinearLayout mGroup3LinearLayout;

    /**
     * 第4组广告
     */
    private ImageView mGroup4ImageView;
    /**
     * 第5组广告
     */
    private ImageView mGroup5ImageView;
    /**
     * 第6组广告
     */
    private ImageView mGroup6ImageView;

    /**
     * 徽点
     */
    private ImageView mTopDotView;
    /**
     * 顶部栏
     */
    private LinearLayout mTopLinearLayout;

    /**
     * 中间搜索框
     */
    private FrameLayout mSearchFrameLayout;
    /**
     * 顶层的SwipeRefreshLayout
     */
    private SwipeRefreshView mRootScrollView;
    /**
     * 第二层的BottomNestedScrollView（放轮播、广告、商品列表）
     */
    private BottomNestedScrollView mChildScrollView;
    /**
     * 向上滑动加载更多的TextView
     */
    private TextView mLoadMoreView;
    /**
     * The layout's original load-more text, read once when the view is first inflated. It is
     * restored after the no-more-data message has replaced it.
     */
    private static CharSequence loadMoreText;
    /**
     * Set in onAttach by casting the host, so the fragment works only inside MainActivity. Every
     * intent, toast and activity-level findViewById in this class goes through it.
     */
    private MainActivity mActivity;


    /**
     * Top promotion image filled from firstAvert. Its click listener is set in sixMonthPromotion
     * together with the image.
     */
    private ImageView topImageView;
    /**
     * The three middle promotion images. Each keeps its target URL in its view tag;
     * sixMonthPromotion writes the tag and the click listeners set in onCreateView read it.
     */
    private SizedImageView sizedImageView1;
    private SizedImageView sizedImageView2;
    private SizedImageView sizedImageView3;

    /**
     * Shows the promotion web page when lastAvert asks for it. It sits inside ll_web618, whose
     * visibility sixMonthPromotion switches.
     */
    private WebView webView;
    private LinearLayout ll_web618;

    private static final String TAG = "NewHomeFragment";


    /**
     * Both search entry points start SearchActivity for a result with request code 0. Any OK
     * result, whatever its request code, switches MainActivity to the tab behind btn_bottom_2 by
     * simulating a click on that button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mActivity.findViewById(R.id.btn_bottom_2).performClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and kept in the static theView until onDestroy. Later calls rebind the
        // listeners and fields onto that same view tree instead of building a new one.
        if (theView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            theView = inflater.inflate(R.layout.fragment_home_new, container, false);
            // Read only on the first inflation, before any no-more-data message can overwrite the
            // TextView, so loadMoreText always holds the layout default.
            loadMoreText = ((TextView) theView.findViewById(R.id.loadmore_tv)).getText();
        }
        // Final copy of the shared tree for the anonymous listeners below, which call update(view)
        // and look up views on this same tree.
        final View view = theView;
        ll_web618 = (LinearLayout) view.findViewById(R.id.ll_web618);
        webView = (WebView) view.findViewById(R.id.webView);
        // JavaScript is enabled for the promotion page that sixMonthPromotion loads into this
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        //设置编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverride url：" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only logs the finished URL; nothing on screen depends on page completion.
                super.onPageFinished(view, url);
                Log.e(TAG, "onPageFinished agdUrl------>" + url);
            }
        });

        topImageView = (ImageView) view.findViewById(R.id.topImageView);
        sizedImageView1 = (SizedImageView) view.findViewById(R.id.sizedImageView1);
        // Opens WebActivity with the URL that sixMonthPromotion stored in the tag. Before that
        // response arrives, or when the URL is empty, the tap does nothing.
        sizedImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                if (!StringUtil.isEmpty(url)) {
                    Log.e(TAG, "WebActivity url----->" + url);
                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", url);
                    mActivity.startActivity(intent);
                }
            }
        });
        sizedImageView2 = (SizedImageView) view.findViewById(R.id.sizedImageView2);
        // Same tag-driven behaviour as the first middle image, for the entry at index 1 of
        // middleAvert.
        sizedImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                if (!StringUtil.isEmpty(url)) {
                    Log.e(TAG, "WebActivity url----->" + url);
                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", url);
                    mActivity.startActivity(intent);
                }
            }
        });
        sizedImageView3 = (SizedImageView) view.findViewById(R.id.sizedImageView3);
        // Same tag-driven behaviour, for the entry at index 2 of middleAvert.
        sizedImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                if (!StringUtil.isEmpty(url)) {
                    Log.e(TAG, "WebActivity url----->" + url);
                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", url);
                    mActivity.startActivity(intent);
                }
            }
        });


        // Outer pull-to-refresh container. Its refreshing and loading flags gate the two kinds of
        // request below, and both update callbacks clear them.
        mRootScrollView = ((SwipeRefreshView) view.findViewById(R.id.sv_root));
        // Inner scroll view holding the banner, the ads and the grid. It reports when it reaches
        // the bottom, which drives load-more.
        mChildScrollView = ((BottomNestedScrollView) view.findViewById(R.id.sv_child));

        mLoadMoreView = ((TextView) view.findViewById(R.id.loadmore_tv));

        iv_cart = (ImageView) view.findViewById(R.id.iv_cart);
        iv_cart.setOnClickListener(this);

        view.findViewById(R.id.iv_search).setOnClickListener(this);

        mRootScrollView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRootScrollView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while the container reports a load in progress. Otherwise the
                // page counter goes back to 0 and homePage is requested again; isAdded keeps a
                // pull that arrives after detach from starting a request whose success path needs
                // an attached fragment.
                if (!mRootScrollView.isLoading()) {
                    Log.e("abc", "setOnRefreshListener");
                    mCurrentPage = 0;
                    if (isAdded()) {
                        update(view);
                    }
                }
            }
        });
        mChildScrollView.setOnScrollToBottomLintener(new BottomNestedScrollView.OnScrollToBottomListener() {
            // This flag lets only one next-page request run at a time, and both callbacks clear
            // it. The page number is advanced before the request is sent and is stepped back if the
            // request fails.
            private boolean mLoading;

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Needs the bottom to be reached, no pull-to-refresh running and no earlier page
                // request pending. Example: after homePage mCurrentPage is 0, so the first scroll
                // to the bottom requests currentPage 1. If that request fails the counter returns
                // to 0 and the next scroll asks for 1 again.
                if (isBottom && !mRootScrollView.isRefreshing() && !mLoading) {
                    mLoading = true;
                    mCurrentPage++;
                    HttpUtils http = NetUtil.GetDefaultHttpUtils();
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
                    nameValuePairs.add(new BasicNameValuePair("currentPage", mCurrentPage + ""));
                    // The sign is built from the pairs already in the list, key and currentPage,
                    // so it is added last.
                    nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter(nameValuePairs);
                    http.send(HttpRequest.HttpMethod.GET, Constant.GetRecentProductList,
                            params, new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    // Cleared first, so a parse failure below cannot leave later
                                    // scrolls blocked.
                                    mLoading = false;

                                    Gson gson = new Gson();
                                    try {
                                        GetRecentProductList getRecentProductList = gson.fromJson(responseInfo.result,
                                                GetRecentProductList.class);
                                        // A zero return code means success. An empty page replaces
                                        // the hint with the no-more-data text but is still passed
                                        // to addAll. The counter stays advanced, so the next
                                        // scroll asks for the page after it.
                                        if (getRecentProductList.getReturnCode() == 0) {
                                            if (getRecentProductList.getRecentProductList() != null
                                                    && getRecentProductList.getRecentProductList().size() == 0) {
                                                mLoadMoreView.setText("已经没有更多了哦~");
                                            }
                                            mRecentProductAdapter.addAll(getRecentProductList
                                                    .getRecentProductList());
                                        } else {
                                            // A non-zero return code, like a parse exception in
                                            // the catch below, undoes the page increment so the
                                            // same page is requested again.
                                            mCurrentPage--;
                                            Toast.makeText(mActivity,
                                                    "操作失败，请重试",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mCurrentPage--;
                                        Toast.makeText(mActivity,
                                                "操作失败，请重试",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Transport errors also clear the flag and undo the increment;
                                    // the toast shows the message text supplied by the HTTP
                                    // library.
                                    mLoading = false;
                                    mCurrentPage--;
                                    Toast.makeText(mActivity, s,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        mChildScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Hides the top bar and shows the floating search icon while the inner view is at
                // its top (scrollY 0 or below); any positive offset swaps them. The visibility
                // checks make each swap happen once per crossing rather than on every scroll
                // event.
                if (scrollY <= 0) {
                    if (mTopLinearLayout.getVisibility() == View.VISIBLE) {
                        mTopLinearLayout.setVisibility(View.GONE);
                        view.findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mTopLinearLayout.getVisibility() != View.VISIBLE) {
                        mTopLinearLayout.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_search).setVisibility(View.GONE);
                    }
                }
            }
        });

        // The search box in the top bar does the same as the iv_search icon: it starts
        // SearchActivity with no_key true, for a result with request code 0, so onActivityResult
        // sees it.
        mSearchFrameLayout = ((FrameLayout) view.findViewById(R.id.fl_search));
        mSearchFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class)
                        .putExtra("no_key", true);
                startActivityForResult(intent, 0);
            }
        });

        // 第1组广告
        mGroup1ConvenientBanner = (ConvenientBanner<Main.AdGroup1>) view.findViewById(R.id.cb_group1);

        // Cart badge; onResume and handleMessage set its count through MainActivity.showDot.
        mTopDotView = (ImageView) view.findViewById(R.id.tv_dot_2);
        // Top bar whose visibility follows the scroll position in the listener above.
        mTopLinearLayout = (LinearLayout) view.findViewById(R.id.ll_top);

        mHandler = new Handler(this);

        // Only the first instance schedules the task, because timer is static. The delay and the
        // period are both REFRESH_MINUTES * 60000 ms: 20 * 60000 = 1,200,000 ms. So every 20
        // minutes shouldRefresh turns true, and the next onCreateView or onStart reloads homePage.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("abc", "timer");
                    shouldRefresh = true;
                }
            }, REFRESH_MINUTES * 60000, REFRESH_MINUTES * 60000);
        }
        // Loads homePage only when the shared flag asks for it; otherwise a tree reused from
        // theView keeps its last content.
        if (shouldRefresh && isAdded()) {
            update(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads homePage into the cached tree once the timer or onDestroy has re-armed the flag.
        if (shouldRefresh && theView != null) {
            update(theView);
        }
        // 每次启动的时候拉取广告（先判断是否显示活动网页，否则再显示广告图）
        sixMonthPromotion();
    }


    @Override
    public void onResume() {
        super.onResume();
        // With a signed-in member the cart count is fetched in the background. The task gets
        // mHandler and the tag R.id.thread_tag_cart, which handleMessage matches against msg.what.
        // Without a member the badge is set to 0 right away.
        if (MyApplication.getCurrentMember() != null) {
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
                    .getCurrentMember().getId(), mHandler, R.id.thread_tag_cart)
                    .execute();
        } else {
            MainActivity.showDot(mTopDotView, 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity makes this cast throw ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen shows the activity's top bar again and hides the retry view that a
        // failed homePage request may have shown.
        mActivity.findViewById(R.id.bar_top).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        //停止轮播广告第1组
        mGroup1ConvenientBanner.stopTurning();
        // Banner auto-turn stops before the view goes away. Because theView is reused, turning
        // resumes only when a later homePage response calls startTurning on the same banner.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the static view and re-arming the flag makes the next instance inflate a new
        // layout and load homePage again. The static timer keeps running.
        theView = null;
        shouldRefresh = true;
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(mActivity, SearchActivity.class)
                        .putExtra("no_key", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_cart:
                // The cart needs a signed-in member; isLogined itself opens the login screen when
                // there is none.
                if (isLogined()) {
                    startActivity(GoodsCartActivity.class);
                }
                break;

        }
    }


    /**
     * Returns whether a member is signed in. As a side effect it starts LoginActivity with
     * CLEAR_TOP and SINGLE_TOP when no member is present.
     */
    private boolean isLogined() {
        boolean isLogined = MyApplication.getCurrentMember() != null;
        if (!isLogined) {
            startActivityWithClearFlag(LoginActivity.class);
        }
        return isLogined;
    }

    private void startActivity(Class<?> cls, String... s) {
        Intent intent = new Intent();
        intent.setClass(mActivity, cls);
        // Extras are taken from s as key, value pairs, and s.length / 2 pairs are read, so a
        // trailing key without a value is ignored. Example: {"a","1","b"} puts only a=1. With no
        // extras the method just starts cls.
        for (int i = 0; i < s.length / 2; i++) {
            intent.putExtra(s[i * 2], s[i * 2 + 1]);
        }
        mActivity.startActivity(intent);
    }

    /**
     * 以 CLEAR_TOP | SINGLE_TOP 方式启动指定的页面
     *
     * @param theClass
     */
    public void startActivityWithClearFlag(Class<?> theClass) {

        // A null class starts nothing. CLEAR_TOP finishes the activities above an existing
        // instance of the target, and SINGLE_TOP lets that instance receive the intent through
        // onNewIntent when it is already on top.
        if (theClass != null) {
            Intent intent = new Intent(mActivity, theClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 首页加载广告：lastAvert 的 isShow 为 "0" 时显示活动网页，
     * 否则显示 firstAvert 和 middleAvert 的广告图
     */
    private void sixMonthPromotion() {
        // Sends firstLoadAdvert as a POST with no parameters; the unused pair list adds nothing to
        // the request. The screen changes only inside onSuccess, once per start.
        HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        RequestParams params = new RequestParams();
        http.send(HttpRequest.HttpMethod.POST, Constant.url + "firstLoadAdvert", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // OAJsonObject wraps the parsed body. A body that is not valid JSON
                            // throws JSONException, which the catch below only prints, so nothing
                            // on screen changes.
                            OAJsonObject jsonObject = new OAJsonObject(new JSONObject(responseInfo.result));
                            // 最后一天的广告
                            JSONObject lastAvertJsonObject = jsonObject.getJSONObject("lastAvert");
                            Log.e(TAG, "firstLoadAdvert lastAvertJsonObject----->" + lastAvertJsonObject);
                            // When lastAvert is null the whole block is skipped, so neither
                            // firstAvert nor middleAvert is read and the promotion area keeps its
                            // earlier state.
                            if (lastAvertJsonObject != null) {
                                String webUrl618 = lastAvertJsonObject.getString("agdUrl");
                                String isShow618 = lastAvertJsonObject.getString("isShow");
                                // An empty or missing isShow counts as not "0" and leads to the
                                // image ads.
                                if (!StringUtil.isEmpty(isShow618) && "0".equals(isShow618)) {
                                    Log.e(TAG, "firstLoadAdvert lastAvertJsonObject----->" + lastAvertJsonObject);
                                    ll_web618.setVisibility(View.VISIBLE);
                                    Log.e(TAG, "webUrl618--->" + webUrl618);
                                    webView.loadUrl(webUrl618);
                                } else {
                                    ll_web618.setVisibility(View.GONE);
                                    //第一天广告
                                    JSONObject firstAvertJsonObject = jsonObject.getJSONObject("firstAvert");
                                    Log.e(TAG, "firstLoadAdvert firstAvertJsonObject----->" + firstAvertJsonObject);
                                    if (firstAvertJsonObject != null) {
                                        // agdImg goes through ImageUtil with the HALF_SCREEN trait
                                        // before it is displayed. agdUrl is captured for a new
                                        // click listener that replaces the one from any earlier
                                        // start.
                                        String imgUrl = firstAvertJsonObject.getString("agdImg");
                                        final String url = firstAvertJsonObject.getString("agdUrl");
                                        BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl,
                                                ImageUtil.ImageUrlTraits.HALF_SCREEN), topImageView, BitmapHelp.getDisplayImageOptions(mActivity), null);

                                        topImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Log.e(TAG, "topImageView url----->" + url);
                                                Log.e(TAG, "WebActivity url----->" + url);
                                                Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url",
                                                        url);
                                                mActivity.startActivity(intent);
                                            }
                                        });
                                    }

                                    //三张中部广告
                                    JSONArray middleAvertJSONArray = jsonObject.getJSONArray("middleAvert");
                                    Log.e(TAG, "firstLoadAdvert middleAvertJSONArray----->" + middleAvertJSONArray);
                                    if (middleAvertJSONArray != null) {
                                        int length1 = middleAvertJSONArray.length();
                                        // Entries map by index to sizedImageView1, 2 and 3.
                                        // Entries past index 2 are read but have no view. A slot
                                        // with no entry keeps the tag and image it already had.
                                        for (int i1 = 0; i1 < length1; i1++) {
                                            JSONObject itemJSONObject = middleAvertJSONArray.getJSONObject(i1);
                                            String imgUrl = itemJSONObject.getString("agdImg");
                                            String url = itemJSONObject.getString("agdUrl");
                                            switch (i1) {
                                                case 0:
                                                    //第一张
                                                    sizedImageView1.setTag(url);
                                                    BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl,
                                                            ImageUtil.ImageUrlTraits.HALF_SCREEN), sizedImageView1,
                                                            BitmapHelp.getDisplayImageOptions(mActivity), null);
                                                    break;
                                                case 1:
                                                    //第二张
                                                    sizedImageView2.setTag(url);
                                                    BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl,
                                                            ImageUtil.ImageUrlTraits.HALF_SCREEN), sizedImageView2,
                                                            BitmapHelp.getDisplayImageOptions(mActivity), null);
                                                    break;
                                                case 2:
                                                    //第三张
                                                    sizedImageView3.setTag(url);
                                                    BitmapHelp.displayImage(ImageUtil.getImageUrl(imgUrl,
                                                            ImageUtil.ImageUrlTraits.HALF_SCREEN), sizedImageView3,
                                                            BitmapHelp.getDisplayImageOptions(mActivity), null);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request is only logged; the web view and the images keep their
                        // previous state.
                        Log.e(TAG, "HttpException e--->" + e);
                        Log.e(TAG, "HttpException s--->" + s);
                    }
                });
    }

    /**
     * Requests homePage with key and sign as query parameters. On success it rebuilds every home
     * section from the parsed Main object in screen order. On failure it shows the activity's
     * retry view, and a tap on that view hides it and calls update again with the same view.
     */
    private void update(final View view) {
        HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil
                .getSignString(nameValuePairs, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        http.send(HttpRequest.HttpMethod.GET, Constant.url + "homePage",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The refresh and loading indicators are cleared before the isAdded check,
                        // so they stop even when the response arrives after detach. The rest is
                        // skipped in that case because getResources and the view lookups below
                        // need an attached fragment.
                        mRootScrollView.setRefreshing(false);
                        mRootScrollView.setLoading(false);
                        if (!isAdded()) {
                            return;
                        }
                        // Only a response handled while added clears the flag. A failure leaves it
                        // as it was, so a later onStart can retry.
                        shouldRefresh = false;
                        Gson gson = new Gson();
                        final Main main = gson.fromJson(responseInfo.result, Main.class);

                        //第1组广告
                        if (main.getAdGroup1().isEmpty()) {
                            mGroup1ConvenientBanner.setVisibility(View.GONE);
                        } else {
                            mGroup1ConvenientBanner.setVisibility(View.VISIBLE);
                            // Each holder inflates one FIT_XY image view in createView, and
                            // UpdateUI binds it to the page being shown. The banner auto-turns
                            // every 5000 ms, with two drawables as page indicator.
                            mGroup1ConvenientBanner.setPages(
                                    new CBViewHolderCreator<Holder<Main.AdGroup1>>() {
                                        @Override
                                        public Holder<Main.AdGroup1> createHolder() {
                                            return new Holder<Main.AdGroup1>() {
                                                private ImageView imageView;

                                                @Override
                                                public View createView(Context context) {
                                                    imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.one_imageview, null, false);
                                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    return imageView;
                                                }

                                                @Override
                                                public void UpdateUI(Context context, int position, final Main.AdGroup1 data) {
                                                    // The click listener is replaced on every bind, so a
                                                    // reused holder opens the URL of the page it now
                                                    // shows rather than the one it showed before.
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Log.e(TAG, "WebActivity url----->" + data.getAgdUrl());
                                                            Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", data.getAgdUrl());
                                                            mActivity.startActivity(intent);
                                                        }
                                                    });
                                                    BitmapHelp.displayImage(ImageUtil.getImageUrl(data.getAgdImg(),
                                                            ImageUtil.ImageUrlTraits.FULL_SCREEN), imageView, BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {
                                                        @Override
                                                        public void onLoadingStarted(String imageUri, View view) {
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String
                                                                                              imageUri, View arg1, Bitmap loadedImage) {
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled
                                                                (String imageUri, View arg1) {
                                                        }
                                                    });
                                                }
                                            };
                                        }
                                    }, main.getAdGroup1())
                                    .setPageIndicator(new int[]{R.drawable.page00, R.drawable.page01})
                                    .startTurning(5000);
                        }

                        // 第2组广告
                        mGroup2ImageViews = new ImageView[4];

                        // Group 2 titles are only logged here.
                        int size = main.getAdGroup2().size();
                        for (int i = 0; i < size; i++) {
                            Log.e(TAG, "22222===" + main.getAdGroup2().get(i).getAgdTitle());
                        }
                        if (size == 0) {
                            view.findViewById(R.id.ll_group2).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.ll_group2).setVisibility(View.VISIBLE);
                            // Group 2 has four fixed slots, iv_group2_0 to iv_group2_3, found by
                            // building the id name and resolving it with getIdentifier. Only
                            // indices below size get a click listener: with size 2, slots 0 and 1
                            // open their ad URL and slots 2 and 3 get no new listener. This loop
                            // loads no images.
                            for (int i = 0; i < mGroup2ImageViews.length; i++) {
                                int resID = getResources().getIdentifier("iv_group2_" + i, "id", mActivity.getPackageName());
                                mGroup2ImageViews[i] = (ImageView) view.findViewById(resID);

                                Log.e(TAG, "i----------->" + i + ";size----------->" + size);
                                if (i < size) {
                                    // Captured as final so each listener opens the URL of its own
                                    // entry rather than that of the last one.
                                    final Main.AdGroup2 adGroup2 = main.getAdGroup2().get(i);
                                    mGroup2ImageViews[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e(TAG, "adGroup2.getAgdUrl()--->" + adGroup2.getAgdUrl());
                                            Log.e(TAG, "WebActivity url----->" + adGroup2.getAgdUrl());
                                            Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", adGroup2.getAgdUrl());
                                            mActivity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                        // 第3组广告
                        List<Main.AdGroup3> adGroup3s = main.getAdGroup3();
                        for (int i = 0; i < adGroup3s.size(); i++) {
                            Log.e(TAG, "33333===" + adGroup3s.get(i).getAgdTitle());
                        }
                        //第4组广告
                        mGroup4ImageView = (ImageView) view.findViewById(R.id.iv_group4);

                        // The list from getAdGroup3 feeds the view iv_group4. Only its first entry
                        // is shown, with a HALF_SCREEN image and a click that opens its URL, and
                        // an empty list hides the view.
                        if (adGroup3s.isEmpty()) {
                            mGroup4ImageView.setVisibility(View.GONE);
                        } else {
                            mGroup4ImageView.setVisibility(View.VISIBLE);

                            final Main.AdGroup3 adGroup4 = adGroup3s.get(0);
                            BitmapHelp.displayImage(ImageUtil.getImageUrl(adGroup4.getAgdImg(),
                                    ImageUtil.ImageUrlTraits.HALF_SCREEN), mGroup4ImageView, BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete
                                        (String imageUri, View arg1, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled
                                        (String imageUri, View arg1) {
                                }
                            });
                            mGroup4ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "WebActivity url----->" + adGroup4.getAgdUrl());

                                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", adGroup4.getAgdUrl());
                                    mActivity.startActivity(intent);
                                }
                            });
                        }
                        // 第4组广告
                        List<Main.AdGroup4> adGroup4s = main.getAdGroup4();
                        for (int i = 0; i < adGroup4s.size(); i++) {
                            Log.e(TAG, "44444===" + adGroup4s.get(i).getAgdTitle());
                        }
                        //第5组广告
                        mGroup5ImageView = (ImageView) view.findViewById(R.id.iv_group5);

                        // Same one-slot pattern: the first entry of getAdGroup4 goes into
                        // iv_group5, which is hidden when the list is empty.
                        if (adGroup4s.isEmpty()) {
                            mGroup5ImageView.setVisibility(View.GONE);
                        } else {
                            mGroup5ImageView.setVisibility(View.VISIBLE);

                            final Main.AdGroup4 adGroup4 = adGroup4s.get(0);
                            BitmapHelp.displayImage(ImageUtil.getImageUrl(adGroup4.getAgdImg(),
                                    ImageUtil.ImageUrlTraits.HALF_SCREEN), mGroup5ImageView, BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete
                                        (String imageUri, View arg1, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled
                                        (String imageUri, View arg1) {
                                }
                            });
                            mGroup5ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "WebActivity url----->" + adGroup4.getAgdUrl());
                                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", adGroup4.getAgdUrl());
                                    mActivity.startActivity(intent);
                                }
                            });
                        }

                        // 第5组广告
                        List<Main.AdGroup5> adGroup5s = main.getAdGroup5();
                        for (int i = 0; i < adGroup5s.size(); i++) {
                            Log.e(TAG, "555555===" + adGroup5s.get(i).getAgdTitle());
                        }
                        //第6组广告
                        mGroup6ImageView = (ImageView) view.findViewById(R.id.iv_group6);

                        // Last one-slot ad: the first entry of getAdGroup5 goes into iv_group6,
                        // which is hidden when the list is empty.
                        if (adGroup5s.isEmpty()) {
                            mGroup6ImageView.setVisibility(View.GONE);
                        } else {
                            mGroup6ImageView.setVisibility(View.VISIBLE);

                            final Main.AdGroup5 adGroup5 = adGroup5s.get(0);
                            BitmapHelp.displayImage(ImageUtil.getImageUrl(adGroup5.getAgdImg(),
                                    ImageUtil.ImageUrlTraits.HALF_SCREEN), mGroup6ImageView, BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete
                                        (String imageUri, View arg1, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled
                                        (String imageUri, View arg1) {
                                }
                            });
                            mGroup6ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "WebActivity url----->" + adGroup5.getAgdUrl());
                                    Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", adGroup5.getAgdUrl());
                                    mActivity.startActivity(intent);
                                }
                            });
                        }

                        mProductSpecialLinearLayout = (LinearLayout) view.findViewById(R.id.productSpecialList);
                        // Old section views are removed first, so repeated loads do not stack
                        // sections.
                        mProductSpecialLinearLayout.removeAllViews();
                        List<Main.ProductSpecialList> productSpecialList = main.getProductSpecialList();
                        Log.e(TAG, "productSpecialList----->" + productSpecialList);
                        for (int i = 0; i < productSpecialList.size(); i++) {
                            final Main.ProductSpecialList item = productSpecialList.get(i);
                            // 如果有开始和结束状态，则需要再判断一下时间
                            long currentTime = System.currentTimeMillis();
                            // A section with status 2 is shown only while the current time lies
                            // within startTime and finishTime inclusive, compared directly with
                            // System.currentTimeMillis. Example: start 1000 and finish 2000 show
                            // it at 1500 and skip it at 2500. Any other status is shown whatever
                            // the time.
                            if (item.getStatus() != 2 || (currentTime >= item.getStartTime() && currentTime <= item.getFinishTime())) {
                                View productSpecialView = View.inflate(mActivity,
                                        R.layout.item_product_special, null);
                                final ImageView top = (ImageView) productSpecialView.findViewById(R.id.iv_top);
                                BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getBannerUrl(),
                                        ImageUtil.ImageUrlTraits.FULL_SCREEN), top, BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        //获取到图片的宽高
                                        int height = bitmap.getHeight();
                                        int width = bitmap.getWidth();
                                        if (height > 0 && width > 0) {
                                            DisplayMetrics dm = new DisplayMetrics();
                                            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                            int mScreenWidth = dm.widthPixels;

                                            int mHeight = (int) (dm.widthPixels * 0.47);

                                            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(mScreenWidth, mHeight);
                                            top.setLayoutParams(lp);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                                LinearLayout productLinearLayout = (LinearLayout) productSpecialView.findViewById(R.id.ll_product);
                                // Products come from the section at the same index i; each becomes
                                // a card added to the horizontal row ll_product.
                                List<Main.ProductSpecialList.ProductList> productList = main.getProductSpecialList().get(i).getProductList();
                                for (int j = 0; j < productList.size(); j++) {
                                    View productView = View.inflate(mActivity, R.layout.item_special_product, null);
                                    ImageView productImageView = (ImageView) productView.findViewById(R.id.iv_product);
                                    TextView limitedTv = (TextView) productView.findViewById(R.id.tv_limited);
                                    if (!StringUtils.isEmpty(productList.get(j).getStartTime())) {
                                        //如果有开始活动时间,就显示限时,否者隐藏
                                        limitedTv.setVisibility(View.VISIBLE);
                                    } else {
                                        limitedTv.setVisibility(View.GONE);
                                    }
                                    // Product pictures are requested with the QUARTER_SCREEN trait
                                    // and share a single listener instance.
                                    BitmapHelp.displayImage(ImageUtil.getImageUrl(productList.get(j).getPictureAddress(),
                                            ImageUtil.ImageUrlTraits.QUARTER_SCREEN), productImageView, BitmapHelp.getDisplayImageOptions(mActivity), WriteImageLoadingListener.getInstance());
                                    Log.e(TAG, "productList.get(j).getBrand():" + productList.get(j).getBrand());
                                    TextView brandTextView = (TextView) productView.findViewById(R.id.tv_brand);
                                    brandTextView.setText(productList.get(j).getBrand());
                                    TextView titleTextView = (TextView) productView.findViewById(R.id.tv_title);
                                    titleTextView.setText(productList.get(j).getMAIN_HEAD());
                                    TextView priceTextView = (TextView) productView.findViewById(R.id.tv_price);
                                    TextView marketPriceTextView = (TextView) productView.findViewById(R.id.tv_market_price);

                                    // Both prices are formatted through string resources. The
                                    // market price string is parsed with Double.parseDouble, so it
                                    // must be numeric, and it is drawn struck through.
                                    priceTextView.setText(mActivity.getString(R.string.price,
                                            productList.get(j).getPrice()));
                                    marketPriceTextView.setText(mActivity.getString(R.string.market_price,
                                            Double.parseDouble(productList.get(j).getMarketPrice())));
                                    marketPriceTextView.setPaintFlags(marketPriceTextView
                                            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    final Main.ProductSpecialList.ProductList productItem = productList.get(j);
                                    productView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping a product card opens the detail screen with
                                            // that product's id.
                                            Intent intent = new Intent(mActivity, GoodsDetailNewActivity.class).putExtra("productId", productItem.getId());
                                            mActivity.startActivity(intent);
                                        }
                                    });


                                    // Only the exact string "0" as quantity marks the card sold
                                    // out.
                                    if ("0".equals(productItem.getQuantity())) {
                                        productView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
                                    } else {
                                        productView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
                                    }

                                    DisplayMetrics dm = new DisplayMetrics();
                                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    int mScreenWidth = dm.widthPixels;
                                    // Each card has a fixed width taken from the screen width: on
                                    // a 1080 px screen, 1080 / 3.45 = 313.04, truncated to 313 px.
                                    // The height wraps the content.
                                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (mScreenWidth / 3.45),
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    productView.setLayoutParams(lp);

                                    productLinearLayout.addView(productView);
                                }
                                // A trailing card with the look_all image ends each row, even when
                                // the section has no products. This card and the section banner
                                // both open the section URL.
                                View productView = View.inflate(mActivity, R.layout.item_special_product, null);
                                ImageView productImageView = (ImageView) productView.findViewById(R.id.iv_product);
                                productImageView.setImageResource(R.drawable.look_all);
                                productImageView.setScaleType(ImageView.ScaleType.CENTER);
                                productLinearLayout.addView(productView);

                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e(TAG, "WebActivity url----->" + item.getUrl());
                                        Intent intent = new Intent(mActivity, WebActivity.class).putExtra("url", item.getUrl());
                                        mActivity.startActivity(intent);
                                    }
                                };
                                top.setOnClickListener(onClickListener);
                                productView.setOnClickListener(onClickListener);

                                // A section is added only when it passed the time check above.
                                mProductSpecialLinearLayout.addView(productSpecialView);
                            }
                        }

                        mRecentProductGridView = (GridView) view.findViewById(R.id.gv_recent_product);
                        List<Main.RecentProductList> recentProductList = main.getRecentProductList();
                        // A fresh adapter replaces the whole list on every homePage load,
                        // discarding any pages appended by load-more, so the page counter and the
                        // load-more text are reset with it.
                        mCurrentPage = 0;
                        mLoadMoreView.setText(loadMoreText);
                        mRecentProductAdapter = new RecentProductAdapter(mActivity, recentProductList);
                        mRecentProductGridView.setAdapter(mRecentProductAdapter);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The indicators are cleared as on success, but shouldRefresh keeps its
                        // value.
                        mRootScrollView.setRefreshing(false);
                        mRootScrollView.setLoading(false);
                        // The retry view belongs to the activity, so onStop hides it again when
                        // the screen is left; each failure sets a new click listener on it.
                        mActivity.findViewById(R.id.tv_again).setVisibility(View.VISIBLE);
                        mActivity.findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                                if (isAdded()) {
                                    update(view);
                                }
                            }
                        });
                    }
                });
    }


    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast without a check, so every message sent to mHandler has to carry an
        // ApiResultVO. Results without CODE_SUCCESS are ignored, and returning true tells the
        // Handler that the message is consumed.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if (resultVO.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                case R.id.thread_tag_cart:
                    // The badge shows the total quantity reported by the account task.
                    MainActivity.showDot(mTopDotView, resultVO.getSumQuantity());
                    break;
            }
        }
        return true;
    }
}
