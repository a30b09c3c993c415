/*
 * Stand-in for QQ's IUiListener (not served here; sign-in and share services are not rebuilt, see README): the answer of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
