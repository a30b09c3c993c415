/*
 * Lists viewed products one per row, with an image, name, current price, a struck-through market
 * price, and a cart icon that adds the product to the cart. A tap on the icon starts an
 * AccountAsyncTask carrying the current member's id, the product id and the adapter's Handler.
 * Because the adapter is its own Handler.Callback, the task's result comes back in handleMessage
 * on the looper of the thread that built the adapter, where it is shown as a toast and, on
 * success, logged as an analytics event.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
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
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ToastUtils;

import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class GoodsLookedListAdapter extends BaseAdapter implements Handler.Callback{

	private Context mContext;
	private LayoutInflater inflater;
	private List<ProductVO> items;
	/**
	 * Created in the constructor with this adapter as its callback, using the constructing
	 * thread's looper; every add-to-cart task reports through it.
	 */
	private Handler mHandler;
	
	public GoodsLookedListAdapter(Context context, List<ProductVO> list) {
		mContext = context;
		items = list;
		inflater = LayoutInflater.from(context);
		mHandler = new Handler(this);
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_goods_looked, parent,false);
			holder.good_name = (TextView) convertView.findViewById(R.id.good_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			holder.store_produce_logo = (ImageView) convertView.findViewById(R.id.store_produce_logo);
			holder.cart_img = (ImageView) convertView.findViewById(R.id.cart_img);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ProductVO item = items.get(position);
		
		holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The market price is shown as a bare number, while the current price below gets a "¥ "
		// prefix.
		holder.tv_old_price.setText(""+item.getMarketPrice());
		holder.tv_price.setText("¥ " + item.getPrice());
		holder.good_name.setText(item.getName());
		holder.cart_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MemberVO member = MyApplication.getCurrentMember();
				// With no logged-in member, only a toast asking the user to log in is shown and no
				// request is sent.
				if(MyApplication.getCurrentMember() == null){
					ToastUtils.show(mContext, "请先登录！");
				}else {
					// The task is tagged with thread_tag_addtocart, the id handleMessage checks
					// before treating a success as an add to cart; a loading indicator is shown
					// while it runs.
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), 
							item.getProductId(), "", "1", "0", mHandler,
							R.id.thread_tag_addtocart).setIsShowLoading(mContext, true).execute();	
				}
			}
		});
		// The stored picture address is passed as is, without the size conversion used by the
		// other list adapters.
		BitmapHelp.displayImage(item.getPictureAddress(), holder.store_produce_logo, 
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
	    
		return convertView;
	}

	private class ViewHolder {
		LinearLayout right_layout;
		TextView good_name;
		TextView tv_price;
		TextView tv_old_price;
		ImageView store_produce_logo;
		ImageView cart_img;
	}

	//加购物车接口回调
	@Override
	public boolean handleMessage(Message msg) {
		// Every message reaching this handler is expected to carry an ApiResultVO in obj.
		ApiResultVO resultVO = (ApiResultVO)msg.obj;
		// A success with the add-to-cart tag records an analytics event and toasts the server's
		// message; the abnormal code asks the user to check the network; any other code toasts the
		// server's message. Returning true marks the message as handled.
		if(resultVO.getCode() == Constant.CODE_SUCCESS){
			if(msg.what==R.id.thread_tag_addtocart){		
				EventProperty eventProperty = new EventProperty();
				eventProperty.put("加入购物车", "加入购物车成功");
				PassParameter.eventAnalysisParameter(this.getClass().getName(), "加入购物车",
						"加入购物车", eventProperty);
				ToastUtils.show(mContext, resultVO.getMessage());
			}
		}else if(resultVO.getCode() == Constant.CODE_ABNORMAL){
			ToastUtils.show(mContext, "请检查网络连接");
		}else{ 
			ToastUtils.show(mContext, resultVO.getMessage());
		}
		return true;
	}
}
