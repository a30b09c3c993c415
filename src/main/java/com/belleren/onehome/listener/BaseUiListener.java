/*
 * Implements the Tencent IUiListener for QQ sharing. Each of the three callbacks shows a toast and
 * sends a share broadcast through the stored Context, so a receiver learns the result without
 * holding this listener.
 */
package com.belleren.onehome.listener;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Reports QQ share results as a toast plus a "com.belleren.onehome.sharesuccess" broadcast whose
 * success extra is true only from onComplete.
 */
public class BaseUiListener implements IUiListener {
    private Context mContext;

    public BaseUiListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onError(UiError e) {
        // The UiError message is appended to the toast; the broadcast itself carries only the
        // success flag, with no error details.
        Toast.makeText(mContext, "分享失败：" + e.errorMessage, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent("com.belleren.onehome.sharesuccess");
        intent.putExtra("success", false);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onCancel() {
        Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("com.belleren.onehome.sharesuccess");
        intent.putExtra("success", false);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onComplete(Object response) {
        // The response object is ignored; only the fact of completion is reported.
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("com.belleren.onehome.sharesuccess");
        intent.putExtra("success", true);
        mContext.sendBroadcast(intent);
    }
}
