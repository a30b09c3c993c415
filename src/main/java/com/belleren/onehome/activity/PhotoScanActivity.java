/*
 * Full-screen viewer that pages through a list of image URLs, starting at a given index and
 * showing a position counter such as 2/5. Callers launch it through startActivity, which packs the
 * index and URL array into the Intent for onCreate to read; tapping any page finishes the
 * activity.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.ArrayList;

public class PhotoScanActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Request code passed by startActivity, under which the caller's onActivityResult receives
	 * this screen's result.
	 */
	public static final int REQUEST_CODE_PHOTO_SCAN = 0x100;
	private TextView textTextView;
	/**
	 * Page count for both the adapter and the counter; stays 0 when the Intent has no urls array,
	 * leaving the pager with no pages.
	 */
	private int length = 0;
	private ArrayList<String> urls = new ArrayList<String>(8);
	private ImageView imageView;

	public static void startActivity(Activity context, int index, String[] urls) {
		Intent intent = new Intent(context, PhotoScanActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putStringArray("urls", urls);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, REQUEST_CODE_PHOTO_SCAN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoscan);
		String[] array = getIntent().getStringArrayExtra("urls");
		if (array != null) {
			for (String u : array) {
				urls.add(u);
			}
			length = urls.size();
		}

		textTextView = (TextView) findViewById(com.taobao.library.R.id.text);
		textTextView.setText("1/" + length);

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter());
		// The listener is attached before setCurrentItem so that moving to a starting index such
		// as 2 updates the counter to 3/5 in place of the initial 1/5.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	/**
	 * Each page is a freshly inflated view returned as its own key object, so isViewFromObject
	 * compares by identity and destroyItem removes it from the container.
	 */
	class PagerAdapter extends android.support.v4.view.PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = getLayoutInflater().inflate(R.layout.layout_photoscan_item, null);
			// imageView is overwritten by every instantiated page, so it holds the most recent
			// one, which may be a neighbour the pager preloaded.
			imageView = (ImageView) view.findViewById(com.taobao.library.R.id.image);
			// Each URL is mapped through ImageUtil to its full-screen form before loading; the
			// listener's callbacks take no action.
			BitmapHelp.displayImage(ImageUtil.getImageUrl(urls.get(position),
					ImageUtil.ImageUrlTraits.FULL_SCREEN), imageView, BitmapHelp.getDisplayImageOptions(PhotoScanActivity.this),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Pager indices start at 0, so index 2 of 5 pages shows 3/5.
		textTextView.setText((index + 1) + "/" + length);
	}
}
