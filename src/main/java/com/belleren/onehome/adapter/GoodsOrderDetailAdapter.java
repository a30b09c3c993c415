/*
 * Shows the lines of one goods order as rows of item_goods_order_detail, each with spec, name,
 * quantity, a two-decimal price and a picture. Tapping a row opens AC_GoodsDetailNew for that
 * product. The order status string given to the constructor is fixed for the adapter's life and
 * decides whether a per-item return state label is shown at all. Rows are recycled through a
 * ViewHolder in the view tag, and every bind rewrites all fields and the click listener from the
 * OrderItemVO at that position.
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
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 物品订单详情
 */
public class GoodsOrderDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<OrderItemVO> items;
    /**
     * Compared against "已收货" (received) in getView; any other value, including null, hides the
     * return state label.
     */
    private String status;
    
    public GoodsOrderDetailAdapter(Context mContext, ArrayList<OrderItemVO> items,String status) {
        this.mContext = mContext;
        this.items =items;
        this.status=status;
        inflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder hold;
        if(convertView==null){
            hold=new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_order_detail, parent,false);
            hold.des_txt=(TextView) convertView.findViewById(R.id.des_txt);
            hold.good_name_txt=(TextView) convertView.findViewById(R.id.good_name_txt);
            hold.num_txt=(TextView) convertView.findViewById(R.id.num_txt);
            hold.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
            hold.store_produce_logo=(RoundImageView) convertView.findViewById(R.id.store_produce_logo);
            hold.status_txt=(TextView) convertView.findViewById(R.id.status_text);
            convertView.setTag(hold);
        } else {
            hold=(ViewHolder) convertView.getTag();
        }
        // Set again on every bind, because a recycled view would otherwise open the product of the
        // row it last showed. The product id is read from the list when the tap happens, not when
        // the row is bound.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,AC_GoodsDetailNew.class);
                intent.putExtra("productId", items.get(position).getProductId());
                mContext.startActivity(intent);
            }
        });
        
        OrderItemVO item=items.get(position);
        
        // A spec holding the literal text "null" is shown as blank.
        if(!item.getSkuName().equals("null")){
            hold.des_txt.setText(item.getSkuName());
        }else{
            hold.des_txt.setText("");
        }
        
        hold.good_name_txt.setText(item.getProductName());
        
        // Only received orders can show a return state; for any other status the label is hidden,
        // which also clears what a recycled row displayed.
        if("已收货".equals(status)){
        	hold.status_txt.setVisibility(View.VISIBLE);
        	// Maps the item's return state code to a label: "0" returning, "1" approved, "2"
        	// seller receiving the goods, "3" refunding, "4" return refused, "5" refunded. An
        	// empty code or any other value leaves the label visible but blank.
        	switch (item.getTuistate()) {
    		case "0":
    			hold.status_txt.setText("退货中");
    			break;
    		case "1":
    			hold.status_txt.setText("审核通过");
    			break;
    		case "2":
    			hold.status_txt.setText("商家收货中");
    			break;
    		case "3":
    			hold.status_txt.setText("退款中");
    			break;
    		case "4":
    			hold.status_txt.setText("拒绝退货");
    			break;
    		case "5":
    			hold.status_txt.setText("已退款");
    			break;
    		case "":
    			hold.status_txt.setText("");
    			break;
    		default:
    			hold.status_txt.setText("");
    			break;
    		}
        }else{
        	hold.status_txt.setVisibility(View.GONE);
        }
        
        
        
        hold.num_txt.setText("× "+item.getQuantity());
        // The pattern #0.00 always prints two decimals and at least one integer digit, so a parsed
        // 12.5 becomes "12.50" and 0.456 becomes "0.46".
        DecimalFormat df = new DecimalFormat("#0.00");
        String price=df.format(Utils.parseDouble(item.getPrice()));
        hold.tv_price.setText("¥ " + price);
        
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
				// Only a completed load switches the picture to CENTER_CROP; start, failure and
				// cancel leave the view untouched.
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
     * Caches one row's widgets so recycled rows can skip findViewById.
     */
    private class ViewHolder{
        TextView tv_price,des_txt,good_name_txt,num_txt,status_txt;
        RoundImageView store_produce_logo;
    }
    
}
