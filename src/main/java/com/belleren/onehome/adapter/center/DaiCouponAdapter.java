/*
 * Lists coupons that can still be claimed, each held as a map, in the same row layout as the
 * owned-coupon list. Every row gets the same background and shows the map's amount, title and
 * validity dates. Tapping the action label opens the map's url in a web page screen.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.WebActivity;

import java.util.List;
import java.util.Map;

/**
 * 待领优惠券适配器
 */
public class DaiCouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's later edits show up after notifyDataSetChanged. The keys
     * read are amount, url, title, startTime and finishTime.
     */
    private List<Map<String, Object>> mapList;

    public DaiCouponAdapter(Context context, List<Map<String, Object>> mapList) {
        this.context = context;
        this.mapList = mapList;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> item = mapList.get(position);
        viewHolder.couponFrameLayout.setBackgroundResource(R.drawable.coupon_bg4);
        // Concatenating with an empty string turns a missing key into the text null instead of
        // throwing.
        viewHolder.amountTextView.setText(item.get("amount") + "");
        viewHolder.usenow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing url likewise reaches the web screen as the text null.
                String couponUrl = item.get("url") + "";
                Intent intent = new Intent(context, WebActivity.class).putExtra("url", couponUrl);
                context.startActivity(intent);
            }
        });

        // The rule text and the currency sign are never set here, so they keep what the layout
        // declares.
        viewHolder.titleTextView.setText(item.get("title") + "");
        viewHolder.timeTextView.setText("有效期：" + item.get("startTime") +
                " 至 " + item.get("finishTime"));
        return convertView;
    }
}
