/*
 * Stand-in for the Alipay SDK's PayTask (not served here; payment services are not rebuilt, see
 * README): no payment is ever made. pay answers that the user cancelled (resultStatus 6001),
 * which the app treats as not paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
