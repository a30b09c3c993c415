/*
 * Shows a cover, a recommendation header and a paged product grid. onCreate binds the views,
 * installs a scroll-to-bottom listener, then POSTs once for the header data. Each time the scroll
 * view reaches the bottom, the listener GETs the next page, appends its items to selectedList and
 * refreshes the grid adapter. The shared mCurrentPage and the listener's mLoading flag keep pages
 * in order and allow one request at a time. loadMoreTextView's visibility doubles as the "more
 * pages exist" flag: hiding it stops further requests.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.BottomNestedScrollView;
import com.belleren.onehome.widget.NestedGridView;
import com.belleren.onehome.widget.NestedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelfActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SelfActivity";
    private BottomNestedScrollView bottomNestedScrollView;

    private ImageView imageView;
    private LinearLayout rqLayout;
    private TextView rqTitleTextView,rqSubTitleTextView;
    private NestedListView rqListView;
    /**
     * Backing list for RQRecommendAdapter; each entry is a string-keyed map like those in
     * selectedList.
     */
    private List<Map<String, Object>> rqList = new ArrayList<Map<String, Object>>();
    /**
     * Used both as the request's pageSize and as the threshold below which a response counts as
     * the last page.
     */
    private int mPageSize = 10;
    private TextView loadMoreTextView;
    /**
     * Number of the last page requested. It starts at the int default 0, so the first bottom
     * scroll asks for page 1. It is decremented after any failure so that the next scroll retries
     * the same page.
     */
    private int mCurrentPage;
    private SelectedAdapter selectedAdapter;
    private NestedGridView selectedGridView;
    private LinearLayout selectedLayout;
    private TextView selGoodsTitleTextView,selGoodsSubTitleTextView;
    /**
     * Products shown in the grid, one map per item with keys price, brand, agdType, agdImg, itemId
     * and agdTitle, appended page by page.
     */
    private List<Map<String, Object>> selectedList = new ArrayList<Map<String, Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self);

        // Views are bound before initEvent and loadSelfInfo, since both use the fields initView
        // fills.
        initView();
        initEvent();
        loadSelfInfo();
    }

    private void initView() {
        bottomNestedScrollView = (BottomNestedScrollView)findViewById(R.id.bottomNestedScrollView);

        //封面
        imageView = (ImageView)findViewById(R.id.imageView);

        //推荐
        rqLayout = (LinearLayout)findViewById(R.id.rqLayout);
        rqTitleTextView = (TextView)findViewById(R.id.rqTitleTextView);
        rqSubTitleTextView = (TextView)findViewById(R.id.rqSubTitleTextView);
        rqListView = (NestedListView)findViewById(R.id.rqListView);

        //精选推荐
        selectedLayout = (LinearLayout)findViewById(R.id.selectedLayout);
        selGoodsTitleTextView = (TextView)findViewById(R.id.selGoodsTitleTextView);
        selGoodsSubTitleTextView = (TextView)findViewById(R.id.selGoodsSubTitleTextView);
        selectedGridView = (NestedGridView)findViewById(R.id.selectedGridView);

        loadMoreTextView = (TextView)findViewById(R.id.loadMoreTextView);
    }

    private void initEvent() {

        // Only pages after the initial load come from this listener.
        bottomNestedScrollView.setOnScrollToBottomLintener(new BottomNestedScrollView.OnScrollToBottomListener() {

            // Set before a request starts and cleared in every callback path, so repeated bottom
            // events during a request are ignored.
            private boolean mLoading;

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {// 已滑动到底部
                    // A hidden load-more label means an earlier page came back short, so no
                    // further requests are made.
                    if (loadMoreTextView.getVisibility() == View.GONE) {// 没有更多数据，不在进行网络请求
                        return;
                    }
                    if (mLoading)
                        return;

                    mLoading = true;

                    // Incremented before the request so that the page sent is the next one. For
                    // example, 0 becomes 1 on the first scroll; a failure brings it back to 0.
                    mCurrentPage += 1;

                    HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
                    List<NameValuePair> params = new ArrayList<>();
                    NameValuePair n1 = new BasicNameValuePair("key",
                            Constant.URL_KEY);
                    params.add(n1);
                    NameValuePair n2 = new BasicNameValuePair("pageNumber", ""
                            + mCurrentPage);
                    params.add(n2);
                    NameValuePair n3 = new BasicNameValuePair("pageSize", ""
                            + mPageSize);
                    params.add(n3);
                    // The signature is computed over key, pageNumber and pageSize as they stand in
                    // the list, then appended last, so it does not cover itself.
                    NameValuePair n4 = new BasicNameValuePair("sign",
                            StringUtil.getSignString(params, ""));
                    params.add(n4);

                    RequestParams requestParams = new RequestParams();
                    requestParams.addQueryStringParameter(params);
                    httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadSeltSupportProductInfos",
                            requestParams, new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    // Cleared first so that a later bottom scroll can request
                                    // again, whichever branch below runs.
                                    mLoading = false;
                                    try {
                                        JSONObject jiexi = new JSONObject(
                                                arg0.result);
                                        if (jiexi != null) {
                                            if ("0".equals(jiexi
                                                    .optString("returnCode"))) {

                                                JSONArray resultArray = jiexi
                                                        .getJSONArray("result");
                                                if (resultArray != null) {
                                                    int size = resultArray
                                                            .length();
                                                    Log.e(TAG, "size:"+size+"mCurrentPage:"+mCurrentPage);
                                                    if (size >= 0) {
                                                        // 数据不足一页，不在进行滑动到底部的网络请求
                                                        if (size < mPageSize) {
                                                            loadMoreTextView.setVisibility(TextView.GONE);
                                                        }
                                                        // optString yields an empty string for a missing
                                                        // field, so every map value is a non-null string.
                                                        for (int i = 0; i < size; i++) {
                                                            Map<String, Object> map = new HashMap<String, Object>();
                                                            JSONObject objObject = resultArray.optJSONObject(i);
                                                            map.put("price", objObject.optString("price"));
                                                            map.put("brand", objObject.optString("brand"));
                                                            map.put("agdType", objObject.optString("agdType"));
                                                            map.put("agdImg", objObject.optString("agdImg"));
                                                            map.put("itemId", objObject.optString("itemId"));
                                                            map.put("agdTitle", objObject.optString("agdTitle"));

                                                            selectedList.add(map);
                                                        }

                                                        // The adapter is created lazily on the first
                                                        // successful page; later pages only notify it of the
                                                        // grown list.
                                                        if(null == selectedAdapter){
                                                            selectedAdapter = new SelectedAdapter();
                                                            selectedGridView.setAdapter(selectedAdapter);
                                                        }
                                                        selectedAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                // Non-zero returnCode shows the response's result
                                                // text and rolls the page back, so the same page is
                                                // requested next time.
                                                ToastUtils.show(SelfActivity.this, jiexi.optString("result"));
                                                mCurrentPage -= 1;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A parse failure, for example a missing result array,
                                        // resets the flag and rolls back the page the same way as
                                        // a network failure.
                                        mLoading = false;
                                        mCurrentPage -= 1;
                                        Toast.makeText(SelfActivity.this,
                                                "操作失败，请重试", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException arg0,
                                                      String arg1) {
                                    mLoading = false;
                                    mCurrentPage -= 1;
                                    ToastUtils.show(SelfActivity.this, "网络请求失败");
                                }
                            });

                }
            }
        });
    }

    private void loadSelfInfo() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        NameValuePair n1;

        List<NameValuePair> params = new ArrayList<>();
        n1 = new BasicNameValuePair("key", Constant.URL_KEY);
        params.add(n1);
        // The header request is signed over the key alone, then the signature is appended after
        // it.
        n1 = new BasicNameValuePair("sign", StringUtil.getSignString(params, ""));
        params.add(n1);

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);

        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "loadSeltSupportInfos",
                requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jiexi = new JSONObject(arg0.result);
                            if (jiexi != null) {
                                // Only returnCode "0" fills the header; any other code shows the
                                // resultMsg text instead.
                                if ("0".equals(jiexi.optString("returnCode"))) {
                                    JSONObject objObject = jiexi.getJSONObject("result");
                                    if (objObject != null) {
                                        //推荐
                                        rqTitleTextView.setText(objObject.optString("agdTitle"));
                                        // The remark is read from the top-level response object,
                                        // not from result.
                                        String remark = jiexi.optString("remark");
                                        // Remarks of two or more characters are colored in two
                                        // parts; shorter or invalid ones are shown as plain text.
                                        if(StringUtil.isValid(remark) && remark.length() > 1){
                                            SpannableString span = new SpannableString(remark);
                                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9244")),
                                                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色

                                            // The end index is exclusive. For "ABCD", index 0
                                            // ("A") is orange, indices 1–2 ("BC") are gray, and
                                            // "D" keeps the view's default color.
                                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                                                    1, remark.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
                                            rqSubTitleTextView.setText(span);
                                        }else{
                                            rqSubTitleTextView.setText(remark);
                                        }

                                        JSONArray resultArray = objObject.optJSONArray("adevrtDetails");
                                        if (resultArray != null) {
                                            int size = resultArray.length();
                                            for (int i = 0; i < size; i++) {
                                                JSONObject imgObject = resultArray.optJSONObject(i);

                                            }
                                        }

                                    }

                                } else {
                                    ToastUtils.show(SelfActivity.this, jiexi.optString("resultMsg"));
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(SelfActivity.this,
                                    "操作失败，请重试", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0,
                                          String arg1) {
                        ToastUtils.show(SelfActivity.this, "网络请求失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter over rqList that exposes each map by position, using the position as its id.
     */
    class RQRecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rqList.size();
        }

        @Override
        public Object getItem(int position) {
            return rqList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            return null;
        }

        class RQHolder{
        }
    }


    /**
     * Grid adapter over selectedList. Count and items follow the list directly, so
     * notifyDataSetChanged after appending is enough to show new pages.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SelectedHolder holder = null;
            // View-holder pattern: a new cell is inflated and its child views are looked up once,
            // then cached in the tag for recycled cells.
            if (convertView == null) {
                holder = new SelectedHolder();
                convertView = LayoutInflater.from(SelfActivity.this).inflate(
                        R.layout.layout_youlikesadapter_item, null);

                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imageView);
                holder.brandTextView = (TextView) convertView
                        .findViewById(R.id.brandTextView);
                holder.titleTextView = (TextView) convertView
                        .findViewById(R.id.titleTextView);
                holder.priceTextView = (TextView)convertView.findViewById(R.id.priceTextView);
                convertView.setTag(holder);
            } else {
                holder = (SelectedHolder) convertView.getTag();
            }

            // The image URL is built from the item's agdImg with the full-screen trait before it
            // is handed to the loader with this activity's display options.
            BitmapHelp.displayImage(
                    ImageUtil.getImageUrl(""
                                    + selectedList.get(position).get("agdImg"),
                            ImageUtil.ImageUrlTraits.FULL_SCREEN),
                    holder.imageView,
                    BitmapHelp.getDisplayImageOptions(SelfActivity.this), null);
            holder.brandTextView.setText(""
                    + selectedList.get(position).get("brand"));
            holder.titleTextView.setText("" + selectedList.get(position).get("agdTitle"));
            // The price string is shown after a yuan sign and a space, as received.
            holder.priceTextView.setText("¥ " + selectedList.get(position).get("price"));

            // The listener is replaced on every bind, so a recycled cell opens the item now at its
            // position, not the item it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The goods-detail page receives the item's itemId under the productId key.
                    Intent intent = new Intent(SelfActivity.this,
                            AC_GoodsDetailNew.class)
                            .putExtra(
                                    "productId",
                                    ""
                                            + selectedList.get(
                                            position).get("itemId"));
                    startActivity(intent);
                }
            });

            return convertView;
        }


        /**
         * Caches one cell's child views so that recycled cells skip findViewById.
         */
        class SelectedHolder {
            ImageView imageView;
            TextView brandTextView;
            TextView titleTextView;
            TextView priceTextView;
        }
    }
}
