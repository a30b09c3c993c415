/*
 * Stand-in for xUtils' ResponseInfo (not served here): the answer handed to a RequestCallBack.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
