package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.tauth.Tencent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AC_GoodsDetailNew extends BaseActivity implements
		View.OnClickListener, DialogInterface.OnDismissListener, Handler.Callback {

	// sku
	private PopupWindow popuWindowSku;
	private PopupWindow popuWindowZiYing;
	private PopupWindow popuWindowCoupon;
	private View topline;
	Button sku_sure_button;
	// sku的属性
	ArrayList<PropertyListVO> propertyListVOs;
	TextView choose_text;
	TextView sku_num_txt;

	private LinearLayout choosebetween_ll;

	ProductVO ret_obj;

	/**
	 * Holds up to 20 indicator slots, though changeFocus uses only the first 7.
	 */
	ImageView[] iconImages = new ImageView[20];

	// 记录评价图片的url
	private String[] evaluatePics;

	// ************************************************
	// 与开通会员相关
	// 订阅
	private PopupWindow popuWindowOpenView;
	private TextView tv_vip_month,tv_vip_year;
	private TextView tv_openvip_price,tv_vip_price_old;
	private String monthVipPrice="",monthVipOldPrice="";
	private String yearVipPrice="",yearVipOldPrice="";
	// 初次进入该页面选择哪种vip选中,是否会员类型操作变量
	private int type_open_vip;//0：月会员，1：年会员
	// *********************************************************
	// 勾选属性
	private SkuListVO tempSku;

	/**
	 * Shows the SKU popup from the bottom. A flag of 0 shows the single confirm button and hides
	 * the choose-between row; any other value does the reverse.
	 */
	protected void initPopViewFour(View view, int flag) {
		if (flag == 0) {
			choosebetween_ll.setVisibility(View.GONE);
			sku_sure_button.setVisibility(View.VISIBLE);
		} else {
			choosebetween_ll.setVisibility(View.VISIBLE);
			sku_sure_button.setVisibility(View.GONE);
		}
		// The transparent background drawable lets the outside-touch setting below dismiss the
		// popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowSku.setBackgroundDrawable(dw);
		// The window is dimmed to half before showing, and every dismiss listener clears the dim,
		// so the two calls must stay paired.
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);

		popuWindowSku.setOutsideTouchable(true);
		popuWindowSku.setFocusable(true);
		popuWindowSku.setAnimationStyle(R.style.AnimBottom);
		popuWindowSku
				.showAtLocation((View) topline.getParent(), Gravity.BOTTOM, 0,
						0);
		popuWindowSku.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
				// After the sheet closes, the summary is rebuilt from the ticked SKU, e.g. "红色"
				// and quantity "2" give "红色 数量:2". An empty name leaves the previous text
				// unchanged.
				String value = getShowNameFromSkuVO(tempSku, propertyListVOs);
				if (!StringUtils.isEmpty(value)) {
					choose_text.setText((value + " 数量:" + sku_num_txt.getText()
							.toString()));
				}

			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void initPopViewZiYing(View view) {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowZiYing.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindowZiYing.setOutsideTouchable(true);
		popuWindowZiYing.setFocusable(true);
		popuWindowZiYing.setAnimationStyle(R.style.AnimBottom);
		popuWindowZiYing
				.showAtLocation((View) topline.getParent(), Gravity.BOTTOM, 0,
						0);
		popuWindowZiYing.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void initPopViewCoupon(View view) {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowCoupon.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindowCoupon.setOutsideTouchable(true);
		popuWindowCoupon.setFocusable(true);
		popuWindowCoupon.setAnimationStyle(R.style.AnimBottom);
		popuWindowCoupon.showAtLocation((View) topline.getParent(),
				Gravity.BOTTOM, 0, 0);
		popuWindowCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});

	}

	
	@SuppressWarnings("deprecation")
	protected void initPopViewOpenVip() {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popuWindowOpenView.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
				0.5f);
		popuWindowOpenView.setOutsideTouchable(true);
		popuWindowOpenView.setFocusable(true);
		popuWindowOpenView.setAnimationStyle(R.style.AnimBottom);
		popuWindowOpenView.showAtLocation((View) topline.getParent(),
				Gravity.BOTTOM, 0, 0);
		popuWindowOpenView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView()
						.getRootView());
			}
		});

	}

	/**
	 * Highlights the indicator for curPage and greys the rest. Nothing happens when there are no
	 * pictures.
	 */
	protected void changeFocus(int curPage) {
		if (ret_obj.getPicList().size() == 0) {
			return;
		}
		// At most 7 indicators are updated even with more pictures, so iconImages[0..6] must
		// exist. A curPage of 7 or more leaves every indicator grey.
		int times = ret_obj.getPicList().size() > 7 ? 7 : ret_obj.getPicList()
				.size();
		for (int i = 0; i < times; i++) {
			if (curPage == i) {
				iconImages[i].setBackgroundResource(R.drawable.page01);
			} else {
				iconImages[i].setBackgroundResource(R.drawable.page00);
			}
		}
	}

	@SuppressLint("NewApi")
	private View getView(String txt) {
		TextView tv = new TextView(this);
		tv.setText(txt);
		tv.setTextSize(12);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setBackground(getResources().getDrawable(
				R.drawable.list_tag_grey_s));
		// Padding is in pixels, not dp.
		tv.setPadding(29, 5, 29, 5);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(getResources().getColor(R.color.greyTxtColor));
		return tv;
	}

	private BaseUiListener sl;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the QQ SDK with sl before the share codes are checked.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				sl);

		// QQ share request code and share result codes
		if (requestCode == 10100) {
			if (resultCode == 10103
					|| resultCode == 10104
					|| resultCode == 11103) {
				Tencent.handleResultData(data, sl);
			}
		}
	}

	/**
	 * position indexes into evaluatePics, so it must be within that array.
	 */
	private void startEvaluatePic(int position) {
		Intent it = new Intent(this, PhotoScanActivity.class);
		it.putExtra("urls", evaluatePics);
		it.putExtra("index", position);
		startActivity(it);
	}
	
	/**
	 * 点击立即开通订阅
	 * @param memberId 
	 * @param quanxuanId 
	 */
	private void buyMember(String memberId,String quanxuanId) {
		// quantity 默认是1
		HttpUtils hu = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));// 当前用户ID
		params.add(new BasicNameValuePair("quanxuanId", quanxuanId));// 权益ID
		params.add(new BasicNameValuePair("quantity", "1"));// 购买数量
		// The signature is computed over every pair added above, so it must stay last; a pair
		// added after it is sent but not signed.
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		RequestParams rParams = new RequestParams();
		// The pairs travel as query-string parameters even though the method is POST.
		rParams.addQueryStringParameter(params);

		hu.send(HttpRequest.HttpMethod.POST, Constant.url + "orderVirtualSubmit", rParams,
				new RequestCallBack<String>() {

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
					public void onSuccess(ResponseInfo<String> info) {
						JSONObject jobj;
						try {
							jobj = new JSONObject(info.result);
							if (jobj != null) {
								// Only returnCode "0" opens payment; any other code shows the
								// response's "result" string as the message.
								if ("0".equals(jobj.optString("returnCode"))) {
									JSONObject result = jobj
											.optJSONObject("result");
									if (result != null) {
										String payAmount = result
												.optString("payAmount");
										String orderNo = result
												.optString("orderNo");
										// Both payAmount and orderNo must be valid before the
										// payment screen starts; otherwise a toast is shown and
										// the popup stays open.
										if(!StringUtil.isValid(payAmount)||!StringUtil.isValid(orderNo)){
											ToastUtils.show(AC_GoodsDetailNew.this, "invalid order data");
											return;
										}
										Intent payIntent = new Intent(
												AC_GoodsDetailNew.this,
												PayModeActivity.class);

										payIntent.putExtra("isFromOrderList",
												true);
										payIntent.putExtra("payAmount",
												payAmount);
										payIntent.putExtra("detailGone", true);
										payIntent.putExtra("datas",
												new ArrayList<String>());
										payIntent.putExtra("orderNo", orderNo);
										startActivity(payIntent);
										// The membership popup closes only after the payment
										// screen has been started, and only if it is still
										// showing.
										if (popuWindowOpenView != null
												&& popuWindowOpenView
														.isShowing()) {
											popuWindowOpenView.dismiss();
										}
									}

								} else {
									String errorMessage = jobj
											.optString("result");
									ToastUtils.show(AC_GoodsDetailNew.this,
											errorMessage);

								}
							} else {
								ToastUtils.show(AC_GoodsDetailNew.this,
										AC_GoodsDetailNew.this.getResources().getString(R.string.network_error));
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
	 * 切换月会员和年会员界面显示
	 */
	private void changeVipTagUI() {
		// Only 0 (month) and 1 (year) are handled; any other value changes nothing on screen.
		if (type_open_vip == 0) {
			tv_vip_month
			.setTextColor(getResources().getColor(
					R.color.color_coupon_red));
			tv_vip_month
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);
			tv_vip_year.setTextColor(getResources().getColor(
					R.color.color_coupon_gray));
			tv_vip_year
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);
			// A price of "15" is shown as "￥15".
			tv_openvip_price.setText("￥"+monthVipPrice);
			// The old price is cleared when empty, so the other plan's old price does not linger.
			if(!TextUtils.isEmpty(monthVipOldPrice)){
				tv_vip_price_old.setText("￥"+monthVipOldPrice);
			}else{
				tv_vip_price_old.setText("");
			}
		} else if (type_open_vip == 1) {
			tv_vip_year
			.setTextColor(getResources().getColor(
					R.color.color_coupon_red));
			tv_vip_year
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);
			tv_vip_month.setTextColor(getResources().getColor(
					R.color.color_coupon_gray));
			tv_vip_month
					.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);
			tv_openvip_price.setText("￥"+yearVipPrice);
			if(!TextUtils.isEmpty(yearVipOldPrice)){
				tv_vip_price_old.setText("￥"+yearVipOldPrice);
			}else{
				tv_vip_price_old.setText("");
			}
		}
	}
	
	

}
