/*
 * Runs the login screen: account and password login, plus third-party login through Weibo, WeChat
 * and QQ. Each path ends by starting an AccountAsyncTask that is given mHandler and a tag, and
 * handleMessage switches on that tag to chain the next request: password or third-party login,
 * then a member lookup by name, then a member-home lookup by id, then an optional new-user gift. A
 * WeChat authorization code or a set of QQ tokens arrives as a login-success broadcast.
 * loginReceiver turns it into profile data before starting the third-party account task. Weibo
 * authorization returns through onActivityResult into the SsoHandler and then to AuthListener.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class LoginActivity extends BaseActivity implements
    View.OnClickListener, Handler.Callback {
	private static final String TAG = "LoginActivity";
  /**
   * Read once in onCreate from the "newer_enter" extra, defaulting to false. When it is true, a
   * completed login asks for the new-user gift instead of finishing straight away.
   */
  private boolean newerEnter;
  /**
   * Created only when the QQ button is pressed, and the "qq" branch of loginReceiver calls methods
   * on it. A QQ broadcast is therefore handled only after a QQ login has started on this screen.
   */
  private Tencent mTencent;
  private AuthInfo mAuthInfo;
  private Oauth2AccessToken mAccessToken;
  /**
   * Kept as a field so onActivityResult can hand the Weibo result back to it. It stays null until
   * the Weibo button is pressed; after that, every activity result is passed to it.
   */
  private SsoHandler mSsoHandler;
  private IWXAPI api;
  /**
   * Built in onCreate with this activity as its callback, so each task result sent through it
   * reaches handleMessage on the main thread.
   */
  private Handler mHandler;
  /**
   * Handles the login-success action. A broadcast whose success extra is false or missing is
   * ignored, and so is any platform other than "weixin" and "qq".
   */
  private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
    
      @Override
      public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("com.belleren.onehome.loginsuccess")) {
              boolean success = intent.getBooleanExtra("success", false);
              if (success) {
                  String platform = intent.getStringExtra("platform");
                  // A switch on a null String throws NullPointerException, so a successful
                  // broadcast must carry the platform extra.
                  switch (platform) {
                  case "weixin":
                      HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
                      List<NameValuePair> params = new ArrayList<NameValuePair>();
                      // Exchanges the WeChat authorization code from the broadcast for an access
                      // token and openid, using a GET on the token endpoint with these four query
                      // parameters.
                      params.add(new BasicNameValuePair("appid", Constant.WX_APP_ID));
                      params.add(new BasicNameValuePair("secret", Constant.WX_APP_SECRET));
                      params.add(new BasicNameValuePair("code", intent.getStringExtra("code")));
                      params.add(new BasicNameValuePair("grant_type", "authorization_code"));
                      RequestParams param = new RequestParams();
                      param.addQueryStringParameter(params);
                      httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token", param,
                              new RequestCallBack<String>() {

                                  @Override
                                  public void onSuccess(ResponseInfo<String> responseInfo) {
                                      try {
                                          String json = responseInfo.result;
                                          ToastUtils.show(LoginActivity.this, "access_token:" + json);
                                          OAJsonObject token = new OAJsonObject(new JSONObject(json));
                                          String accessToken = token.getString("access_token");
                                          String openId = token.getString("openid");
                                          // The user-info request needs both the token and the
                                          // openid. If either is empty, a toast is shown and this
                                          // login attempt goes no further.
                                          if (StringUtil.isEmpty(accessToken) || StringUtil.isEmpty(openId)) {
                                              Toast.makeText(LoginActivity.this, "微信授权Token失败", Toast.LENGTH_SHORT).show();
                                          }else {
                                              getWeixinUserInfo(accessToken, openId);
                                          }
                                      } catch (Exception e) {
                                          // Any JSON or field error ends the WeChat flow here,
                                          // with only a stack trace.
                                          e.printStackTrace();
                                      }
                                  }

                                  @Override
                                  public void onFailure(HttpException error, String msg) {
                                  }
                              });
                      break;
                  case "qq":
                	  String access_token = intent.getStringExtra("access_token");
                	  String openid = intent.getStringExtra("openid");
                	  String expires_in = intent.getStringExtra("expires_in");
                      // Restores the QQ session from the broadcast extras so that UserInfo can
                      // query the profile with it.
                      mTencent.setOpenId(openid);
                      // The expiry is passed as an absolute time in milliseconds, built as a
                      // string. For example, expires_in "7776000" becomes the current time plus
                      // 7,776,000,000 ms. A null or non-numeric value throws
                      // NumberFormatException.
                      mTencent.setAccessToken(access_token, System.currentTimeMillis()
                              + Long.parseLong(expires_in) * 1000 + "");
                      // 使用access token查询用户信息
                      UserInfo info = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                      info.getUserInfo(new IUiListener() {

                          @Override
                          public void onError(UiError uiError) {
                              Toast.makeText(LoginActivity.this, "授权失败:" + uiError.errorMessage,
                                      Toast.LENGTH_SHORT).show();
                              // The failure paths broadcast success=false, and this activity's own
                              // receiver skips that value.
                              Intent intent1 = new Intent("com.belleren.onehome.loginsuccess");
                              intent1.putExtra("success", false);
                              sendBroadcast(intent1);
                          }

                          @Override
                          public void onComplete(Object response) {
                              try {
                                  OAJsonObject json = new OAJsonObject((JSONObject) response);
                                  // Only ret 0 goes on to the account task. Any other ret shows
                                  // the server's msg, and nothing further is broadcast or started.
                                  if (json.getInt("ret") == 0) {
                                      Toast.makeText(LoginActivity.this, "授权成功",
                                              Toast.LENGTH_SHORT).show();
                                      String nickname = json.getString("nickname");
                                      String gender = json.getString("gender");
                                      String photo = json.getString("figureurl_2");
                                      // The QQ openid goes in the first id slot after the key and
                                      // token, and the next two slots are left empty. Weibo fills
                                      // the second slot and WeChat the third. The reply comes back
                                      // tagged thread_tag_thirdlogin.
                                      AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
                                              Constant.URL_KEY, Constant.URL_TOKEN, openid, "", "",
                                              photo, nickname, gender, mHandler,
                                              R.id.thread_tag_thirdlogin); 
                                      accountAsyncTask.setIsShowLoading(LoginActivity.this,
                                              true).execute();
                                  } else {
                                      Toast.makeText(LoginActivity.this,
                                              "授权失败："+ json.getString("msg"),
                                              Toast.LENGTH_SHORT).show();
                                      
                                  }
                              } catch (JSONException e) {
                                  // A JSON error reports failure the same way as onError: a toast
                                  // plus a success=false broadcast.
                                  e.printStackTrace();
                                  Toast.makeText(LoginActivity.this, "授权失败",
                                          Toast.LENGTH_SHORT).show();
                                  Intent intent1 = new Intent("com.belleren.onehome.loginsuccess");
                                  intent1.putExtra("success", false);
                                  sendBroadcast(intent1);
                              }
                          }

                          @Override
                          public void onCancel() {
                              Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT)
                                      .show();
                              Intent intent1 = new Intent("com.belleren.onehome.loginsuccess");
                              intent1.putExtra("success", false);
                              sendBroadcast(intent1);
                          }

                      });
                      break;

                  default:
                      break;
                  }
              }
          }
      }
  };

  private BaseLoginUiListener loginUiListener = new BaseLoginUiListener(this);
  /**
   * Fetches the Weibo profile for a token and uid; it is called by AuthListener once the session
   * is valid. An empty error_code in the reply counts as success, and the uid then goes in the
   * second id slot of the third-party account task.
   */
  private void getWeiboUserInfo(String accessToken,String uid) {
      HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("access_token", accessToken));
      params.add(new BasicNameValuePair("uid", uid));
      RequestParams param = new RequestParams();
      param.addQueryStringParameter(params);
      httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weibo.com/2/users/show.json", param,
              new RequestCallBack<String>() {

                  @Override
                  public void onSuccess(ResponseInfo<String> responseInfo) {
                      try {
                          String json = responseInfo.result;
                          OAJsonObject data = new OAJsonObject(new JSONObject(json));
                          if (StringUtils.isEmpty(data.getString("error_code"))) {
                              String photo = data.getString("profile_image_url");
                              String nickname = data.getString("screen_name");
                              // Weibo gender "m" maps to the first label, and any other value maps
                              // to the second.
                              String gender = data.getString("gender").equals("m") ? "男":"女";
                              AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
                                      Constant.URL_KEY, Constant.URL_TOKEN, "", uid, "", photo, nickname, gender, mHandler,
                                      R.id.thread_tag_thirdlogin);
                              accountAsyncTask.setIsShowLoading(LoginActivity.this, true).execute();
                          } else {
                              ToastUtils.show(LoginActivity.this, "微信用户信息获取错误");
                          }
                      } catch (Exception e) {
                          // A parsing error ends the Weibo flow here, with only a stack trace.
                          e.printStackTrace();
                      }
                  }

                  @Override
                  public void onFailure(HttpException error, String msg) {
                  }
              });
  }
  /**
   * Called from the WeChat token callback with the token and openid it checked. An empty errcode
   * in the reply counts as success, and the openid then goes in the third id slot of the account
   * task.
   */
  private void getWeixinUserInfo(String accessToken,String openid) {
      HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("access_token", accessToken));
      params.add(new BasicNameValuePair("openid", openid));
      RequestParams param = new RequestParams();
      param.addQueryStringParameter(params);
      httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo", param,
              new RequestCallBack<String>() {

                  @Override
                  public void onSuccess(ResponseInfo<String> responseInfo) {
                      try {
                          String json = responseInfo.result;
                          ToastUtils.show(LoginActivity.this, "userinfo:" + json);
                          OAJsonObject data = new OAJsonObject(new JSONObject(json));
                          if (StringUtils.isEmpty(data.getString("errcode"))) {
                              String nickname = data.getString("nickname");
                              // sex "1" gives the first label, and any other string gives the
                              // second.
                              String gender = data.getString("sex").equals("1") ? "男":"女";
                              String photo = data.getString("headimgurl");
                              AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
                                      Constant.URL_KEY, Constant.URL_TOKEN, "", "", openid, photo, nickname, gender, mHandler,
                                      R.id.thread_tag_thirdlogin);
                              accountAsyncTask.setIsShowLoading(LoginActivity.this, true).execute();
                          } else {
                              ToastUtils.show(LoginActivity.this, "微信用户信息获取错误");
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }

                  @Override
                  public void onFailure(HttpException error, String msg) {
                  }
              });
  }
  /**
   * A QQ login result arrives with request code 11101 and is passed to the Tencent SDK through
   * loginUiListener. The register screen is started with request code 1, and when it returns
   * result 1 this screen closes as well. Once the Weibo handler exists, it also receives every
   * result, before super runs.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // QQ 登录的请求码
      if (requestCode == 11101) {
          Tencent.handleResultData(data, loginUiListener);
      }else if (requestCode == 1 && resultCode == 1) {
		  this.finish();
	  }
      if (mSsoHandler != null) {
          mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
      }
      super.onActivityResult(requestCode, resultCode, data);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login);
      // Defaults to false when the starting intent lacks the extra.
      newerEnter = getIntent().getBooleanExtra("newer_enter", false);
      mHandler = new Handler(this);
      // Registered for the whole life of the activity, until onDestroy. On API 33 and above, the
      // not-exported flag limits it to broadcasts from this app and the system.
      IntentFilter loginFilter = new IntentFilter("com.belleren.onehome.loginsuccess");
      if (Build.VERSION.SDK_INT >= 33) {
          registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
      } else {
          registerReceiver(loginReceiver, loginFilter);
      }
      // Must run after setContentView, because it looks up the input fields in that layout.
      initView();
  }
  
  @Override
  protected void onResume() {
  	super.onResume();
  	// 友盟统计
	MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
  	super.onPause();
  	// 友盟统计
	MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onDestroy() {
      // The null check and reset mean unregisterReceiver runs at most once. Calling it for a
      // receiver that is no longer registered throws IllegalArgumentException.
      super.onDestroy();
      if (loginReceiver != null) {
          unregisterReceiver(loginReceiver);
          loginReceiver = null;
      }
  }

  @Override
  protected void onStart() {
      super.onStart();
  }

  @Override
  protected void onStop() {
      super.onStop();
  }

  @Override
  public void onClick(View v) {
      // Hides the soft keyboard before any button's action, but only if some view has focus to
      // provide a window token.
      if (this.getCurrentFocus() != null) {
          ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                  .hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                          0);
      }
      Intent intent = new Intent();
      // This shared intent with CLEAR_TOP is used only by the register and forget branches.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      switch (v.getId()) {
      case R.id.ib_back:
          finish();
          break;
      case R.id.ib_weibo:
          // Weibo login starts here. The SsoHandler is kept so onActivityResult can forward to it,
          // and AuthListener receives the outcome.
          mAuthInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL,
                  "");
          mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
          mSsoHandler.authorize(new AuthListener());
          break;
      case R.id.ib_weixin:
          // Asks WeChat for the snsapi_userinfo scope. The code is expected back as a "weixin"
          // login-success broadcast, which loginReceiver handles.
          api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
          api.registerApp(Constant.WX_APP_ID);

          final SendAuth.Req req = new SendAuth.Req();
          req.scope = "snsapi_userinfo";
          api.sendReq(req);
          break;
      case R.id.ib_qq:
          // The QQ result reaches loginUiListener after onActivityResult forwards request code
          // 11101.
          mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getApplicationContext());
          // 调用Login方法，成功后会返回相应的openid，access token等信息
          mTencent.login(this, "all", loginUiListener);
          break;
      case R.id.btn_login:
          // The name must be non-empty, and the password must have at least 6 characters: "abc12"
          // is rejected and "abc123" is accepted. Each failure shows a toast and returns before
          // any request is made.
          if (StringUtil.isEmpty(mNameEditText.getText().toString())
                  || mNameEditText.getText().toString().length() <= 0) {
              ToastUtils.show(this, "请输入用户名");
              return;
          }
          if (StringUtil.isEmpty(mPasswordEditText.getText().toString())
                  || mPasswordEditText.getText().toString().length() < 6) {
              ToastUtils.show(this, "请输入密码，密码长度需要大于6位");
              return;
          }

          // 获取登录用户信息
          AccountAsyncTask accountAsyncTask = new AccountAsyncTask(Constant.URL_KEY,
              Constant.URL_TOKEN, mNameEditText.getText().toString(),
              mPasswordEditText.getText().toString(), mHandler, R.id.thread_tag_login);
          // The reply arrives in handleMessage tagged thread_tag_login.
          accountAsyncTask.setIsShowLoading(this, true).execute();
          break;
      case R.id.btn_mobilephone:
          // Replaces this screen with the mobile-code login rather than stacking on top of it.
          startActivity(new Intent(this, MobileCodeLoginActivity.class));
          finish();
          break;
      case R.id.btn_register:
          intent.setClass(this, RegisterActivity.class);
          // Request code 1 matches onActivityResult, which finishes this screen when the register
          // screen returns result 1.
          startActivityForResult(intent,1);
          break;
      case R.id.btn_forget:
          intent.setClass(this, ForgetActivity.class);
          startActivity(intent);
          break;
      default:
          break;
      }
  }

  @Override
  public boolean handleMessage(Message msg) {
      // Every message is cast to ApiResultVO before the tag is checked, so each sender must put
      // one in msg.obj.
      ApiResultVO data = (ApiResultVO) msg.obj;
      switch (msg.what) {
      case R.id.thread_tag_login: // 登录
          // Every tag follows the same three outcomes. Success moves the chain forward,
          // CODE_ABNORMAL shows a network toast, and any other code shows the server message and
          // stops.
          if (data.getCode() == Constant.CODE_SUCCESS) {
              EventProperty eventProperty = new EventProperty();
              eventProperty.put("登录", "登录成功");
        	  PassParameter.eventAnalysisParameter(getClass().getName(), "登录", "登录", eventProperty);
            // Stores the member from the login reply, then looks it up again by name. That reply
            // comes back as thread_tag_member.
            MyApplication.setCurrentMember(this, (MemberVO) data.getResultData());
            // 获取成员信息
            AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
                Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
                    .getCurrentMember().getName(), "", "", "",
                mHandler, R.id.thread_tag_member);
            // The loading indicator is shown again for each request in the chain.
            accountAsyncTask.setIsShowLoading(this, true).execute();
          } else if (data.getCode() == Constant.CODE_ABNORMAL) {
              ToastUtils.show(this, "请检查网络连接");
          } else {
              ToastUtils.show(this, data.getMessage());
          }
          break;
      case R.id.thread_tag_member: // 登陆user
          // Replaces the stored member with the full record, then requests the member home by its
          // id. That reply comes back as thread_tag_memberhome.
          if (data.getCode() == Constant.CODE_SUCCESS) {
              // 保存当前用户
              MyApplication.setCurrentMember(this,
                  (MemberVO) data.getResultData());
              // 获取成员店铺信息
              AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
                  Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
                      .getCurrentMember().getId(),
                  mHandler, R.id.thread_tag_memberhome);
              accountAsyncTask.setIsShowLoading(this, true).execute();
          } else if (data.getCode() == Constant.CODE_ABNORMAL) {
              ToastUtils.show(this, "请检查网络连接");
          } else {
              ToastUtils.show(this, data.getMessage());
          }
          break;
      case R.id.thread_tag_memberhome: // 登录跳转
          if (data.getCode() == Constant.CODE_SUCCESS) {
              // 保存当前用户店铺信息
              MyApplication.setCurrentMemberHome((MemberHomeVO) data
                  .getResultData());
              ToastUtils.show(this, "登录成功");
              // Only the member name is saved, in the private "member" preferences. commit writes
              // it synchronously, before the screen may finish.
              SharedPreferences sp = getSharedPreferences("member",
                  Context.MODE_PRIVATE);
              SharedPreferences.Editor editor = sp.edit();
              editor.putString("name", MyApplication.getCurrentMember()
                  .getName());
              editor.commit();
              // When newerEnter is false, the login flow ends here by finishing. Otherwise,
              // finishing is left to the gift reply.
              if (newerEnter) {
              	// 获取新人专享礼包
              	AccountAsyncTask accountAsyncTas = new AccountAsyncTask(
              			Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
              			.getCurrentMember().getId(),
              			mHandler, R.id.thread_tag_receivefavourablepackagegift);
              	accountAsyncTas.setIsShowLoading(this, true).execute();
              }else {
            	  finish();
              }
          } else if (data.getCode() == Constant.CODE_ABNORMAL) {
              ToastUtils.show(this, "请检查网络连接");
          } else {
              ToastUtils.show(this, data.getMessage());
          }
          break;
      case R.id.thread_tag_receivefavourablepackagegift: // 领取新人专享礼包
          if (data.getCode() == Constant.CODE_SUCCESS) {
        	  // A successful gift reply holds a URL string. A non-empty URL is opened in
        	  // WebActivity; an empty one shows nothing and leaves this screen open.
        	  String url = (String)data.getResultData();
        	  if (!StringUtils.isEmpty(url)) {
        		  ToastUtils.show(this, "礼包领取成功");
        		  Intent intent = new Intent(this, WebActivity.class);
        		  intent.putExtra("url", url);
        		  startActivity(intent);
        	  }
          } else if (data.getCode() == Constant.CODE_ABNORMAL) {
              ToastUtils.show(this, "请检查网络连接");
          } else {
              ToastUtils.show(this, data.getMessage());
              // After a server error, the screen closes only for new-user entry.
              if (newerEnter) {
            	  finish();
              }
          }
          break;
      case R.id.thread_tag_thirdlogin: // 第三方登录
          // Third-party success continues exactly like password login. It stores the member, then
          // looks it up by name, rejoining the chain at thread_tag_member.
          if (data.getCode() == Constant.CODE_SUCCESS) {
              EventProperty eventProperty = new EventProperty();
              eventProperty.put("登录", "登录成功");
    	  PassParameter.eventAnalysisParameter(getClass().getName(), "登录", "登录", eventProperty);
        MyApplication.setCurrentMember(this, (MemberVO) data.getResultData());
        // 获取成员信息
        AccountAsyncTask accountAsyncTask = new AccountAsyncTask(
            Constant.URL_KEY, Constant.URL_TOKEN, MyApplication
                .getCurrentMember().getName(), "", "", "",
            mHandler, R.id.thread_tag_member);
        accountAsyncTask.setIsShowLoading(this, true).execute();
      } else if (data.getCode() == Constant.CODE_ABNORMAL) {
          ToastUtils.show(this, "请检查网络连接");
      } else {
          ToastUtils.show(this, data.getMessage());
      }
      break;
      }
      // Returning true marks every message as handled, including tags that are not listed.
      return true;
  }
  // 用户名、密码
  EditText mNameEditText, mPasswordEditText;

  /**
   * 初始化控件
   */
  private void initView() {
      mNameEditText = (EditText) this.findViewById(R.id.et_name);
      mPasswordEditText = (EditText) this.findViewById(R.id.et_password);
  }

  /**
   * Receives the Weibo authorization outcome started by the Weibo button. Only a valid session
   * goes on to fetch the profile.
   */
  class AuthListener implements WeiboAuthListener {
      @Override
      public void onComplete(final Bundle values) {
          // 从 Bundle 中解析 Token
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  // Kept in a field; its token and uid are passed to getWeiboUserInfo.
                  mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                  if (mAccessToken.isSessionValid()) {
                      getWeiboUserInfo(mAccessToken.getToken(),mAccessToken.getUid());
                      Toast.makeText(LoginActivity.this, "微博授权成功",
                              Toast.LENGTH_LONG).show();
                  } else {
                      // When the session is invalid, the toast shows the code value from the
                      // returned bundle, or "null" if it is absent.
                      String code = values.getString("code");
                      Toast.makeText(LoginActivity.this, "微博授权失败" + code, Toast.LENGTH_LONG)
                              .show();
                  }
              }
          });

      }

      @Override
      public void onCancel() {
          Toast.makeText(LoginActivity.this, "微博授权取消", Toast.LENGTH_LONG)
                  .show();
      }

      @Override
      public void onWeiboException(WeiboException e) {
          Toast.makeText(LoginActivity.this,
                  "微博授权失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
      }
  }
}
