/*
 * Binds recommended goods to rows of guess_like_item: picture, title, selling price,
 * struck-through market price, praise rate, a voucher hint and a sold-out badge. BaseQuickAdapter
 * calls convert once per shown row, and taps on the row container are reported as child clicks.
 * The flag fields are compared as strings, so only the exact text "0" switches a hint off or the
 * badge on.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class PersonalGuessLikeAdapter extends BaseQuickAdapter<ResponseResult.AdevrtDetails, BaseViewHolder> {
    private Context mContext;

    public PersonalGuessLikeAdapter(@Nullable List<ResponseResult.AdevrtDetails> data,Context ctx) {
        super(R.layout.guess_like_item, data);
        mContext = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseResult.AdevrtDetails item) {
        ImageView imageView = helper.getView(R.id.imageView);
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN), imageView, BitmapHelp.getDisplayImageOptions(mContext), null);
        helper.setText(R.id.titleTextView, item.agdTitle);//标题
        // Both prices are prefixed with "¥ " as plain text, with no number formatting, e.g. price
        // 59 shows as "¥ 59".
        helper.setText(R.id.priceTextView, "¥ " + item.price);//价格
        TextView original_price = helper.getView(R.id.original_price);
        original_price.setText("¥ " + item.marketPrice);//原价
        // The strike-through flag shows the market price as an original price beside the selling
        // price.
        original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // E.g. a highPraiseRate of 98 shows as "98%好评".
        helper.setText(R.id.tv_praise,item.highPraiseRate + "%好评");
        // Only the exact string "0" hides the voucher hint. Null or any other value shows it,
        // since equals is called on the literal.
        if ("0".equals(item.haveFavourables)){
            helper.getView(R.id.tv_hint_oucher).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_hint_oucher).setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.ll_guess_like);
        // Every bind sets the badge both ways, so reused rows never carry an old sold-out state.
        if("0".equals(item.quantity)){
            helper.getView(R.id.iv_sold_out1).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_sold_out1).setVisibility(View.GONE);
        }
    }
}
