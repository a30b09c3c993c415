/*
 * Stand-in for Umeng push's IUmengRegisterCallback (see README): the answer of PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
