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

/**
 * Deprecated product detail screen. It implements Handler.Callback, so every async task result
 * comes back through handleMessage, keyed by an R.id thread tag in msg.what.
 */
@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnDismissListener, Handler.Callback {

	private static final String TAG;

	private PopupWindow popuWindow4;

	private ConvenientBanner<ArrayList<ProductVO>> view_pager; // 推荐商品 类型轮播
	private TextView temp_none; // 无商品显示
	/**
	 * Each entry is one banner page holding a list of products.
	 */
	private ArrayList<ArrayList<ProductVO>> recommendProductList = new ArrayList<ArrayList<ProductVO>>();

	private TextView tv_price;

	private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();
	ArrayList<PropertyListVO> propertyListVOs;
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
	private String[] evaluatePics; // 评价的图片url
	RelativeLayout expand_layout;

	private Handler mHandler;
	private ImageView collect_image;
	private String productId = "";// 商品Id
	/**
	 * Collection state, set by the collect, cancel and collection-query results.
	 */
	boolean isSelect = false;
	private String type;
	private int mScreenWidth;

	private TextView carnumber;// 购物车的商品数量

	ArrayList<ProductCommentVO> productCommentVOs = new ArrayList<ProductCommentVO>();
	ArrayList<ProductCommentVO> mIdProductCommentVOs;
	private int pageNumber = 20;
	private int pageSize = 1;
	/** 评论的总条数 **/
	private int totalSize;

	AccountAsyncTask mAccountAsyncTask;
	ProductAsyncTask mProductAsyncTask;
	String cartItemId = "";

	MemberVO currentMember;
	ProductVO ret_obj;
	private boolean firstLoadCoupon = true;

	/**
	 * Each case casts msg.obj to ApiResultVO, and code 0 means success. Always returns true, so
	 * the message counts as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// On success, stores the property list and rebuilds the SKU selection for the currently
		// selected ids. On failure, the previous list stays.
		case R.id.thread_tag_properties: {
				ApiResultVO mApiResultVO = (ApiResultVO) msg.obj;
				Log.d("1022", mApiResultVO.getCode()+"string");
				if (mApiResultVO.getCode() == 0) {
					 propertyListVOs = (ArrayList<PropertyListVO>) mApiResultVO.getResultData();
					 initTypeDataNew(selectedSkuIdOne, selectedSkuIdTwo, selectedSkuIdThr);
			
				}
			}

			break;
		case R.id.thread_tag_collectiongood:
			ApiResultVO mApiResultVO = (ApiResultVO) msg.obj;
			// Icon and isSelect change only when collecting succeeds.
			if (mApiResultVO.getCode() == 0) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				collect_image.setImageResource(R.drawable.icon_detail_collected);
				isSelect = true;
			}
			break;
		case R.id.thread_tag_cancelcollection:
			ApiResultVO posApiResultVO = (ApiResultVO) msg.obj;
			// Icon and isSelect change only when cancelling succeeds.
			if (posApiResultVO.getCode() == 0) {
				Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				isSelect = false;
				collect_image.setImageResource(R.drawable.icon_detail_collec_not);
			}
			break;

		case R.id.thread_tag_product:// 获取产品基本信息
			ApiResultVO mResultVO = (ApiResultVO) msg.obj;
			if (mResultVO.getCode() == 0) {
				ret_obj = (ProductVO) mResultVO.getResultData();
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

				// The SKU list is replaced before initTypeString, so the selection layout follows
				// the loaded product.
				skuListVOs = ret_obj.getSl();
				// 根据ProductVO再次调整Sku选择布局内容
				initTypeString();

				if (ret_obj == null) {
					ToastUtils.show(GoodsDetailNewActivity.this, "商品数据获取失败");
				}else{
					// 展示页面信息
					initViewTwo();

					// The points discount line shows only when the flag is "1" and an integrate
					// price is present.
					if ("1".equals(mResultVO.getIsShowInterateRule())) {
						tv_jifen_discount.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(mResultVO.getIntegratePrice())) {
							tv_jifen_discount.setVisibility(View.GONE);
						}else {
							Double price = ret_obj.getPrice();
							Double jifenPrice = TextUtils.isEmpty(mResultVO
									.getIntegratePrice()) ? 0.00 : Double.valueOf(mResultVO
									.getIntegratePrice());
							
							// The BigDecimals are built from the Doubles' string form, so 99.9
							// stays exactly 99.9. With price 99.9 and integrate price 79.9, the
							// difference passed to subZeroAndDot is 20.0.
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
						// The points section is filled only when jfLayout was bound; the member
						// row is visible only when the flag is "1".
						if(jfLayout!=null){
							jfMemLinearLayout.setVisibility("1".equals(mResultVO.getIsShowInterateRule()) ? View.VISIBLE : View.GONE);
							jfYuanTextView.setText(mResultVO.getIntegratePrice());
							jfFenTextView.setText(mResultVO
									.getNeed_integrate());
						}
					}
					
					{
						// Hides the divider when both the member points row and expand_layout are
						// visible.
						if(jfMemLinearLayout.getVisibility()==View.VISIBLE && expand_layout.getVisibility()==View.VISIBLE){
							jfhgLineLayout.setVisibility(View.INVISIBLE);
						}
					}
					
				}
				
				Log.e(TAG, "ret_obj.getId():"+ret_obj.getId());
				// The coupon list is requested after every successful product load, and
				// firstLoadCoupon is then cleared.
				getCouponList(ret_obj.getId());
				firstLoadCoupon = false;
			
			} else if (mResultVO.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this,"请检查网络连接");
			} else {
				ToastUtils.show(GoodsDetailNewActivity.this,mResultVO.getMessage());
			}
			break;
		case R.id.thread_tag_addtocart:
			// The analytics event is sent before the result code is checked, so failed adds are
			// logged too.
			EventProperty eventProperty = new EventProperty();
			eventProperty.put("加入购物车", "加入购物车成功");
			PassParameter.eventAnalysisParameter(getClass().getName(),"加入购物车","加入购物车",eventProperty);
			ApiResultVO apiresultVO = (ApiResultVO) msg.obj;
			if (apiresultVO.getCode() == 0) {
				// Type "0" adds to the cart and refreshes the badge. Any other type is buy-now: it
				// opens order confirmation with the cartItemId the server returned. On failure the
				// popup stays open.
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
				// An empty server message falls back to a generic network toast.
				if (TextUtils.isEmpty(apiresultVO.getMessage())) {
					Toast.makeText(GoodsDetailNewActivity.this, "网络异常，请重试",
							Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(GoodsDetailNewActivity.this, apiresultVO.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
			}
			
			break;
		case R.id.thread_tag_getrecommendproductlist:
			ApiResultVO recommendProductVO = (ApiResultVO) msg.obj;
			if (recommendProductVO.getCode() == 0) {
				List<ProductVO> productVOs = (List<ProductVO>) recommendProductVO.getResultData();
				// An empty list, an abnormal code and any other failure all show the placeholder
				// and break before the banner is set up.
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
			// Auto-turning and looping are turned off before the pages are set. The pages come
			// from recommendProductList, not from productVOs.
			view_pager.stopTurning();
			view_pager.setCanLoop(false);
			temp_none.setVisibility(View.GONE);
			view_pager.setVisibility(View.VISIBLE);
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
									// Each product of the page is inflated into the grid created
									// in createView.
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
										// The limited tag shows only when the product has a start
										// time.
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
										producMarketPrice.setPaintFlags(producMarketPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
										final ProductVO productItem = data
												.get(j);
										childView
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {

														// A tap opens a new instance of this screen for the
														// tapped product.
														Intent intent = new Intent(GoodsDetailNewActivity.this, GoodsDetailNewActivity.class)
																.putExtra("productId",productItem.getId());
														startActivity(intent);
													}
												});

										// The sold-out overlay shows only when quantity is exactly
										// the string "0".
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
										// Sizes each card so three fit across the screen with a
										// little slack. For example, 1080 / 3.05 = 354.09, which
										// truncates to 354 px; three cards take 1062 px and leave
										// 18 px.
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

		// On success, LettersActivity is opened with the unread letters object as an extra.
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

		case R.id.thread_tag_productcomment:

			ApiResultVO mProductCommentVO = (ApiResultVO) msg.obj;
			if (mProductCommentVO.getCode() == 0) {
				mIdProductCommentVOs = (ArrayList<ProductCommentVO>) mProductCommentVO
						.getResultData();
				totalSize = mProductCommentVO.getTotalCount();

				// The list and both containers are cleared before rebuilding, so repeated results
				// replace earlier ones.
				productCommentVOs.clear();
				productCommentVOs.addAll(mIdProductCommentVOs);
				pingjia_liner.removeAllViews();
				ll_evaluate_content.removeAllViews();
				if (productCommentVOs.size() > 0) {
					tv_no_evaluate.setVisibility(View.GONE);
					view_no_evaluate.setVisibility(View.GONE);
					for (int i = 0; i < productCommentVOs.size(); i++) {
						// Only the first two comments are rendered, whatever the page size or
						// totalSize.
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

						ProductCommentVO item = (ProductCommentVO) mIdProductCommentVOs
								.get(i);

						// evaluatePics is overwritten for each comment that has pictures, so
						// afterwards it holds the last such comment's URLs. At most three
						// thumbnails are shown; any further pictures exist only in evaluatePics.
						if (item.getPictures() != null
								&& item.getPictures().size() != 0) {
							evaluatePics = new String[item.getPictures().size()];

							for (int j = 0; j < item.getPictures().size(); j++) {
								DisplayVO vo = (DisplayVO) item.getPictures().get(j);
								evaluatePics[j] = vo.getPictureAddress();
							}
							ll_evaluate_pics.setVisibility(View.VISIBLE);
							if (item.getPictures().size() > 0) {
								iv_evaluate1.setVisibility(View.VISIBLE);
								iv_evaluate1.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(((DisplayVO) item.getPictures().get(0)).getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate1,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (item.getPictures().size() > 1) {
								iv_evaluate2.setVisibility(View.VISIBLE);
								iv_evaluate2.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(((DisplayVO) item.getPictures().get(1)).getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate2,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (item.getPictures().size() > 2) {
								iv_evaluate3.setVisibility(View.VISIBLE);
								iv_evaluate3.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(((DisplayVO) item.getPictures().get(2)).getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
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
						// A score of "1" to "4" fills that many stars. Any other non-empty value,
						// including "0" or "5", fills all five. An empty score leaves the layout's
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

		case R.id.thread_tag_cart:
			ApiResultVO apiresultss = (ApiResultVO) msg.obj;
			if (apiresultss.getCode() == 0) {
				int cartsize = apiresultss.getSumQuantity();
				// The visibility set below runs after showDot, so the final badge state is decided
				// here.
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
		case R.id.thread_tag_mycollection:
			ApiResultVO apiResult = (ApiResultVO) msg.obj;
			Log.e("productcomment", "productcomment" + apiResult.getResultData()
					+ apiResult.getCode() + "collect");
			if (apiResult.getCode() == 0) {
				BN_GoodsDetailCollection bN_GoodsDetailCollection = (BN_GoodsDetailCollection) apiResult
						.getResultData();
				// A total above zero marks the product collected. Otherwise only the icon is
				// reset, and isSelect is left unchanged.
				if (bN_GoodsDetailCollection.getTotal() > 0) {
					isSelect = true;
					collect_image.setImageResource(R.drawable.icon_detail_collected);
				} else {
					collect_image.setImageResource(R.drawable.icon_detail_collec_not);
				}
			}
			break;

		}
		return true;
	}

	/**
	 * Requests product comments, passing pageSize (1) and then pageNumber (20), with a loading
	 * indicator.
	 */
	private void loadTask() {
		new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId,
				"", "", "" + pageSize, "" + pageNumber, mHandler,
				R.id.thread_tag_productcomment).setIsShowLoading(this, true)
				.execute();

	}

	/**
	 * Only a logged-in member's cart count is fetched; otherwise the badge is left untouched.
	 */
	private void initCart() {

		if (currentMember != null) {
			mAccountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					currentMember.getId(), mHandler, R.id.thread_tag_cart);
			mAccountAsyncTask.execute();
		}

	}

	/**
	 * Reads the member from MyApplication into a local variable. The product request carries the
	 * member id, or an empty string when no one is logged in.
	 */
	private void initData() {
		MemberVO currentMember = MyApplication.getCurrentMember();
		if (currentMember != null) {
			mProductAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					productId, currentMember.getId(), mHandler,
					R.id.thread_tag_product);
		} else {
			mProductAsyncTask = new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					productId, "", mHandler, R.id.thread_tag_product);
		}
		mProductAsyncTask.execute();
		// 获取收藏夹集合
		if (currentMember != null) {
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					MyApplication.getCurrentMember().getName(), productId, "1",
					"20", mHandler, R.id.thread_tag_mycollection).execute();
		}
	}
}
