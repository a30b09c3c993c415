/*
 * Pages through pre-built image views, loading each page's picture at full-screen size the first
 * time it is instantiated. Tapping a page opens PhotoScanActivity at that page's index. The views
 * list and picList are matched by position, and pages beyond picList's length are added but get no
 * image or click handler. The arranged set records which positions are already set up, so a page
 * that is destroyed and then instantiated again keeps its view and listener without a second load.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.activity.PhotoScanActivity;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 图片切换适配器
 */
public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();
	private HashSet<Integer> arranged = new HashSet<Integer>();

	private Context mContext;
	private String[] pathArray;
	private int size;
	private ArrayList<String> picList;
	
	public MyPagerAdapter(Context context, ArrayList<View> views, ArrayList<String> picList) {
		mContext = context;
		this.views = views;
		this.picList = picList;
		this.size = picList.size();
		// The whole list is copied into a String[], the form sent as the "urls" extra on every
		// tap.
		this.pathArray = new String[size];
		for(int i = 0; i < size; i++) {
			pathArray[i] = picList.get(i);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(views.get(position));
		// Example: with four views and three urls, page 3 is added but skipped here. Page 1 shown
		// a second time is also skipped, because position 1 is already in arranged.
		if(picList.size() > position && (!arranged.contains(position))){
			views.get(position).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PhotoScanActivity.class);
					intent.putExtra("urls", pathArray);
					intent.putExtra("index", position);
					mContext.startActivity(intent);
				}
			});
			arranged.add(position);
			BitmapHelp.displayImage(ImageUtil.getImageUrl(picList.get(position), ImageUtil.ImageUrlTraits.FULL_SCREEN), (ImageView)views.get(position),
					BitmapHelp.getDisplayImageOptions(null), new ImageLoadingListener() {
				// The water_nine drawable is shown while loading and stays after a failure or
				// cancel; a completed load leaves the fetched bitmap in place.
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					((ImageView) views.get(position)).setImageResource(R.drawable.water_nine);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					((ImageView) views.get(position)).setImageResource(R.drawable.water_nine);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					((ImageView) views.get(position)).setImageResource(R.drawable.water_nine);
				}
			});
		}
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches each page to its key.
		return arg0 == arg1;
	}

}
