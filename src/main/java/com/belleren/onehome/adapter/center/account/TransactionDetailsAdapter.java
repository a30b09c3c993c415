/*
 * Binds account transactions to layout_transactionlist_item rows, showing the detail text, the
 * time and a signed amount coloured by its sign, and reports taps on ll_guess_like as child
 * clicks.
 */
package com.belleren.onehome.adapter.center.account;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.bean.TransactionDetailsItem;

import java.util.List;

public class TransactionDetailsAdapter extends BaseQuickAdapter<TransactionDetailsItem, BaseViewHolder> {
    private Context mContext;
    public TransactionDetailsAdapter(@Nullable List<TransactionDetailsItem> data,Context context) {
        super(R.layout.layout_transactionlist_item, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, TransactionDetailsItem item) {
        helper.setText(R.id.tv_title,item.operationDetails);
        helper.setText(R.id.tv_time,item.addWhen);
        TextView tv_money = helper.getView(R.id.tv_money);
        // Only the exact operation "-" shows green; anything else, null included, shows red_bg.
        if("-".equals(item.operation)){
            tv_money.setTextColor(mContext.getResources().getColor(android.R.color.holo_green_dark));
        }else {
            tv_money.setTextColor(mContext.getResources().getColor(R.color.red_bg));
        }
        // The sign is prefixed as text, e.g. operation "-" with amount 20 shows as "-20".
        tv_money.setText(item.operation+item.amount);
        helper.addOnClickListener(R.id.ll_guess_like);
    }
}
