/*
 * Thin wrappers over Universal Image Loader: one method displays an image, and the others build
 * display options that cache in memory and on disk, honour EXIF rotation and decode to RGB_565.
 */
package com.belleren.onehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（Universal Image Loader）
 */
public class BitmapHelp {

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// ImageLoader must already be initialised with a configuration before this is called.
		ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
	}

	/**
	 * 加载中、地址为空与失败时显示占位图，内存与磁盘缓存
	 */
	public static DisplayImageOptions getDisplayImageOptions(Context context) {
		// Falls back to the launcher icon as the placeholder.
		return getDisplayImageOptions(context, R.drawable.ic_launcher);
	}

	/**
	 * 以 placeholder 为占位图
	 */
	public static DisplayImageOptions getDisplayImageOptions(Context context, int placeholder) {
		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel, so
		// transparent areas are not kept.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 不显示占位图（如启动页广告）
	 */
	public static DisplayImageOptions getDisplayImageOptionsNoShowImage(Context context) {
		// The context is not read; the options match those above except that no placeholders are
		// set.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
