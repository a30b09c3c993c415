/*
 * Base for the pages. Each creation stores a new PassParameter in a shared static field. Static
 * helpers keep at most one loading dialog and one alert dialog alive at a time, each in its own
 * static field, and each show call first closes the previous one. Instance helpers open pages with
 * CLEAR_TOP. getAppMetaData reads application meta-data from the manifest.
 */
package com.belleren.onehome.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.firsthome.R;
import com.belleren.onehome.util.LoadingDialog;
import com.belleren.onehome.util.LogUtils;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * 所有页面的基类：页面统计（symeto），加载中对话框，提示对话框，跳转登录等
 */
public class BaseActivity extends symeto.appdataanalysis.activity.BaseActivity {

	/** 事件统计，创建页面时设置 */
	public static PassParameter parameter;

	/**
	 * Shared by every page. A dialog kept here holds the Context it was built with until it is
	 * dismissed and cleared.
	 */
	private static LoadingDialog loadingDialog;
	private static AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaced on each page creation, so it always refers to the most recently created page.
		parameter = new PassParameter(this);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载中对话框（同一时间只有一个），由 dismissDialog 关闭
	 */
	public static void showLoading(Context context) {
		dismissDialog();
		loadingDialog = new LoadingDialog(context, R.style.dialogNeed, "加载中...");
		loadingDialog.show();
	}

	public static void dismissDialog() {
		if (loadingDialog != null) {
			// Only a dialog still on screen is dismissed, but the reference is cleared in both
			// cases, so the next showLoading starts fresh.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	/**
	 * 两个按钮的提示对话框；按钮的监听自己决定何时调用 cancelAlertDialog 关闭它
	 */
	protected void showDialog(String title, String message, View.OnClickListener okListener,
			View.OnClickListener cancelListener, String okText, String cancelText) {
		showAlertDialog(this, title, message, okListener, cancelListener, okText, cancelText);
	}

	public void cancelAlertDialog() {
		dismissAlertDialog();
	}

	public static void showAlertDialog(Context context, String title, String message, View.OnClickListener okListener,
			View.OnClickListener cancelListener, String okText, String cancelText) {
		dismissAlertDialog();
		alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, null).setNegativeButton(cancelText, null).setCancelable(false).create();
		alertDialog.show();
		// The buttons exist only after show(), so the listeners are attached here. A listener set
		// directly on the button replaces the dialog's default close-on-tap, which is why the
		// listeners must close the dialog themselves.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
	}

	public static void dismissAlertDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * 打开页面并清掉它之上的页面（如未登录时去登录页）
	 */
	public void startActivityWithClearFlag(Class<?> cls) {
		startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void startActivityWithClearFlagForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), requestCode);
	}

	/**
	 * manifest 中 application 的 meta-data 值，没有时为空串
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Any stored type is turned into text with String.valueOf. A missing bundle, a missing
			// key or a failed package lookup all fall through to the empty return.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("BaseActivity", e.toString());
		}
		return "";
	}
}
