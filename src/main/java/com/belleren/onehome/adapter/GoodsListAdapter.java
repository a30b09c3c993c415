/*
 * Shows products two per list row: each row view holds a left and a right product cell, so row p
 * maps to products 2p and 2p+1. getCount rounds half the list size up, getItem returns that pair
 * as a sub-list, and getView always fills the left cell but fills the right cell only when a
 * second product exists. Tapping a cell opens the goods detail screen with that product's id.
 * setDatas only replaces the list reference, so the rows show the new data only once the adapter
 * is notified or redrawn.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.LogUtils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Read on every call of getCount and getView, so swapping it through setDatas changes what
	 * later calls see.
	 */
	private List<ProductVO> items;
	
	public GoodsListAdapter(Context context, List<ProductVO> list) {
		mContext = context;
		items = list;
		inflater = LayoutInflater.from(context);
	}
	
	public void setDatas(List<ProductVO> list){
		this.items=list;
	}
	public List<ProductVO> getDatas(){
		return items;
	}
	
	@Override
	public int getCount() {
		// Rows are half the product count rounded up: 4 products give 2 rows, 5 give 3 rows (the
		// last holds one product), and 0 give 0.
		if(items.size()%2==0)
			return items.size()/2;
		else
			return items.size()/2+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's pair as a view backed by items; for row 2 of 5 products it is
		// subList(4, 5), a single product.
		return items.subList(position*2, Math.min(position*2+2, items.size()));
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_goods_category, parent,false);
			
			// Views of the left cell; the same set with a "1" suffix belongs to the right cell.
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_coupon_tag = (TextView) convertView.findViewById(R.id.tv_coupon_tag);
			holder.tv_goodpraise = (TextView) convertView.findViewById(R.id.tv_goodpraise);
			holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
			holder.iv_sold_out = (ImageView) convertView.findViewById(R.id.iv_sold_out);
			holder.tv_limited = (TextView) convertView.findViewById(R.id.tv_limited);
			holder.brand_tv = (TextView) convertView.findViewById(R.id.brand_tv);
			
			holder.tv_old_price1 = (TextView) convertView.findViewById(R.id.tv_old_price1);
			holder.name_txt1 = (TextView) convertView.findViewById(R.id.name_txt1);
			holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
			holder.tv_coupon_tag1 = (TextView) convertView.findViewById(R.id.tv_coupon_tag1);
			holder.tv_goodpraise1 = (TextView) convertView.findViewById(R.id.tv_goodpraise1);
			holder.product_img1 = (ImageView) convertView.findViewById(R.id.product_img1);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.item1_layout = (LinearLayout) convertView.findViewById(R.id.item1_layout);
			holder.iv_sold_out1 = (ImageView) convertView.findViewById(R.id.iv_sold_out1);
			holder.tv_limited1 = (TextView) convertView.findViewById(R.id.tv_limited1);
			holder.brand_tv1 = (TextView) convertView.findViewById(R.id.brand_tv1);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The left product always exists, because getCount rounds up and so never yields a row
		// beyond the list.
		final ProductVO item = items.get(position*2);
		// Price is shown with two decimals, e.g. 19.5 becomes "¥ 19.50".
		holder.tv_price.setText("¥ " + String.format("%.2f", item.getPrice()));
		// The coupon tag shows only when the flag equals exactly 1.
		holder.tv_coupon_tag.setVisibility(item.getHaveFavourables()==1?View.VISIBLE:View.GONE);
		holder.tv_goodpraise.setText(item.getHighPraiseRate()+"%好评");
		holder.name_txt.setText(item.getBrand()+" "+item.getName());
		holder.brand_tv.setText(item.getBrand());
		LogUtils.i("pic url", item.getPictureAddress());
		// The picture is requested at half-screen size, which matches two cells per row.
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.HALF_SCREEN), holder.product_img, 
				BitmapHelp.getDisplayImageOptions(mContext), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Center-crop is applied only once the bitmap has loaded; the null check
						// covers a callback without a view.
						if(view!=null)
						((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP); 
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// The listener is replaced on every bind and captures the current product, so a recycled
		// row opens the product it now shows.
		holder.item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, AC_GoodsDetailNew.class);
				LogUtils.i("productId", item.getProductId());
				intent.putExtra("productId", item.getProductId());
				mContext.startActivity(intent);
			}
		});
		// Both branches set the badge so a recycled row never keeps the sold-out state of the
		// product it showed before.
		if(item.getQuantity() == 0){
			holder.iv_sold_out.setVisibility(View.VISIBLE);
		}else {
			holder.iv_sold_out.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(item.getStartTime())) {// 限购商品
			holder.tv_limited.setVisibility(View.VISIBLE);
		} else {
			holder.tv_limited.setVisibility(View.GONE);
		} 

	    // The right product exists only when 2p+1 is inside the list, e.g. row 2 of 5 products
	    // checks index 5, which fails, so the right cell is hidden.
	    if((position*2+1)<items.size()){
	    	holder.item1_layout.setVisibility(View.VISIBLE);
	    	
	    	final ProductVO item1 = items.get(position*2+1);
	    	holder.tv_price1.setText("¥ " + String.format("%.2f", item1.getPrice()));
	    	holder.tv_coupon_tag1.setVisibility(item1.getHaveFavourables()==1?View.VISIBLE:View.GONE);
	    	holder.tv_goodpraise1.setText(item1.getHighPraiseRate()+"%好评");
	    	holder.name_txt1.setText(item1.getBrand()+" "+item1.getName());
	    	holder.brand_tv1.setText(item1.getBrand());
			BitmapHelp.displayImage(ImageUtil.getImageUrl(item1.getPictureAddress(), ImageUtil.ImageUrlTraits.HALF_SCREEN), holder.product_img1, 
					BitmapHelp.getDisplayImageOptions(mContext), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if(view!=null)
							((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP); 
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			holder.item1_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, AC_GoodsDetailNew.class);
					LogUtils.i("productId", item1.getProductId());
					intent.putExtra("productId", item1.getProductId());
					mContext.startActivity(intent);
				}
			});
			if(item1.getQuantity() == 0){
				holder.iv_sold_out1.setVisibility(View.VISIBLE);
			}else {
				holder.iv_sold_out1.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(item1.getStartTime())) {// 限购商品
				holder.tv_limited1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_limited1.setVisibility(View.GONE);
			} 
	    }
	    else{
	    	// INVISIBLE rather than GONE keeps the empty cell's space in the row.
	    	holder.item1_layout.setVisibility(View.INVISIBLE);
	    }
	    
		return convertView;
	}

	/**
	 * Unsuffixed fields belong to the left cell and fields ending in "1" to the right cell.
	 */
	private class ViewHolder {
		TextView tv_old_price;
		TextView name_txt;
		TextView tv_price;
		TextView tv_coupon_tag;
		TextView tv_goodpraise;
		ImageView product_img;
		ImageView iv_sold_out;
		TextView tv_limited;
		TextView brand_tv;
		TextView tv_old_price1;
		TextView name_txt1;
		TextView tv_price1;
		TextView tv_coupon_tag1;
		TextView tv_goodpraise1;
		ImageView product_img1;
		LinearLayout item_layout;
		LinearLayout item1_layout;
		ImageView iv_sold_out1;
		TextView tv_limited1;
		TextView brand_tv1;
	}
}
