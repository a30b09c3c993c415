/*
 * Wraps android.util.Log so nothing is printed until init turns debug on. The flag and the default
 * tag are static and shared by every caller. Messages pass through String.valueOf, so a null
 * message prints as "null".
 */
package com.belleren.onehome.util;

import android.util.Log;

/**
 * 日志工具：init 打开调试后才输出；默认标签为 init 给出的 tag
 */
public class LogUtils {

	private static boolean debug = false;
	private static String defaultTag = "LogUtil";

	public static void init(boolean isDebug, String tag) {
		debug = isDebug;
		defaultTag = tag;
	}

	public static void v(String tag, String msg) {
		if (debug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(defaultTag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
