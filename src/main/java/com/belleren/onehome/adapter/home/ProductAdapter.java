/*
 * Fills home-page product rows from ProductVO entries with a picture, the current price, a
 * struck-through market price, a discount badge and the name. The views of each row are cached in
 * a ViewHolder kept as the view's tag, so a recycled row reuses them without another lookup.
 */
package com.belleren.onehome.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends ArrayAdapter<ProductVO> {
	
	private static final int resource = R.layout.item_home_product;
	
	public ProductAdapter(Context context, List<ProductVO> productList) {
		super(context, resource, productList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		}else {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		
		// The picture is requested only for a non-empty address.
		String url = getItem(position).getPictureAddress();
        if(!url.isEmpty()){
        	BitmapHelp.displayImage(url, holder.productImageView, 
					BitmapHelp.getDisplayImageOptions(getContext()), 
					WriteImageLoadingListener.getInstance());
        }
		
        ProductVO product = getItem(position);
        
        // The price always shows two decimals and the market price none, so 12.5 and 99.6 give "¥
        // 12.50" and "¥ 100".
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        holder.priceTextView.setText("¥ " + priceFormat.format(product.getPrice()));
    	
        holder.marketPriceTextView.setText("¥ " + String.format("%.0f", product.getMarketPrice()));
        
        // Discounts above 9.9 are hidden; non-positive ones show as the minimum 0.1
        Double discountDouble = Double.parseDouble(product.getDiscount());
        if (discountDouble > 9.9) {
        	holder.discountTextView.setVisibility(View.INVISIBLE);
		}else {
			String discountStr = "0.1 折";
			// A positive discount is formatted to one decimal after taking the remainder by 10.
			// For example, "8.5" gives 8.5 % 10 = 8.5 and shows "8.5 折". Values up to 9.9 pass
			// through the remainder unchanged.
			if (discountDouble > 0) {
				DecimalFormat discountFormat = new DecimalFormat("0.0");
				discountStr = discountFormat.format(discountDouble % 10) + " 折";
			}
			holder.discountTextView.setText(discountStr);
			// Visibility is set back to VISIBLE because a recycled row may have been hidden by an
			// earlier item whose discount was above 9.9.
			holder.discountTextView.setVisibility(View.VISIBLE);
		}
        
        holder.productTextView.setText(product.getName());
        
		return view;
	}
	
	static class ViewHolder {
		ImageView productImageView;
		TextView priceTextView, marketPriceTextView, discountTextView, productTextView;
		public ViewHolder(View root) {
			productImageView = (ImageView) root.findViewById(R.id.iv_product);
			priceTextView = (TextView) root.findViewById(R.id.tv_price);
			marketPriceTextView = (TextView) root.findViewById(R.id.tv_market_price);
			// The strike-through is applied once, when the holder is created, because the holder
			// stays with the recycled row for its whole life.
			marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			discountTextView = (TextView) root.findViewById(R.id.tv_discount);
			productTextView = (TextView) root.findViewById(R.id.tv_product);
		}
	}
	
}
