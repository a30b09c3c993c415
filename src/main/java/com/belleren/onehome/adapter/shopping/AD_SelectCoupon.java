/*
 * Shows coupons in a single-choice list, with BaseQuickAdapter calling convert once per row with
 * that row's CouponVO. One constructor flag decides the styling of the whole list. When it marks
 * the list as usable, rows get red styling and a tappable check area; otherwise they get light
 * styling and a disabled mark. Tapping a usable row toggles its select flag, clears the flag on
 * every other coupon and redraws the list. The selectCoupon field records the choice so that
 * getSelectCoupon can report it.
 */
package com.belleren.onehome.adapter.shopping;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.entity.CouponVO;

import java.util.ArrayList;

public class AD_SelectCoupon extends BaseQuickAdapter<CouponVO, BaseViewHolder> {
    private final ArrayList<CouponVO> mCouponsList;
    /**
     * convert has branches only for 0 and 1. Any other value leaves the colors and status image as
     * the layout or a recycled row had them, and attaches no click listener.
     */
    private int isCanUsed;  //是否可以使用。0可用，1不可用
    private OnCouponBtnListener mListener;
    /**
     * Set when an already-selected coupon's row is bound and when a row is tapped. Becomes null
     * when the chosen coupon is tapped again.
     */
    private CouponVO selectCoupon;  //选中的优惠券

    public AD_SelectCoupon(@Nullable ArrayList<CouponVO> mCouponsList,int isCanUsed) {
        super(R.layout.item_coupon_select, mCouponsList);
        this.mCouponsList = mCouponsList;
        this.isCanUsed = isCanUsed;
    }

    //设置Listener
    public void setCouponListener(OnCouponBtnListener listener) {
        // Only the first non-null listener is stored; later calls are ignored once one is set.
        if (mListener == null)
            mListener = listener;
    }

    /**
     * Returns the coupon last chosen by binding or by a tap, or null if nothing is chosen.
     */
    public CouponVO getSelectCoupon() {
        return selectCoupon;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CouponVO item) {
        ImageView ivLeft = holder.getView(R.id.iv_left_coupon);
        TextView tvTitle = holder.getView(R.id.tv_coupon_title);
        TextView tvRmb = holder.getView(R.id.tv_coupon_rmb);
        TextView tvPrice = holder.getView(R.id.tv_coupon_price);
        TextView tvCondition = holder.getView(R.id.tv_coupon_condition);
        ImageView ivStatus = holder.getView(R.id.iv_coupon_status);

        tvPrice.setText(String.format("%.2f", item.getAmount())); //优惠金额
        // Double.parseDouble throws if getFullAmount() is null or not a number. For example, full
        // amount "100" with amount 10 gives 满100.00减10.00.
        tvCondition.setText("满" + String.format("%.2f", Double.parseDouble(item.getFullAmount())) + "减" + String.format("%.2f", item.getAmount()));

        tvTitle.setText(item.getTitle());

        if (isCanUsed == 0) {
            ivLeft.setImageResource(R.drawable.select_coupon_leftbj);

            tvRmb.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_red));
            tvPrice.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_red));
            tvCondition.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_red));
            tvTitle.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_gray));

            if (item.isSelect()) {
                ivStatus.setImageResource(R.drawable.select_yes);
                // A coupon already flagged selected in the data becomes the current choice as soon
                // as its row is bound.
                selectCoupon = item;
            }
            else {
                ivStatus.setImageResource(R.drawable.select_no);
            }

            holder.getView(R.id.rl_checked_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setSelect(!item.isSelect());
                    if (item.isSelect()) {
                        selectCoupon = item;
                    }
                    else {
                        selectCoupon = null;
                    }

                    // Clears the flag on every coupon whose id differs from the choice. With no
                    // choice, all flags are cleared, so at most one coupon stays selected.
                    int count = getItemCount();
                    for (int i = 0; i < count; i++) {
                        if (selectCoupon != null && selectCoupon.getId().equals(getItem(i).getId())) {

                        }
                        else {
                            getItem(i).setSelect(false);
                        }
                    }

                    // Rebinds every row so each check image follows the updated flags.
                    notifyDataSetChanged();
                }
            });
        }
        else if (isCanUsed == 1) {
            ivLeft.setImageResource(R.drawable.select_coupon_leftbjred);

            tvRmb.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
            tvPrice.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
            tvCondition.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
            tvTitle.setTextColor(tvPrice.getResources().getColor(R.color.color_coupon_light));
            ivStatus.setImageResource(R.drawable.select_disabled);
        }
    }

    public interface OnCouponBtnListener {
        //get
        void OnGet(String id);

        //to use
        void OnUse(String type, String money, String fullDec, String typeid);
    }
}
