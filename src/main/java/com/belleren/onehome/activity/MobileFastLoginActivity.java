/*
 * Signs a member in by phone number plus SMS code, or through QQ, WeChat or Weibo, then loads that
 * member's home data and closes. Each server call is an AccountAsyncTask that posts an ApiResultVO
 * to mHandler, and handleMessage picks the next call from the message tag. Fast login goes
 * straight to member-home, while a third-party login first looks the member up by name and then
 * goes to member-home. Third-party results arrive through onActivityResult, the Weibo
 * AuthListener, and a broadcast with action com.belleren.onehome.loginsuccess that the receiver
 * handles for the qq and weixin platforms. The activity closes itself on a member-home success,
 * and only then does it store the member name in the "member" preferences.
 */
package com.belleren.onehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.listener.BaseLoginUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.TimeButton;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 手机快速登录
 */
public class MobileFastLoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Log tag, used when the WeChat token response is parsed.
     */
    private static final String TAG = MobileFastLoginActivity.class.getSimpleName();

    private ImageView backImageView;
    private EditText mobileEditText; // 手机号码
    private EditText codeEditText; // 手机验证码
    private Button loginButton; // 登录按钮
    private TimeButton timeButton;
    private ViewTitle view_title;
    /**
     * Trimmed phone number. Each click of the send-code or login button reads it again from the
     * input before it is checked and sent.
     */
    private String mobilePhone;
    // 在 onCreate 中被 new Handler(this) 替换
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast without a check, so each message posted here must carry an
            // ApiResultVO. On success only the member-home tag is acted on; any failure shows the
            // server's message.
            ApiResultVO resultVO = (ApiResultVO) msg.obj;
            if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                if (msg.what == R.id.thread_tag_memberhome) {
                    MyApplication.setCurrentMemberHome((MemberHomeVO) resultVO.getResultData());
                    ToastUtils.show(MobileFastLoginActivity.this, "登录成功！");
                    SharedPreferences.Editor editorMember = MobileFastLoginActivity.this.getSharedPreferences("member", MODE_PRIVATE).edit();
                    editorMember.putString("name", MyApplication.getCurrentMember().getName());
                    editorMember.commit();
                    MobileFastLoginActivity.this.finish();
                }
            } else {
                ToastUtils.show(MobileFastLoginActivity.this, resultVO.getMessage());
            }
        }
    };
    /**
     * Created on each QQ click. The receiver's qq branch calls it, so a QQ login must first have
     * been started from this activity instance.
     */
    private Tencent mTencent;
    /**
     * Weibo token parsed in AuthListener.onComplete; its token and uid feed getWeiboUserInfo.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Set on a Weibo click; onActivityResult forwards results to it only when it is non-null.
     */
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private IWXAPI api;
    /**
     * Built with this activity when the field is initialised, and handed to Tencent both for login
     * and for handleResultData in onActivityResult.
     */
    private BaseLoginUiListener loginListener = new BaseLoginUiListener(this);

    /**
     * Completes QQ and WeChat logins. It acts only on intents whose success extra is true and
     * dispatches on the platform extra, so a failure broadcast sent by this class reaches it and
     * is dropped.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.belleren.onehome.loginsuccess")) {
                if (intent.getBooleanExtra("success", false)) {
                    String platform = intent.getStringExtra("platform");
                    // A platform value other than weixin or qq matches no case and is ignored.
                    switch (platform) {
                        case "weixin"://微信登录
                            HttpUtils utils = NetUtil.GetDefaultHttpUtils();

                            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                            // Exchanges the authorization code carried by the intent for an access
                            // token. App id, secret, code and grant_type go as query parameters of
                            // a GET.
                            paramsList.add(new BasicNameValuePair("appid", Constant.WX_APP_ID));
                            paramsList.add(new BasicNameValuePair("secret", Constant.WX_APP_SECRET));
                            paramsList.add(new BasicNameValuePair("code", intent.getStringExtra("code")));
                            paramsList.add(new BasicNameValuePair("grant_type", "authorization_code"));

                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter(paramsList);

                            utils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token", params, new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    try {
                                        String json = responseInfo.result;
                                        OAJsonObject jsonObject = new OAJsonObject(new JSONObject(json));
                                        Log.e(TAG, "wexin jsonObject received");
                                        // Fields are read by name through OAJsonObject; unionid is
                                        // passed on as read and later joined with openid.
                                        String wxAccessToken = jsonObject.getString("access_token");
                                        String openid = jsonObject.getString("openid");
                                        String unionid = jsonObject.getString("unionid");

                                        // The user-info request goes out only when both the token
                                        // and openid are non-empty. Otherwise this path ends with
                                        // no request and no toast.
                                        if (!StringUtil.isEmpty(wxAccessToken) && !StringUtil.isEmpty(openid)) {
                                            getWeixinUserInfo(wxAccessToken, openid, unionid);
                                        }
                                    } catch (Exception e) {
                                        // A JSON parse error or any other exception here shows the
                                        // same failure toast as a network failure.
                                        e.printStackTrace();
                                        ToastUtils.show(MobileFastLoginActivity.this, "微信登录失败");
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    ToastUtils.show(MobileFastLoginActivity.this, "微信登录失败");
                                }
                            });
                            break;
                        case "qq"://QQ登录
                            String qqAccessToken = intent.getStringExtra("access_token");
                            final String openid = intent.getStringExtra("openid");
                            String expiresIn = intent.getStringExtra("expires_in");
                            // Loads the openid and token into the Tencent instance, so the QQToken
                            // taken from it below carries them into the UserInfo request.
                            mTencent.setOpenId(openid);
                            // The expiry is passed as an absolute time in milliseconds, written as
                            // a string. For example, expires_in of 7200 seconds at a current time
                            // of 1,000,000 ms gives "8200000".
                            mTencent.setAccessToken(qqAccessToken, "" + (System.currentTimeMillis() + (Long.parseLong(expiresIn) * 1000)));
                            QQToken token = mTencent.getQQToken();
                            UserInfo info = new UserInfo(MobileFastLoginActivity.this, token);

                            info.getUserInfo(new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                    JSONObject jsonObject = (JSONObject) o;
                                    try {
                                        OAJsonObject json = new OAJsonObject(jsonObject);
                                        // Only ret 0 starts the server login; any other ret ends
                                        // here with no toast and no broadcast.
                                        int ret = json.getInt("ret");
                                        if (ret == 0) {
                                            String nickName = json.getString("nickname");
                                            String gender = json.getString("gender");
                                            String picUrl = json.getString("figureurl_qq_2");

                                            // Each platform fills its own one of the three id
                                            // slots: QQ the first, Weibo the second and WeChat the
                                            // third. The server reply returns under the
                                            // third-login tag.
                                            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, openid, "", "",
                                                    picUrl, nickName, gender, mHandler, R.id.thread_tag_thirdlogin).setIsShowLoading(MobileFastLoginActivity.this, true)
                                                    .execute();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                        // A parse error is reported as a failed-login broadcast.
                                        // This activity's receiver skips it because its success
                                        // extra is false.
                                        Intent intent = new Intent("com.belleren.onehome.loginsuccess");
                                        intent.putExtra("success", false);
                                        sendBroadcast(intent);
                                    }

                                }

                                @Override
                                public void onError(UiError uiError) {
                                    // QQ errors and cancellations are reported the same way as a
                                    // parse error.
                                    Intent intent = new Intent("com.belleren.onehome.loginsuccess");
                                    intent.putExtra("success", false);
                                    sendBroadcast(intent);
                                }

                                @Override
                                public void onCancel() {
                                    Intent intent = new Intent("com.belleren.onehome.loginsuccess");
                                    intent.putExtra("success", false);
                                    sendBroadcast(intent);
                                }
                            });
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mobile_fast_login);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();
        // Every AccountAsyncTask in this class is created after this point, so each reply is
        // routed to the handleMessage method below.
        mHandler = new Handler(this);

        IntentFilter loginFilter = new IntentFilter("com.belleren.onehome.loginsuccess");//注册第三方登录回调
        // The registerReceiver form with RECEIVER_NOT_EXPORTED exists from API 33. It limits
        // delivery to broadcasts from this app, which include the ones this activity sends itself.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, loginFilter);
        }

        // The WeChat API object must exist before the WeChat icon is tapped, because onClick sends
        // the auth request through it.
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        api.registerApp(Constant.WX_APP_ID);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The tag in msg.what selects the step of the login chain, and obj must hold that step's
        // ApiResultVO.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        switch (msg.what) {
            case R.id.thread_tag_sendsms:
                // Success here is tested against the literal 0 rather than Constant.CODE_SUCCESS.
                // The countdown starts only after the server accepts the SMS request, and only if
                // leaving the screen has not already released the button.
                if (resultVO.getCode() == 0) {
                    if (timeButton != null) {
                        timeButton.start();
                    }
                } else {
                    ToastUtils.show(this, resultVO.getMessage());
                }
                break;
            case R.id.thread_tag_fastlogin: // 快速登录
                if (resultVO.getCode() == 0) {// 登录成功
                    MemberVO memberVO = (MemberVO) resultVO.getResultData();
                    // The member is stored first so that the member-home request can read its id
                    // from MyApplication.
                    MyApplication.setCurrentMember(MobileFastLoginActivity.this, memberVO);
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler,
                            R.id.thread_tag_memberhome).setIsShowLoading(this, true).execute();
                } else {// 登录失败
                    ToastUtils.show(this, resultVO.getMessage());
                }
                break;
            case R.id.thread_tag_memberhome:// 登录
                // This is the last step for every login route. It stores the home data, saves the
                // member name under key name in the member preferences, and closes the activity.
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    MyApplication.setCurrentMemberHome((MemberHomeVO) resultVO.getResultData());
                    ToastUtils.show(this, "登录成功！");
                    // 保存客户信息到缓存
                    SharedPreferences spMember = getSharedPreferences("member", MODE_PRIVATE);
                    SharedPreferences.Editor editorMember = spMember.edit();
                    editorMember.putString("name", MyApplication.getCurrentMember().getName());
                    // commit writes synchronously, so the name is saved before finish runs.
                    editorMember.commit();

                    finish();
                } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
                    // CODE_ABNORMAL is shown as a connection problem instead of with the server's
                    // message.
                    ToastUtils.show(this, "请检查网络连接");
                } else {// 登录失败
                    ToastUtils.show(this, resultVO.getMessage());
                }
                break;
            case R.id.thread_tag_login:
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    // Records a login-success analytics event before the member is stored.
                    EventProperty eventProperty = new EventProperty();
                    eventProperty.put("登录", "登录成功");
                    PassParameter.eventAnalysisParameter(getClass().getName(), "登录", "登录", eventProperty);

                    MemberVO memberVO = (MemberVO) resultVO.getResultData();
                    MyApplication.setCurrentMember(MobileFastLoginActivity.this, memberVO);
                    // Looks the member up again by name, with three empty extra arguments. The
                    // reply comes back under the member tag.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler,
                            R.id.thread_tag_member).setIsShowLoading(this, true).execute();
                } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {// 登录失败
                    ToastUtils.show(this, resultVO.getMessage());
                }
                break;
            case R.id.thread_tag_member:
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    // Replaces the stored member with the one returned by the name lookup, then
                    // requests the home data by that member's id.
                    MemberVO memberVO = (MemberVO) resultVO.getResultData();
                    MyApplication.setCurrentMember(MobileFastLoginActivity.this, memberVO);
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler,
                            R.id.thread_tag_memberhome).setIsShowLoading(this, true).execute();
                } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {// 登录失败
                    ToastUtils.show(this, resultVO.getMessage());
                }

                break;
            case R.id.thread_tag_thirdlogin:
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    // Handles the server reply to a QQ, WeChat or Weibo login. It follows the same
                    // path as the login tag: analytics event, store the member, then look it up by
                    // name.
                    EventProperty eventProperty = new EventProperty();
                    eventProperty.put("登录", "登录成功");
                    PassParameter.eventAnalysisParameter(getClass().getName(), "登录", "登录", eventProperty);

                    MemberVO memberVO = (MemberVO) resultVO.getResultData();
                    MyApplication.setCurrentMember(MobileFastLoginActivity.this, memberVO);
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler,
                            R.id.thread_tag_member).setIsShowLoading(this, true).execute();
                } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {// 登录失败
                    ToastUtils.show(this, resultVO.getMessage());
                }
                break;
        }
        // Returning true marks the message as handled, so Handler does not also call its own
        // handleMessage.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stopping the countdown and nulling the button means a late send-SMS reply cannot restart
        // it after the screen is left. The title bar and the back image do the same.
        if (timeButton != null) {
            timeButton.stop();
            timeButton = null;
        }
        finish();
    }

    private void initView() {
        backImageView = (ImageView) findViewById(R.id.backImageView);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        timeButton = (TimeButton) findViewById(R.id.timeButton);
        codeEditText = (EditText) findViewById(R.id.codeEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("");
        view_title.setRightIcon(0);
        // The title bar's left action behaves like the back image: it stops the countdown and
        // closes. The right action does nothing.
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                if (timeButton != null) {
                    timeButton.stop();
                    timeButton = null;
                }
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    private void initEvent() {
        // Same teardown as the back key, so the countdown never outlives the screen.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeButton != null) {
                    timeButton.stop();
                    timeButton = null;
                }
                finish();
            }
        });
        // 发送验证码
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty, then format via StringUtil.checkMobile, then
                // network. The first failure shows its toast and returns without sending a
                // request.
                mobilePhone = mobileEditText.getText().toString().trim();
                if (StringUtil.isEmpty(mobilePhone)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.login_hint_mobile));
                    return;
                }
                if (!StringUtil.checkMobile(mobilePhone)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.login_mobile_error));
                    return;
                }
                // 判断网络当前是否连接
                if (!Utils.isNetWorkConnected(MobileFastLoginActivity.this)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.network_error));
                    return;
                }

                // Requests an SMS code with the fastLogin type; a code-0 reply under the send-SMS
                // tag starts the countdown.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mobilePhone, "fastLogin",
                        mHandler, R.id.thread_tag_sendsms).setIsShowLoading(MobileFastLoginActivity.this, true)
                        .execute();
            }
        });
        // 快速登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断手机号码不能为空
                mobilePhone = mobileEditText.getText().toString().trim();
                if (StringUtil.isEmpty(mobilePhone)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.login_hint_mobile));
                    return;
                }
                if (!StringUtil.checkMobile(mobilePhone)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.login_mobile_error));
                    return;
                }

                // 判断手机验证码不能为空
                String mobileCode = codeEditText.getText().toString();
                // The code is sent as typed, without trimming; only an empty field is rejected
                // before the network check.
                if (StringUtil.isEmpty(mobileCode)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.login_hint_mobilecode));
                    return;
                }

                // 判断网络当前是否连接
                if (!Utils.isNetWorkConnected(MobileFastLoginActivity.this)) {
                    ToastUtils.show(MobileFastLoginActivity.this, getResources().getString(R.string.network_error));
                    return;
                }
                // Phone and code go to the server. A code-0 reply under the fast-login tag stores
                // the member and starts the member-home request.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mobilePhone, mobileCode,
                        mHandler, R.id.thread_tag_fastlogin).setIsShowLoading(MobileFastLoginActivity.this, true)
                        .execute();
            }
        });

        // 注册
        findViewById(R.id.registerTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MobileFastLoginActivity.this, RegisterActivity.class));
                // Opening registration closes this screen, whereas the forgot-password link below
                // leaves it on the back stack.
                finish();
            }
        });
        // 忘记密码事件
        findViewById(R.id.forgetPassTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MobileFastLoginActivity.this, ForgetActivity.class));
            }
        });

        // The three social icons share the activity's onClick, which picks the platform by view
        // id.
        findViewById(R.id.qqImageView).setOnClickListener(this);
        findViewById(R.id.wxImageView).setOnClickListener(this);
        findViewById(R.id.sinaImageView).setOnClickListener(this);
    }

    /**
     * Receives the Weibo SSO outcome, which reaches it through mSsoHandler.authorizeCallBack in
     * onActivityResult.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(final Bundle values) {
            // 从 Bundle 中解析 Token
            MobileFastLoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Token parsing, the profile request and the toast all run on the UI thread
                    // via runOnUiThread.
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (mAccessToken.isSessionValid()) {
                        // 获取用户信息
                        getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());

                        Toast.makeText(MobileFastLoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();

                    } else {
                        // Shows 授权失败 followed by the bundle's code value, or the text null when
                        // that key is absent.
                        String code = values.getString("code");
                        Toast.makeText(MobileFastLoginActivity.this, "授权失败" + code, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            // Cancellation only shows a toast; no login request is made.
            Toast.makeText(MobileFastLoginActivity.this, "授权取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(MobileFastLoginActivity.this, "授权失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取用户信息
     */
    private void getWeiboUserInfo(String weiboToken, final String uid) {
        // Fetches the Weibo profile, sending the token and uid as GET query parameters.
        HttpUtils utils = NetUtil.GetDefaultHttpUtils();

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("access_token", weiboToken));
        paramsList.add(new BasicNameValuePair("uid", uid));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(paramsList);

        utils.send(HttpRequest.HttpMethod.GET, "https://api.weibo.com/2/users/show.json", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    OAJsonObject jsonObject = new OAJsonObject(new JSONObject(json));
                    String error = jsonObject.getString("error_code");
                    // The server login goes ahead only when error_code reads as empty. Otherwise
                    // the response is dropped with no toast.
                    if (StringUtils.isEmpty(error)) {
                        String profile_image_url = jsonObject.getString("avatar_large");
                        String name = jsonObject.getString("screen_name");
                        String gender = jsonObject.getString("gender");
                        // Any gender value other than m maps to 女, including an empty one.
                        gender = gender.equals("m") ? "男" : "女";

                        // The uid goes in the second of the three id slots; the reply comes back
                        // under the third-login tag.
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", uid, "", profile_image_url,
                                name, gender, mHandler, R.id.thread_tag_thirdlogin).setIsShowLoading(MobileFastLoginActivity.this, true).execute();
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Fetches the WeChat profile for the token and openid returned by the code exchange. On
     * success it starts the server login, and on any error it shows the same toast.
     */
    private void getWeixinUserInfo(String token, final String openid, final String unionid) {
        HttpUtils utils = NetUtil.GetDefaultHttpUtils();

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("access_token", token));
        paramsList.add(new BasicNameValuePair("openid", openid));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(paramsList);

        utils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    OAJsonObject jsonObject = new OAJsonObject(new JSONObject(json));
                    // A non-empty errcode means the profile call failed, so only the error toast
                    // is shown.
                    String errorCode = jsonObject.getString("errcode");
                    if (!StringUtils.isEmpty(errorCode)) {
                        ToastUtils.show(MobileFastLoginActivity.this, "微信用户信息获取错误");
                    } else {
                        String name = jsonObject.getString("nickname");
                        String gender = jsonObject.getString("sex");
                        // sex 1 maps to 男; any other value, such as 0 or 2, maps to 女.
                        gender = gender.equals("1") ? "男" : "女";
                        String picUrl = jsonObject.getString("headimgurl");

                        // openid and unionid are joined with a comma into the third id slot. For
                        // example, openid o1 and unionid u9 give "o1,u9".
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "", openid + "," + unionid,
                                picUrl, name, gender, mHandler, R.id.thread_tag_thirdlogin).setIsShowLoading(MobileFastLoginActivity.this, true).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(MobileFastLoginActivity.this, "微信用户信息获取错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MobileFastLoginActivity.this, "微信用户信息获取错误");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 11101 go to Tencent.handleResultData with loginListener.
        // Request code 1 with result code 1 closes this screen.
        if (requestCode == 11101) {
            Tencent.handleResultData(data, loginListener);
        } else if (requestCode == 1 && resultCode == 1) {
            finish();
        }

        // This runs for every result, including QQ ones, whenever a Weibo login was started
        // earlier.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobileFastTextView:
                Intent intent = new Intent(MobileFastLoginActivity.this, MobileLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a MobileLoginActivity already on the stack
                // instead of adding another. The newer_enter flag from this screen's intent is
                // passed on unchanged.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("newer_enter", getIntent().getBooleanExtra("newer_enter", false));
                startActivity(intent);
                finish();
                break;
            case R.id.qqImageView:
                // A fresh Tencent instance is created on each tap; the login result comes back
                // through onActivityResult.
                mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getApplicationContext());
                mTencent.login(this, "all", loginListener);
                break;
            case R.id.wxImageView:
                // Sends the request only when the WeChat package is installed; otherwise it shows
                // a toast.
                if (AC_StoreAddress.checkApkExist(this, "com.tencent.mm")) {
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope lets the later userinfo call return nickname, sex
                    // and avatar.
                    req.scope = "snsapi_userinfo";
                    api.sendReq(req);
                } else {
                    ToastUtils.show(this, "请安装微信");
                }
                break;
            case R.id.sinaImageView:
                mAuthInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");

                // Kept in a field so onActivityResult can pass the SSO result to it.
                mSsoHandler = new SsoHandler(this, mAuthInfo);
                mSsoHandler.authorize(new AuthListener());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and nulls the field, so the null check keeps a second pass from
        // unregistering again.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }


    }
}
