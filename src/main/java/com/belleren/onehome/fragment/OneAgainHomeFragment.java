/*
 * Builds a home screen with a search box, a message button with an unread dot, and a tab strip
 * over a pager whose pages come from a server header list. onAttach stores the host MainActivity,
 * which the other methods use. onCreateView inflates the layout once, registers a connectivity
 * receiver, wires listeners and requests the list. updateHomeData posts to loadMainHeader,
 * rebuilds headList as a fixed category entry plus the server entries sorted by index, then
 * messages mHandler, which binds a new MPagerAdapter to the pager and tabs. The retry label and a
 * regained connection both re-run that request.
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
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.androidkun.xtablayout.XTabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneAgainHomeFragment extends BaseAnalysisFragment {
	private static final String TAG = OneAgainHomeFragment.class
			.getSimpleName();

	/**
	 * Kept across view recreation, so later onCreateView calls reuse the first inflated view
	 * instead of inflating again.
	 */
	private View rootView = null;

	private ImageButton messageImageButton;

	private EditText searchEditText;

	private XTabLayout tabLayout;
	private ViewPager viewPager;
	private MPagerAdapter mPagerAdapter;

	/**
	 * Public so the unread dot can be refreshed from outside; onResume passes it to
	 * MainActivity.showDot.
	 */
	public ImageView mDotView;

	/**
	 * Rebuilt on each successful response and read only in the MPagerAdapter constructor, so it
	 * must be complete before mHandler gets its message.
	 */
	private List<Map<String, Object>> headList = new ArrayList<Map<String, Object>>();

	/**
	 * Set in onAttach, which runs before onCreateView, so the receiver registration and listeners
	 * can use it.
	 */
	private MainActivity mActivity;

	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_oneagain_home_new,
					container, false);
		}

		// 注册广播
		mActivity.registerReceiver(
				connectBroadcastReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// initView must run first because initEvent attaches listeners to the views it looks up.
		initView();
		initEvent();
		updateHomeData();
		return rootView;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消注册
		mActivity.unregisterReceiver(connectBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dot is refreshed on every resume but left unchanged while no current member home
		// exists.
		MemberHomeVO vo = MyApplication.getCurrentMemberHome();
		if (vo != null)
			MainActivity.showDot(mDotView, vo.getUnReadLetterQty());
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		messageImageButton = (ImageButton) rootView
				.findViewById(R.id.messageImageButton);
		mDotView = (ImageView) rootView.findViewById(R.id.iv_dot);

		searchEditText = (EditText) rootView.findViewById(R.id.searchEditText);
		tabLayout = (XTabLayout) rootView.findViewById(R.id.tabLayout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		messageImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LettersUtil.startLettersActivity(mActivity);
			}
		});
		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SearchActivity.class);
				intent.putExtra("keyword", "");
				startActivity(intent);
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the search action is consumed (returns true); other actions return false so
				// the editor keeps its default handling.
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:

						String keyword = searchEditText.getText().toString()
								.trim();

						// A trimmed empty keyword shows a prompt instead of opening the search
						// screen.
						if (StringUtil.isInvalid(keyword)) {
							Toast.makeText(mActivity, "请输入关键词进行搜索",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mActivity,
									SearchActivity.class);
							intent.putExtra("keyword", keyword);
							startActivity(intent);
						}

						return true;
					default:
						break;
				}

				return false;
			}
		});

		// The retry label lives in the activity layout; clicking hides it and reloads only while
		// this fragment is still added.
		mActivity.findViewById(R.id.tv_again).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.findViewById(R.id.tv_again).setVisibility(
								View.GONE);
						if (isAdded())
							updateHomeData();
					}
				});
	}

	/**
	 * Builds two parallel lists, titles and pages, from the header maps whose isShow is "1", so a
	 * page and its title share a position. With entries class(shown), recommend("0") and
	 * new(shown), it yields two pages: category at 0 and new goods at 1.
	 */
	public class MPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragmentList = new ArrayList<Fragment>();
		private List<String> titleList = new ArrayList<String>();

		public MPagerAdapter(FragmentManager fm,
							 List<Map<String, Object>> headList) {
			super(fm);

			for (Map<String, Object> map : headList) {
				// Concatenation turns a missing value into the text "null"; a "new" entry without
				// a valid agiUrl therefore passes "null" as its url.
				final String agiCode = map.get("agiCode") + "";
				// The cast requires index to be stored as an Integer, as both the fixed entry and
				// the parsed entries do.
				final int index = (Integer) map.get("index");
				String isShow = map.get("isShow") + "";
				// The agiCode selects the page type; any code other than class, recommend or new
				// becomes a ChannelFragment.
				if ("1".equals(isShow)) {
					titleList.add(map.get("agiName") + "");
					if ("class".equals(agiCode)) {
						fragmentList.add(NewCategoryFragment.getInstance(index,
								agiCode));

					} else if ("recommend".equals(agiCode)) {
						fragmentList.add(RecommendFragment.getInstance(index,
								agiCode));

					} else if ("new".equals(agiCode)) {
						Log.e(TAG, "NewGoodsFragment agiUrl:" + map.get("agiUrl"));
						fragmentList
								.add(NewGoodsFragment.getInstance(index, map.get("agiUrl")+""));
					} else {
						fragmentList.add(ChannelFragment.getInstance(index,
								agiCode));
					}
				}

			}
		}


		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return this.fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is read from titleList, which holds one entry per shown page in page order.
			return titleList.get(position);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// A NullPointerException from the superclass update is caught and dropped, so it does
			// not propagate out of the pager.
			try {
				super.finishUpdate(container);
			} catch (NullPointerException nullPointerException) {
			}
		}
	}
	/**
	 * 頭模塊信息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Each message builds a fresh adapter from the current headList, replacing the
			// previous pages; the child manager is used because the pages are nested inside this
			// fragment.
			mPagerAdapter = new MPagerAdapter(getChildFragmentManager(),
					headList);
			viewPager.setAdapter(mPagerAdapter);
			tabLayout.setupWithViewPager(viewPager);
			// Selects the second shown page; with only one page ViewPager clamps the position to
			// 0.
			viewPager.setCurrentItem(1);
		};
	};

	/**
	 * 获取数据
	 */

	private void updateHomeData() {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair key = new BasicNameValuePair("key", Constant.URL_KEY);
		nameValuePairs.add(key);
		// The sign is computed over the list holding only the key, then appended, so it never
		// covers itself.
		BasicNameValuePair sign = new BasicNameValuePair("sign",
				StringUtil.getSignString(nameValuePairs, ""));
		nameValuePairs.add(sign);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url
				+ "loadMainHeader", params, new RequestCallBack<String>() {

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
				// The response can arrive after the fragment is detached; then nothing is parsed
				// or shown.
				if (isAdded()) {
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						if (json != null) {
							// A returnCode of "0" means success; any other code shows the server's
							// result text as a toast.
							if ("0".equals(json.optString("returnCode"))) {
								JSONArray jsonArray = json
										.optJSONArray("result");
								if (null != jsonArray) {
									int length = jsonArray.length();
									headList.clear();

									// The category entry is always added first with index 0.
									HashMap<String, Object> headMap = new HashMap<String, Object>();
									headMap.put("agiCode", "class");
									headMap.put("index", 0);
									headMap.put("agiName", "分类");
									headMap.put("isShow", "1");
									headList.add(headMap);

									for (int i = 0; i < length; i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject jsonObject = jsonArray
												.optJSONObject(i);
										String agiCode = jsonObject
												.optString("agiCode");
										// optInt gives 0 when index is missing. Collections.sort
										// is stable, so such entries stay after the category
										// entry, which was added before them.
										int index = jsonObject.optInt("index");
										String agiName = jsonObject
												.optString("agiName");
										String isShow = jsonObject
												.optString("isShow");
										map.put("agiCode", agiCode);
										map.put("index", index);
										map.put("agiName", agiName);
										map.put("isShow", isShow);
										String agiUrl = jsonObject
												.optString("agiUrl");
										if (StringUtil.isValid(agiUrl)) {
											map.put("agiUrl", agiUrl);
										}
										headList.add(map);
									}

									// Sorts ascending by index; server indexes 3 and 1 give the
									// order category(0), 1, 3.
									Collections.sort(headList,
											new Comparator<Map<String, Object>>() {

												@Override
												public int compare(
														Map<String, Object> lhs,
														Map<String, Object> rhs) {
													int one = (Integer) lhs
															.get("index");
													int two = (Integer) rhs
															.get("index");
													return new Double(one)
															.compareTo(new Double(
																	two));
												}
											});
									// The handler ignores what and rebuilds the pager for any
									// message it receives.
									Message msg = mHandler.obtainMessage();
									msg.what = 16;
									mHandler.sendMessage(msg);
								}
							} else {
								ToastUtils.show(mActivity,
										json.optString("result"));
							}
						} else {
							ToastUtils
									.show(mActivity,
											mActivity
													.getResources()
													.getString(
															R.string.network_error));
						}
					} catch (JSONException e) {
						// Parse errors are only logged; the current pages stay as they were.
						Log.e(TAG, "updateHomeData JSONException e:"
								+ e.toString());
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures are only logged; the retry label and connectivity changes are
				// the ways to request again.
				Log.e(TAG, "updateHomeData onFailure e" + error);
			}
		});
	}

	/**
	 * CONNECTIVITY_ACTION is a sticky broadcast, so registration can deliver the current state at
	 * once. Each available network hides the retry label and reloads while added; a lost network
	 * only shows a toast.
	 */
	private BroadcastReceiver connectBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					mActivity.findViewById(R.id.tv_again).setVisibility(
							View.GONE);
					if (isAdded())
						updateHomeData();
				} else {
					ToastUtils.show(context, "网络已断开");
				}
			}
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host to be a MainActivity; any other host throws
		// ClassCastException here.
		mActivity = (MainActivity) context;
	}
}
