/*
 * Static shared state for selected pictures (bitmaps, paths, a count and a flag), plus a decoder
 * that downsamples large images.
 */
package com.belleren.onehome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：路径、缩小后的图与数量
 */
public class Bimp {

	public static int max = 0;
	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 解码时按 2 的倍数缩小，直到长宽都不超过 1000 像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int scale = 1;
		// Example: 3000×2000 goes to scale 2 (1500×1000, still too wide) and then to 4 (750×500),
		// so inSampleSize becomes 4.
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		in = new BufferedInputStream(new FileInputStream(path));
		// The decode reads from a second stream, since the first was read through and closed.
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
