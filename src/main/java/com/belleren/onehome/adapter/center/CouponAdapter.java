/*
 * Shows a user's coupons, one row per CouponVO, choosing the background and action label from the
 * coupon's state, expiry type and start date. The amount column holds either a free-shipping label
 * or the rounded face value, and the rule line is built as HTML from the spending threshold,
 * category and brand. Tapping the action label sends the user to the home screen, a product or a
 * category, according to the coupon's search code, unless the coupon is used, expired or not yet
 * started.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.GoodsListActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.entity.CouponVO;
import com.belleren.onehome.util.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends ArrayAdapter<CouponVO> {

    /**
     * Row layout, used both by the superclass and when getView inflates a row.
     */
    private static final int RESOURCE = R.layout.item_coupon;
    private Context context;

    public CouponAdapter(Context context, List<CouponVO> couponVOs) {
        super(context, RESOURCE, couponVOs);
        this.context = context;
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {

        LinearLayout couponFrameLayout;
        TextView amountTextView;
        TextView dollarTextView;
        TextView titleTextView;
        TextView ruleTextView;
        TextView timeTextView;
        TextView usenow_iv;

        public ViewHolder(View view) {
            couponFrameLayout = (LinearLayout) view.findViewById(R.id.fl_coupon);
            amountTextView = (TextView) view.findViewById(R.id.tv_amount);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);
            ruleTextView = (TextView) view.findViewById(R.id.tv_rule);
            timeTextView = (TextView) view.findViewById(R.id.tv_time);
            dollarTextView = (TextView) view.findViewById(R.id.tv_dollar);
            usenow_iv = (TextView) view.findViewById(R.id.usenow_iv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(RESOURCE, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final CouponVO item = getItem(position);
        // State "1" means used and takes priority over the expiry type; the start-date check
        // further down can still override both.
        if ("1".equals(item.getState())) {
            viewHolder.couponFrameLayout.setBackgroundResource(R.drawable.coupon_bg2);
            viewHolder.usenow_iv.setText("已使用");
        } else {
            // The expiry type must be non-null here, since equals is called on it. The look for a
            // coupon that has not expired is found by drawable name at runtime rather than through
            // R.
            String couponsType = item.getCouponsType();
            if (couponsType.equals("未过期")) {
                // 根据优惠券type显示背景样式
                Resources resources = getContext().getResources();
                int drawableId = resources.getIdentifier("coupon_bg1", "drawable", getContext().getPackageName());
                viewHolder.couponFrameLayout.setBackgroundResource(drawableId);
                viewHolder.usenow_iv.setText("立即使用");
            } else if (couponsType.equals("已过期")) {
                viewHolder.couponFrameLayout.setBackgroundResource(R.drawable.coupon_bg2);
                viewHolder.usenow_iv.setText("已过期");
            }

        }
        // Free-shipping coupons show a label and hide the currency sign. Other coupons need an
        // amount string that parses as a number, rounded to whole units, so "30.00" shows 30.
        if ("wmsUse".equals(item.getType())) {
            viewHolder.amountTextView.setText("包邮券");
            viewHolder.dollarTextView.setVisibility(View.GONE);
        } else {
            viewHolder.amountTextView.setText(String.format("%.0f", Double.valueOf(item.getAmount())));
            viewHolder.dollarTextView.setVisibility(View.VISIBLE);
        }

        viewHolder.usenow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used, expired or not yet started coupons ignore taps.
                if ("1".equals(item.getState()) || "已过期".equals(item.getCouponsType()))
                    return;
                if (DataUtil.getDate(item.getStartTime(), new SimpleDateFormat("yyyy-MM-dd")).getTime() > new Date().getTime())
                    return;

                // Search code 1 returns to the main screen's first tab and clears the activities
                // above it. Code 2 opens the coupon's product and code 3 its category, each only
                // when the id is present; any other code does nothing. The code must not be null,
                // because a switch on a null string throws.
                switch (item.getSearchCode()) {
                    case "1":
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("fragment_index", 0);
                        context.startActivity(intent);
                        break;
                    case "2":
                        if (!StringUtils.isEmpty(item.getProduct_id())) {
                            Intent intent1 = new Intent(context, AC_GoodsDetailNew.class).putExtra("productId", item.getProduct_id());
                            context.startActivity(intent1);
                        }
                        break;
                    case "3":
                        if (!StringUtils.isEmpty(item.getCategoryId())) {
                            Intent intent2 = new Intent(context, GoodsListActivity.class).putExtra("categoryId", item.getCategoryId());
                            context.startActivity(intent2);
                        }
                        break;
                }
            }
        });
        viewHolder.titleTextView.setText(item.getTitle());

        // Example: threshold "100", no category and brand "X" give the threshold in orange, then
        // category 不限 (any) and brand X. With no category, brand or threshold, the whole line
        // becomes the no-restriction text.
        String ruleTextViewText = "适用范围：";
        ruleTextViewText += TextUtils.isEmpty(item.getFullAmount()) ? "" : "<font color='#ff6b00'>满" + item.getFullAmount() + "元可用</font>";
        if (TextUtils.isEmpty(item.getCategoryName()) && TextUtils.isEmpty(item.getBrand())) {
            if (TextUtils.isEmpty(item.getFullAmount())) {
                ruleTextViewText = "适用范围：本优惠券不限制使用范围";
            }
        } else {
            ruleTextViewText += "  分类：" + (TextUtils.isEmpty(item.getCategoryName()) ? "不限" : item.getCategoryName());
            ruleTextViewText += "  品牌：" + (TextUtils.isEmpty(item.getBrand()) ? "不限" : item.getBrand());
        }
        viewHolder.ruleTextView.setText(Html.fromHtml(ruleTextViewText));

        // Runs after the state checks, so a coupon whose start date is still ahead shows as coming
        // soon with its own background, whatever its state or expiry type.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = DataUtil.getDate(item.getStartTime(), dateFormat);
        Date nowDate = new Date();
        if (startTime.getTime() > nowDate.getTime()) {
            viewHolder.couponFrameLayout.setBackgroundResource(R.drawable.coupon_bg4);
            viewHolder.usenow_iv.setText("即将开始");
        }

        viewHolder.timeTextView.setText("有效期：" + item.getStartTime() + " 至 " + item.getFinishTime());

        return convertView;
    }
}
