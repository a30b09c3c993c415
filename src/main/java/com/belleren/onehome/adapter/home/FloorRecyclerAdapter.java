/*
 * Binds the product entries of an advert response into RecyclerView cells that show an image, a
 * title and a price, and opens the product detail screen when a cell's image is tapped. The
 * constructor keeps the caller's list reference, so the caller's later changes to that list show
 * after a notify call on this adapter.
 */
package com.belleren.onehome.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.ArrayList;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class FloorRecyclerAdapter extends RecyclerView.Adapter<FloorRecyclerAdapter.FloorHolder>{

	
	private Context mContext;
	private ArrayList<ResponseResult.AdevrtDetails.ProductInfos> floorList;
	
	public FloorRecyclerAdapter(Context mContext, ArrayList<ResponseResult.AdevrtDetails.ProductInfos> floorList){
		this.mContext = mContext;
		this.floorList = floorList;
	}
	
	@Override
	public FloorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FloorHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.layout_flooradapter_item, parent, false));
	}

	@Override
	public void onBindViewHolder(FloorHolder holder, int position) {
		// The image URL is built from the entry's agdImg with full-screen traits and is loaded
		// with no loading listener.
		final ResponseResult.AdevrtDetails.ProductInfos info = floorList.get(position);
		String url = ImageUtil.getImageUrl(info.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN);
		BitmapHelp.displayImage(url, holder.imageView, 
        		BitmapHelp.getDisplayImageOptions(mContext), null);
		holder.titleTextView.setText(info.agdTitle);
		// The price is shown as stored, after the yuan sign, so a price of 59 shows as "¥ 59".
		holder.priceTextView.setText("¥ " + info.price);
		// The listener is set again on every bind because it captures this position's info. A
		// recycled holder would otherwise open the previous product.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, AC_GoodsDetailNew.class);
				intent.putExtra("productId", info.itemId);
				mContext.startActivity(intent);
				EventProperty property=new EventProperty();
				property.put("productId", info.itemId);
				property.put("click", "点击事件");
				// The analytics event is sent only when BaseActivity.parameter is set. The detail
				// screen opens either way.
				if (BaseActivity.parameter!=null) {
					PassParameter.eventAnalysisParameter("HomeFragment", "类目楼层", "商品", property);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return floorList == null ? 0 : floorList.size();
	}

	class FloorHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView titleTextView, priceTextView;
		public FloorHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.imageView1);
			titleTextView = (TextView) itemView.findViewById(R.id.nameTV1);
			priceTextView = (TextView) itemView.findViewById(R.id.priceTV1);
		}
	}
}
