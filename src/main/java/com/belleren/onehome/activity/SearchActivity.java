/*
 * Product search screen. Three things start a search: typing a keyword, tapping a saved history
 * tag, or tapping a hot-search tag fetched from the server. Each one calls searchReset and then
 * readListData. readListData saves the keyword in a history kept in shared preferences and starts
 * a ProductAsyncTask, whose result comes back through mHandler to handleMessage. handleMessage
 * switches from the suggestion panel to the results panel, replaces or appends the page in datas,
 * and setValue passes that list to the adapter. The sort, self-operated and side-filter controls
 * only change currentOrderBy, isSelfSupport and filterParams, which readListData sends with each
 * request.
 */
package com.belleren.onehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingMenu;
import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.FilterItemVO;
import com.belleren.onehome.entity.FilterVO;
import com.belleren.onehome.entity.HotSearch;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.event.SearchFailureEvent;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BusProvider;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.ObjectSerializer;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.util.Utils_Popup_Menu;
import com.belleren.onehome.widget.FlowLayout;
import com.belleren.onehome.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements Handler.Callback so that mHandler, built on this activity in onCreate, delivers task
 * results to handleMessage on the thread that created it.
 */
public class SearchActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener,Handler.Callback {

	private LinearLayout filter_layout,ll_history;
	private ImageView history_img,iv_clear;
	private ImageView goup_img;
	private FlowLayout fl_history;
	private ImageView back_img;
	private TextView search_txt,tv_search;
	private ImageView iv_right;
	private EditText search_edit;
	private LinearLayout comment_ll, sell_ll, price_ll,ll_self,ll_default;
	private ImageView orderby_img1, orderby_img2, orderby_img3;
	private TextView tv_default,tv_sell,tv_price,tv_self;
	private View view_default,view_sell,view_price,view_self;
	private XListView dataList;// 列表
	private GoodsListAdapter goodsListAdapter;// 列表adapter
	/**
	 * Null means a new query has been reset and its first page has not arrived yet. The sort,
	 * self-operated and filter taps return early in that state.
	 */
	private List<ProductVO> datas;// 列表数据
	private int pageSize = 20;// 每页条数
	private int pageNum = 1;// 页数从1开始
	/**
	 * Set only from the first page of a query. HasFootView and onLoadMore compare the loaded count
	 * against it.
	 */
	private int totalSize;// 总条数
	private boolean isSelf = false;// 是否自营
	private String isSelfSupport = "";// "1" 自营，空为全部
	/**
	 * The sort and price taps pick entries by index: 2 and 3 for price ascending and descending, 4
	 * and 5 for sales ascending and descending.
	 */
	private String[] orderBy = { "create", "createDesc", "price", "priceDesc",
			"sale", "saleDesc" };
	private String currentOrderBy = "";
	/**
	 * Each flag records the direction the next tap picks; changeOrderByImg and resetOrder set all
	 * three back to true.
	 */
	boolean commentOrder = true;// 评论排序切换标记
	boolean priceOrder = true;// 价格排序切换标记
	boolean saleOrder = true;// 销量排序切换标记
	// 筛选相关
	// 左侧菜单
	private SlidingMenu menu;
	// 筛选参数
	private ArrayList<FilterVO> filterItems;
	// 是否需要重新初始化菜单
	boolean shouldReloadMenu = true;
	// 选中的筛选条件id，逗号分隔
	String filterParams = "";
	// 筛选成功动作
	public static final String SIDE_CHANGE_ACTION = "com.belleren.onehome.filter_change";
	private PopupWindow popMenu;
	private Handler mHandler;
	private Context mContext;
	private String keyword;

