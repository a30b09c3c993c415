/*
 * Converts dp to pixels and measures the height of the navigation bar.
 */
package com.belleren.onehome.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class DensityUtil {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus
		// 0.5 gives 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 虚拟按键（导航栏）高度：屏幕实际高度减去可用高度
	 */
	public static int getVrtualBtnHeight(Context context) {
		// context must be an Activity, or the cast throws ClassCastException. getRealMetrics
		// counts the navigation bar and getMetrics does not, so 1920 minus 1794 gives 126.
		DisplayMetrics real = new DisplayMetrics();
		DisplayMetrics usable = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(real);
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(usable);
		return real.heightPixels - usable.heightPixels;
	}
}
