/*
 * Shows one product's detail screen and runs its buying flow. ProductAsyncTask and
 * AccountAsyncTask send their results to handleMessage through mHandler, keyed by the
 * R.id.thread_tag_* value in msg.what. The product result stores ret_obj, fills the page through
 * initViewTwo, asks for SKU properties and loads coupons. Direct xUtils HTTP calls fetch coupons,
 * VIP prices and share data. initViews and initViewDetail bind the fields those steps write, so
 * both must run before the first product result arrives. SKU picks live in
 * selectedSkuIdOne/Two/Thr and typeNum, are matched against skuListVOs, and reach addToshopCar
 * through currentSku, buyquantity and type.
 */
package com.belleren.onehome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.bean.BN_GoodsDetailCollection;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.DisplayVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductCommentVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.Button;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.bean.BN_VipProductResult;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.widget.HotWordsView;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import com.belleren.onehome.widget.NestedGridView;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.belleren.onehome.adapter.MyPagerAdapter;
import com.belleren.onehome.adapter.MyPagerAdapterTwo;
import com.belleren.onehome.entity.GroupSale;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.PromotionOrderList;
import com.belleren.onehome.entity.PropertyVO;
import com.belleren.onehome.entity.ServiceListVO;
import com.belleren.onehome.widget.AutoResizeTextView;
import com.belleren.onehome.widget.VerticalViewPager;
import com.belleren.onehome.widget.ViewTitle;
import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.ListView;
import com.belleren.onehome.util.Utils_Popup_Menu;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.graphics.drawable.ColorDrawable;
import com.tencent.tauth.Tencent;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.util.Utils;
import org.apache.http.NameValuePair;
import android.app.Activity;
import android.view.WindowManager;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.util.LettersUtil;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;

