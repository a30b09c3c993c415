/*
 * Stand-in for Weibo's WeiboException (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
