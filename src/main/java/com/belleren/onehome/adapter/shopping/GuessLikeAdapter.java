/*
 * Binds a RecyclerView of recommended goods. Each row shows an image, title, price, struck-through
 * market price, praise rate, a voucher hint and a sold-out mark, and opens the goods detail screen
 * when tapped. The Context passed in must be a BaseActivity, because it is cast once and then used
 * to inflate rows, load images and start the detail screen. addData swaps the list and getList
 * reads it back; a null list shows no rows.
 */
package com.belleren.onehome.adapter.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.GoodsHolder> {

    private BaseActivity mActivity;
    private List<ResponseResult.AdevrtDetails> goodsList;

    public GuessLikeAdapter(Context context, List<ResponseResult.AdevrtDetails> goodsList) {
        // The cast throws ClassCastException if the context is not a BaseActivity.
        this.mActivity = (BaseActivity) context;
        this.goodsList = goodsList;
    }

    public List<ResponseResult.AdevrtDetails> getList() {
        return goodsList;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GoodsHolder(LayoutInflater.from(mActivity).inflate(R.layout.guess_like_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder goodsHolder, int i) {
        final ResponseResult.AdevrtDetails item = goodsList.get(i);
        // Loads the image URL built with the FULL_SCREEN trait into the row's image view, using
        // options made from the activity.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN), goodsHolder.imageView,
                BitmapHelp.getDisplayImageOptions(mActivity), null);
        goodsHolder.titleTextView.setText(item.agdTitle);
        goodsHolder.priceTextView.setText("¥ " + item.price);
        goodsHolder.originalPrice.setText("¥ " + item.marketPrice);
        // 为市场价设置删除线
        goodsHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // For example, a rate of 98 shows as 98%好评.
        goodsHolder.praise.setText(String.valueOf(item.highPraiseRate) + "%好评");

        // Both branches set visibility because holders are recycled, so a row must not keep the
        // previous item's state. Only the exact string "0" hides the hint; null or any other value
        // shows it.
        if("0".equals(item.haveFavourables)){
            goodsHolder.hintOucher.setVisibility(View.GONE);
        }else{
            goodsHolder.hintOucher.setVisibility(View.VISIBLE);
        }
        // Only a quantity of exactly "0" shows the sold-out image; every other value, including
        // null, hides it.
        if("0".equals(item.quantity)){
            goodsHolder.soldOutl.setVisibility(View.VISIBLE);
        }else{
            goodsHolder.soldOutl.setVisibility(View.GONE);
        }
        // The listener captures this row's item, so the tap opens the detail screen with that
        // item's itemId as the "productId" extra.
        goodsHolder.llLikeProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class)
                        .putExtra("productId", item.itemId);
                mActivity.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a null list never reaches the list lookup in
        // onBindViewHolder.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Replaces the whole list rather than appending to it, and calls no notify method. The caller
     * must refresh the RecyclerView for the new items to appear.
     */
    public void addData(List goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only sets values.
     */
    class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView priceTextView;
        TextView originalPrice;
        TextView praise;
        ImageView soldOutl;
        TextView hintOucher;
        LinearLayout llLikeProduct;

        public GoodsHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            soldOutl = (ImageView) itemView.findViewById(R.id.iv_sold_out1);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            priceTextView = (TextView) itemView.findViewById(R.id.priceTextView);
            originalPrice = (TextView) itemView.findViewById(R.id.original_price);
            hintOucher = (TextView)itemView.findViewById(R.id.tv_hint_oucher);
            praise = (TextView)itemView.findViewById(R.id.tv_praise);
            llLikeProduct =(LinearLayout)itemView.findViewById(R.id.ll_guess_like);
        }
    }


}
