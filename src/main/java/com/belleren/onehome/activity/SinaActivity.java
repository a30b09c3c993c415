/*
 * Relays a share to Weibo. It decodes a SendMultiMessageToWeiboRequest from the JSON "request"
 * extra and sends it through the Weibo app when installed, or otherwise with web authorization and
 * a stored token. Replies come back through onNewIntent or the intent of a recreated instance and
 * are handled by onResponse. onResponse shows a toast, broadcasts
 * com.belleren.onehome.sharesuccess with a success flag and finishes. The screen also closes on
 * its second resume and on a web-auth error or cancel.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.util.AccessTokenKeeper;
import com.belleren.onehome.util.ToastUtils;

/**
 *@Desc:sina页面
 */
public class SinaActivity extends Activity implements IWeiboHandler.Response{

    // IWeiboAPI 的实例
    private IWeiboShareAPI mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constant.WB_APP_ID);

        // The app is registered with the share API before any request is sent or reply handled.
        mWeiboShareAPI.registerApp();

        // For a recreated instance, the intent it was started with may carry Weibo's reply, so it
        // is passed to onResponse.
        if(savedInstanceState!=null){
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        String json = getIntent().getStringExtra("request");
        if (!TextUtils.isEmpty(json)) {

            Gson gson = new Gson();
            // Gson rebuilds the request object from the JSON the caller put in the "request"
            // extra.
            SendMultiMessageToWeiboRequest request = gson.fromJson(json, SendMultiMessageToWeiboRequest.class);

            Log.e("SinaActivity", "mWeiboShareAPI.isWeiboAppInstalled():" + mWeiboShareAPI.isWeiboAppInstalled());

            if (mWeiboShareAPI.isWeiboAppInstalled()) {
                mWeiboShareAPI.sendRequest(SinaActivity.this, request);
            } else {
                weiboShare(request);
            }


        }
    }

    /**
     * Counts resumes. The first follows onCreate, and the second comes on the first return to the
     * foreground after the share flow took over, which closes the screen.
     */
    int resumeCount=0;
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        resumeCount++;
        Log.i("jc",""+resumeCount);
        if(resumeCount==2){
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Web share path used when the Weibo app is absent. It sends the stored token, or an empty
     * string when none is saved, along with the auth info. onComplete only saves the new token, so
     * closing is left to onResume or onResponse.
     */
    private void weiboShare(SendMultiMessageToWeiboRequest request) {
        AuthInfo authInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        Log.e("SinaActivity", "accessToken----->" + (accessToken != null));
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        Log.e("SinaActivity", "token----->" + !TextUtils.isEmpty(token));
        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
                Log.e("SinaActivity", "arg0----->" + arg0);
                ToastUtils.show(SinaActivity.this,"分享微博异常");
                finish();
            }

            @Override
            public void onComplete(Bundle bundle) {
                // Saves the token from the auth result, so later web shares can reuse it through
                // readAccessToken.
                Oauth2AccessToken    newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
                ToastUtils.show(SinaActivity.this,"取消");
                finish();
            }
        });
    }

    /**
     * Weibo's reply arrives here when the Weibo client brings this activity back, and is passed to
     * onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 接收微客户端博请求的数据。
        // 当微博客户端唤起当前应用并进行分享时，该方法被调用。
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
    /**
     * errCode 0 is success, 1 is cancel and 2 is failure. Each shows a toast and broadcasts
     * sharesuccess, with success true only for 0. Any other code only finishes.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        Log.e("SinaActivity","baseResp--->"+baseResp);
        Log.e("SinaActivity","baseResp.errCode--->"+baseResp.errCode);
        if(baseResp!=null){
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("com.belleren.onehome.sharesuccess");
                    intent.putExtra("success",true);
                    sendBroadcast(intent);
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    Intent intent1 = new Intent("com.belleren.onehome.sharesuccess");
                    intent1.putExtra("success",false);
                    sendBroadcast(intent1);
                    break;
                case 2:
                    Toast.makeText(this,
                            "分享失败: " + baseResp.errMsg,
                            Toast.LENGTH_LONG).show();
                    Intent intent2 = new Intent("com.belleren.onehome.sharesuccess");
                    intent2.putExtra("success",false);
                    sendBroadcast(intent2);
                    break;
            }
        }
        finish();
    }
}
