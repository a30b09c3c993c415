/*
 * Binds points transactions into rows of a BaseQuickAdapter list, showing each one's remark, time
 * and amount.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.entity.IntegralItemVO;
import com.belleren.onehome.util.StringUtil;

import java.util.List;

/**
 * 积分明细列表适配器
 */

public class IntegralDetailsListAdapter extends BaseQuickAdapter<IntegralItemVO, BaseViewHolder> {

    private Context mContext;

    public IntegralDetailsListAdapter(@Nullable List<IntegralItemVO> data, Context context) {
        super(R.layout.layout_transactionlist_item, data);
        mContext = context;
    }

    /**
     * Called once for each row it binds. The amount is green when its text contains a minus sign,
     * as in "-50", and red otherwise, including empty text or "+20".
     */
    @Override
    protected void convert(BaseViewHolder helper, IntegralItemVO item) {
        helper.setText(R.id.tv_title, item.getRemark());
        helper.setText(R.id.tv_time, item.createTime);
        TextView tv = (TextView) helper.getView(R.id.tv_money);
        if (!StringUtil.isEmpty(item.integral)
                && item.integral.contains("-")) {
            tv.setTextColor(mContext.getResources()
                    .getColor(android.R.color.holo_green_dark));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.red_bg));
        }
        tv.setText(item.integral);
    }
}
