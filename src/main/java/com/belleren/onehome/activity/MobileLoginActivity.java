/*
 * Runs the login screen: phone number and password login plus QQ, WeChat and Weibo sign-in. Every
 * path ends in a chain of AccountAsyncTask requests whose results return to handleMessage through
 * mHandler, keyed by the thread tag ids. A login yields a member, which is reloaded by name; its
 * home is then loaded by id, the name is saved to the "member" preferences, and for a newcomer
 * entry a gift request runs before the screen closes. WeChat and QQ results reach this screen as
 * the login-success broadcast, which loginReceiver turns into profile lookups that feed the
 * third-party login request. Weibo uses an SSO handler whose result is forwarded from
 * onActivityResult and reaches AuthListener.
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
import android.widget.TextView;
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
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private static final String TAG = "MobileLoginActivity";

	private ImageView iv_show_password;

	private TextView registerTextView;
	private EditText mobileEditText;
	private EditText passEditText;
	private Button loginButton;
	private TextView mobileFastTextView;
	private ViewTitle view_title;
	private TextView forgetPassTextView;

	private ImageView qqImageView;
	private ImageView wxImageView;
	private ImageView sinaImageView;

	/**
	 * WeChat API handle, created and registered with the app id in onCreate; the WeChat icon in
	 * onClick sends its auth request through it.
	 */
	private IWXAPI api;

	/**
	 * Built with this activity as its callback, so every AccountAsyncTask result posted to it
	 * lands in handleMessage on the thread that ran onCreate.
	 */
	private Handler mHandler;

	/**
	 * Read from the "newer_enter" extra, default false; when true, a successful home load starts
	 * the gift request instead of closing at once.
	 */
	private boolean newerEnter; // 新手登录标记
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);

		mHandler = new Handler(this);
		newerEnter = getIntent().getBooleanExtra("newer_enter", false);
		IntentFilter loginFilter = new IntentFilter("com.belleren.onehome.loginsuccess");
		// Newer Android versions require a receiver registered at runtime to state whether other
		// apps may send to it; RECEIVER_NOT_EXPORTED keeps it to this app's broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, loginFilter);
		}

		// Views must be looked up before initEvent attaches listeners, or those calls would hit
		// null fields.
		initView();
		initEvent();

		api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
		api.registerApp(Constant.WX_APP_ID);
	}

	private void initView() {
		iv_show_password = (ImageView) findViewById(R.id.iv_show_password);
		registerTextView = (TextView) findViewById(R.id.registerTextView);
		mobileEditText = (EditText) findViewById(R.id.mobileEditText);
		passEditText = (EditText) findViewById(R.id.passEditText);
		loginButton = (Button) findViewById(R.id.loginButton);
		mobileFastTextView = (TextView) findViewById(R.id.mobileFastTextView);
		view_title = (ViewTitle) findViewById(R.id.view_title);
		forgetPassTextView = (TextView) findViewById(R.id.forgetPassTextView);

		qqImageView = (ImageView) findViewById(R.id.qqImageView);
		wxImageView = (ImageView) findViewById(R.id.wxImageView);
		sinaImageView = (ImageView) findViewById(R.id.sinaImageView);

		// Empty title and no right icon; the right click does nothing and the left click closes
		// the screen.
		view_title.setTitle("");
		view_title.setRightIcon(0);
		view_title.setTitleListener(new ViewTitle.OnTitleListener() {

			@Override
			public void rightClick() {

			}

			@Override
			public void leftClick() {
				finish();
			}
		});
	}

	private void initEvent() {
		registerTextView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		mobileFastTextView.setOnClickListener(this);
		forgetPassTextView.setOnClickListener(this);

		qqImageView.setOnClickListener(this);
		wxImageView.setOnClickListener(this);
		sinaImageView.setOnClickListener(this);
		iv_show_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerTextView: {
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 200 pairs with onActivityResult, which closes this screen when the
			// register screen returns result code 201.
			startActivityForResult(intent, 200);
		}
			break;
		case R.id.loginButton: {
			// Checks run in order: empty, under 11 characters, number format unless exempt, then a
			// trimmed password of at least 6 characters. Each failure shows a toast and stops. For
			// example, a 10-character input fails the length check before the format check is
			// reached.
			String mobile = mobileEditText.getText().toString().trim();
			if (StringUtil.isEmpty(mobile)) {
				ToastUtils.show(this, getResources().getString(R.string.login_hint_mobile));
				return;
			}
			if (mobile.length() < 11) {
				ToastUtils.show(this, getResources().getString(R.string.login_hint_mobile_length));
				return;
			}

			if (!"19999999999".equals(mobile)) { // 该号码跳过格式校验
				boolean flag = StringUtil.checkMobile(mobile);
				if (!flag) {
					ToastUtils.show(this, getResources().getString(R.string.login_mobile_error));
					return;
				}
			}

			String password = passEditText.getText().toString().trim();
			if (StringUtil.isEmpty(password) || password.length() < 6) {
				ToastUtils.show(this, getResources().getString(R.string.login_hint_mobile_password));
				return;
			}

			// Starts the password login; its result returns to handleMessage under
			// thread_tag_login.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mobile, password, mHandler, R.id.thread_tag_login).setIsShowLoading(this, true).execute();
		}
			break;
		case R.id.mobileFastTextView: {
			Intent i = new Intent(this, MobileFastLoginActivity.class);
			startActivity(i);
			// Fast login replaces this screen, so it is finished rather than kept on the back
			// stack.
			this.finish();
		}
			break;

		case R.id.forgetPassTextView: {

			Intent intent = new Intent(this, ForgetActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.qqImageView: {
			// A new Tencent instance is made on each tap; the login result comes back through
			// onActivityResult, which hands it to loginListener.
			mTencent = Tencent.createInstance(Constant.QQ_APP_ID, this.getApplicationContext());
			mTencent.login(this, "all", loginListener);
		}
			break;
		case R.id.wxImageView:
			// The auth request is sent only when the WeChat app is installed. This screen expects
			// the reply as a login-success broadcast with platform "weixin" and a code, handled by
			// loginReceiver.
			if (AC_StoreAddress.checkApkExist(this, "com.tencent.mm")) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				api.sendReq(req);
			} else {
				ToastUtils.show(this, "请安装微信");
			}
			break;
		case R.id.sinaImageView: {
			// 创建授权认证信息
			mAuthInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");
			// Kept in a field because onActivityResult must forward the SSO result to this handler
			// before AuthListener receives the token.
			mSsoHandler = new SsoHandler(this, mAuthInfo);
			// SSO 授权
			mSsoHandler.authorize(new AuthListener());
		}
			break;
		case R.id.iv_show_password:
			// Only an input type of exactly 129 counts as hidden; any other value is taken as
			// shown and set to 129 on this tap.
			if (passEditText.getInputType() == 129) {
				passEditText.setInputType(145); // 显示密码
				iv_show_password.setImageResource(R.drawable.icon_login_show);
			} else {
				passEditText.setInputType(129); // 隐藏密码
				iv_show_password.setImageResource(R.drawable.icon_login_hide);
			}
			passEditText.setSelection(passEditText.getText().toString().length()); // 游标跟随文字改变而移动
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is cast to ApiResultVO before the tag is checked, so any task posting to
		// mHandler must send one as obj. At each step, success continues the chain, CODE_ABNORMAL
		// shows a network toast, and any other code shows the server message, ends the chain and
		// leaves the screen open.
		ApiResultVO apiResult = (ApiResultVO) msg.obj;
		switch (msg.what) {
		case R.id.thread_tag_login:
			if (apiResult.getCode() == Constant.CODE_SUCCESS) {
				// 事件统计
				EventProperty event = new EventProperty();
				event.put("登录", "登录成功");
				PassParameter.eventAnalysisParameter(getClass().getName(), "登录", "登录", event);

				// Stores the logged-in member so its name can be read for the next request, which
				// reloads the member under thread_tag_member.
				MyApplication.setCurrentMember(this, (MemberVO) apiResult.getResultData());
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler, R.id.thread_tag_member).setIsShowLoading(this, true).execute();

			} else if (apiResult.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResult.getMessage());
			}
			break;
		case R.id.thread_tag_member:
			if (apiResult.getCode() == Constant.CODE_SUCCESS) {
				MyApplication.setCurrentMember(this, (MemberVO) apiResult.getResultData());
				// The reloaded member replaces the stored one, and its id drives the member-home
				// request.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_memberhome).setIsShowLoading(this, true).execute();
			} else if (apiResult.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResult.getMessage());
			}
			break;
		case R.id.thread_tag_memberhome:
			if (apiResult.getCode() == Constant.CODE_SUCCESS) {
				MyApplication.setCurrentMemberHome((MemberHomeVO) apiResult.getResultData());
				ToastUtils.show(this, "登录成功！");

				// Only the member's name is saved; commit writes it synchronously before the
				// screen may close.
				SharedPreferences TokenPreferences = getSharedPreferences("member", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = TokenPreferences.edit();
				editor.putString("name", MyApplication.getCurrentMember().getName());
				editor.commit();

				if (newerEnter) {
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_receivefavourablepackagegift).setIsShowLoading(this, true).execute();
				} else {
					finish();
				}

			} else if (apiResult.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResult.getMessage());
			}
			break;
		case R.id.thread_tag_receivefavourablepackagegift:
			if (apiResult.getCode() == Constant.CODE_SUCCESS) {
				// On success the screen closes only when the result string is non-empty; an empty
				// result leaves it open with no toast.
				String result = (String) apiResult.getResultData();
				if (!StringUtils.isEmpty(result)) {
					ToastUtils.show(this, "礼包领取成功");
					finish();
				}
			} else if (apiResult.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResult.getMessage());
				// A rejected gift request still closes the screen when newerEnter is set, while a
				// network failure leaves it open.
				if (newerEnter) {
					finish();
				}
			}
			break;
		// QQ, WeChat and Weibo logins all report here and then join the same member reload as the
		// password login.
		case R.id.thread_tag_thirdlogin:
			if (apiResult.getCode() == Constant.CODE_SUCCESS) {
				// 事件统计
				EventProperty event = new EventProperty();
				event.put("登录", "登录成功");
				PassParameter.eventAnalysisParameter(getClass().getName(), "登录", "登录", event);

				MyApplication.setCurrentMember(this, (MemberVO) apiResult.getResultData());
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler, R.id.thread_tag_member).setIsShowLoading(this, true).execute();

			} else if (apiResult.getCode() == Constant.CODE_ABNORMAL) {
				ToastUtils.show(this, "请检查网络连接");
			} else {
				ToastUtils.show(this, apiResult.getMessage());
			}
			break;
		default:
			break;
		}

		return true;
	}

	private AuthInfo mAuthInfo;

	/**
	 * Last parsed Weibo token; it is set inside AuthListener's UI-thread runnable.
	 */
	private Oauth2AccessToken mAccessToken;

	private SsoHandler mSsoHandler;

	/**
	 * Receives the Weibo SSO result. A valid token leads to the profile lookup; otherwise the
	 * returned "code" is shown in the failure toast.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			MobileLoginActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Parsing and the follow-up request run inside runOnUiThread, on the same
					// thread as the toasts and the task's loading dialog.
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					if (mAccessToken.isSessionValid()) {
						getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
						Toast.makeText(MobileLoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
					} else {
						String code = values.getString("code");
						Toast.makeText(MobileLoginActivity.this, "授权失败" + code, Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(MobileLoginActivity.this, "授权失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(MobileLoginActivity.this, "授权取消", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the Weibo profile for the token and uid, then sends the third-party login with the
	 * uid as the second identity argument. The QQ call puts its openid first, and the WeChat call
	 * puts openid,unionid third. A response with any error_code is dropped silently, as are
	 * network failures and parse errors.
	 */
	private void getWeiboUserInfo(final String token, final String uid) {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token", token));
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weibo.com/2/users/show.json", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));

					if (StringUtils.isEmpty(jsonObject.getString("error_code"))) {
						String headerimgurl = jsonObject.getString("avatar_large");
						String nickName = jsonObject.getString("screen_name");
						String gender = jsonObject.getString("gender");
						// Any gender value other than "m" maps to 女.
						String sex = gender.equals("m") ? "男" : "女";

						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", uid, "", headerimgurl, nickName, sex, mHandler, R.id.thread_tag_thirdlogin).setIsShowLoading(MobileLoginActivity.this, true).execute();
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
	 * Created on the QQ icon tap; the QQ branch of loginReceiver sets the token on it, so it must
	 * exist before that broadcast arrives.
	 */
	private Tencent mTencent;
	/**
	 * QQ 登录回调监听
	 */
	private BaseLoginUiListener loginListener = new BaseLoginUiListener(this);

	/**
	 * 微信用户信息
	 */
	private void getWeixinUserInfo(final String access_token, final String openid, final String unionid) {
		// Queries the WeChat profile with the token and openid. An errcode shows a toast;
		// otherwise sex "1" maps to 男 and anything else to 女. openid and unionid are joined with a
		// comma into one argument, for example "o1,u1", or "o1," when unionid is empty.
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token", access_token));
		nameValuePairs.add(new BasicNameValuePair("openid", openid));
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(nameValuePairs);

		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));
					if (!StringUtils.isEmpty(jsonObject.getString("errcode"))) {
						ToastUtils.show(MobileLoginActivity.this, "微信用户信息获取错误");
					} else {
						String nickName = jsonObject.getString("nickname");
						String gender = jsonObject.getString("sex");
						String sex = gender.equals("1") ? "男" : "女";
						String headerimgurl = jsonObject.getString("headimgurl");

						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "", openid + "," + unionid, headerimgurl, nickName, sex, mHandler, R.id.thread_tag_thirdlogin).setIsShowLoading(MobileLoginActivity.this, true).execute();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ results go to loginListener; result 1 on request 1, or result 201 on request 200,
		// closes this screen.
		if (requestCode == 11101) { // QQ 登录请求码
			Tencent.handleResultData(data, loginListener);
		} else if (requestCode == 1 && resultCode == 1) {
			finish();
		} else if (requestCode == 200 && resultCode == 201) {
			finish();
		}
		
		// The SSO handler exists only after a Weibo tap; once it does, every activity result,
		// including QQ and register results, is also passed to it.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Setting the field to null after unregistering means the receiver is unregistered at most
		// once.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	/**
	 * Handles the login-success broadcast for WeChat and QQ. A false or missing "success" extra is
	 * ignored, and any platform other than "weixin" or "qq" matches no case.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.belleren.onehome.loginsuccess")) { // 登录广播
				boolean success = intent.getBooleanExtra("success", false);
				if (success) {
					String platform = intent.getStringExtra("platform");
					switch (platform) {
					case "weixin": // 微信
						HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						// Exchanges the auth code for an access token. The reply's token and
						// openid must both be non-empty before the profile lookup runs; unionid
						// may be empty.
						nameValuePairs.add(new BasicNameValuePair("appid", Constant.WX_APP_ID));
						nameValuePairs.add(new BasicNameValuePair("secret", Constant.WX_APP_SECRET));
						nameValuePairs.add(new BasicNameValuePair("code", intent.getStringExtra("code")));
						nameValuePairs.add(new BasicNameValuePair("grant_type", "authorization_code"));
						RequestParams requestParams = new RequestParams();
						requestParams.addQueryStringParameter(nameValuePairs);

						httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token", requestParams, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									String result = responseInfo.result;
									OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));
									Log.e(TAG, "wexin jsonObject received");
									String access_token = jsonObject.getString("access_token");
									String openid = jsonObject.getString("openid");
									String unionid = jsonObject.getString("unionid");

									if (!StringUtil.isEmpty(access_token) && !StringUtil.isEmpty(openid)) {
										getWeixinUserInfo(access_token, openid, unionid);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;

					case "qq": // QQ
						String access_token = intent.getStringExtra("access_token");
						final String openid = intent.getStringExtra("openid");
						String expires_in = intent.getStringExtra("expires_in");

						mTencent.setOpenId(openid);
						// The expiry is passed as absolute milliseconds: the current time plus
						// expires_in seconds times 1000, so "3600" adds 3,600,000 ms. A
						// non-numeric expires_in throws from parseLong.
						mTencent.setAccessToken(access_token, "" + (System.currentTimeMillis() + Long.parseLong(expires_in) * 1000L));

						UserInfo userInfo = new UserInfo(MobileLoginActivity.this, mTencent.getQQToken());
						// Error, cancel and JSON failure re-send the broadcast with success false,
						// which this receiver ignores. Only ret 0 leads to the third-party login,
						// with the openid as the first identity argument and the gender passed
						// unchanged.
						userInfo.getUserInfo(new IUiListener() {

							@Override
							public void onError(UiError e) {
								Intent intent = new Intent("com.belleren.onehome.loginsuccess");
								intent.putExtra("success", false);
								sendBroadcast(intent);
							}

							@Override
							public void onComplete(Object obj) {
								try {
									OAJsonObject jsonObject = new OAJsonObject((JSONObject) obj);
									int ret = jsonObject.getInt("ret");
									if (ret == 0) {
										String nickName = jsonObject.getString("nickname");
										String gender = jsonObject.getString("gender");
										String headerimgurl = jsonObject.getString("figureurl_qq_2");

										new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, openid, "", "", headerimgurl, nickName, gender, mHandler, R.id.thread_tag_thirdlogin).setIsShowLoading(MobileLoginActivity.this, true).execute();
									}

								} catch (JSONException e) {
									e.printStackTrace();
									Intent intent = new Intent("com.belleren.onehome.loginsuccess");
									intent.putExtra("success", false);
									sendBroadcast(intent);
								}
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
}
