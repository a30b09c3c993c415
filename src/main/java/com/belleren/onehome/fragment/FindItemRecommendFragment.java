/*
 * Shows a paged list of articles fetched by POST to loadArticles, six per page. onCreateView
 * requests page 1. Swipe-to-refresh resets to page 1 and sets isRefreshing, so the success
 * callback clears the old rows before appending new ones. The list's load-more callback advances
 * currentPageNumber and fetches the next page while loadMore is true. Response rows become string
 * maps in mapList for ListAdapter to render, and tapping a row opens its articleUrl in
 * WebActivity.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindItemRecommendFragment extends BaseAnalysisFragment implements XListView.IXListViewListener {

    private static final String TAG = "FindItemRecommendFragment";
    private View rootView;
    private SwipeRefreshView swipeRefreshView;
    private XListView xListView;
    /**
     * currentPageSize must equal the pageSize of 6 sent in the request, because only a full page
     * of that size switches load-more on.
     */
    private int currentPageNumber = 1, currentPageSize = 6;
    /**
     * Row count of the last successful response.
     */
    private int currentReturnSize;
    /**
     * True only when the last page came back full (6 rows gives true, 4 gives false). It gates
     * onLoadMore and the list's pull-to-load footer.
     */
    private boolean loadMore = false;
    /**
     * Set by swipe refresh so the next response replaces the list instead of appending to it; both
     * callbacks clear it.
     */
    private boolean isRefreshing = false;

    /**
     * Backing rows for ListAdapter: one map per article holding the five string fields read from
     * the response.
     */
    private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    private ListAdapter listAdapter;

    @NonNull
    public static FindItemRecommendFragment getInstance(int type) {
        // The type argument is stored in the fragment's arguments bundle under "type".
        FindItemRecommendFragment fragment = new FindItemRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find_item, container, false);
        initView();
        initEvent();
        // Requests page 1 as soon as the view exists. The adapter itself is created by the first
        // successful response.
        updateCurrentFragment(currentPageNumber + "");
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        // The list's own pull-refresh and pull-load start off. Refresh comes from the enclosing
        // SwipeRefreshView, and pull-load is switched on by responses that fill a page.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        xListView.setAutoLoadEnable(true);
    }

    private void initEvent() {

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that starts while a load is in progress is dropped.
                if (swipeRefreshView.isLoading()) {
                    return;
                }
                currentPageNumber = 1;
                // The page number is reset either way, but the request is sent only while the
                // fragment is attached.
                if (isAdded()) {
                    isRefreshing = true;
                    updateCurrentFragment(currentPageNumber + "");
                }
            }
        });
    }

    /**
     * Builds the key, a type of "0", an optional pageNumber and a pageSize of "6". It then appends
     * sign, computed by StringUtil.getSignString over the parameters before it, so sign must stay
     * last. All values go as query-string parameters of a POST.
     */
    private void updateCurrentFragment(@NonNull String pageNumber) {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params2 = new ArrayList<>();
        params2.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params2.add(new BasicNameValuePair("type", "0"));
        // Only a page number that StringUtil.isValid accepts is sent.
        if (StringUtil.isValid(pageNumber)) {
            params2.add(new BasicNameValuePair("pageNumber", pageNumber));
        }
        params2.add(new BasicNameValuePair("pageSize", "6"));

        params2.add(new BasicNameValuePair("sign", StringUtil.getSignString(params2, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(params2);
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "loadArticles", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both spinners stop first, whatever the response contains.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                // A refresh empties the list only here, when the reply arrives, so the old rows
                // stay visible while waiting.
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
                        String returnCode = jsonObject.optString("returnCode");
                        // A returnCode of "0" marks success. Any other code shows the server's
                        // "result" text as a toast and keeps the current loadMore.
                        if ("0".equals(returnCode)) {
                            JSONArray jsonArray = jsonObject.optJSONArray("result");
                            if (jsonArray != null) {
                                currentReturnSize = jsonArray.length();
                                // For example, 6 rows enable the next page; 5 or fewer mark the
                                // last page.
                                if (currentReturnSize == currentPageSize) {
                                    loadMore = true;
                                } else {
                                    loadMore = false;
                                }
                                // Ends the footer's loading state before pull-load is switched on
                                // or off for this page.
                                xListView.stopLoadMore();
                                xListView.setPullLoadEnable(loadMore);
                                for (int i = 0; i < currentReturnSize; i++) {
                                    JSONObject jsonObjectSub = jsonArray.optJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("articleTitle", jsonObjectSub.optString("articleTitle"));
                                    map.put("introduction", jsonObjectSub.optString("introduction"));
                                    map.put("articleId", jsonObjectSub.optString("articleId"));
                                    map.put("articleUrl", jsonObjectSub.optString("articleUrl"));
                                    map.put("articleImg", jsonObjectSub.optString("articleImg"));
                                    mapList.add(map);
                                }

                                // Created lazily on the first successful page and reused after
                                // that; every change is announced with notifyDataSetChanged.
                                if (listAdapter == null) {
                                    listAdapter = new ListAdapter();
                                    xListView.setAdapter(listAdapter);
                                }
                                listAdapter.notifyDataSetChanged();
                            }

                        } else {
                            xListView.stopLoadMore();
                            xListView.setPullLoadEnable(loadMore);
                            ToastUtils.show(getContext(), jsonObject.optString("result"));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the list and loadMore unchanged and only ends the
                    // loading state.
                    xListView.stopLoadMore();
                    xListView.setPullLoadEnable(loadMore);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                // A failed load-more gives its page back so the next attempt requests it again.
                if (!isRefreshing && currentPageNumber > 1) {
                    currentPageNumber -= 1;
                }
                isRefreshing = false;
                xListView.stopLoadMore();
                xListView.setPullLoadEnable(loadMore);
                // Shows the failure message string that the HTTP callback supplies.
                ToastUtils.show(getContext(), s);
            }
        });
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
            // Position is used as the id, so ids name a slot, not an article, and shift after a
            // refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Map<String, Object> map = mapList.get(position);
            ViewHolder viewHolder;
            // Each newly inflated row looks up its views once and caches them in a ViewHolder tag;
            // recycled rows reuse the cached views.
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
            // The values came from optString, so concatenating with "" only turns the Object back
            // into text.
            viewHolder.titleTextView.setText(map.get("articleTitle") + "");
            viewHolder.subTextView.setText(map.get("introduction") + "");
            // The image URL is derived from articleImg by ImageUtil with full-screen traits before
            // it is loaded into the row.
            String imageUrl = ImageUtil.getImageUrl(map.get("articleImg") + "", ImageUtil.ImageUrlTraits.FULL_SCREEN);
            BitmapHelp.displayImage(imageUrl, viewHolder.imageView, BitmapHelp.getDisplayImageOptions(getContext()), null);
            // A new listener on every bind captures this row's map, so a recycled view opens the
            // article it currently shows.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String articleUrl = map.get("articleUrl") + "";
                    Intent intent = new Intent(getContext(), WebActivity.class).putExtra("url", articleUrl);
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

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (loadMore) {
            currentPageNumber += 1;
            updateCurrentFragment(currentPageNumber + "");
        }
    }
}
