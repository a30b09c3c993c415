/*
 * Implements the Tencent IUiListener for QQ login. Each callback builds a fresh Intent and sets a
 * success flag. On completion it also adds the openid, access token and expiry read from the
 * response, then broadcasts through the stored Context. The platform extra lets receivers tell QQ
 * apart from other logins.
 */
package com.belleren.onehome.listener;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns QQ login results into a "com.belleren.onehome.loginsuccess" broadcast; every outcome sends one,
 * with success true only from onComplete.
 */
public class BaseLoginUiListener implements IUiListener {
    private Context mContext;

    public BaseLoginUiListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onError(UiError e) {
        // Unlike onCancel and the parse-failure path, no toast is shown here; receivers only see
        // success false.
        Intent intent = new Intent("com.belleren.onehome.loginsuccess");
        intent.putExtra("success", false);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onCancel() {
        ToastUtils.show(mContext, "授权取消", Toast.LENGTH_SHORT);
        Intent intent = new Intent("com.belleren.onehome.loginsuccess");
        intent.putExtra("success", false);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onComplete(Object response) {
        try {
            // The response is treated as a JSONObject and wrapped so fields can be read by name; a
            // JSONException while reading openid, access_token or expires_in falls to the catch
            // block.
            JSONObject res = (JSONObject) response;
            OAJsonObject json = new OAJsonObject(res);

            //主要用于登录
            Intent intent = new Intent("com.belleren.onehome.loginsuccess");
            // Only this success broadcast is limited to the app's own package; the failure
            // broadcasts set no package.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("success", true);
            intent.putExtra("platform", "qq");  //用于判断是微信或qq登录
            intent.putExtra("openid", json.getString("openid"));
            intent.putExtra("access_token", json.getString("access_token"));
            intent.putExtra("expires_in", json.getString("expires_in"));
            mContext.sendBroadcast(intent);
            ToastUtils.show(mContext, "授权成功", Toast.LENGTH_SHORT);

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "授权失败", Toast.LENGTH_SHORT);
            Intent intent = new Intent("com.belleren.onehome.loginsuccess");
            intent.putExtra("success", false);
            mContext.sendBroadcast(intent);
        }
    }
}
