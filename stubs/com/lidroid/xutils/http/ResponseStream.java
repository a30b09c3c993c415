/*
 * Stand-in for xUtils' ResponseStream (not served here): the answer of sendSync. The body is read
 * once, so readString gives the same text however often it is called.
 */
package com.lidroid.xutils.http;

public class ResponseStream {

    private final String requestUrl;
    private final String body;

    public ResponseStream(String requestUrl, String body) {
        this.requestUrl = requestUrl;
        this.body = body;
    }

    public String readString() {
        return body;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
