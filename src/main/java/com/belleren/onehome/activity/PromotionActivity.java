/*
 * Loads a paged list of promotion adverts from the querySaleAdvert endpoint, six per request, and
 * opens an advert's page in WebActivity when its row is tapped. onCreate asks for page 1. A
 * swipe-down resets to page 1 and sets isRefreshing, so the next successful reply replaces mapList
 * instead of appending to it. The list's load-more callback asks for the following page only while
 * the last reply filled a whole page. The request callbacks are the only code that changes
 * mapList, loadMore and the page number, and ListAdapter reads mapList directly.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.SwipeRefreshView;
import com.belleren.onehome.widget.ViewTitle;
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

public class PromotionActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
	private static final String TAG = PromotionActivity.class.getSimpleName();
	
	private SwipeRefreshView swipeRefreshView;
	private XListView xListView;
	private ListAdapter listAdapter;
	private ViewTitle view_title;
	
	/**
	 * 1-based number of the page last asked for; onLoadMore raises it before its request and
	 * onFailure lowers it again.
	 */
	private int currentPageNumber = 1;
	/**
	 * Sent as pageSize with each request; a reply with exactly this many rows is read as a sign
	 * that another page may follow.
	 */
	private int currentPageSize = 6;
	private int currentReturnSize;
	/**
	 * True only when the last successful reply held a full page; it gates onLoadMore and the
	 * list's pull-to-load.
	 */
	private boolean loadMore = false;
	/**
	 * Set by the swipe refresh and cleared by whichever reply comes back first, success or
	 * failure.
	 */
	private boolean isRefreshing = false;
	/**
	 * Backing data for ListAdapter: one map per advert, keyed by the JSON field names copied in
	 * onSuccess.
	 */
	private List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		initView();
		initEvent();
		// First load: isRefreshing is false here, but mapList is still empty, so the rows are
		// simply appended.
		updateCurrentData(currentPageNumber+"");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		swipeRefreshView = (SwipeRefreshView)findViewById(R.id.swipeRefreshView);
		swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
		xListView = (XListView)findViewById(R.id.xListView);
		// Pull-to-load stays off until a reply fills a page; pull-to-refresh is off because
		// swipeRefreshView handles refreshing instead.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);
		xListView.setAutoLoadEnable(true);
		
		view_title = (ViewTitle) findViewById(R.id.view_title);
		view_title.setTitle("促销活动");
		view_title.setRightIcon(0);
		view_title.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void rightClick() {}
			@Override
			public void leftClick() {
				finish();
			}
		});
	}
	
	private void initEvent() {
		swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A swipe while a load is already running is ignored, so the two requests never
				// race to change the page number and list.
				if (swipeRefreshView.isLoading()) {
					return;
				}
				currentPageNumber = 1;
				isRefreshing = true;
				updateCurrentData(currentPageNumber+"");
			}
		});
	}
	
	@Override 
	public void onLoadMore() {
		// Example: page 1 returns 6 rows, so loadMore is true and this asks for page 2; if page 2
		// returns 4 rows, loadMore turns false and later calls do nothing.
		if (loadMore) {
			currentPageNumber++;
			updateCurrentData(currentPageNumber+"");
		}
	}
	
	@Override 
	public void onRefresh() {}
	
	/**
	 * pageNum is left out of the request when StringUtil.isValid rejects it; key and pageSize are
	 * always sent.
	 */
	private void updateCurrentData(String pageNum) {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
		if (StringUtil.isValid(pageNum)) {
			valuePairs.add(new BasicNameValuePair("pageNum", pageNum));
		}
		valuePairs.add(new BasicNameValuePair("pageSize", currentPageSize+""));
		// The signature is computed over the pairs gathered so far (key, pageNum, pageSize), so it
		// has to be taken before the sign pair itself is appended.
		String signString = StringUtil.getSignString(valuePairs, "");
		valuePairs.add(new BasicNameValuePair("sign", signString));
		RequestParams requestParams = new RequestParams();
		// All parameters, sign included, go in the query string even though the method is POST.
		requestParams.addQueryStringParameter(valuePairs);
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "querySaleAdvert", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {

				swipeRefreshView.setRefreshing(false);
				swipeRefreshView.setLoading(false);
				// The old rows are dropped only once a reply arrives, so they stay on screen while
				// the refresh is in flight.
				if (isRefreshing) {
					isRefreshing = false;
					mapList.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					if (jsonObject != null) {
						String returnCode = jsonObject.optString("returnCode");
						if ("0".equals(returnCode)) {
							JSONArray jsonArray = jsonObject.optJSONArray("stationLetters");
							if (jsonArray != null) {
								currentReturnSize = jsonArray.length();
								// Example with currentPageSize 6: 6 rows turn loadMore on; 0 to 5
								// rows mark the last page and turn it off.
								if (currentReturnSize == currentPageSize) {
									loadMore = true;
								} else {
									loadMore = false;
								}
								xListView.stopLoadMore();
								xListView.setPullLoadEnable(loadMore);
								for (int i=0;i<currentReturnSize;i++) {
									JSONObject object = jsonArray.optJSONObject(i);
									Map<String,Object> map = new HashMap<>();
									map.put("agdTitle",object.optString("agdTitle"));
									map.put("agdUrl",object.optString("agdUrl"));
									map.put("agdImg",object.optString("agdImg"));
									map.put("remark",object.optString("remark"));
									map.put("agdCreatetime",object.optString("agdCreatetime"));
									mapList.add(map);
								}
								// The adapter is created on the first reply that carries an array
								// and is reused after that; later replies only notify it.
								if (listAdapter == null) {
									listAdapter = new ListAdapter();
									xListView.setAdapter(listAdapter);
								}
								listAdapter.notifyDataSetChanged();
							}
						} else {
							// A returnCode other than "0" stops paging and shows the server's
							// "result" text; the rows already shown are kept.
							xListView.stopLoadMore();
							loadMore = false;
							xListView.setPullLoadEnable(loadMore);
							ToastUtils.show(PromotionActivity.this, jsonObject.optString("result"));
						}
					}
				} catch (JSONException e) {
					// Malformed JSON stops the load indicator but leaves loadMore as it was before
					// this reply.
					xListView.stopLoadMore();
					xListView.setPullLoadEnable(loadMore);
				}
			}
			// A failure keeps the current list, stops the indicators, steps the page number back to
			// the last page shown and tells the user.
			@Override
			public void onFailure(HttpException e, String s) {
				Log.e(TAG, "onFailure---->" + e.toString());
				swipeRefreshView.setRefreshing(false);
				swipeRefreshView.setLoading(false);
				xListView.stopLoadMore();
				if (isRefreshing) {
					isRefreshing = false;
					// Recomputes the page from the rows kept: with 14 rows and size 6, (14 + 5) /
					// 6 = 3, so the next load-more asks for page 4; with no rows, (0 + 5) / 6 = 0
					// and max makes it 1.
					currentPageNumber = Math.max(1, (mapList.size() + currentPageSize - 1) / currentPageSize);
				} else if (currentPageNumber > 1) {
					// Undoes the increment made in onLoadMore, so a retry asks for the same page
					// again.
					currentPageNumber--;
				}
				ToastUtils.show(PromotionActivity.this, "网络异常，请稍后重试");
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ib_left) {
			finish();
		}
	}

	class ListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mapList.size();
		}

		@Override
		public Object getItem(int i) {
			return mapList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final Map<String,Object> mapTemp = mapList.get(i);
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, which avoids repeating the
			// findViewById lookups.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(PromotionActivity.this).inflate(R.layout.layout_promotion_item_adapter, null);
				holder.timeTextView = (TextView)view.findViewById(R.id.timeTextView);
				holder.titleTextView = (TextView)view.findViewById(R.id.titleTextView);
				holder.imageView = (ImageView)view.findViewById(R.id.imageView);
				holder.subTextView = (TextView)view.findViewById(R.id.subTextView);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			holder.timeTextView.setText(""+mapTemp.get("agdCreatetime"));
			holder.titleTextView.setText(""+mapTemp.get("agdTitle"));
			holder.subTextView.setText(""+mapTemp.get("remark"));
			String imageUrl = ImageUtil.getImageUrl(""+mapTemp.get("agdImg"), ImageUtil.ImageUrlTraits.FULL_SCREEN);
			BitmapHelp.displayImage(imageUrl,holder.imageView,BitmapHelp.getDisplayImageOptions(PromotionActivity.this),null);
			// The listener is set again on every bind, so a recycled row opens the URL of the
			// advert it now shows and not of the advert it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String pageUrl = ""+mapTemp.get("agdUrl");
					Intent intent = new Intent(PromotionActivity.this,WebActivity.class).putExtra("url",pageUrl);
					startActivity(intent);
				}
			});
			return view;
		}

		class ViewHolder {
			ImageView imageView;
			TextView timeTextView;
			TextView titleTextView;
			TextView subTextView;
		}
	}
}
