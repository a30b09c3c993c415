/*
 * Stand-in for Weibo's AuthInfo (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
