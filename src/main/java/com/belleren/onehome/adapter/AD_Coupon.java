/*
 * Renders coupons in one of two modes chosen at construction. In grab mode, each row derives a
 * status from state, receive flag and point, then shows grab progress, a use button, sold-out or
 * used. In my-coupon mode, the row picks usable, used or expired styling from state and guoqi, and
 * shows a days-left label for usable coupons. Both modes format amounts with "###.##". Button taps
 * go to the OnCouponBtnListener, which must be set before any usable or grab button is pressed.
 */
package com.belleren.onehome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.bean.BN_Coupon;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠劵列表适配器
 */
public class AD_Coupon extends BaseQuickAdapter<BN_Coupon, BaseViewHolder> {

	/**
	 * When false, rows show the name and grab progress. When true, rows show the title and expiry
	 * styling instead.
	 */
	private boolean isMyCoupon = false;//标识是否我的优惠劵页面
	private OnCouponBtnListener mListener;//优惠券按钮点击回调（抢/用）

	public AD_Coupon(@Nullable List<BN_Coupon> data) {
		super(R.layout.item_coupon_new, data);
	}

	/**
	 * Passing true selects the my-coupon layout logic in convert.
	 */
	public AD_Coupon(@Nullable List<BN_Coupon> data, boolean myCoupon) {
		super(R.layout.item_coupon_new, data);
		isMyCoupon = myCoupon;
	}

