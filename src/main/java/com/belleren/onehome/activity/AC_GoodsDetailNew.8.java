package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.bean.BN_VipProductResult;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.DataUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import java.util.ArrayList;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Product detail screen; one click listener drives sharing, collection, the coupon, service, SKU
 * and VIP popups, and add to cart or buy now.
 */
public class AC_GoodsDetailNew extends BaseActivity
		implements View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {
	private static final String TAG;
	private Handler mHandler;
	private View couponFootView;
	NestedScrollView rootScrollView;
	private TextView limite_tv;
	private PopupWindow popuWindowOpenView;
	private PopupWindow popuWindowSku;
    private PopupWindow popuWindowCoupon;
	
	private PopupWindow popuWindowZiYing;
	private PopupWindow popuWindowFilter, popuWindow2;
	MoreCouponAdapter moreCouponAdapter;
	MemberVO currentMember;
	ListView couMoreListView;

	TextView price_text,price_text_copy,sku_buy_text, sku_num_txt, sku_add_txt,
			sku_subtract_txt, choose_text;
	TextView tv_sku_selected;
	private String selectedSkuName;
	private String selectedSkuIdOne;
	private String selectedSkuIdTwo;
	private String selectedSkuIdThr;

	View line_one;
	RelativeLayout rel;

	private SkuListVO currentSku,tempSku;
	// 0表示加入购物车，1表示立即购买
	private String type;
	private int typeNum;
	ArrayList<PropertyListVO> propertyListVOs;
	ProductVO ret_obj;
	BN_VipProductResult vipPrice;
	private ArrayList<SkuListVO> skuListVOs = new ArrayList<SkuListVO>();

	// 商品数量
	int buyquantity = 1;
	private String productId = "";
	boolean isSelect = false;
	boolean canContinue = true;
	boolean canInitString = true;
	private Bitmap shareBitmap;

	private LinearLayout ll_qianggou;
	private String shareImgUrl = Constant.share_image;
	private int type_open_vip;
	private int tmpLimitNumber;
	private BaseUiListener sl;

	@Override
	public void onClick(View v) {
		// Until the product (ret_obj) has loaded, every click except back is ignored, because most
		// cases below dereference ret_obj without checking it.
		if (ret_obj == null && v.getId() != R.id.back_img) {
			return;
		}

		int i = v.getId();
		switch (i) {
		case R.id.conpon_more_tag:
		case R.id.ll_coupon:
		case R.id.getQuanLayout:
			// The adapter is created on first open; later opens only refresh it.
			if (moreCouponAdapter == null) {
				moreCouponAdapter = new MoreCouponAdapter();
				couMoreListView.setAdapter(moreCouponAdapter);
			} else {
				moreCouponAdapter.notifyDataSetChanged();
			}

			// The footer is added at most once, and only while ll_qianggou is visible.
			if (ll_qianggou.getVisibility() == View.VISIBLE
					&& couMoreListView.getFooterViewsCount() == 0) {
				couMoreListView.addFooterView(couponFootView);
			}

			initPopViewCoupon(v);
			break;
		case R.id.ll_service_tag:
		case R.id.zyLayout:
			initPopViewZiYing(v);
			break;
		case R.id.allcomment_layout:
		case R.id.ll_evaluate:
			Intent intent = new Intent(this, GoodsCommentActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("productName", ret_obj.getName());
			intent.putExtra("pic", ret_obj.getPictureAddress());
			intent.putExtra("highPraiseRate", ret_obj.getHighPraiseRate());
			startActivity(intent);
			break;

		case R.id.secondtotop_iv:
			
			rootScrollView.smoothScrollTo(0, 0);
			break;
		case R.id.lasttotop_layout:
			
			rootScrollView.smoothScrollTo(0, 0);
			break;

		case R.id.qq_image:
			Utils.shareToQQ(AC_GoodsDetailNew.this, sl,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家");
			break;
		case R.id.weibo_image:
			Utils.shareToWeibo(AC_GoodsDetailNew.this,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家", false, shareBitmap);
			break;
		case R.id.weixin_image:
			Utils.shareToWeixin(AC_GoodsDetailNew.this, 0,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家");
			break;
		case R.id.friend_image:
			Utils.shareToWeixin(AC_GoodsDetailNew.this, 1,
					"http://m1.wx.shop.example/productMsg?productId=" + productId,
					ret_obj != null ? ret_obj.getName() : "",
					"全球低货，全网低价，尽在首家");
			break;
		case R.id.iv_share_close:
			popuWindow2.dismiss();
			break;
		case R.id.no_txt:
			popuWindowFilter.dismiss();
			break;
		case R.id.back_img:
			// With the "cx" extra set, back opens MainActivity before finishing instead of only
			// finishing.
			boolean cx = getIntent().getBooleanExtra("cx", false);
			Log.e(TAG, "onBackPressed cx:"+cx);
			if(cx){
				startActivity(new Intent(AC_GoodsDetailNew.this, MainActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			}else {
				finish();
			}
			break;
		case R.id.scan_txt:
			startActivity(new Intent(AC_GoodsDetailNew.this,
					CaptureActivity.class));
			break;
			
		case R.id.home_img:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.more_img:
			startActivity(AC_Share.createShareGoodsIntent(this, productId, ret_obj.getName(), shareImgUrl));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			break;
		case R.id.shopcar_image:
			if (currentMember!=null) {
				startActivity(new Intent(AC_GoodsDetailNew.this,
						GoodsCartActivity.class));
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}
			break;
			
		case R.id.home_txt:
			
			//AC_GoodsDetailNew ,关闭整个activity。
			Intent intent2 = new Intent(AC_GoodsDetailNew.this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and removes the activities above
			// it; fragment_index 0 selects its first tab.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2.putExtra("fragment_index", 0);
			startActivity(intent2);
			finish();
			break;

		case R.id.type_layout:
			// When canInitString is true, the quantity limits come from the selected SKU
			// (tempSku); when false, they come from the product's own quantity.
			if (canInitString) {
				hideOrShowPopView(1);
				initPopViewFour(v, 1);
			}
				
			break;
		case R.id.add_to_car_btn:
			// type is set before the null check, so it changes even when the click returns early;
			// addToshopCar sends it as add to cart or buy now.
			type = "0";
			if (ret_obj == null) {
				return;
			}
			if ( currentMember== null) {
				startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				// 判断库存
				if (!canInitString && ret_obj.getQuantity() < 1) {
					// 库存不足
					ToastUtils.show(this, "对不起！商品库存不足");
					return;
				}
				hideOrShowPopView(1);
				initPopViewFour(v, 0);
			}

			break;
		case R.id.buy_now_btn:
			type = "1";
			if (ret_obj == null) {
				return;
			}
			if ( currentMember== null) {
				startActivityWithClearFlag(MobileLoginActivity.class);
			} else {
				// 判断库存
				if (!canInitString && ret_obj.getQuantity() < 1) {
					// 库存不足
					ToastUtils.show(this, "对不起！商品库存不足");
					return;
				}
				hideOrShowPopView(1);
				initPopViewFour(v, 0);
			}

			break;
		case R.id.choose_buynow:
			type = "1";
			if (!checkSkuPropertyAndShow()) {
				return;
			}
			// sku_num_txt must always hold a decimal integer, because every quantity handler
			// parses it with Integer.parseInt.
			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {

				Toast.makeText(AC_GoodsDetailNew.this, "请选择商品数量",
						Toast.LENGTH_SHORT).show();
				return;
			}
			choose_text.setText(getShowNameFromSkuVO(currentSku, propertyListVOs));
			// buyquantity is taken from the counter only after the spec and the count are both
			// validated.
			buyquantity = Integer.parseInt(sku_num_txt
					.getText().toString());
				addToshopCar();
			

			break;
		case R.id.choose_addtocart:
			type = "0";
			if (!checkSkuPropertyAndShow()) {
				return;
			}

			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {

				Toast.makeText(AC_GoodsDetailNew.this, "请选择商品数量",
						Toast.LENGTH_SHORT).show();
				return;
			}
			choose_text.setText(getShowNameFromSkuVO(currentSku, propertyListVOs));
			buyquantity = Integer.parseInt(sku_num_txt
					.getText().toString());
				addToshopCar();
			

			break;
			
		case R.id.collect_layout:
			if (currentMember!=null) {
				
				// isSelect true means the product is already collected, so the click cancels the
				// collection.
				if (isSelect) {
					cancleOrcollection(1);
				} else {
					cancleOrcollection(0);
				}
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}
		
			break;
		case R.id.sku_subtract_txt:
			// The product quantity is the default bound; it is replaced by the SKU quantity when
			// SKUs apply.
			int tempNum = ret_obj.getQuantity();
			// The counter never goes below 1.
			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 1) {
				return;
			}
			if(canInitString) {
				if (tempSku == null) {
					ToastUtils.show(this, "请选择正确的商品规格");
					return;
				}
				tempNum = tempSku.getQuantity();
			}
			sku_num_txt.setText(""
					+ (Integer.parseInt(sku_num_txt.getText().toString()) - 1));
			tv_sku_selected.setText("已选:" + selectedSkuName + " *"
					+ sku_num_txt.getText().toString());

			// Once the count drops below stock, the warning is cleared and the plus sign is shown
			// as active again.
			if (Integer.parseInt(sku_num_txt.getText().toString()) < tempNum) {
				limite_tv.setText("");
				sku_add_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
			}

			if (Integer.parseInt(sku_num_txt.getText().toString()) == 1) {
				sku_subtract_txt.setTextColor(getResources().getColor(
						R.color.moreGreyTxtColor));
			}
			// 当数量>1时, 更改减号字体颜色
			if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
				sku_subtract_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
			}
			break;
		case R.id.sku_add_txt:

			if (canInitString) {
				if (tempSku == null) {
					ToastUtils.show(this, "请选择正确的商品规格");
				} else {
					// A tmpLimitNumber of 0 means no purchase limit, so the cap is stock alone;
					// otherwise the cap is the smaller of limit and stock, e.g. limit 3 and stock
					// 10 stops at 3, limit 5 and stock 2 stops at 2.
					if (tmpLimitNumber == 0) {
						if (Integer.parseInt(sku_num_txt.getText().toString()) < tempSku
								.getQuantity()) {
							sku_num_txt
									.setText(""
											+ (Integer.parseInt(sku_num_txt
													.getText().toString()) + 1));
							tv_sku_selected.setText("已选:" + selectedSkuName + " *"
									+ sku_num_txt.getText().toString());
							if (Integer.parseInt(sku_num_txt.getText()
									.toString()) >= tempSku.getQuantity()) {
								// "库存不足" appears only when the count reaches stock; reaching the
								// purchase limit gets its own message further down.
								limite_tv.setText("库存不足");
								sku_add_txt.setTextColor(getResources()
										.getColor(R.color.moreGreyTxtColor));
							}
						}
						;
					} else {
						if (Integer.parseInt(sku_num_txt.getText().toString()) < Math
								.min(tmpLimitNumber, tempSku.getQuantity())) {
							sku_num_txt
									.setText(""
											+ (Integer.parseInt(sku_num_txt
													.getText().toString()) + 1));
							tv_sku_selected.setText("已选:" + selectedSkuName + " *"
									+ sku_num_txt.getText().toString());
							if (Integer.parseInt(sku_num_txt.getText()
									.toString()) >= tempSku.getQuantity()) {
								limite_tv.setText("库存不足");
								sku_add_txt.setTextColor(getResources()
										.getColor(R.color.moreGreyTxtColor));
							}
						}
						;
					}
				}
			} else {
				if (tmpLimitNumber == 0) {
					if (Integer.parseInt(sku_num_txt.getText().toString()) < ret_obj
							.getQuantity()) {
						sku_num_txt
								.setText(""
										+ (Integer.parseInt(sku_num_txt
												.getText().toString()) + 1));
						tv_sku_selected.setText("已选:" + selectedSkuName + " *"
								+ sku_num_txt.getText().toString());
						if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj
								.getQuantity()) {
							limite_tv.setText("库存不足");
							sku_add_txt.setTextColor(getResources().getColor(
									R.color.moreGreyTxtColor));
						}
					}
					;
				} else {
					if (Integer.parseInt(sku_num_txt.getText().toString()) < Math
							.min(tmpLimitNumber, ret_obj.getQuantity())) {
						sku_num_txt
								.setText(""
										+ (Integer.parseInt(sku_num_txt
												.getText().toString()) + 1));
						tv_sku_selected.setText("已选:" + selectedSkuName + " *"
								+ sku_num_txt.getText().toString());
						if (Integer.parseInt(sku_num_txt.getText().toString()) >= ret_obj
								.getQuantity()) {
							limite_tv.setText("库存不足");
							sku_add_txt.setTextColor(getResources().getColor(
									R.color.moreGreyTxtColor));
						}
					}
					;
				}
			}
			// 当数量>1时, 更改减号字体颜色
			if (Integer.parseInt(sku_num_txt.getText().toString()) > 1) {
				sku_subtract_txt.setTextColor(getResources().getColor(
						R.color.color_title_right));
			}
			// Runs after the increment, so the daily limit message and the grey plus sign show as
			// soon as the count reaches tmpLimitNumber.
			if ("1".equals(ret_obj.getIs_limite())) {
				if (Integer.parseInt(sku_num_txt.getText().toString()) >= tmpLimitNumber) {
					limite_tv.setText("当日限购" + tmpLimitNumber + "个");
					sku_add_txt.setTextColor(getResources().getColor(
							R.color.moreGreyTxtColor));
				}
			}

			break;
		case R.id.tv_coupon_more_close:
			popuWindowCoupon.dismiss();

			break;
		case R.id.tv_service_close:
		case R.id.tv_service:
			popuWindowZiYing.dismiss();

			break;

		case R.id.sku_sure_button:
			if (!checkSkuPropertyAndShow()) {
				return;
			}

			if (Integer.parseInt(sku_num_txt.getText().toString()) <= 0) {
				Toast.makeText(AC_GoodsDetailNew.this, "请选择商品数量",
						Toast.LENGTH_SHORT).show();
				return;
			}

			choose_text.setText(getShowNameFromSkuVO(currentSku, propertyListVOs));
			buyquantity = Integer.parseInt(sku_num_txt
					.getText().toString());
			addToshopCar();
			break;
		case R.id.tv_sku_close:
			popuWindowSku.dismiss();

			break;
		

		case R.id.tv_vip_close:
			popuWindowOpenView.dismiss();

			break;

		case R.id.iv_evaluate1:
			startEvaluatePic(0);
			break;
		case R.id.iv_evaluate2:
			startEvaluatePic(1);
			break;
		case R.id.iv_evaluate3:
			startEvaluatePic(2);
			break;
		case R.id.ll_service_after:
			startActivity(AC_Web.createWebIntent(this,
							Constant.url_help, "客服帮助", false, false));
			break;
		case R.id.tv_vip_month:
			// The tab UI is redrawn only when the selection actually changes.
			if (type_open_vip != 0) {
				type_open_vip = 0;
				changeVipTagUI();
			}
			break;
		case R.id.tv_vip_year:
			if (type_open_vip != 1) {
				type_open_vip = 1;
				changeVipTagUI();
			}
			break;

		case R.id.tv_sure_open_vip:
			
			// This local currentMember shadows the field and is read fresh from MyApplication.
			MemberVO currentMember = MyApplication.getCurrentMember();
			if (currentMember != null) {
				if (parameter != null) {
					EventProperty eventProperty = new EventProperty();
					eventProperty.put("memberYearBuy", "memberYearBuy");
					PassParameter.eventAnalysisParameter(getClass().getName(),
							"memberYearBuy", "memberYearBuy", eventProperty);
				}
				// This local productId shadows the field; it holds the VIP product id, not the id
				// of the product on display.
				String productId = "";
				// type_open_vip 0 buys the three-month VIP product, and 1 buys the one-year
				// product.
				if (type_open_vip == 0) {
					productId = vipPrice.getThreeMounthVipProduct().getId();
				} else {
					productId = vipPrice.getOneYearVipProduct().getId();
				}
				buyMember(currentMember.getId(), productId);
			} else {
				startActivityWithClearFlag(MobileLoginActivity.class);
			}

			break;
		default:
			break;
		}
	}

	// 是否选中某组,以及是否选中某个商品属性,
	private boolean checkSkuPropertyAndShow() {
		// currentSku is cleared first so that a failed check never leaves an earlier SKU in place
		// for addToshopCar.
		currentSku = null;
		boolean success = false;
		// typeNum 0, 1 and 2 need one, two and three selected property ids that must all match one
		// SKU; any other typeNum passes with currentSku still null, so addToshopCar then sends an
		// empty SKU id.
		if (typeNum == 2) {
			if (StringUtils.isEmpty(selectedSkuIdOne) ||StringUtils.isEmpty(selectedSkuIdTwo) || StringUtils.isEmpty(selectedSkuIdThr)) {
				ToastUtils.show(AC_GoodsDetailNew.this,"请选择规格");
				return false;
			}
			// The loop does not stop at the first match, so if several SKUs match, the last one
			// sets the price and currentSku.
			for (SkuListVO vo : skuListVOs) {
				if (selectedSkuIdOne.equals(vo.getOneId())
						&& selectedSkuIdTwo.equals(vo.getTwoId())
						&& selectedSkuIdThr.equals(vo.getThrId())) {
					// price_text shows the price with trailing zeros removed, while
					// price_text_copy shows the raw value.
					price_text.setText("¥ "+DataUtil.subZeroAndDot(String.valueOf( vo.getPrice())));
					
					price_text_copy.setText("¥ " + vo.getPrice());
					currentSku = vo;
					success = true;
				}
			}
			if (!success) {
				ToastUtils.show(AC_GoodsDetailNew.this,"对不起，没有所选的商品组合");
				return false;
			}
		} else if (typeNum == 1) {
			Log.e(TAG, "selectedSkuIdOne:"+selectedSkuIdOne+";selectedSkuIdTwo:"+selectedSkuIdTwo);
			if (StringUtils.isEmpty(selectedSkuIdOne) || StringUtils.isEmpty(selectedSkuIdTwo)) {
				ToastUtils.show(AC_GoodsDetailNew.this,"请选择规格");
				return false;
			}
			for (SkuListVO vo : skuListVOs) {
				if (selectedSkuIdOne.equals(vo.getOneId())
						&& selectedSkuIdTwo.equals(vo.getTwoId())) {
					price_text.setText("¥ "+DataUtil.subZeroAndDot(String.valueOf( vo.getPrice())));
					price_text_copy.setText("¥ " + vo.getPrice());
					currentSku = vo;
					success = true;
				}
			}
			if (!success) {
				ToastUtils.show(AC_GoodsDetailNew.this, "对不起，没有所选的商品组合");
				return false;
			}
		} else if (typeNum == 0) {

			if (StringUtils.isEmpty(selectedSkuIdOne)) {
				ToastUtils.show(AC_GoodsDetailNew.this, "请选择规格");
				return false;
			}

			for (SkuListVO vo : skuListVOs) {
				if (selectedSkuIdOne.equals(vo.getOneId())) {
					price_text.setText("¥ "+DataUtil.subZeroAndDot(String.valueOf( vo.getPrice())));
					price_text_copy.setText("¥ " + vo.getPrice());
					currentSku = vo;
					success = true;
				}
			}
			if (!success) {
				ToastUtils.show(AC_GoodsDetailNew.this, "对不起，没有所选的商品组合");
				return false;
			}
		}
		return true;
	}

	private void showStock(TextView textView, int quantity) {
		// A null view is ignored.
		if (textView != null) {
			textView.setText("库存:" + quantity);
		}
	}

	// 0表示隐藏,1表示显示
	private void hideOrShowPopView(int num) {
		// num 0 hides the quantity row and buy text, and any other value shows them; line_one
		// stays hidden either way.
		if (num == 0) {
			line_one.setVisibility(View.GONE);
			rel.setVisibility(View.GONE);
			sku_buy_text.setVisibility(View.GONE);
		} else {
			line_one.setVisibility(View.GONE);
			rel.setVisibility(View.VISIBLE);
			sku_buy_text.setVisibility(View.VISIBLE);
		}
	}

	// 添加到购物车
	private void addToshopCar() {
		AccountAsyncTask addToshopCar;
		// The login check uses the field, but the member id is read from MyApplication; the result
		// comes back to mHandler tagged thread_tag_addtocart.
		if (currentMember != null) {
			addToshopCar = new AccountAsyncTask(Constant.URL_KEY,
					Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),
					ret_obj.getId(),
					currentSku != null ? currentSku.getId() : "", "" + buyquantity, type, mHandler,
					R.id.thread_tag_addtocart);

			addToshopCar.setIsShowLoading(this, true).execute();
		} else {
			startActivityWithClearFlag(MobileLoginActivity.class);
		}
	}

	// 取消或收藏
	private void cancleOrcollection(int num) {
		// num 0 collects the product and any other value cancels it; the handler tells the two
		// apart by their thread tags.
		if (num == 0) {
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					MyApplication.getCurrentMember().getId(), productId,
					mHandler, R.id.thread_tag_collectiongood)
					.setIsShowLoading(this, true).execute();
		} else {
			new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
					MyApplication.getCurrentMember().getId(), productId,
					mHandler, R.id.thread_tag_cancelcollection)
					.setIsShowLoading(this, true).execute();
		}
	}

	/**
	 * 获取屏幕的亮度
	 */
	float GetLightness(Activity activity) {
		// Returns the window's brightness override; a negative value means the window follows the
		// system brightness.
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, so canContinue reads false once the activity is destroyed.
		canContinue = false;
	}
}
