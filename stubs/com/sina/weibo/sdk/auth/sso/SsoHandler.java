/*
 * Stand-in for Weibo's SsoHandler (not served here; sign-in and share services are not rebuilt, see README): Weibo is not installed here, so a sign-in answers onCancel
 * through the listener the app passes.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /** No Weibo result ever comes back here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
