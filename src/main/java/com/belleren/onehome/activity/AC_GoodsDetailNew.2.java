package com.belleren.onehome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.bigkoo.convenientbanner.holder.Holder;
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
import com.belleren.onehome.util.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * This is the product detail screen. It loads the product, comments, properties, collection state,
 * cart count and recommendations through async tasks. Each task reports back through handleMessage
 * using its thread tag.
 */
public class AC_GoodsDetailNew extends BaseActivity implements
		View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

	private static final String TAG = AC_GoodsDetailNew.class.getSimpleName();

	ProductAsyncTask mProductAsyncTask;

	ArrayList<PropertyListVO> propertyListVOs;
	private int mScreenWidth;
	// select property
	private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();
	private String productId = "";
	MemberVO currentMember;
	boolean isSelect = false;

	// popu
    private PopupWindow popuWindowSku;
	// evaluate
	private TextView tv_no_evaluate;
	private View view_no_evaluate;
	private LinearLayout pingjia_liner;
	RelativeLayout expand_layout;
	ArrayList<ProductCommentVO> mIdProductCommentVOs;
	ArrayList<ProductCommentVO> productCommentVOs = new ArrayList<ProductCommentVO>();
	private LinearLayout ll_evaluate_content;
	private String[] evaluatePics;
	private TextView carnumber;
	private ImageView collect_image;
	private TextView tv_price;

	ProductVO ret_obj;
	private int totalSize;
	/**
	 * Both values are sent to the comment request in the order pageSize, then pageNumber; they are
	 * not used anywhere else in this class.
	 */
	private int pageNumber = 20;
	private int pageSize = 1;

	String cartItemId = "";

	AccountAsyncTask mAccountAsyncTask;
	private Handler mHandler;
	// 视图分页
	private ConvenientBanner<ArrayList<ProductVO>> view_pager;
	private ArrayList<ArrayList<ProductVO>> recommendProductList = new ArrayList<>();
	private SwipeRefreshLayout swipelayout;
	private TextView temp_none;

	private View jfMemLinearLayout;
	private TextView jfYuanTextView,jfFenTextView;
	private TextView tv_jifen_discount;
	private ImageView iv_sold_out;
	private View jfhgLineLayout;
	
	private String type;
	// 积分区域
	private View jfLayout;

	/**
	 * This starts true and becomes false after the first successful product load.
	 */
	private boolean firstLoadCoupon = true;
	/**
	 * These SKU ids are handed to initTypeDataNew once the property list arrives.
	 */
	private String selectedSkuIdOne;
	private String selectedSkuIdTwo;
	private String selectedSkuIdThr;

	/**
	 * Every async task in this screen posts its ApiResultVO here, tagged with the R.id thread tag
	 * it was created with. Each case casts msg.obj without a null check, so every task must
	 * deliver a result object.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Intent intent;
		ApiResultVO apiResultVO;
		switch (msg.what) {
		case R.id.thread_tag_productcomment:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				mIdProductCommentVOs = (ArrayList<ProductCommentVO>) apiResultVO
						.getResultData();
				totalSize = apiResultVO.getTotalCount();

				productCommentVOs.clear();

				productCommentVOs.addAll(mIdProductCommentVOs);

				// Both containers are emptied before rebuilding, so a reload or pull-to-refresh
				// replaces the comment rows instead of appending to them.
				pingjia_liner.removeAllViews();
				ll_evaluate_content.removeAllViews();

				if (productCommentVOs.size() > 0) {
					tv_no_evaluate.setVisibility(View.GONE);
					view_no_evaluate.setVisibility(View.GONE);

					// At most two comments are rendered here, however many the server returns;
					// totalSize keeps the server's full count.
					for (int i = 0; i < productCommentVOs.size() && i < 2; i++) {
						View view_evaluate = LayoutInflater.from(
								AC_GoodsDetailNew.this).inflate(
								R.layout.item_goodsdetail_comment, null);
						// evaluate
						String star;
						final TextView name;
						TextView content;
						TextView tv_evaluate_time;
						ImageView star_one;
						ImageView star_two;
						ImageView star_three;
						ImageView star_four;
						ImageView star_five;

						LinearLayout ll_evaluate_pics;
						ImageView iv_evaluate1;
						ImageView iv_evaluate2;
						ImageView iv_evaluate3;

						name = (TextView) view_evaluate
								.findViewById(R.id.username_txt);
						content = (TextView) view_evaluate
								.findViewById(R.id.firsttext);
						tv_evaluate_time = (TextView) view_evaluate
								.findViewById(R.id.tv_evaluate_time);
						star_one = (ImageView) view_evaluate
								.findViewById(R.id.star_one);
						star_two = (ImageView) view_evaluate
								.findViewById(R.id.star_two);
						star_three = (ImageView) view_evaluate
								.findViewById(R.id.star_three);
						star_four = (ImageView) view_evaluate
								.findViewById(R.id.star_four);
						star_five = (ImageView) view_evaluate
								.findViewById(R.id.star_five);

						ll_evaluate_pics = (LinearLayout) view_evaluate
								.findViewById(R.id.ll_evaluate_pics);
						iv_evaluate1 = (ImageView) view_evaluate
								.findViewById(R.id.iv_evaluate1);
						iv_evaluate2 = (ImageView) view_evaluate
								.findViewById(R.id.iv_evaluate2);
						iv_evaluate3 = (ImageView) view_evaluate
								.findViewById(R.id.iv_evaluate3);

						ProductCommentVO productCommentVO = mIdProductCommentVOs
								.get(i);

						// 初始化评价图片
						if (productCommentVO.getPictures() != null
								&& productCommentVO.getPictures().size() != 0) { // 如果服务器返回的图片数量>0
							// evaluatePics is overwritten for every rendered comment, so after the
							// loop it holds the picture addresses of the last comment shown.
							evaluatePics = new String[productCommentVO
									.getPictures().size()];
							for (int j = 0; j < productCommentVO.getPictures()
									.size(); j++) {
								evaluatePics[j] = ((DisplayVO) productCommentVO.getPictures()
										.get(j)).getPictureAddress();
							}
							ll_evaluate_pics.setVisibility(View.VISIBLE);
							// Only the first three pictures get thumbnails; any further pictures
							// are not displayed.
							if (productCommentVO.getPictures().size() > 0) {
								iv_evaluate1.setVisibility(View.VISIBLE);
								iv_evaluate1.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(
										((DisplayVO) productCommentVO.getPictures().get(0))
												.getPictureAddress(),
										ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate1,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (productCommentVO.getPictures().size() > 1) {
								iv_evaluate2.setVisibility(View.VISIBLE);
								iv_evaluate2.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(
										((DisplayVO) productCommentVO.getPictures().get(1))
												.getPictureAddress(),
										ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate2,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
							if (productCommentVO.getPictures().size() > 2) {
								iv_evaluate3.setVisibility(View.VISIBLE);
								iv_evaluate3.setOnClickListener(this);
								BitmapHelp.displayImage(ImageUtil.getImageUrl(
										((DisplayVO) productCommentVO.getPictures().get(2))
												.getPictureAddress(),
										ImageUtil.ImageUrlTraits.FULL_SCREEN),
										iv_evaluate3,
										BitmapHelp.getDisplayImageOptions(this),
										null);
							}
						} else {
							ll_evaluate_pics.setVisibility(View.GONE);
						}

						name.setText(productCommentVO.getUsername());
						content.setText(productCommentVO.getContent());
						star = productCommentVO.getProductScore();
						tv_evaluate_time.setText(productCommentVO
								.getCreateTime());
						// The score strings "1" to "4" fill that many stars, and any other
						// non-empty value fills all five. An empty or null score leaves every star
						// unfilled.
						if (!StringUtil.isEmpty(star)) {
							if (star.equals("1")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
							} else if (star.equals("2")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
							} else if (star.equals("3")) {
								star_one.setBackgroundResource(R.drawable.red_saved);
								star_two.setBackgroundResource(R.drawable.red_saved);
								star_three.setBackgroundResource(R.drawable.red_saved);
							} else if (star.equals("4")) {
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
						ll_evaluate_content.addView(view_evaluate);

					}

				} else {
					tv_no_evaluate.setVisibility(View.VISIBLE);
					view_no_evaluate.setVisibility(View.VISIBLE);
				}
			}

			break;

		case R.id.thread_tag_product:
			// The refresh spinner is stopped before the result code is checked, so a failed load
			// still ends the pull-to-refresh.
			if (swipelayout.isRefreshing()) {
				swipelayout.setRefreshing(false);
			}
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				ret_obj = ((ProductVO) apiResultVO.getResultData());
				// 统计商品浏览事件
				if (parameter != null) {
					PassParameter
							.appViewgoods(
									ret_obj.getId(),
									ret_obj.getName(),
									"",
									"",
									"",
									"",
									ret_obj.getBrand(),
									currentMember != null ? currentMember
											.getId() : "", "", "Android_OneHome");
				}
				skuListVOs = ret_obj.getSl();
				initTypeString();

				if (ret_obj == null) {
					ToastUtils.show(AC_GoodsDetailNew.this, "商品数据获取失败");
				} else {
					initViewTwo();
					// The points deduction line shows only when the server flag is exactly "1" and
					// an integrate price is present.
					if ("1".equals(apiResultVO.getIsShowInterateRule())) {
						tv_jifen_discount.setVisibility(View.VISIBLE);
						// 积分抵现金额为空时隐藏
						if (TextUtils.isEmpty(apiResultVO.getIntegratePrice())) {
							tv_jifen_discount.setVisibility(View.GONE);
						} else {
							Double price = ret_obj.getPrice();
							Double integratePrice = 0D;
							integratePrice = TextUtils.isEmpty(apiResultVO
									.getIntegratePrice()) ? 0 : Double
									.valueOf(apiResultVO.getIntegratePrice());// 积分兑换的钱
							// The difference is built from the String form of each double, so 99.9
							// minus 20 gives 79.9 rather than the long binary fraction that new
							// BigDecimal(99.9) would carry.
							BigDecimal decimal = new BigDecimal(price + "");
							BigDecimal decimal2 = new BigDecimal(
									integratePrice + "");
							decimal = decimal.subtract(decimal2);
							decimal.setScale(2);
							tv_jifen_discount.setText("积分可抵扣"
									+ DataUtil.subZeroAndDot(decimal + "")
									+ "元");
						}
					} else {
						tv_jifen_discount.setVisibility(View.GONE);
					}
					if (jfLayout != null) {
						jfMemLinearLayout.setVisibility("1".equals(apiResultVO
								.getIsShowInterateRule()) ? View.VISIBLE
								: View.GONE);
						jfYuanTextView.setText(apiResultVO.getIntegratePrice());
						jfFenTextView.setText(apiResultVO.getNeed_integrate());
					}
					// INVISIBLE rather than GONE keeps the divider's space, so the layout does not
					// shift when both sections are visible.
					if (jfMemLinearLayout.getVisibility() == View.VISIBLE
							&& expand_layout.getVisibility() == View.VISIBLE
							) {
						jfhgLineLayout.setVisibility(View.INVISIBLE);
					}
				}
				Log.e(TAG, "ret_obj.getId():" + ret_obj.getId());
				getCouponList(ret_obj.getId());
				// This marks that the coupon list has been requested once, for the loaded product
				// id.
				firstLoadCoupon = false;
			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				Toast.makeText(AC_GoodsDetailNew.this, "商品信息错误",
						Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.show(AC_GoodsDetailNew.this,
						apiResultVO.getMessage());
			}
			break;

		case R.id.thread_tag_properties:
			apiResultVO = ((ApiResultVO) msg.obj);
			Log.d("1022", apiResultVO.getCode() + "string");
			if (apiResultVO.getCode() == 0) {
				propertyListVOs = (ArrayList<PropertyListVO>) apiResultVO
						.getResultData();// 商品属性

				initTypeDataNew(selectedSkuIdOne, selectedSkuIdTwo,
						selectedSkuIdThr);

			}
			break;

		case R.id.thread_tag_addtocart:
			if (parameter != null) {
				EventProperty property = new EventProperty();
				property.put("加入购物车", "加入购物车成功");
				PassParameter.eventAnalysisParameter(this.getClass().getName(),
						"加入购物车", "加入购物车", property);

			}
			apiResultVO = ((ApiResultVO) msg.obj);

			if (apiResultVO.getCode() == 0) {
				// type "0" means add to cart, which refreshes the cart badge. Any other value is
				// treated as buy-now, and the returned cart item id is handed to order
				// confirmation.
				if ("0".equals(type)) {
					Toast.makeText(AC_GoodsDetailNew.this, "已加入购物车",
							Toast.LENGTH_SHORT).show();

					// 加入购物车刷新角标
					initCart();

					popuWindowSku.dismiss();
				} else {
					// 立即购买,传入购物车项id
					cartItemId = apiResultVO.getCartItemId();
					intent = new Intent(AC_GoodsDetailNew.this,
							OrderConfirmActivity.class);
					intent.putExtra("buynow", "1");
					intent.putExtra("cartItemId", cartItemId);
					// The SKU popup is closed before the order screen starts, so it is not left
					// over this activity.
					popuWindowSku.dismiss();
					startActivity(intent);
				}
			} else if (apiResultVO.getCode() != 0) {
				if (TextUtils.isEmpty(apiResultVO.getMessage())) {
					Toast.makeText(AC_GoodsDetailNew.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AC_GoodsDetailNew.this,
							apiResultVO.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

			}

			break;
		case R.id.thread_tag_collectiongood:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				Toast.makeText(AC_GoodsDetailNew.this, "收藏成功",
						Toast.LENGTH_SHORT).show();
				collect_image.setImageResource(R.drawable.icon_detail_collected);
				// isSelect changes only when the server reports success, so a failed request
				// leaves the icon and the flag as they were.
				isSelect = true;
			}
			break;
		case R.id.thread_tag_cancelcollection:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				Toast.makeText(AC_GoodsDetailNew.this, "取消收藏成功",
						Toast.LENGTH_SHORT).show();
				isSelect = false;
				collect_image
						.setImageResource(R.drawable.icon_detail_collec_not);
			}
			break;
		case R.id.thread_tag_mycollection:
			// 初始化我的收藏
			if (swipelayout.isRefreshing()) {
				swipelayout.setRefreshing(false);
			}
			apiResultVO = ((ApiResultVO) msg.obj);
			Log.e("productcomment", "productcomment"
					+ apiResultVO.getResultData() + apiResultVO.getCode()
					+ "collect");
			if (apiResultVO.getCode() == 0) {
				BN_GoodsDetailCollection getDetailCollection = (BN_GoodsDetailCollection) apiResultVO
						.getResultData();
				// Any total above zero means this member has already collected the product. A zero
				// total resets the icon only; isSelect is not changed here.
				if (getDetailCollection.getTotal() > 0) {
					isSelect = true;
					collect_image.setImageResource(R.drawable.icon_detail_collected);
				} else {
					collect_image.setImageResource(R.drawable.icon_detail_collec_not);
				}
			}
			break;
		case R.id.thread_tag_cart:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
			
				int cartNumber = apiResultVO.getSumQuantity();
				// A count of zero hides the badge; any positive count shows the number.
				MainActivity.showDot(carnumber, cartNumber);
				if (cartNumber > 0) {
					carnumber.setVisibility(View.VISIBLE);
					carnumber.setText(cartNumber + "");
				} else {
					carnumber.setVisibility(View.GONE);
				}
				carnumber.setText(cartNumber + "");

			}
			break;
		case R.id.thread_tag_getrecommendproductlist:
			apiResultVO = ((ApiResultVO) msg.obj);
			if (apiResultVO.getCode() == 0) {
				List<ProductVO> plist = (ArrayList<ProductVO>) apiResultVO
						.getResultData();

				// A null or empty list shows the placeholder instead of the pager, the same as an
				// error code does.
				if (plist == null || plist.size() <= 0) {
					// 暂无数据
					temp_none.setVisibility(View.VISIBLE);
					view_pager.setVisibility(View.GONE);
				} else {

					setRecommendProductList((ArrayList<ProductVO>) plist);
					// Auto-turning and looping are turned off before new pages are set, so the
					// pager stays on the page the user chose.
					view_pager.stopTurning();
					view_pager.setCanLoop(false);
					temp_none.setVisibility(View.GONE);
					view_pager.setVisibility(View.VISIBLE);
					view_pager
							.setPages(
									new CBViewHolderCreator<Holder<ArrayList<ProductVO>>>() {

										@Override
										public Holder<ArrayList<ProductVO>> createHolder() {
											// Each holder keeps its own grid. UpdateUI adds one
											// item view per product on the page to that grid.
											return new Holder<ArrayList<ProductVO>>() {

												private GridLayout productLinearLayout;
												private ImageView imageView;

												@Override
												public View createView(
														Context context) {
													productLinearLayout = (GridLayout) LayoutInflater
															.from(context)
															.inflate(
																	R.layout.item_recommend_grid,
																	view_pager,
																	false);
													return productLinearLayout;
												}

												@Override
												public void UpdateUI(
														Context context,
														int position,
														final ArrayList<ProductVO> productVOs) {
													for (int i = 0; i < productVOs
															.size(); i++) {
														View product = LayoutInflater
																.from(context)
																.inflate(
																		R.layout.item_special_product,
																		productLinearLayout,
																		false);
														imageView = (ImageView) product
																.findViewById(R.id.iv_product);
														TextView limitedTextView = (TextView) product
																.findViewById(R.id.tv_limited);
														if (!StringUtils
																.isEmpty(productVOs
																		.get(i)
																		.getStartTime()))
															limitedTextView
																	.setVisibility(View.VISIBLE);
														else
															limitedTextView
																	.setVisibility(View.GONE);
														BitmapHelp
																.displayImage(
																		ImageUtil
																				.getImageUrl(
																						productVOs
																								.get(i)
																								.getPictureAddress(),
																						ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
																		imageView,
																		BitmapHelp
																				.getDisplayImageOptions(AC_GoodsDetailNew.this),
																		WriteImageLoadingListener
																				.getInstance());
														((TextView) product
																.findViewById(R.id.tv_title))
																.setText(productVOs
																		.get(i)
																		.getName());
														TextView price = (TextView) product
																.findViewById(R.id.tv_price);
														TextView market_price = (TextView) product
																.findViewById(R.id.tv_market_price);
														price.setText(getString(
																R.string.price,
																productVOs.get(
																		i)
																		.getPrice()));
														market_price.setText(getString(
																R.string.market_price,
																productVOs.get(
																		i)
																		.getMarketPrice()));
														// 中划线
														market_price
																.setPaintFlags(market_price
																		.getPaintFlags()
																		| Paint.STRIKE_THRU_TEXT_FLAG);

														final ProductVO productItem = productVOs
																.get(i);
														product.setOnClickListener(new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// Tapping a recommended product opens a new instance
																// of this same screen for that product id.
																Intent intent = new Intent(
																		AC_GoodsDetailNew.this,
																		AC_GoodsDetailNew.class)
																		.putExtra(
																				"productId",
																				productItem.getId());
																startActivity(intent);
															}
														});
														// 售罄标记
														if ("0".equals(productItem
																.getQuantity()))
															product.findViewById(
																	R.id.iv_sold_out)
																	.setVisibility(
																			View.VISIBLE);
														else
															product.findViewById(
																	R.id.iv_sold_out)
																	.setVisibility(
																			View.GONE);
														// 设置商品项宽度
														ViewGroup.LayoutParams params = product
																.getLayoutParams();
														params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
														// Each recommended item is about a third of the
														// screen wide. On a 1080 px screen, 1080 / 3.05 ≈
														// 354 px, so three items take 1062 px and leave a
														// small margin in the row.
														params.width = (int) (mScreenWidth / 3.05);
														product.setLayoutParams(params);

														productLinearLayout
																.addView(product);
													}
												}
											};
										}
									}, recommendProductList)
							.setPageIndicator(
									new int[] { R.drawable.page10,
											R.drawable.page11 })
							.notifyDataSetChanged();
				}

			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				// 暂无数据
				temp_none.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.GONE);
			} else {
				// 暂无数据
				temp_none.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.GONE);
			}
			break;

		case R.id.thread_tag_myUnreadLetters:
			// 获取我的未读消息
			apiResultVO = (ApiResultVO) msg.obj;
			if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
				UnreadLettersVO lettersVO = (UnreadLettersVO) apiResultVO
						.getResultData();
				Intent intent2 = new Intent();
				intent2.setClass(this, LettersActivity.class);
				// putExtra needs UnreadLettersVO to be Serializable or Parcelable for it to travel
				// in the Intent.
				intent2.putExtra("unreadLetters", lettersVO);
				startActivity(intent2);

			} else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResultVO.getMessage());
			}
			break;
		default:
			break;
		}
		// Every message is reported as handled, including tags this switch does not know.
		return true;
	}

	/**
	 * This requests comments for productId without a loading dialog. The paging arguments are
	 * pageSize (1) followed by pageNumber (20).
	 */
	private void loadTask() {
		new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, productId,
				"", "", pageSize + "", pageNumber + "", mHandler,
				R.id.thread_tag_productcomment).setIsShowLoading(
				AC_GoodsDetailNew.this, false).execute();
	}

	/**
	 * Guests have no member id, so no cart count is requested and the badge is left as it is.
	 */
	private void initCart() {
		if (currentMember != null) {
			mAccountAsyncTask = new AccountAsyncTask(Constant.URL_KEY,
					Constant.URL_TOKEN, currentMember.getId(), mHandler,
					R.id.thread_tag_cart);
			mAccountAsyncTask.execute();
		}
	}

	/**
	 * The member read here is a local that shadows the currentMember field, and the field is not
	 * updated by this method.
	 */
	private void initData() {
		MemberVO currentMember = MyApplication.getCurrentMember();
		// Without a network connection no request is sent, and the spinner is stopped so the
		// refresh does not hang.
		if (!Utils.isNetWorkConnected(AC_GoodsDetailNew.this)) {
			ToastUtils.show(this, "网络不可用，请稍后尝试");
			if (swipelayout.isRefreshing()) {
				swipelayout.setRefreshing(false);
			}
		} else {
			// A guest request passes an empty member id. A logged-in request passes the member's
			// id, and the product result then arrives under thread_tag_product.
			if (currentMember == null) {
				mProductAsyncTask = new ProductAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN, productId, "",
						mHandler, R.id.thread_tag_product)
						.setIsShowLoading(this, true);
				
			} else {
				mProductAsyncTask = new ProductAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN, productId,
						currentMember.getId(), mHandler,
						R.id.thread_tag_product)
						.setIsShowLoading(this, true);
			}
			mProductAsyncTask.execute();

			// The collection check runs only for a logged-in member. It is keyed by the member's
			// name and productId, asking for page "1" with size "20".
			if (currentMember != null) {
				new ProductAsyncTask(
						Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
								.getCurrentMember().getName(), productId, "1",
						"20", mHandler, R.id.thread_tag_mycollection).execute();
			}
		}
	}


}
