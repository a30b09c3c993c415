/*
 * Scales a bitmap to an exact width and height with filtering, ignoring the aspect ratio.
 */
package com.belleren.onehome.util;

import android.graphics.Bitmap;

public class ImageTools {

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
