/*
 * Shrinks a picture before upload and returns the file to send: the compressed copy, or the
 * original path's file when decoding or writing fails. Every successful call overwrites the same
 * output file.
 */
package com.belleren.onehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：长边不超过 1280 像素，JPEG 质量 80，写入外部存储根目录的 image.jpg（调用方从那里取预览）
 */
public class ImageDeal {

	private static final int MAX_SIDE = 1280;

	public static File compress(Context context, String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Decodes only the dimensions, so the sample size can be chosen without loading any
		// pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles until the longer side fits: 4000 px is checked as 4000, 2000 and then 1000, so
		// the loop stops at 4.
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return new File(path);
		}
		File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			LogUtils.e("ImageDeal", e.toString());
			return new File(path);
		}
		return file;
	}
}
