/*
 * Shows the signed-in member's saved products in a pull-to-refresh list, and lets them buy one
 * through a bottom popup where they pick up to two spec dimensions and a quantity. Refreshing
 * starts a ProductAsyncTask and resuming starts an AccountAsyncTask; both post results back
 * through mHandler to handleMessage, which rebuilds the adapter or updates the cart badge. The
 * popup works on the adapter's current product, and initTypeData must run before openSkuWindow
 * (initTypeAndOpen does both) so that the spec arrays, chip views, canInitString and selection
 * fields are reset first. Chip taps set the selected ids and tempSku, which the plus button checks
 * against stock. The confirm button matches the chosen ids against the SKU list to set currentSku
 * before addToshopCar sends the item to the cart.
 */
package com.belleren.onehome.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.GoodsDetailNewActivity;
import com.belleren.onehome.activity.GoodsDetailNewActivity.MySkuPart;
import com.belleren.onehome.activity.LoginActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.adapter.center.CollectionAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.fragment.NewCenterFragment;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.HotWordsView;

import java.util.ArrayList;
import java.util.Iterator;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Acts as its own click listener for the top bar and popup buttons, as the Handler callback for
 * task results, and as the refresh listener for both swipe layouts and the adapter.
 */
public class CollectionFragment extends BaseAnalysisFragment implements OnClickListener,
		Handler.Callback, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set by a cast in onAttach, so the host must be a MainActivity; the top bar, broadcasts,
	 * toasts and popup dimming all go through it.
	 */
	private MainActivity mActivity;

	ListView mCollectionListView;
	private Button mCancelBtn;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Registered as the list's empty view, so it shows only while the adapter is empty. Both
	 * layouts call onRefresh, and every place that stops refreshing stops both.
	 */
	private SwipeRefreshLayout mSwipeRefreshEmptyView;

	/**
	 * Replaced on each successful collection load. The popup methods read the product, SKU list
	 * and property list from whichever adapter is current.
	 */
	private CollectionAdapter adapter;
	private Handler mHandler;
	/**
	 * Shared by the adapter and the item click listener, and reassigned on each successful load.
	 */
	private ArrayList<ProductVO> products;
	ImageView mDotTextView;
	/**
	 * Set by initTypeData: true when the product has at least one SKU. It decides whether the plus
	 * button checks tempSku's stock or the product's stock, and whether openSkuWindow writes the
	 * base price.
	 */
	private boolean canInitString;
	/****** sku用到的变量 *****/
	private HotWordsView hotwordsview_sku_one, hotwordsview_sku_two;
	private View line_one;
	private RelativeLayout rel;
	private TextView sku_type_one, sku_type_two, sku_buy_text, sku_goodmoney, sku_num, sku_num_txt, sku_subtract_txt,
			sku_add_txt, limite_tv;
	private ImageView sku_image, sku_closeimage;
	private Button sku_sure_button;
	private View contentView4;
	private PopupWindow popuWindow4;
	private LinearLayout choosebetween_ll;
	private boolean isInSelectMode = false;

	// sku中的尺寸数组 或第一种规格类型
	private ArrayList<MySkuPart> specOneArray = new ArrayList<MySkuPart>();
	// sku中的第二种规格类型
	private ArrayList<MySkuPart> specTwoArray = new ArrayList<MySkuPart>();

	/**
	 * Display names of the first and second property dimension, taken from the first property that
	 * matches, and cleared on every initTypeData.
	 */
	private String skuOneName = "";
	private String skuTwoName = "";
	/**
	 * Ids of the chosen chips in each row, where an empty string means nothing is chosen yet;
	 * confirming needs every row that exists to have a value.
	 */
	private String selectedSkuIdOne = "";
	private String selectedSkuIdTwo = "";
	/**
	 * Chip views per row, kept so a tap can restore the styles of the other chips in the same row.
	 */
	private ArrayList<TextView> skuViewsOne = new ArrayList<TextView>();
	private ArrayList<TextView> skuViewsTwo = new ArrayList<TextView>();
	/**
	 * Set only by the confirm button. addToshopCar sends its id, or an empty string when it is
	 * null.
	 */
	private SkuListVO currentSku = null;
	// 选中规格时临时保存匹配到的sku
	private SkuListVO tempSku = null;
	/**
	 * Taken from sku_num_txt when confirming, after it is checked to be positive.
	 */
	private int buyquantity = 1;

	public boolean isInSelectMode() {
		return isInSelectMode;
	}

	public void setInSelectMode(boolean isInSelectMode) {
		this.isInSelectMode = isInSelectMode;
	}

	/**
	 * Starts with an empty list, which the adapter built in initView shows until the first load.
	 */
	public CollectionFragment() {
		this(new ArrayList<ProductVO>());
	}

	public CollectionFragment(ArrayList<ProductVO> products) {
		this.products = products;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not a MainActivity fails here with a ClassCastException.
		this.mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_center_collection, container, false);
		// Created on the main thread with this fragment as callback, so results from the tasks
		// started in onResume and onRefresh arrive in handleMessage.
		mHandler = new Handler(this);
		initView(v);
		/*********************************************** sku用到的view ********************************************/
		contentView4 = inflater.inflate(R.layout.fragment_sku_bottom_layout, null);
		// 分割线
		line_one = contentView4.findViewById(R.id.line_one);
		rel = (RelativeLayout) contentView4.findViewById(R.id.rel);
		// 立即购买
		sku_buy_text = (TextView) contentView4.findViewById(R.id.sku_buy_text);
		// 第一张图
		sku_image = (ImageView) contentView4.findViewById(R.id.sku_image);
		// 关闭按钮
		sku_closeimage = (ImageView) contentView4.findViewById(R.id.sku_closeimage);
		// 数量
		sku_num_txt = (TextView) contentView4.findViewById(R.id.sku_num_txt);
		// 减号的按钮的id
		sku_subtract_txt = (TextView) contentView4.findViewById(R.id.sku_subtract_txt);
		// 加号的按钮的id
		sku_add_txt = (TextView) contentView4.findViewById(R.id.sku_add_txt);
		// 请选择 规格
		sku_type_one = (TextView) contentView4.findViewById(R.id.sku_type_one);
		sku_type_two = (TextView) contentView4.findViewById(R.id.sku_type_two);
		// 确定数量 button
		sku_sure_button = (Button) contentView4.findViewById(R.id.sku_sure_button);
		// 选择之间的整个布局
		choosebetween_ll = (LinearLayout) contentView4.findViewById(R.id.choosebetween_ll);
		// 文字布局id
		hotwordsview_sku_one = (HotWordsView) contentView4.findViewById(R.id.hotwordsview_sku_one);
		hotwordsview_sku_two = (HotWordsView) contentView4.findViewById(R.id.hotwordsview_sku_two);
		// 现存或者仅剩
		sku_num = (TextView) contentView4.findViewById(R.id.sku_num);
		// 好价
		sku_goodmoney = (TextView) contentView4.findViewById(R.id.sku_goodmoney);
		// sku弹出pop窗口
		popuWindow4 = new PopupWindow(contentView4, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 数量限制
		limite_tv = (TextView) contentView4.findViewById(R.id.limite_tv);

		// These four popup controls share onClick with the top bar buttons and are told apart by
		// view id.
		sku_subtract_txt.setOnClickListener(this);
		sku_add_txt.setOnClickListener(this);
		sku_sure_button.setOnClickListener(this);
		sku_closeimage.setOnClickListener(this);

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sends the cart-change broadcast on every pause, whether or not anything was added.
		Intent intent = new Intent("com.belleren.onehome.cart_change");
		mActivity.sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity.setTopBarVisibility(true);
		// The top bar is shared with other screens, so its buttons, icon and title are set again
		// on each resume.
		mActivity.initView(R.id.ib_left, R.id.tv_title, R.id.tv_edit);
		mActivity.getLeftImageButton().setImageResource(R.drawable.back2);
		mActivity.getTitleTextView().setText(R.string.center_star_fragment_title);
		// Without a member only a toast shows and the badge is left as it was; otherwise the cart
		// summary is fetched under thread_tag_cart to update the dot.
		if (MyApplication.getCurrentMember() == null) {
			BaseActivity.showToast(mActivity, "请先登录！");
		} else {
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
					mHandler, R.id.thread_tag_cart).execute();
		}
	}

	@Override
	public void onClick(View v) {
		// The adapter's product and SKU list are read up front for every click, because the plus
		// and confirm cases need them.
		ProductVO ret_obj = adapter.getProductVO();
		ArrayList<SkuListVO> skuListVOs = adapter.getSkuListVOs();
		adapter.getPropertyListVOs();
		switch (v.getId()) {
		case R.id.ib_left:// 返回
			// Pressing back while refreshing only stops both spinners; a second press leaves for
			// NewCenterFragment.
			if (mSwipeRefreshLayout.isRefreshing()) {
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshEmptyView.setRefreshing(false);
				break;
			}
			mActivity.replaceFragment(new NewCenterFragment());
			break;

		case R.id.ib_cart: {// 购物车
			Intent intent = new Intent();
			intent.setClass(mActivity, GoodsCartActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.tv_edit:// 编辑 / 完成
			// Toggles selection mode: the label switches between edit and done, and the cancel
			// button is visible only while selecting.
			if (isInSelectMode) {
				isInSelectMode = false;
				adapter.setInSelectMode(isInSelectMode);
				((TextView) v).setText("编辑");
				mCancelBtn.setVisibility(View.GONE);
				break;
			}
			isInSelectMode = true;
			adapter.setInSelectMode(isInSelectMode);
			((TextView) v).setText("完成");
			mCancelBtn.setVisibility(View.VISIBLE);
			break;

		case R.id.sku_closeimage:// sku的关闭窗口
			popuWindow4.dismiss();
			break;

		case R.id.cancel_button:// 取消收藏所选商品
			adapter.cancelSelectedProduct();
			break;

		case R.id.sku_subtract_txt:// 减号
			// Keeps the quantity at 1 or more; at "1" a minus press does nothing. The text is
			// numeric because openSkuWindow sets it to "1" and only these buttons change it.
			if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
				sku_num_txt.setText("" + (Integer.parseInt(sku_num_txt.getText().toString()) - 1));
			}
			break;

		case R.id.sku_add_txt:// 加号
			// With SKUs the limit is the matched tempSku's quantity, and nothing happens until a
			// full matching selection exists. Without SKUs the product quantity is the limit.
			// Example: tempSku quantity 3 and text "3" gives 3 < 3 false, so the out-of-stock
			// toast shows and the value stays 3.
			if (canInitString) {
				if (tempSku == null) {
					BaseActivity.showToast(mActivity, "请选择正确的商品规格");
					break;
				}
				if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku.getQuantity()) {
					sku_num_txt.setText("" + (Integer.parseInt(sku_num_txt.getText().toString()) + 1));
				} else {
					BaseActivity.showToast(mActivity, "库存不足");
				}
			} else {
				if (Integer.parseInt(sku_num_txt.getText().toString()) < ret_obj.getQuantity()) {
					sku_num_txt.setText("" + (Integer.parseInt(sku_num_txt.getText().toString()) + 1));

				} else {
					BaseActivity.showToast(mActivity, "库存不足");
				}
			}
			break;

		case R.id.sku_sure_button:// 确定数量 暨是加入购物车
			// Cleared first so a SKU from an earlier confirm is never sent with a new selection.
			currentSku = null;
			boolean success = false;
			// There are three cases. With two dimensions both ids must be chosen and one SKU must
			// hold both. With one dimension only the first id is matched. With none, success is
			// immediate, currentSku stays null and an empty SKU id is sent.
			if (specOneArray.size() > 0 && specTwoArray.size() > 0) {
				if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
					BaseActivity.showToast(mActivity, "请选择规格");
					break;
				}
				Iterator<SkuListVO> iterator = skuListVOs.iterator();
				// The loop does not stop at a match, so if several SKUs match, the last one
				// becomes currentSku.
				while (iterator.hasNext()) {
					SkuListVO skus = iterator.next();
					if (selectedSkuIdOne.equals(skus.getOneId()) && selectedSkuIdTwo.equals(skus.getTwoId())) {
						currentSku = skus;
						success = true;
					}
				}
				// The toast is the only result, because success stays false and the add step below
				// is skipped.
				if (!success) {
					BaseActivity.showToast(mActivity, "对不起，没有所选的商品组合");
				}
			} else if (specOneArray.size() > 0) {
				if (StringUtils.isEmpty(selectedSkuIdOne)) {
					BaseActivity.showToast(mActivity, "请选择规格");
					break;
				}
				Iterator<SkuListVO> iterator = skuListVOs.iterator();
				while (iterator.hasNext()) {
					SkuListVO skus = iterator.next();
					if (selectedSkuIdOne.equals(skus.getOneId())) {
						currentSku = skus;
						success = true;
					}
				}
				if (!success) {
					BaseActivity.showToast(mActivity, "对不起，没有所选的商品组合");
				}
			} else {
				success = true;
			}
			if (success) {
				// The quantity must be positive before buyquantity is stored and the add request
				// starts.
				if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
					buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
					addToshopCar();
				} else {
					BaseActivity.showToast(mActivity, "请选择商品数量");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every tag's msg.obj is cast to ApiResultVO. A success code is handled per tag, the
		// abnormal code gets the shared abnormal toast, and any other code shows the server's
		// message.
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {
			case R.id.thread_tag_mycollection:
				// A new adapter is built over the new list. Since products is reassigned too, item
				// clicks index the same list the adapter shows.
				products = (ArrayList<ProductVO>) resultVO.getResultData();
				adapter = new CollectionAdapter(mActivity, this, products);
				adapter.setOnRefreshListener(this);
				mCollectionListView.setAdapter(adapter);
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshEmptyView.setRefreshing(false);
				break;
			case R.id.thread_tag_addtocart:
				// 添加购物车埋点统计
				EventProperty addCartEP = new EventProperty();
				addCartEP.put("加入购物车", "加入购物车成功");
				PassParameter.eventAnalysisParameter(getClass().getName(), "加入购物车", "加入购物车", addCartEP);
				@SuppressWarnings("unused")
				ApiResultVO obj = (ApiResultVO) msg.obj;
				BaseActivity.showToast(mActivity, "已加入购物车");

				// After a successful add the cart summary is fetched again so the badge shows the
				// new count, then the popup closes and its dismiss listener clears the dim.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
						mHandler, R.id.thread_tag_cart).execute();
				popuWindow4.dismiss();
				break;
			case R.id.thread_tag_cart:
				int sumQuantity = resultVO.getSumQuantity();
				// The badge is hidden at zero, otherwise MainActivity.showDot draws the count.
				mDotTextView.setVisibility(sumQuantity > 0 ? View.VISIBLE : View.GONE);
				MainActivity.showDot(mDotTextView, sumQuantity);
				break;

			default:
				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			MainActivity.showAbnormalToast(mActivity);
		} else {
			BaseActivity.showToast(mActivity, resultVO.getMessage());
		}
		// Always returns true, so every message counts as handled, including those with unknown
		// tags.
		return true;
	}

	@Override
	public void onRefresh() {
		if (MyApplication.getCurrentMember() == null) {
			BaseActivity.showToast(mActivity, "请先登录！");
		} else {
			// The collection is requested by member name, while the cart tasks use member id; the
			// three empty strings are passed as they stand.
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "",
					"", "", mHandler, R.id.thread_tag_mycollection).execute();
		}
	}

	private void initView(View v) {
		mSwipeRefreshEmptyView = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout_emptyView);
		mSwipeRefreshEmptyView.setOnRefreshListener(this);
		mCollectionListView = (ListView) v.findViewById(R.id.lv_collection);
		mCollectionListView.setEmptyView(mSwipeRefreshEmptyView);
		// The first adapter wraps the constructor's list, which is empty with the no-argument
		// constructor.
		adapter = new CollectionAdapter(mActivity, this, products);
		adapter.setOnRefreshListener(this);
		mCollectionListView.setAdapter(adapter);
		mCollectionListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mActivity, GoodsDetailNewActivity.class);
				// The position indexes the products field, which handleMessage keeps in step with
				// the adapter.
				intent.putExtra("productId", products.get(position).getProductId());
				startActivity(intent);
			}
		});
		mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout_collection);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mDotTextView = (ImageView) v.findViewById(R.id.tv_cart_dot);
		mCancelBtn = (Button) v.findViewById(R.id.cancel_button);
		((TextView) mActivity.findViewById(R.id.tv_edit)).setOnClickListener(this);
		((TextView) mActivity.findViewById(R.id.tv_edit)).setText("编辑");
	}

	/**
	 * 添加购物车
	 */
	private void addToshopCar() {
		// With a member the add-to-cart task runs with a loading indicator; without one the login
		// screen opens with SINGLE_TOP and CLEAR_TOP, so an existing login instance on the back
		// stack is reused.
		if (MyApplication.getCurrentMember() != null) {
			ProductVO ret_obj = adapter.getProductVO(); // 商品基本信息
			// Sends the member id, product id, SKU id or an empty string, the quantity as a string
			// and "0", and the result comes back under thread_tag_addtocart.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
					ret_obj.getId(), currentSku != null ? currentSku.getId() : "", "" + buyquantity, "0", mHandler,
					R.id.thread_tag_addtocart).setIsShowLoading(mActivity, true).execute();
		} else {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.startActivity(intent);// 调转到登录的页面
		}
	}

	public void openSkuWindow() {
		ProductVO ret_obj = adapter.getProductVO(); // 商品基本信息
		@SuppressWarnings("unused")
		ArrayList<SkuListVO> skuListVOs = adapter.getSkuListVOs();
		@SuppressWarnings("unused")
		ArrayList<PropertyListVO> propertyListVOs = adapter.getPropertyListVOs();// 属性列表
		// The purchase-limit label shows only when the limit flag is "1"; otherwise it is cleared.
		if ("1".equals(ret_obj.getIs_limite())) {
			limite_tv.setText("(每人限购" + ret_obj.getLimiteNumber() + "个)");
		} else {
			limite_tv.setText("");
		}
		// currentSku is null after initTypeData, so when opened through initTypeAndOpen the
		// product-level quantity decides: below 1, an out-of-stock toast shows and the popup stays
		// closed.
		if (currentSku == null) {
			// 没有sku,默认
			if (ret_obj.getQuantity() < 1) {
				BaseActivity.showToast(mActivity, "对不起！商品库存不足");
				return;
			}
		}
		// Each opening starts the quantity at 1, the floor kept by the minus button.
		sku_num_txt.setText("1");
		// With SKUs initTypeData has already written the base price, so it is only written here
		// when there are none.
		if (!canInitString) {
			sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
		}
		initPopViewFour();
	}

	// sku3中的pop
	protected void initPopViewFour() {
		choosebetween_ll.setVisibility(View.GONE);
		sku_sure_button.setVisibility(View.VISIBLE);
		// 设置弹出窗体的背景
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popuWindow4.setBackgroundDrawable(cd);
		ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView().getRootView();
		// The window is dimmed to 0.5 while the popup is open, and the dismiss listener below
		// clears it however the popup closes.
		Utils.applyDim(root, 0.5f);
		popuWindow4.setOutsideTouchable(true);
		popuWindow4.setFocusable(true);
		// The y offset lifts the popup by the virtual button bar height so that bar does not cover
		// it.
		popuWindow4.showAtLocation(getView(), Gravity.BOTTOM, 0, DensityUtil.getVrtualBtnHeight(mActivity));
		popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView().getRootView();
				Utils.clearDim(root);
			}
		});
	}

	/**
	 * Spec data must be rebuilt before the window opens, because openSkuWindow reads canInitString
	 * and currentSku, which initTypeData resets.
	 */
	public void initTypeAndOpen() {
		initTypeData();
		openSkuWindow();
	}

	protected void initTypeData() {

		ProductVO ret_obj = adapter.getProductVO(); // 商品基本信息
		ArrayList<SkuListVO> skuListVOs = adapter.getSkuListVOs();
		ArrayList<PropertyListVO> propertyListVOs = adapter.getPropertyListVOs();

		// Everything from the previous product is cleared, so no old chips, names, selections or
		// matched SKUs carry over.
		specOneArray.clear();
		specTwoArray.clear();
		skuViewsOne.clear();
		skuViewsTwo.clear();
		hotwordsview_sku_one.removeAllViews();
		hotwordsview_sku_two.removeAllViews();

		// 每次完全初始化
		skuOneName = "";
		skuTwoName = "";
		selectedSkuIdOne = "";
		selectedSkuIdTwo = "";
		currentSku = null;
		tempSku = null;

		// Loads the product picture into the popup and switches it to FIT_CENTER once it has
		// loaded.
		BitmapHelp.displayImage(ImageUtil.getImageUrl(ret_obj.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
				BitmapHelp.getDisplayImageOptions(mActivity), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (view != null) {
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		// The type labels stay hidden unless a property matching one of the SKU ids is found
		// below.
		sku_type_one.setVisibility(View.GONE);
		sku_type_two.setVisibility(View.GONE);
		// Each flag takes hasPicture from the last property that matched its dimension; when it is
		// 1, tapping a chip in that row swaps in the chip's image.
		int shouldChangePicOne = 0;
		int shouldChangePicTwo = 0;
		// For each SKU, both ids are looked up among all property items, and each match is merged
		// into its row. Example: SKUs (red, S, qty 0) and (red, M, qty 2) give one red chip with
		// stock, a disabled S chip and an enabled M chip.
		for (int i = 0; i < skuListVOs.size(); i++) {
			boolean hasStock = false;// 此属性是否有库存
			if (skuListVOs.get(i).getQuantity() > 0) {
				hasStock = true;
			}

			String oneId = skuListVOs.get(i).getOneId();
			String twoId = skuListVOs.get(i).getTwoId();

			boolean shouldDoOneId = true;
			boolean shouldDoTwoId = true;
			if (StringUtil.isEmpty(oneId)) {
				shouldDoOneId = false;
			}

			if (StringUtil.isEmpty(twoId)) {
				shouldDoTwoId = false;
			}

			if (shouldDoOneId || shouldDoTwoId) {
				for (int j = 0; j < propertyListVOs.size(); j++) {
					// Each dimension's picture flag comes from the property whose item matches it.
					ArrayList<PropertyItemVO> pivo = propertyListVOs.get(j).getPi();

					if (pivo != null) {
						for (int k = 0; k < pivo.size(); k++) {
							String pivoid = null;
							String pivoName = null;
							String pivoImg = null;
							if (shouldDoOneId) {
								pivoid = pivo.get(k).getId();
								pivoName = pivo.get(k).getName();
								pivoImg = pivo.get(k).getImg();
								if (oneId.equals(pivoid)) {
									shouldChangePicOne = propertyListVOs.get(j).getHasPicture();
									changeSpecForArray(specOneArray, pivoid, pivoName, "1", pivoImg, hasStock);
									// 尺寸或规格类型
									if (StringUtil.isEmpty(skuOneName)) {
										skuOneName = propertyListVOs.get(j).getName();
										sku_type_one.setVisibility(View.VISIBLE);
										sku_type_one.setText(skuOneName);
									}
								}
							}
							if (shouldDoTwoId) {
								pivoid = pivo.get(k).getId();
								pivoName = pivo.get(k).getName();
								pivoImg = pivo.get(k).getImg();
								if (twoId.equals(pivoid)) {
									shouldChangePicTwo = propertyListVOs.get(j).getHasPicture();
									changeSpecForArray(specTwoArray, pivoid, pivoName, "2", pivoImg, hasStock);
									// 尺寸或规格类型
									if (StringUtil.isEmpty(skuTwoName)) {
										skuTwoName = propertyListVOs.get(j).getName();
										sku_type_two.setVisibility(View.VISIBLE);
										sku_type_two.setText(skuTwoName);
									}
								}
							}
						}
					}
				}
			}
		}

		// With no SKUs both rows stay empty and the plus button and price use product-level
		// values.
		if (skuListVOs == null || skuListVOs.size() <= 0) {
			// 如果没有sku,直接显示系统默认的弹出框
			canInitString = false;
		} else {
			canInitString = true;

			sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
			// Chips are added in the order values were first seen, and kept in skuViewsOne/Two so
			// taps can restyle the rows.
			Iterator<MySkuPart> iterator = specOneArray.iterator();
			while (iterator.hasNext()) {
				MySkuPart skuPart = iterator.next();
				TextView view = getSkuView(skuPart, shouldChangePicOne);
				skuViewsOne.add(view);
				hotwordsview_sku_one.addView(view);
			}
			iterator = specTwoArray.iterator();
			while (iterator.hasNext()) {
				MySkuPart skuPart = iterator.next();
				TextView view = getSkuView(skuPart, shouldChangePicTwo);
				skuViewsTwo.add(view);
				hotwordsview_sku_two.addView(view);
			}
		}

	}

	/**
	 * Merges one property value into a spec list without duplicates, matched by id. An existing
	 * entry keeps having stock once any SKU that uses the value has stock. For example, red in
	 * SKU A with stock 5 and then in SKU B with stock 0 stays marked as having stock.
	 */
	private void changeSpecForArray(ArrayList<MySkuPart> specArray, String pivoid, String pivoName, String type,
			String pivoImg, boolean hasStock) {
		if (specArray != null) {
			if (!StringUtils.isEmpty(pivoid)) {
				boolean found = false;
				Iterator<MySkuPart> iterator = specArray.iterator();
				while (iterator.hasNext()) {
					MySkuPart mySkuPart = iterator.next();
					if (pivoid.equals(mySkuPart.getSkuId())) {
						mySkuPart.setHasStock(mySkuPart.isHasStock() || hasStock);
						found = true;
					}
				}
				if (!found) {
					specArray.add(new MySkuPart(pivoid, pivoName, type, pivoImg, hasStock));
				}

			}
		}
	}

	/**
	 * Builds one chip for a spec value. A value with no stock in any SKU is disabled and gets no
	 * click listener.
	 */
	private TextView getSkuView(MySkuPart tag, final int shouldLoad) {
		ProductVO ret_obj = adapter.getProductVO(); // 商品基本信息
		ArrayList<SkuListVO> skuListVOs = adapter.getSkuListVOs();
		@SuppressWarnings("unused")
		ArrayList<PropertyListVO> propertyListVOs = adapter.getPropertyListVOs();// 属性列表
		TextView textView = new TextView(mActivity);
		textView.setText(tag.getName());
		textView.setTag(tag);
		textView.setTextSize(14);
		textView.setTextColor(getResources().getColor(R.color.greyTxtColor));
		textView.setBackgroundResource(R.drawable.grey_outerbg);
		// Padding is set again after each background change, because setting a background drawable
		// can replace the view's padding.
		textView.setPadding(40, 15, 40, 15);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setClickable(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		if (!tag.isHasStock()) {
			textView.setEnabled(false);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setBackgroundResource(R.drawable.grey_circledbg);
			textView.setPadding(40, 15, 40, 15);
		} else {
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MySkuPart tag = (MySkuPart) v.getTag();
					// Each tap clears the matched SKU first, so tempSku is only non-null when the
					// current selection resolves to a SKU.
					tempSku = null;
					if (shouldLoad == 1) {
						if (!StringUtil.isEmpty(tag.getImg())) {
							BitmapHelp.displayImage(ImageUtil.getImageUrl(tag.getImg(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
									BitmapHelp.getDisplayImageOptions(mActivity), WriteImageLoadingListener.getInstance());
						}
					}

					// The type "1" or "2" was given by initTypeData and picks which row's id and
					// chip list this tap updates.
					if ("1".equals(tag.getType())) {
						selectedSkuIdOne = tag.getSkuId();
						Iterator<TextView> iterator = skuViewsOne.iterator();
						while (iterator.hasNext()) {
							TextView views = iterator.next();

							MySkuPart tag2 = (MySkuPart) views.getTag();
							if (tag2.isHasStock()) {
								views.setTextColor(getResources().getColor(R.color.greyTxtColor));
								views.setBackgroundResource(R.drawable.grey_outerbg);
							} else {
								views.setTextColor(getResources().getColor(R.color.white));
								views.setBackgroundResource(R.drawable.grey_circledbg);
							}
							views.setPadding(40, 15, 40, 15);
						}
					} else if ("2".equals(tag.getType())) {
						selectedSkuIdTwo = tag.getSkuId();
						Iterator<TextView> iterator = skuViewsTwo.iterator();
						while (iterator.hasNext()) {
							TextView views = iterator.next();

							MySkuPart tag2 = (MySkuPart) views.getTag();
							if (tag2.isHasStock()) {
								views.setTextColor(getResources().getColor(R.color.greyTxtColor));
								views.setBackgroundResource(R.drawable.grey_outerbg);
							} else {
								views.setTextColor(getResources().getColor(R.color.white));
								views.setBackgroundResource(R.drawable.grey_circledbg);
							}
							views.setPadding(40, 15, 40, 15);
						}
					}
					// The tapped chip is highlighted after its row is reset, so it stays the only
					// red chip in that row.
					textView.setTextColor(getResources().getColor(R.color.white));
					textView.setBackgroundResource(R.drawable.red_circledbg);
					textView.setPadding(40, 15, 40, 15);

					Log.d("abc", "sku1:" + selectedSkuIdOne + "  sku2:" + selectedSkuIdTwo);

					// 输出结果
					if (specOneArray.size() > 0 && specTwoArray.size() > 0) {
						if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
							sku_num.setText(null);
							sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
							return;
						}
						Iterator<SkuListVO> iterator = skuListVOs.iterator();
						while (iterator.hasNext()) {
							SkuListVO skus = iterator.next();
							if (selectedSkuIdOne.equals(skus.getOneId()) && selectedSkuIdTwo.equals(skus.getTwoId())) {
								sku_goodmoney.setText("¥ " + String.format("%.2f", skus.getPrice()));
								tempSku = skus;
								return;
							}
						}
						sku_num.setText("库存不足");
						sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));

					} else if (specOneArray.size() > 0) {
						if (StringUtils.isEmpty(selectedSkuIdOne)) {
							sku_num.setText(null);
							sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
							return;
						}
						Iterator<SkuListVO> iterator = skuListVOs.iterator();
						while (iterator.hasNext()) {
							SkuListVO skus = iterator.next();
							if (selectedSkuIdOne.equals(skus.getOneId())) {
								sku_goodmoney.setText("¥ " + String.format("%.2f", skus.getPrice()));
								tempSku = skus;
								return;
							}
						}
						sku_num.setText("库存不足");
						sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
					} else {
						sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
					}
				}
			});
		}
		return textView;
	}
}
