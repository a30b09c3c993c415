/*
 * Splits a member's coupons into used, unused and expired lists and shows one list at a time,
 * chosen by three tab labels. Coupons whose state is "1" count as used whatever their type; the
 * rest are sorted by their type text, and any other type text is dropped. onCreateView fills the
 * lists from the "couponData" argument, wires the tabs, adds a footer of expired coupons, and
 * selects the unused tab by calling onClick directly, after which lockButton marks that tab. The
 * exchange label opens CDKeyActivity.
 */
package com.belleren.onehome.fragment.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.CDKeyActivity;
import com.belleren.onehome.activity.MyPropertyActivity;
import com.belleren.onehome.adapter.center.CouponAdapter;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.widget.NestedListView;

import java.util.ArrayList;

public class CouponFragment extends Fragment implements View.OnClickListener {

	ListView mCouponListView;
	private MyPropertyActivity mActivity;
	TextView mExpiredTextView, mUnusedTextView, mUsedTextView;

	private ArrayList<CouponVO> mUnusedCoupons;// 未使用的优惠券
	private ArrayList<CouponVO> mExpiredCoupons;// 已过期的券
	private ArrayList<CouponVO> mUsedCoupons;// 已使用的券
	private View v,footView;
	private TextView invoidTextView;
	private NestedListView invoidListView;

	// 兑换
	private TextView mExchangeTV;

	public CouponFragment() {
	}

	@SuppressLint("ValidFragment")
	public CouponFragment(ArrayList<CouponVO> coupons) {
		mUnusedCoupons = new ArrayList<CouponVO>();
		mExpiredCoupons = new ArrayList<CouponVO>();
		mUsedCoupons = new ArrayList<CouponVO>();
		for (CouponVO couponInfoVO : coupons) {
			if ("1".equals(couponInfoVO.getState())) {
				mUsedCoupons.add(couponInfoVO);
				continue;
			}

			String couponType = couponInfoVO.getCouponsType();
			if (couponType.equals("未过期")) {
				mUnusedCoupons.add(couponInfoVO);
			} else if (couponType.equals("已过期")) {
				mExpiredCoupons.add(couponInfoVO);
			}

		}

	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MyPropertyActivity, or this cast throws.
		mActivity = (MyPropertyActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_center_coupon, container, false);
		// The arguments must hold a serializable list under "couponData"; a missing bundle or key
		// makes this line or the loop below throw.
		ArrayList<CouponVO> coupons = (ArrayList<CouponVO>) getArguments().getSerializable("couponData");
		mUnusedCoupons = new ArrayList<CouponVO>();
		mExpiredCoupons = new ArrayList<CouponVO>();
		mUsedCoupons = new ArrayList<CouponVO>();
		for (CouponVO couponInfoVO : coupons) {
			if ("1".equals(couponInfoVO.getState())) {
				mUsedCoupons.add(couponInfoVO);
				continue;
			}

			String couponType = couponInfoVO.getCouponsType();
			if (couponType.equals("未过期")) {
				mUnusedCoupons.add(couponInfoVO);
			} else if (couponType.equals("已过期")) {
				mExpiredCoupons.add(couponInfoVO);
			}

		}
		
		mExchangeTV = (TextView) v.findViewById(R.id.exchange_tv);
		mExchangeTV.setOnClickListener(this);

		mUnusedTextView = (TextView) v.findViewById(R.id.tv_coupon_unused);
		mExpiredTextView = (TextView) v.findViewById(R.id.tv_coupon_expired);
		mUsedTextView = (TextView) v.findViewById(R.id.tv_coupon_used);
		mUnusedTextView.setOnClickListener(this);
		mExpiredTextView.setOnClickListener(this);
		mUsedTextView.setOnClickListener(this);
		// Inflated every time, but attached below the list only when expired coupons exist.
		footView = inflater.inflate(R.layout.layout_invoid_coupon, null);
		invoidTextView = (TextView) footView.findViewById(R.id.textView);
		invoidListView = (NestedListView) footView.findViewById(R.id.nestedListView);
		mCouponListView = (ListView) v.findViewById(R.id.coupons);
		// Used coupons are not counted here, so with only used coupons no empty view is set.
		if (mExpiredCoupons.size() == 0 && mUnusedCoupons.size() == 0) {
			mCouponListView.setEmptyView(v.findViewById(android.R.id.empty));
		}

		mUnusedTextView.setText("未使用");
		mExpiredTextView.setText("已过期");
		mUsedTextView.setText("已使用");

		Log.e("CouponFragment", "mUnusedCoupons.size():" + mUnusedCoupons.size());
		Log.e("CouponFragment", "mExpiredCoupons.size():" + mExpiredCoupons.size());
		Log.e("CouponFragment", "mUsedCoupons.size():" + mUsedCoupons.size());
		if (mExpiredCoupons != null && mExpiredCoupons.size() > 0) {
			// The footer belongs to the main list, so expired coupons appear beneath whichever
			// tab's list is shown, as well as in the expired tab itself.
			mCouponListView.addFooterView(footView);
			invoidListView.setAdapter(new CouponAdapter(mActivity, mExpiredCoupons));
		}
		// 默认显示未使用
		onClick(v.findViewById(R.id.tv_coupon_unused));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_left:
			mActivity.finish();
			break;
		case R.id.tv_coupon_unused:
			// Each tab click builds a fresh adapter over the matching list instead of updating one
			// shared adapter.
			CouponAdapter unusedAdapter = new CouponAdapter(mActivity, mUnusedCoupons);
			mCouponListView.setAdapter(unusedAdapter);
			lockButton(v);
			break;
		case R.id.tv_coupon_expired:
			CouponAdapter expiredAdapter = new CouponAdapter(mActivity, mExpiredCoupons);
			mCouponListView.setAdapter(expiredAdapter);
			lockButton(v);
			break;
		case R.id.tv_coupon_used:
			CouponAdapter usedAdapter = new CouponAdapter(mActivity, mUsedCoupons);
			mCouponListView.setAdapter(usedAdapter);
			lockButton(v);
			break;
		case R.id.exchange_tv:
			Intent intent = new Intent(mActivity, CDKeyActivity.class);
			startActivity(intent);
			break;

		}
	}

	private void lockButton(View selectedTV) {
		// The chosen tab becomes selected and unclickable, so tapping it again does nothing, while
		// the other two tabs are re-enabled.
		Integer[] tvIds = { R.id.tv_coupon_unused, R.id.tv_coupon_expired, R.id.tv_coupon_used };

		TextView tv = null;
		for (Integer tvID : tvIds) {
			tv = (TextView) v.findViewById(tvID);
			if (selectedTV.getId() == tvID) {
				tv.setClickable(false);
				tv.setSelected(true);
			} else {
				tv.setClickable(true);
				tv.setSelected(false);
			}

			// 修改文字
			SpannableString spannableString = new SpannableString(tv.getText().subSequence(0, 3));
			Spannable llString = new SpannableString(tv.getText().subSequence(3, tv.getText().length()));
			llString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeTxtColor)), 0, llString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spannableString);
			tv.append(llString);

		}
	}

}
