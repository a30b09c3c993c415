/*
 * Shows a paged list of articles loaded from the server's loadArticles endpoint, with a swipe
 * refresh that starts again at page 1 and the list's auto load-more asking for the next page.
 * onCreateView builds the views and asks for page 1. Every request goes through
 * updateCurrentFragment, whose callback either clears mapList first (when isRefreshing was set by
 * a refresh) or appends to it, then notifies ListAdapter. The loadMore flag is set from whether a
 * full page came back, and it gates both the list footer and onLoadMore. Tapping a row opens
 * WebActivity with that article's URL.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.SwipeRefreshView;
import com.belleren.onehome.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页文章列表Fragment
 */
public class FindItemSelectedFragment extends BaseAnalysisFragment implements XListView.IXListViewListener {

    private static final String TAG = FindItemSelectedFragment.class.getSimpleName();

    /**
     * Factory that puts the given type under the "type" key in the fragment's arguments bundle.
     */
    public static FindItemSelectedFragment getInstance(int type) {
        FindItemSelectedFragment fragment = new FindItemSelectedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;
    private SwipeRefreshView swipeRefreshView;
    private XListView xListView;

    /**
     * Page counter sent as pageNumber. Load-more raises it before a request, a refresh resets it
     * to 1, and a failed load-more takes it back down.
     */
    private int currentPageNumber = 1;
    /**
     * Compared with the number of rows returned. It matches the pageSize of "6" sent in the
     * request, so only a full page turns on loadMore.
     */
    private int currentPageSize = 6;
    private int currentReturnSize;
    /**
     * True while the last page that loaded was full. onLoadMore does nothing while this is false,
     * and each response sets the footer's enabled state from it.
     */
    private boolean loadMore = false;
    /**
     * Set by the swipe listener and read by the next callback, which then replaces the list
     * instead of appending to it.
     */
    private boolean isRefreshing = false;
    /**
     * Backing rows for ListAdapter, one map per article with string values from optString, so a
     * missing field becomes an empty string.
     */
    private List<Map<String, Object>> mapList = new ArrayList<>();
    private ListAdapter listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find_item, container, false);
        initView();
        initEvent();
        // The first page is requested as soon as the view exists, with isRefreshing false, so rows
        // are appended to the empty list.
        updateCurrentFragment(currentPageNumber + "");
        return rootView;
    }


    private void initView() {
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);

        xListView = (XListView) rootView.findViewById(R.id.xListView);
        // Both XListView gestures start disabled. Refresh comes from the SwipeRefreshView, and
        // load-more is enabled only after a full page arrives.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        xListView.setAutoLoadEnable(true);
    }

    private void initEvent() {

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is ignored while a load-more is still running, so two requests do not
                // append into the list at once.
                if (swipeRefreshView.isLoading()) {
                    return;
                }
                currentPageNumber = 1;
                // The isAdded check keeps a detached fragment from sending a request. The page
                // number is reset either way.
                if (isAdded()) {
                    isRefreshing = true;
                    updateCurrentFragment(currentPageNumber + "");
                }
            }
        });
    }

    private void updateCurrentFragment(String pageNumber) {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("type", "1"));
        if (StringUtil.isValid(pageNumber))
            params.add(new BasicNameValuePair("pageNumber", pageNumber));
        params.add(new BasicNameValuePair("pageSize", "6"));
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        // Parameters go in the query string even though the method is POST. The sign entry is
        // computed over the entries added before it, so it must stay the last one added.
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "loadArticles", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);

                // The old rows are dropped only when a response arrives, so they stay on screen
                // during the refresh. Because this runs before parsing, a refresh whose reply has
                // an error code or bad JSON still leaves the list empty.
                if (isRefreshing) {
                    isRefreshing = false;
                    mapList.clear();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject != null) {
                        if ("0".equals(jsonObject.optString("returnCode"))) {
                            JSONArray jsonArray = jsonObject.optJSONArray("result");
                            if (jsonArray != null) {

                                currentReturnSize = jsonArray.length();

                                // For example, 6 rows returned means another page may exist and
                                // the footer stays enabled. 4 rows ends paging until the next
                                // refresh.
                                if (currentReturnSize == currentPageSize) {
                                    loadMore = true;
                                } else {
                                    loadMore = false;
                                }
                                xListView.stopLoadMore();
                                xListView.setPullLoadEnable(loadMore);

                                for (int index = 0; index < currentReturnSize; index++) {
                                    JSONObject articlesJSONObject = jsonArray.optJSONObject(index);

                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("articleTitle", articlesJSONObject.optString("articleTitle"));
                                    map.put("introduction", articlesJSONObject.optString("introduction"));
                                    map.put("articleId", articlesJSONObject.optString("articleId"));
                                    map.put("articleUrl", articlesJSONObject.optString("articleUrl"));
                                    map.put("articleImg", articlesJSONObject.optString("articleImg"));
                                    mapList.add(map);
                                }

                                // The adapter is created and attached lazily on the first
                                // successful page. Later pages only notify it.
                                if (listAdapter == null) {
                                    listAdapter = new ListAdapter();
                                    xListView.setAdapter(listAdapter);
                                }
                                listAdapter.notifyDataSetChanged();

                            }
                        } else {
                            // A non-"0" returnCode stops the footer spinner, keeps the previous
                            // loadMore state and shows the server's result text.
                            xListView.stopLoadMore();
                            xListView.setPullLoadEnable(loadMore);
                            ToastUtils.show(getContext(), jsonObject.optString("result"));
                        }
                    }
                } catch (JSONException e) {
                    xListView.stopLoadMore();
                    xListView.setPullLoadEnable(loadMore);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                xListView.stopLoadMore();
                xListView.setPullLoadEnable(loadMore);
                // A failed refresh only clears the flag and keeps the old rows. A failed load-more
                // undoes the page increment: failing on page 3 sets the counter back to 2, so the
                // next onLoadMore asks for page 3 again.
                if (isRefreshing) {
                    isRefreshing = false;
                } else if (currentPageNumber > 1) {
                    currentPageNumber -= 1;
                }
            }
        });
    }

    /**
     * Pull refresh on the XListView is disabled in initView, so this listener method is never the
     * refresh path.
     */
    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {
        // When the last page was short, the call returns without changing the page number.
        if (loadMore) {
            currentPageNumber += 1;
            updateCurrentFragment(currentPageNumber + "");
        }
    }


    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's map is captured as final so the click listener below opens the article
            // bound to this position, even after the view is recycled.
            final Map<String, Object> map = mapList.get(position);
            ViewHolder viewHolder;
            // A new row view is inflated only when none is recycled. Its child views are cached in
            // a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_find_item_adapter, null);
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                viewHolder.subTextView = (TextView) convertView.findViewById(R.id.subTextView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titleTextView.setText("" + map.get("articleTitle"));
            viewHolder.subTextView.setText("" + map.get("introduction"));
            // The stored image path is turned into a full-screen image URL before loading.
            BitmapHelp.displayImage(ImageUtil.getImageUrl("" + map.get("articleImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN), viewHolder.imageView
                    , BitmapHelp.getDisplayImageOptions(getContext()), null);

            // The listener is replaced on every bind, because a recycled view would otherwise keep
            // the previous article's URL.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "" + map.get("articleUrl");
                    Intent intent = new Intent(getContext(), WebActivity.class).putExtra("url", url);
                    getContext().startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView titleTextView;
            ImageView imageView;
            TextView subTextView;
        }
    }


    /**
     * Nothing is deferred here; loading starts in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

}
