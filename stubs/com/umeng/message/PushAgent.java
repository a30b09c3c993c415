/*
 * Stand-in for Umeng push's PushAgent (see README: the served 4.2.0 does not fit the app's calls
 * and needs Android-only native libraries). Push is a remote service that can't be had here:
 * registration succeeds with a device token made and kept on this device, the handlers are kept
 * as set, the alias is kept locally, and no messages arrive.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences preferences;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (getRegistrationId().isEmpty()) {
            preferences.edit().putString("device_token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(getRegistrationId());
            }
        });
    }

    public String getRegistrationId() {
        return preferences.getString("device_token", "");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        preferences.edit().putString("alias_" + aliasType, alias).apply();
        callBack.onMessage(true, alias);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (alias.equals(preferences.getString("alias_" + aliasType, null))) {
            preferences.edit().remove("alias_" + aliasType).apply();
        }
        callBack.onMessage(true, alias);
    }
}
