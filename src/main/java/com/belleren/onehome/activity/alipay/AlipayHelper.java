/*
 * Appends the signature and sign type to orderInfo, runs PayTask.pay on a new thread, and posts
 * the raw result text to the handler as a Message with what equal to SDK_PAY_FLAG.
 */
package com.belleren.onehome.activity.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：订单信息加签名交给支付宝，在后台线程等待结果，结果以 what = 1 发给 handler
 * （页面的 SDK_PAY_FLAG），obj 为结果文本，由 PayResult 解析。
 */
public class AlipayHelper {

	public static final int SDK_PAY_FLAG = 1;

	public static void pay(final Activity activity, String orderInfo, String sign, final Handler handler) {
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs on a worker
				// thread and hands its result over through the handler.
				String result = new PayTask(activity).pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
