/*
 * Shows the member's favorite products in a pull-to-refresh list and lets a product be added to
 * the cart through a bottom popup, where the user picks up to two spec values and a quantity.
 * onCreate takes the initial list from the intent extras and inflates the popup views once.
 * onResume starts a cart-count query and a favorites query, and both results come back to
 * handleMessage on mHandler, told apart by msg.what. The adapter supplies the targeted product
 * with its sku and property lists: initTypeAndOpen rebuilds the spec chips from them, then opens
 * the popup. Chip taps set selectedSkuIdOne/Two and tempSku, and the confirm button resolves
 * currentSku and sends the add-to-cart request.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.belleren.onehome.activity.GoodsDetailNewActivity.MySkuPart;
import com.belleren.onehome.adapter.center.CollectionAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.HotWordsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 收藏列表
 *
 */
@SuppressWarnings("unchecked")
public class CollectionActivity extends BaseActivity implements OnClickListener,Handler.Callback,OnRefreshListener {
	/**
	 * Replaced by a new adapter on each successful favorites query. It is also the source of the
	 * product, sku list and property list that the popup reads.
	 */
	private CollectionAdapter adapter;
	private ListView mCollectionListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private SwipeRefreshLayout mSwipeRefreshEmptyView;
	private Handler mHandler;
	/**
	 * Starts as the list passed in the intent extras and is replaced by each query result.
	 * List-item clicks index into it, so it must stay in step with the adapter's data.
	 */
	private ArrayList<ProductVO> products;
	private Button mCancelBtn;
	/**
	 * 购物车
	 */
	private ImageView mDotTextView;
	/**
	 * 是否处于选择模式
	 */
	private boolean isInSelectMode = false;
	
	
	//sku选择相关
	private PopupWindow popuWindow4;
	/**
	 * Id of the chosen value in the first spec group; "" means nothing is chosen. Both ids are
	 * cleared by initTypeData.
	 */
	private String selectedSkuIdOne = "";
	private String selectedSkuIdTwo = "";
	/**
	 * Resolved only by the confirm button. Its id is sent with the cart request, or "" when it is
	 * null.
	 */
	private SkuListVO currentSku = null;
	/**
	 * Set by a chip tap when the current selection maps to a sku. The quantity "+" button checks
	 * stock against its quantity.
	 */
	private SkuListVO tempSku = null;
	/**
	 * Parsed from the quantity field at confirm time and sent as the cart quantity.
	 */
	private int buyquantity = 1;
	/**
	 * Distinct values of the first spec group, one entry per id. Whether this list and
	 * specTwoArray are empty decides how many groups must be chosen.
	 */
	private ArrayList<MySkuPart> specOneArray = new ArrayList<MySkuPart>();
	private ArrayList<MySkuPart> specTwoArray = new ArrayList<MySkuPart>();
	private String skuOneName = "";
	private String skuTwoName = "";
	/**
	 * Chip views in the same order as specOneArray, kept so a tap can restyle every chip in its
	 * group.
	 */
	private ArrayList<TextView> skuViewsOne = new ArrayList<TextView>();
	private ArrayList<TextView> skuViewsTwo = new ArrayList<TextView>();
	/**
	 * True when the product has a non-empty sku list. It switches the "+" stock check between
	 * tempSku and the product's own quantity.
	 */
	private boolean canInitString;
	
	/**
	 * Popup layout inflated once in onCreate and reused for every product.
	 */
	private View contentView4;
	
	private View line_one;
	private RelativeLayout rel;
	private TextView sku_buy_text;// 加入购物车
	private ImageView sku_image;
	private ImageView sku_closeimage;// 关闭
	private TextView sku_num_txt;// 购买的数量
	private TextView sku_subtract_txt;// 数量减
	private TextView sku_add_txt;// 数量加
	private TextView sku_type_one;
	private TextView sku_type_two;
	private LinearLayout choosebetween_ll;// 选中的
	private HotWordsView hotwordsview_sku_one;
	private HotWordsView hotwordsview_sku_two;
	private TextView sku_num;
	private TextView sku_goodmoney;
	private Button sku_sure_button;// 确认按钮
	private TextView limite_tv;
	
