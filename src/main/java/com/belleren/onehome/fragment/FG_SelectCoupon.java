/*
 * Lists the coupons handed in by the caller and, for coupon type 0, lets the user confirm a choice
 * that is returned to the host activity as its result. getInstance stores the type and the list
 * both in fields and in arguments. onCreateView reads the arguments back, then builds the views
 * and attaches the adapter.
 */
package com.belleren.onehome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.adapter.shopping.AD_SelectCoupon;
import com.belleren.onehome.entity.CouponVO;

import java.util.ArrayList;

public class FG_SelectCoupon extends BaseAnalysisFragment implements View.OnClickListener {

    private View contentView;
    private TextView tvHint;
    private TextView confirmBtn;
    private RecyclerView rcv;
    private AD_SelectCoupon adapter;
    /**
     * A value of 0 shows the hint and the confirm button; any other value hides both and leaves no
     * confirm action on this screen.
     */
    private int mCouponType;
    ArrayList<CouponVO> couponsList;

    private static final String ARG_COUPON_TYPE = "couponType";
    private static final String ARG_COUPONS_LIST = "couponsList";

    /**
     * The values are kept in fields and in the arguments, so a recreated instance gets them back.
     */
    public static FG_SelectCoupon getInstance(int couponType, ArrayList<CouponVO> couponsList) {
        FG_SelectCoupon selectCoupon = new FG_SelectCoupon();
        Bundle args = new Bundle();
        args.putInt(ARG_COUPON_TYPE, couponType);
        args.putSerializable(ARG_COUPONS_LIST, couponsList);
        selectCoupon.setArguments(args);
        selectCoupon.mCouponType = couponType;
        selectCoupon.couponsList = couponsList;
        return selectCoupon;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Values from the arguments replace the fields set in getInstance; with no arguments, the
        // fields keep their current values.
        if (args != null) {
            mCouponType = args.getInt(ARG_COUPON_TYPE);
            couponsList = (ArrayList<CouponVO>) args.getSerializable(ARG_COUPONS_LIST);
        }
        contentView = inflater.inflate(R.layout.select_coupon_fragment, container, false);
        initView(contentView);
        initData();
        return contentView;
    }

    private void initView(View view) {
        //优惠券Hint提示
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        //确定按钮
        confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        //List
        rcv = (RecyclerView) view.findViewById(R.id.rcv_postfree);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (mCouponType == 0) {
            tvHint.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
            // The click listener is attached only for type 0, so onClick runs only in that case.
            confirmBtn.setOnClickListener(this);
        } else {
            tvHint.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // With a null or empty list no adapter is attached, and the confirm button then does
        // nothing because adapter stays null.
        if (couponsList != null && couponsList.size() > 0) {
            // An adapter built earlier is reused when the view is recreated, and it keeps the list
            // it was first given.
            if (adapter == null) {
                adapter = new AD_SelectCoupon(couponsList, mCouponType);
            }
            rcv.setAdapter(adapter);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                if (adapter != null) {
                    Intent intent = new Intent();
                    // Returns the adapter's current selection under the couponVO extra with
                    // RESULT_OK, then closes the host activity; the value returned when nothing is
                    // picked comes from getSelectCoupon.
                    intent.putExtra("couponVO", adapter.getSelectCoupon());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
