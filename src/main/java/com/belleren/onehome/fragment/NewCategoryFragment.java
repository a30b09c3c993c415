/*
 * Shows a vertical tab list of product categories beside a vertical pager of per-category child
 * fragments, all filled from one signed GET request. onCreateView inflates the layout, wires the
 * listeners in initViews and starts getCategoryData. A successful response is parsed with Gson
 * into categoryResult and passed to initData, which rebuilds both adapters and the child fragment
 * list. Tab taps and page swipes keep each other in step. Pull-to-refresh is enabled only on the
 * first page and re-runs the same request, and every response path stops the refresh spinner and
 * clears the loading flag.
 */
package com.belleren.onehome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.adapter.category.CategoryPagerAdapter;
import com.belleren.onehome.adapter.category.CategoryTabAdapter;
import com.belleren.onehome.bean.CategoryResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.SwipeRefreshView;
import com.belleren.onehome.widget.VerticalViewPager;
import com.belleren.onehome.widget.verticaltablayout.VerticalTabLayout;
import com.belleren.onehome.widget.verticaltablayout.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新分类
 */
public class NewCategoryFragment extends BaseAnalysisFragment {
    /**
     * Log tag used by the connectivity receiver when it triggers a reload.
     */
    private final static String TAG = NewCategoryFragment.class.getSimpleName();
    private View rootView = null;
    private boolean isPrepared;

    /**
     * Set in onAttach by casting the context, so attaching to an activity other than MainActivity
     * throws ClassCastException; it serves as the context for adapters, intents and toasts.
     */
    private MainActivity mActivity;
    private VerticalViewPager viewpager;
    private VerticalTabLayout tabLayout;
    private LinearLayout searchLayout;
    private SwipeRefreshView swipeRefreshView;

    private CategoryResult categoryResult;
    private CategoryTabAdapter tabAdapter;
    private CategoryPagerAdapter viewPageAdapder;
    /**
     * Holds one child fragment per category, in the same order as categoryList, so pager page i
     * belongs to tab i; it is refilled on every successful load.
     */
    ArrayList<CategoryChildFragment> mFragmentList = new ArrayList<CategoryChildFragment>();

    //网络相关
    private ConnectivityManager mConnectivityManager;
    /**
     * Holds the last active network fetched by the connectivity receiver; it is null when no
     * network is active.
     */
    private NetworkInfo netInfo;


    /**
     * Stores type under "type" and tag under "agiCode" in the fragment arguments.
     */
    public static NewCategoryFragment getInstance(int type, String tag) {
        NewCategoryFragment sf = new NewCategoryFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("agiCode", tag);
        sf.setArguments(b);
        return sf;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation happens only once, but initViews and
        // getCategoryData still run on every call, which re-finds the views and sends a fresh
        // request.
        if (rootView == null)
            rootView = inflater.inflate(
                    R.layout.activity_newcategory, container, false);
        initViews();
        getCategoryData();
        return rootView;
    }

    /**
     * Returns early when the result is null or the fragment is no longer added, since a response
     * can arrive after the fragment has left its activity; a null categoryList leaves the previous
     * adapters in place.
     */
    private void initData(CategoryResult categoryResult) {
        if (categoryResult == null || !isAdded()) return;
        if ((categoryResult.categoryList != null)) {
            tabAdapter = new CategoryTabAdapter(mActivity);
            tabAdapter.setData(categoryResult.categoryList);
            tabLayout.setTabAdapter(tabAdapter);

            // Clearing first keeps the list size equal to count: a refresh with 5 categories
            // yields 5 fragments rather than 10.
            if (mFragmentList != null) mFragmentList.clear();
            int count = categoryResult.categoryList.size();
            for (int i = 0; i < count; i++) {
                mFragmentList.add(CategoryChildFragment.getInstance(categoryResult.categoryList.get(i)));
            }
            // Uses the child fragment manager because the pages are fragments nested inside this
            // one.
            viewPageAdapder = new CategoryPagerAdapter(mActivity, getChildFragmentManager());
            viewPageAdapder.setData(categoryResult.categoryList, mFragmentList);
            viewpager.setAdapter(viewPageAdapder);
        }
    }

