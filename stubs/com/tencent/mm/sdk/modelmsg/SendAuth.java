/*
 * Stand-in for WeChat's SendAuth (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
    }
}
