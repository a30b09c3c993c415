/*
 * Builds a shopping home screen from one signed GET request, then appends more grid items from a
 * second endpoint when the user scrolls to the bottom. onAttach keeps the host MainActivity.
 * onCreateView then runs initView, initEvent and updateHomeData in that order, so views exist
 * before listeners and data touch them. updateHomeData walks the reply's section groups and
 * dispatches on each group's code to fill one section. Each section copies JSON items into a field
 * list of string maps that its inner adapter reads by position. The list is therefore always
 * changed before the adapter is notified.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.GoodsDetailNewActivity;
import com.belleren.onehome.activity.GoodsListActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.NewCategoryActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.activity.WebActivity;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.util.BaseUtil;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.AutoHeightGridView;
import com.belleren.onehome.widget.BottomNestedScrollView;
import com.belleren.onehome.widget.NestedGridView;
import com.belleren.onehome.widget.NestedListView;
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

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Acts as its own OnClickListener. onClick serves the message button and the four "more" labels
 * wired in initEvent; the other clickable views get anonymous listeners of their own.
 */
public class OneMoreHomeFragment extends BaseAnalysisFragment implements
		Handler.Callback, OnClickListener {
	private static final String TAG = OneMoreHomeFragment.class
			.getSimpleName();

	/**
	 * Inflated once and kept when the view is re-created. onCreateView only inflates while this is
	 * null, so a second call returns the same tree with its earlier contents.
	 */
	private View rootView = null;
	/**
	 * Assigned in onAttach, which the fragment lifecycle runs before onCreateView. Every intent,
	 * toast and image-option call here uses it as its context.
	 */
	private MainActivity mActivity;

	private EditText searchEditText;
	private SwipeRefreshView swipeRefreshView;

	private BottomNestedScrollView bottomNestedScrollView;
	private LinearLayout bannerLayout;
	/**
	 * Each banner page is a map with agdType, agdImg, agdTitle and agdUrl, built in the
	 * dateAdvertis branch of updateHomeData.
	 */
	private ConvenientBanner<Map<String, Object>> convenientBanner;
	private AutoHeightGridView circleGridView;
	private LinearLayout mainLayout;
	private ImageView mainImageView;
	private LinearLayout weeklyLayout;
	private TextView weeklyTextView;
	private NestedListView weeklySelectedListView;
	private LinearLayout hotClassLayout;
	private TextView hotClassTextView;
	private NestedGridView hotClassGridView;
	private LinearLayout hotBrandLayout;
	private TextView hotBrandTextView;
	private NestedGridView hotBrandGridView;
	private LinearLayout recommendLayout;
	private TextView recommendTextView;
	private ImageView recommendImageView0;
	private ImageView recommendImageView1;
	private ImageView recommendImageView2;
	private LinearLayout selectedZLayout;
	private TextView selectedTextView;
	private TextView selectedTitleTextView;
	private ImageView selectedZImageView;
	private LinearLayout hotGoodsLayout;
	private TextView hotGoodsTextView;
	private ImageView hotGoodsImageView;
	private RecyclerView hotGoodsRecyclerView;
	private ImageView newGoodsImageView;
	private LinearLayout newGoodsLayout;
	private TextView newGoodsTextView;
	private RecyclerView newGoodsRecyclerView;
	private LinearLayout yourLikesLayout;
	private NestedGridView yourLikesGridView;
	/**
	 * Its visibility also gates load-more: the bottom-scroll listener only fetches while it is not
	 * GONE. updateHomeData shows it when the server sends grid items and hides it otherwise, and a
	 * successful non-empty append hides it too.
	 */
	private TextView loadMoreTextView;

	/**
	 * Reset to 0 on each pull-to-refresh, just before the home data is reloaded.
	 */
	private int mCurrentPage;

	/**
	 * Unread-indicator image found in rootView. onResume hands it to MainActivity.showDot together
	 * with the member's unread letter count.
	 */
	public ImageView mDotView;

	/**
	 * Backing lists for the sections. Each adapter reads its list by position on every bind, so
	 * updateHomeData clears and refills them, and the load-more path appends to yourLikesList; the
	 * matching adapter must be notified afterwards.
	 */
	private List<Map<String, Object>> weeklyList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> hotClassList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> hotBrandList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> hotGoodsList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> newGoodsList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> yourLikesList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> circleList = new ArrayList<Map<String, Object>>();

	/**
	 * The weekly, hot class and hot brand adapters are created on the first load and reused. The
	 * circle, hot goods and new goods adapters are rebuilt on every home load. The your-likes
	 * adapter is rebuilt on every load that has grid items, and load-more creates it only if none
	 * exists yet.
	 */
	private WeeklyAdapter weeklyAdapter;
	private HotClassAdapter hotClassAdapter;
	private HotBrandAdapter hotBrandAdapter;
	private HotGoodsAdapter hotGoodsAdapter;
	private NewGoodsAdapter newGoodsAdapter;
	private YourLikeAdapter yourLikeAdapter;
	private CircleAdapter circleAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reusing rootView does not skip the steps below. initView, initEvent and updateHomeData
		// run on every call, so listeners are re-registered and a new home request is sent each
		// time the view is created.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_onemore_home_new,
					container, false);
		}

		// bar_top is looked up through the activity rather than rootView, because it belongs to
		// MainActivity's layout; it stays hidden while this fragment's view is shown.
		mActivity.findViewById(R.id.bar_top).setVisibility(View.GONE);

		// Order matters here. initEvent and updateHomeData dereference the fields that initView
		// assigns, and calling them first would throw NullPointerException.
		initView();
		initEvent();
		updateHomeData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the dot follows the count MyApplication holds at that moment.
		// When there is no current member home, the dot is left as it was.
		MemberHomeVO memberHome = MyApplication.getCurrentMemberHome();
		Log.e(TAG, "onResume currentMemberHome--->" + memberHome);
		if (memberHome != null) {
			MainActivity.showDot(mDotView, memberHome.getUnReadLetterQty());
		}
	}

	/**
	 * Looks up every section view by id in rootView and configures the two RecyclerViews. It
	 * attaches no data; updateHomeData supplies that later.
	 */
	private void initView() {
		searchEditText = (EditText) rootView.findViewById(R.id.searchEditText);
		swipeRefreshView = (SwipeRefreshView) rootView
				.findViewById(R.id.swipeRefreshView);
		swipeRefreshView
				.setProgressBackgroundColorSchemeResource(android.R.color.white);

		bottomNestedScrollView = (BottomNestedScrollView) rootView
				.findViewById(R.id.bottomNestedScrollView);
		bannerLayout = (LinearLayout) rootView.findViewById(R.id.bannerLayout);
		convenientBanner = (ConvenientBanner<Map<String, Object>>) rootView
				.findViewById(R.id.convenientBanner);

		// Each carousel needs its own LinearLayoutManager, because a RecyclerView layout manager
		// can be attached to only one RecyclerView at a time. HORIZONTAL makes the hot and new
		// goods rows scroll sideways.
		LinearLayoutManager hotGoodsLinearLayoutManager = new LinearLayoutManager(
				mActivity);
		hotGoodsLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		LinearLayoutManager newGoodRecyclerViewManager = new LinearLayoutManager(
				mActivity);
		newGoodRecyclerViewManager
				.setOrientation(LinearLayoutManager.HORIZONTAL);

		circleGridView = (AutoHeightGridView) rootView
				.findViewById(R.id.circleGridView);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
		mainImageView = (ImageView) rootView.findViewById(R.id.mainImageView);
		weeklyLayout = (LinearLayout) rootView.findViewById(R.id.weeklyLayout);
		weeklyTextView = (TextView) rootView.findViewById(R.id.weeklyTextView);
		weeklySelectedListView = (NestedListView) rootView
				.findViewById(R.id.weeklySelectedListView);

		hotClassLayout = (LinearLayout) rootView
				.findViewById(R.id.hotClassLayout);
		hotClassTextView = (TextView) rootView
				.findViewById(R.id.hotClassTextView);
		hotClassGridView = (NestedGridView) rootView
				.findViewById(R.id.hotClassGridView);
		hotBrandLayout = (LinearLayout) rootView
				.findViewById(R.id.hotBrandLayout);
		hotBrandTextView = (TextView) rootView
				.findViewById(R.id.hotBrandTextView);
		hotBrandGridView = (NestedGridView) rootView
				.findViewById(R.id.hotBrandGridView);
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.recommendLayout);
		recommendTextView = (TextView) rootView
				.findViewById(R.id.recommendTextView);
		recommendImageView0 = (ImageView) rootView
				.findViewById(R.id.recommendImageView0);
		recommendImageView1 = (ImageView) rootView
				.findViewById(R.id.recommendImageView1);
		recommendImageView2 = (ImageView) rootView
				.findViewById(R.id.recommendImageView2);
		selectedZLayout = (LinearLayout) rootView
				.findViewById(R.id.selectedZLayout);
		selectedTextView = (TextView) rootView
				.findViewById(R.id.selectedTextView);
		selectedTitleTextView = (TextView) rootView
				.findViewById(R.id.selectedTitleTextView);
		selectedZImageView = (ImageView) rootView
				.findViewById(R.id.selectedZImageView);
		hotGoodsLayout = (LinearLayout) rootView
				.findViewById(R.id.hotGoodsLayout);
		hotGoodsTextView = (TextView) rootView
				.findViewById(R.id.hotGoodsTextView);
		hotGoodsImageView = (ImageView) rootView
				.findViewById(R.id.hotGoodsImageView);
		hotGoodsRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.hotGoodsRecyclerView);
		// Both RecyclerViews get a default animator and their horizontal manager before any
		// adapter is set, so the first bind already lays out in a row.
		hotGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
		hotGoodsRecyclerView.setLayoutManager(hotGoodsLinearLayoutManager);

		newGoodsLayout = (LinearLayout) rootView
				.findViewById(R.id.newGoodsLayout);
		newGoodsTextView = (TextView) rootView
				.findViewById(R.id.newGoodsTextView);
		newGoodsImageView = (ImageView) rootView
				.findViewById(R.id.newGoodsImageView);
		newGoodsRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.newGoodsRecyclerView);
		newGoodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
		newGoodsRecyclerView.setLayoutManager(newGoodRecyclerViewManager);

		yourLikesLayout = (LinearLayout) rootView
				.findViewById(R.id.yourLikesLayout);
		yourLikesGridView = (NestedGridView) rootView
				.findViewById(R.id.yourLikesGridView);
		loadMoreTextView = (TextView) rootView
				.findViewById(R.id.loadMoreTextView);
		mDotView = (ImageView) rootView.findViewById(R.id.iv_dot);
	}

	/**
	 * Registers every listener. The refresh listener and the retry label reached through
	 * updateHomeData both call back into updateHomeData, so this must run after initView has
	 * filled the view fields.
	 */
	private void initEvent() {
		bottomNestedScrollView
				.setOnScrollToBottomLintener(new BottomNestedScrollView.OnScrollToBottomListener() {

					// Belongs to this one listener instance and blocks a second load-more request
					// while one is pending. It is cleared in onSuccess, in the exception handler
					// and in onFailure, so every finished request reopens the gate.
					private boolean mLoading;

					@Override
					public void onScrollBottomListener(boolean isBottom) {
						// Fetches only when three things hold: the scroll view reports bottom,
						// loadMoreTextView is not GONE, and no pull-to-refresh is running. For
						// example, once a non-empty append hides loadMoreTextView, further bottom
						// scrolls do nothing until a home load shows it again.
						if (isBottom
								&& loadMoreTextView.getVisibility() != View.GONE
								&& !swipeRefreshView.isRefreshing()) {
							if (!mLoading) {
								mLoading = true;
								// This request sends empty RequestParams, so it carries no key or
								// sign query parameters, unlike updateHomeData.
								HttpUtils http = NetUtil.GetDefaultHttpUtils();
								http.send(HttpRequest.HttpMethod.GET, Constant.url
												+ "loadGuessLike",
										new RequestParams(),
										new RequestCallBack<String>() {
											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {

												mLoading = false;
												try {
													// Expects an object with returnCode and a result
													// object holding an adevrtDetails array. returnCode
													// "0" means success; any other code shows the result
													// string as a toast. A missing result object or
													// array throws from getJSONObject or getJSONArray
													// and lands in the catch below.
													JSONObject responseJSONObject = new JSONObject(
															responseInfo.result);
													if (responseJSONObject != null) {
														String returnCode = responseJSONObject
																.optString("returnCode");
														if ("0"
																.equals(returnCode)) {
															JSONObject resultJsonObject = responseJSONObject
																	.getJSONObject("result");

															JSONArray jsonArray = resultJsonObject
																	.getJSONArray("adevrtDetails");

															if (null != jsonArray) {
																int size = jsonArray
																		.length();
																Log.e(TAG,
																		"size------>"
																				+ size);
																// With zero items nothing changes and
																// loadMoreTextView stays visible, so the next bottom
																// scroll asks again. With items, the label is hidden
																// first, which stops further automatic loads.
																if (0 < size) {
																	loadMoreTextView
																			.setVisibility(View.GONE);
																	// Each item becomes a map of price, agdType, agdImg,
																	// itemId and agdTitle. optString yields "" for
																	// absent keys, so the grid shows empty text rather
																	// than null. Rows are added after the existing ones;
																	// nothing is replaced.
																	for (int j = 0; j < size; j++) {
																		Map<String, Object> map = new HashMap<String, Object>();
																		JSONObject jsonObject = jsonArray
																				.optJSONObject(j);

																		map.put("price",
																				jsonObject
																						.optString("price"));
																		map.put("agdType",
																				jsonObject
																						.optString("agdType"));
																		map.put("agdImg",
																				jsonObject
																						.optString("agdImg"));
																		map.put("itemId",
																				jsonObject
																						.optString("itemId"));
																		map.put("agdTitle",
																				jsonObject
																						.optString("agdTitle"));

																		yourLikesList
																				.add(map);
																	}

																	// Creates the adapter only if no home load has
																	// created one yet. Either way, notifyDataSetChanged
																	// makes the grid re-read yourLikesList with its new
																	// length.
																	if (yourLikeAdapter == null) {
																		yourLikeAdapter = new YourLikeAdapter();
																		yourLikesGridView
																				.setAdapter(yourLikeAdapter);
																	}
																	yourLikeAdapter
																			.notifyDataSetChanged();
																}
															}
														} else {
															BaseUtil.showToast(
																	mActivity,
																	responseJSONObject
																			.optString("result"));
														}

													}

												} catch (Exception e) {
													// Any exception is caught here, not only JSON
													// errors, so a malformed reply still resets mLoading
													// and tells the user to retry.
													mLoading = false;
													Log.e(TAG,
															"e.printStackTrace():"
																	+ e.toString());
													Toast.makeText(mActivity,
															"操作失败，请重试",
															Toast.LENGTH_SHORT)
															.show();
												}
											}

											@Override
											public void onFailure(
													HttpException e, String s) {
												// s is the failure message passed by xUtils, shown
												// directly as the toast text.
												mLoading = false;
												Toast.makeText(mActivity, s,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
							}
						}

					}
				});
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search IME action is consumed by returning true; other actions
						// return false, so the keyboard's default handling still applies. The raw
						// text is passed as the keyword extra, even when it is empty.
						boolean ret = false;
						switch (actionId) {
						case EditorInfo.IME_ACTION_SEARCH:
							Intent intent = new Intent(mActivity,
									SearchActivity.class);
							intent.putExtra("keyword", searchEditText.getText()
									.toString());
							startActivity(intent);
							ret = true;
							break;
						default:
							break;
						}
						return ret;
					}
				});

		swipeRefreshView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Skips the reload while the view reports it is loading. isAdded keeps a
						// refresh that fires after the fragment has left its activity from
						// starting a new request.
						if (!swipeRefreshView.isLoading()) {
							Log.e(TAG, "swipeRefreshView setOnRefreshListener");
							mCurrentPage = 0;
							if (isAdded()) {
								updateHomeData();
							}

						}
					}
				});

		// These five ids share the fragment's own onClick, which switches on the view id.
		rootView.findViewById(R.id.messageImageButton).setOnClickListener(this);
		rootView.findViewById(R.id.hotClassMoreTextView).setOnClickListener(this);
		rootView.findViewById(R.id.recommendMoreTextView).setOnClickListener(this);
		rootView.findViewById(R.id.selectedZMoreTextView).setOnClickListener(this);
		rootView.findViewById(R.id.hotGoodsMoreTextView).setOnClickListener(this);

		// The URL comes from the view's tag, which the mainIndexAdvertis branch of updateHomeData
		// sets to the first item's agdUrl, so the target follows the latest load.
		mainImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "" + v.getTag();
				Intent intent = new Intent(mActivity, WebActivity.class)
						.putExtra("url", url);
				mActivity.startActivity(intent);
			}
		});

		// Each recommend image records an event and opens the URL stored in its own tag. The three
		// listeners differ only in their view, and the tags are rebound on every load in the
		// RecomCollocationAdvertis branch.
		recommendImageView0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = "推荐搭配";
                EventProperty property = new EventProperty();
                property.put(name, name);
                // Passes this fragment's class name, the event string twice, and a property that
                // maps the string to itself. Every tracked click in this class uses this same
                // shape.
                PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);
				String url = "" + v.getTag();
				Intent intent = new Intent(mActivity, WebActivity.class)
						.putExtra("url", url);
				mActivity.startActivity(intent);
			}
		});

		recommendImageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = "推荐搭配";
                EventProperty property = new EventProperty();
                property.put(name, name);
                PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);
				String url = "" + v.getTag();
				Intent intent = new Intent(mActivity, WebActivity.class)
						.putExtra("url", url);
				mActivity.startActivity(intent);
			}
		});

		recommendImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = "推荐搭配";
                EventProperty property = new EventProperty();
                property.put(name, name);
                PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);
				String url = "" + v.getTag();
				Intent intent = new Intent(mActivity, WebActivity.class)
						.putExtra("url", url);
				mActivity.startActivity(intent);
			}
		});

		// Same pattern for the topic image. Its tag holds the agdUrl of the first specialAdvertis
		// item.
		selectedZImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = "精选专题";
                EventProperty property = new EventProperty();
                property.put(name, name);
                PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);
				String url = "" + v.getTag();
				Intent intent = new Intent(mActivity, WebActivity.class)
						.putExtra("url", url);
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Loads every home section in one request and rebuilds each section from the reply. It is
	 * called from onCreateView, from pull-to-refresh and from the retry label; the last two call
	 * it only while isAdded.
	 */
	private void updateHomeData() {
		HttpUtils http = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> parameterList = new ArrayList<NameValuePair>();

		// The sign is computed from a list that holds only the key pair, and is appended
		// afterwards. The signed input is therefore exactly the key; any pair added before this
		// call would change that input.
		parameterList.add(new BasicNameValuePair("key", Constant.URL_KEY));
		String sign = StringUtil.getSignString(parameterList, "");
		parameterList.add(new BasicNameValuePair("sign", sign));

		RequestParams requestParams = new RequestParams();
		// Both the key and the sign go into the query string of the GET request.
		requestParams.addQueryStringParameter(parameterList);

		http.send(HttpRequest.HttpMethod.GET, Constant.url + "loadMainContent2",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Both indicators are stopped before the isAdded check, so they stop even
						// when the fragment has been detached and the reply is otherwise ignored.
						swipeRefreshView.setRefreshing(false);
						swipeRefreshView.setLoading(false);
						if (isAdded()) {
							try {
								JSONObject responseJSONObject = new JSONObject(
										responseInfo.result);

								if (responseJSONObject != null) {

									// The top-level result is read with optJSONArray, so a missing
									// or non-array value leaves every section unchanged instead of
									// throwing.
									JSONArray jsonArray = responseJSONObject
											.optJSONArray("result");
									if (null != jsonArray) {
										int size = jsonArray.length();
										// Each element is one section group identified by agiCode,
										// and agiName becomes its title. getString and
										// getJSONArray throw on a missing field, and the resulting
										// JSONException leaves the loop, so groups after a bad one
										// are not applied.
										for (int i = 0; i < size; i++) {
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);

											String agiCode = jsonObject
													.getString("agiCode");
											String agiName = jsonObject
													.getString("agiName");
											JSONArray imgArray = jsonObject
													.getJSONArray("adevrtDetails");
											int imgArraySize = imgArray
													.length();

											// Groups are matched by exact agiCode, and an unknown
											// code is skipped. A section whose group is absent
											// from the reply keeps whatever an earlier load or the
											// layout left in it.
											if ("dateAdvertis".equals(agiCode)) {
												// An empty banner group hides the whole banner
												// layout. Otherwise a new page list is built and
												// passed to setPages, replacing the previous pages.
												if (0 == imgArraySize) {
													bannerLayout
															.setVisibility(View.GONE);
												} else {
													bannerLayout
															.setVisibility(View.VISIBLE);
													List<Map<String, Object>> bannerList = new ArrayList<Map<String, Object>>();
													for (int j = 0; j < imgArraySize; j++) {
														Map<String, Object> map = new HashMap<String, Object>();
														JSONObject imgJsonObject = imgArray
																.optJSONObject(j);

														map.put("agdType",
																imgJsonObject
																		.optString("agdType"));
														map.put("agdImg",
																imgJsonObject
																		.optString("agdImg"));
														map.put("agdTitle",
																imgJsonObject
																		.optString("agdTitle"));
														map.put("agdUrl",
																imgJsonObject
																		.optString("agdUrl"));
														bannerList.add(map);
													}
													// ConvenientBanner calls createHolder for each page
													// view it needs. createView inflates
													// home_banner_item once per holder, and UpdateUI
													// rebinds title, image and click target for the
													// page's data. startTurning(5000) then flips pages
													// every 5000 ms until onDestroyView stops it.
													convenientBanner
															.setPages(
																	new CBViewHolderCreator<Holder<Map<String, Object>>>() {

																		@Override
																		public Holder<Map<String, Object>> createHolder() {
																			return new Holder<Map<String, Object>>() {

																				private View bannerView;
																				private TextView textView;
																				private ImageView imageView;

																				@Override
																				public View createView(
																						Context context) {
																					bannerView = LayoutInflater
																							.from(context)
																							.inflate(
																									R.layout.home_banner_item,
																									null,
																									false);
																					imageView = (ImageView) bannerView
																							.findViewById(R.id.imageView);
																					textView = (TextView) bannerView
																							.findViewById(R.id.textView);
																					return bannerView;
																				}

																				@Override
																				public void UpdateUI(
																						Context context,
																						int position,
																						final Map<String, Object> data) {
																					// data is final so the click listener below can
																					// capture it. Each rebind replaces the listener, so
																					// a reused page view opens the agdUrl of the page it
																					// now shows.
																					textView.setText(""
																							+ data.get("agdTitle"));
																					BitmapHelp
																							.displayImage(
																									ImageUtil
																											.getImageUrl(
                                                                                                                    ""
                                                                                                                            + data.get("agdImg"),
																											ImageUtil.ImageUrlTraits.FULL_SCREEN),
																									imageView,
																									BitmapHelp
																											.getDisplayImageOptions(
																													mActivity),
																									null);
																					imageView
																							.setOnClickListener(new OnClickListener() {

																								@Override
																								public void onClick(
																										View v) {
																									String url = ""
																											+ data.get("agdUrl");
																									Intent intent = new Intent(
																											mActivity,
																											WebActivity.class)
																											.putExtra(
																													"url",
																													url);
																									mActivity
																											.startActivity(intent);
																								}
																							});
																				}
																			};
																		}
																	},
																	bannerList)
															// 设置两个点图片做为翻页指示器
															.setPageIndicator(
																	new int[] {
																			R.drawable.page00,
																			R.drawable.page01 })
															.startTurning(5000);
												}

											} else if ("circleIconAdvertis"
													.equals(agiCode)) {
												// The list is cleared before refilling, and a fixed
												// entry with agdType "class", a title and an empty
												// agdUrl is always appended last. Example: 4 server
												// items give 5 cells, and an empty group still shows
												// that one cell, so this branch never hides the
												// grid.
												circleList.clear();
												for (int j = 0; j < imgArraySize; j++) {
													Map<String, Object> map = new HashMap<String, Object>();
													JSONObject imgJsonObject = imgArray
															.optJSONObject(j);

													map.put("agdType",
															imgJsonObject
																	.optString("agdType"));
													map.put("agdImg",
															imgJsonObject
																	.optString("agdImg"));
													map.put("agdTitle",
															imgJsonObject
																	.optString("agdTitle"));
													map.put("agdUrl",
															imgJsonObject
																	.optString("agdUrl"));
													circleList.add(map);
												}
												Map<String, Object> map = new HashMap<String, Object>();
												map.put("agdType", "class");
												map.put("agdImg",
														"http://static.shopcdn.example/product/20170804/88888888888888888.png");
												map.put("agdTitle", "分类");
												map.put("agdUrl", "");
												circleList.add(map);
												// A new adapter is created and set on every load
												// rather than reused.
												circleAdapter = new CircleAdapter();
												circleGridView
														.setAdapter(circleAdapter);
												circleAdapter
														.notifyDataSetChanged();
											} else if ("mainIndexAdvertis"
													.equals(agiCode)) {

												Log.e(TAG,
														"mainIndexAdvertis jsonObject:"
																+ jsonObject);
												// Only the first item of the group is used, and any
												// further items are ignored. Its agdUrl becomes
												// mainImageView's tag, which the click listener from
												// initEvent reads.
												if (0 < imgArraySize) {
													JSONObject imgJsonObject = imgArray
															.optJSONObject(0);
													String url = imgJsonObject
															.optString("agdUrl");
													mainLayout
															.setVisibility(View.VISIBLE);
													mainImageView
															.setTag(url);
													BitmapHelp
															.displayImage(
																	ImageUtil
																			.getImageUrl(
																					imgJsonObject
																							.optString("agdImg"),
																			ImageUtil.ImageUrlTraits.FULL_SCREEN),
																	mainImageView,
																	BitmapHelp
																			.getDisplayImageOptions(mActivity),
																	null);

												} else {
													mainLayout
															.setVisibility(View.GONE);
												}
											} else if ("dayChoiceAdvertis"
													.equals(agiCode)) {

												// The title is set even when the section is then
												// hidden for having no items.
												weeklyTextView
														.setText(agiName);
												if (0 < imgArraySize) {
													weeklyLayout
															.setVisibility(View.VISIBLE);
													// clear() drops the previous load's items, so a
													// refresh replaces the list instead of growing it.
													// Weekly items also keep remark, which WeeklyAdapter
													// shows as the subtitle.
													weeklyList.clear();
													for (int j = 0; j < imgArraySize; j++) {

														Map<String, Object> map = new HashMap<String, Object>();
														JSONObject imgJsonObject = imgArray
																.optJSONObject(j);
														map.put("price",
																imgJsonObject
																		.optString("price"));
														map.put("agdType",
																imgJsonObject
																		.optString("agdType"));
														map.put("agdImg",
																imgJsonObject
																		.optString("agdImg"));
														map.put("remark",
																imgJsonObject
																		.optString("remark"));
														map.put("agdTitle",
																imgJsonObject
																		.optString("agdTitle"));
														map.put("itemId",
																imgJsonObject
																		.optString("itemId"));

														weeklyList.add(map);
													}
													// Created on the first load only. Later loads reuse
													// it, and the notifyDataSetChanged that follows
													// makes the list re-read weeklyList.
													if (weeklyAdapter == null) {
														weeklyAdapter = new WeeklyAdapter();
													}
													weeklySelectedListView
															.setAdapter(weeklyAdapter);
													weeklyAdapter
															.notifyDataSetChanged();
												} else {
													weeklyLayout
															.setVisibility(View.GONE);
												}
											} else if ("hotCatageryAdvertis"
													.equals(agiCode)) {
												hotClassTextView
														.setText(agiName);

												if (0 < imgArraySize) {
													hotClassLayout
															.setVisibility(View.VISIBLE);
													// Items keep itemId, which HotClassAdapter passes as
													// the categoryId of the goods list it opens.
													hotClassList.clear();
													for (int j = 0; j < imgArraySize; j++) {
														Map<String, Object> map = new HashMap<String, Object>();
														JSONObject imgJsonObject = imgArray
																.optJSONObject(j);
														map.put("agdType",
																imgJsonObject
																		.optString("agdType"));
														map.put("agdImg",
																imgJsonObject
																		.optString("agdImg"));
														map.put("itemId",
																imgJsonObject
																		.optString("itemId"));
														map.put("agdTitle",
																imgJsonObject
																		.optString("agdTitle"));
														hotClassList.add(map);
													}
													if (hotClassAdapter == null) {
														hotClassAdapter = new HotClassAdapter();
													}
													hotClassGridView
															.setAdapter(hotClassAdapter);
													hotClassAdapter
															.notifyDataSetChanged();
												} else {
													hotClassLayout
															.setVisibility(View.GONE);
												}

											} else if ("hotBrandAdvertis"
													.equals(agiCode)) {
												hotBrandTextView
														.setText(agiName);
												if (0 < imgArraySize) {
													hotBrandLayout
															.setVisibility(View.VISIBLE);
													// Brand items store no title. HotBrandAdapter shows
													// only the image and sends itemId as a search
													// keyword.
													hotBrandList.clear();
													for (int j = 0; j < imgArraySize; j++) {
														Map<String, Object> map = new HashMap<String, Object>();
														JSONObject imgJsonObject = imgArray
																.optJSONObject(j);
														map.put("agdType",
																imgJsonObject
																		.optString("agdType"));
														map.put("agdImg",
																imgJsonObject
																		.optString("agdImg"));
														map.put("itemId",
																imgJsonObject
																		.optString("itemId"));

														hotBrandList.add(map);
													}
													if (hotBrandAdapter == null) {
														hotBrandAdapter = new HotBrandAdapter();
													}
													hotBrandGridView
															.setAdapter(hotBrandAdapter);
													hotBrandAdapter
															.notifyDataSetChanged();
												} else {
													hotBrandLayout
															.setVisibility(View.GONE);
												}
											} else if ("RecomCollocationAdvertis"
													.equals(agiCode)) {
												recommendTextView
														.setText(agiName);
												// Up to three items are shown, one per fixed image
												// view. optJSONObject returns null past the end of
												// the array, so with 2 items only views 0 and 1 are
												// rebound and view 2 is made invisible.
												if (0 < imgArraySize) {
													JSONObject imgJsonObject0 = imgArray
															.optJSONObject(0);
													JSONObject imgJsonObject1 = imgArray
															.optJSONObject(1);
													JSONObject imgJsonObject2 = imgArray
															.optJSONObject(2);
													recommendLayout
															.setVisibility(View.VISIBLE);
													// Views 1 and 2 use INVISIBLE rather than GONE, so
													// they keep their space in the row when fewer than
													// three items arrive.
													recommendImageView1
															.setVisibility(imgJsonObject1 != null ? View.VISIBLE : View.INVISIBLE);
													recommendImageView2
															.setVisibility(imgJsonObject2 != null ? View.VISIBLE : View.INVISIBLE);
													if (imgJsonObject0 != null) {
														recommendImageView0
																.setTag(imgJsonObject0
																		.optString("agdUrl"));
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
		                                                                                ""
																						+ imgJsonObject0
																								.optString("agdImg"),
																				ImageUtil.ImageUrlTraits.FULL_SCREEN),
																		recommendImageView0,
																		BitmapHelp
																				.getDisplayImageOptions(mActivity),
																		null);
													}
													if (imgJsonObject1 != null) {
														recommendImageView1
																.setTag(imgJsonObject1
																		.optString("agdUrl"));
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
		                                                                                ""
																						+ imgJsonObject1
																								.optString("agdImg"),
																				ImageUtil.ImageUrlTraits.FULL_SCREEN),
																		recommendImageView1,
																		BitmapHelp
																				.getDisplayImageOptions(mActivity),
																		null);
													}
													if (imgJsonObject2 != null) {
														recommendImageView2
																.setTag(imgJsonObject2
																		.optString("agdUrl"));
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
		                                                                                ""
																						+ imgJsonObject2
																								.optString("agdImg"),
																				ImageUtil.ImageUrlTraits.FULL_SCREEN),
																		recommendImageView2,
																		BitmapHelp
																				.getDisplayImageOptions(mActivity),
																		null);
													}
												} else {
													recommendLayout
															.setVisibility(View.GONE);
												}
											} else if ("specialAdvertis"
													.equals(agiCode)) {
												selectedTextView
														.setText(agiName);
												// Only the first topic item is shown. Its title goes
												// to selectedTitleTextView and its agdUrl to the
												// image's tag.
												if (0 < imgArraySize) {
													JSONObject imgJsonObject = imgArray
															.optJSONObject(0);
													selectedZLayout
															.setVisibility(View.VISIBLE);
													selectedTitleTextView
															.setText(imgJsonObject
																	.optString("agdTitle"));
													selectedZImageView
															.setTag(imgJsonObject
																	.optString("agdUrl"));
													BitmapHelp
															.displayImage(
																	ImageUtil
																			.getImageUrl(
			                                                                                ""
																					+ imgJsonObject
																							.optString("agdImg"),
																			ImageUtil.ImageUrlTraits.FULL_SCREEN),
																	selectedZImageView,
																	BitmapHelp
																			.getDisplayImageOptions(mActivity),
																	null);
												} else {
													selectedZLayout
															.setVisibility(View.GONE);
												}
											} else if ("bestSellersAdvertis"
													.equals(agiCode)) {
												// This section needs both a header image (agiImg,
												// checked by StringUtil.isValid) and at least one
												// item; failing either check hides the whole layout.
												// The header image is loaded before the list is
												// rebuilt.
												String agiImg = jsonObject
														.optString("agiImg");
												if (StringUtil.isValid(agiImg)) {
													if (0 < imgArraySize) {
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
		                                                                                agiImg,
																				ImageUtil.ImageUrlTraits.FULL_SCREEN),
																		hotGoodsImageView,
																		BitmapHelp
																				.getDisplayImageOptions(mActivity),
																		null);
														hotGoodsLayout
																.setVisibility(View.VISIBLE);
														hotGoodsList.clear();
														for (int j = 0; j < imgArraySize; j++) {
															Map<String, Object> map = new HashMap<String, Object>();
															JSONObject imgJsonObject = imgArray
																	.optJSONObject(j);
															map.put("price",
																	imgJsonObject
																			.optString("price"));
															map.put("agdType",
																	imgJsonObject
																			.optString("agdType"));
															map.put("agdImg",
																	imgJsonObject
																			.optString("agdImg"));
															map.put("itemId",
																	imgJsonObject
																			.optString("itemId"));
															map.put("agdTitle",
																	imgJsonObject
																			.optString("agdTitle"));

															hotGoodsList
																	.add(map);
														}

														// A new HotGoodsAdapter is built on each load and
														// set on the RecyclerView, which then binds every
														// row from hotGoodsList.
														hotGoodsAdapter = new HotGoodsAdapter();
														hotGoodsRecyclerView
																.setAdapter(hotGoodsAdapter);
														hotGoodsAdapter
																.notifyDataSetChanged();
													} else {
														hotGoodsLayout
																.setVisibility(View.GONE);
													}
												} else {
													hotGoodsLayout
															.setVisibility(View.GONE);
												}
											} else if ("newArrivalAdvertis"
													.equals(agiCode)) {
												// Same rule as the hot goods branch: a valid agiImg
												// and at least one item are both needed, or
												// newGoodsLayout is hidden.
												String agiImg = jsonObject
														.optString("agiImg");
												if (StringUtil.isValid(agiImg)) {
													if (0 < imgArraySize) {
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
		                                                                                agiImg,
																				ImageUtil.ImageUrlTraits.FULL_SCREEN),
																		newGoodsImageView,
																		BitmapHelp
																				.getDisplayImageOptions(mActivity),
																		null);
														newGoodsLayout
																.setVisibility(View.VISIBLE);
														newGoodsList.clear();
														for (int j = 0; j < imgArraySize; j++) {
															Map<String, Object> map = new HashMap<String, Object>();
															JSONObject imgJsonObject = imgArray
																	.optJSONObject(j);
															map.put("price",
																	imgJsonObject
																			.optString("price"));
															map.put("agdType",
																	imgJsonObject
																			.optString("agdType"));
															map.put("agdImg",
																	imgJsonObject
																			.optString("agdImg"));
															map.put("itemId",
																	imgJsonObject
																			.optString("itemId"));
															map.put("agdTitle",
																	imgJsonObject
																			.optString("agdTitle"));

															newGoodsList
																	.add(map);
														}
														newGoodsAdapter = new NewGoodsAdapter();
														newGoodsRecyclerView
																.setAdapter(newGoodsAdapter);
														newGoodsAdapter
																.notifyDataSetChanged();
													} else {
														newGoodsLayout
																.setVisibility(View.GONE);
													}
												} else {
													newGoodsLayout
															.setVisibility(View.GONE);
												}
											} else if ("guessLikeAdvertis"
													.equals(agiCode)) {
												// Non-empty items reset the grid. The list is
												// cleared, loadMoreTextView is shown to reopen
												// bottom-scroll loading, and a new YourLikeAdapter
												// replaces any the load-more path created. An empty
												// group hides both the grid and the label, which
												// also turns off bottom-scroll loading.
												if (0 < imgArraySize) {
													loadMoreTextView
															.setVisibility(View.VISIBLE);
													yourLikesLayout
															.setVisibility(View.VISIBLE);
													yourLikesList.clear();
													for (int j = 0; j < imgArraySize; j++) {
														Map<String, Object> map = new HashMap<String, Object>();
														JSONObject imgJsonObject = imgArray
																.optJSONObject(j);

														map.put("price",
																imgJsonObject
																		.optString("price"));
														map.put("agdType",
																imgJsonObject
																		.optString("agdType"));
														map.put("agdImg",
																imgJsonObject
																		.optString("agdImg"));
														map.put("itemId",
																imgJsonObject
																		.optString("itemId"));
														map.put("agdTitle",
																imgJsonObject
																		.optString("agdTitle"));

														yourLikesList.add(map);
													}

													yourLikeAdapter = new YourLikeAdapter();
													yourLikesGridView
															.setAdapter(yourLikeAdapter);
													yourLikeAdapter
															.notifyDataSetChanged();
												} else {
													loadMoreTextView
															.setVisibility(View.GONE);
													yourLikesLayout
															.setVisibility(View.GONE);
												}
											}

										}
									}

								} else {
									BaseUtil.showToast(
											mActivity,
											mActivity
													.getResources()
													.getString(
															R.string.network_error));
								}

							} catch (JSONException e) {
								// The JSONException is only logged. Sections handled before the
								// failing group keep their new data, the rest keep their old data,
								// and the user sees no message.
								Log.e(TAG,
										"e.printStackTrace():" + e.toString());
							}

						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.e(TAG, "e---->" + e);
						swipeRefreshView.setRefreshing(false);
						swipeRefreshView.setLoading(false);

						// The retry label tv_again sits in the activity's layout. Tapping it hides
						// the label and reruns updateHomeData if the fragment is still added, and
						// each failure sets a new listener that replaces the previous one.
						mActivity.findViewById(R.id.tv_again).setVisibility(
								View.VISIBLE);
						mActivity.findViewById(R.id.tv_again).setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {

										v.setVisibility(View.GONE);

										if ((isAdded())) {
											updateHomeData();
										}
									}
								});

					}
				});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainActivity; any other Context makes this cast throw
		// ClassCastException.
		mActivity = (MainActivity) context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false tells the Handler the message was not handled here, so the Handler's own
		// handleMessage runs for it.
		return false;
	}

	@Override
	public void onClick(View v) {

		// Each tracked label records its event before navigating. The recommend and topic "more"
		// labels call mActivity.goFindFragment with 1 and 0. The hot goods label opens
		// GoodsListActivity with an empty categoryId and saleDesc ordering.
		switch (v.getId()) {
		case R.id.messageImageButton:
			LettersUtil.startLettersActivity(mActivity);
			break;
		case R.id.hotClassMoreTextView:
			// name and property are declared in this case and reused by the later cases. Java
			// scopes a case's locals to the whole switch block, and each case assigns them before
			// use.
			String name = "热门品类More";
            EventProperty property = new EventProperty();
            property.put(name, name);
            PassParameter.eventAnalysisParameter(getClass().getName(), name, name, property);
			mActivity
					.startActivity(new Intent(mActivity, NewCategoryActivity.class));
			break;
		case R.id.recommendMoreTextView:
			name = "推荐搭配More";
            property = new EventProperty();
            property.put(name, name);
            PassParameter.eventAnalysisParameter(getClass().getName(), name, name, property);
			mActivity.goFindFragment(1);
			break;
		case R.id.selectedZMoreTextView:
			name = "精选专题More";
            property = new EventProperty();
            property.put(name, name);
            PassParameter.eventAnalysisParameter(getClass().getName(), name, name, property);
			mActivity.goFindFragment(0);
			break;
		case R.id.hotGoodsMoreTextView:
			name = "热卖好货MORE";
            property = new EventProperty();
            property.put(name, name);
            PassParameter.eventAnalysisParameter(getClass().getName(), name, name, property);
			Intent intent = new Intent(mActivity, GoodsListActivity.class);
			intent.putExtra("categoryId", "");
			intent.putExtra("currentOrderBy", "saleDesc");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the automatic page turning started in updateHomeData before the view goes away.
		convenientBanner.stopTurning();
		super.onDestroyView();
	}

	/**
	 * List adapter over weeklyList using the convertView and tag holder pattern. A row is inflated
	 * only when no recycled view is offered, and the holder stored in its tag avoids repeated
	 * findViewById calls.
	 */
	class WeeklyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weeklyList.size();
		}

		@Override
		public Object getItem(int position) {
			return weeklyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			WeeklyHolder holder;

			if (convertView == null) {
				holder = new WeeklyHolder();
				// Inflating with a null parent returns a row without the parent's layout params,
				// so the XML root's width and height attributes are not applied by this call.
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_weekly_adapter_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.titleTextView);
				holder.subTitleTextView = (TextView) convertView
						.findViewById(R.id.subTitleTextView);
				holder.priceTextView = (TextView) convertView
						.findViewById(R.id.priceTextView);

				convertView.setTag(holder);
			} else {
				holder = (WeeklyHolder) convertView.getTag();
			}
			final Map<String, Object> map = weeklyList.get(position);
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl("" + map.get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), holder.imageView,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
			holder.titleTextView.setText("" + map.get("agdTitle"));
			holder.subTitleTextView.setText("" + map.get("remark"));
			// Price is shown as "¥ " plus the raw string, so a price of "99.00" shows as "¥
			// 99.00"; no number formatting is applied.
			holder.priceTextView.setText("¥ "
					+ weeklyList.get(position).get("price"));
            // A new listener is set on every bind and captures this row's map. A recycled row
            // therefore opens the product of the item it now shows, passing itemId as productId.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String name = "每周精选";
                    EventProperty property = new EventProperty();
                    property.put(name, name);
                    PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);

                    Intent intent = new Intent(mActivity,
                            GoodsDetailNewActivity.class).putExtra("productId",
                            "" + map.get("itemId"));
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
		}

		class WeeklyHolder {
			ImageView imageView;
			TextView titleTextView;
			TextView subTitleTextView;
			TextView priceTextView;
		}
	}

	/**
	 * Grid adapter over hotClassList with the same holder pattern. Tapping a cell records an event
	 * and opens GoodsListActivity with the item's itemId as categoryId.
	 */
	class HotClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotClassList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotClassList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HotClassHolder holder;

			if (convertView == null) {
				holder = new HotClassHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_hotclassadapter_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView);

				convertView.setTag(holder);
			} else {
				holder = (HotClassHolder) convertView.getTag();
			}
			final Map<String, Object> map = hotClassList.get(position);
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl("" + map.get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), holder.imageView,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
			holder.textView.setText("" + map.get("agdTitle"));
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String name = "热门品类";
                    EventProperty property = new EventProperty();
                    property.put(name, name);
                    PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);

                    Intent intent = new Intent(mActivity, GoodsListActivity.class);
                    intent.putExtra("categoryId", "" + map.get("itemId"));
                    startActivity(intent);

                }
            });

            return convertView;
		}

		class HotClassHolder {
			ImageView imageView;
			TextView textView;
		}
	}

	/**
	 * Image-only grid adapter over hotBrandList. A tap records an event and opens SearchActivity
	 * with the brand's itemId in the same keyword extra that the search box sends.
	 */
	class HotBrandAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotBrandList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotBrandList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HotBrandHolder holder;

			if (convertView == null) {
				holder = new HotBrandHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_hotbrandadapter_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);

				convertView.setTag(holder);
			} else {
				holder = (HotBrandHolder) convertView.getTag();
			}
			final Map<String, Object> map = hotBrandList.get(position);
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl("" + map.get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), holder.imageView,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String name = "热门品牌";
                    EventProperty property = new EventProperty();
                    property.put(name, name);
                    PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);

                    Intent intent = new Intent(mActivity, SearchActivity.class);
                    intent.putExtra("keyword", "" + map.get("itemId"));
                    startActivity(intent);
                }
            });
            return convertView;
		}

		class HotBrandHolder {
			ImageView imageView;
		}
	}

	/**
	 * Horizontal adapter over hotGoodsList. onCreateViewHolder inflates with the parent and
	 * attachToRoot false, so the item XML's layout params apply; onBindViewHolder fills the image
	 * and price.
	 */
	class HotGoodsAdapter extends
			RecyclerView.Adapter<HotGoodsAdapter.HotGoodsHolder> {

		@Override
		public HotGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			HotGoodsHolder holder = new HotGoodsHolder(LayoutInflater.from(
					mActivity).inflate(R.layout.layout_hotgoodsadapter_item,
					parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(HotGoodsHolder holder, final int position) {
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl(
                    "" + hotGoodsList.get(position).get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), holder.imageView,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
			holder.textView.setText("¥ "
					+ hotGoodsList.get(position).get("price"));
            // The bound position is captured, and hotGoodsList is read only when the image is
            // tapped, so the tap opens whatever item sits at that index at that moment.
            holder.imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity,
                            GoodsDetailNewActivity.class).putExtra("productId",
                            "" + hotGoodsList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });
        }

		@Override
		public int getItemCount() {
			return hotGoodsList.size();
		}

		/**
		 * Looks up imageView and textView once per created holder, so binding never searches the
		 * view tree.
		 */
		class HotGoodsHolder extends RecyclerView.ViewHolder {

			ImageView imageView;
			TextView textView;

			public HotGoodsHolder(View view) {
				super(view);
				imageView = (ImageView) view.findViewById(R.id.imageView);
				textView = (TextView) view.findViewById(R.id.textView);
			}
		}
	}

	/**
	 * Same structure as HotGoodsAdapter over newGoodsList, except that a tap records an event
	 * before opening the product detail.
	 */
	class NewGoodsAdapter extends
			RecyclerView.Adapter<NewGoodsAdapter.NewGoodsHolder> {

		@Override
		public NewGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			NewGoodsHolder holder = new NewGoodsHolder(LayoutInflater.from(
					mActivity).inflate(R.layout.layout_newgoodsadapter_item,
					parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(NewGoodsHolder holder, final int position) {
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl(
                    "" + newGoodsList.get(position).get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), holder.imageView,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
			holder.textView.setText("¥ "
					+ newGoodsList.get(position).get("price"));

            holder.imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String name = "新品到货";
                    EventProperty property = new EventProperty();
                    property.put(name, name);
                    PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);

                    Intent intent = new Intent(mActivity,
                            GoodsDetailNewActivity.class).putExtra("productId",
                            "" + newGoodsList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });

        }

		@Override
		public int getItemCount() {
			return newGoodsList.size();
		}

		class NewGoodsHolder extends RecyclerView.ViewHolder {

			ImageView imageView;
			TextView textView;

			public NewGoodsHolder(View view) {
				super(view);
				imageView = (ImageView) view.findViewById(R.id.imageView);
				textView = (TextView) view.findViewById(R.id.textView);
			}
		}
	}

	/**
	 * Grid adapter over yourLikesList, shared by the full reload and the load-more appends.
	 * getCount reads the list size on each call, so appended rows appear after
	 * notifyDataSetChanged.
	 */
	class YourLikeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return yourLikesList.size();
		}

		@Override
		public Object getItem(int position) {
			return yourLikesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			YourLikeHolder holder;

			if (convertView == null) {
				holder = new YourLikeHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_youlikesadapter_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.titleTextView);
				holder.priceTextView = (TextView) convertView
						.findViewById(R.id.priceTextView);

				convertView.setTag(holder);
			} else {
				holder = (YourLikeHolder) convertView.getTag();
			}
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl(
                    "" + yourLikesList.get(position).get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN), holder.imageView,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
			holder.titleTextView.setText(""
					+ yourLikesList.get(position).get("agdTitle"));
			holder.priceTextView.setText("¥ "
					+ yourLikesList.get(position).get("price"));

            // position is final and the list is read at click time. After the list changes, the
            // tapped cell opens the item now at that position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity,
                            GoodsDetailNewActivity.class).putExtra("productId",
                            "" + yourLikesList.get(position).get("itemId"));
                    mActivity.startActivity(intent);
                }
            });

            return convertView;
		}

		class YourLikeHolder {
			ImageView imageView;
			TextView titleTextView;
			TextView priceTextView;
		}
	}

	/**
	 * Icon grid adapter over circleList, including the fixed category entry that updateHomeData
	 * appends after the server items.
	 */
	class CircleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return circleList.size();
		}

		@Override
		public Object getItem(int position) {
			return circleList.get(position);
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
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.layout_circle_adapter_item, null);
				holder.imageViewCircle = (ImageView) convertView
						.findViewById(R.id.imageViewCircle);
				holder.textViewCircle = (TextView) convertView
						.findViewById(R.id.textViewCircle);
				convertView.setTag(holder);
			} else {
				holder = (CircleHolder) convertView.getTag();
			}
			final Map<String, Object> map = circleList.get(position);
			Log.e(TAG, "map.get(\"agdImg\") + \"\":" + map.get("agdImg"));
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl("" + map.get("agdImg"),
                    ImageUtil.ImageUrlTraits.FULL_SCREEN),
					holder.imageViewCircle,
					BitmapHelp.getDisplayImageOptions(mActivity), null);
			holder.textViewCircle.setText(""
					+ circleList.get(position).get("agdTitle"));

            // Only the icon image has a click listener; the label text under it is not wired to
            // any action.
            holder.imageViewCircle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String name = "圆标广告位";
                    EventProperty property = new EventProperty();
                    property.put(name, name);
                    PassParameter.eventAnalysisParameter(OneMoreHomeFragment.this.getClass().getName(), name, name, property);

                    // the appended "class" entry opens the category page
                    if ("class".equals("" + map.get("agdType"))) {
                        mActivity.startActivity(new Intent(mActivity,
                                NewCategoryActivity.class));
                    } else {
                        // Every entry other than the category one opens its agdUrl in WebActivity.
                        String url = "" + map.get("agdUrl");
                        Intent intent = new Intent(mActivity, WebActivity.class)
                                .putExtra("url", url);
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
}
