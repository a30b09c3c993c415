/*
 * Stand-in for QQ's UiError (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
}