    /**
     * Reads every view from rootView, so it must run after inflation.
     */
    private void initViews() {
        viewpager = (VerticalViewPager) rootView.findViewById(R.id.verticalviewpager);
        tabLayout = (VerticalTabLayout) rootView.findViewById(R.id.tablayout);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.searchLayout);
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        swipeRefreshView.setColorSchemeResources(R.color.colorPrimary,R.color.orange,R.color.red,R.color.black);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Moving the pager also fires onPageSelected, which selects this same tab position
                // again, keeping both widgets in sync.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelected(position);
                // Refresh is enabled only while page 0 is shown, so the pull gesture reloads
                // categories only from the first category.
                swipeRefreshView.setEnabled(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the gesture while a load is already marked as running, so requests do
                // not overlap.
                if(swipeRefreshView.isLoading()) return;
                if (isAdded()) {
                    getCategoryData();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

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
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    /**
     * Handles only messages whose what is thread_tag_myUnreadLetters; msg.obj must be an
     * ApiResultVO whose result data is an UnreadLettersVO, which is passed to LettersActivity as
     * the "unreadLetters" extra. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == R.id.thread_tag_myUnreadLetters) {
                UnreadLettersVO vo = (UnreadLettersVO) ((ApiResultVO) msg.obj).getResultData();
                Intent intent = new Intent();
                intent.setClass(mActivity, LettersActivity.class);
                intent.putExtra("unreadLetters", vo);
                mActivity.startActivity(intent);
            }
        }

    };

    /**
     * 加载分类
     */
    public void getCategoryData() {
        // Adds "key" first and then "sign", which StringUtil.getSignString computes from the list
        // as it stands at that moment (key only). Both values go into the query string of a GET to
        // Constant.loadCategoryNew.
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        //发送请求
        RequestParams params1 = new RequestParams();
        params1.addQueryStringParameter(params);
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.loadCategoryNew, params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jobj = new JSONObject(responseInfo.result);
                    // optInt yields 0 when returnCode is missing, so that case counts as success;
                    // getJSONObject then throws JSONException if "result" is absent, and the catch
                    // below handles it.
                    int returnCode = jobj.optInt("returnCode");
                    if (returnCode == 0) {
                        JSONObject object = jobj.getJSONObject("result");
                        // The parsed result is kept in the field as well as passed on to initData.
                        categoryResult = new Gson().fromJson(object.toString(), CategoryResult.class);
                        initData(categoryResult);
                    } else {
                        ToastUtils.show(mActivity, "请求数据失败");
                    }
                    // Whether the request succeeds or fails, the spinner and loading flag are
                    // reset so that the next pull can start a new load.
                    if (swipeRefreshView != null) {
                        swipeRefreshView.setRefreshing(false);
                        swipeRefreshView.setLoading(false);
                    }
                } catch (JSONException e) {
                    ToastUtils.show(mActivity, "请求数据失败");
                    if (swipeRefreshView != null) {
                        swipeRefreshView.setRefreshing(false);
                        swipeRefreshView.setLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure gets its own toast text and the same spinner reset.
                ToastUtils.show(mActivity, "网络请求失败");
                if (swipeRefreshView != null) {
                    swipeRefreshView.setRefreshing(false);
                    swipeRefreshView.setLoading(false);
                }
            }
        });
    }

    /**
     * On each connectivity change it re-reads the active network. When a network is available it
     * hides the tv_again view and, if the fragment is still added, reloads the categories;
     * otherwise it shows a disconnect toast.
     */
    private BroadcastReceiver connectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收网络变化
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if ((netInfo != null && netInfo.isAvailable())) {
                    // 网络恢复
                    mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                    if (isAdded()) {
                        Log.e(TAG, "===CONNECTIVITY_ACTION===");
                        getCategoryData();
                    }
                } else {
                    // 网络已经中断
                    ToastUtils.show(context, "网络已断开");
                }

            }
        }
    };
}
