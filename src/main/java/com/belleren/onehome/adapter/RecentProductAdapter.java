/*
 * Binds recently viewed products to list rows and reuses each row's view holder through its tag.
 * Each row loads a half-screen image and shows the title, price, struck-through market price and
 * brand. It also toggles the sold-out and limited badges, and a tap opens the goods detail screen
 * with the product id.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.entity.Main;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class RecentProductAdapter extends ArrayAdapter<Main.RecentProductList> {
    private static final int RESOURCE = R.layout.item_recent_product;

    public RecentProductAdapter(Context context, List<Main.RecentProductList> cartProducts) {
        super(context, RESOURCE, cartProducts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag is treated like a missing one and inflated afresh, so the
        // cast below only runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(getContext()).inflate(RESOURCE, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        final Main.RecentProductList item = getItem(position);
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureUrl(), ImageUtil.ImageUrlTraits.HALF_SCREEN),
                viewHolder.productImageView, BitmapHelp.getDisplayImageOptions(getContext()),
                WriteImageLoadingListener.getInstance());
        viewHolder.titleTextView.setText(item.getTitle());
        viewHolder.priceTextView.setText(getContext().getString(R.string.price, item.getPrice()));
        // The market price arrives as a string and is parsed before formatting; a null or
        // non-numeric value throws here and the row is not bound.
        viewHolder.marketPriceTextView
                .setText(getContext().getString(R.string.market_price, Double.parseDouble(item.getMarketPrice())));
        // OR-ing the strike-through flag keeps the text's other paint flags, and repeating it on a
        // recycled row changes nothing.
        viewHolder.marketPriceTextView
                .setPaintFlags(viewHolder.marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.brandTextView.setText(item.getBrand());
        // A new listener is set on every bind so a recycled row opens the product it shows now,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), AC_GoodsDetailNew.class)
                        .putExtra("productId", item.getId());
                getContext().startActivity(it);
            }
        });
        // Only the exact string "0" counts as sold out; both badges get their visibility set in
        // every branch so recycled rows never keep a stale state.
        if ("0".equals(item.getQuantity()))
            convertView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        else
            convertView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);

        if (!StringUtils.isEmpty(item.getStartTime()))
            convertView.findViewById(R.id.tv_limited).setVisibility(View.VISIBLE);
        else
            convertView.findViewById(R.id.tv_limited).setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView productImageView;
        TextView titleTextView;
        TextView priceTextView;
        TextView marketPriceTextView;
        TextView brandTextView;

        public ViewHolder(View convertView) {
            productImageView = (ImageView) convertView.findViewById(R.id.iv_product);
            titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            priceTextView = (TextView) convertView.findViewById(R.id.tv_price);
            marketPriceTextView = (TextView) convertView.findViewById(R.id.tv_market_price);
            brandTextView = (TextView) convertView.findViewById(R.id.tv_brand);
        }
    }
}
