/*
 * Stand-in for WeChat Pay's PayReq (not served here; payment services are not rebuilt, see
 * README): the order handed to WeChat.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
