/*
 * Stand-in for xUtils' HttpException (not served here): a failed request, with the HTTP status
 * code when the server answered (0 when it could not be reached).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
