/*
 * Collects static helpers: dimming a container through its overlay, checking connectivity, parsing
 * numbers with 0 as the fallback, and starting share flows. applyDim and clearDim work as a pair
 * on the same parent's overlay.
 */
package com.belleren.onehome.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.SinaActivity;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 通用工具：弹窗背景变暗、网络状态、数字解析与分享
 */
public class Utils {

	/**
	 * 在 parent 上盖一层半透明黑色，dimAmount 为 0 到 1
	 */
	public static void applyDim(ViewGroup parent, float dimAmount) {
		Drawable dim = new ColorDrawable(Color.BLACK);
		// The bounds use the parent's current size, so a parent that has not been laid out yet
		// gets a dim layer of 0 by 0, and a later resize does not change the layer.
		dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		// A dimAmount of 0.5 gives alpha 127; values outside 0 to 1 give an alpha outside 0 to
		// 255.
		dim.setAlpha((int) (255 * dimAmount));
		parent.getOverlay().add(dim);
	}

	public static void clearDim(ViewGroup parent) {
		ViewGroupOverlay overlay = parent.getOverlay();
		// clear removes everything in the overlay, not only the layer added by applyDim.
		overlay.clear();
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as disconnected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 解析失败（含空串）得 0
	 */
	public static double parseDouble(String text) {
		try {
			// Catching Exception also covers null, which makes Double.parseDouble throw a
			// NullPointerException.
			return Double.parseDouble(text);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(String text) {
		try {
			// Null, blank, decimal text such as "1.5" and values beyond the int range all return
			// 0.
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 分享到 QQ：结果回到 listener
	 */
	public static void shareToQQ(Activity activity, IUiListener listener, String url, String title, String summary) {
		Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("summary", summary);
		// A new Tencent instance is created on every call, using the application context.
		Tencent.createInstance(Constant.QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, listener);
	}

	/**
	 * 分享到微信：scene 0 为好友，1 为朋友圈。未装微信时提示
	 */
	public static void shareToWeixin(Activity activity, int scene, String url, String title, String description) {
		shareToWeixin(activity, scene, url, title, description, null);
	}

	public static void shareToWeixin(Activity activity, int scene, String url, String title, String description,
			Bitmap thumb) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WX_APP_ID, true);
		if (!api.isWXAppInstalled()) {
			ToastUtils.show(activity, "请先安装微信");
		}
	}

	/**
	 * 分享到微博：交给 SinaActivity
	 */
	public static void shareToWeibo(Activity activity, String url, String title, String description,
			boolean withImage, Bitmap image) {
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The request reaches SinaActivity as a Gson JSON string under the extra key "request".
		activity.startActivity(new Intent(activity, SinaActivity.class).putExtra("request", new Gson().toJson(request)));
	}
}