	/**
	 * 设置优惠券按钮点击响应
	 * @param couponBtnListener
	 */
	public void setCouponListener(OnCouponBtnListener couponBtnListener) {
		// Only the first assignment sticks. A call made while no listener is set stores its
		// argument, even null, and every later call is ignored once a listener is stored.
		if (mListener == null) {
			mListener = couponBtnListener;
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, BN_Coupon item) {
		if (!isMyCoupon) {
			helper.getView(R.id.tv_limit_time).setVisibility(View.GONE);

			// "###.##" shows at most two decimals and drops trailing zeros, so 10.0 gives "10",
			// 5.5 gives "5.5" and 3.456 gives "3.46".
			DecimalFormat df = new DecimalFormat("###.##");
			//设置优惠劵的显示
			helper.setText(R.id.tv_coupon_price, df.format(item.getAmount()));
			// With fullAmount 100 and amount 10, the condition reads "满100减10".
			helper.setText(R.id.tv_coupon_condition, "满" + df.format(item.getFullAmount()) + "减" + df.format(item.getAmount()));
			helper.setText(R.id.tv_coupon_title, item.getName());
			helper.setText(R.id.tv_coupon_data, item.getStartTime() + "-" + item.getFinishTime());

			//设置已抢进度
			int type = 2;
			// Checks run in priority order: a used state wins over being received, and being
			// received wins over remaining stock. Everything else stays type 2, sold out. For
			// example, state 0, is_receive 0 and point 0.25 gives type 0.
			if (item.getState() == 1) {
				type = 3;
			} else if (item.getIs_receive() == 1) {
				type = 1;
			} else if (item.getPoint() > 0) {
				type = 0;
			}
			TextView tvStatus = helper.getView(R.id.tv_status_btn);
			ImageView iv_coupon_status = helper.getView(R.id.iv_coupon_status);
			// The grabbed percentage is one minus point, times 100, with the fraction cut off. A
			// point of 0.25 gives 0.75 × 100 = 75, shown as "已抢75%" and used as the bar's
			// progress.
			int p = (int)((1 - item.getPoint()) * 100);
			switch (type) {
				case 0://未抢光 - 展示抢进度
					helper.setText(R.id.tv_coupon_progress, "已抢" + p + "%");
					helper.getView(R.id.tv_coupon_progress).setVisibility(View.VISIBLE);
					ProgressBar pbCoupon = helper.getView(R.id.pb_coupon);
					pbCoupon.setVisibility(View.VISIBLE);
					pbCoupon.setProgress(p);
					helper.getView(R.id.iv_coupon_status).setVisibility(View.GONE);
					//设置点击按钮为抢
					tvStatus.setBackgroundResource(R.drawable.btn_coupon_get);
					tvStatus.setText("立即领取");
					tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
					tvStatus.setClickable(true);
					tvStatus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap passes the coupon's item id to OnGet. This requires mListener
							// to have been set.
							mListener.OnGet(item.getItemId());
						}
					});
					break;
				case 1://已抢未使用
					helper.getView(R.id.tv_coupon_progress).setVisibility(View.GONE);
					helper.getView(R.id.pb_coupon).setVisibility(View.GONE);
					iv_coupon_status.setVisibility(View.VISIBLE);
					iv_coupon_status.setImageResource(R.drawable.coupons_received);
					//设置点击按钮为用
					tvStatus.setBackgroundResource(R.drawable.btn_coupon_to_use);
					tvStatus.setText("去使用");
					tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_coupon_red));
					tvStatus.setClickable(true);
					tvStatus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The host receives the search code, product id, category id and
							// target URL, and decides where using the coupon leads.
							mListener.OnUse(item.getSearchCode(), item.getProductId(), item.getCategoryId(), item.getTargetUrl());
						}
					});
					break;
				case 2://已抢光
					helper.getView(R.id.tv_coupon_progress).setVisibility(View.GONE);
					helper.getView(R.id.pb_coupon).setVisibility(View.GONE);
					iv_coupon_status.setVisibility(View.VISIBLE);
					iv_coupon_status.setImageResource(R.drawable.coupons_expired);
					tvStatus.setBackgroundResource(R.drawable.btn_coupon_unable);
					tvStatus.setText("已抢光");
					tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_coupon_light));
					// Both finished states show a disabled-style button with no new click handler
					// attached.
					tvStatus.setClickable(false);
					break;
				case 3://已使用
					helper.getView(R.id.tv_coupon_progress).setVisibility(View.GONE);
					helper.getView(R.id.pb_coupon).setVisibility(View.GONE);
					iv_coupon_status.setVisibility(View.VISIBLE);
					iv_coupon_status.setImageResource(R.drawable.coupons_used);
					tvStatus.setBackgroundResource(R.drawable.btn_coupon_unable);
					tvStatus.setText("已使用");
					tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_coupon_light));
					tvStatus.setClickable(false);
					break;
			}
		} else {
			//我的优惠券页面
			//隐藏已抢进度
			helper.getView(R.id.tv_coupon_progress).setVisibility(View.GONE);
			helper.getView(R.id.pb_coupon).setVisibility(View.GONE);

			//设置优惠劵的显示
			DecimalFormat df = new DecimalFormat("###.##");
			helper.setText(R.id.tv_coupon_price, df.format(item.getAmount()));
			helper.setText(R.id.tv_coupon_condition, "满" + df.format(item.getFullAmount()) + "减" + df.format(item.getAmount()));
			helper.setText(R.id.tv_coupon_title, item.getTitle());
			helper.setText(R.id.tv_coupon_data, item.getStartTime() + "-" + item.getFinishTime());

			TextView tvStatus = helper.getView(R.id.tv_status_btn);
			TextView tvPrice = helper.getView(R.id.tv_coupon_price);
			TextView tvCondition = helper.getView(R.id.tv_coupon_condition);
			ImageView iv_coupon_status = helper.getView(R.id.iv_coupon_status);
			ImageView iv_left_coupon = helper.getView(R.id.iv_left_coupon);
			TextView rmbTV = helper.getView(R.id.tv_coupon_rmb);
			TextView tvTitle = helper.getView(R.id.tv_coupon_title);

			// A coupon is usable only when state is 0 and guoqi is 1. A guoqi of 0 shows it as
			// expired whatever its state. Any other pairing matches no branch, so the row keeps
			// the styling left from its previous bind.
			if (item.getState() == 0 && item.getGuoqi() == 1) {//可使用
				iv_left_coupon.setImageResource(R.drawable.coupon_leftbjred_big);

				helper.getView(R.id.tv_limit_time).setVisibility(View.VISIBLE);
				tvPrice.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_red));
				tvCondition.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_red));
				rmbTV.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_red));
				tvTitle.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_gray));
				// A remaining-day count of 0 reads "即将过期". A count of 3 reads "3天后过期".
				if (item.getDaysRemaining() == 0) {//未超过一天显示"即将过期"
					helper.setText(R.id.tv_limit_time, "即将过期");
				} else {
					helper.setText(R.id.tv_limit_time, item.getDaysRemaining() + "天后过期");//显示剩余过期时间
				}
				tvStatus.setText("去使用");
				tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.color_coupon_red));
				tvStatus.setBackgroundResource(R.drawable.btn_coupon_to_use);
				tvStatus.setClickable(true);
				tvStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {//点击按钮 去使用
						// This is the same use callback as in grab mode, with the same four fields
						// from the coupon.
						mListener.OnUse(item.getSearchCode(), item.getProductId(), item.getCategoryId(), item.getTargetUrl());
					}
				});
				iv_coupon_status.setVisibility(View.GONE);
			} else if (item.getState() == 1 && item.getGuoqi() == 1) {//已使用
				iv_left_coupon.setImageResource(R.drawable.coupon_leftbjblackbig);

				rmbTV.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				tvPrice.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				tvCondition.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				tvTitle.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				helper.getView(R.id.tv_limit_time).setVisibility(View.GONE);
				iv_coupon_status.setVisibility(View.VISIBLE);
				iv_coupon_status.setImageResource(R.drawable.coupons_used);
				tvStatus.setText("已使用");
				tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.color_coupon_light));
				tvStatus.setBackgroundResource(R.drawable.btn_coupon_unable);
				tvStatus.setClickable(false);
			} else if (item.getGuoqi() == 0) {//已过期
				rmbTV.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				tvPrice.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				tvCondition.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				tvTitle.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
				helper.getView(R.id.tv_limit_time).setVisibility(View.GONE);
				iv_left_coupon.setImageResource(R.drawable.coupon_leftbjblackbig);
				iv_coupon_status.setVisibility(View.VISIBLE);
				iv_coupon_status.setImageResource(R.drawable.coupon_limited);
				tvStatus.setText("已过期");
				tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.color_coupon_light));
				tvStatus.setBackgroundResource(R.drawable.btn_coupon_unable);
				tvStatus.setClickable(false);
			}
		}
	}

	//优惠劵按钮点击（抢/用）响应接口
	public interface OnCouponBtnListener {
		/**
		 * Receives the coupon's item id from a grab-mode row.
		 */
		void OnGet(String couponId);

		/**
		 * Receives the four routing fields from either mode's use button.
		 */
		void OnUse(String searchCode, String productId, String categoryId, String targetUrl);
	}
}
