/*
 * Binds each points-redeemable product to a row of layout_integral_list_item; BaseQuickAdapter
 * calls convert for every row it shows. Each row gets the picture, name, market price, the amount
 * the points can offset and a marker for items with no stock left, and taps on the row container
 * are reported as child clicks.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.bean.IntegralProductItem;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class IntegralListAdapter extends BaseQuickAdapter<IntegralProductItem, BaseViewHolder> {
    private Context mContext;
    public IntegralListAdapter(@Nullable List<IntegralProductItem> data,Context context) {
        super(R.layout.layout_integral_list_item, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, IntegralProductItem item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // The stored picture address is first turned into a full-screen image URL, then loaded
        // into the recycled ImageView with options built from the context.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.pictureAddress, ImageUtil.ImageUrlTraits.FULL_SCREEN), imageView, BitmapHelp.getDisplayImageOptions(mContext), null);
        helper.setText(R.id.titleTextView, item.productName);//标题
        helper.setText(R.id.priceTextView, item.marketPrice);//价格
        helper.setText(R.id.tv_hint,"积分可抵扣"+item.getIntegralPrice()+"元");
        ImageView pic_limit = helper.getView(R.id.pic_limit);
        // Both branches set visibility because rows are reused; without the else, a reused row
        // would keep the previous item's marker.
        if(item.quantity==0){
            pic_limit.setVisibility(View.VISIBLE);
        }else {
            pic_limit.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ll_integral_item);
    }
}
