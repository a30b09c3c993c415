/*
 * Shows a three-level product category browser. One signed GET request returns recommended
 * categories, hot-selling goods and the category tree, and its success callback does all the work.
 * It builds the left-hand radio buttons, fills the recommend and hot-goods grids, and caches
 * second- and third-level categories in two maps keyed by the parent id as a string. Tapping a
 * first-level button gives the right-hand list a SecondThirdAdapter for that id, and each of its
 * rows builds a ThirdClassAdapter that reads the third-level map, so the lists only ever show what
 * the callback cached. A pop-up menu leads to home, search, messages (answered through mHandler)
 * or the scanner, which goes through the camera permission flow first.
 */
package com.belleren.onehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.CategoryVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.NestedGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the more button and for every item of the pop-up menu,
 * dispatching on view id in onClick.
 */
public class NewCategoryActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "NewCategoryActivity";

	// 搜索内容
	private EditText searchEditText;
	// 返回按钮
	private ImageButton backImageButton;
	// 频道按钮
	private ImageButton moreImageButton;
	// 频道方框
	private ImageView moreImageView;
	// 选择频道弹出框
	private PopupWindow popMenu;
	// First分类
	private RadioGroup firstRadioGroup;
	// Second分类
	private ListView secondListView;
	// 权威推荐
	private NestedGridView recommendGridView;
	// 推荐滚动条
	private ScrollView recommendScrollView;
	// 推荐最外层Radiobutton
	private RadioButton mRadioButton;
	// 脚部
	private View footView;
	// 脚部热销商品
	private NestedGridView footerGridView;
	// 右滑热销商品
	private NestedGridView rhNestedGridView;

	// 一级分类
	private List<CategoryVO> mFirstCategories = new ArrayList<CategoryVO>();
	/**
	 * Second-level categories grouped by the "parent_id" each entry carries, as a string.
	 * SecondThirdAdapter looks them up with a first-level category id, so a group is found only
	 * when that parent_id equals the first-level id.
	 */
	private Map<String, List<CategoryVO>> secondCacheMap = new HashMap<String, List<CategoryVO>>();
	/**
	 * Third-level categories grouped the same way by their "parent_id"; ThirdClassAdapter looks
	 * them up with a second-level category id.
	 */
	private Map<String, List<CategoryVO>> thirdCacheMap = new HashMap<String, List<CategoryVO>>();

	/**
	 * Adapter for the first first-level category, set once after the first parse; later taps
	 * replace the list's adapter with new instances rather than changing this one.
	 */
	private SecondThirdAdapter secondThirdAdapter;

	// 脚部热销商品
	private HotGoodsAdapter hotGoodsAdapter;

	/**
	 * One map per hot-selling product with the keys id, subTitle, title, marketPrice, price,
	 * pictureAddress and quantity; every value is stored as a String.
	 */
	private List<Map<String, Object>> hotSalesList = new ArrayList<>();

	/**
	 * Filled from the "recommendeCategories" array of the response and read by RecommendAdapter.
	 */
	private List<CategoryVO> recommendList = new ArrayList<CategoryVO>();

	private RecommendAdapter recommendAdapter;

	/**
	 * Wires the search box and more button first, then starts the request; every view that depends
	 * on server data is filled later, inside the request callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcategory);
		this.initEvent();
		this.updateCategoryData();
	}

	/**
	 * 显示频道
	 */
	@SuppressLint("InflateParams")
	private void showMenu() {
		// Inflated without a parent because the PopupWindow supplies the size through its own
		// WRAP_CONTENT parameters.
		View menuView = getLayoutInflater().inflate(R.layout.more_menu_layout, null);
		moreImageView = (ImageView) menuView.findViewById(R.id.more_img);
		moreImageView.setOnClickListener(this);

		TextView messageTextView = (TextView) menuView.findViewById(R.id.message_txt);
		TextView searchTextView = (TextView) menuView.findViewById(R.id.search_txt);
		TextView homeTextView = (TextView) menuView.findViewById(R.id.home_txt);
		TextView scanTextView = (TextView) menuView.findViewById(R.id.scan_txt);

		messageTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		homeTextView.setOnClickListener(this);
		scanTextView.setOnClickListener(this);

		// Only the y value is used below, so the menu's top lines up with the more button on
		// screen.
		final int[] location = new int[2];
		moreImageButton.getLocationOnScreen(location);

		// The last argument makes the window focusable, so it takes touches and the back key;
		// outside touches plus a background drawable let a tap outside close it.
		this.popMenu = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		this.popMenu.setOutsideTouchable(true);
		this.popMenu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.rounded_tran_bg));
		// Anchored to the top-right corner, 6dp in from the right edge, at the button's screen y.
		this.popMenu.showAtLocation(moreImageButton, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(this, 6), location[1]);
		// Restores the default more icon whenever the menu closes, whether by an item, the close
		// image or a touch outside.
		this.popMenu.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				moreImageButton.setImageResource(R.drawable.more);
			}
		});

	}

	/**
	 * Loads the whole category page in one request and builds all data-driven views from the
	 * response.
	 */
	@SuppressWarnings("unchecked")
	private void updateCategoryData() {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The signature is computed while the list holds only the key pair, because the sign pair
		// is appended after the call.
		data.add(new BasicNameValuePair("key", Constant.URL_KEY));
		data.add(new BasicNameValuePair("sign", StringUtil.getSignString(data, "")));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(data);

		// Requests Constant.url + "loadCategory", with key and sign sent as query parameters.
		httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadCategory", requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject o = new JSONObject(responseInfo.result);
					// A returnCode of 0 means success; any other code falls to the else branch,
					// which shows the "result" field as a toast.
					if (o.optInt("returnCode") == 0) {
						JSONObject result = o.optJSONObject("result");
						if (result != null) {
							// Clears the old buttons first so a second response does not add a
							// second set of buttons.
							firstRadioGroup.removeAllViews();
							// The key is spelled exactly as the server sends it; a missing array
							// leaves out the recommend button and the panel switch below.
							JSONArray array = result.optJSONArray("recommendeCategories");
							if (array != null) {
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject object = array.optJSONObject(i);
									CategoryVO category = new CategoryVO();
									category.setId(object.optInt("id"));
									category.setName(object.optString("categoryName"));
									category.setType(object.optString("type"));
									category.setParentId(object.optInt("parent_id"));
									category.setImgurl(object.optString("imgurl"));
									recommendList.add(category);
								}
								// The adapter is created and attached only once; it reads
								// recommendList directly.
								if (recommendAdapter == null) {
									recommendAdapter = new RecommendAdapter();
									recommendGridView.setAdapter(recommendAdapter);
								}

								// Adds a "推荐" button ahead of the category buttons. Its click
								// hides the second-level list and shows the recommend scroll view.
								mRadioButton = (RadioButton) LayoutInflater.from(NewCategoryActivity.this)
										.inflate(R.layout.layout_firstlevel_radiogroup_item, null);
								// The height of 100 is in pixels, as LayoutParams takes, and
								// matches the category buttons below.
								mRadioButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100));
								mRadioButton.setText("推    荐");
								mRadioButton.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										secondListView.setVisibility(View.GONE);
										recommendScrollView.setVisibility(View.VISIBLE);
									}
								});
								// Starts with the recommend panel selected and visible, so the
								// user sees recommendations before choosing a category.
								mRadioButton.setSelected(true);
								secondListView.setVisibility(View.GONE);
								recommendScrollView.setVisibility(View.VISIBLE);
								firstRadioGroup.addView(mRadioButton);

								// A divider separates the recommend button from the first category
								// button.
								View line = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_line, null);
								firstRadioGroup.addView(line);
							}

							JSONArray hotArray = result.optJSONArray("hotSales");
							if (hotArray != null) {
								int len = hotArray.length();
								// Cleared before refilling so a new response replaces the list
								// instead of adding to it.
								hotSalesList.clear();
								for (int i = 0; i < len; i++) {
									// optString turns any missing field into an empty string, so
									// the maps never hold null values.
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject obj = hotArray.optJSONObject(i);
									map.put("id", obj.optString("id"));
									map.put("subTitle", obj.optString("subTitle"));
									map.put("title", obj.optString("title"));
									map.put("marketPrice", obj.optString("marketPrice"));
									map.put("price", obj.optString("price"));
									map.put("pictureAddress", obj.optString("pictureAddress"));
									map.put("quantity", obj.optString("quantity"));
									hotSalesList.add(map);
								}
								// One adapter instance serves both the footer grid and the
								// right-hand grid, so both always show the same hotSalesList.
								hotGoodsAdapter = new HotGoodsAdapter();
								footerGridView.setAdapter(hotGoodsAdapter);
								rhNestedGridView.setAdapter(hotGoodsAdapter);
								hotGoodsAdapter.notifyDataSetChanged();
							}

							JSONArray sortArray = result.optJSONArray("categoryList");
							if (sortArray != null) {
								int length = sortArray.length();
								for (int i = 0; i < length; i++) {
									// Builds one radio button per first-level category, with the
									// same 100-pixel height as the recommend button.
									final RadioButton button = (RadioButton) LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_firstlevel_radiogroup_item, null);
									button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100));
									JSONObject object = sortArray.optJSONObject(i);
									// Captured by the button's click listener; parentId 0 marks it
									// as top level.
									final CategoryVO firstCategoryVO = new CategoryVO();
									firstCategoryVO.setId(object.optInt("id"));
									firstCategoryVO.setName(object.optString("name"));
									firstCategoryVO.setType(object.optString("type"));
									firstCategoryVO.setImgurl(object.optString("imgurl"));
									firstCategoryVO.setParentId(0);

									button.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Deselects the recommend button, swaps the recommend
											// panel for the list, and gives the list a fresh
											// adapter for this category's id.
											if (mRadioButton != null) mRadioButton.setSelected(false);
											secondListView.setVisibility(View.VISIBLE);
											recommendScrollView.setVisibility(View.GONE);
											SecondThirdAdapter adapter = new SecondThirdAdapter(firstCategoryVO);
											secondListView.setAdapter(adapter);
										}
									});

									button.setText(object.optString("name"));
									View line = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_line, null);
									firstRadioGroup.addView(button);
									// Dividers go only between buttons: with 3 categories the
									// group gets button, line, button, line, button.
									if (i != (length - 1)) {
										firstRadioGroup.addView(line);
									}
									mFirstCategories.add(firstCategoryVO);
									/**
									 * secondCacheMap.
									 */
									JSONArray secondArray = object.optJSONArray("twoLevel");
									// Groups this category's "twoLevel" entries; a missing array
									// leaves no group, so the adapter shows an empty list.
									if (secondArray != null) {
										int secondLen = secondArray.length();
										List<CategoryVO> secondList = new ArrayList<CategoryVO>();
										for (int j = 0; j < secondLen; j++) {
											JSONObject secondObject = secondArray.optJSONObject(j);
											CategoryVO secondCategoryVO = new CategoryVO();
											secondCategoryVO.setId(secondObject.optInt("id"));
											secondCategoryVO.setName(secondObject.optString("name"));
											secondCategoryVO.setType(secondObject.optString("type"));
											int secondParentId = secondObject.optInt("parent_id");
											secondCategoryVO.setParentId(secondParentId);
											secondList.add(secondCategoryVO);

											/**
											 * thirdCacheMap.
											 */
											JSONArray thirdArray = secondObject.optJSONArray("threeLevel");
											if (thirdArray != null) {
												int thirdLen = thirdArray.length();
												// Built the same way for "threeLevel" entries,
												// including an image URL that the third-level grid
												// displays.
												List<CategoryVO> thirdCategoryList = new ArrayList<CategoryVO>();
												for (int k = 0; k < thirdLen; k++) {
													JSONObject thirdObject = thirdArray.optJSONObject(k);
													CategoryVO thirdCategoryVO = new CategoryVO();
													thirdCategoryVO.setId(thirdObject.optInt("id"));
													thirdCategoryVO.setName(thirdObject.optString("name"));
													thirdCategoryVO.setType(thirdObject.optString("type"));
													int thirdParentId = thirdObject.optInt("parent_id");
													thirdCategoryVO.setParentId(thirdParentId);
													thirdCategoryVO.setImgurl(thirdObject.optString("imgurl"));
													thirdCategoryList.add(thirdCategoryVO);
													// containsKey keeps the first list stored under a
													// parent id; a later list with the same parent_id is
													// not stored.
													if (!thirdCacheMap.containsKey(thirdParentId + "")) {
														thirdCacheMap.put(thirdParentId + "", thirdCategoryList);
													}
												}
											}

											if (!secondCacheMap.containsKey(secondParentId + "")) {
												secondCacheMap.put(secondParentId + "", secondList);
											}
										}
									}
								}

								// Preloads the list with the first category's second level, but
								// only on the first parse and only when at least one category
								// exists.
								if (secondThirdAdapter == null && !mFirstCategories.isEmpty()) {
									secondThirdAdapter = new SecondThirdAdapter(mFirstCategories.get(0));
									secondListView.setAdapter(secondThirdAdapter);
								}

								// The top bar is shown only once the category list has been
								// parsed, so it stays hidden after a failed or empty response.
								findViewById(R.id.bar_top).setVisibility(View.VISIBLE);
							}
						}

					} else {
						// getString throws if "result" is missing, and that exception is caught
						// and logged below.
						ToastUtils.show(NewCategoryActivity.this, o.getString("result"));
					}
				} catch (JSONException e) {
					// Parse errors are only logged, so the screen keeps whatever it had already
					// built.
					Log.e(TAG, "JSONException----->" + e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures are only logged; nothing on screen changes and no retry is
				// made.
				Log.e(TAG, "HttpException----->" + error.toString());
			}
		});
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		// Must run after the views are assigned, since it calls methods on both fields directly.
		this.moreImageButton.setOnClickListener(this);
		this.searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action opens SearchActivity with the typed text as
				// "keyword" and consumes the event; other actions return false, so the default
				// handling applies.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					Intent searchIntent = new Intent(NewCategoryActivity.this, SearchActivity.class).putExtra("keyword", searchEditText.getText().toString());
					NewCategoryActivity.this.startActivityForResult(searchIntent, 0);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Menu items close the pop-up themselves, except the messages item for a guest, which
		// closes it after starting the login screen.
		switch (v.getId()) {
		case R.id.ib_more:// 显示频道
			showMenu();
			break;
		case R.id.home_txt:
			// Returns to MainActivity with fragment_index 0 and finishes this screen, so back does
			// not return here.
			this.popMenu.dismiss();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment_index", 0);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.more_img:
			if (this.popMenu != null) {
				this.popMenu.dismiss();
			}
			break;
		case R.id.message_txt:
			// A guest is sent to login. A logged-in member starts AccountAsyncTask with the
			// unread-letters tag, and the result arrives in mHandler.
			MemberVO member = MyApplication.getCurrentMember();
			if (member == null) {
				this.startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				AccountAsyncTask accountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), this.mHandler, R.id.thread_tag_myUnreadLetters);
				accountAsyncTask.setIsShowLoading(this, true).execute();
			}
			this.popMenu.dismiss();
			break;
		case R.id.ib_left:// 返回键
			this.finish();
			break;
		case R.id.search_txt:
			Intent searchIntent = new Intent(NewCategoryActivity.this, SearchActivity.class);
			startActivity(searchIntent);
			this.popMenu.dismiss();
			break;
		case R.id.scan_txt:
			// From API 23 the camera permission is checked at run time; below that, permissions
			// are granted at install and the scanner opens directly.
			if (Build.VERSION.SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(NewCategoryActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// When a rationale should be shown, a dialog explains the need first and asks
					// only if the user confirms. Otherwise the request is made at once with code
					// 100, which onRequestPermissionsResult matches.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
						showDialog("提示", "需要访问摄像机状态,否则不能使用相关功能", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cancelAlertDialog();
								ActivityCompat.requestPermissions(NewCategoryActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cancelAlertDialog();
							}
						}, "确定", "取消");
					} else {
						ActivityCompat.requestPermissions(NewCategoryActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
					}
				} else {
					startActivity(new Intent(NewCategoryActivity.this, CaptureActivity.class));
					this.popMenu.dismiss();
				}
			} else {
				startActivity(new Intent(NewCategoryActivity.this, CaptureActivity.class));
				this.popMenu.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 100, the camera request, is handled. grantResults can be empty if the
		// request was interrupted, so the length is checked before reading the first entry.
		switch (requestCode) {
			case 100:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startActivity(new Intent(NewCategoryActivity.this, CaptureActivity.class));
					popMenu.dismiss();
				} else {
					// On denial the same dialog offers to ask again with code 100, which leads
					// back into this method.
					showDialog("提示", "需要访问摄像机状态,否则不能使用相关功能", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelAlertDialog();
							ActivityCompat.requestPermissions(NewCategoryActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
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
	 * Lists first-level categories; a tap on a row shows that category's second level in the
	 * right-hand list.
	 */
	class FirstAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFirstCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return mFirstCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CategoryVO category = mFirstCategories.get(position);
			FirstHolder firstHolder = null;
			if (convertView == null) {
				firstHolder = new FirstHolder();
				convertView = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_newcategory_first_adapter_item, null);
				firstHolder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(firstHolder);
				// The keyed tag holds the category of the first binding only, since it is not
				// updated when the row is reused.
				convertView.setTag(R.id.tag_key, category);
			} else {
				firstHolder = (FirstHolder) convertView.getTag();
			}
			firstHolder.textView.setText(category.getName());
			// The listener is rebound on every call, so a reused row opens the category now at its
			// position rather than its first one.
			firstHolder.textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SecondThirdAdapter adapter = new SecondThirdAdapter(category);
					secondListView.setAdapter(adapter);
				}
			});
			return convertView;
		}

		class FirstHolder {
			TextView textView;
		}
	}

	/**
	 * Shows the second-level groups of one first-level category; each row holds a title and a grid
	 * of that group's third-level categories.
	 */
	class SecondThirdAdapter extends BaseAdapter {
		/**
		 * 父节点Id每个分类的Id
		 */
		private String firstLevelId;

		public SecondThirdAdapter(CategoryVO category) {
			// The id is turned into a string because the cache maps use string keys.
			firstLevelId = category.getId() + "";
		}

		@Override
		public int getCount() {
			// Returns 0 when the category has no cached group, so an empty category shows an empty
			// list.
			if (StringUtil.isValid(firstLevelId) && secondCacheMap.get(firstLevelId) != null) {
				return secondCacheMap.get(firstLevelId).size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return secondCacheMap.get(firstLevelId).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CategoryVO category = secondCacheMap.get(firstLevelId).get(position);
			SecondThirdHolder secondThirdHolder = null;
			if (convertView == null) {
				secondThirdHolder = new SecondThirdHolder();
				convertView = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_secondcategory_adapter_item, null);
				secondThirdHolder.secondTitleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
				secondThirdHolder.nestedGridView = (NestedGridView) convertView.findViewById(R.id.nestedGridView);
				convertView.setTag(secondThirdHolder);
			} else {
				secondThirdHolder = (SecondThirdHolder) convertView.getTag();
			}
			secondThirdHolder.secondTitleTextView.setText(category.getName());
			if (category != null) {
				// A new ThirdClassAdapter is built on every bind, keyed by this second-level
				// category's id, so a reused row shows the right children.
				ThirdClassAdapter adapter = new ThirdClassAdapter(category);
				secondThirdHolder.nestedGridView.setAdapter(adapter);
			}
			return convertView;
		}

		class SecondThirdHolder {
			TextView secondTitleTextView;
			NestedGridView nestedGridView;
		}
	}

	/**
	 * Shows the third-level categories under one second-level id as image tiles that open a goods
	 * list.
	 */
	class ThirdClassAdapter extends BaseAdapter {
		/**
		 * 父级ID.
		 */
		private String twoLevelId;

		public ThirdClassAdapter(CategoryVO category) {
			twoLevelId = category.getId() + "";
		}

		@Override
		public int getCount() {
			// Returns 0 when no third-level list was cached for this id, which leaves the row's
			// grid empty.
			if (StringUtil.isValid(twoLevelId) && thirdCacheMap.get(twoLevelId) != null) {
				return thirdCacheMap.get(twoLevelId).size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return thirdCacheMap.get(twoLevelId).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CategoryVO category = thirdCacheMap.get(twoLevelId).get(position);
			ThirdCategoryHolder thirdCategoryHolder = null;
			if (convertView == null) {
				thirdCategoryHolder = new ThirdCategoryHolder();
				convertView = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_newcategory_thirdclass_adapter_item, null);
				thirdCategoryHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				thirdCategoryHolder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(thirdCategoryHolder);
			} else {
				thirdCategoryHolder = (ThirdCategoryHolder) convertView.getTag();
			}
			// The image URL is built from the stored imgurl with the FULL_SCREEN traits before
			// loading.
			BitmapHelp.displayImage(ImageUtil.getImageUrl(category.getImgurl(), ImageUtil.ImageUrlTraits.FULL_SCREEN), thirdCategoryHolder.imageView, BitmapHelp.getDisplayImageOptions(NewCategoryActivity.this),
					null);
			thirdCategoryHolder.textView.setText(category.getName());
			thirdCategoryHolder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens GoodsListActivity with this category's id passed as a string
					// "categoryId" extra.
					Intent intent = new Intent(NewCategoryActivity.this, GoodsListActivity.class);
					intent.putExtra("categoryId", category.getId() + "");
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ThirdCategoryHolder {
			ImageView imageView;
			TextView textView;
		}
	}

	/************************************** 脚部热销列表 *****************************/
	class HotGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared hotSalesList, so both grids using this adapter show the same
			// products.
			return hotSalesList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotSalesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotGoodsHolder hotGoodsHolder = null;
			if (convertView == null) {
				hotGoodsHolder = new HotGoodsHolder();
				// Inflating with the parent and false applies the item layout's own layout
				// parameters without adding the view twice.
				convertView = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_hotgoodsadapter_item, parent, false);
				hotGoodsHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				hotGoodsHolder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(hotGoodsHolder);
			} else {
				hotGoodsHolder = (HotGoodsHolder) convertView.getTag();
			}
			final Map<String, Object> map = hotSalesList.get(position);
			BitmapHelp.displayImage(ImageUtil.getImageUrl(map.get("pictureAddress") + "", ImageUtil.ImageUrlTraits.FULL_SCREEN), hotGoodsHolder.imageView, BitmapHelp.getDisplayImageOptions(NewCategoryActivity.this),
					null);
			// Shows the price with a "¥ " prefix; the stored value is already a string from
			// optString.
			hotGoodsHolder.textView.setText("\u00a5 " + map.get("price") + "");
			hotGoodsHolder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the product detail screen with the map's id string as "productId".
					Intent intent = new Intent(NewCategoryActivity.this, AC_GoodsDetailNew.class).putExtra("productId", map.get("id") + "");
					NewCategoryActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}

		class HotGoodsHolder {
			ImageView imageView;
			TextView textView;
		}
	}

	/********************************** 权威推荐 **********************************/
	class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads recommendList, which the request callback fills from the
			// "recommendeCategories" array.
			return recommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CategoryVO categoryVO = recommendList.get(position);
			RecommendHolder recommendHolder = null;
			if (convertView == null) {
				recommendHolder = new RecommendHolder();
				// Reuses the third-level tile layout, so recommended categories look like
				// third-level tiles and also open a goods list when tapped.
				convertView = LayoutInflater.from(NewCategoryActivity.this).inflate(R.layout.layout_newcategory_thirdclass_adapter_item, null);
				recommendHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				recommendHolder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(recommendHolder);
			} else {
				recommendHolder = (RecommendHolder) convertView.getTag();
			}
			BitmapHelp.displayImage(ImageUtil.getImageUrl(categoryVO.getImgurl(), ImageUtil.ImageUrlTraits.FULL_SCREEN), recommendHolder.imageView, BitmapHelp.getDisplayImageOptions(NewCategoryActivity.this),
					null);
			recommendHolder.textView.setText(categoryVO.getName());
			recommendHolder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewCategoryActivity.this, GoodsListActivity.class);
					intent.putExtra("categoryId", categoryVO.getId() + "");
					startActivity(intent);
				}
			});
			return convertView;
		}

		class RecommendHolder {
			ImageView imageView;
			TextView textView;
		}
	}

	/**
	 * 从后台拉取消息信息
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages tagged with the unread-letters id are handled. Their obj is taken to
			// be the ApiResultVO from AccountAsyncTask, and its data is passed to LettersActivity
			// as "unreadLetters".
			if (msg.what == R.id.thread_tag_myUnreadLetters) {
				UnreadLettersVO unreadLetters = ((ApiResultVO<UnreadLettersVO>) msg.obj).getResultData();
				Intent intent = new Intent();
				intent.setClass(NewCategoryActivity.this, LettersActivity.class);
				intent.putExtra("unreadLetters", unreadLetters);
				startActivity(intent);
			}
		}
	};
}
