/*
 * Stand-in for UnionPay's UPPayAssistEx (not served here; payment services are not rebuilt, see
 * README): no payment is ever made. startPay and startSEPay open the payment screen stand-in,
 * which at once hands back pay_result "cancel"; no phone-maker pay (SE pay) is found.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", orderInfo), REQUEST_PAY);
        return 0;
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        return startPay(activity, spId, sysProvider, orderInfo, mode);
    }

    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError("", "", "01", "no SE pay on this device");
            }
        });
    }
}
