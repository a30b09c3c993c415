/*
 * Shows coupons for selection in item_coupon rows and keeps exactly one item selected after any
 * tap. getView reuses rows through a ViewHolder stored in the view tag, then sets the background
 * from state and couponsType, the amount or free-shipping label, the selection icon, the title, an
 * HTML usage rule and the validity period. A tap writes the selected flag into every CouponVO and
 * redraws the list, so the flags in the list hold the choice.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.CouponVO;

import java.util.List;

public class SelectCouponAdapter extends ArrayAdapter<CouponVO> {

    private static final int RESOURCE = R.layout.item_coupon;

    public SelectCouponAdapter(Context context, List<CouponVO> objects) {
        super(context, R.layout.item_coupon, objects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // Reused rows carry their ViewHolder in the tag set below, so findViewById runs only once
        // per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final CouponVO couponVO = getItem(position);
        // State "1" always gets coupon_bg2, the same background as an expired coupon; other states
        // choose by couponsType.
        if ("1".equals(couponVO.getState())) {
            holder.couponFrameLayout.setBackgroundResource(R.drawable.coupon_bg2);
        }else{
            // couponsType must be non-null here. A value other than the two labels leaves whatever
            // background the reused row already had.
            String type=couponVO.getCouponsType();
            if(type.equals("未过期")){
                // coupon_bg1 is looked up by name at run time in the app's own package rather than
                // through R.
                int resource = getContext().getResources()
                        .getIdentifier("coupon_bg1", "drawable", getContext().getPackageName());
                holder.couponFrameLayout.setBackgroundResource(resource);
            }else if(type.equals("已过期")){
                holder.couponFrameLayout.setBackgroundResource(R.drawable.coupon_bg2);
            }

        }
        // Coupons of type wmsUse show a text label instead of a number, so the currency sign is
        // hidden.
        if ("wmsUse".equals(couponVO.getType())) {
            holder.amountTextView.setText("包邮券");
            holder.dollarTextView.setVisibility(View.GONE);
        } else {
            // %.0f rounds half up to a whole number, e.g. 9.6 shows as 10 and 9.4 as 9.
            holder.amountTextView.setText(String.format("%.0f", couponVO.getAmount()));
            holder.dollarTextView.setVisibility(View.VISIBLE);
        }
        holder.usenow_iv.setVisibility(View.GONE);
        //选择按钮选中与否
        if (couponVO.isSelect()) {
            holder.selectImageView.setImageResource(R.drawable.select_yes);
        } else {
            holder.selectImageView.setImageResource(R.drawable.select_no);
        }

        // Each bind attaches a new listener holding this row's position. A tap marks only that
        // item selected, clears all others and redraws, so the select_yes/select_no icons follow.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getCount(); i++) {
                    //是当前点击位置就为选中状态，否则为非选中状态
                    if(i == position){
                        getItem(i).setSelect(true);
                    }else{
                        getItem(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.titleTextView.setText(couponVO.getTitle());

        String usageRule;
        usageRule = "使用规则：";
        // E.g. fullAmount "100" adds 满100元可用 inside an orange font tag; an empty fullAmount adds
        // nothing.
        String couponAmount = TextUtils.isEmpty(couponVO.getFullAmount()) ? "" :
                "<font color='#ff6b00'>满" + couponVO.getFullAmount() + "元可用</font>";
        usageRule += couponAmount;

        // With neither category nor brand, the no-restriction wording replaces the text only when
        // there is also no minimum amount; otherwise the amount rule stands alone.
        if (TextUtils.isEmpty(couponVO.getCategoryName()) && TextUtils.isEmpty(couponVO.getBrand())) {
            if(TextUtils.isEmpty(couponVO.getFullAmount())){
                usageRule = "使用规则：本优惠券不限制使用范围";
            }
        } else {
            // If either is set, both are shown, an empty one as 不限, e.g. empty category and brand
            // X gives 分类：不限 品牌：X.
            String ruleCategoryName = TextUtils.isEmpty(couponVO.getCategoryName()) ? "不限" : couponVO.getCategoryName();
            usageRule += "  分类：" + ruleCategoryName;
            String ruleBrand = TextUtils.isEmpty(couponVO.getBrand()) ? "不限" : couponVO.getBrand();
            usageRule += "  品牌：" + ruleBrand;

        }

        // Html.fromHtml turns the font tag into coloured text; the rest stays plain.
        holder.ruleTextView.setText(Html.fromHtml(usageRule));

        holder.timeTextView.setText("有效期至：" + couponVO.getStartTime() + " 至 " + couponVO.getFinishTime());

        return convertView;
    }

    static class ViewHolder {
        LinearLayout couponFrameLayout;
        TextView amountTextView;
        TextView dollarTextView;
        TextView titleTextView;
        TextView ruleTextView;
        ImageView selectImageView;
        TextView timeTextView;
        TextView usenow_iv;

        public ViewHolder(View item) {
            couponFrameLayout = (LinearLayout) item.findViewById(R.id.fl_coupon);
            amountTextView = (TextView) item.findViewById(R.id.tv_amount);
            titleTextView = (TextView) item.findViewById(R.id.tv_title);

            ruleTextView = (TextView) item.findViewById(R.id.tv_rule);

            selectImageView = (ImageView) item.findViewById(R.id.iv_select);
            // The selector icon is made visible once, when the row is first inflated.
            selectImageView.setVisibility(View.VISIBLE);
            timeTextView = (TextView) item.findViewById(R.id.tv_time);
            dollarTextView = (TextView) item.findViewById(R.id.tv_dollar);
            usenow_iv=(TextView) item.findViewById(R.id.usenow_iv);
        }
    }

}
