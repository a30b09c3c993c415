/*
 * Saves a bitmap as a quality-90 JPEG under SDPATH; an IOException is only logged, so the caller
 * gets no sign that the write failed.
 */
package com.belleren.onehome.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/**
	 * 保存为 SDPATH 下的 name.JPEG
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		try {
			File dir = new File(SDPATH);
			// Creates any missing folders and leaves an existing one as it is.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			LogUtils.e("FileUtils", e.toString());
		}
	}
}
