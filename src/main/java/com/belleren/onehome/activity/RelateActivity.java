/*
 * Lets the logged-in member link WeChat, QQ and Weibo accounts to their app account, showing each
 * platform either as linked or as a row that starts linking. A tap starts the platform SDK's
 * authorization. WeChat and QQ results come back through the login-success broadcast, and Weibo
 * results through AuthListener. Each path then fetches the platform profile and sends a bind-check
 * request through AccountAsyncTask. handleMessage gets that task's reply on the main thread and
 * sends the bind request, either at once or after the user confirms; a successful bind marks the
 * row linked and stores the id on the current member. The reply messages name no platform, so the
 * per-platform Check and Binding flags and the stored open ids tell handleMessage which platform a
 * reply is for.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.tencent.connect.common.Constants;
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
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.listener.BaseLoginUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联账户
 */
public class RelateActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private static final String TAG = "RelateActivity";
	private PopupWindow popupWindow;
	private ViewTitle viewTitle;
	private RelativeLayout wechatButton, qqButton, sinaButton;
	private TextView wechatRelated, qqRelated, weiboRelated;
	private LinearLayout llWechat, llQQ, llWeibo;
	/**
	 * Its callback is this activity, so every AccountAsyncTask reply posted here lands in
	 * handleMessage, told apart by msg.what.
	 */
	private Handler mHandler;
	private IWXAPI api;
	private SsoHandler mSsoHandler;
	/**
	 * Member read once in onCreate; initView uses it without a null check, so the screen needs a
	 * logged-in member. The later steps read MyApplication.getCurrentMember() again instead of
	 * using this field.
	 */
	private MemberVO currentMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_related_account);
		mHandler = new Handler(this);
		currentMember = MyApplication.getCurrentMember();
		initView();
		IntentFilter loginFilter = new IntentFilter("com.belleren.onehome.loginsuccess");
		// From API 33 a receiver registered at runtime must say whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, such as the ones this
		// activity sends itself.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, loginFilter);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message must carry an ApiResultVO; the cast and getCode fail on any other object.
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {
			switch (msg.what) {
			// Bind reply: the else-if chain handles only the first platform whose Binding flag is
			// set, checking WeChat, then QQ, then Weibo. It marks that row linked and copies that
			// platform's stored open id onto the member.
			case R.id.thread_tag_thirdbind:
				if (wechatBinding) {
					wechatBinding = false;
					wechatButton.setEnabled(false);
					wechatButton.setClickable(false);
					wechatRelated.setVisibility(View.VISIBLE);
					llWechat.setVisibility(View.GONE);
					MyApplication.getCurrentMember().setWxOpenId(wechatOpenId);
				} else if (qqBinding) {
					qqBinding = false;
					qqButton.setEnabled(false);
					qqButton.setClickable(false);
					qqRelated.setVisibility(View.VISIBLE);
					llQQ.setVisibility(View.GONE);
					MyApplication.getCurrentMember().setQqOpenId(qqOpenId);
				} else if (sinaBinding) {
					sinaBinding = false;
					sinaButton.setEnabled(false);
					sinaButton.setClickable(false);
					weiboRelated.setVisibility(View.VISIBLE);
					llWeibo.setVisibility(View.GONE);
					MyApplication.getCurrentMember().setWbOpenId(sinaOpenId);
				}
				break;
			// Unlike the bind case, every Binding flag that is set is cleared and its row marked
			// linked, and the member is replaced by the one in the result.
			case R.id.thread_tag_thirdlogin:
				if (wechatBinding) {
					wechatBinding = false;
					wechatButton.setEnabled(false);
					wechatButton.setClickable(false);
					wechatRelated.setVisibility(View.VISIBLE);
					llWechat.setVisibility(View.GONE);
				}
				if (qqBinding) {
					qqBinding = false;
					qqButton.setEnabled(false);
					qqButton.setClickable(false);
					qqRelated.setVisibility(View.VISIBLE);
					llQQ.setVisibility(View.GONE);
				}
				if (sinaBinding) {
					sinaBinding = false;
					sinaButton.setEnabled(false);
					sinaButton.setClickable(false);
					weiboRelated.setVisibility(View.VISIBLE);
					llWeibo.setVisibility(View.GONE);
				}
				MyApplication.setCurrentMember(this, (MemberVO) resultVO.getResultData());
				ToastUtils.show(this, "绑定成功！");
				break;
			case R.id.thread_tag_thirdbindcheck:
				// 第三方绑定验证
				Log.e(TAG, "resultVO.getSuccess():" + resultVO.getSuccess());
				// A success value of "1" sends the bind request at once. Any other value shows the
				// server's message: confirm sends the same request, and cancel drops all Check
				// flags.
				if ("1".equals(resultVO.getSuccess())) {
					if (wechatCheck) {
						wechatCheck = false;
						// Swapping Check for Binding makes the coming thread_tag_thirdbind reply
						// update this platform's row.
						wechatBinding = true;
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "", wechatOpenId, "", "", "",
								MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_thirdbind)
										.setIsShowLoading(this, true).execute();
					} else if (qqCheck) {
						qqCheck = false;
						qqBinding = true;
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, qqOpenId, "", "", "", "", "",
								MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_thirdbind)
										.setIsShowLoading(this, true).execute();
					} else if (sinaCheck) {
						sinaCheck = false;
						sinaBinding = true;
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", sinaOpenId, "", "", "", "",
								MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_thirdbind)
										.setIsShowLoading(this, true).execute();
					}
				} else {
					showDialog("提示", resultVO.getMessage(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelAlertDialog();
							if (wechatCheck) {
								wechatCheck = false;
								wechatBinding = true;
								new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "", wechatOpenId, "",
										"", "", MyApplication.getCurrentMember().getId(), mHandler,
										R.id.thread_tag_thirdbind).setIsShowLoading(RelateActivity.this, true)
												.execute();
							} else if (qqCheck) {
								qqCheck = false;
								qqBinding = true;
								new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, qqOpenId, "", "", "", "", "",
										MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_thirdbind)
												.setIsShowLoading(RelateActivity.this, true).execute();
							} else if (sinaCheck) {
								sinaCheck = false;
								sinaBinding = true;
								new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", sinaOpenId, "", "", "",
										"", MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_thirdbind)
												.setIsShowLoading(RelateActivity.this, true).execute();
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the Check flags are cleared here; Binding flags keep their
							// values.
							cancelAlertDialog();
							wechatCheck = false;
							qqCheck = false;
							sinaCheck = false;
						}
					}, "确定", "取消");
				}

				break;
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			// 返回异常
			wechatCheck = false;
			wechatBinding = false;
			qqCheck = false;
			qqBinding = false;
			sinaCheck = false;
			sinaBinding = false;
			ToastUtils.show(this, "请检查网络连接");
		} else {
			wechatCheck = false;
			wechatBinding = false;
			qqCheck = false;
			qqBinding = false;
			sinaCheck = false;
			sinaBinding = false;
			ToastUtils.show(this, resultVO.getMessage());
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps unregisterReceiver from running twice on the
		// same receiver, which throws IllegalArgumentException.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup menu entries do the same as the list rows further down but dismiss the popup
		// first. They can only be tapped inside the popup that ib_plus built, so popupWindow is
		// set.
		case R.id.btn_menu_1:
			popupWindow.dismiss();
			// WeChat sends an snsapi_userinfo auth request; loginReceiver handles the code when it
			// comes back as a weixin login-success broadcast.
			api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
			api.registerApp(Constant.WX_APP_ID);
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			api.sendReq(req);
			break;
		case R.id.btn_menu_2:
			popupWindow.dismiss();
			// The listener is stored so onActivityResult can pass the QQ login result to
			// Tencent.handleResultData.
			mTencent = Tencent.createInstance(Constant.QQ_APP_ID, this.getApplicationContext()); //初始化
			BaseLoginUiListener baseLoginUiListener = new BaseLoginUiListener(this);
			setLoginUiListener(baseLoginUiListener);
			mTencent.login(this, "all", baseLoginUiListener);
			break;
		case R.id.btn_menu_3:
			popupWindow.dismiss();
			// The handler is kept in mSsoHandler so onActivityResult can forward the SSO result,
			// which reaches AuthListener.
			mAuthInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");
			mSsoHandler = new SsoHandler(this, mAuthInfo);
			setSsoHandler(mSsoHandler);
			mSsoHandler.authorize(new AuthListener());
			break;
		case R.id.ib_plus:
			// A new popup is built on each tap, with the entries for platforms that already have
			// an open id hidden. The getters must return non-null strings, since isEmpty is called
			// on them directly.
			popupWindow = new PopupWindow(this);
			View view = getLayoutInflater().inflate(R.layout.popup_window_center_account_related, null);
			MemberVO currentMember = MyApplication.getCurrentMember();
			// With no member logged in, the method returns before anything is shown, and the new
			// popup instance is never displayed.
			if (currentMember == null) {
				ToastUtils.show(this, "请先登录！");
				return;
			}
			if (!currentMember.getWxOpenId().isEmpty()) {
				view.findViewById(R.id.btn_menu_1).setVisibility(View.GONE);
			}
			if (!currentMember.getQqOpenId().isEmpty()) {
				view.findViewById(R.id.btn_menu_2).setVisibility(View.GONE);
			}
			if (!currentMember.getWbOpenId().isEmpty()) {
				view.findViewById(R.id.btn_menu_3).setVisibility(View.GONE);
			}
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Lifting a finger above pop_layout, in the clear area of the content
						// view, closes the popup; returning true takes every touch on that view.
						if (event.getY() < v.findViewById(R.id.pop_layout).getTop()) {
							popupWindow.dismiss();
						}
					}
					return true;
				}
			});
			popupWindow.setContentView(view);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			// Anchored to the bottom of the root view and raised by the height
			// DensityUtil.getVrtualBtnHeight returns.
			popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0,
					DensityUtil.getVrtualBtnHeight(this));
			break;
		// These rows get clicks only while their platform is unlinked, because initView and
		// handleMessage disable a row once it is linked.
		case R.id.rl_qq_unrelated:
			mTencent = Tencent.createInstance(Constant.QQ_APP_ID, this.getApplicationContext()); //初始化
			BaseLoginUiListener baseLoginUiListener1 = new BaseLoginUiListener(this);
			setLoginUiListener(baseLoginUiListener1);
			mTencent.login(this, "all", baseLoginUiListener1);
			break;
		case R.id.rl_wechat_unrelated:
			api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
			api.registerApp(Constant.WX_APP_ID);
			final SendAuth.Req req1 = new SendAuth.Req();
			req1.scope = "snsapi_userinfo";
			api.sendReq(req1);
			break;
		case R.id.rl_weibo_unrelated:
			mAuthInfo = new AuthInfo(this, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");
			mSsoHandler = new SsoHandler(this, mAuthInfo);
			setSsoHandler(mSsoHandler);
			mSsoHandler.authorize(new AuthListener());
			break;
		default:
			// Any other view closes the popup if one has been built; before the first ib_plus tap
			// popupWindow is still null.
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		}
	}

	/**
	 * A Binding flag means a bind request for that platform was sent and not yet answered; a Check
	 * flag means the same for a bind-check request. handleMessage reads and clears them to match a
	 * reply to its platform.
	 */
	private boolean wechatBinding = false;
	private boolean qqBinding = false;
	private boolean sinaBinding = false;
	private boolean wechatCheck = false;
	private boolean qqCheck = false;
	private boolean sinaCheck = false;

	/**
	 * Ids caught during authorization and written to the member once its bind succeeds. They start
	 * empty and keep the last value; the WeChat one holds the unionid.
	 */
	private String wechatOpenId = "";
	private String qqOpenId = "";
	private String sinaOpenId = "";

	private void initView() {
		viewTitle = (ViewTitle) findViewById(R.id.view_title);
		viewTitle.setTitle("账户关联");
		viewTitle.hideRight();
		viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void leftClick() {
				finish();
			}

			@Override
			public void rightClick() {
			}
		});

		wechatButton = (RelativeLayout) findViewById(R.id.rl_wechat_unrelated);
		qqButton = (RelativeLayout) findViewById(R.id.rl_qq_unrelated);
		sinaButton = (RelativeLayout) findViewById(R.id.rl_weibo_unrelated);

		wechatRelated = (TextView) findViewById(R.id.wechat_related);
		qqRelated = (TextView) findViewById(R.id.qq_related);
		weiboRelated = (TextView) findViewById(R.id.weibo_related);

		llWechat = (LinearLayout) findViewById(R.id.ll_wechat_unrelated);
		llQQ = (LinearLayout) findViewById(R.id.ll_qq_unrelated);
		llWeibo = (LinearLayout) findViewById(R.id.ll_weibo_unrelated);

		wechatButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);

		// Each row is enabled and shows its link prompt only while the member's open id for that
		// platform is empty. Otherwise the linked label shows and the row ignores taps.
		if (currentMember.getWxOpenId().isEmpty()) {
			wechatButton.setEnabled(true);
			wechatButton.setClickable(true);
			wechatRelated.setVisibility(View.GONE);
			llWechat.setVisibility(View.VISIBLE);
		} else {
			wechatButton.setEnabled(false);
			wechatButton.setClickable(false);
			wechatRelated.setVisibility(View.VISIBLE);
			llWechat.setVisibility(View.GONE);
		}

		if (currentMember.getQqOpenId().isEmpty()) {
			qqButton.setEnabled(true);
			qqButton.setClickable(true);
			qqRelated.setVisibility(View.GONE);
			llQQ.setVisibility(View.VISIBLE);
		} else {
			qqButton.setEnabled(false);
			qqButton.setClickable(false);
			qqRelated.setVisibility(View.VISIBLE);
			llQQ.setVisibility(View.GONE);
		}

		if (currentMember.getWbOpenId().isEmpty()) {
			sinaButton.setEnabled(true);
			sinaButton.setClickable(true);
			weiboRelated.setVisibility(View.GONE);
			llWeibo.setVisibility(View.VISIBLE);
		} else {
			sinaButton.setEnabled(false);
			sinaButton.setClickable(false);
			weiboRelated.setVisibility(View.VISIBLE);
			llWeibo.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only successful login broadcasts are acted on; the success=false broadcasts sent by
			// the QQ callbacks below are skipped here.
			if (intent.getAction().equals("com.belleren.onehome.loginsuccess")) {
				if (intent.getBooleanExtra("success", false)) {
					HttpUtils httpUtils = null;
					// The platform extra must be present whenever success is true, because a
					// switch on a null String throws NullPointerException.
					switch (intent.getStringExtra("platform")) {
					case "weixin":
						// Swaps the authorization code for an access token and open id, passing
						// the app id and secret as query parameters. The profile is loaded only if
						// both values are non-empty.
						httpUtils = NetUtil.GetDefaultHttpUtils();
						List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
						nvps.add(new BasicNameValuePair("appid", Constant.WX_APP_ID));
						nvps.add(new BasicNameValuePair("secret", Constant.WX_APP_SECRET));
						nvps.add(new BasicNameValuePair("code", intent.getStringExtra("code")));
						nvps.add(new BasicNameValuePair("grant_type", "authorization_code"));
						RequestParams requestParams = new RequestParams();
						requestParams.addQueryStringParameter(nvps);
						httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token",
								requestParams, new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										try {
											String accessTokenResult = responseInfo.result;
											Log.e("access_token", "access_token response received");
											OAJsonObject jsonObject = new OAJsonObject(
													new JSONObject(accessTokenResult));
											String access_token = jsonObject.getString("access_token");
											String openid = jsonObject.getString("openid");
											// The unionid is passed on and later stored as the
											// member's WeChat id.
											String unionid = jsonObject.getString("unionid");
											if (!StringUtil.isEmpty(access_token) && !StringUtil.isEmpty(openid)) {
												getWeixinUserInfo(access_token, openid,unionid);
											}
										} catch (Exception e) {
											e.printStackTrace();
											// A bad or error response that makes the parsing throw
											// ends in a failure toast instead of a crash.
											ToastUtils.show(RelateActivity.this, "授权失败");
										}
									}

									// Network failures are ignored, so the user sees no message.
									@Override
									public void onFailure(HttpException e, String arg1) {
									}
								});
						break;
					case "qq":
						String access_token = intent.getStringExtra("access_token");
						final String openId = intent.getStringExtra("openid");
						String expires_in = intent.getStringExtra("expires_in");
						// The SDK takes the absolute expiry in milliseconds as a string. With
						// expires_in "7776000" that is the current time plus 7,776,000,000 ms; a
						// missing or non-numeric value makes parseLong throw.
						mTencent.setOpenId(openId);
						mTencent.setAccessToken(access_token,
								System.currentTimeMillis() + Long.parseLong(expires_in) * 1000 + "");
						// The profile request depends on the open id and token set just above.
						UserInfo info = new UserInfo(RelateActivity.this, mTencent.getQQToken());
						info.getUserInfo(new IUiListener() {
							@Override
							public void onError(UiError uiError) {
								Toast.makeText(RelateActivity.this, "授权失败:" + uiError.errorMessage, Toast.LENGTH_SHORT)
										.show();
								Intent intent = new Intent("com.belleren.onehome.loginsuccess");
								intent.putExtra("success", false);
								sendBroadcast(intent);
							}

							@Override
							public void onComplete(Object o) {
								JSONObject response = (JSONObject) o;
								try {
									OAJsonObject oaResponse = new OAJsonObject(response);
									int ret = oaResponse.getInt("ret");
									// ret 0 means the profile loaded. The nickname, gender and
									// figureurl_2 avatar go with the open id into the bind-check
									// request.
									if (ret == 0) {
										Toast.makeText(RelateActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
										String nickname = oaResponse.getString("nickname");
										String gender = oaResponse.getString("gender");
										String avatar = oaResponse.getString("figureurl_2");
										if (MyApplication.getCurrentMember() == null) {
											ToastUtils.show(RelateActivity.this, "请先登录！");
											return;
										}
										qqOpenId = openId;
										Log.e(TAG, "qqOpenId----->" + qqOpenId);
										// qqCheck marks the coming thread_tag_thirdbindcheck reply
										// as belonging to QQ.
										qqCheck = true;
										new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", openId, "",
												avatar, nickname, gender, MyApplication.getCurrentMember().getId(),
												mHandler, R.id.thread_tag_thirdbindcheck)
														.setIsShowLoading(RelateActivity.this, true).execute();
									} else {
										Toast.makeText(RelateActivity.this, "授权失败：" + oaResponse.getString("msg"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(RelateActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
									// This failure broadcast carries success=false, so
									// loginReceiver ignores it.
									Intent intent = new Intent("com.belleren.onehome.loginsuccess");
									intent.putExtra("success", false);
									sendBroadcast(intent);
								}
							}

							@Override
							public void onCancel() {
								Toast.makeText(RelateActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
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

	/**
	 * Loads the WeChat profile with the token and open id. On success it starts the bind check,
	 * using the unionid, not the open id, as the WeChat id.
	 */
	private void getWeixinUserInfo(String access_token, String openid,final String unionid) {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("access_token", access_token));
		nvps.add(new BasicNameValuePair("openid", openid));
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(nvps);
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo", requestParams,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Log.e("userinfo", "userinfo:" + result);
					OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));
					// The profile is used only when errcode reads as empty. sex "1" maps to 男 and
					// any other value to 女, so both "2" and "0" give 女.
					if (StringUtils.isEmpty(jsonObject.getString("errcode"))) {
						String nickname = jsonObject.getString("nickname");
						String gender = jsonObject.getString("sex").equals("1") ? "男" : "女";
						String headimgurl = jsonObject.getString("headimgurl");
						if (MyApplication.getCurrentMember() == null) {
							ToastUtils.show(RelateActivity.this, "请先登录！");
							return;
						}
						// wechatCheck marks the coming bind-check reply as belonging to WeChat.
						wechatCheck = true;
						wechatOpenId = unionid;
						Log.e(TAG, "wechatOpenId unionid----->" + wechatOpenId);
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, unionid, "", "", headimgurl, nickname, gender,
								MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_thirdbindcheck)
										.setIsShowLoading(RelateActivity.this, true).execute();
					}
				} catch (Exception e) {
					// Parse errors are only printed, so a bad profile response ends the attempt
					// without a message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	private BaseLoginUiListener loginUiListener;

	/**
	 * Called before mTencent.login so the listener is in place when onActivityResult delivers the
	 * QQ result.
	 */
	public void setLoginUiListener(BaseLoginUiListener loginUiListener) {
		this.loginUiListener = loginUiListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ results go to the stored listener only for Tencent's login request code. Once the
		// Weibo handler exists, it receives every activity result.
		if (requestCode == Constants.REQUEST_LOGIN && loginUiListener != null) {
			Tencent.handleResultData(data, loginUiListener);
		}

		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Tencent mTencent;
	private AuthInfo mAuthInfo;
	/**
	 * The last Weibo token parsed in AuthListener; its uid and token feed the profile request.
	 */
	private Oauth2AccessToken mAccessToken;

	/**
	 * Gets the Weibo SSO result. A valid token stores the uid as sinaOpenId and fetches the
	 * profile, and that fetch sends the bind check.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(final Bundle values) {
			// The token handling runs on the main thread, the same thread handleMessage uses for
			// the shared flags and ids.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					if (mAccessToken != null && mAccessToken.isSessionValid()) {
						sinaOpenId = mAccessToken.getUid();
						getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
						Toast.makeText(RelateActivity.this, "微博授权成功", Toast.LENGTH_LONG).show();
					} else {
						// A session that is not valid is reported with the bundle's code value,
						// which is null if the bundle has none.
						String code = values.getString("code");
						Toast.makeText(RelateActivity.this, "微博授权失败" + code, Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		@Override
		public void onCancel() {
			Toast.makeText(RelateActivity.this, "微博授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(RelateActivity.this, "微博授权失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	public void setSsoHandler(SsoHandler mSsoHandler) {
		this.mSsoHandler = mSsoHandler;
	}

	/**
	 * Loads the Weibo profile by uid and token. Only when error_code reads as empty does it start
	 * the bind check, mapping gender "m" to 男 and any other value to 女.
	 */
	private void getWeiboUserInfo(String access_token, final String uid) {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("access_token", access_token));
		nvps.add(new BasicNameValuePair("uid", uid));
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(nvps);
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weibo.com/2/users/show.json", requestParams,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Log.e("weibouserinfo", "weibouserinfo:" + result);
					OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));
					if (StringUtils.isEmpty(jsonObject.getString("error_code"))) {
						String profile_image_url = jsonObject.getString("profile_image_url");
						String screen_name = jsonObject.getString("screen_name");
						String gender = jsonObject.getString("gender").equals("m") ? "男" : "女";
						if (MyApplication.getCurrentMember() == null) {
							ToastUtils.show(RelateActivity.this, "请先登录！");
							return;
						}
						sinaOpenId = uid;
						Log.e(TAG, "sinaOpenId----->" + sinaOpenId);
						// sinaCheck marks the coming bind-check reply as belonging to Weibo.
						sinaCheck = true;
						new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "", "", uid, profile_image_url,
								screen_name, gender, MyApplication.getCurrentMember().getId(), mHandler,
								R.id.thread_tag_thirdbindcheck).setIsShowLoading(RelateActivity.this, true).execute();
					} else {
						ToastUtils.show(RelateActivity.this, "微信用户信息获取错误");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored here as well, so a failed profile request shows
			// nothing.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}
}
