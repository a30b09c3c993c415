/*
 * Binds each product of an order being confirmed to a row of item_goods_order_confirm. Each row
 * shows the spec text, name, quantity and price, an optional points-purchase option, an optional
 * remark and a picture. Rows are recycled through a ViewHolder kept in the view tag, so every bind
 * resets each widget from the current ProductVO. The only outward path is
 * OrderConfirmIntegralCallBack, set through setConfirmIntegralCallBack, which is told of each tap
 * on the points checkbox. The adapter itself never changes the items list or the items in it.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.widget.RoundImageView;

import java.util.List;

public class GoodsOrderConfirmAdapter extends BaseAdapter {
    
	private Context mContext;
	private LayoutInflater inflater;
	private List<ProductVO> items;//商品列表
	
	/**请选择积分购买接口**/
	private OrderConfirmIntegralCallBack confirmIntegralCallBack;
	
	/**
	 * Can be set at any time, because each click reads the field only when it fires; while the
	 * field is null, a tap changes only the checkbox.
	 */
	public void setConfirmIntegralCallBack(OrderConfirmIntegralCallBack confirmIntegralCallBack) {
		this.confirmIntegralCallBack = confirmIntegralCallBack;
	}

	/**
	 * Keeps the caller's list reference, so getCount and getView follow later changes to that list
	 * once the adapter is notified.
	 */
	public GoodsOrderConfirmAdapter(Context mContext, List<ProductVO> items) {
		this.mContext = mContext;
		this.items = items;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProductVO getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder hold;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a new row is inflated.
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goods_order_confirm,
					parent, false);
			hold.des_txt = (TextView) convertView.findViewById(R.id.des_txt);
			hold.good_name_txt = (TextView) convertView
					.findViewById(R.id.good_name_txt);
			hold.num_txt = (TextView) convertView.findViewById(R.id.num_txt);
			hold.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			hold.integralTextView = (TextView) convertView.findViewById(R.id.integralTextView);
			hold.store_produce_logo = (RoundImageView) convertView
					.findViewById(R.id.store_produce_logo);
			hold.integralCheckBox = (CheckBox) convertView.findViewById(R.id.integralCheckBox);
			hold.integralSelectLayout = (LinearLayout) convertView.findViewById(R.id.ll_integral_select);
			hold.hintTex = (TextView) convertView.findViewById(R.id.tv_hint_text);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}

		final ProductVO item = items.get(position);

		// The literal text "null" is treated like a missing spec and shown as an empty line.
		if (!item.getSkuName().equals("null")) {
			hold.des_txt.setText(item.getSkuName());
		} else {
			hold.des_txt.setText("");
		}

		hold.good_name_txt.setText(item.getName());
		hold.num_txt.setText("×" + item.getQuantity() + "");
		hold.tv_price.setText("¥ " + item.getPrice());
		
		// The points option appears only when both the points price and the points needed pass
		// StringUtil.isValid; otherwise the whole layout is hidden, which also clears what a
		// recycled row showed for an earlier item.
		if (StringUtil.isValid(item.getIntegratePrice()) && StringUtil.isValid(item.getNeedIntegrate())) {
			hold.integralSelectLayout.setVisibility(View.VISIBLE);
			hold.integralCheckBox.setText("¥ " + item.getIntegratePrice());
			hold.integralTextView.setText("+" + item.getNeedIntegrate() +   "积分购买");
			// Checked for any value other than "0": "1" checks the box, a null value also checks
			// it, and only "0" leaves it unchecked.
			hold.integralCheckBox.setChecked(!"0".equals(item.getIsUseIntegrates()));
			
			
			
			//选择积分抵用
			hold.integralCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is replaced on each bind so it captures this row's item. The
					// CheckBox has already toggled when onClick runs, so isChecked() gives the new
					// state. The adapter does not write that state back; the next bind sets the
					// box from getIsUseIntegrates again.
					if (confirmIntegralCallBack != null) {
						confirmIntegralCallBack.integralNotification(hold.integralCheckBox.isChecked(),item.getId());
					}
					
				}
			});
		} else {
			hold.integralSelectLayout.setVisibility(View.GONE);
		}

		// An empty remark hides the hint, so a recycled row never keeps the previous item's
		// remark.
		if (StringUtil.isEmpty(item.remark)) {
			hold.hintTex.setVisibility(View.GONE);
		} else {
			hold.hintTex.setVisibility(View.VISIBLE);
			hold.hintTex.setText(item.remark);
		}
		
		//图片
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), hold.store_produce_logo, BitmapHelp.getDisplayImageOptions(mContext), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The image switches to CENTER_CROP only once a bitmap has loaded; start, failure
				// and cancel leave the view as the display options set it.
				if (view != null) {
					((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's widgets so recycled rows can skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_price, des_txt, good_name_txt, num_txt, integralTextView,hintTex;
		RoundImageView store_produce_logo;
		CheckBox integralCheckBox;//积分选择
		LinearLayout integralSelectLayout;
	}
	
	
	
	
	/**
	 * @Title:   设置积分接口
	 */
	public interface OrderConfirmIntegralCallBack {
		void integralNotification(boolean isSelect,String productId);
	}
	
}