	@Override
	protected void onResume() {
		super.onResume();
		// 场景页
		MobclickAgent.onResume(this);
		// Registered only while resumed, so bus events are not delivered to a paused screen.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		BusProvider.getInstance().unregister(this);
		// Closes any loading dialog still showing, since a request started by readListData or the
		// hot-search call may still be pending.
		dismissDialog();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.thread_tag_myUnreadLetters:
			// The message object is the ApiResultVO; its result data is passed on as an extra to
			// LettersActivity.
			UnreadLettersVO unreadLetters =(UnreadLettersVO) ((ApiResultVO) msg.obj).getResultData();
			Intent intent=new Intent();
			intent.setClass(this, LettersActivity.class);
			intent.putExtra("unreadLetters", unreadLetters);
			startActivity(intent);
			break;
		case R.id.thread_tag_productlist:
			// A result page switches the header from the edit field to a read-only keyword label
			// and shows the results body instead of suggestions.
			tv_search.setVisibility(View.VISIBLE);
			search_edit.setVisibility(View.GONE);
			search_txt.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			tv_search.setText(keyword);
			findViewById(R.id.ll_suggest).setVisibility(View.GONE);
			findViewById(R.id.view_goods_body).setVisibility(View.VISIBLE);
			// A null datas list marks the first page of a new query, so the list, the empty-result
			// notice, the filter groups and totalSize are all taken from this response.
			if (datas == null) {
				datas = (ArrayList<ProductVO>) ((ApiResultVO) msg.obj).getResultData();
				if (datas == null || datas.isEmpty()) {
					findViewById(R.id.tv_sorry).setVisibility(View.VISIBLE);
					dataList.setVisibility(View.GONE);
				}else {
					findViewById(R.id.tv_sorry).setVisibility(View.GONE);
					dataList.setVisibility(View.VISIBLE);
				}
				if (shouldReloadMenu) {
					filterItems = ((ApiResultVO) msg.obj).getHeader();
				}
				totalSize = ((ApiResultVO) msg.obj).getTotalCount();
			} else {
				// A page-1 result on an existing list is cleared first, so a repeated first page
				// is never appended twice.
				if (pageNum == 1) {
					datas.clear();
				}
				datas.addAll((ArrayList<ProductVO>) ((ApiResultVO) msg.obj)
						.getResultData());
			}
			dataList.stopLoadMore();
			// Load-more is enabled only while fewer items are loaded than the server total.
			dataList.setPullLoadEnable(HasFootView());
			setValue();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		mContext=this;
		setContentView(R.layout.activity_search);
		initView();
		// A missing extra becomes an empty string, so the auto-search below is skipped.
		keyword = getIntent().getStringExtra("keyword");
		if (keyword==null) {
			keyword="";
		}
		// History is stored as one serialized string under "hot". Anything that does not
		// deserialize to an ArrayList is treated as an empty history.
		Object temp = ObjectSerializer.deserialize(getSharedPreferences("OneHome", MODE_PRIVATE).getString("hot", ""));
		
		ArrayList<String> hotlist = null;
		if (temp != null && (temp instanceof ArrayList<?>)) {
			hotlist = new ArrayList<String>((ArrayList<String>) temp);
		} else {
			hotlist = new ArrayList<String>();
		}
		mHistoryList = new ArrayList<String>(hotlist);
		if (mHistoryList == null || mHistoryList.size() == 0) {
			ll_history.setVisibility(View.GONE);
		}else {
			ll_history.setVisibility(View.VISIBLE);
			// Added in reverse so the newest keyword, kept at the end of the stored list, shows
			// first.
			for (int i = mHistoryList.size()-1; i >=0 ; i--) {
				addHistoryChildView(mHistoryList.get(i));
			}
		}

		// 接收侧滑改变的事件
		registerReceiver(sideReceiver, new IntentFilter(SIDE_CHANGE_ACTION));
		
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; returning false for other actions leaves
				// their default handling in place.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!Utils.isNetWorkConnected(SearchActivity.this)) {
						ToastUtils.show(SearchActivity.this, "网络不可用，请稍后尝试");
						return true;
					}
					keyword = v.getText().toString().trim();
					// Offline or invalid input shows a toast and still returns true, so the key
					// press is consumed without a request.
					if (StringUtil.isInvalid(keyword)) {
					ToastUtils.show(SearchActivity.this, "请输入有效关键字搜索");
					return true;
					}
					// 清除之前的数据，重置查询排序
					searchReset(true);
					readListData(keyword,pageNum);
	                return true;
				}
				
				return false;
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field returns to the suggestion panel and restores the default sort
				// state.
				if(TextUtils.isEmpty(search_edit.getText().toString())){
					findViewById(R.id.ll_suggest).setVisibility(View.VISIBLE);
					findViewById(R.id.view_goods_body).setVisibility(View.GONE);
					resetOrder();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", Constant.URL_KEY));
		// The signature is computed from the key pair and then appended to the same list, so the
		// request carries both key and sign.
		nvps.add(new BasicNameValuePair("sign", StringUtil.getSignString(nvps,"")));
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter(nvps);
		// The dialog is closed in both callbacks of this request.
		showLoading(this);
		final FlowLayout fl_hot = (FlowLayout) findViewById(R.id.fl_hot);
		 httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url+"getHotSearch",params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
						dismissDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissDialog();
							Gson gson = new Gson();
							HotSearch search = gson.fromJson(responseInfo.result,HotSearch.class);
							// Each hot-search title becomes a tag that runs a fresh search exactly
							// as a history tag does.
							List<HotSearch.Result> list = search.getResult();
							for (int i = 0; i < list.size(); i++) {
								final TextView textView = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_tag, fl_history,false);
								textView.setText(list.get(i).getTitle());
								textView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										keyword = ((TextView)v).getText().toString();
										if (!Utils.isNetWorkConnected(SearchActivity.this)) {
											ToastUtils.show(SearchActivity.this, "网络不可用，请稍后尝试");
											return;
										}
										search_edit.setText(keyword);
										search_edit.setSelection(keyword.length());
										// 清除之前的数据，重置查询排序
										searchReset(true);

										readListData(keyword,pageNum);
									}
								});
								fl_hot.addView(textView);
							}
						}
					});
		// A keyword handed over by another screen is searched as a typed one is.
		if (!TextUtils.isEmpty(keyword)) {
			search_edit.setText(keyword);
			// The cursor is put after the text, as the tag handlers do.
			search_edit.setSelection(keyword.length());
			searchReset(true);
			readListData(keyword, pageNum);
		}
		
		showKeyboard();
	}

	private void showKeyboard() {
		if(search_edit!=null){
		// Posted with a 200 ms delay instead of run at once, so it runs after the current setup
		// code has returned.
		search_edit.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_edit, 0);
			}
		}, 200);
		}
	}

	/**
	 * Records the keyword in history, then requests page page with the current sort, self-operated
	 * flag and, unless the menu is due to be rebuilt, the selected filter ids.
	 */
	private void readListData(final String key_word,int page) {
		//历史
		if (!TextUtils.isEmpty(key_word)) {
		Object temp = ObjectSerializer.deserialize(getSharedPreferences("OneHome", MODE_PRIVATE).getString("hot", ""));
		
		ArrayList<String> hotlist = null;
		if (temp != null && (temp instanceof ArrayList<?>)) {
			hotlist = new ArrayList<String>((ArrayList<String>) temp);
		} else {
			hotlist = new ArrayList<String>();
		}
		HashSet h = new HashSet(hotlist);
		// A keyword already present is moved to the end, so the stored list runs from oldest to
		// newest without duplicates.
		if (!h.contains(key_word)) {
			hotlist.add(key_word);
		}else {
			hotlist.remove(key_word);
			hotlist.add(key_word);
		}
		//保留最近8个
		if (hotlist.size()>8) {
			hotlist.remove(0);
		}
		getSharedPreferences("OneHome", MODE_PRIVATE).edit().putString("hot", ObjectSerializer.serialize(hotlist)).commit();
		// mHistoryList is filled before the reverse below, so it keeps the oldest-first order
		// while the tags are drawn newest first.
		mHistoryList.clear();
		mHistoryList.addAll(hotlist);
		fl_history.removeAllViews();
		Collections.reverse(hotlist);
		for (String string : hotlist) {
			
			addHistoryChildView(string);
		}
		}
		
		ProductAsyncTask productAsyncTask = new ProductAsyncTask(
				Constant.URL_KEY, Constant.URL_TOKEN, key_word, "",
				shouldReloadMenu ? "" : filterParams, page + "", pageSize + "",
				currentOrderBy, isSelfSupport, mHandler);
		productAsyncTask.setIsShowLoading(this, true).execute();

	}

	@Override
	protected void onDestroy() {
		// sideReceiver is assigned at construction, so this check always passes once onCreate has
		// registered it.
		if (sideReceiver != null) {
			unregisterReceiver(sideReceiver);
		}
		super.onDestroy();
	}

	// 筛选返回广播
	private BroadcastReceiver sideReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's boolean "action" extra separates confirm from cancel; both close the
			// side menu.
			if (intent.getBooleanExtra("action", false)) {
				// 点击确定
				menu.showContent();
				// False keeps the filter menu as built; it only clears the loaded list and resets
				// to page 1.
				searchReset(false);
				// 拼接筛选字符串
				filterParams = "";
				for (int i = 0; i < filterItems.size(); i++) {
					ArrayList<FilterItemVO> temp = filterItems.get(i)
							.getConditions();
					for (int j = 0; j < temp.size(); j++) {
						FilterItemVO item = temp.get(j);
						if (item.isChoose()) {
							// Ids of all chosen conditions are joined with a trailing comma. For
							// example, picks 3 and 7 give "3,7,".
							filterParams += item.getId() + ",";
						}
					}
				}
				readListData(keyword, pageNum);
			} else {
				// 点击取消
				menu.showContent();
			}

		}
	};

	private void initView() {
		filter_layout = (LinearLayout) findViewById(R.id.filter_layout);

		history_img = (ImageView) findViewById(R.id.history_img);
		goup_img = (ImageView) findViewById(R.id.goup_img);
		fl_history = (FlowLayout) findViewById(R.id.fl_history);
		back_img = (ImageView) findViewById(R.id.back_img);

		search_txt = (TextView) findViewById(R.id.search_txt);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);

		orderby_img1 = (ImageView) findViewById(R.id.orderby_img1);
		orderby_img2 = (ImageView) findViewById(R.id.orderby_img2);
		orderby_img3 = (ImageView) findViewById(R.id.orderby_img3);

		comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
		sell_ll = (LinearLayout) findViewById(R.id.sell_ll);
		price_ll = (LinearLayout) findViewById(R.id.price_ll);
		search_edit = (EditText) findViewById(R.id.search_edit);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);

		dataList = (XListView) findViewById(R.id.data_Listview);
		// 默认
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		ll_default.setOnClickListener(this);
		ll_self = (LinearLayout) findViewById(R.id.ll_self);
		ll_self.setOnClickListener(this);
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_sell = (TextView) findViewById(R.id.tv_sell);
		tv_self = (TextView) findViewById(R.id.tv_self);
		tv_price = (TextView) findViewById(R.id.tv_price);
		view_default = findViewById(R.id.view_default);
		view_sell = findViewById(R.id.view_sell);
		view_price = findViewById(R.id.view_price);
		view_self = findViewById(R.id.view_self);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the keyword label reopens the edit field and suggestions and clears the
				// sort and self-operated choices.
				findViewById(R.id.ll_suggest).setVisibility(View.VISIBLE);
				findViewById(R.id.view_goods_body).setVisibility(View.GONE);
				resetOrder();
				tv_search.setVisibility(View.GONE);
				search_edit.setVisibility(View.VISIBLE);
				showKeyboard();
				search_txt.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.GONE);
			}
		});
		// Only loading more at the bottom is used; pull-to-refresh is disabled, and load-more
		// stays off until a page arrives.
		dataList.setPullRefreshEnable(false);
		dataList.setXListViewListener(this);

		dataList.setAutoLoadEnable(true);
		dataList.setPullLoadEnable(false);
		filter_layout.setOnClickListener(this);
		history_img.setOnClickListener(this);
		goup_img.setOnClickListener(this);
		back_img.setOnClickListener(this);
		search_txt.setOnClickListener(this);
		comment_ll.setOnClickListener(this);
		sell_ll.setOnClickListener(this);
		price_ll.setOnClickListener(this);
		dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	private void setValue() {
		// A null or empty list is replaced with a new empty one, so the adapter always gets a
		// non-null list.
		if (datas == null || datas.size() == 0) {
			datas = new ArrayList<ProductVO>();
		}
		// The adapter is created once and later receives whichever list datas now points to.
		if (goodsListAdapter == null) {
			goodsListAdapter = new GoodsListAdapter(this, datas);
			dataList.setAdapter(goodsListAdapter);
		} else {
			goodsListAdapter.setDatas(datas);
			goodsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * History in the oldest-first order also kept in preferences; the iv_clear tap empties it
	 * together with the stored value.
	 */
	private List<String> mHistoryList;
	
	private void addHistoryChildView(String string) {
		// Reveals the history block only for non-empty text; the tag is added either way.
		if (!TextUtils.isEmpty(string)) {
		ll_history.setVisibility(View.VISIBLE);
		}
		TextView textView= (TextView) LayoutInflater.from(this).inflate(R.layout.tv_tag, fl_history, false);
		textView.setText(string);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyword = ((TextView)v).getText().toString();
				if (!Utils.isNetWorkConnected(SearchActivity.this)) {
					ToastUtils.show(SearchActivity.this, "网络不可用，请稍后尝试");
					return;
				}
				search_edit.setText(keyword);
				search_edit.setSelection(keyword.length());
				// 清除之前的数据，重置查询排序
				searchReset(true);

				readListData(keyword,pageNum);
				
			}
		});
		fl_history.addView(textView);
		
		
	}

	private boolean HasFootView() {
		// For example, 20 loaded of 45 gives true; 45 of 45, or a null list, gives false.
		return datas != null && datas.size() < totalSize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_self:
			if (datas == null) {
				return;
			}
			// A self-operated toggle keeps the sort order and the filter ids, and restarts from
			// page 1.
			searchReset(false);
			if (isSelf) {
				isSelf = false;
				changeIsSelfView();
				isSelfSupport = "";
			} else {
				isSelf = true;
				changeIsSelfView();
				isSelfSupport = "1";
			}
			readListData(keyword, pageNum);
			break;
		case R.id.ll_default:
			if (datas == null) {
				return;
			}
			searchReset(false);
			// An empty order string asks for the default order; passing a null image only
			// recolours the labels.
			currentOrderBy="";
			changeOrderByImg(tv_default,view_default, null, 0);
			readListData(keyword, pageNum);
			break;
		// Sets a result and posts a bus event before closing the screen.
		case R.id.tv_sorry:
			
			// 通知搜索失败
			setResult(RESULT_OK);
			SearchFailureEvent searchFailureEvent = new SearchFailureEvent();
			BusProvider.getInstance().post(searchFailureEvent);
			
 			finish();
			break;
		case R.id.iv_clear:
			// 清除
			getSharedPreferences("OneHome", MODE_PRIVATE).edit().putString("hot", "").commit();
			mHistoryList.clear();
			fl_history.removeAllViews();
			ll_history.setVisibility(View.GONE);
			break;
		case R.id.iv_right:
			Utils_Popup_Menu.showMenuNoShare(this,iv_right);
			break;
		case R.id.back_img:
			
			// Back steps out of results to suggestions first. It returns to MainActivity only when
			// the "cx" extra is set, and otherwise just finishes.
			if (findViewById(R.id.view_goods_body).getVisibility() == View.VISIBLE) {
				findViewById(R.id.ll_suggest).setVisibility(View.VISIBLE);
				findViewById(R.id.view_goods_body).setVisibility(View.GONE);
				resetOrder();
			}else if (getIntent().getBooleanExtra("cx", false)) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			}else {
			finish();
			}
			break;
		case R.id.filter_layout:
			if (datas == null) {
				return;
			}
			// Setting the flag makes initFilter rebuild the side fragment from the latest
			// filterItems before the menu opens.
			shouldReloadMenu = true;
			initFilter();
			menu.showMenu();
			break;
		case R.id.goup_img:
			dataList.setSelection(0);
			break;
		case R.id.history_img:
			if (MyApplication.getCurrentMember() == null) {
				// 未登录
				startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				Intent intent = new Intent(this, GoodsLookedActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.search_txt:
			finish();
			break;
		case R.id.comment_ll:
			if (datas == null) {
				return;
			}
			searchReset(false);
			// Comment sorting switches between descending and ascending without changing any sort
			// image.
			if (commentOrder) {
				currentOrderBy = "commentDesc";
				commentOrder = false;
			} else {
				currentOrderBy = "comment";
				commentOrder = true;
			}
			readListData(keyword, pageNum);
			break;
		case R.id.sell_ll:
			if (datas == null) {
				return;
			}
			searchReset(false);
			// The first sales tap sorts descending and the first price tap sorts ascending.
			// changeOrderByImg resets the flags, so the flag is set after that call.
			if (saleOrder) {
				currentOrderBy = orderBy[5];
				changeOrderByImg(tv_sell,view_sell,orderby_img2, R.drawable.sort_2);
				saleOrder = false;
			} else {
				currentOrderBy = orderBy[4];
				changeOrderByImg(tv_sell,view_sell, orderby_img2, R.drawable.sort_1);
				saleOrder = true;
			}
			readListData(keyword, pageNum);
			break;
		case R.id.price_ll:
			if (datas == null) {
				return;
			}
			searchReset(false);
			if (priceOrder) {
				currentOrderBy = orderBy[2];
				changeOrderByImg(tv_price,view_price, orderby_img3, R.drawable.sort_1);
				priceOrder = false;
			} else {
				currentOrderBy = orderBy[3];
				changeOrderByImg(tv_price, view_price,orderby_img3, R.drawable.sort_2);
				priceOrder = true;
			}
			readListData(keyword, pageNum);
			break;
		default:
			break;
		}
	}

	private void changeOrderByImg(TextView textView,View textView_v,ImageView iv, int resId) {
		// Clears every sort marker and label colour before highlighting the chosen one. It also
		// resets all direction flags, so switching to another column restarts its direction.
		orderby_img1.setBackgroundResource(R.drawable.sort_default);
		orderby_img2.setBackgroundResource(R.drawable.sort_default);
		orderby_img3.setBackgroundResource(R.drawable.sort_default);
		tv_default.setTextColor(getResources().getColor(R.color.color_title_right));
		tv_sell.setTextColor(getResources().getColor(R.color.color_title_right));
		tv_price.setTextColor(getResources().getColor(R.color.color_title_right));
		view_default.setVisibility(View.GONE);
		view_sell.setVisibility(View.GONE);
		view_price.setVisibility(View.GONE);
		
		textView.setTextColor(getResources().getColor(R.color.color_coupon_red));
		textView_v.setVisibility(View.VISIBLE);
		commentOrder = true;
		priceOrder = true;
		saleOrder = true;
		if (iv!=null) {
		iv.setBackgroundResource(resId);
		}
	}
	/**
	 * Restores the default sort and clears the self-operated choice. filterParams is left
	 * unchanged.
	 */
	private void resetOrder() {
		orderby_img1.setBackgroundResource(R.drawable.sort_default);
		orderby_img2.setBackgroundResource(R.drawable.sort_default);
		orderby_img3.setBackgroundResource(R.drawable.sort_default);
		tv_default.setTextColor(getResources().getColor(R.color.color_title_right));
		tv_sell.setTextColor(getResources().getColor(R.color.color_title_right));
		tv_price.setTextColor(getResources().getColor(R.color.color_title_right));
		view_default.setVisibility(View.GONE);
		view_sell.setVisibility(View.GONE);
		view_price.setVisibility(View.GONE);
		
		
		commentOrder = true;
		priceOrder = true;
		saleOrder = true;
		currentOrderBy="";
		view_self.setVisibility(View.GONE);
		tv_self.setTextColor(getResources().getColor(R.color.color_title_right));
		isSelf = false;
		isSelfSupport="";
		tv_default.setTextColor(getResources().getColor(R.color.color_coupon_red));
		view_default.setVisibility(View.VISIBLE);
	}
	private void changeIsSelfView() {
		if (isSelf) {
			view_self.setVisibility(View.VISIBLE);
			tv_self.setTextColor(getResources().getColor(R.color.color_coupon_red));
		} else {
			view_self.setVisibility(View.GONE);
			tv_self.setTextColor(getResources().getColor(R.color.color_title_right));
		}
	}

	// 清除之前的数据，重置查询排序
	private void searchReset(boolean shouldReloadMenu) {
		// Setting datas to null marks the next result as a first page and blocks the sort and
		// filter taps until that result arrives.
		datas = null;
		pageNum = 1;
		this.shouldReloadMenu = shouldReloadMenu;
		// The filter ids are cleared only when the menu will be rebuilt, which matches
		// readListData sending no filters in that state.
		if (shouldReloadMenu) {
			filterParams = "";
		}
	}

	private void initFilter() {
		if (shouldReloadMenu) {
			// 左侧菜单
			initSideMenu();
			// Cleared after the rebuild, so later sort, paging and filter requests send
			// filterParams.
			shouldReloadMenu = false;
		}
	}

	private void initSideMenu() {

		/**
		 * 实例化侧滑菜单栏
		 */
		if (this.menu == null) {
		// The sliding menu is created and attached once; later calls only replace its fragment.
		this.menu = new SlidingMenu(this);
		/**
		 * 设置滑动的模式
		 */
		menu.setMode(1);
		/**
		 * 设置开启侧滑菜单栏的手势形式
		 */
		menu.setTouchModeAbove(1);
		/**
		 * 设置阴影的大小
		 */
		menu.setShadowWidthRes(R.dimen.shadow_width);
		/**
		 * 设置侧滑菜单显示的位置(Activity中每个View设置的距离右边的边距)
		 */
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		/**
		 * 设置渐入渐出效果的值
		 */
		menu.setFadeDegree(0.35f);
		/**
		 * 绑定到activity
		 */
		menu.attachToActivity(this, 1);
		/**
		 * 设置布局，也可以用menu.setMenu(View v)来设置。
		 */
		menu.setMenu(R.layout.sliding_menu_menu);
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new FilterSideFragment(filterItems))
				.commit();
		// Runs the fragment replacement at once, so the new filter fragment is in place before the
		// caller opens the menu.
		getFragmentManager().executePendingTransactions();

	}

	@Override
	public void onRefresh() {
		resetData();
	}

	@Override
	public void onLoadMore() {
		boolean hasData = false;
		if (datas != null && datas.size() < totalSize) {
			hasData = true;
		}
		if (hasData) {
			// Paging keeps the current filters and does not reread filter groups; pageNum is
			// raised before the request.
			shouldReloadMenu = false;
			pageNum = pageNum + 1;
			readListData(keyword, pageNum);
		}
	}

	private void resetData() {
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open filter menu, then leaves results for suggestions, and only
		// after that leaves the screen.
		if (menu != null && menu.isMenuShowing()) {
			// 菜单显示，关闭菜单
			menu.showContent();
		}else if (findViewById(R.id.view_goods_body).getVisibility() == View.VISIBLE) {
					findViewById(R.id.ll_suggest).setVisibility(View.VISIBLE);
					findViewById(R.id.view_goods_body).setVisibility(View.GONE);
					resetOrder();
		} else if (getIntent().getBooleanExtra("cx", false)) {
				// 返回首页
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
		} else {
			super.onBackPressed();
		}
	}

}
