/*
 * Runs a phone-number-plus-SMS-code login screen that also offers QQ, Weibo and WeChat sign-in,
 * and ends by storing the logged-in member and closing. Button clicks validate input and start
 * AccountAsyncTask jobs, and each job reports back to mHandler with a message whose `what` is a
 * thread tag id. mHandler chains the jobs: sms sending starts the countdown button, code login and
 * third-party login each lead on to a member-home fetch, and that last step saves the member name
 * and finishes the activity. Third-party tokens arrive either through SDK callbacks (Weibo's
 * AuthListener, QQ via onActivityResult) or as a "loginsuccess" broadcast caught by loginReceiver.
 * An SMS receiver feeds incoming messages to loadSms so the code field fills itself.
 */
package com.belleren.onehome.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import com.belleren.onehome.receiver.SmsReceiver;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.TimeButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Acts as its own click listener, as the text watcher for the phone field and as the callback
 * target of SmsReceiver.
 */
public class MobileCodeLoginActivity extends BaseActivity implements
		OnClickListener, TextWatcher, SmsReceiver.ReceiverSmsInterface {
	/**
	 * Countdown button for resending the code; set to null on leaving so later stop calls are
	 * skipped.
	 */
	private TimeButton timeButton;
	/**
	 * Last phone number read by either the send-code or the login button, with the display spaces
	 * already removed.
	 */
	private String mobilePhone;
	private EditText mobileEditText;
	private EditText codeEditText;
	private Button loginButton;

	/** 短信广播 */
	private SmsReceiver smsReceiver;

	/**
	 * Set only when a Weibo authorization completes, and used right away to fetch the Weibo
	 * profile.
	 */
	private Oauth2AccessToken mAccessToken;
	/** 信息接口 */
	private AuthInfo mAuthInfo;
	/**
	 * Created only when the QQ button is clicked; the "qq" branch of loginReceiver calls into it,
	 * so that branch needs a QQ click to have happened first in this activity instance.
	 */
	private Tencent mTencent;
	/**微信api*/
	private IWXAPI api;
	/** 微博SSO授权类 */
	private SsoHandler mSsoHandler;

	/**
	 * Log tag used when the QQ profile response is logged.
	 */
	private static final String TAG = MobileCodeLoginActivity.class.getSimpleName();
	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics need onResume and onPause to be reported in pairs, so both lifecycle
		// methods forward to MobclickAgent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered in onCreate, so they are unregistered here; loginReceiver
		// is set to null afterwards so a second pass does not unregister it twice.
		unregisterReceiver(smsReceiver);
		if(loginReceiver !=null){
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilecode);
		// The SMS receiver calls back into loadSms on this activity, which fills in the code
		// field.
		smsReceiver = new SmsReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver ahead of lower-priority receivers for the same
		// incoming-SMS broadcast.
		filter.setPriority(1000);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
		// loginReceiver is a field initializer, so it already exists here even though its
		// declaration comes later in the class.
		IntentFilter loginFilter = new IntentFilter("com.belleren.onehome.loginsuccess");
		// The four-argument overload with RECEIVER_NOT_EXPORTED is only available from API 33, so
		// older devices use the plain overload.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, loginFilter);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		//检查是否具有短信权限
			if (ContextCompat.checkSelfPermission(this,  Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {   //权限被拒绝（包括第一次申请权限和禁止后再次申请）
				// The rationale check is false on a first request and after "don't ask again", so
				// the system prompt is shown directly; when it is true the user has denied once
				// before and gets an explanatory dialog whose confirm button asks again with the
				// same code 100.
				if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS)){  //第一次申请权限或者禁止后再次申请
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 100);
				}else {     //再次申请且未选中禁止后再次申请
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
						showDialog("提示", "需要访问短信功能,否则不能使用相关功能",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelAlertDialog();
										ActivityCompat.requestPermissions(MobileCodeLoginActivity.this, new String[]{Manifest.permission.RECEIVE_SMS}, 100);
									}
								},
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelAlertDialog();
									}
								}, "确定", "取消");
					}
				}
			}
		}
		// Views must be looked up before initEvent attaches listeners to them.
		initView();
		initEvent();
	}

	private void initView() {
		mobileEditText = (EditText) findViewById(R.id.et_mobilephone);
		codeEditText = (EditText) findViewById(R.id.et_code);
		timeButton = (TimeButton) findViewById(R.id.timeButton);
		loginButton = (Button) findViewById(R.id.btn_login);
	}

	private void initEvent() {
		// Only the phone field gets the watcher, which is what onTextChanged relies on when it
		// reformats with spaces.
		mobileEditText.addTextChangedListener(this);
		timeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stopping the countdown keeps the button's timer from running after the activity is gone.
		if(timeButton != null){
			timeButton.stop();
			timeButton = null;
		}
		this.finish();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The CLEAR_TOP intent is only used by the switch-to-password-login case.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (id) {
		case R.id.ib_back:
			if(timeButton != null){
				timeButton.stop();
				timeButton = null;
			}
			this.finish();
			break;
		case R.id.timeButton:
			// The watcher inserts display spaces (for example "138 1234 5678"), so they are
			// removed to give "13812345678" before the empty and format checks.
			mobilePhone = mobileEditText.getText().toString().trim();
			mobilePhone = mobilePhone.replace(" ", "");
			if (StringUtil.isEmpty(mobilePhone)) {
				ToastUtils.show(this, getResources().getString(R.string.login_hint_mobile));
				return;
			}

			if (!StringUtil.checkMobile(mobilePhone)) {
				ToastUtils.show(this, getResources().getString(R.string.login_mobile_error));
				return;
			}
			// Checks run in order: empty, format, then network, and the first failure shows a
			// toast and returns without a request.
			if (!Utils.isNetWorkConnected(this)) {
				ToastUtils.show(this, getResources().getString(R.string.network_error));
				return;
			}
			// Requests a code with the "fastLogin" mode; the result comes back as
			// thread_tag_sendsms, which starts the countdown.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mobilePhone,"fastLogin",mHandler,R.id.thread_tag_sendsms).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
			break;
		case R.id.btn_login:
			mobilePhone = mobileEditText.getText().toString().trim();
			mobilePhone = mobilePhone.replace(" ", "");
			if (StringUtil.isEmpty(mobilePhone)) {
				ToastUtils.show(this, getResources().getString(R.string.login_hint_mobile));
				return;
			}

			if (!StringUtil.checkMobile(mobilePhone)) {
				ToastUtils.show(this, getResources().getString(R.string.login_mobile_error));

				return;
			}
			// The code is not trimmed, so a code made only of spaces passes the empty check only
			// if StringUtil.isEmpty treats it as non-empty.
			String code = codeEditText.getText().toString();
			if (StringUtil.isEmpty(code)) {
				ToastUtils.show(this, getResources().getString(R.string.login_hint_mobilecode));
				return;
			}
			if (!Utils.isNetWorkConnected(this)) {
				ToastUtils.show(this, getResources().getString(R.string.network_error));
				return;
			}
			// This overload takes the phone and code; the result arrives as thread_tag_fastlogin
			// in mHandler.
			new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mobilePhone, code,mHandler,R.id.thread_tag_fastlogin).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
			break;
		case R.id.btn_password:
			intent.setClass(MobileCodeLoginActivity.this, LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_register:
			Intent intent1 = new Intent(MobileCodeLoginActivity.this, RegisterActivity.class);
			startActivity(intent1);
			this.finish();
			break;
		case R.id.ib_qq:
			mTencent = Tencent.createInstance(Constant.QQ_APP_ID,getApplicationContext());
			/** QQ登录，"all" 表示申请所有权限，结果由 loginListener 回调 */
			mTencent.login(MobileCodeLoginActivity.this, "all", loginListener);
			break;
		case R.id.ib_weibo:
			// The Weibo result reaches AuthListener through mSsoHandler.authorizeCallBack, which
			// onActivityResult calls.
			mAuthInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");
			mSsoHandler = new SsoHandler(MobileCodeLoginActivity.this, mAuthInfo);
			mSsoHandler.authorize(new AuthListener());
			break;
		case R.id.ib_weixin:
			// The WeChat result is not returned here; the "weixin" branch of loginReceiver handles
			// a broadcast carrying the authorization code.
			api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
			api.registerApp(Constant.WX_APP_ID);
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			api.sendReq(req);
			break;
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reformats the number as 3-4-4 groups with spaces at indexes 3 and 8, skipping spaces
		// anywhere else. Example: typing the fourth digit of "1381" (start 3, before 0) builds
		// "138 1"; the character at index 3 is a space and this is an insertion, so the cursor
		// moves from 4 to 5, after the new digit.
		if (mobileEditText.isFocused()) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				// 第3、8位以外的空格跳过
				if (i != 3 && i != 8 && s.charAt(i) == ' ') {
					continue;
				} else {
					builder.append(s.charAt(i));
					// 为第4 9 个字符的时候添加空格
					if (builder.length() == 4 || builder.length() == 9) {
						// The check stops a second space being added when the space at index 3 or
						// 8 was already kept by the loop.
						if (builder.charAt(builder.length() - 1) != ' ') {
							builder.insert(builder.length() - 1, ' ');
						}
					}
				}

			}

			// setText fires this method again, but the new text equals its own rebuilt form, so
			// the recursion stops after one pass.
			if (!builder.toString().equals(s.toString())) {

				// 计算新的光标位置
				int index = start + 1;
				// start indexes the rebuilt text, so this reads the character at the edit position
				// after reformatting.
				if (builder.charAt(start) == ' ') {
					// 输入时跳过空格，删除时退回
					if (before == 0) {
						index++;
					} else {
						index--;
					}
				} else if (before == 1) {
					index--;
				}
				mobileEditText.setText(builder.toString());
				// 设置光标
				mobileEditText.setSelection(index);
			}

		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		String phone = mobileEditText.getText().toString();
		String code = codeEditText.getText().toString();

	}
	/**
	 * Shared by mTencent.login and Tencent.handleResultData so both paths report to the same
	 * listener.
	 */
	private BaseLoginUiListener loginListener = new BaseLoginUiListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101: QQ登录请求码
		if (requestCode == 11101){
			Tencent.handleResultData(data, loginListener);
		}else if(requestCode ==1 &&resultCode ==1){
			finish();
		}
		// SSO 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 微博认证授权回调类
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(final Bundle values) {
		// The Weibo SDK may call back off the main thread, so parsing and toasts are moved to the
		// UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 从 Bundle 中解析 Token
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				if (mAccessToken.isSessionValid()) {
					getWeiboUserInfo(mAccessToken.getToken(),mAccessToken.getUid());
					Toast.makeText(MobileCodeLoginActivity.this,"授权成功", Toast.LENGTH_LONG).show();
				} else {
					// When the token is not valid, the bundle's "code" value is shown in the
					// failure toast.
					String code = values.getString("code");
					Toast.makeText(MobileCodeLoginActivity.this, "授权失败" + code,Toast.LENGTH_LONG).show();
				}
			}
		});
	}

		@Override
		public void onCancel() {
			Toast.makeText(MobileCodeLoginActivity.this, "授权取消",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(MobileCodeLoginActivity.this,"授权失败: " + e.getMessage(),Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Receives the "loginsuccess" broadcast from third-party login flows; broadcasts with success
	 * false, including the ones this receiver's own QQ listener sends, are ignored.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.belleren.onehome.loginsuccess")) {
				boolean result = intent.getBooleanExtra("success", false);
				if (result) {
					//获取用户信息
					String platform =intent.getStringExtra("platform");
					// A switch on a String throws NullPointerException when platform is null, so
					// senders with success true must include it.
					switch (platform){
						case "qq":
							String openid =intent.getStringExtra("openid");
							String access_token=intent.getStringExtra("access_token");
							String expires_in=intent.getStringExtra("expires_in");
							mTencent.setOpenId(openid);
							// The SDK expects an absolute expiry in milliseconds as text, so
							// expires_in seconds are scaled and added to now; for example "3600"
							// adds 3,600,000 ms. A missing or non-numeric value makes
							// Long.parseLong throw NumberFormatException.
							mTencent.setAccessToken(access_token,""+(System.currentTimeMillis()+(Long.parseLong(expires_in))*1000));
							UserInfo info =new UserInfo(MobileCodeLoginActivity.this,mTencent.getQQToken());
							IUiListener listener =new IUiListener() {
								@Override
								public void onError(UiError arg0) {
									Intent intent =new Intent("com.belleren.onehome.loginsuccess");
									intent.putExtra("success",false);
									sendBroadcast(intent);
								}
								@Override
								public void onComplete(Object arg0) {
									try {
										JSONObject response = (JSONObject) arg0;
										OAJsonObject jsonObject = new OAJsonObject(response);
										// A QQ profile response counts as success only when ret is
										// 0; any other value is dropped without a message.
										if(jsonObject.getInt("ret") == 0)
										{
											Log.e(TAG, "QQ授权成功 obj----->" + jsonObject);
											final String nickName = jsonObject.getString("nickname");
											final String sex = jsonObject.getString("gender");
											final String headImgUrl = jsonObject.getString("figureurl_qq_1");
											// QQ passes openid as the first id argument and leaves
											// the next two empty; Weibo and WeChat fill the second
											// and third slots instead.
											new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, openid,"","",headImgUrl,nickName,sex,mHandler,R.id.thread_tag_thirdlogin).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
										}
									} catch (JSONException e) {
										ThrowableExtension.printStackTrace(e);
										Intent intent = new Intent("com.belleren.onehome.loginsuccess");
										intent.putExtra("success", false);
										sendBroadcast(intent);
									}
								}
								@Override
								public void onCancel() {
									Intent intent =new Intent("com.belleren.onehome.loginsuccess");
									intent.putExtra("success",false);
									sendBroadcast(intent);
								}
							};

							info.getUserInfo(listener);
							break;
						case "weixin":
							/** 获取AccessToken */
							HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
							String code = intent.getStringExtra("code");
							List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
							params.add(new BasicNameValuePair("appid", Constant.WX_APP_ID));
							params.add(new BasicNameValuePair("secret", Constant.WX_APP_SECRET));
							params.add(new BasicNameValuePair("code", code));
							// Exchanges the WeChat authorization code for an access token and
							// openid with a GET query; both must be non-empty before the profile
							// is fetched.
							params.add(new BasicNameValuePair("grant_type", "authorization_code"));
							RequestParams requestParams = new RequestParams();
							requestParams.addQueryStringParameter(params);
							httpUtils.send(HttpRequest.HttpMethod.GET,"https://api.weixin.qq.com/sns/oauth2/access_token",requestParams,new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> res) {
									try {
										String response =res.result;
										JSONObject obj = new JSONObject(response);
										OAJsonObject jsonObject = new OAJsonObject(obj);
										final String accessToken =jsonObject.getString("access_token");
										final String openId =  jsonObject.getString("openid");
										if (!StringUtil.isEmpty(accessToken) && !StringUtil.isEmpty(openId)) {
											getWeixinUserInfo(accessToken, openId);
										}
									} catch (Exception e) {
										ThrowableExtension.printStackTrace(e);
									}
								}

								@Override
								public void onFailure(HttpException e, String s) {
								}
							});
							break;
					}
				}
			}
		}
	};
	/**
	 * Fetches the WeChat profile with the token and openid and starts the third-party login task.
	 * A non-empty errcode in the reply means the lookup failed; sex "1" maps to the first gender
	 * label and any other value to the second.
	 */
	private void getWeixinUserInfo(String accessToken, final String openId) {

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("access_token", accessToken));
		params1.add(new BasicNameValuePair("openid", openId));
		RequestParams requestParams1 = new RequestParams();
		requestParams1.addQueryStringParameter(params1);
		httpUtils.send(HttpRequest.HttpMethod.GET,"https://api.weixin.qq.com/sns/userinfo", requestParams1,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				try {
					String response =res.result;
					JSONObject object = new JSONObject(response);
					OAJsonObject json = new OAJsonObject(object);
					final String errorCode = json.getString("errcode");
					if (!StringUtils.isEmpty(errorCode)) {
						ToastUtils.show(MobileCodeLoginActivity.this, "微信用户信息获取错误");
					} else {
						String nickName = json.getString("nickname");
						String sex = json.getString("sex").equals("1") ? "男": "女";
						String headImgUrl =json.getString("headimgurl");
						final String openIdw =openId;
						// The openId is passed in the third id slot, which marks this as a WeChat
						// login to the account task.
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "","",openIdw,headImgUrl,nickName,sex,mHandler,R.id.thread_tag_thirdlogin).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}
			}
			@Override
			public void onFailure(HttpException e, String s){}
		});
	}

	/**
	 * Fetches the Weibo profile for the uid and starts the third-party login task when error_code
	 * is empty; gender "m" maps to the first label, anything else to the second.
	 */
	private void getWeiboUserInfo(String token,String uId){
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		final String uid =uId;
		List<BasicNameValuePair> params =new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", token));
		params.add(new BasicNameValuePair("uid", uid));
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weibo.com/2/users/show.json", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				try {
					String response =res.result;
					JSONObject jsonObject = new JSONObject(response);
					OAJsonObject object =new OAJsonObject(jsonObject);
					final String errorCode = object.getString("error_code");
					if (StringUtils.isEmpty(errorCode)) {
						String imgUrl =object.getString("profile_image_url");
						String nickName = object.getString("screen_name");
						String sex = object.getString("gender").equals("m") ? "男":"女";
						// The Weibo uid goes in the second id slot.
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "",uid,"", imgUrl,nickName,sex,mHandler,R.id.thread_tag_thirdlogin).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
					}
				}catch (Exception e){
					ThrowableExtension.printStackTrace(e);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}
	/**
	 * 短信自动获取回调
	 * @param str
	 */
	@Override
	public void loadSms(String str) {
		// Removes every non-digit from the whole message body, so "code 4821, valid 5 min" becomes
		// "48215"; any other number in the text is joined onto the code.
		if (!StringUtil.isEmpty(str)) {
			// 只允许数字
			String regEx = "[^0-9]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str.toString());
			// Guards against an SMS arriving before initView has bound the field.
			if (codeEditText != null)
				codeEditText.setText(m.replaceAll("").trim().toString());

		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			// 100 is the request code used in onCreate and in the dialogs; a denial or an empty
			// result array shows the dialog again, which can request once more.
			case 100:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}else {
						showDialog("提示", "需要访问短信功能,否则不能使用相关功能",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelAlertDialog();
										ActivityCompat.requestPermissions(MobileCodeLoginActivity.this, new String[]{Manifest.permission.RECEIVE_SMS}, 100);
									}
								},
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelAlertDialog();
									}
								}, "确定", "取消");
					}
				break;
			default:
				break;
		}
	}

	/**
	 * Each message is expected to carry an ApiResultVO in obj and a thread tag id in what; a
	 * non-success code from any task shows the server message and stops the chain.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ApiResultVO result = (ApiResultVO) msg.obj;
			if (result.getCode() == Constant.CODE_SUCCESS) {
				switch (msg.what) {
					case R.id.thread_tag_sendsms:
						if (result.getCode() == 0) {
							// Inside this branch the countdown starts only when the code is also
							// 0; any other value shows the server message.
							timeButton.start();
						}else {
							ToastUtils.show(MobileCodeLoginActivity.this, result.getMessage());
						}
						break;
					case R.id.thread_tag_fastlogin:
						if (result.getCode() == 0){
							MyApplication.setCurrentMember(MobileCodeLoginActivity.this,(MemberVO) result.getResultData());
							// Code login goes straight to the member-home fetch, keyed by the
							// member id just stored.
							new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),mHandler,
									R.id.thread_tag_memberhome).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
						}else {
							ToastUtils.show(MobileCodeLoginActivity.this, result.getMessage());
						}
						break;
					//第三方登录回调
					case R.id.thread_tag_thirdlogin:
						/**
						 * 登录事件统计
						 */
						EventProperty eventProperty=new EventProperty();
						eventProperty.put("登录","登录成功");
						// Counts a successful login for analytics before the member is stored.
						PassParameter.eventAnalysisParameter(MobileCodeLoginActivity.this.getClass().getName(),"登录","登录", eventProperty);
						MyApplication.setCurrentMember(MobileCodeLoginActivity.this,(MemberVO) result.getResultData());
						// Third-party login takes one extra step: the member is loaded again by
						// name, and that result (thread_tag_member) then triggers the member-home
						// fetch.
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(),"","","", mHandler,
								R.id.thread_tag_member).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
						break;
					case R.id.thread_tag_member:
						MyApplication.setCurrentMember(MobileCodeLoginActivity.this,(MemberVO) result.getResultData());
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),mHandler,
								R.id.thread_tag_memberhome).setIsShowLoading(MobileCodeLoginActivity.this,true).execute();
						break;
					case R.id.thread_tag_memberhome:
						// Final step of every chain: the home record is stored, the member name is
						// saved to the "member" preferences, and the screen closes.
						MyApplication.setCurrentMemberHome((MemberHomeVO) result.getResultData());
						ToastUtils.show(MobileCodeLoginActivity.this, "登录成功！");
						SharedPreferences sharedPreferences = getSharedPreferences("member", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("name", MyApplication.getCurrentMember().getName());
						// commit writes synchronously, so the saved name is on disk before finish
						// is called.
						editor.commit();
						MobileCodeLoginActivity.this.finish();
						break;
					default:
						break;
				}
			}else {
				ToastUtils.show(MobileCodeLoginActivity.this, result.getMessage());
			}
		}
	};
}
