/*
 * Shows a short toast with the given text; like any Toast, it must be called on a thread with a
 * Looper.
 */
package com.belleren.onehome.util;

import android.content.Context;
import android.widget.Toast;

public class BaseUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
