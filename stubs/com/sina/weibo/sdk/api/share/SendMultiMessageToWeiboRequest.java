/*
 * Stand-in for Weibo's SendMultiMessageToWeiboRequest (not served here; sign-in and share services are not rebuilt, see README): the share the app hands on.
 */
package com.sina.weibo.sdk.api.share;

public class SendMultiMessageToWeiboRequest {
}
