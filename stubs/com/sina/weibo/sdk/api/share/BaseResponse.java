/*
 * Stand-in for Weibo's BaseResponse (not served here; sign-in and share services are not rebuilt, see README): the answer of a share.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
