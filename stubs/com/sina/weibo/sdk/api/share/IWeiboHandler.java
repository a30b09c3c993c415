/*
 * Stand-in for Weibo's IWeiboHandler (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
