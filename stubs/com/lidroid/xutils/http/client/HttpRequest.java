/*
 * Stand-in for xUtils' HttpRequest (not served here): only its HttpMethod is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