	@Override
	public void onPause() {
		super.onPause();
		// Sent on every pause so receivers of this action can learn the cart may have changed
		// while this screen was shown.
		Intent cartChangedIntent = new Intent("com.belleren.onehome.cart_change");
		sendBroadcast(cartChangedIntent);
	}
	
	/**
	 * Rebuilds the popup's spec chips for the adapter's current product. It must run after
	 * onCreate has bound the popup views and before openSkuWindow, which reads canInitString and
	 * currentSku.
	 */
	protected void initTypeData(){
		ProductVO goodObj = adapter.getProductVO();
		ArrayList<SkuListVO> skuListArray = adapter.getSkuListVOs();
		ArrayList<PropertyListVO> propertyListArray = adapter.getPropertyListVOs();
		
		
		// Clears every list, chip and selection left from the previously opened product before
		// rebuilding, so no old chip or sku id survives.
		specOneArray.clear();
		specTwoArray.clear();
		skuViewsOne.clear();
		skuViewsTwo.clear();
		hotwordsview_sku_one.removeAllViews();
		hotwordsview_sku_two.removeAllViews();
		skuOneName = "";
		skuTwoName = "";
		selectedSkuIdOne = "";
		selectedSkuIdTwo = "";
		tempSku = null;
		currentSku = null;
		
		
		String imgurl = "";
		imgurl = ImageUtil.getImageUrl(goodObj.getPictureAddress(),
				ImageUtil.ImageUrlTraits.QUARTER_SCREEN);
		BitmapHelp.displayImage(imgurl, sku_image,
				BitmapHelp.getDisplayImageOptions(CollectionActivity.this),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Scale type is switched only once a bitmap is loaded, so the placeholder
						// keeps the options' own scaling.
						if (view != null) {
							((ImageView) view)
									.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		
		sku_type_one.setVisibility(View.GONE);
		sku_type_two.setVisibility(View.GONE);
		// Overwritten on every pass of the property loop, so after the loops each holds the
		// hasPicture of the last property list. Both stay 0 if every sku was skipped.
		int hasImgOne = 0;
		int hasImgTwo = 0;
		
		//==========================把规格拆开放入数组===========================
		for (int i=0; i<skuListArray.size(); i++) {
			boolean skuOneStringHasStock = skuListArray.get(i).getQuantity() > 0 ? true : false;
			String oneId = skuListArray.get(i).getOneId();
			String twoId = skuListArray.get(i).getTwoId();
			String name_one = "";
			String name_two = "";
			String img_one = "";
			String img_two = "";
			boolean oneId_null = StringUtil.isEmpty(oneId);
			boolean twoId_null = StringUtil.isEmpty(twoId);
			
			// A sku with neither id contributes no chip.
			if (oneId_null && twoId_null) {
				continue;
			}
			for (int j=0; j<propertyListArray.size(); j++) {
				hasImgOne = propertyListArray.get(j).getHasPicture();
				hasImgTwo = propertyListArray.get(j).getHasPicture();
				ArrayList<PropertyItemVO> pi = propertyListArray.get(j).getPi();
				if (pi == null) {
					continue;
				}
				for (int k = 0; k < pi.size(); k++) {
					if (oneId_null == false) {
						name_one = pi.get(k).getId();
						name_two = pi.get(k).getName();
						img_one = pi.get(k).getImg();

						if (oneId.equals(name_one)) {
							changeSpecForArray(specOneArray, name_one, name_two,
									"1", img_one, skuOneStringHasStock);
							// The group label comes from the first property list whose item
							// matched, and the label view is shown only then.
							if (StringUtil.isEmpty(skuOneName)) {
								skuOneName = propertyListArray.get(j).getName();
								sku_type_one.setVisibility(View.VISIBLE);
								sku_type_one.setText(skuOneName);
							}
						}
					}

					if (twoId_null == false) {
						name_one = pi.get(k).getId();
						name_two = pi.get(k).getName();
						img_two = pi.get(k).getImg();
						boolean skuTwoStringHasStock = skuListArray.get(i)
								.getQuantity() > 0 ? true : false;
						if (twoId.equals(name_one)) {
							changeSpecForArray(specTwoArray, name_one, name_two,
									"2", img_two, skuTwoStringHasStock);
							if (StringUtil.isEmpty(skuTwoName)) {
								skuTwoName = propertyListArray.get(j).getName();
								sku_type_two.setVisibility(View.VISIBLE);
								sku_type_two.setText(skuTwoName);
							}
						}
					}
				}
			}
		}
		//====================================================================
		
		//==========================把规格显示出来===========================
		if (skuListArray != null && skuListArray.size() > 0) {
			// Any sku present means the stock check uses the selected sku rather than the product.
			canInitString = true;
			sku_goodmoney.setText("¥ " + String.format("%.2f", goodObj.getPrice()));
			
			TextView tv = null;
			// One chip per distinct value, added both to the layout and to the group's list used
			// for restyling.
			for (MySkuPart ms : specOneArray) {
				tv = getSkuView(ms, hasImgOne);
				skuViewsOne.add(tv);
				hotwordsview_sku_one.addView(tv);
			}
			
			for (MySkuPart ms : specTwoArray) {
				tv = getSkuView(ms, hasImgTwo);
				skuViewsTwo.add(tv);
				hotwordsview_sku_two.addView(tv);
			}
		} else {
			canInitString = false;
		}
		//====================================================================
	}
	
	/**
	 * Merges a spec value into the list by id. A new id is appended, while an existing one only
	 * gets its stock flag overwritten. A null list or empty id is ignored.
	 */
	private void changeSpecForArray(ArrayList<MySkuPart> list, String id,
			String name, String type, String img, boolean hasStock) {
		if (list == null || StringUtils.isEmpty(id)) {
			return;
		}

		boolean existed = false;
		for (MySkuPart e : list) {
			if (id.equals(e.getSkuId())) {
				e.setHasStock(hasStock);
				existed = true;
			}
		}

		if (existed == false) {
			MySkuPart skustringobj = new MySkuPart(id, name, type, img,
					hasStock);
			list.add(skustringobj);
		}
	}
	
	/**
	 * Builds a chip for one spec value. Out-of-stock chips are disabled and get no listener.
	 * In-stock chips, when tapped, record the selection, restyle their group and try to resolve a
	 * matching sku.
	 */
	private TextView getSkuView(final MySkuPart skustringobj, final int hasImg) {
		final ProductVO goodObj = adapter.getProductVO();
		final ArrayList<SkuListVO> skuListArray = adapter.getSkuListVOs();
		final ArrayList<PropertyListVO> propertyListArray = adapter.getPropertyListVOs();
		

		final TextView tv = new TextView(CollectionActivity.this);
		tv.setText(skustringobj.getName());
		tv.setTag(skustringobj);
		tv.setTextSize(14);
		tv.setTextColor(getResources().getColor(R.color.greyTxtColor));
		tv.setBackgroundResource(R.drawable.grey_outerbg);
		tv.setPadding(40, 15, 40, 15);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setClickable(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);

		// Disabled chips use the white-on-grey style that the group reset reapplies later.
		if (skustringobj.isHasStock() == false) {
			tv.setEnabled(false);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.grey_circledbg);
			tv.setPadding(40, 15, 40, 15);
		} else {

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MySkuPart tempobj = (MySkuPart) view.getTag();
					// Cleared first so a selection that no longer maps to a sku cannot keep the
					// previous match.
					tempSku = null;//取消已选中
					// The preview image changes only when the property group has pictures and this
					// value has its own image.
					if (hasImg == 1 && StringUtil.isEmpty(tempobj.getImg()) == false) {
						BitmapHelp.displayImage(ImageUtil.getImageUrl(tempobj.getImg(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
								BitmapHelp.getDisplayImageOptions(CollectionActivity.this), WriteImageLoadingListener.getInstance());
					}

					// Type "1" or "2" tells which group the chip belongs to. Every chip in that
					// group is reset to its base style, then the tapped one is highlighted below.
					if ("1".equals(tempobj.getType())) {
						selectedSkuIdOne = tempobj.getSkuId();
						
						for (TextView v : skuViewsOne) {
							MySkuPart t = (MySkuPart) v.getTag();
							if (t.isHasStock()) {
								v.setTextColor(getResources().getColor(R.color.greyTxtColor));
								v.setBackgroundResource(R.drawable.grey_outerbg);
							} else {
								v.setTextColor(getResources().getColor(R.color.white));
								v.setBackgroundResource(R.drawable.grey_circledbg);
							}
							v.setPadding(40, 15, 40, 15);
						}
						
					} else if ("2".equals(tempobj.getType())) {
						selectedSkuIdTwo = tempobj.getSkuId();
						
						for (TextView v : skuViewsTwo) {
							MySkuPart t = (MySkuPart) v.getTag();
							if (t.isHasStock()) {
								v.setTextColor(getResources().getColor(R.color.greyTxtColor));
								v.setBackgroundResource(R.drawable.grey_outerbg);
							} else {
								v.setTextColor(getResources().getColor(R.color.white));
								v.setBackgroundResource(R.drawable.grey_circledbg);
							}
							v.setPadding(40, 15, 40, 15);
						}
						
					}

					tv.setTextColor(getResources().getColor(R.color.white));
					tv.setBackgroundResource(R.drawable.red_circledbg);
					tv.setPadding(40, 15, 40, 15);

					Log.d("abc", "sku1:" + selectedSkuIdOne + "  sku2:" + selectedSkuIdTwo);
					// With two groups, both ids must be chosen, and the first sku matching both
					// becomes tempSku and shows its price. For example, choosing only a color
					// resets the price and returns. A full pair with no sku shows the shortage
					// label instead.
					if (specOneArray.size() > 0 && specTwoArray.size() > 0) {
						if (StringUtils.isEmpty(selectedSkuIdOne)
								|| StringUtils.isEmpty(selectedSkuIdTwo)) {
							sku_num.setText(null);
							sku_goodmoney.setText("¥ "
									+ String.format("%.2f", goodObj.getPrice()));
							return;
						}
						for (SkuListVO obj : skuListArray) {
							if (selectedSkuIdOne.equals(obj.getOneId())
									&& selectedSkuIdTwo.equals(obj.getTwoId())) {
								sku_num.setText(null);
								sku_goodmoney.setText("¥ "
										+ String.format("%.2f", obj.getPrice()));
								tempSku = obj;
								return;
							}
						}
						sku_num.setText("库存不足");
						sku_goodmoney.setText("¥ "
								+ String.format("%.2f", goodObj.getPrice()));
					} else if (specOneArray.size() > 0) {
						if (StringUtils.isEmpty(selectedSkuIdOne)) {
							sku_num.setText(null);
							sku_goodmoney.setText("¥ "
									+ String.format("%.2f", goodObj.getPrice()));
							return;
						}
						for (SkuListVO obj : skuListArray) {
							if (selectedSkuIdOne.equals(obj.getOneId())) {
								sku_num.setText(null);
								sku_goodmoney.setText("¥ "
										+ String.format("%.2f", obj.getPrice()));
								tempSku = obj;
								return;
							}
						}
						sku_num.setText("库存不足");
						sku_goodmoney.setText("¥ "
								+ String.format("%.2f", goodObj.getPrice()));
					} else {
						sku_goodmoney.setText("¥ "
								+ String.format("%.2f", goodObj.getPrice()));
					}
				}
			});
		}
		return tv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_center_collection);
		