@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnDismissListener, Handler.Callback {

	/**
	 * Log tag. It is also used for the sign and response logging in the coupon requests.
	 */
	private static final String TAG = GoodsDetailNewActivity.class.getSimpleName();

	/**
	 * The SKU selection sheet, built in initViews from fragment_sku_new_bottom_layout and shown by
	 * initPopViewFour. A successful add-to-cart or buy-now result closes it.
	 */
	private PopupWindow popuWindow4;

	/**
	 * Recommendation carousel. Each page is a list of six products. It is looked up in the v[3]
	 * page inside initViewTwo, so it is null before that runs.
	 */
	private ConvenientBanner<ArrayList<ProductVO>> view_pager; // 推荐商品 类型轮播
	private TextView temp_none; // 无商品显示
	/**
	 * Pages for view_pager. setRecommendProductList replaces them and the recommend-list branch of
	 * handleMessage passes them to setPages.
	 */
	private ArrayList<ArrayList<ProductVO>> recommendProductList = new ArrayList<ArrayList<ProductVO>>();

	/**
	 * Carousel pages of six products, at most three, as AC_GoodsDetailNew builds them; a
	 * remainder of fewer than six is dropped.
	 */
	public void setRecommendProductList(List<ProductVO> recommendProduct) {
		// Clearing first means a repeated response replaces the pages instead of appending to
		// them.
		recommendProductList.clear();
		// Worked example with 14 products: pages start at i = 0 and i = 6 (indices 0-5 and 6-11).
		// At i = 12 the test 18 <= 14 fails, so products 12 and 13 are left out. With 25 products
		// the i < 18 test stops after the pages starting at 0, 6 and 12.
		for (int i = 0; i + 6 <= recommendProduct.size() && i < 18; i += 6) {
			// subList only returns a view of the caller's list. Copying each page into its own
			// ArrayList keeps later changes to recommendProduct from altering carousel pages.
			recommendProductList.add(new ArrayList<ProductVO>(recommendProduct.subList(i, i + 6)));
		}
	}

	private TextView tv_price;

	/**
	 * SKU combinations from the product response (ret_obj.getSl()). Each entry is matched by its
	 * one/two/three property ids to find stock, price, picture and the id sent to the cart.
	 */
	private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();
	/**
	 * Property groups from the properties request. The position in this list decides the slot:
	 * index 0 fills group one, 1 fills group two, 2 fills group three.
	 */
	ArrayList<PropertyListVO> propertyListVOs;
	/**
	 * Selected property item id per group. The value is null before any click, "" after a
	 * deselect, and the item id while chosen. The isEmpty checks treat null and "" the same way.
	 */
	private String selectedSkuIdOne;
	private String selectedSkuIdTwo;
	private String selectedSkuIdThr;

	private ImageView iv_sold_out; // 商品缺货

	private TextView tv_jifen_discount; // 积分折扣
	private View jfLayout;
	private View jfMemLinearLayout;
	private TextView jfYuanTextView;
	private TextView jfFenTextView;
	private View jfhgLineLayout;

	private TextView tv_no_evaluate; // 暂无评价
	private View view_no_evaluate; // 暂无评价横线
	private LinearLayout pingjia_liner;
	private LinearLayout ll_evaluate_content; // 评价内容部分
	/**
	 * Picture URLs of the reviews filled in the comment branch of handleMessage. startEvaluatePic
	 * passes the array to PhotoScanActivity.
	 */
	private String[] evaluatePics; // 评价的图片url
	RelativeLayout expand_layout;

	private Handler mHandler;
	private ImageView collect_image;
	private String productId = "";// 商品Id
	/**
	 * Whether the member has this product collected. The collection query and the collect/cancel
	 * results set it, and the collect_layout click reads it to pick the action.
	 */
	boolean isSelect = false;
	/**
	 * Purchase mode: "0" means add to cart and "1" means buy now. It is set by the buttons before
	 * the SKU sheet opens, sent to AccountAsyncTask, and read again when the add-to-cart result
	 * decides where to go.
	 */
	private String type;
	/**
	 * Screen width in pixels, read in initViews. It sizes popuWindow3 and the recommendation
	 * cells.
	 */
	private int mScreenWidth;

	private TextView carnumber;// 购物车的商品数量

	ArrayList<ProductCommentVO> productCommentVOs = new ArrayList<ProductCommentVO>();
	ArrayList<ProductCommentVO> mIdProductCommentVOs;
	/**
	 * Both values travel as strings in the comment request built by loadTask. The shown code never
	 * changes them.
	 */
	private int pageNumber = 20;
	private int pageSize = 1;
	/** 评论的总条数 **/
	private int totalSize;

	AccountAsyncTask mAccountAsyncTask;
	ProductAsyncTask mProductAsyncTask;
	/**
	 * Cart item id returned by a buy-now add. It is forwarded to OrderConfirmActivity.
	 */
	String cartItemId = "";

	/**
	 * Member snapshot taken in initData. Login checks in onClick read this snapshot, while some
	 * requests read MyApplication.getCurrentMember() again at call time.
	 */
	MemberVO currentMember;
	/**
	 * The loaded product. It stays null until a successful product result arrives, and onClick
	 * ignores every view except back_img while it is null.
	 */
	ProductVO ret_obj;
	private boolean firstLoadCoupon = true;

	/**
	 * Every message posted to mHandler arrives here. msg.what is the R.id tag the task was built
	 * with, and msg.obj is cast to ApiResultVO in each branch. The method returns true for every
	 * message, including tags with no case below.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Property groups for the SKU sheet. initTypeString sends the request with the current
		// selections. On code 0 the tag rows are rebuilt with those same selections, so the chosen
		// tags stay highlighted. Any other code leaves the old tags in place.
		case R.id.thread_tag_properties: {
				ApiResultVO mApiResultVO = (ApiResultVO) msg.obj;
				Log.d("1022", mApiResultVO.getCode()+"string");
				if (mApiResultVO.getCode() == 0) {
					 propertyListVOs = (ArrayList<PropertyListVO>) mApiResultVO.getResultData();
					 initTypeDataNew(selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr);
			
				}
			}

			break;
		// A collect request succeeded: the icon switches and isSelect becomes true. A failure code
		// shows nothing, and the icon and state stay unchanged.
		case R.id.thread_tag_collectiongood:
			ApiResultVO mApiResultVO = (ApiResultVO) msg.obj;
			if (mApiResultVO.getCode() == 0) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				collect_image.setImageResource(R.drawable.icon_detail_collected);
				isSelect = true;
			}
			break;
		case R.id.thread_tag_cancelcollection:
			ApiResultVO posApiResultVO = (ApiResultVO) msg.obj;
			if (posApiResultVO.getCode() == 0) {
				Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				isSelect = false;
				collect_image.setImageResource(R.drawable.icon_detail_collec_not);
			}
			break;

		// Product load, the first step of the screen. On code 0 it reports a view event, stores
		// the SKU list, requests properties, fills the page, sets up the points rows and finally
		// loads coupons.
		case R.id.thread_tag_product:// 获取产品基本信息
			ApiResultVO mResultVO = (ApiResultVO) msg.obj;
			if (mResultVO.getCode() == 0) {
				ret_obj = (ProductVO) mResultVO.getResultData();
				// Code 0 with no data stops here with a toast. No views are filled and ret_obj
				// stays null, so onClick keeps ignoring every button except back_img.
				if (ret_obj == null) {
					ToastUtils.show(GoodsDetailNewActivity.this, "商品数据获取失败");
					break;
				}
				// 商品基本信息页面调用appViewgoods接口
				PassParameter
						.appViewgoods(
								ret_obj.getId(),
								ret_obj.getName(),
								"",
								"",
								"",
								"",
								ret_obj.getBrand(),
								currentMember!=null?currentMember.getId():"",
								"",
								"Android_OneHome");

				// The SKU list must be stored before initTypeString. The properties answer that
				// follows is matched against skuListVOs, and it also reads ret_obj for the default
				// price and stock.
				skuListVOs = ret_obj.getSl();
				// 根据ProductVO再次调整Sku选择布局内容
				initTypeString();

				if (ret_obj == null) {
					ToastUtils.show(GoodsDetailNewActivity.this, "商品数据获取失败");
				}else{
					// 展示页面信息
					initViewTwo();

					// Flag "1" shows the points deduction line, but only when the response also
					// carries an integrate price.
					if ("1".equals(mResultVO.getIsShowInterateRule())) {
						tv_jifen_discount.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(mResultVO.getIntegratePrice())) {
							tv_jifen_discount.setVisibility(View.GONE);
						}else {
							// Deduction = product price minus integrate price, computed with
							// BigDecimal from the decimal strings. Example: price 99.0 and
							// integrate price "79.5" give 19.5, formatted through
							// DataUtil.subZeroAndDot into the text.
							Double price = ret_obj.getPrice();
							Double jifenPrice = TextUtils.isEmpty(mResultVO
									.getIntegratePrice()) ? 0.00 : Double.valueOf(mResultVO
									.getIntegratePrice());
							
							BigDecimal b = new BigDecimal(""+price);
							BigDecimal b2 = new BigDecimal(""+jifenPrice);
							BigDecimal subtract = b.subtract(b2);
							subtract.setScale(2);
							tv_jifen_discount.setText("积分可抵扣" + DataUtil.subZeroAndDot(""+subtract) + "元");	
						}
						
					}else{
						tv_jifen_discount.setVisibility(View.GONE);
					}
					
					//积分活动
					{
						// The points member row is visible only with the same "1" flag. It shows
						// the integrate price and the points needed as text from the response.
						if(jfLayout!=null){
							jfMemLinearLayout.setVisibility("1".equals(mResultVO.getIsShowInterateRule()) ? View.VISIBLE : View.GONE);
							jfYuanTextView.setText(mResultVO.getIntegratePrice());
							jfFenTextView.setText(mResultVO
									.getNeed_integrate());
						}
					}
					
					{
						// When the points row and the promotion block are both visible, the
						// separator between them is hidden. INVISIBLE keeps its space in the
						// layout.
						if(jfMemLinearLayout.getVisibility()==View.VISIBLE && expand_layout.getVisibility()==View.VISIBLE){
							jfhgLineLayout.setVisibility(View.INVISIBLE);
						}
					}
					
				}
				
				Log.e(TAG, "ret_obj.getId():"+ret_obj.getId());
				// Coupons are fetched with the id returned by the server. Their rows are shown or
				// hidden when that separate request completes.
				getCouponList(ret_obj.getId());
				firstLoadCoupon = false;
			
			} else if (mResultVO.getCode() == Constant.CODE_ABNORMAL) {
				// CODE_ABNORMAL gets a network hint. Any other non-zero code shows the server's
				// message.
				ToastUtils.show(this,"请检查网络连接");
			} else {
				ToastUtils.show(GoodsDetailNewActivity.this,mResultVO.getMessage());
			}
			break;
		// The analytics event is sent before the result code is checked, so it is recorded for
		// failed adds too.
		case R.id.thread_tag_addtocart:
			EventProperty eventProperty = new EventProperty();
			eventProperty.put("加入购物车", "加入购物车成功");
			PassParameter.eventAnalysisParameter(getClass().getName(),"加入购物车","加入购物车",eventProperty);
			ApiResultVO apiresultVO = (ApiResultVO) msg.obj;
			if (apiresultVO.getCode() == 0) {
				// Add-to-cart mode refreshes the badge through initCart and closes the sheet.
				// Buy-now mode opens OrderConfirmActivity with the new cart item id and the
				// "buynow" flag "1".
				if ("0".equals(type)) {
					Toast.makeText(GoodsDetailNewActivity.this, "已加入购物车",
							Toast.LENGTH_SHORT).show();
					initCart();
					popuWindow4.dismiss();
				} else {
					cartItemId = apiresultVO.getCartItemId();
					Intent oIntent = new Intent(GoodsDetailNewActivity.this,
							OrderConfirmActivity.class);
					oIntent.putExtra("buynow", "1");
					oIntent.putExtra("cartItemId", cartItemId);
					popuWindow4.dismiss();
					startActivity(oIntent);
				}
			} else {
				// With no server message a generic retry text is shown instead of an empty toast.
				if (TextUtils.isEmpty(apiresultVO.getMessage())) {
					Toast.makeText(GoodsDetailNewActivity.this, "网络异常，请重试",
							Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(GoodsDetailNewActivity.this, apiresultVO.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
			}
			
			break;
		// Recommended products. An empty list or any failure shows the placeholder text, hides the
		// carousel and leaves the case early, so setPages below runs only when pages exist.
		case R.id.thread_tag_getrecommendproductlist:
			ApiResultVO recommendProductVO = (ApiResultVO) msg.obj;
			if (recommendProductVO.getCode() == 0) {
				List<ProductVO> productVOs = (List<ProductVO>) recommendProductVO.getResultData();
				if (productVOs != null && productVOs.size() > 0) {
					setRecommendProductList(productVOs);
				} else {
					temp_none.setVisibility(View.VISIBLE);
					view_pager.setVisibility(View.GONE);
					break;
				}
			} else if (recommendProductVO.getCode() == Constant.CODE_ABNORMAL) {
				temp_none.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.GONE);
				break;
			} else {
				temp_none.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.GONE);
				break;
			}
			// Auto-turning and looping are switched off before new pages are installed. The
			// carousel then starts on the first page and only moves when swiped.
			view_pager.stopTurning();
			view_pager.setCanLoop(false);
			temp_none.setVisibility(View.GONE);
			view_pager.setVisibility(View.VISIBLE);
			// Each page is a GridLayout from item_recommend_grid. UpdateUI adds one
			// item_special_product cell per product on that page, normally six.
			view_pager.setPages(
					new CBViewHolderCreator<com.bigkoo.convenientbanner.holder.Holder<ArrayList<ProductVO>>>() {
						@Override
						public com.bigkoo.convenientbanner.holder.Holder<ArrayList<ProductVO>> createHolder() {
							return new com.bigkoo.convenientbanner.holder.Holder<ArrayList<ProductVO>>() {

								private GridLayout productLinearLayout;
								private ImageView imageView;

								@Override
								public View createView(Context context) {
									productLinearLayout = (GridLayout) LayoutInflater
											.from(context).inflate(
													R.layout.item_recommend_grid,
													view_pager, false);
									return productLinearLayout;
								}

								@Override
								public void UpdateUI(Context context,
										int position, ArrayList<ProductVO> data) {
									for (int j = 0; j < data.size(); j++) {
										View childView = LayoutInflater
												.from(context)
												.inflate(
														R.layout.item_special_product,
														productLinearLayout,
														false);

										ImageView productImage = (ImageView) childView
												.findViewById(R.id.iv_product);
										TextView tv_special = (TextView) childView
												.findViewById(R.id.tv_limited);
										// The limited-sale badge appears for products that carry a
										// start time.
										if(!StringUtils.isEmpty(data.get(j).getStartTime())){
											tv_special.setVisibility(View.VISIBLE);
										}else {
											tv_special.setVisibility(View.GONE);
										}
										BitmapHelp.displayImage(ImageUtil.getImageUrl(data.get(j).getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), 
												productImage,
												BitmapHelp.getDisplayImageOptions(GoodsDetailNewActivity.this),
												WriteImageLoadingListener.getInstance());
										TextView productTitle = (TextView) childView
												.findViewById(R.id.tv_title);
										productTitle.setText(data.get(j).getName());

										TextView productPrice = (TextView) childView
												.findViewById(R.id.tv_price);
										TextView producMarketPrice = (TextView) childView
												.findViewById(R.id.tv_market_price);
										productPrice.setText(getString(
												R.string.price, data.get(j).getPrice()));
										producMarketPrice.setText(getString(
												R.string.market_price, data.get(j)
														.getMarketPrice()));
										// OR-ing the strike-through flag into the current flags
										// keeps the text's other paint flags.
										producMarketPrice.setPaintFlags(producMarketPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
										final ProductVO productItem = data
												.get(j);
										childView
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {

														// A tap opens a new instance of this activity for
														// the tapped product. The current screen stays on
														// the back stack.
														Intent intent = new Intent(GoodsDetailNewActivity.this, GoodsDetailNewActivity.class)
																.putExtra("productId",productItem.getId());
														startActivity(intent);
													}
												});

										// Quantity is compared with the string "0", so only an
										// exact "0" shows the sold-out mark.
										if ("0".equals(productItem.getQuantity())) {
											childView.findViewById(
													R.id.iv_sold_out)
													.setVisibility(View.VISIBLE);
										} else {
											childView.findViewById(
													R.id.iv_sold_out)
													.setVisibility(View.GONE);
										}

										ViewGroup.LayoutParams rl = childView
												.getLayoutParams();
										rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
										// Cell width is the screen width divided by 3.05, so three
										// cells fit a row with a little room left. Example: 1080
										// px gives 354 px, and three cells take 1062 px.
										rl.width = (int) (mScreenWidth / 3.05);
										childView.setLayoutParams(rl);

										productLinearLayout.addView(childView);
									}
								}
							};
						}
					}, recommendProductList)
					// 设置两个点图片作为切换指示器
					.setPageIndicator(
							new int[] { R.drawable.page10,
									R.drawable.page11 }).notifyDataSetChanged();

			break;

		// Unread letters succeeded: LettersActivity opens with the result as an extra. Failures
		// show the network hint or the server message.
		case R.id.thread_tag_myUnreadLetters:
			ApiResultVO mUnreadLettersResult = (ApiResultVO) msg.obj;
			if (mUnreadLettersResult.getCode() == Constant.CODE_SUCCESS) {
				UnreadLettersVO mUnreadLettersVO = (UnreadLettersVO) mUnreadLettersResult.getResultData();

				Intent intent = new Intent();
				intent.setClass(GoodsDetailNewActivity.this, LettersActivity.class);
				intent.putExtra("unreadLetters", mUnreadLettersVO);
				startActivity(intent);

			}  else if (mUnreadLettersResult.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this,"请检查网络连接");
			}else {
				ToastUtils.show(GoodsDetailNewActivity.this, mUnreadLettersResult.getMessage());
			}

			break;

		// First page of product comments, requested by loadTask after the views are built. The
		// total count is stored in totalSize.
		case R.id.thread_tag_productcomment:

			ApiResultVO mProductCommentVO = (ApiResultVO) msg.obj;
			if (mProductCommentVO.getCode() == 0) {
				mIdProductCommentVOs = (ArrayList<ProductCommentVO>) mProductCommentVO
						.getResultData();
				totalSize = mProductCommentVO.getTotalCount();

				// The previous comments and their views are dropped first, so a second response
				// replaces the list instead of adding to it.
				productCommentVOs.clear();
				productCommentVOs.addAll(mIdProductCommentVOs);
				pingjia_liner.removeAllViews();
				ll_evaluate_content.removeAllViews();
				if (productCommentVOs.size() > 0) {
					tv_no_evaluate.setVisibility(View.GONE);
					view_no_evaluate.setVisibility(View.GONE);
					for (int i = 0; i < productCommentVOs.size(); i++) {
						// At most two reviews are rendered on the detail page. The full list is
						// shown by GoodsCommentActivity.
						if( i == 2) break;
						View reviewtoView = LayoutInflater
								.from(GoodsDetailNewActivity.this)
								.inflate(
										R.layout.item_goodsdetail_comment,null);
						TextView username_txt = (TextView) reviewtoView
								.findViewById(R.id.username_txt);
						TextView context = (TextView) reviewtoView
								.findViewById(R.id.firsttext);
						TextView tv_review_time = (TextView) reviewtoView
								.findViewById(R.id.tv_evaluate_time);
						ImageView star_one = (ImageView) reviewtoView
								.findViewById(R.id.star_one);
						ImageView star_two = (ImageView) reviewtoView
								.findViewById(R.id.star_two);
						ImageView star_three = (ImageView) reviewtoView
								.findViewById(R.id.star_three);
						ImageView star_four = (ImageView) reviewtoView
								.findViewById(R.id.star_four);
						ImageView star_five = (ImageView) reviewtoView
								.findViewById(R.id.star_five);

						LinearLayout ll_evaluate_pics = (LinearLayout) reviewtoView
								.findViewById(R.id.ll_evaluate_pics);
						ImageView iv_evaluate1 = (ImageView) reviewtoView
								.findViewById(R.id.iv_evaluate1);
						ImageView iv_evaluate2 = (ImageView) reviewtoView
								.findViewById(R.id.iv_evaluate2);
						ImageView iv_evaluate3 = (ImageView) reviewtoView
								.findViewById(R.id.iv_evaluate3);

						ProductCommentVO item = mIdProductCommentVOs
								.get(i);

						// Up to three thumbnails per review. Each one's click goes to onClick,
						// which opens startEvaluatePic with index 0, 1 or 2.
						if (item.getPictures() != null
								&& item.getPictures().size() != 0) {
							evaluatePics = new String[item.getPictures().size()];

							for (int j = 0; j < item.getPictures().size(); j++) {
								DisplayVO vo = item.getPictures().get(j);
								evaluatePics[j] = vo.getPictureAddress();
							}
							ll_evaluate_pics.setVisibility(View.VISIBLE);
							if (item.getPictures().size() > 0) {
								iv_evaluate1.setVisibility(View.VISIBLE);
								iv_evaluate1.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictures().get(0).getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate1,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (item.getPictures().size() > 1) {
								iv_evaluate2.setVisibility(View.VISIBLE);
								iv_evaluate2.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictures().get(1).getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate2,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (item.getPictures().size() > 2) {
								iv_evaluate3.setVisibility(View.VISIBLE);
								iv_evaluate3.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictures().get(2).getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate3,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
						} else {
							ll_evaluate_pics.setVisibility(View.GONE);
						}

						username_txt.setText(item.getUsername());
						context.setText(item.getContent());
						String review = item.getProductScore();
						tv_review_time.setText(item.getCreateTime());
						// Scores "1" to "4" light that many stars. Any other non-empty score,
						// including "5", lights all five. An empty score leaves the layout's
						// default stars.
						if (!StringUtil.isEmpty(review)) {
							if (review.equals("1")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
							} else if (review.equals("2")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
							} else if (review.equals("3")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
							} else if (review.equals("4")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
								star_four.setBackgroundResource(R.drawable.red_saved);
							} else {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
								star_four.setBackgroundResource(R.drawable.red_saved);
								star_five.setBackgroundResource(R.drawable.red_saved);
							}
						}
						ll_evaluate_content.addView(reviewtoView);
					}
				} else {
					tv_no_evaluate.setVisibility(View.VISIBLE);
					view_no_evaluate.setVisibility(View.VISIBLE);
				}
			}
			break;

		// Cart count: showDot gets the raw count, and a count of 0 or less hides the badge.
		case R.id.thread_tag_cart:
			ApiResultVO apiresultss = (ApiResultVO) msg.obj;
			if (apiresultss.getCode() == 0) {
				int cartsize = apiresultss.getSumQuantity();
				MainActivity.showDot(carnumber, cartsize);
				if (cartsize > 0) {
					carnumber.setVisibility(View.VISIBLE);
					carnumber.setText("" + cartsize);
				} else {
					carnumber.setVisibility(View.GONE);
				}
				carnumber.setText("" + cartsize);
			}
			break;
		// Collection lookup from initData. A total above zero marks the product as collected.
		// Otherwise only the icon is reset and isSelect keeps its current value.
		case R.id.thread_tag_mycollection:
			ApiResultVO apiResult = (ApiResultVO) msg.obj;
			Log.e("productcomment", "productcomment" + apiResult.getResultData()
					+ apiResult.getCode() + "collect");
			if (apiResult.getCode() == 0) {
				BN_GoodsDetailCollection bN_GoodsDetailCollection = (BN_GoodsDetailCollection) apiResult
						.getResultData();
				if (bN_GoodsDetailCollection.getTotal() > 0) {
					isSelect = true;
					collect_image.setImageResource(R.drawable.icon_detail_collected);
				} else {
					collect_image.setImageResource(R.drawable.icon_detail_collec_not);
				}
			}
			break;

		}
		// Returning true consumes the message even when msg.what matched no case.
		return true;
	}

	/**
	 * Requests comments for productId with a loading indicator. The answer is handled by the
	 * comment branch of handleMessage.
	 */
	private void loadTask() {
		new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId,
				"", "", "" + pageSize, "" + pageNumber, mHandler,
				R.id.thread_tag_productcomment).setIsShowLoading(this, true)
				.execute();

	}

	/**
	 * Only a logged-in member has a cart. The result comes back as thread_tag_cart and updates the
	 * badge.
	 */
	private void initCart() {

		if (currentMember != null) {
			mAccountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					currentMember.getId(), mHandler, R.id.thread_tag_cart);
			mAccountAsyncTask.execute();
		}

	}

	/**
	 * Reads the member from MyApplication into the currentMember field. The product request carries the
	 * member id, or an empty string when no one is logged in.
	 */
	private void initData() {
		currentMember = MyApplication.getCurrentMember();
		if (currentMember != null) {
			mProductAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					productId, currentMember.getId(), mHandler,
					R.id.thread_tag_product);
		} else {
			mProductAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					productId, "", mHandler, R.id.thread_tag_product);
		}
		// The product request runs first. Its result then triggers the property, comment and
		// coupon requests from handleMessage and initViewTwo.
		mProductAsyncTask.execute();
		// 获取收藏夹集合
		if (currentMember != null) {
			// The collection lookup is sent with the member's name and productId as paging "1" and
			// "20". Its result decides the collect icon.
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					MyApplication.getCurrentMember().getName(), productId, "1",
					"20", mHandler, R.id.thread_tag_mycollection).execute();
		}
	}


    /**
     * Plain holder for one SKU option, its display data and its stock flag. changeSpecForArray
     * adds these to a list or updates them.
     */
    public static class MySkuPart {

        private String skuId;
        private String name;
        private String type;
        private String img;
        private boolean hasStock;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isHasStock() {
            return hasStock;
        }

        public void setHasStock(boolean hasStock) {
            this.hasStock = hasStock;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public MySkuPart(String skuId, String name, String type, String img, boolean hasStock) {
            this.skuId = skuId;
            this.name = name;
            this.type = type;
            this.img = img;
            this.hasStock = hasStock;

        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


    }

    private String skuOneName;
    private String skuTwoName;
    private String skuThrName;
    private String selectedSkuName;
    HotWordsView hotwordsview_sku_one;
    HotWordsView hotwordsview_sku_two;
    HotWordsView hotwordsview_sku_thr;
    Button sku_sure_button;
    ImageView sku_image;
    TextView sku_type_one;
    TextView sku_type_two;
    TextView sku_type_thr;
    TextView sku_goodmoney;
    TextView sku_num;
    TextView sku_num_txt;
    TextView tv_sku_selected;

    // 增加幂会员打开会员价格label和TV
    private TextView tv_vip_price_old;
    private TextView tv_openvip_price;

    // 会员中心详情
    BN_VipProductResult vipPrice;

    private String monthVipPrice = "";
    private String monthVipOldPrice = "";
    private String yearVipPrice = "";
    private String yearVipOldPrice = "";

    private SkuListVO tempSku;

    private int typeNum;
    boolean canInitString = true;

    /**
     * 会员价格
     */

    private void memberPriceDetail() {

        // Loads the VIP plan prices for the open-VIP popup. The three-month price is shown first,
        // and changeVipTagUI switches between the two stored plans.
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        String sign = StringUtil.getSignString(params, "");
        params.add(new BasicNameValuePair("sign", sign));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "openVipInfo", requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> respInfo) {
                        try {
                            // A JSON parse error is swallowed and the popup keeps its previous
                            // prices.
                            JSONObject jsons = new JSONObject(respInfo.result);
                            if (jsons != null) {
                                Gson gson = new Gson();
                                vipPrice = gson.fromJson(respInfo.result,
                                        BN_VipProductResult.class);

                                // 设置三个月的价格
                                if (!TextUtils.isEmpty(vipPrice.getThreeMounthVipProduct().getMarketPrice())
                                        && Double.valueOf(vipPrice.getThreeMounthVipProduct()
                                        .getMarketPrice()) > 0
                                        && Double.valueOf(vipPrice.getThreeMounthVipProduct()
                                        .getMarketPrice())
                                        .compareTo(Double.valueOf(vipPrice
                                                .getThreeMounthVipProduct().getPrice())) != 0) {
                                    // 市场价
                                    monthVipOldPrice = vipPrice.getThreeMounthVipProduct()
                                            .getMarketPrice();
                                    // 设置市场价
                                    tv_vip_price_old.setText("￥" + monthVipOldPrice);
                                    // 给价格加删除线
                                    tv_vip_price_old.getPaint().setFlags(
                                            Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    // Without a real discount (market price empty, zero or equal
                                    // to the price) no old price is kept for the three-month plan.
                                    // Example: market "198" and price "128" keep "198"; "128" and
                                    // "128" keep "".
                                    monthVipOldPrice = "";
                                }
                                // 实际购买价
                                monthVipPrice = vipPrice.getThreeMounthVipProduct().getPrice();

                                // 设置一年的价格
                                if (!TextUtils.isEmpty(vipPrice.getOneYearVipProduct()
                                        .getMarketPrice())
                                        && Double.valueOf(vipPrice.getOneYearVipProduct()
                                        .getMarketPrice()) > 0
                                        && Double.valueOf(vipPrice.getOneYearVipProduct()
                                        .getMarketPrice())
                                        .compareTo(Double.valueOf(vipPrice
                                                .getOneYearVipProduct().getPrice())) != 0) {
                                    // The one-year plan keeps an old price under the same rule. It
                                    // is shown only when that plan is chosen.
                                    yearVipOldPrice = vipPrice.getOneYearVipProduct()
                                            .getMarketPrice();
                                } else {
                                    yearVipOldPrice = "";
                                }
                                // 实际购买价
                                yearVipPrice = vipPrice.getOneYearVipProduct().getPrice();

                                // 最初默认设置为开通三个月的费用
                                tv_openvip_price.setText("￥" + monthVipPrice);
                            } else {
                                ToastUtils.show(GoodsDetailNewActivity.this, getResources()
                                        .getString(R.string.network_error));
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Update-or-add by skuId. Every existing part with the same id gets the new stock flag, while
     * its name, type and image stay unchanged. A new part is appended only when no entry matched.
     * A null list or empty id does nothing.
     */
    private void changeSpecForArray(ArrayList<MySkuPart> skuListParts, String skuId, String skuName,
                                    String type, String img, boolean hasStock) {
        if (skuListParts == null || StringUtils.isEmpty(skuId)) {
            return;
        }
        boolean hasExist = false;
        for (MySkuPart mySkuPart : skuListParts) {
            if (skuId.equals(mySkuPart.getSkuId())) {
                mySkuPart.setHasStock(hasStock);
                hasExist = true;
            }
        }
        if (!hasExist) {
            MySkuPart mySkuPart = new MySkuPart(skuId, skuName, type, img, hasStock);
            skuListParts.add(mySkuPart);
        }
    }

    /**
     * Three tag styles: 0 is selectable, 1 is unavailable and 2 is selected. Any other state
     * leaves the view unchanged.
     */
    private void initTagUI(TextView v, int state) {

        switch (state) {
            case 0:// enable 正常状态
                v.setTextColor(getResources().getColor(R.color.color_title_right));
                v.setBackgroundResource(R.drawable.tag_sku_bg_enable);
                break;
            case 1:// unable
                v.setTextColor(getResources().getColor(R.color.color_coupon_light));
                v.setBackgroundResource(R.drawable.tag_sku_bg_unable);
                break;
            case 2:// click后的状态
                v.setTextColor(getResources().getColor(R.color.color_coupon_red));
                v.setBackgroundResource(R.drawable.tag_sku_bg_clicked);
                break;
        }

    }

    private String tmpSkuImgUrl;

    /**
     * Builds one SKU tag for property group currentType (1 to 3). The PropertyItemVO is stored as
     * the view's tag so the click handler can read its id and name.
     */
    private TextView getSkuViewNew(PropertyItemVO propertyitemVO, final int currentType) {
        final TextView textView = new TextView(GoodsDetailNewActivity.this);
        textView.setText(propertyitemVO.getName());
        textView.setTag(propertyitemVO);
        textView.setTextSize(12);
        // Stock flag "1" gives the selectable style. Anything else disables the tag. The selected
        // style below is applied over either base style.
        if ("1".equals(propertyitemVO.getHaveShopStock())) {
            initTagUI(textView, 0);
        } else {
            textView.setEnabled(false);
            initTagUI(textView, 1);

        }
        if (currentType == 1) {
            if (propertyitemVO.getId().equals(selectedSkuIdOne)) {
                initTagUI(textView, 2);
            }

        } else if (currentType == 2) {
            if (propertyitemVO.getId().equals(selectedSkuIdTwo)) {
                initTagUI(textView, 2);
            }

        } else if (currentType == 3) {
            if (propertyitemVO.getId().equals(selectedSkuIdThr)) {
                initTagUI(textView, 2);
            }

        }
        textView.setPadding(DensityUtil.dp2px(GoodsDetailNewActivity.this, 25), DensityUtil.dp2px(GoodsDetailNewActivity.this, 5),
                DensityUtil.dp2px(GoodsDetailNewActivity.this, 25), DensityUtil.dp2px(GoodsDetailNewActivity.this, 5));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setClickable(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Only items in stock get a click listener. Unavailable tags stay disabled and cannot
        // change the selection.
        if (!TextUtils.isEmpty(propertyitemVO.getHaveShopStock()) && "1".equals(propertyitemVO.getHaveShopStock())) {
            // 可购买
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag of the clicked view, not the captured propertyitemVO, supplies the
                    // id and name.
                    PropertyItemVO tag = (PropertyItemVO) v.getTag();
                    // tempSku is cleared on every click. It is set again only when the new
                    // selection fully matches a SKU, so the quantity buttons never use a stale
                    // match.
                    tempSku = null;
                    if (currentType == 1) {
                        // Clicking the already selected option clears that group's selection (""
                        // means nothing chosen); clicking another option selects it. The
                        // comparison also works while selectedSkuIdOne/Two/Thr are still null.
                        if (TextUtils.equals(selectedSkuIdOne, tag.getId())) {
                            selectedSkuIdOne = "";
                            skuOneName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuOneName = tag.getName();
                            selectedSkuIdOne = tag.getId();
                            initTagUI(textView, 2);
                        }
                    } else if (currentType == 2) {
                        if (TextUtils.equals(selectedSkuIdTwo, tag.getId())) {
                            selectedSkuIdTwo = "";
                            skuTwoName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuTwoName = tag.getName();
                            selectedSkuIdTwo = tag.getId();
                            initTagUI(textView, 2);
                        }
                    } else if (currentType == 3) {
                        if (TextUtils.equals(selectedSkuIdThr, tag.getId())) {
                            selectedSkuIdThr = "";
                            skuThrName = "";
                            initTagUI(textView, 0);
                        } else {
                            skuThrName = tag.getName();
                            selectedSkuIdThr = tag.getId();
                            initTagUI(textView, 2);
                        }
                    }

                    // Requests the property groups again for the new selection. When the answer
                    // arrives, initTypeDataNew rebuilds every tag, so initTagUI above is only
                    // immediate feedback until then.
                    initTypeString();
                    sku_sure_button.setEnabled(true);
                    // typeNum is the index of the last non-empty property group, as set in
                    // initTypeDataNew: 2 means three groups, 1 means two, 0 means one.
                    if (typeNum == 2) {
                        // Group names are joined with single spaces into the "selected" line,
                        // followed by " *" and the current quantity.
                        selectedSkuName = skuOneName + " " + skuTwoName + " " + skuThrName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());

                        // Until all three groups are chosen, the sheet shows the product's base
                        // price and no SKU is matched.
                        if (StringUtils.isEmpty(selectedSkuIdOne)
                                || StringUtils.isEmpty(selectedSkuIdTwo)
                                || StringUtils.isEmpty(selectedSkuIdThr)) {// 三者未全部选择
                            sku_goodmoney.setText("¥ "
                                    + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        // 当选种skuIdOne和selectedSkuIdTwo后，三者的库存需要更新显示
                        for (SkuListVO s : skuListVOs) {
                            // The first SKU whose three ids all match supplies the stock, picture,
                            // price and tempSku. The loop returns right after it.
                            if (selectedSkuIdOne.equals(s.getOneId())) {
                                if (selectedSkuIdTwo.equals(s.getTwoId())) {
                                    if (selectedSkuIdThr.equals(s.getThrId())) {
                                        showStock(sku_num, s.getQuantity());
                                        tmpSkuImgUrl = s.getSku_pictures();
                                        sku_goodmoney.setText("¥ "
                                                + String.format("%.2f", Double.valueOf(s.getPrice())));
                                        tempSku = s;
                                        return;
                                    }
                                }
                            }
                        }
                        // The chosen combination matched no SKU, so the base price is shown and
                        // tempSku stays null.
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));

                    } else if (typeNum == 1) {
                        // Two-group products work the same way with only the first two ids.
                        selectedSkuName = skuOneName + " " + skuTwoName;
                        tv_sku_selected.setText("已选:" + selectedSkuName + " *"
                                + sku_num_txt.getText().toString());
                        if (StringUtils.isEmpty(selectedSkuIdOne)
                                || StringUtils.isEmpty(selectedSkuIdTwo)) {// 两者未全部选择
                            sku_goodmoney.setText("¥ "
                                    + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        // 当选种skuIdOne和selectedSkuIdTwo后，两者的库存需要更新显示
                        for (SkuListVO s : skuListVOs) {
                            if (selectedSkuIdOne.equals(s.getOneId())) {
                                if (selectedSkuIdTwo.equals(s.getTwoId())) {
                                    showStock(sku_num, s.getQuantity());
                                    tmpSkuImgUrl = s.getSku_pictures();
                                    sku_goodmoney.setText("¥ "
                                            + String.format("%.2f", Double.valueOf(s.getPrice())));
                                    tempSku = s;
                                    return;
                                }
                            }
                        }
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));
                    } else if (typeNum == 0) {
                        // Single-group product. Deselecting clears the stock text and goes back to
                        // the base price.
                        if (StringUtils.isEmpty(selectedSkuIdOne)) {
                            sku_num.setText(null);
                            sku_goodmoney.setText("¥ "
                                    + String.format("%.2f", ret_obj.getPrice()));
                            return;
                        }
                        for (SkuListVO s : skuListVOs) {
                            if (selectedSkuIdOne.equals(s.getOneId())) {
                                showStock(sku_num, s.getQuantity());
                                tmpSkuImgUrl = s.getSku_pictures();
                                // For one group the "selected" line is the clicked item's name,
                                // without the quantity.
                                selectedSkuName = tag.getName();
                                tv_sku_selected.setText("已选:" + selectedSkuName);
                                sku_goodmoney.setText("¥ "
                                        + String.format("%.2f", Double.valueOf(s.getPrice())));
                                tempSku = s;
                                return;
                            }
                        }
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));
                    } else {
                        // typeNum 3 or higher (four or more groups) falls through to the
                        // product-level stock and price.
                        showStock(sku_num, ret_obj.getQuantity());
                        sku_goodmoney.setText("¥ "
                                + String.format("%.2f", ret_obj.getPrice()));
                    }
                }
            });

        } else {
            // 无法购买
            textView.setEnabled(false);
            initTagUI(textView, 1);
        }
        return textView;
    }

    /**
     * Rebuilds the three tag rows from propertyListVOs. The arguments only decide whether the base
     * price and stock are shown first. Highlighting reads the selection fields inside
     * getSkuViewNew.
     */
    private void initTypeDataNew(String skuIdOne, String skuIdTwo, String skuIdThr) {

        // With nothing selected the sheet shows the product's own price and stock.
        if (TextUtils.isEmpty(skuIdOne) && TextUtils.isEmpty(skuIdTwo)
                && TextUtils.isEmpty(skuIdThr)) {
            sku_goodmoney.setText("¥ " + String.format("%.2f", ret_obj.getPrice()));
            showStock(sku_num, ret_obj.getQuantity());
        }
        // All rows and labels are cleared and hidden first. Groups missing from the new answer
        // then stay hidden instead of showing old tags.
        hotwordsview_sku_one.removeAllViews();
        hotwordsview_sku_two.removeAllViews();
        hotwordsview_sku_thr.removeAllViews();
        sku_type_one.setVisibility(View.GONE);
        sku_type_two.setVisibility(View.GONE);
        sku_type_thr.setVisibility(View.GONE);

        // Groups with items fill the rows by list index. Only indices 0 to 2 get a row, but
        // typeNum takes every non-empty index.
        if (propertyListVOs != null && propertyListVOs.size() > 0) {
            for (int i = 0; i < propertyListVOs.size(); i++) {
                PropertyListVO propertyListVO = propertyListVOs.get(i);
                if (propertyListVO.getPi() != null && propertyListVO.getPi().size() > 0) {
                    for (int j = 0; j < propertyListVO.getPi().size(); j++) {
                        // The sheet picture is reloaded once per item, always with the same URL:
                        // the last matched SKU's picture, or the product picture when there is
                        // none.
                        BitmapHelp.displayImage(
                                ImageUtil
                                        .getImageUrl(TextUtils.isEmpty(tmpSkuImgUrl) ? ret_obj
                                                .getPictureAddress() : tmpSkuImgUrl,
                                                ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
                                BitmapHelp.getDisplayImageOptions(this), new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(final String arg0, View arg1) {

                                    }

                                    @Override
                                    public void onLoadingFailed(final String arg0, View arg1,
                                                                FailReason arg2) {

                                    }

                                    @Override
                                    public void onLoadingComplete(final String arg0, View arg1,
                                                                  Bitmap arg2) {

                                        // FIT_CENTER is applied once the bitmap has loaded, so the
                                        // whole picture fits the square view.
                                        if (arg1 != null) {
                                            ((ImageView) arg1)
                                                    .setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        }

                                    }

                                    @Override
                                    public void onLoadingCancelled(final String arg0, View arg1) {

                                    }
                                });
                        TextView textView = getSkuViewNew(propertyListVO.getPi().get(j), i + 1);
                        if (i == 0) {
                            sku_type_one.setVisibility(View.VISIBLE);
                            sku_type_one.setText(propertyListVO.getName());
                            hotwordsview_sku_one.addView(textView);
                        } else if (i == 1) {
                            sku_type_two.setVisibility(View.VISIBLE);
                            sku_type_two.setText(propertyListVO.getName());
                            hotwordsview_sku_two.addView(textView);
                        } else if (i == 2) {
                            sku_type_thr.setVisibility(View.VISIBLE);
                            sku_type_thr.setText(propertyListVO.getName());
                            hotwordsview_sku_thr.addView(textView);
                        }
                        // After the loops typeNum holds the index of the last group that had
                        // items. checkSkuPropertyAndShow uses it to decide how many ids a purchase
                        // needs.
                        typeNum = i;
                    }
                }
            }

        } else {
            // 没有规格
            BitmapHelp.displayImage(
                    ImageUtil.getImageUrl(ret_obj.getPictureAddress(),
                            ImageUtil.ImageUrlTraits.QUARTER_SCREEN), sku_image,
                    BitmapHelp.getDisplayImageOptions(this), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(final String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(final String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(final String arg0, View arg1, Bitmap arg2) {

                            if (arg1 != null) {
                                ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }

                        }

                        @Override
                        public void onLoadingCancelled(final String arg0, View arg1) {

                        }
                    });
            // Without properties canInitString turns false. The type row then does nothing,
            // quantity limits use the product's own stock, and add-to-cart checks product stock
            // before opening the sheet.
            canInitString = false;
            tv_sku_selected.setVisibility(View.GONE);
        }

    }
    private ViewPager imageViewPager;

    //商品详情相关
    LayoutInflater inflater;
    private LinearLayout ll_qianggou;
    LinearLayout cuxiaoliner;
    private LinearLayout property_liner;
    TextView old_price_text;
    ImageView more_tag;
    TextView choose_text;
    RelativeLayout type_layout;
    private RelativeLayout property_layout;

    private TextView none_one;
    TextView over;
    /**
     * Indicator dots under the image pager. Only the first seven slots are bound in
     * initViewDetail, which is why the picture count is capped at seven.
     */
    ImageView[] iconImages = new ImageView[20];
    private TextView tv_name;
    private LinearLayout ll_price;
    private TextView tv_price_rmb;
    private TextView tv_old_price;
    private RelativeLayout old_price_layout;
    TextView price_text_copy;
    TextView price_text;
    private RelativeLayout rl_qianggou_info;
    private TextView tv_qianggou_ing;
    private TextView tv_number;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private TextView day;
    private TextView hour;
    private TextView minute;
    private RelativeLayout time_rl;
    private View view_vip;
    private LinearLayout ll_vip;
    private TextView tv_open_vip;
    private TextView tv_vip_price;
    private LinearLayout ll_coupon;
    private NestedGridView ngv_coupon;
    private LinearLayout ll_discount;
    private LinearLayout ll_discount_content;
    private LinearLayout ll_service_tag;
    private TextView tv_service_tag;
    private TextView tv_evaluate_number;
    private TextView tv_goodpraise;
    private LinearLayout ll_evaluate;
    private ImageView conpon_more_tag;
    private TextView timeover;
    TextView member_text;
    RelativeLayout service_lauout;
    RelativeLayout zyLayout;
    LinearLayout getQuanLayout;
    NestedGridView quanGridView;
    LinearLayout memLinearLayout;
    View expandLine;
    private TextView yuanJiaTextView;
    private TextView timedesc;

    private TextView subhead_text;
    TextView name_text;
    private TextView ziying_tag;
    RelativeLayout groupsale_layout;//团购专用
    private TextView haopingTextView;

    /**
     * Vertical pages: v[0] is the main detail page, v[1] the web introduction, and v[3] the
     * recommendation page.
     */
    View[] v = new View[20];

    /**
     * Loads the SKU picture into the sheet, falling back to the product picture for an empty URL,
     * and fits it once loaded.
     */
    private void showSKUImage(String imageUrl) {
        BitmapHelp.displayImage(
                ImageUtil.getImageUrl(TextUtils.isEmpty(imageUrl) ? ret_obj.getPictureAddress() : imageUrl,
                        ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
                sku_image, BitmapHelp.getDisplayImageOptions(this),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        if (arg1 != null) {
                            ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });

    }

    protected void initTypeString() {
        // The current selections go to the properties endpoint without a loading indicator. The
        // reply is handled as thread_tag_properties and drives initTypeDataNew.
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                productId, selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr, mHandler,
                R.id.thread_tag_properties)
                .setIsShowLoading(this, false).execute();
    }

    /**
     * 设置金额显示
     *
     * @param proPrice
     */
    private void setPriceText(String false_delete, String proPrice) {
        // Returns before initViewDetail has bound the price views.
        if (price_text == null || old_price_text == null) return;
        String isShow = false_delete;
        // Sale flag "1" shows the price. Any other value shows the off-shelf text. The old price
        // block is hidden in both cases.
        if ("1".equals(isShow)) {
            price_text.setText("¥ " + proPrice);
            price_text_copy.setText("¥ " + proPrice);
            old_price_layout.setVisibility(View.INVISIBLE);
            price_text.setTextColor(getResources().getColor(R.color.darkGreyColor1));
        } else {
            price_text.setText("商品已下架");
            price_text_copy.setText("商品已下架");
            old_price_layout.setVisibility(View.INVISIBLE);
            price_text.setTextColor(getResources().getColor(R.color.darkGreyColor1));
        }
    }


    /**
     * Inflates the first vertical page and binds every view on it. Must run before initViewTwo and
     * before any product, comment or coupon result, since those write into these fields.
     */
    private void initViewDetail() {
        v[0] = inflater.inflate(R.layout.detail_one_layout_new, null);
        v[0].findViewById(R.id.ll_service_after).setOnClickListener(this);
        tv_name = (TextView) v[0].findViewById(R.id.tv_name);
        ll_price = (LinearLayout) v[0].findViewById(R.id.ll_price);
        rl_qianggou_info = (RelativeLayout) v[0].findViewById(R.id.rl_qianggou_info);
        tv_price = (TextView) v[0].findViewById(R.id.tv_price);
        tv_price_rmb = (TextView) v[0].findViewById(R.id.tv_price_rmb);
        tv_old_price = (TextView) v[0].findViewById(R.id.tv_old_price);
        tv_qianggou_ing = (TextView) v[0].findViewById(R.id.tv_qianggou_ing);
        ll_qianggou = (LinearLayout) v[0].findViewById(R.id.ll_qianggou);
        tv_number = (TextView) v[0].findViewById(R.id.tv_number);
        tv_jifen_discount = (TextView) v[0].findViewById(R.id.tv_jifen_discount);
        tv_hour = (TextView) v[0].findViewById(R.id.tv_hour);
        tv_minute = (TextView) v[0].findViewById(R.id.tv_minute);
        tv_second = (TextView) v[0].findViewById(R.id.tv_second);
        view_vip = v[0].findViewById(R.id.view_vip);
        ll_vip = (LinearLayout) v[0].findViewById(R.id.ll_vip);
        tv_open_vip = (TextView) v[0].findViewById(R.id.tv_open_vip);
        tv_vip_price = (TextView) v[0].findViewById(R.id.tv_vip_price);
        ll_coupon = (LinearLayout) v[0].findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        ngv_coupon = (NestedGridView) v[0].findViewById(R.id.ngv_coupon);
        // Touches on the coupon grid are handed to the coupon row and consumed. A tap on the grid
        // therefore reaches the row's click handler, which opens the coupon popup.
        ngv_coupon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_coupon.onTouchEvent(event);
                return true;
            }
        });
        ll_discount = (LinearLayout) v[0].findViewById(R.id.ll_discount);
        ll_discount.setOnClickListener(this);
        ll_discount_content = (LinearLayout) v[0].findViewById(R.id.ll_discount_content);
        ll_service_tag = (LinearLayout) v[0].findViewById(R.id.ll_service_tag);
        ll_service_tag.setOnClickListener(this);
        tv_service_tag = (TextView) v[0].findViewById(R.id.tv_service_tag);
        tv_evaluate_number = (TextView) v[0].findViewById(R.id.tv_evaluate_number);
        tv_goodpraise = (TextView) v[0].findViewById(R.id.tv_goodpraise);
        ll_evaluate = (LinearLayout) v[0].findViewById(R.id.ll_evaluate);
        ll_evaluate.setOnClickListener(this);
        ll_evaluate_content = (LinearLayout) v[0].findViewById(R.id.ll_evaluate_content);
        tv_no_evaluate = (TextView) v[0].findViewById(R.id.tv_no_evaluate);
        view_no_evaluate = v[0].findViewById(R.id.view_no_evaluate);


        memLinearLayout = (LinearLayout) v[0].findViewById(R.id.memLinearLayout);
        jfLayout = v[0].findViewById(R.id.jfLayout);
        expandLine = v[0].findViewById(R.id.expandLine);
        jfhgLineLayout = v[0].findViewById(R.id.jfhgLineLayout);
        more_tag = (ImageView) v[0].findViewById(R.id.more_tag);
        yuanJiaTextView = (TextView) v[0].findViewById(R.id.yuanJiaTextView);
        // setFlags replaces the whole flag set, so this text gets strike-through with no other
        // paint flags.
        yuanJiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        haopingTextView = (TextView) v[0].findViewById(R.id.haopingTextView);
        getQuanLayout = (LinearLayout) v[0].findViewById(R.id.getQuanLayout);
        zyLayout = (RelativeLayout) v[0].findViewById(R.id.zyLayout);
        quanGridView = (NestedGridView) v[0].findViewById(R.id.quanGridView);
        quanGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getQuanLayout.onTouchEvent(event);
                return true;
            }
        });
        conpon_more_tag = (ImageView) v[0].findViewById(R.id.conpon_more_tag);
        conpon_more_tag.setOnClickListener(this);
        getQuanLayout.setOnClickListener(this);
        zyLayout.setOnClickListener(this);
        jfMemLinearLayout = v[0].findViewById(R.id.jfMemLinearLayout);
        iv_sold_out = (ImageView) v[0].findViewById(R.id.iv_sold_out);
        jfYuanTextView = (TextView) v[0].findViewById(R.id.jfYuanTextView);
        jfFenTextView = (TextView) v[0].findViewById(R.id.jfFenTextView);
        //商品属性
        none_one = (TextView) v[0].findViewById(R.id.none_one);
        name_text = (TextView) v[0].findViewById(R.id.name_text);
        subhead_text = (TextView) v[0].findViewById(R.id.subname_text);
        over = (TextView) v[0].findViewById(R.id.over);
        expand_layout = (RelativeLayout) v[0].findViewById(R.id.expand_layout);
        service_lauout = (RelativeLayout) v[0].findViewById(R.id.service_lauout);
        groupsale_layout = (RelativeLayout) v[0].findViewById(R.id.ll_group_sale);
        ziying_tag = (TextView) v[0].findViewById(R.id.ziying_tag);
        old_price_layout = (RelativeLayout) v[0].findViewById(R.id.oldpricelayout);
        price_text = (TextView) v[0].findViewById(R.id.price_text);
        price_text_copy = (TextView) v[0].findViewById(R.id.price_text_copy);
        member_text = (TextView) v[0].findViewById(R.id.memberPriceTextView);
        old_price_text = (TextView) v[0].findViewById(R.id.old_price_text);
        day = (TextView) v[0].findViewById(R.id.day);
        hour = (TextView) v[0].findViewById(R.id.hour);
        minute = (TextView) v[0].findViewById(R.id.minute);
        timedesc = (TextView) v[0].findViewById(R.id.timedesc);
        time_rl = (RelativeLayout) v[0].findViewById(R.id.time_rl);
        timeover = (TextView) v[0].findViewById(R.id.timeover);
        cuxiaoliner = (LinearLayout) v[0].findViewById(R.id.cuxiaoliner);
        type_layout = (RelativeLayout) v[0].findViewById(R.id.type_layout);
        type_layout.setOnClickListener(this);
        choose_text = (TextView) v[0].findViewById(R.id.choose_text);
        property_layout = (RelativeLayout) v[0].findViewById(R.id.property_layout);
        property_layout.setOnClickListener(this);
        property_liner = (LinearLayout) v[0].findViewById(R.id.property_liner);
        imageViewPager = (ViewPager) v[0].findViewById(R.id.view_pager);
        iconImages[0] = (ImageView) v[0].findViewById(R.id.one);
        iconImages[1] = (ImageView) v[0].findViewById(R.id.two);
        iconImages[2] = (ImageView) v[0].findViewById(R.id.three);
        iconImages[3] = (ImageView) v[0].findViewById(R.id.four);
        iconImages[4] = (ImageView) v[0].findViewById(R.id.five);
        iconImages[5] = (ImageView) v[0].findViewById(R.id.six);
        iconImages[6] = (ImageView) v[0].findViewById(R.id.seven);
    }

    HotWordsView hotwordsview;

    /**
     * Scroll distance at which the title bar becomes fully opaque. It is computed on the first
     * scroll event, once layout positions exist.
     */
    private float totalScrollDis;


    ArrayList<View> views = new ArrayList<>();
    ArrayList<View> Imageviews = new ArrayList<>();
    /**
     * Number of pages in the image pager: the picture count capped at 7, or 1 when there are no
     * pictures.
     */
    int changeNumber;

    private PagerAdapter imagePageadapter;
    private VerticalViewPager verticalViewPager;

    private ImageView second_totop;

    private TextView percent;
    private RelativeLayout last_totop;
    private WebView mWebView;

    TextView sjzyTitleTextView;
    TextView sjzyDesTextView;
    View sjzyLine;
    TextView sjfhTitleTextView;
    TextView sjfhDesTextView;
    View sjfhLine;
    TextView xgzyTitleTextView;
    TextView xgzyDesTextView;
    View xgzyLine;

    // 用户评论全部
    private RelativeLayout allcomment_layout;


    TextView shangpin;
    /**
     * Remaining flash-sale time in seconds. It is 0 until initTime computes it. changeTime renders
     * it as hours, minutes and seconds.
     */
    long reduceTime = 0;
    private ViewTitle view_title;
    private PagerAdapter mPagerAdapter;
    /**
     * 商品属性的集合
     */
    private ArrayList<PropertyVO> mPropertyVos;

    /**
     * 促销信息的集合
     */
    private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<>();
    AutoResizeTextView add_to_car_btn, buy_now_btn;

    // 触摸的坐标
    float x1 = 0;
    /**
     * Shared by both bottom-swipe listeners: x1/y1 hold the first ACTION_MOVE point and x2/y2 the
     * ACTION_UP point.
     */
    float x2 = 0;

    float y1 = 0;
    float y2 = 0;
    /**
     * True from the first move of a gesture until its release, so only the first move point is
     * recorded.
     */
    boolean hasMove = false;

    /**
     * Per-person purchase limit from the product. 0 means no limit in the quantity buttons.
     */
    private int tmpLimitNumber;

    // 根据商品数据填充详情页: 标题、价格、促销、属性、图片、图文详情和下方的翻页
    protected void initViewTwo() {

        // Normally 0 on the first fill. initTime further below then fills the same old price and
        // remaining quantity when a sale is running.
        if (reduceTime > 0) {
            tv_old_price.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
            tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
        }
        // An empty limit field counts as 0, meaning no limit.
        tmpLimitNumber = TextUtils.isEmpty(ret_obj.getLimiteNumber()) ? 0 : Integer.valueOf(ret_obj.getLimiteNumber());

        // Three outcomes: on sale with stock enables both buttons; off sale disables them and
        // shows the off-shelf image; on sale without stock disables them and leaves the sold-out
        // image as it was.
        if ("1".equals(ret_obj.getIsSale()) && ret_obj.getQuantity() > 0) {
            add_to_car_btn.setEnabled(true);
            buy_now_btn.setEnabled(true);
            findViewById(R.id.view_btn_line).setVisibility(View.GONE);
            iv_sold_out.setVisibility(View.GONE);
        } else if (!"1".equals(ret_obj.getIsSale())) {
            // 已下架
            add_to_car_btn.setEnabled(false);
            buy_now_btn.setEnabled(false);
            findViewById(R.id.view_btn_line).setVisibility(View.VISIBLE);
            iv_sold_out.setVisibility(View.VISIBLE);
            iv_sold_out.setImageResource(R.drawable.offtheshelf);
        } else {
            add_to_car_btn.setEnabled(false);
            buy_now_btn.setEnabled(false);
            findViewById(R.id.view_btn_line).setVisibility(View.VISIBLE);
        }

        final NestedScrollView rootScrollView = v[0].findViewById(R.id.sv_root);
        // Fades the title bar in as the page scrolls toward the price row. Example: price row at
        // 600 px and a 150 px title give 450; scrollY 225 sets alpha 0.5.
        rootScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (totalScrollDis == 0) {
                    totalScrollDis = ll_price.getY() - view_title.getHeight();
                }
                if (totalScrollDis > scrollY) {
                    float percent = scrollY / totalScrollDis;
                    view_title.findViewById(R.id.rl_title).setAlpha(percent);
                    // Icons are swapped only when they differ, so a scroll event does not reset
                    // them each time.
                    if (view_title.getLeftIcon() != R.drawable.title_back_blackbj) {
                        view_title.setLeftIcon(R.drawable.title_back_blackbj);
                        view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
                    }
                }
                // Past the threshold the title keeps its last alpha and only switches to the dark
                // icons.
                if (totalScrollDis <= scrollY && view_title.getLeftIcon() != R.drawable.title_back_black) {
                    view_title.setLeftIcon(R.drawable.title_back_black);
                    view_title.setRightIcon(R.drawable.icon_title_more_black);
                }

            }
        });
        // When the page is scrolled exactly to its bottom (diff 0), a touch listener is installed
        // that turns to the web page on an upward swipe.
        rootScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                final View view = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1);
                final int diff = (view.getBottom() - (rootScrollView.getHeight() + rootScrollView
                        .getScrollY()));
                if (diff == 0) {
                    rootScrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The first ACTION_MOVE point is recorded as the gesture start.
                            if (event.getAction() == MotionEvent.ACTION_MOVE && !hasMove) {
                                x1 = event.getX();
                                y1 = event.getY();
                                hasMove = true;
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                x2 = event.getX();
                                y2 = event.getY();
                                // An upward swipe needs more than 50 px. Example: a press at y 800
                                // released at y 700 gives 100 and turns the page.
                                if (y1 - y2 > 50) {//向上
                                    if (diff == 0) {
                                        verticalViewPager.setCurrentItem(1);
                                        reset();
                                    }
                                } else if (y2 - y1 > 50) {//向下

                                } else if (x1 - x2 > 50) {//向左

                                } else if (x2 - x1 > 50) {//向右

                                }
                                hasMove = false;
                            }

                            // Returning false lets the scroll view keep handling the same touches
                            // normally.
                            return false;
                        }
                    });
                }

            }

            // After one page turn both listeners are removed. Coming back is handled by the
            // watchers that handleTouchEvent installs.
            private void reset() {
                rootScrollView.setOnTouchListener(null);
                rootScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        });


        name_text.setText(ret_obj.getName());
        tv_name.setText(ret_obj.getName());

        subhead_text.setText(ret_obj.getSubhead());
        // The cooperation mode chooses the tag text and icon, and which of the three explanation
        // blocks shows in the service popup. Unknown modes hide both tags and all three blocks.
        if ("现金采购".equals(ret_obj.getCooperationMode()) || "招商入仓"
                .equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("优选自营");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("优选自营");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_ziying_yes);
            sjzyTitleTextView.setVisibility(View.VISIBLE);
            sjzyDesTextView.setVisibility(View.VISIBLE);
            sjzyLine.setVisibility(View.VISIBLE);

            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);

            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);

            // setCompoundDrawables draws the drawable within its bounds, so the bounds are set to
            // its minimum size first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            ziying_tag.setCompoundDrawables(leftDrawable, null, null, null);
        } else if ("招商代发".equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("商家发货");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("商家发货");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_ziying_no);

            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);


            sjfhTitleTextView.setVisibility(View.VISIBLE);
            sjfhDesTextView.setVisibility(View.VISIBLE);
            sjfhLine.setVisibility(View.VISIBLE);


            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);

            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            ziying_tag.setCompoundDrawables(leftDrawable, null, null, null);
        } else if ("香港直邮".equals(ret_obj.getCooperationMode())) {
            ziying_tag.setText("香港直邮");
            ziying_tag.setVisibility(View.VISIBLE);
            tv_service_tag.setText("香港直邮");
            tv_service_tag.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_ziying_xg);

            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);

            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);

            xgzyTitleTextView.setVisibility(View.VISIBLE);
            xgzyDesTextView.setVisibility(View.VISIBLE);
            xgzyLine.setVisibility(View.VISIBLE);


            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            ziying_tag.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            sjzyTitleTextView.setVisibility(View.GONE);
            sjzyDesTextView.setVisibility(View.GONE);
            sjzyLine.setVisibility(View.GONE);

            sjfhTitleTextView.setVisibility(View.GONE);
            sjfhDesTextView.setVisibility(View.GONE);
            sjfhLine.setVisibility(View.GONE);

            xgzyTitleTextView.setVisibility(View.GONE);
            xgzyDesTextView.setVisibility(View.GONE);
            xgzyLine.setVisibility(View.GONE);
            ziying_tag.setVisibility(View.GONE);
            tv_service_tag.setVisibility(View.GONE);
        }
        // 如果会员价格为0则隐藏
        if (ret_obj.getMemberPrice() < 0.001) {
            memLinearLayout.setVisibility(View.GONE);
            ll_vip.setVisibility(View.GONE);
            view_vip.setVisibility(View.GONE);
        } else {
            ll_vip.setVisibility(View.VISIBLE);
            view_vip.setVisibility(View.VISIBLE);
            member_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMemberPrice())));
            tv_vip_price.setText("¥" + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMemberPrice())));
            // VIP members see no "open VIP" link. Everyone else gets the link, and
            // memberPriceDetail loads the VIP plan prices for the open-VIP popup.
            if (MyApplication.getCurrentMember() != null && "1".equals(MyApplication.getCurrentMember().getIs_vip())) {
                tv_open_vip.setVisibility(View.GONE);
            } else {
                tv_open_vip.setVisibility(View.VISIBLE);
                tv_open_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GoodsDetailNewActivity.this, AC_VipMember.class));
                    }
                });
                memberPriceDetail();
            }
        }

        old_price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));
        yuanJiaTextView.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(ret_obj.getMarketPrice())));

        setPriceText(ret_obj.getIsSale(), DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));

        // 促销
        mPromotionListVOs = ret_obj.getPromotionListVOs();
        // One cuxiao_layout row per promotion, added to ll_discount_content.
        if (mPromotionListVOs.size() > 0) {
            expand_layout.setVisibility(View.VISIBLE);
            ll_discount.setVisibility(View.VISIBLE);
            // 为每个促销添加一个布局
            for (int i = 0; i < mPromotionListVOs.size(); i++) {
                // The label is the last two characters of the promotion name, e.g. "满减活动" gives
                // "活动". Names of two characters or fewer are shown whole.
                View view = LayoutInflater.from(this).inflate(R.layout.cuxiao_layout, null);
                TextView donation = view.findViewById(R.id.donation);
                TextView string = view.findViewById(R.id.string);
                donation.setText(mPromotionListVOs.get(i).getName().length() > 2 ? mPromotionListVOs.get(i).getName().substring(mPromotionListVOs.get(i).getName().length() - 2,
                        mPromotionListVOs.get(i).getName().length()) : mPromotionListVOs.get(i).getName());

                // 此处使用换行符\n
                String title = "";
                // Order titles are joined with a newline between them and none at the end, e.g.
                // ["A", "B"] gives "A\nB".
                for (int j = 0; j < mPromotionListVOs.get(i).getPromotionOrderLists().size(); j++) {
                    String perttyTitle = "";
                    if (j == mPromotionListVOs.get(i).getPromotionOrderLists().size() - 1) {
                        perttyTitle = "";
                    } else {
                        perttyTitle = "\n";
                    }

                    title = title + mPromotionListVOs.get(i).getPromotionOrderLists().get(j).getTitle() + perttyTitle;
                }
                string.setText(title);
                ll_discount_content.addView(view);
            }
        } else {
            expand_layout.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
        }

        // 动态的更新时间
        if (reduceTime == 0) {
            // With no countdown yet, initTime computes it and chooses the flash-sale or normal
            // price style. Otherwise changeTime renders the existing value.
            initTime(true);
        } else {
            changeTime();
        }

        mPropertyVos = ret_obj.getmPropertyVOs();
        // Each product attribute becomes a name/value row in property_liner. With no attributes
        // the section is hidden.
        if (mPropertyVos.size() > 0) {
            property_layout.setVisibility(View.VISIBLE);
            // 设置商品属性的布局，添加两个textView,
            for (int i = 0; i < mPropertyVos.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_goodsdetail_property, null);
                TextView itemproperty_name = view
                        .findViewById(R.id.itemproperty_name);
                TextView itemproperty_value = view
                        .findViewById(R.id.itemproperty_value);
                itemproperty_name.setText(mPropertyVos.get(i).getDisplay_name());
                itemproperty_value.setText(mPropertyVos.get(i).getDisplay_value());
                property_liner.addView(view);
            }
        } else {
            property_layout.setVisibility(View.GONE);
        }

        //组合促销
        if (ret_obj.getGroupSaleList() != null && !ret_obj.getGroupSaleList().isEmpty()) {
            // The highest saving comes from the first group-sale entry only and is formatted with
            // two decimals in red, e.g. 12.5 gives " 12.50 ". The count is the number of entries.
            int size = ret_obj.getGroupSaleList().size();
            double maxFavourableAmount = ret_obj.getGroupSaleList().get(0).getMaxFavourableAmount();
            ((TextView) v[0].findViewById(R.id.tv_max_price)).setText(Html.fromHtml("最高省<font color='#E55E3A'>" + String.format(" %.2f ", (maxFavourableAmount)) + "</font>元"));
            ((TextView) v[0].findViewById(R.id.tv_size)).setText(Html.fromHtml("共<font color='#E55E3A'>" + size + "</font>款"));
            groupsale_layout.setVisibility(View.VISIBLE);

            groupsale_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsDetailNewActivity.this, GroupSaleActivity.class);
                    intent.putExtra("group_sale", ret_obj.getGroupSaleList());
                    startActivity(intent);
                }
            });
        } else {
            groupsale_layout.setVisibility(View.GONE);
        }


        hotwordsview = v[0].findViewById(R.id.hotwordsview);

        // Every service title becomes a grey tag. With no titles the service row is hidden.
        for (int i = 0; i < ret_obj.getServiceListVOs().size(); i++) {
            hotwordsview.addView(getView(ret_obj.getServiceListVOs().get(i).getTitle()));
        }
        if (ret_obj.getServiceListVOs().size() <= 0) {
            none_one.setText("暂无数据");
            service_lauout.setVisibility(View.GONE);
        } else {
            none_one.setVisibility(View.INVISIBLE);
            service_lauout.setVisibility(View.VISIBLE);
        }

        // 让图片轮播的高度等于它的宽度
        imageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on the first layout pass only and makes the image pager square, e.g. width 1080
            // gives height 1080. Then it unregisters itself.
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = imageViewPager.getWidth();
                params.height = 1 * params.width;
                imageViewPager.setLayoutParams(params);
                imageViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 设置添加图标的个数为集合中的 图片个数，设置小图标可以显示

        if (ret_obj.getPicList().size() == 0) {
            // No pictures: all dots are hidden and changeNumber is 1, so the pager still gets one
            // page.
            iconImages[0].setVisibility(View.GONE);
            iconImages[1].setVisibility(View.GONE);
            iconImages[2].setVisibility(View.GONE);
            iconImages[3].setVisibility(View.GONE);
            iconImages[4].setVisibility(View.GONE);
            iconImages[5].setVisibility(View.GONE);
            iconImages[6].setVisibility(View.GONE);
            changeNumber = 1;
        } else {
            // Example: 10 pictures give 7 dots and 7 pages; 3 pictures give 3.
            changeNumber = ret_obj.getPicList().size() > 7 ? 7 : ret_obj.getPicList().size();

            // 每次设置前, 把所有小图标设为不可见, 再根据图片的数量来显示
            iconImages[0].setVisibility(View.GONE);
            iconImages[1].setVisibility(View.GONE);
            iconImages[2].setVisibility(View.GONE);
            iconImages[3].setVisibility(View.GONE);
            iconImages[4].setVisibility(View.GONE);
            iconImages[5].setVisibility(View.GONE);
            iconImages[6].setVisibility(View.GONE);

            for (int i = 0; i < changeNumber; i++) {
                iconImages[i].setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < changeNumber; i++) {
            // One ImageView per pager page. MyPagerAdapter receives these with the picture list.
            ImageView iv = (ImageView) inflater.inflate(R.layout.viewpage_item, null);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Imageviews.add(iv);
        }

        imagePageadapter = new MyPagerAdapter(this, Imageviews, ret_obj.getPicList());
        imageViewPager.setAdapter(imagePageadapter);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Moves the highlighted dot to the selected picture.
                changeFocus(arg0);
            }
        });

        // v[1] holds the web introduction and a back-to-top button.
        v[1] = inflater.inflate(R.layout.detail_three_layout, null);
        second_totop = v[1].findViewById(R.id.secondtotop_iv);
        second_totop.setOnClickListener(this);

        mWebView = v[1].findViewById(R.id.my_web);
        // 设置支持js脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The introduction HTML runs with JavaScript on and is laid out in a single column to fit
        // the screen width.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cookies are cleared every time the page is built. The API changed at Lollipop, hence
            // two calls.
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies exists only from Lollipop on.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            // One dialog serves alert, confirm, prompt and before-unload. It cannot be cancelled
            // by back or outside taps, so the page's JsResult is resolved by one of its two
            // buttons.
            private void openDialog(String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailNewActivity.this, 5);
                builder.setCancelable(false);
                View view = View.inflate(GoodsDetailNewActivity.this, R.layout.dialog_normal, null);
                TextView text3 = view.findViewById(R.id.text2);
                if (StringUtil.isEmpty(message)) {
                    text3.setText("请确认：");
                } else {
                    text3.setText(message);
                }
                builder.setView(view);

                builder.setPositiveButton("确定", null);

                builder.setNegativeButton("取消", null);

                final AlertDialog dialog = builder.show();

                // getButton returns the buttons only after show(). Their listeners are replaced so
                // each button both dismisses the dialog and confirms or cancels the JsResult.
                Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnPositive.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnPositive.setTextSize(18);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });

                Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnNegative.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnNegative.setTextSize(18);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.cancel();

                    }
                });
            }


            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                // Returning true tells the WebView this code resolves the JsResult, so the page
                // waits for the dialog.
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                openDialog(message, result);
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // Compares only the host of the URL, ignoring case.
            private boolean isShopHost(String url) {
                Uri uri = Uri.parse(url);
                return "m1.wx.shop.example".equalsIgnoreCase(uri.getHost());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Before handling a link to the shop host, the logged-in member's id is written as
                // a cookie for that URL.
                if (isShopHost(url) && MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    cookieManager.setCookie(url, "memberId=" + MyApplication.getCurrentMember().getId());
                }

                if (url.contains("productId")) {
                    // The id is the productId query parameter, so "detail?productId=123" gives
                    // "123". Each link opens a new instance of this activity.
                    String productId = LettersUtil.getUrlParameter(url, "productId");
                    Intent intent = new Intent(GoodsDetailNewActivity.this, GoodsDetailNewActivity.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    return true;
                } else if (url.contains("m1.wx.shop.example/login")) {
                    // Login links open the login screen with request code 13 instead of loading in
                    // the WebView.
                    startActivityWithClearFlagForResult(MobileLoginActivity.class, 13);
                    return true;
                } else if (url.contains("m1.wx.shop.example/cart")) {
                    Intent intent = new Intent(GoodsDetailNewActivity.this, GoodsCartActivity.class);
                    startActivity(intent);
                    return true;
                }
                // Any other URL returns false and loads normally inside the WebView.
                return false;
            }
        });
        // With a null base URL the introduction HTML has no origin, so relative links in it have
        // nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, ret_obj.getIntroduction(), "text/html", "UTF-8", null);

        // v[3] is the recommendation page with the carousel and a back-to-top button.
        v[3] = inflater.inflate(R.layout.detail_last_layout, null);
        shangpin = v[0].findViewById(R.id.shangpin);
        shangpin.setText("商品评价（ " + ret_obj.getCommentNumber() + " ）");

        // Counts above 999 are capped, e.g. "1234" shows as "999+". An empty count is shown as it
        // is.
        if (TextUtils.isEmpty(ret_obj.getCommentNumber())) {
            tv_evaluate_number.setText("用户评价（ " + ret_obj.getCommentNumber() + " ）");
        } else {
            if (Integer.valueOf(ret_obj.getCommentNumber()) > 999) {
                tv_evaluate_number.setText("用户评价（ 999+ ）");
            } else {
                tv_evaluate_number.setText("用户评价（ " + ret_obj.getCommentNumber() + " ）");
            }
        }

        // 好评率设置
        percent = v[0].findViewById(R.id.percent);
        // With "0" comments the rate shows 100% and the goodcomment text says there are no
        // comments yet.
        if ("0".equals(ret_obj.getCommentNumber())) {
            percent.setText("");
            TextView goodcomment = v[0].findViewById(R.id.goodcomment);
            goodcomment.setText("暂无评论");
            haopingTextView.setText("100%");
            tv_goodpraise.setText("100%");
        } else {
            percent.setText(ret_obj.getHighPraiseRate() + "%");
            haopingTextView.setText(ret_obj.getHighPraiseRate() + "%");
            tv_goodpraise.setText(ret_obj.getHighPraiseRate() + "%");
        }
        // 评论列表的布局
        pingjia_liner = v[0].findViewById(R.id.pingjialiner);

        // 全部评论
        allcomment_layout = v[0].findViewById(R.id.allcomment_layout);
        // The "all comments" row and the evaluate row both open GoodsCommentActivity with the
        // product's name, picture and praise rate.
        allcomment_layout.setOnClickListener(this);

        view_pager = v[3].findViewById(R.id.cb_group1);
        temp_none = v[3].findViewById(R.id.temp_none);
        TextView id_title = v[3].findViewById(R.id.title);
        id_title.setText("相关推荐");
        last_totop = v[3].findViewById(R.id.lasttotop_layout);
        last_totop.setOnClickListener(this);

        // The vertical pager gets two pages, v[0] and v[1].
        views.add(v[0]);
        views.add(v[1]);

        mPagerAdapter = new MyPagerAdapterTwo(views);
        verticalViewPager.setAdapter(mPagerAdapter);
        // Each page change installs a new bottom-swipe watcher, through handleTouchEvent, on the
        // scroll view for the selected page.
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    handleTouchEvent(arg0, (NestedScrollView) v[0].findViewById(R.id.sv_root));
                } else if (arg0 == 1) {
                    handleTouchEvent(arg0, (NestedScrollView) v[3].findViewById(R.id.detaillast_root));
                }

            }
        });

        // Comments are requested only now, after the views their handler writes into have been
        // bound above.
        loadTask();

        // The header price follows the sale flag, like setPriceText does for the second price
        // view.
        if ("1".equals(ret_obj.getIsSale())) {
            tv_price.setText(DataUtil.subZeroAndDot(String.valueOf(ret_obj.getPrice())));
        } else {
            tv_price.setText("商品已下架");
        }
    }
	private ImageButton back_img;
	private ImageView shopcar_image;
	private ImageButton more_img, home_img;

	private View topline;

	private PopupWindow popuWindow2;//分享
	private PopupWindow popuWindow3;//属性边框
	private PopupWindow popuWindow5;//自营提示
	private PopupWindow popuWindow6;//优惠券详情--》更多优惠券列表
	private PopupWindow popuWindow7;//选择升级会员购买
	
	private View contentView2;
	private View contentView3;
	private View contentView4;
	private View contentView5;
	private View contentView6;
	private View contentView7;
	ListView mExpandableListView, couMoreListView;

	private TextView friend_image;
	private TextView qq_image;
	private TextView weibo_image;
	private TextView weixin_image;
	private TextView no_txt;
	private TextView yes_txt;
	private TextView limite_tv;
	TextView sku_buy_text;
	private TextView tv_vip_month, tv_vip_year, tv_vip_user;
	private ImageView iv_share_close;
	TextView tv_sku_close, sku_subtract_txt, sku_add_txt;
	private Button choose_addtocart, choose_buynow;
	private LinearLayout choosebetween_ll;

	private String shareImgUrl = Constant.share_image;
	View line_one;
	RelativeLayout collect_layout, rel;

	/**
	 * Same bottom-swipe turn as in initViewTwo, for a given page. On release the bottom check runs
	 * again, then page 0 turns to 1 and other pages to 2, and both listeners are removed.
	 */
	private void handleTouchEvent(final int position, final NestedScrollView rootScrollView) {
		rootScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// 0 means the last child's bottom edge meets the visible bottom, so the view is
				// scrolled fully down.
				int ret = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1).getBottom()
						- (rootScrollView.getHeight() + rootScrollView.getScrollY());
				if (ret == 0) {
					rootScrollView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Log.d("position", "x: " + event.getX() + "y: " + event.getY() + "action: "
									+ event.getAction());
							if (event.getAction() == MotionEvent.ACTION_MOVE && !hasMove) {
								x1 = event.getX();
								y1 = event.getY();
								hasMove = true;
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								x2 = event.getX();
								y2 = event.getY();
								// An upward swipe of more than 50 px only turns the page if the
								// view is still at its bottom on release.
								if (y1 - y2 > 50) {
									int ret = rootScrollView.getChildAt(rootScrollView.getChildCount() - 1).getBottom()
											- (rootScrollView.getHeight() + rootScrollView.getScrollY());
									// 到底部时翻页，翻页后需要移除监听事件
									if (ret == 0) {
										if (!hasBottom) {
											hasBottom = true;
										}
										hasBottom = false;
										if (position == 0) {
											verticalViewPager.setCurrentItem(1);
										} else {
											verticalViewPager.setCurrentItem(2);
										}
										reset();
									}
								} else if (y2 - y1 > 50) {
								} else if (x1 - x2 > 50) {
								} else if (x2 - x1 > 50) {
								} else {
								}
								hasMove = false;
							}
							return false;
						}
					});
				}
			}

			private void reset() {
				rootScrollView.setOnTouchListener(null);
				rootScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
			}
		});
	}
	boolean hasBottom = false;
	/**
	 * Sale window bounds in epoch seconds. With finishTime 0 initTime uses the product's own start
	 * time and sale length instead.
	 */
	private long finishTime = 0;
	private long startTime = 0;

	 /**
	  * Posted by initTime to tick the countdown one second later.
	  */
	 Handler handler;
	 Runnable runnable;

	private void initTime(boolean isLimit) {
		// Two sources for the countdown: the product's start time plus its sale hours, or the
		// stored startTime..finishTime window.
		if (finishTime == 0L) { // 采用秒为单位
			// Dates must match "yyyy-MM-dd HH:mm:ss". On a ParseException reduceTime keeps its old
			// value, which is 0 when called from initViewTwo, so the normal price style follows.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String date = ret_obj.getStartTime();
			String panicHour = ret_obj.getPanicTime();
			try {
				// The result is in seconds: start time plus the sale length in hours, minus now.
				// The cast applies after the multiply, so "1.5" counts as 1.5 hours
				// (5,400,000 ms).
				reduceTime = (sDateFormat.parse(date).getTime()
						+ (long) (Double.parseDouble(panicHour) * 60 * 60 * 1000)
						- System.currentTimeMillis()) / 1000;
				// Example: a start two hours ago with sale length "3" ends one hour from now,
				// giving reduceTime 3600. The old price and remaining quantity are then shown.
				if (reduceTime > 0) {
					tv_old_price.setText("¥ " + DataUtil.subZeroAndDot((String.valueOf(ret_obj.getMarketPrice()))));
					tv_number.setText("仅剩" + ret_obj.getQuantity() + "件");
				}
			} catch (ParseException e) {
			}
		} else {// 如果传过来的秒数有值，那么就取比较值
			long currentSecond = System.currentTimeMillis() / 1000;
			// Inside the window, e.g. 1000 s after startTime with finishTime 600 s ahead,
			// reduceTime becomes 600. Outside the window it keeps its earlier value.
			if (currentSecond >= startTime && currentSecond <= finishTime) {
				reduceTime = finishTime - currentSecond;
			}
		}

		// Flash-sale style: a positive countdown shows the timer, posts the first tick and
		// switches the price bar to the sale look. Otherwise the plain price bar is used.
		if (isLimit) {// 显示限时购的样式
			if (reduceTime > 0L) {// 时间大于0的时候
				time_rl.setVisibility(View.VISIBLE);
				handler.postDelayed(runnable, 1000);
				expandLine.setVisibility(View.INVISIBLE);
				showPriceUI(true);
			} else {
				showPriceUI(false);
				time_rl.setVisibility(View.GONE);
				expandLine.setVisibility(View.VISIBLE);
			}
		} else {// 显示普通的样式
			// Outside the flash-sale style the tick is posted without changing any views.
			handler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * Renders reduceTime into two sets of views. day/tv_hour get hours, hour/tv_minute get
	 * minutes, and minute/tv_second get seconds, each padded by fixTime.
	 */
	protected void changeTime() {
		// A finished or missing countdown hides the digits and shows the ended text.
		if (this.reduceTime <= 0) {
			day.setVisibility(View.GONE);
			hour.setVisibility(View.GONE);
			minute.setVisibility(View.GONE);
			timedesc.setVisibility(View.GONE);
			over.setText("限时抢购");
			timeover.setVisibility(View.VISIBLE);
		} else {
			day.setVisibility(View.VISIBLE);
			hour.setVisibility(View.VISIBLE);
			minute.setVisibility(View.VISIBLE);
			timedesc.setVisibility(View.VISIBLE);
			over.setText("限时抢购中");
			timeover.setVisibility(View.GONE);
			long days = 0;
			long hours = 0;
			long minutes = 0;
			long seconds = 0;
			// Up to sixty whole minutes uses the minutes-and-seconds form. Example: 150 s gives
			// "00", "02", "30", and 45 s gives "00", "00", "45".
			if (this.reduceTime / 60 <= 60) {
				if (this.reduceTime / 60 <= 0) {
					days = 0;
					day.setText("00");
					tv_hour.setText("00");
					hours = 0;
					hour.setText("00");
					tv_minute.setText("00");
					minutes = 0;
					seconds = this.reduceTime;
					String second = "" + seconds;
					second = fixTime(second);
					minute.setText("" + second);
					tv_second.setText("" + second);
				} else {
					days = 0;
					day.setText("00");
					tv_hour.setText("00");
					hours = 0;
					minutes = this.reduceTime / 60;
					String minute2 = "" + minutes;
					minute2 = fixTime(minute2);
					hour.setText("" + minute2);
					tv_minute.setText("" + minute2);
					seconds = this.reduceTime - 60 * minutes;
					String second = "" + seconds;
					second = fixTime(second);
					minute.setText("" + second);
					tv_second.setText("" + second);
				}
			} else {
				days = 0;
				// Longer times split into hours. Example: 3725 s gives 1 h, 62 - 60 = 2 min and
				// 3725 - 3600 - 120 = 5 s, shown as "01", "02", "05".
				hours = ((this.reduceTime / 60) / 60);
				minutes = (this.reduceTime / 60 - hours * 60);
				seconds = (this.reduceTime - hours * 60 * 60 - 60 * minutes);
				String h = fixTime("" + hours);
				String mi = fixTime("" + minutes);
				String s = fixTime("" + seconds);
				// Hours above 99 show as "99", so the field stays two digits.
				if (hours > 99) {
					day.setText("99");
					tv_hour.setText("99");
				} else {
					day.setText("" + h);
					tv_hour.setText("" + h);
				}
				hour.setText("" + mi);
				tv_minute.setText("" + mi);
				minute.setText("" + s);
				tv_second.setText("" + s);
			}
		}
	}

	/**
	 * true gives the flash-sale colours, the sale info and a struck-through old price. false
	 * restores the plain red-on-white price bar.
	 */
	private void showPriceUI(boolean isLimit) {
		if (isLimit) {
			ll_price.setBackgroundResource(R.drawable.goodsdetail_qianggou_bg);
			tv_price_rmb.setTextColor(getResources().getColor(R.color.white));
			tv_price.setTextColor(getResources().getColor(R.color.white));
			rl_qianggou_info.setVisibility(View.VISIBLE);
			ll_qianggou.setVisibility(View.VISIBLE);
			tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			ll_price.setBackgroundResource(R.color.white);
			tv_price_rmb.setTextColor(getResources().getColor(R.color.color_coupon_red));
			tv_price.setTextColor(getResources().getColor(R.color.color_coupon_red));
			rl_qianggou_info.setVisibility(View.GONE);
			ll_qianggou.setVisibility(View.GONE);
		}
	}

	/**
	 * Pads single characters to two, e.g. "7" becomes "07". Longer strings such as "123" stay
	 * unchanged.
	 */
	private String fixTime(String time) {
		String result = "";
		if (time.length() > 1) {
			result = time;
		} else {
			result = "0" + time;
		}
		return result;
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10.5 dp at density 1.5
		// gives 15.75 + 0.5, which is 16.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Looks up the display names for the SKU's first and second property ids in every group, and
	 * stores them on the SKU itself (oneName, twoName). The third id is not looked up. Example:
	 * names "Red" and "XL" give "Red XL".
	 */
	private String getShowNameFromSkuVO(SkuListVO vo, ArrayList<PropertyListVO> property) {
		if (vo == null) {
			return "";
		}
		if (property == null) {
			return "";
		}
		String projectOneId = vo.getOneId();
		String projectTwoId = vo.getTwoId();
		if (projectOneId != null && projectOneId.length() > 0) {
			
			// Every group is searched, and a match in a later group overwrites an earlier one.
			// break only stops the item loop of the current group.
			for(int k = 0;k<property.size();k++){
				ArrayList<PropertyItemVO> pro = property.get(k).getPi();
				if (pro != null) {
					for (int i = 0; i < pro.size(); i++) {
						if (vo.getOneId().equals(pro.get(i).getId())) {
							vo.oneName = pro.get(i).getName();
							break;
						}
					}
				}
			}
		}
		
		if (projectTwoId != null && projectTwoId.length() > 0) {
			for(int j = 0;j<property.size();j++){
				ArrayList<PropertyItemVO> pro = property.get(j).getPi();
				if (pro != null) {
					for (int i = 0; i < pro.size(); i++) {
						if (vo.getTwoId().equals(pro.get(i).getId())) {
							vo.twoName = pro.get(i).getName();
							break;
						}
					}
				}
			}
		}
		// Empty parts are skipped, but the second name always gets a leading space, e.g. only "XL"
		// gives " XL".
		String result = "";
		if (!StringUtil.isEmpty(vo.oneName)) {
			result += vo.oneName;
		}
		if (!StringUtil.isEmpty(vo.twoName)) {
			result += " " + vo.twoName;
		}
		return result;
	}

	/**
	 * Routes all these views to onClick. Must run after initViews, which binds every one of them.
	 */
	private void initListener() {
		more_img.setOnClickListener(this);
		home_img.setOnClickListener(this);
		add_to_car_btn.setOnClickListener(this);
		no_txt.setOnClickListener(this);
		yes_txt.setOnClickListener(this);
		friend_image.setOnClickListener(this);
		qq_image.setOnClickListener(this);
		weibo_image.setOnClickListener(this);
		weixin_image.setOnClickListener(this);
		iv_share_close.setOnClickListener(this);
		shopcar_image.setOnClickListener(this);
		back_img.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		sku_sure_button.setOnClickListener(this);
		tv_sku_close.setOnClickListener(this);
		sku_subtract_txt.setOnClickListener(this);
		sku_add_txt.setOnClickListener(this);
		buy_now_btn.setOnClickListener(this);
		choose_addtocart.setOnClickListener(this);
		choose_buynow.setOnClickListener(this);
	}

	/**
	 * Binds the title bar, bottom buttons and every popup's views, and creates the popups.
	 * initListener and initPopView* rely on these fields.
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		view_title = (ViewTitle) findViewById(R.id.view_title);
		view_title.setTitle("");
		view_title.setLeftIcon(R.drawable.title_back_blackbj);
		view_title.setRightIcon(R.drawable.icon_title_more_blackbj);
		view_title.findViewById(R.id.rl_title).setAlpha(0f);
		// The right title button opens the share menu once a product is loaded. The left button
		// finishes the screen, returning to MainActivity first when the "cx" extra is set.
		view_title.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void rightClick() {
				if (ret_obj != null) {
					Utils_Popup_Menu.showMenuWithShare(GoodsDetailNewActivity.this,
							view_title.findViewById(R.id.iv_right), productId, ret_obj.getName(), shareImgUrl);
				} else {
					ToastUtils.show(GoodsDetailNewActivity.this, "网络异常");
				}
			}
			@Override
			public void leftClick() {
				// 带有 cx 标记时返回首页
				boolean cx = getIntent().getBooleanExtra("cx", false);
				if (cx) {
					Intent intent = new Intent(GoodsDetailNewActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				} else {
					finish();
				}
			}
		});
		
		
		carnumber = (TextView) findViewById(R.id.carnumber);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		back_img = (ImageButton) findViewById(R.id.back_img);

		topline = findViewById(R.id.topline);

		add_to_car_btn = (AutoResizeTextView) findViewById(R.id.add_to_car_btn);
		buy_now_btn = (AutoResizeTextView) findViewById(R.id.buy_now_btn);

		shopcar_image = (ImageView) findViewById(R.id.shopcar_image);
		more_img = (ImageButton) findViewById(R.id.more_img);
		home_img = (ImageButton) findViewById(R.id.home_img);

		// 分享的布局文件的弹出框
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// Popup contents are inflated with no parent. They are only attached when their
		// PopupWindow is shown.
		contentView2 = mLayoutInflater.inflate(
				R.layout.share_layout, null);
		contentView5 = mLayoutInflater.inflate(R.layout.ziying_layout, null);
		contentView6 = mLayoutInflater.inflate(R.layout.coupon_more_layout, null);
		contentView7 = mLayoutInflater.inflate(R.layout.detail_openvip_layout, null);
		couMoreListView = (ListView) contentView6.findViewById(R.id.listView);

		weixin_image = (TextView) contentView2
				.findViewById(R.id.weixin_image);
		friend_image = (TextView) contentView2
				.findViewById(R.id.friend_image);
		qq_image = (TextView) contentView2.findViewById(R.id.qq_image);
		weibo_image = (TextView) contentView2
				.findViewById(R.id.weibo_image);
		iv_share_close = (ImageView) contentView2.findViewById(R.id.iv_share_close);
		
		contentView7.findViewById(R.id.tv_vip_close).setOnClickListener(this);
		contentView7.findViewById(R.id.tv_sure_open_vip).setOnClickListener(this);
		tv_vip_user = (TextView) contentView7.findViewById(R.id.tv_vip_user);
		tv_vip_month = (TextView) contentView7.findViewById(R.id.tv_vip_month);
		tv_vip_month.setOnClickListener(this);
		tv_vip_year = (TextView) contentView7.findViewById(R.id.tv_vip_year);
		tv_vip_year.setOnClickListener(this);
		
		tv_openvip_price = (TextView) contentView7.findViewById(R.id.tv_openvip_price);
		tv_vip_price_old = (TextView) contentView7.findViewById(R.id.tv_vip_price_old);
		
		// The VIP popup shows the member name when someone is logged in at this point.
		if (currentMember != null) {
			tv_vip_user.setText(currentMember.getName());
		}

		// 创建一个弹出框
		popuWindow2 = new PopupWindow(contentView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popuWindow5 = new PopupWindow(contentView5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The coupon list popup is fixed at 300 dp tall. The other popups wrap their content.
		popuWindow6 = new PopupWindow(contentView6, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(this, 300f));
		popuWindow7 = new PopupWindow(contentView7, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		contentView3 = mLayoutInflater.inflate(
				R.layout.fragment_filter_side_two, null);
		no_txt = (TextView) contentView3.findViewById(R.id.no_txt);
		yes_txt = (TextView) contentView3.findViewById(R.id.yes_txt);
		mExpandableListView = (ListView) contentView3
				.findViewById(R.id.listview);
		
		/**自营布局初始化 */
		contentView5.findViewById(R.id.tv_service_close).setOnClickListener(this);
		contentView5.findViewById(R.id.tv_service).setOnClickListener(this);
		sjzyTitleTextView = (TextView) contentView5.findViewById(R.id.sjzyTitleTextView);
		sjzyDesTextView = (TextView) contentView5.findViewById(R.id.sjzyDesTextView);
		sjzyLine = contentView5.findViewById(R.id.sjzyLine);
		sjfhTitleTextView = (TextView) contentView5.findViewById(R.id.sjfhTitleTextView);
		sjfhDesTextView = (TextView) contentView5.findViewById(R.id.sjfhDesTextView);
		sjfhLine = contentView5.findViewById(R.id.sjfhLine);
		xgzyTitleTextView = (TextView) contentView5.findViewById(R.id.xgzyTitleTextView);
		xgzyDesTextView = (TextView) contentView5.findViewById(R.id.xgzyDesTextView);
		xgzyLine = contentView5.findViewById(R.id.xgzyLine);
		
		/**sku布局初始化*/
		collect_layout = (RelativeLayout)findViewById(R.id.collect_layout);
		collect_layout.setOnClickListener(this);
		
		contentView4 = mLayoutInflater.inflate(R.layout.fragment_sku_new_bottom_layout, null);
		line_one = contentView4.findViewById(R.id.line_one);
		rel = (RelativeLayout)contentView4.findViewById(R.id.rel);
		sku_buy_text = (TextView)contentView4.findViewById(R.id.sku_buy_text);
		limite_tv = (TextView)contentView4.findViewById(R.id.limite_tv);
		sku_image = (ImageView)contentView4.findViewById(R.id.sku_image);
		tv_sku_close = (TextView)contentView4.findViewById(R.id.tv_sku_close);
		sku_num_txt = (TextView)contentView4.findViewById(R.id.sku_num_txt);
		sku_subtract_txt = (TextView)contentView4.findViewById(R.id.sku_subtract_txt);
		sku_add_txt = (TextView)contentView4.findViewById(R.id.sku_add_txt);
		sku_type_one = (TextView)contentView4.findViewById(R.id.sku_type_one);
		sku_type_two = (TextView)contentView4.findViewById(R.id.sku_type_two);
		sku_type_thr = (TextView) contentView4.findViewById(R.id.sku_type_thr);
		sku_sure_button = (Button)contentView4.findViewById(R.id.sku_sure_button);
		hotwordsview_sku_one = (HotWordsView)contentView4.findViewById(R.id.hotwordsview_sku_one);
		hotwordsview_sku_two = (HotWordsView)contentView4.findViewById(R.id.hotwordsview_sku_two);
		hotwordsview_sku_thr = (HotWordsView)contentView4.findViewById(R.id.hotwordsview_sku_thr);
		choosebetween_ll = (LinearLayout)contentView4.findViewById(R.id.choosebetween_ll);
		choose_addtocart = (Button)contentView4.findViewById(R.id.choose_addtocart);
		choose_buynow = (Button)contentView4.findViewById(R.id.choose_buynow);
		sku_num = (TextView)contentView4.findViewById(R.id.sku_num);
		tv_sku_selected = (TextView)contentView4.findViewById(R.id.tv_sku_selected);
		sku_goodmoney = (TextView)contentView4.findViewById(R.id.sku_goodmoney);
	
		popuWindow4 = new PopupWindow(contentView4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		//获取屏幕宽度，用来设置弹出框的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// The side filter popup is 150 px narrower than the screen.
		popuWindow3 = new PopupWindow(contentView3, mScreenWidth - 150, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The vertical pager gets its adapter in initViewTwo.
		verticalViewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager);
	}//年开通会员旧需要的费用
    /**
     * Chosen VIP plan: 0 for three months, 1 for one year. It selects the price in changeVipTagUI
     * and the plan id in buyMember.
     */
    private int type_open_vip;
    /**
     * Listener for the QQ SDK, passed to share calls and to result forwarding in onActivityResult.
     */
    private BaseUiListener sl;

    /**
     * type 0 shows the single confirm button, which follows the type already set by the add or buy
     * button. Any other type shows both choices in the sheet.
     */
    protected void initPopViewFour(View v, int type) {
        if (type == 0) {
            choosebetween_ll.setVisibility(View.GONE);
            sku_sure_button.setVisibility(View.VISIBLE);
        } else {
            choosebetween_ll.setVisibility(View.VISIBLE);
            sku_sure_button.setVisibility(View.GONE);
        }
        // A transparent background combined with setOutsideTouchable lets taps outside close the
        // popup.
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow4.setBackgroundDrawable(cd);
        // The window is dimmed to 0.5 while the sheet is open. The dismiss listener below removes
        // the dim.
        Utils.applyDim(((ViewGroup) getWindow().getDecorView().getRootView()), 0.5f);
        popuWindow4.setOutsideTouchable(true);
        popuWindow4.setFocusable(true);
        popuWindow4.setAnimationStyle(R.style.AnimBottom);
        popuWindow4.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView().getRootView()));
                // On close, the product row shows the matched SKU's name and the quantity, but
                // only when tempSku resolves to a non-empty name.
                String showName = getShowNameFromSkuVO(tempSku, propertyListVOs);
                if (!StringUtils.isEmpty(showName)) {
                    choose_text.setText(showName + " 数量:" + sku_num_txt.getText().toString());
                }
            }
        });
    }

    /**
     * Share popup, opened with the same dim and outside-tap behaviour as the SKU sheet but without
     * the bottom animation.
     */
    protected void initPopViewTwo(View v) {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow2.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5f);
        popuWindow2.setOutsideTouchable(true);
        popuWindow2.setFocusable(true);
        popuWindow2.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    /**
     * Explains the cooperation mode. The blocks visible inside were chosen in initViewTwo.
     */
    protected void initPopViewZiYing(View v) {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow5.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5f);
        popuWindow5.setOutsideTouchable(true);
        popuWindow5.setFocusable(true);
        popuWindow5.setAnimationStyle(R.style.AnimBottom);
        popuWindow5.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    /**
     * Full coupon list, backed by MoreCouponAdapter over copyCouponList.
     */
    protected void initPopViewCoupon(View v) {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow6.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5f);
        popuWindow6.setOutsideTouchable(true);
        popuWindow6.setFocusable(true);
        popuWindow6.setAnimationStyle(R.style.AnimBottom);
        popuWindow6.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow6.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    /**
     * VIP purchase popup. The prices in it come from memberPriceDetail.
     */
    protected void initPopViewOpenVip() {
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow7.setBackgroundDrawable(cd);
        Utils.applyDim(((ViewGroup) getWindow().getDecorView()
                .getRootView()), 0.5F);
        popuWindow7.setOutsideTouchable(true);
        popuWindow7.setFocusable(true);
        popuWindow7.setAnimationStyle(R.style.AnimBottom);
        popuWindow7.showAtLocation(((View) topline.getParent()), Gravity.BOTTOM, 0, 0);
        popuWindow7.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.clearDim(((ViewGroup) getWindow().getDecorView()
                        .getRootView()));
            }
        });
    }

    /**
     * Highlights the dot for the selected picture. The loop is capped at seven like the dots, so a
     * position of 7 or more highlights none.
     */
    protected void changeFocus(int position) {
        if (ret_obj.getPicList().size() == 0) {
            return;
        }
        int len = 0;
        if (ret_obj.getPicList().size() > 7) {
            len = 7;
        } else {
            len = ret_obj.getPicList().size();
        }
        for (int i = 0; i < len; i++) {
            if (position == i) {
                iconImages[i].setBackgroundResource(R.drawable.page01);
            } else {
                iconImages[i].setBackgroundResource(R.drawable.page00);
            }
        }
    }


    @SuppressLint("NewApi")
    private View getView(String text) {
        TextView tView = new TextView(this);
        tView.setText(text);
        tView.setTextSize(12);
        tView.setGravity(Gravity.CENTER);
        tView.setSingleLine(true);
        tView.setBackground(getResources().getDrawable(R.drawable.list_tag_grey_s));
        // Padding is given in raw pixels, not dp.
        tView.setPadding(29, 5, 29, 5);
        tView.setEllipsize(TextUtils.TruncateAt.END);
        tView.setTextColor(getResources().getColor(R.color.greyTxtColor));
        return tView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first offered to the QQ SDK with the share listener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                sl);
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, sl);
            }
        }

    }

    /**
     * Opens the picture viewer at the tapped index over the evaluatePics array.
     */
    private void startEvaluatePic(int position) {
        Intent intent = new Intent(this, PhotoScanActivity.class);
        intent.putExtra("urls", evaluatePics);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    /**
     * Places a virtual order for a VIP plan and opens payment. The quantity is always 1.
     */
    private void buyMember(String memberId, String quanxuanId) {
        HttpUtils hu = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("memberId", memberId));
        params.add(new BasicNameValuePair("quanxuanId", quanxuanId));
        params.add(new BasicNameValuePair("quantity", 1 + ""));//数量
        // The sign is computed over the parameters before "sign" is added, so it does not cover
        // itself.
        String sign = StringUtil.getSignString(params, "");
        params.add(new BasicNameValuePair("sign", sign));
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter(params);
        hu.send(HttpRequest.HttpMethod.POST, Constant.url + "orderVirtualSubmit", requestParams, new RequestCallBack<String>() {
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
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object != null) {
                        String returnCode = object.optString("returnCode");
                        // returnCode "0" with a valid amount and order number opens
                        // PayModeActivity with an empty item list and closes the VIP popup. Any
                        // other code shows the "result" text.
                        if ("0".equals(returnCode)) {
                            JSONObject subObject = object.optJSONObject("result");
                            if (subObject != null) {
                                String payAmount = subObject.optString("payAmount");
                                String orderNo = subObject.optString("orderNo");
                                if (StringUtil.isValid(payAmount) && StringUtil.isValid(orderNo)) {
                                    Intent intent = new Intent(GoodsDetailNewActivity.this, PayModeActivity.class);
                                    intent.putExtra("isFromOrderList", true);
                                    intent.putExtra("payAmount", payAmount);
                                    intent.putExtra("detailGone", true);
                                    intent.putExtra("datas", new ArrayList<Object>());
                                    intent.putExtra("orderNo", orderNo);
                                    startActivity(intent);
                                    if (popuWindow7 != null && popuWindow7.isShowing()) {
                                        popuWindow7.dismiss();
                                    }

                                } else {
                                    ToastUtils.show(GoodsDetailNewActivity.this, "invalid order data");
                                }
                            }
                        } else {
                            String result = object.optString("result");
                            ToastUtils.show(GoodsDetailNewActivity.this, result);
                        }
                    } else {
                        ToastUtils.show(GoodsDetailNewActivity.this, getResources().getString(R.string.network_error));

                    }
                } catch (JSONException e) {

                }
            }

            // A network failure shows nothing to the user.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Highlights the chosen plan and shows its price. The old price is blank when the plan has
     * none, meaning memberPriceDetail found no real discount.
     */
    private void changeVipTagUI() {
        if (type_open_vip == 0) {
            tv_vip_month.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_vip_month.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);

            tv_vip_year.setTextColor(getResources().getColor(R.color.color_coupon_gray));
            tv_vip_year.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);

            tv_openvip_price.setText("￥" + monthVipPrice);
            if (!TextUtils.isEmpty(monthVipOldPrice)) {
                tv_vip_price_old.setText("￥" + monthVipOldPrice);
            } else {
                tv_vip_price_old.setText("");
            }
        } else if (type_open_vip == 1) {
            tv_vip_year.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_vip_year.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);

            tv_vip_month.setTextColor(getResources().getColor(R.color.color_coupon_gray));
            tv_vip_month.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);

            tv_openvip_price.setText("￥" + yearVipPrice);
            if (!TextUtils.isEmpty(yearVipOldPrice)) {
                tv_vip_price_old.setText("￥" + yearVipOldPrice);
            } else {
                tv_vip_price_old.setText("");
            }
        }
    }
    /**
     * Created on the first opening of the coupon popup and only refreshed afterwards.
     */
    MoreCouponAdapter moreCouponAdapter;
    /**
     * Bitmap fetched by getShareInfo, used for the Weibo share. It stays null until the download
     * finishes.
     */
    private Bitmap shareBitmap;
    /**
     * Quantity sent with the next cart request, copied from sku_num_txt just before addToshopCar.
     */
    int buyquantity = 1;
    boolean canContinue = true;
    /**
     * SKU matched by checkSkuPropertyAndShow. Its id goes to the cart request, and it is null when
     * nothing matched or no properties are required.
     */
    private SkuListVO currentSku;

    @Override
    public void onClick(View v) {
        // Before the product loads, only the back button does anything.
        if (ret_obj == null && v.getId() != R.id.back_img) return;
        switch (v.getId()) {
            case R.id.type_layout:
                // The type row opens the sheet with both choices, and only for products that have
                // properties.
                if (canInitString) {
                    hideOrShowPopView(1);
                    initPopViewFour(v,1);
                }
                break;
            // 返回
            case R.id.back_img: {
                boolean cx = getIntent().getBooleanExtra("cx", false);
                Log.e(TAG, "onBackPressed cx:" + cx);
                if (cx) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                } else {
                    finish();
                }
            }
            break;
            
            // 优惠券
                case R.id.ll_coupon:
            // All three coupon entries open the same list popup.
            case R.id.getQuanLayout:
            case R.id.conpon_more_tag:
                if (moreCouponAdapter==null){
                    moreCouponAdapter=new MoreCouponAdapter();
                    couMoreListView.setAdapter(moreCouponAdapter);
                }else {
                    moreCouponAdapter.notifyDataSetChanged();   
                }
                initPopViewCoupon(v);
                break;
            case R.id.tv_coupon_more_close://关闭优惠券
                popuWindow6.dismiss();
                break;
            case R.id.tv_sku_close:
                 popuWindow4.dismiss();
                break;
            



                // 子营 - 弹窗
            case R.id.ll_service_tag:
            case R.id.zyLayout:
                initPopViewZiYing(v);
                break;

            case R.id.tv_service_close:
            case R.id.tv_service:
                popuWindow5.dismiss();
                break;

            case R.id.ll_service_after:
                startActivity(AC_Web.createWebIntent(this, Constant.url_help, "客服帮助", false, false));
                break;

                // 开通会员
                case R.id.tv_sure_open_vip: {
                    MemberVO currentMember= MyApplication.getCurrentMember();
                    if(currentMember!=null){
                        EventProperty eventProperty = new EventProperty();
                        eventProperty.put("memberYearBuy", "memberYearBuy");//（自定义属性的键值对）
                        PassParameter.eventAnalysisParameter(this.getClass().getName(), "memberYearBuy", "memberYearBuy", eventProperty);
                        // The three-month plan id is used when type_open_vip is 0 and the one-year
                        // id otherwise. Both come from the vipPrice response.
                        buyMember(currentMember.getId(), type_open_vip==0 ? vipPrice.getThreeMounthVipProduct().getId() : vipPrice.getOneYearVipProduct().getId());
                    }else{
                        startActivityWithClearFlag(MobileLoginActivity.class);
                    }
                }
                break;


            // 添加至购物车
            case R.id.add_to_car_btn:
                type = "0";
                if(ret_obj==null) return;
                if (currentMember == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                    return;
                } else if (!canInitString && ret_obj.getQuantity() < 1) {
                    // Products without properties check stock here. Products with properties check
                    // it per SKU inside the sheet.
                    ToastUtils.show(this, "对不起！商品库存不足");
                    return;
                }
                hideOrShowPopView(1);
                initPopViewFour(v,0);
                break;
                // 立即购买
            case R.id.buy_now_btn:
                type = "1";
                if(ret_obj==null) return;
                if (currentMember == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                    return;
                } else if (!canInitString && ret_obj.getQuantity() < 1) {
                    ToastUtils.show(this, "对不起！商品库存不足");
                    return;
                }
                hideOrShowPopView(1);
                initPopViewFour(v,0);
                break;

           //首页
            case R.id.home_img:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

                //首页
            case R.id.home_txt:
                Intent in = new Intent(this, MainActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("fragment_index", 0);
                startActivity(in);
                finish();
                break;
                //分享
                case R.id.more_img:
                    startActivity(AC_Share.createShareGoodsIntent(this,productId, ret_obj.getName(),shareImgUrl));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            case R.id.qq_image:
                Utils.shareToQQ(this,sl,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家");
                break;
            case R.id.weixin_image:
                Utils.shareToWeixin(this,0,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家");
                break;
            case R.id.friend_image:
                Utils.shareToWeixin(this,1,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家");
                break;
                
                

            //扫一扫
            case R.id.scan_txt: {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.iv_share_close://关闭分享列表
                popuWindow2.dismiss();
                break;
            case R.id.no_txt:
                popuWindow3.dismiss();
                break;
            //选择商品的属性
            case R.id.choose_buynow: {
                type = "1";
                // The selection must match a SKU and the quantity must be above zero before
                // anything is added.
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
                        choose_text.setText(getShowNameFromSkuVO( currentSku, propertyListVOs));
                        buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                        addToshopCar();
                    } else {
                        Toast.makeText(this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case R.id.sku_sure_button: {
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
                        choose_text.setText(getShowNameFromSkuVO( currentSku, propertyListVOs));
                        buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                        addToshopCar();
                    } else {
                        Toast.makeText(this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            //选择商品的属性
            case R.id.choose_addtocart: {
                type = "0";
                if (checkSkuPropertyAndShow()) {
                    if (Integer.parseInt(sku_num_txt.getText().toString()) > 0) {
                        choose_text.setText(getShowNameFromSkuVO( currentSku, propertyListVOs));
                        buyquantity = Integer.parseInt(sku_num_txt.getText().toString());
                        addToshopCar();
                    } else {
                        Toast.makeText(this, "请选择商品数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            // 去购物车
            case R.id.shopcar_image:
                if (currentMember != null) {
                    Intent intent_shopcar=new Intent(this, GoodsCartActivity.class);
                    startActivity(intent_shopcar);
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            
            // 置顶
            case R.id.lasttotop_layout:
            case R.id.secondtotop_iv:
                // Goes back to the first page and resets the pager's scroll offset.
                verticalViewPager.setCurrentItem(0);
                verticalViewPager.scrollTo(0, 0);

              break;
              
            // 微博分享
            case R.id.weibo_image:
                Utils.shareToWeibo(this,"http://m1.wx.shop.example/productMsg?productId="+productId,ret_obj!=null?ret_obj.getName():"","全球低货，全网低价，尽在首家",false,shareBitmap);
                break;  
            
            //客户评价   
                case R.id.allcomment_layout:
                case R.id.ll_evaluate:{
                    Intent intent = new Intent(this,GoodsCommentActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("productName", ret_obj.getName());
                intent.putExtra("pic", ret_obj.getPictureAddress());
                    intent.putExtra("highPraiseRate", ret_obj.getHighPraiseRate());
                    startActivity(intent);
                    break;
                }
            case R.id.iv_evaluate1://商品评价的大图。预览图片 
                startEvaluatePic(0);
                break;
            case R.id.iv_evaluate2://商品评价的大图。预览图片
                startEvaluatePic(1);
                break;
            case R.id.iv_evaluate3://商品评价的大图。预览图片
                startEvaluatePic(2);
                break;

                
                
            // Raises the quantity up to the stock, or to the smaller of limit and stock when there
            // is a per-person limit. Example: limit 2, stock 5 lets 1 go to 2 and then stop.
            case R.id.sku_add_txt://选规格后添加数量。
                // With properties the limit is the matched SKU's stock, so a full match is
                // required first.
                if (canInitString) {
                    if (tempSku != null) {
                        if (tmpLimitNumber == 0) {//无限制数量。
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku.getQuantity()) {
                                sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                // Reaching the stock shows the low-stock text and greys the plus
                                // button.
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        } else {// 每人限购商品
                            if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber,tempSku.getQuantity())) {
                                sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                                tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                                if (Integer.parseInt(sku_num_txt.getText().toString()) >= tempSku.getQuantity()) {
                                    limite_tv.setText("库存不足");
                                    sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(this, "请选择正确的商品规格");
                    }
                } else {
                    if (tmpLimitNumber == 0) {//无限制数量
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < ret_obj.getQuantity()) {
                            sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj.getQuantity()) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    } else {//每人限购
                        if (Integer.parseInt(sku_num_txt.getText().toString()) < Math.min(tmpLimitNumber,ret_obj.getQuantity())) {
                            sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) + 1) + "");
                            tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                            if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj.getQuantity()) {
                                limite_tv.setText("库存不足");
                                sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                            }
                        }
                    }
                }
                // Above 1 the minus button gets its active colour.
                if(Integer.parseInt(sku_num_txt.getText().toString())> 1){
                    sku_subtract_txt.setTextColor(this.getResources().getColor(R.color.color_title_right));
                }
                // For limited products, reaching the limit shows the daily limit text and greys
                // the plus button.
                if("1".equals(ret_obj.getIs_limite()) && Integer.parseInt(sku_num_txt.getText().toString()) >=tmpLimitNumber){
                    limite_tv.setText("当日限购" + tmpLimitNumber + "个");
                    sku_add_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                }
                break;
            case R.id.sku_subtract_txt://选规格后 减少数量
                // The quantity never goes below 1.
                if (Integer.parseInt(sku_num_txt.getText().toString()) <= 1) {
                    return;
                } else {
                        int tempQuantity=0;
                        if (canInitString) {
                        if (tempSku != null) {
                            tempQuantity=tempSku.getQuantity();
                        } else {
                            ToastUtils.show(this, "请选择正确的商品规格");
                            return;
                        }
                    } else {
                        tempQuantity=ret_obj.getQuantity();
                    }
                    sku_num_txt.setText((Integer.parseInt(sku_num_txt.getText().toString()) - 1) + "");
                    tv_sku_selected.setText("已选:" + selectedSkuName + " *" + sku_num_txt.getText().toString());
                    // Below the stock again, the low-stock text is cleared and the plus button
                    // becomes active.
                    if (Integer.parseInt(sku_num_txt.getText().toString()) < tempQuantity) {
                        limite_tv.setText("");
                        sku_add_txt.setTextColor(GoodsDetailNewActivity.this.getResources().getColor(R.color.color_title_right));
                    }
                    if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {//如果当前购买数量为1时
                        sku_subtract_txt.setTextColor(this.getResources().getColor(R.color.moreGreyTxtColor));
                    }
                    if(Integer.parseInt(sku_num_txt.getText().toString())> 1){
                        sku_subtract_txt.setTextColor(this.getResources().getColor(R.color.color_title_right));
                    }
                }
                break;
                
            // 收藏    
            case R.id.collect_layout:
                // isSelect picks the action: cancel when collected, collect otherwise. The result
                // flips the icon in handleMessage.
                if (currentMember != null) {
                    if (isSelect) {//已经选中。
                        cancleOrcollection(1);
                    } else {
                        cancleOrcollection(0);
                    }
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
                
        
            case R.id.tv_vip_year://开通一年会员
                // A repeated tap on the already chosen plan does nothing.
                if(type_open_vip!=1) {
                    type_open_vip=1;
                    changeVipTagUI();
                }
                break;
            case R.id.tv_vip_month://开通3个月会员
                if(type_open_vip!=0) {
                    type_open_vip=0;
                    changeVipTagUI();
                }
                break;
            case R.id.tv_vip_close:
                popuWindow7.dismiss();
                break;
        }
    }

    // 按所选规格匹配 SKU 并刷新价格
    private boolean checkSkuPropertyAndShow() {
        currentSku = null;
        boolean found = false;
        // Every group up to typeNum needs a selection. Example: typeNum 1 with ids "a" and "b"
        // matches a SKU with oneId "a" and twoId "b", whatever its third id.
        if (typeNum == 2) {
            if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo) || StringUtils.isEmpty(selectedSkuIdThr)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            // There is no break, so when several SKUs match, the last one becomes currentSku and
            // sets the price.
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId()) && selectedSkuIdTwo.equals(vo.getTwoId()) && selectedSkuIdThr.equals(vo.getThrId())) {
                    price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(vo.getPrice())));
                    price_text_copy.setText("¥ " + vo.getPrice());
                    currentSku = vo;
                    found = true;
                }
            }
            if (!found) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else if (typeNum == 1) {
            Log.e(TAG, "selectedSkuIdOne:" + selectedSkuIdOne + ";selectedSkuIdTwo:" + selectedSkuIdTwo);
            if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId()) && selectedSkuIdTwo.equals(vo.getTwoId())) {
                    price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(vo.getPrice())));
                    price_text_copy.setText("¥ " + vo.getPrice());
                    currentSku = vo;
                    found = true;
                }
            }
            if (!found) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else if (typeNum == 0) {
            if (StringUtils.isEmpty(selectedSkuIdOne)) {
                ToastUtils.show(this, "请选择规格");
                return false;
            }
            for (SkuListVO vo : skuListVOs) {
                if (selectedSkuIdOne.equals(vo.getOneId())) {
                    price_text.setText("¥ " + DataUtil.subZeroAndDot(String.valueOf(vo.getPrice())));
                    price_text_copy.setText("¥ " + vo.getPrice());
                    currentSku = vo;
                    found = true;
                }
            }
            if (!found) {
                ToastUtils.show(this, "对不起，没有所选的商品组合");
            }
        } else {
            // With four or more groups (typeNum 3 or more), or when typeNum is still 0 without
            // properties... no match is attempted: the check passes and currentSku stays null, so
            // the cart request sends "".
            found = true;
        }
        // false when a selection is missing or no SKU matched. Callers then add nothing.
        return found;
    }

    private void showStock(TextView view, int stock) {
        if (view != null) {
            view.setText("库存:" + stock);
        }
    }

    /**
     * 0 hides the SKU block and its caption. Any other value shows them. The divider line stays
     * hidden either way.
     */
    private void hideOrShowPopView(int show) {
        if (show == 0) {
            line_one.setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
            sku_buy_text.setVisibility(View.GONE);
        } else {
            line_one.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);
            sku_buy_text.setVisibility(View.VISIBLE);
        }
    }

    private void addToshopCar() {
        if (currentMember != null) {
            // The request uses the member id read at call time, the matched SKU id or "", the
            // quantity and the purchase mode. The reply comes back as thread_tag_addtocart.
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), ret_obj.getId(), currentSku != null ? currentSku.getId() : "", "" + buyquantity, type, mHandler, R.id.thread_tag_addtocart).setIsShowLoading(this, true).execute();
        } else {
            startActivityWithClearFlag(MobileLoginActivity.class);
        }
    }

    // 0: 收藏, 其他: 取消收藏
    private void cancleOrcollection(int action) {
        if (action == 0) {
            new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), productId, mHandler, R.id.thread_tag_collectiongood).setIsShowLoading(this, true).execute();
        } else {
            new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), productId, mHandler, R.id.thread_tag_cancelcollection).setIsShowLoading(this, true).execute();
        }
    }

    /**
     * Window brightness override in the 0 to 1 range. A negative value means the window follows
     * the system setting.
     */
    float GetLightness(Activity context_Activity) {
        WindowManager.LayoutParams lp = context_Activity.getWindow().getAttributes();
        return lp.screenBrightness;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        canContinue = false;
    }
	CouponAdapter couponAdapter;
	/**
	 * The first three coupons, shown in both overview grids through CouponAdapter.
	 */
	private List<Map<String, Object>> couponList = new ArrayList<Map<String, Object>>();
	/**
	 * All coupons, shown in the popup list through MoreCouponAdapter.
	 */
	private List<Map<String, Object>> copyCouponList = new ArrayList<Map<String, Object>>();

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * Shared by ngv_coupon and quanGridView over couponList.
	 */
	class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return couponList.size();
		}

		@Override
		public Object getItem(int position) {
			return couponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CouponsHolder holder;
			if (convertView == null) {
				holder = new CouponsHolder();
				convertView = LayoutInflater.from(GoodsDetailNewActivity.this).inflate(R.layout.detail_coupon_list_item1, parent, false);
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				holder = (CouponsHolder) convertView.getTag();
			}
			Map<String, Object> map = couponList.get(position);
			// Amounts are parsed as doubles and cut to whole units, e.g. fullAmount "100.0" and
			// amount "10.5" become 100 and 10 in the coupon text.
			double price = Double.parseDouble(map.get("amount").toString());

			double price2 = Double.parseDouble(map.get("fullAmount").toString());
			holder.textView.setText(getString(R.string.coupon_text, new Double(price2).intValue(), new Double(price).intValue()));
			return convertView;
		}

		class CouponsHolder {
			TextView textView;
		}
	}

	class MoreCouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return copyCouponList.size();
		}

		@Override
		public Object getItem(int position) {
			return copyCouponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows for the coupon popup, with a claim or use button depending on the received flag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CouponsHolder holder;
			View view;
			if (convertView == null) {
				holder = new CouponsHolder();
				view = LayoutInflater.from(GoodsDetailNewActivity.this).inflate(R.layout.item_detail_more_coupon_new, parent, false);
				holder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
				holder.desTextView = (TextView) view.findViewById(R.id.desTextView);
				holder.timeTextView = (TextView) view.findViewById(R.id.timeTextView);
				holder.tv_status_btn = (TextView) view.findViewById(R.id.tv_status_btn);
				view.setTag(holder);
			} else {
				holder = (CouponsHolder) convertView.getTag();
				view = convertView;
			}
			final Map<String, Object> map = copyCouponList.get(position);
			double price = Double.parseDouble(map.get("amount").toString());
			holder.titleTextView.setText(new Double(price).intValue() + "");
			double price2 = Double.parseDouble(map.get("fullAmount").toString());
			holder.desTextView.setText("满" + new Double(price2).intValue() + "元减" + new Double(price).intValue() + "元");
			// Validity shows as the two raw strings joined by "-".
			holder.timeTextView.setText(map.get("startTime") + "-" + map.get("finishTime"));
			final String isRecived = map.get("is_receive").toString();
			int swicth_is_recived = 0;
			// "1" means received and "0" means not yet received. Any other value selects neither
			// styling branch.
			switch (isRecived) {
				case "0" :
					break;
				case "1" :
					swicth_is_recived = 1;
					break;
				default:
					swicth_is_recived = -1;
					break;
			}
			//是否领取
			//是 1   否0  其他
			switch (swicth_is_recived) {
				case 1:
					//已经领取
					holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_to_use);
					holder.tv_status_btn.setText("去使用");
					holder.tv_status_btn.setTextColor(getResources().getColor(R.color.color_coupon_red));
					break;
				case 0: {
					//没有领取
					holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_get);
					holder.tv_status_btn.setText("立即领取");
					holder.tv_status_btn.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A received coupon just closes the popup. Any other flag claims it for the
					// logged-in member, or opens login.
					if ("1".equals(isRecived)) {
						popuWindow6.dismiss();
					} else {
						MemberVO currentMember = MyApplication.getCurrentMember();
						if (currentMember != null) {
							String itemId = String.valueOf(map.get("itemId"));
							receiveCouponUser(currentMember.getId(), itemId);
						} else {
							startActivityWithClearFlag(MobileLoginActivity.class);
						}
					}
				}
			});
			return view;
		}

		class CouponsHolder {
			TextView titleTextView;
			TextView desTextView;
			TextView timeTextView;
			TextView tv_status_btn;
		}
	}

	/**
	 * Opens the welfare page in WebActivity for logged-in members, otherwise login.
	 */
	public void onGoWebActivity(View view) {
		MemberVO vo = MyApplication.getCurrentMember();
		if (vo == null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
		} else {
			Intent intent = new Intent(GoodsDetailNewActivity.this, WebActivity.class);
			intent.putExtra("hide", true);
			intent.putExtra("url", Constant.welfare_family);
			startActivity(intent);
		}
	}

	/**
	 * Goes to the same welfare page as onGoWebActivity, with the same login check.
	 */
	public void onGoIntegralShop(View view) {
		MemberVO vo = MyApplication.getCurrentMember();
		if (vo == null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
		} else {
			Intent intent = new Intent(GoodsDetailNewActivity.this, WebActivity.class);
			intent.putExtra("hide", true);
			intent.putExtra("url", Constant.welfare_family);
			startActivity(intent);
		}
	}

	/**
	 * Lists SKU combinations by their display names, built from the oneName, twoName and thrName
	 * fields.
	 */
	public class SortAdapter extends BaseAdapter {
		private ArrayList<SkuListVO> skuListVOs;
		Holder mHolder;
		Context context;

		public SortAdapter(Context mcontext, ArrayList<SkuListVO> skuListVOs) {
			this.context = mcontext;
			this.skuListVOs = skuListVOs;
		}

		@Override
		public int getCount() {
			return skuListVOs.size();
		}

		@Override
		public Object getItem(int position) {
			return skuListVOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SkuListVO vo = skuListVOs.get(position);
			if (convertView == null) {
				mHolder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.type_item, parent, false);
				mHolder.nametext = (TextView) convertView.findViewById(R.id.nametext);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// Empty names are skipped, e.g. "Red", "XL" and "" give "Red XL".
			String type = "";
			if (!StringUtil.isEmpty(vo.oneName)) {
				type += vo.oneName;
			}
			if (!StringUtil.isEmpty(vo.twoName)) {
				type += " " + vo.twoName;
			}
			if (!StringUtil.isEmpty(vo.thrName)) {
				type += " " + vo.thrName;
			}
			mHolder.nametext.setText(type);

			return convertView;
		}

		class Holder {
			TextView nametext;
		}
	}
	/**
	 * Default share texts. getShareInfo replaces them with the server's values.
	 */
	private String shareTitle = "疯狂6月，示例商城送你618元红包！";
	private String shareSubTitle = "分享红包抢优惠，多款好物限时抢！";
	/**
	 * Created on the thread that builds the activity, so the downloaded bitmap is stored on that
	 * thread and not on the download thread.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shareBitmap = (Bitmap) msg.obj;
		}
	};

	/**
	 * Loads share title, subtitle and image URL, then downloads the image once if no bitmap is
	 * held yet.
	 */
	private void getShareInfo() {
		final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation, urlParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					if (responseJSONObject != null) {
						// optString returns "" for missing keys, so absent fields clear the
						// defaults.
						shareTitle = responseJSONObject.optString("majorTitle");
						shareSubTitle = responseJSONObject.optString("subTitle");
						shareImgUrl = responseJSONObject.optString("imgUrl");
						if (shareBitmap == null) {
							// The download runs on a plain background thread and hands the bitmap
							// back through shareHandler.
							new Thread(new Runnable() {
								@Override
								public void run() {
									Bitmap bm = GetLocalOrNetBitmap(shareImgUrl);
									Message msg = shareHandler.obtainMessage();
									msg.obj = bm;
									msg.what = 6666;
									shareHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				} catch (final JSONException e) {
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 根据url下载图片并解码为bitmap，失败时返回null
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;

		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			// The whole response is copied into memory in 1 KB chunks and then decoded.
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			// decodeByteArray returns null when the bytes are not an image, so callers can get
			// null without an exception.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			// A malformed URL is an IOException too, so it also ends here with null.
			e.printStackTrace();
			return null;
		} finally {
			// Only the network stream needs closing. The output side writes to memory.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		// read returns -1 at the end of the stream. Each chunk is written with its actual length.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Loads the product's coupons. The member id is sent when someone is logged in, so the
	 * received flags fit that member.
	 */
	private void getCouponList(String productId) {
		final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("productId", productId));
		MemberVO currentMember = MyApplication.getCurrentMember();
		if (currentMember != null) {
			params.add(new BasicNameValuePair("memberId", currentMember.getId()));
		}
		// The sign covers key, productId and memberId when present, and is appended last.
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		Log.e(TAG, "sign:" + StringUtil.getSignString(params, ""));
		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "getProductFavourableInfos", urlParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					Log.e(TAG, "responseJSONObject:" + responseJSONObject);
					if (responseJSONObject != null) {
						if ("0".equals(responseJSONObject.optString("returnCode"))) {
							JSONArray jsonArray = responseJSONObject.getJSONArray("result");
							if (jsonArray != null) {
								int length = jsonArray.length();
								// A non-empty result refills both lists and shows the coupon rows.
								if (length > 0) {
									copyCouponList.clear();
									couponList.clear();
									getQuanLayout.setVisibility(View.VISIBLE);
									ll_coupon.setVisibility(View.VISIBLE);

									for (int i = 0; i < length; i++) {
										Map<String, Object> map = new HashMap<>();
										JSONObject jsonObject = jsonArray.optJSONObject(i);
										map.put("fullAmount", jsonObject.optString("fullAmount"));
										map.put("startTime", jsonObject.optString("startTime"));
										map.put("finishTime", jsonObject.optString("finishTime"));
										map.put("amount", jsonObject.optString("amount"));
										map.put("itemId", jsonObject.optString("itemId"));
										map.put("is_receive", jsonObject.optString("is_receive"));
										copyCouponList.add(map);
									}
									// An open coupon popup is refreshed with the new full list.
									if (null != moreCouponAdapter) {
										moreCouponAdapter.notifyDataSetChanged();
									}
									// 概览中最多显示3张优惠券
									if (length > 3) {
										length = 3;
									}
									for (int i = 0; i < length; i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject jsonObject = jsonArray.optJSONObject(i);
										map.put("fullAmount", jsonObject.optString("fullAmount"));
										map.put("startTime", jsonObject.optString("startTime"));
										map.put("finishTime", jsonObject.optString("finishTime"));
										map.put("amount", jsonObject.optString("amount"));
										map.put("itemId", jsonObject.optString("itemId"));
										map.put("is_receive", jsonObject.optString("is_receive"));
										couponList.add(map);
									}
									// One adapter instance backs both overview grids, so a single
									// notify updates both.
									if (null == couponAdapter) {
										couponAdapter = new CouponAdapter();
										ngv_coupon.setAdapter(couponAdapter);
										quanGridView.setAdapter(couponAdapter);
									}
									couponAdapter.notifyDataSetChanged();
								} else {
									// No coupons hide both coupon rows. The discount divider is
									// hidden too when there are no promotions.
									getQuanLayout.setVisibility(View.GONE);
									ll_coupon.setVisibility(View.GONE);
									if (mPromotionListVOs.size() <= 0) {
										findViewById(R.id.view_discount).setVisibility(View.GONE);
									}
								}
							}
						} else {
							ToastUtils.show(GoodsDetailNewActivity.this, responseJSONObject.optString("result"));
						}
					}
				} catch (final Exception e) {
					// Any parse or view error here becomes a generic failure toast.
					Toast.makeText(GoodsDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(GoodsDetailNewActivity.this, "网络请求失败");
			}
		});
	}

	/**
	 * Claims one coupon for the member and then reloads the list, so the received flags update.
	 */
	private void receiveCouponUser(String memberId, String favourableId) {
		final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));
		params.add(new BasicNameValuePair("favourableId", favourableId));
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		Log.e(TAG, "sign:" + StringUtil.getSignString(params, ""));
		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "receiveFavourableByFavourableId", urlParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					Log.e(TAG, "responseJSONObject:" + responseJSONObject);
					if (responseJSONObject != null) {
						// The list is reloaded whatever the return code, and the server's message
						// is shown either way.
						getCouponList(productId);
						if ("0".equals(responseJSONObject.optString("returnCode"))) {
							ToastUtils.show(GoodsDetailNewActivity.this, responseJSONObject.optString("returnMsg"));
						} else {
							ToastUtils.show(GoodsDetailNewActivity.this, responseJSONObject.optString("returnMsg"));
						}
						popuWindow6.dismiss();
					}
				} catch (final Exception e) {
					Toast.makeText(GoodsDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(GoodsDetailNewActivity.this, "网络请求失败");
			}
		});
	}

	/**
	 * Loads the member's home data and stores it in MyApplication on success. Failures are
	 * ignored.
	 */
	private void memberHome(String activityId, String memberId) {
		ApiResultVO resultVO = new ApiResultVO();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));
		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		String sign = StringUtil.getSignString(params, "");
		// Unlike the other requests, the sign is added straight to the request parameters after
		// the list was copied in.
		urlParams.addQueryStringParameter("sign", sign);
		try {
			httpUtils.send(HttpRequest.HttpMethod.GET, Constant.MemberHome, urlParams, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject != null) {
							String returnCodeString = jsonObject.optString("returnCode");
							if ("0".equals(returnCodeString)) {
								String resultJson = jsonObject.optString("result");
								Gson gson = new Gson();
								MemberHomeVO memberHomeVO = gson.fromJson(resultJson, MemberHomeVO.class);
								MyApplication.setCurrentMemberHome(memberHomeVO);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		} catch (Exception e) {
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
	}
}
