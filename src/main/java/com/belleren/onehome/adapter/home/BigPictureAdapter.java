/*
 * Supplies one row per DisplayVO that shows a single large picture, and inflates
 * item_home_big_picture only when the list hands back no recycled view. Each row's ImageView is
 * cached in a ViewHolder kept as the view's tag, so a recycled row skips the view lookup.
 */
package com.belleren.onehome.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.DisplayVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;

import java.util.ArrayList;

public class BigPictureAdapter extends ArrayAdapter<DisplayVO> {
	
	private static final int resource = R.layout.item_home_big_picture;
	
	public BigPictureAdapter(Context context, ArrayList<DisplayVO> list) {
		super(context, resource, list);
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
		
		// A non-empty address is loaded asynchronously. An empty one clears the drawable so a
		// recycled row does not keep showing the previous item's picture.
		String url = getItem(position).getPictureAddress();
        if(!url.isEmpty()){
        	BitmapHelp.displayImage(url, holder.bigPictureImageView, 
					BitmapHelp.getDisplayImageOptions(getContext()), 
					WriteImageLoadingListener.getInstance());
        }else{
        	holder.bigPictureImageView.setImageDrawable(null);
        }
		return view;
	}
	
	/**
	 * Holds the ImageView looked up once for each inflated row.
	 */
	static class ViewHolder {
		ImageView bigPictureImageView;
		public ViewHolder(View root) {
			bigPictureImageView = (ImageView) root.findViewById(R.id.iv_big_picture);
		}
	}
	
}
