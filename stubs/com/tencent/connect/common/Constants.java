/*
 * Stand-in for QQ's Constants (not served here; sign-in and share services are not rebuilt, see README).
 */
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 10100;
}
