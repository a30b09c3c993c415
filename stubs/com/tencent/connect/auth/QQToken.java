/*
 * Stand-in for QQ's QQToken (not served here; sign-in and share services are not rebuilt, see
 * README): the sign-in that Tencent holds, never filled here.
 */
package com.tencent.connect.auth;

public class QQToken {
}
