/*
 * Stand-in for WeChat's IWXAPI (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(SendAuth.Req req);

    boolean sendReq(PayReq req);
}