		// The handler calls back into handleMessage on the main thread for every async task
		// result.
		mHandler = new Handler(this);
		//接收商品信息
		Bundle bundle =getIntent().getExtras();
		// Cast of the serialized extra, which fills the list before any query returns.
		products =(ArrayList<ProductVO>) bundle.get("products");
		// The list and toolbar views are bound before the popup, so the adapter exists before any
		// click can reach onClick.
		initView();
		
		contentView4 = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.fragment_sku_bottom_layout, null);
		line_one=contentView4.findViewById(R.id.line_one);
		rel=(RelativeLayout)contentView4.findViewById(R.id.rel);
		sku_buy_text=(TextView)contentView4.findViewById(R.id.sku_buy_text);//加入购物车
		sku_image=(ImageView)contentView4.findViewById(R.id.sku_image);
		sku_closeimage=(ImageView)contentView4.findViewById(R.id.sku_closeimage);//关闭
		sku_num_txt=(TextView)contentView4.findViewById(R.id.sku_num_txt);//购买的数量
		sku_subtract_txt=(TextView)contentView4.findViewById(R.id.sku_subtract_txt);//数量减
		sku_add_txt=(TextView)contentView4.findViewById(R.id.sku_add_txt);
		sku_type_one = (TextView)contentView4.findViewById(R.id.sku_type_one);
		sku_type_two = (TextView)contentView4.findViewById(R.id.sku_type_two);
		sku_sure_button = (Button) contentView4.findViewById(R.id.sku_sure_button);// 加入购物车的确定按钮
		choosebetween_ll = (LinearLayout) contentView4
				.findViewById(R.id.choosebetween_ll);
		hotwordsview_sku_one = (HotWordsView) contentView4
				.findViewById(R.id.hotwordsview_sku_one);
		hotwordsview_sku_two = (HotWordsView) contentView4
				.findViewById(R.id.hotwordsview_sku_two);
		sku_num = (TextView) contentView4.findViewById(R.id.sku_num);
		sku_goodmoney = (TextView) contentView4
				.findViewById(R.id.sku_goodmoney);// 金额
		
		// popwindow 宽度铺满，高度自适应
		popuWindow4 = new PopupWindow(contentView4,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		limite_tv=(TextView)contentView4.findViewById(R.id.limite_tv);
		// The quantity, confirm and close controls all route to this activity's onClick switch.
		sku_subtract_txt.setOnClickListener(this);
		sku_add_txt.setOnClickListener(this);
		sku_sure_button.setOnClickListener(this);
		sku_closeimage.setOnClickListener(this);
	}


	@Override
	   public void onResume() {
	        super.onResume();
	        // Shows only the back button, title and edit toggle in the toolbar.
	        initView(R.id.ib_left, R.id.tv_title, R.id.tv_edit);
	        ((TextView)findViewById(R.id.tv_title)).setText(R.string.center_star_fragment_title);
	        
	        // Without a logged-in member no query runs, and the list keeps the extras passed in.
	        if(MyApplication.getCurrentMember() == null){
	        	ToastUtils.show(CollectionActivity.this, "请先登录！");
	        	return;
	        }
	        
	        //查询购物车数量
	        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_cart).execute();
	        
	        //查询我的收藏
	        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler, R.id.thread_tag_mycollection).execute();
	    }
	/**
	 * 根据入参设置顶部工具条的显示隐藏
	 * 
	 * @param btnIds
	 */
	public void initView(Integer... btnIds) {
		// Each of ten fixed toolbar ids becomes visible only if it is passed in, otherwise it is
		// GONE. For example, passing ib_left, tv_title and tv_edit hides the other seven.
		List<Integer> idList = Arrays.asList(btnIds);
		for (int id : new Integer[] { R.id.ib_left, R.id.rl_search,
				R.id.tv_title, R.id.ib_letters, R.id.ib_more, R.id.ib_plus,
				R.id.btn_logout, R.id.ib_cart, R.id.tv_cd_key, R.id.tv_edit }) {
			findViewById(id).setVisibility(
					idList.contains(id) ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isInSelectMode() {
		return isInSelectMode;
	}

	public void setInSelectMode(boolean isInSelectMode) {
		this.isInSelectMode = isInSelectMode;
	}
	
	@Override
	public void onClick(View v) {
		// Adapter data is read on every click, even for buttons that do not use it, so the adapter
		// must not be null.
		final ProductVO goodObj = adapter.getProductVO();
		final ArrayList<SkuListVO> skuListArray = adapter.getSkuListVOs();
		final ArrayList<PropertyListVO> propertyListArray = adapter.getPropertyListVOs();
		boolean canAddToCart = false;
		
		switch (v.getId()) {
		case R.id.ib_left:
			// Back first stops a running refresh spinner and finishes the activity only on a
			// second press.
			if (mSwipeRefreshLayout.isRefreshing()) {
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshEmptyView.setRefreshing(false);
			}else{
				finish();
			}
			break;
			
		case R.id.ib_cart:
			Intent intent = new Intent();
			intent.setClass(this, GoodsCartActivity.class);
			startActivity(intent);
			break;
			
		// Toggles select mode in both the activity and the adapter, swaps the toggle's label and
		// shows or hides the cancel button.
		case R.id.tv_edit:
			if (isInSelectMode) {
				isInSelectMode = false;
				adapter.setInSelectMode(isInSelectMode);
				((TextView) v).setText("编辑");
				mCancelBtn.setVisibility(View.GONE);
			} else {
				isInSelectMode = true;
				adapter.setInSelectMode(isInSelectMode);
				((TextView) v).setText("完成");
				mCancelBtn.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.cancel_button:
			adapter.cancelSelectedProduct();
			break;
			
		case R.id.sku_subtract_txt:
			// The quantity never drops below 1.
			if(Integer.parseInt(sku_num_txt.getText().toString())<=1){
				return;
			}
			sku_num_txt.setText(""+ (Integer.parseInt(sku_num_txt.getText().toString()) - 1));
			break;
			
		case R.id.sku_add_txt:
			// With skus, a resolved tempSku is required and caps the count. For example, tempSku
			// quantity 3 with the field at 3 shows a shortage toast and stays at 3. Without skus,
			// the product quantity is the cap.
			if(canInitString){
				if(tempSku == null){
					ToastUtils.show(CollectionActivity.this, "请选择正确的商品规格");
					return;
				}
				if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
					ToastUtils.show(CollectionActivity.this, "库存不足");
					return;
				}
			}else{
				if (Integer.parseInt(sku_num_txt.getText().toString()) >= goodObj.getQuantity()) {
					ToastUtils.show(CollectionActivity.this, "库存不足");
					return;
				}
			}
			sku_num_txt.setText(""+ (Integer.parseInt(sku_num_txt.getText().toString()) + 1));
			break;
			
		case R.id.sku_closeimage:
			popuWindow4.dismiss();
			break;
			
		case R.id.sku_sure_button:
			// Cleared so a failed match cannot reuse an earlier sku. The loops have no break, so
			// if several skus match, the last one wins.
			currentSku = null;
			if (specOneArray.size() > 0 && specTwoArray.size() > 0) {
				if(StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo))
				{
					ToastUtils.show(CollectionActivity.this, "请选择规格");
					return;
				}
				
				for (SkuListVO skusObj : skuListArray) {
					if (selectedSkuIdOne.equals(skusObj.getOneId())
							&& selectedSkuIdTwo.equals(skusObj.getTwoId())) {
						currentSku = skusObj;
						canAddToCart = true;
					}
				}
				if (canAddToCart == false) {
					ToastUtils.show(CollectionActivity.this, "对不起，没有所选的商品组合");
				}
			} else if (specOneArray.size() > 0) {
				if(StringUtils.isEmpty(selectedSkuIdOne))
				{
					ToastUtils.show(CollectionActivity.this, "请选择规格");
					return;
				}
				
				for (SkuListVO skusObj : skuListArray) {
					if (selectedSkuIdOne.equals(skusObj.getOneId())) {
						currentSku = skusObj;
						canAddToCart = true;
					}
				}
				if (canAddToCart == false) {
					ToastUtils.show(CollectionActivity.this, "对不起，没有所选的商品组合");
				}
			} else {
				// A product with no spec groups is added with no sku id.
				canAddToCart = true;
			}

			if (canAddToCart == true) {
				if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {
					ToastUtils.show(CollectionActivity.this, "请选择商品数量");
					return;
				}

				// The quantity field is the only source of the amount sent.
				buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
				addToshopCar();
			}
			break;
		}	
	}
	
	/**
	 * Sends the add-to-cart request with the product id, the sku id or "", the quantity and "0",
	 * and shows a loading indicator. Without a member it opens the login screen, reusing an
	 * existing instance through CLEAR_TOP and SINGLE_TOP.
	 */
	private void addToshopCar() {
		if (MyApplication.getCurrentMember() != null) {
			ProductVO goodObj = adapter.getProductVO();
			//加入购物车请求
			AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
					goodObj.getId(), currentSku != null ? currentSku.getId() : "", buyquantity + "", "0", mHandler,
					R.id.thread_tag_addtocart);
			task.setIsShowLoading(CollectionActivity.this, true).execute();
			
		} else {
			Intent intentToCart = new Intent(CollectionActivity.this,
					MobileLoginActivity.class);
			intentToCart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentToCart);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is expected to carry an ApiResultVO. A failed favorites query must still
		// stop both spinners, which this first check handles apart from the switch.
		ApiResultVO result = (ApiResultVO) msg.obj;
		if (result.getCode() != Constant.CODE_SUCCESS && msg.what == R.id.thread_tag_mycollection) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshEmptyView.setRefreshing(false);
		}
		if (result.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {

			//查询我的收藏
			case R.id.thread_tag_mycollection:
				// A fresh adapter is built from the new list, and the products field is updated so
				// item clicks index the same data.
				products = (ArrayList<ProductVO>) result.getResultData();
				adapter = new CollectionAdapter(this,this, products);
				adapter.setOnRefreshListener(this);
				mCollectionListView.setAdapter(adapter);
					
				//刷新下拉提示
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshEmptyView.setRefreshing(false);
				break;
				
			case R.id.thread_tag_cart:
				// The dot is hidden at zero and otherwise shows the summed cart quantity.
				int count = result.getSumQuantity();
				mDotTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				MainActivity.showDot(mDotTextView, count);
				break;

			case R.id.thread_tag_addtocart:
				// On success it records an analytics event, shows a toast, refetches the cart
				// count for the dot and closes the popup, which also clears the dim.
				EventProperty event = new EventProperty();
				event.put("加入购物车", "加入购物车成功");
				PassParameter.eventAnalysisParameter(getClass().getName(), "加入购物车", "加入购物车", event);
				ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
				ToastUtils.show(CollectionActivity.this, "已加入购物车");
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_cart).execute();
				popuWindow4.dismiss();
				break;
			}

		} else if (result.getCode() == Constant.CODE_ABNORMAL) {
			ToastUtils.show(CollectionActivity.this, "请检查网络连接");
		} else {
			ToastUtils.show(CollectionActivity.this, result.getMessage());
		}
		// Always reports the message as handled.
		return true;
	}
	
	/*下拉刷新*/
	@Override
	public void onRefresh() {
		// Shared by both refresh layouts and the adapter, and it needs a logged-in member just
		// like onResume.
		if(MyApplication.getCurrentMember() == null){
        	ToastUtils.show(CollectionActivity.this, "请先登录！");
        	return;
        }
		//查询我的收藏
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler, R.id.thread_tag_mycollection).execute();
	}
	
	
	/*初始化*/
	private void initView(){
		// The empty view is itself a refresh layout, so pull-to-refresh still works when the list
		// has no rows.
		mSwipeRefreshEmptyView = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_emptyView);
		mSwipeRefreshEmptyView.setOnRefreshListener(this);
		mCollectionListView = (ListView) findViewById(R.id.lv_collection);
		mCollectionListView.setEmptyView(mSwipeRefreshEmptyView);
		adapter = new CollectionAdapter(this,this, products);
		adapter.setOnRefreshListener(this);
		mCollectionListView.setAdapter(adapter);
		
		//商品详情
		mCollectionListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CollectionActivity.this, AC_GoodsDetailNew.class);
				// Opens the detail screen with the product id taken from the products field at the
				// tapped position.
				intent.putExtra("productId",products.get(position).getProductId());
				startActivity(intent);
				
			}
		});
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_collection);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mDotTextView = (ImageView) findViewById(R.id.tv_cart_dot);
		mCancelBtn = (Button) findViewById(R.id.cancel_button);
		// The edit toggle starts in its "编辑" state, matching isInSelectMode being false.
		findViewById(R.id.tv_edit).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_edit)).setText("编辑");
	}
	


	/**
	 * Prepares and shows the popup for the adapter's product. It sets the purchase-limit text and
	 * refuses to open when no sku is resolved and the product quantity is below 1.
	 */
	public void openSkuWindow() {
		ProductVO goodObj = adapter.getProductVO();
		ArrayList<SkuListVO> skuListArray = adapter.getSkuListVOs();
		ArrayList<PropertyListVO> propertyListArray = adapter.getPropertyListVOs();
		if("1".equals(goodObj.getIs_limite())){
			limite_tv.setText("(每人限购"+goodObj.getLimiteNumber()+"个)");
		}else{
			limite_tv.setText("");
		}
		if(currentSku == null && goodObj.getQuantity() < 1 )
		{
			ToastUtils.show(this, "对不起！商品库存不足");
			return;
		}
		// Each opening restarts the quantity at 1.
		sku_num_txt.setText("1");
		
		// Without skus, initTypeData set no price, so the product price is written here.
		if(canInitString == false){
			sku_goodmoney.setText("¥ " + String.format("%.2f", goodObj.getPrice()));
		}
		
		initPopViewFour();
	}
	
	protected void initPopViewFour() {
		// Hides the selected-spec row and shows the confirm button before the popup is displayed.
		choosebetween_ll.setVisibility(View.GONE);
		sku_sure_button.setVisibility(View.VISIBLE);
		// A zero color is fully transparent. Setting a background together with outside-touchable
		// and focusable lets an outside tap or back press dismiss the window.
		ColorDrawable dw = new ColorDrawable(0x000000);
		popuWindow4.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindow4.setOutsideTouchable(true);
		popuWindow4.setFocusable(true);
		// Anchored to the bottom and lifted by the virtual button height so the navigation bar
		// does not cover it.
		popuWindow4.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, DensityUtil.getVrtualBtnHeight( CollectionActivity.this));
		// Every dismissal path, whether the close icon, an outside tap or a successful add, clears
		// the dim through this listener.
		popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});
	}

	/**
	 * The order matters: initTypeData resets selection state and sets canInitString, which
	 * openSkuWindow then reads.
	 */
	public void initTypeAndOpen() {
		initTypeData();
		openSkuWindow();			
	}


	
}
