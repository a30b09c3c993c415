/*
 * Turns API result codes from Constant into short toast messages, shown only when handleCommonUI
 * is called on the main thread. Each call recomputes two flags that makeTextAndShow and
 * startActivity check, so a call from a worker thread shows nothing. Codes other than the six
 * listed produce no toast.
 */
package com.belleren.onehome.action;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belleren.onehome.Constant;
import com.belleren.onehome.util.ToastUtils;

public class CommonUIHandler extends Handler {
	private boolean CAN_HANDLE_TOAST = false;
	private boolean CAN_START_ACTIVITY = false;
	private Context mContext;

	public CommonUIHandler(Context context) {
		mContext = context;
	}

	protected void handleCommonUI(int code) {
		// instanceof is false for a null context, so the flags then keep their values from the
		// previous call.
		if (mContext instanceof Context) {
			CAN_HANDLE_TOAST = (Looper.myLooper() == Looper.getMainLooper());
			CAN_START_ACTIVITY = (Looper.myLooper() == Looper.getMainLooper());
		}

		if (code == Constant.CODE_ABNORMAL) {
			makeTextAndShow("请检查网络连接", Toast.LENGTH_SHORT);
		} else if (code == Constant.CODE_DATAERROR) {
			makeTextAndShow("请检查数据连接", Toast.LENGTH_SHORT);
		} else if (code == Constant.CODE_NEEDLOGIN) {
			makeTextAndShow("请重新登录", Toast.LENGTH_SHORT);
		} else if (code == Constant.CODE_NOACCESS) {
			makeTextAndShow("内部错误：没有权限", Toast.LENGTH_SHORT);
		} else if (code == Constant.CODE_NOTUNIQUE) {
			makeTextAndShow("内部错误：唯一性约束", Toast.LENGTH_SHORT);
		} else if (code == Constant.CODE_PWDERROR) {
			makeTextAndShow("请检查用户名密码", Toast.LENGTH_SHORT);
		}
	};

	private void makeTextAndShow(CharSequence text, int duration) {
		if (CAN_HANDLE_TOAST) {
			ToastUtils.show(mContext, text, duration);
		}
	}

	private void startActivity(Intent intent) {
		if (CAN_START_ACTIVITY) {
			mContext.startActivity(intent);
		}
	}
}
