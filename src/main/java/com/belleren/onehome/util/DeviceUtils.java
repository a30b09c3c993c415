/*
 * Reports the screen width in pixels from the context's display metrics.
 */
package com.belleren.onehome.util;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceUtils {

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
