/*
 * Builds image download request strings and Alibaba Cloud OSS processing URLs, and hands images to
 * BitmapHelp with shared display options. Both display methods put the same key-value request
 * parameters in a map, flatten them with getStringParams and pass the result as the image URI.
 * displayImageMatrix also rescales the shown drawable once loading completes. getImageUrl adds
 * resize and quality parameters based on Constant.SCREEN_WIDTH, so that value must be set before
 * any resized URL can be produced.
 */
package com.belleren.onehome.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片工具类
 * 
 */
public class ImageUtil {

	@SuppressWarnings("unused")
	private static String LOG_TAG = "ImageUtil";

	/**
	 * Shown while a download is in progress; the failure placeholder below uses the same drawable,
	 * so loading and failure look the same.
	 */
	private static int PICTURE_FOR_LOADING = R.drawable.ic_launcher;

	private static int PICTURE_FOR_FAILURE = R.drawable.ic_launcher;

	/**
	 * Loads the named file and, once it is loaded, scales it evenly so its width fills
	 * imageviewWidth, centered in the given box; a null view or an empty name does nothing.
	 */
	public static void displayImageMatrix(final ImageView imageView,
			String fileName, int maxWidth, final float imageviewWidth,
			final float imageviewHeight) {
		if (imageView == null || TextUtils.isEmpty(fileName)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("operate", "GET");
		params.put("request_content", "download");
		params.put("file_name", fileName);
		// Width is sent only when it is positive, so zero or a negative value requests no size
		// limit.
		if (maxWidth > 0) {
			params.put("width", "" + maxWidth);
		}
		BitmapHelp.displayImage(getStringParams(params), imageView,
				getDisplayImageOptions(false), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						imageView.setScaleType(ImageView.ScaleType.MATRIX); // 设置要操作 scaleType
						// 显示控件的宽,高
						float imageViewHeight;
						float imageViewWidth;
						// 图片的宽,高
						float map_height;
						float map_width;

						// 得到控件要显示的宽,高
						imageViewHeight = imageviewHeight;
						imageViewWidth = imageviewWidth;

						// 得到图片的宽和高
						map_height = imageView.getDrawable().getIntrinsicHeight();
						map_width = imageView.getDrawable().getIntrinsicWidth();

						Matrix matrix = new Matrix();
						// 公式:先将中心移动到点(-map_width/2,-map_height/2),
						matrix.preTranslate(-map_width / 2, -map_height / 2);
						// 公式:然后缩放，再将中心移动到(imageViewWidth/2,imageViewHeight/2)
						float s1 = imageViewWidth / map_width;
						float s = s1;
						matrix.postScale(s, s);
						matrix.postTranslate(imageViewWidth / 2,
								imageViewHeight / 2);

						imageView.setImageMatrix(matrix);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public static void displayImage(ImageView imageView, String fileName,
			int maxWidth) {
		if (imageView != null) {
			TextUtils.isEmpty(fileName);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("operate", "GET");
		params.put("request_content", "download");
		params.put("file_name", fileName);
		if (maxWidth > 0) {
			params.put("width", "" + maxWidth);
		}
		BitmapHelp.displayImage(getStringParams(params), imageView,
				getDisplayImageOptions(false), null);
	}

	/**
	 * Joins entries as key=value pairs separated by &, in the map's iteration order (for a HashMap
	 * this is not insertion order), then drops the trailing &. Example: {file_name=a.jpg,
	 * width=300} becomes "file_name=a.jpg&width=300", possibly in reverse order.
	 */
	public static String getStringParams(Map<String, String> mapStr) {
		StringBuilder requestParams = new StringBuilder();
		// 从map中取出要传递的参数
		List<Map.Entry<String, String>> lst = new ArrayList<Map.Entry<String, String>>(
				mapStr.entrySet());
		try {
			for (int i = 0; i < lst.size(); i++) {
				requestParams.append(lst.get(i).toString() + "&");
			}
		} catch (Exception e) {
		}
		String valueParams = requestParams.toString().substring(0,
				requestParams.length() - 1);
		return valueParams;
	}

	/**
	 * 显示图片选项
	 * 
	 * @param isFadeIn
	 *            是否要淡入效果
	 */
	public static DisplayImageOptions getDisplayImageOptions(boolean isFadeIn) {
		int fadeIn;
		// Requesting fade gives an 800 ms fade; otherwise the duration is 0 and the bitmap shows
		// without fading.
		if (isFadeIn) {
			fadeIn = 800;
		} else {
			fadeIn = 0;
		}
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel and has no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(PICTURE_FOR_LOADING)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(PICTURE_FOR_FAILURE)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(PICTURE_FOR_FAILURE)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.displayer(new FadeInBitmapDisplayer(fadeIn))// 设置是否淡入效果
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
		return options;
	}

	// 阿里云OSS 图片处理
	public static String getImageUrl(String url, ImageUrlTraits traits) {
		// A null url returns an empty string; while SCREEN_WIDTH is still 0 only quality 70 is
		// requested, since any resize width would be zero.
		if (url == null)
			return "";
		else if (Constant.SCREEN_WIDTH == 0)
			return url + "?x-oss-process=image/quality,q_70";
		switch (traits) {
		case NO_CHANGE:
			return url + "?x-oss-process=image/quality,q_70";
		// Fits the image within a square one screen width on each side and sets no quality. With
		// SCREEN_WIDTH 1080, integer division gives w_540 for HALF_SCREEN and w_270 for
		// QUARTER_SCREEN.
		case FULL_SCREEN:
			return url + "?x-oss-process=image/resize,m_mfit,h_"
					+ Constant.SCREEN_WIDTH + ",w_" + Constant.SCREEN_WIDTH;
		case HALF_SCREEN:
			return url + "?x-oss-process=image/resize,w_"
					+ Constant.SCREEN_WIDTH / 2 + "/quality,q_70";
		case QUARTER_SCREEN:
			return url + "?x-oss-process=image/resize,w_"
					+ Constant.SCREEN_WIDTH / 4 + "/quality,q_70";
		default:
			return url + "?x-oss-process=image/quality,q_70";
		}
	}

	public enum ImageUrlTraits {
		NO_CHANGE, // 不变
		FULL_SCREEN,
		HALF_SCREEN,
		QUARTER_SCREEN,
	}

}
