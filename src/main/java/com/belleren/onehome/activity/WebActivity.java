/*
 * Loads a URL from the starting intent into a JavaScript-enabled WebView and keeps a memberId
 * cookie in step with the signed-in member. Product, login, cart and main-page URLs are routed to
 * native activities instead of being loaded, both when the page navigates and when the activity
 * starts or is reused. The page calls back through the @JavascriptInterface methods, exposed under
 * two script names, to change the title, supply share data and open address, login, coupon and
 * payment screens. Share data comes from a server request or from the page; the share popup hands
 * it to the Utils helpers, and a success broadcast accepted only while duringShare is set triggers
 * a signed server call. AccountAsyncTask results come back through mHandler into handleMessage.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak", "JavascriptInterface"})
public class WebActivity extends BaseActivity implements Callback, OnClickListener {
	private static final String TAG = WebActivity.class.getSimpleName();
	// Created in onCreate with this activity as its Callback, so every AccountAsyncTask result is
	// delivered to handleMessage on the main thread; until onCreate runs it is null, so no task
	// may be built before then.
	private Handler mHandler;
	private ImageButton mLeftImageButton;
	private TextView mTitleTextView;
	// 调用第三方分享
	private PopupWindow popuWindow2;

	// Assigned in initView; onResume, onBackPressed, onNewIntent and the result handlers all use
	// it, so they rely on onCreate having run initView first.
	WebView mWebView;
	public static final int LOGIN_REQUEST_CODE = 13;

	// Filled in onCreate and again by the share-success receiver from the current member;
	// getUserMemberId returns it to the page and shareSuccInterface sends it to the server.
	protected String memberId; //成员id
	// Only the image URL has a starting value; getShareInfo, share() and onShare overwrite these
	// fields, so the next share sends whatever was written last. wxShareTargetUrl is also reset to
	// each page URL that finishes loading.
	private String wxShareTitle = "", wxShareDesc = "", wxShareImgUrl = Constant.share_image, wxShareTargetUrl ="";
	// Written only by shareHandler after a background download, so it stays null while a download
	// is pending or if the download or decode failed.
	private Bitmap shareBitmap;  // 微信分享图标
	// Set whenever a share starts from this page and cleared when the share popup is dismissed,
	// when the receiver handles a broadcast, or when an address result arrives; while it is false,
	// success broadcasts are ignored.
	private boolean duringShare = false;
	// Taken from the address-list result or from the address screen's result (request 17);
	// onEditAddressActivity passes it back to that screen as current_address.
	private AddressVO selectedAds;	// 当前选中的收货地址
	private int indexMyProperty = 0;	// 查红包并前往资产页面
	private PopupWindow popuWindow4;
	// Last URL that was loaded or finished loading; onResume reloads it, request 33 sets its
	// cookie, and shareSuccInterface reports it as shareUrl.
	private String currentWebUrl = "";

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is cast to ApiResultVO before the switch, so every sender posting to mHandler
		// must supply that type.
		ApiResultVO result = ((ApiResultVO) msg.obj);
		switch (msg.what) {
			case R.id.thread_tag_sharesendfavourable:
				// 分享赠送经典券
				if (result.getCode() == 0) {
					View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
					dialogView.findViewById(R.id.sku_closeimage).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popuWindow4.dismiss();
						}
					});
					((TextView)dialogView.findViewById(R.id.gotoproperty_tv)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reuses the coupon query: a successful thread_tag_mycoupon result
							// later opens AC_MyCoupon from the case below.
							AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler, R.id.thread_tag_mycoupon);
							task.setIsShowLoading(WebActivity.this, true);
							task.execute();
						}
					});

					popuWindow4 = new PopupWindow(dialogView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ColorDrawable dw = new ColorDrawable(0x00000000);
					popuWindow4.setBackgroundDrawable(dw);
					// The dim on the root view is removed only by the dismiss listener set below,
					// so the popup must always close through dismiss to restore the screen.
					Utils.applyDim((ViewGroup)getWindow().getDecorView().getRootView(), 0.5f);
					popuWindow4.setOutsideTouchable(true);
					popuWindow4.setFocusable(true);

					// Centered over the WebView and shifted down by the height DensityUtil reports
					// for the virtual buttons.
					popuWindow4.showAtLocation(mWebView, Gravity.CENTER, 0, DensityUtil.getVrtualBtnHeight(this));
					popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							Utils.clearDim((ViewGroup)getWindow().getDecorView().getRootView());
						}
					});
				} else if (result.getCode() == Constant.CODE_ABNORMAL) {
					ToastUtils.show(this,  "请检查网络连接");
				} else {
					ToastUtils.show(this,  result.getMessage());
				}

				break;
			case R.id.thread_tag_mycoupon:
				if (result.getCode() == Constant.CODE_SUCCESS) {
					startActivity(new Intent(this, AC_MyCoupon.class));
				} else if (result.getCode() == Constant.CODE_ABNORMAL) {
					ToastUtils.show(this,  "请检查网络连接");
				} else {
					ToastUtils.show(this,  result.getMessage());
				}
				break;
			case R.id.thread_tag_myaddress:
				// Runs only while no address is chosen, so an address the user picked on the
				// address screen is not replaced by a late list result. The loop has no break, so
				// if several entries are marked default the last one wins; if none is, the first
				// entry is used, and a null or empty list leaves selectedAds null.
				if (result.getCode() == Constant.CODE_SUCCESS && selectedAds == null) {
					ArrayList<AddressVO> datas = (ArrayList<AddressVO>) ((ApiResultVO) msg.obj).getResultData();
					boolean haveDefault = false;
					if (datas != null) {
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getIsDefault() == 1) {
								selectedAds = datas.get(i);
								haveDefault = true;
							}
						}
					}
					if (!haveDefault && datas != null && datas.size() > 0) {
						selectedAds = datas.get(0);
					}
				}
				break;
		}
		// Returning true tells the Handler the message was handled here.
		return true;
	}

	/**
	 * 其他页面再次进入H5
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Called when an existing instance is reused for a new URL; getExtras must be non-null.
		// Tests run in order and the first match wins, so a URL that contains productId always
		// opens the detail screen even if it also names a cart or login path. Only the last branch
		// loads the URL in the WebView.
		super.onNewIntent(intent);
		String urlToLoad = intent.getExtras().getString("url");
		Log.e(TAG, "onNewIntent urlToLoad:" + urlToLoad);
		if (!StringUtil.isEmpty(urlToLoad)) {
			// cookie同步
			CookieManager cookieManager = CookieManager.getInstance();
			// All cookies are cleared before memberId is set for the new URL, so no cookie from an
			// earlier member or page stays behind.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.removeAllCookies(null);
			} else {
				cookieManager.removeAllCookie();
			}

			if(MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())){
				cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
			}

			if (urlToLoad.contains("productId")) {
				String productId = LettersUtil.getUrlParameter(urlToLoad, "productId");
				Intent intentDetail = new Intent(this, AC_GoodsDetailNew.class);
				intentDetail.putExtra("productId", productId);
				startActivity(intentDetail);
			} else if ((urlToLoad.contains("m1.wx.shop.example/product/") || urlToLoad.contains("m.shop.example/product/")) && urlToLoad.contains(".html")) {
				// For m.shop.example/product/123.html the start index is that of product/ plus its
				// 8 characters and the end is the index of .html, giving productId 123.
				String productId = urlToLoad.substring(urlToLoad.indexOf("product/") + 8, urlToLoad.indexOf(".html"));
				Intent intentDetail = new Intent(this, AC_GoodsDetailNew.class);
				intentDetail.putExtra("productId", productId);
				startActivity(intentDetail);
			} else if (urlToLoad.contains("m1.wx.shop.example/login") || urlToLoad.contains("m.shop.example/login")) {
				startActivity(new Intent(this, MobileLoginActivity.class));
			} else if (urlToLoad.contains("m1.wx.shop.example/cart") || urlToLoad.contains("m.shop.example/cart")) {
				startActivity(new Intent(this, GoodsCartActivity.class));
			} else if (urlToLoad.contains("m1.wx.shop.example/main") || urlToLoad.contains("m.shop.example/main")) {
				Intent intent2Main = new Intent(this, MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity on tab 0, and this page then
				// closes.
				intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent2Main.putExtra("fragment_index", 0);
				startActivity(intent2Main);
				finish();
			} else {
				currentWebUrl = urlToLoad;
				mWebView.loadUrl(urlToLoad);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTopBar and initView look up their views.
		setContentView(R.layout.activity_web);

		mHandler = new Handler(this);

		// With hideshare set, only the back button and title are shown; otherwise the share button
		// is shown as well.
		if (getIntent().getBooleanExtra("hideshare", false)) {
			initTopBar(R.id.ib_left, R.id.tv_title);
		} else {
			initTopBar(R.id.ib_left, R.id.tv_title, R.id.ib_share);
		}

		initView();

		// Sends an asynchronous request for share data, which overwrites the share fields whenever
		// it returns.
		getShareInfo();

		// 注册广播
		IntentFilter itFilter = new IntentFilter("com.belleren.onehome.sharesuccess");
		// Paired with unregisterReceiver in onDestroy; the filter accepts only the share-success
		// action.
		registerReceiver(modifReceiver, itFilter);

		MemberVO member = MyApplication.getCurrentMember();
		if(member!=null) {
			memberId = member.getId();
			// The address list result is handled in the thread_tag_myaddress case of
			// handleMessage.
			AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), mHandler, R.id.thread_tag_myaddress);
			task.execute();
		}
	}

	/**
	 * 进入H5
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
		// When returning from login by request 33, onActivityResult runs before onResume, so the
		// cookie written there is followed here by a reload. Nothing happens while no member is
		// signed in.
		if (MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(currentWebUrl, "memberId=" + MyApplication.getCurrentMember().getId());

			mWebView.loadUrl(currentWebUrl);
			mWebView.reload();
		}
	}

	/**
	 * 离开H5
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}

	/**
	 * 初始化顶部导航
	 *
	 * @param btnIds 传入需要显示的id参数，没传入的Button和TextView不显示
	 */
	public void initTopBar(Integer... btnIds) {
		// Nine top-bar views are listed; each one whose id was not passed is set to GONE. For
		// example, initTopBar(ib_left, tv_title) shows two of them and hides the other seven.
		Integer[] idsArray = new Integer[]{R.id.ib_left, R.id.rl_search, R.id.tv_title, R.id.ib_letters, R.id.ib_more, R.id.ib_plus, R.id.btn_logout, R.id.ib_cart, R.id.ib_share};
		for (Integer id : idsArray) {
			findViewById(id).setVisibility(Arrays.asList(btnIds).contains(id) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (modifReceiver != null) {
			// The receiver is nulled after unregistering, so a repeated call skips it instead of
			// unregistering twice.
			unregisterReceiver(modifReceiver);
			modifReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through the page history first; only when there is none does it close the
		// page, going to MainActivity with a slide animation if the cx extra is set.
		if (mWebView.canGoBack()) {
			mWebView.goBack();// 返回上一页面
		} else {
			if (getIntent().getBooleanExtra("cx", false)) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * 初始化分享弹窗、WebView及顶部导航
	 */
	private void initView() {
		// The share popup is built here, so initPopViewTwo and the receiver can use popuWindow2
		// only after initView has run.
		View view = View.inflate(this, R.layout.share_layout, null);
		view.findViewById(R.id.iv_share_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popuWindow2.dismiss();
			}
		});
		popuWindow2 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 防止链接 跳到 浏览器
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// The same object is registered under two JavaScript names, so page scripts can reach
		// every @JavascriptInterface method through either name.
		mWebView.addJavascriptInterface(this, "firsthome");
		mWebView.addJavascriptInterface(this, "oneshare");
		// getExtras must be non-null; the url extra may be absent, and the routing below then
		// loads it unchanged.
		String urlToLoad = getIntent().getExtras().getString("url");

		Log.e(TAG, "initView urlToLoad:" + urlToLoad);
		currentWebUrl = urlToLoad;
		wxShareTargetUrl = urlToLoad;

		// cookie同步
		CookieManager cookieManager = CookieManager.getInstance();

		// All cookies are cleared first, so the memberId cookie set below is the only one the
		// first request sees.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeAllCookies(null);
		} else {
			cookieManager.removeAllCookie();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets pages in this WebView set and send third-party cookies; only available from
			// Lollipop on.
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}




		if (MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
			cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
		}

		mWebView.setWebChromeClient(new WebChromeClient() {
			private void openDialog(String msg, final JsResult result) {
				//每次都是创建一个dialog
				final AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this, 5);
				//不可取消
				b.setCancelable(false);

				View dv = View.inflate(WebActivity.this, R.layout.dialog_normal, null);
				TextView text2 = (TextView) dv.findViewById(com.taobao.library.R.id.text2);
				if (StringUtil.isEmpty(msg)) {
					text2.setText("请确认：");
				} else {
					text2.setText(msg);
				}

				b.setView(dv);
				b.setPositiveButton("确定", null);
				b.setNegativeButton("取消", null);
				// The buttons exist only once show() has run; their listeners are replaced after
				// that, so each press dismisses the dialog and settles the result.
				final AlertDialog alertDialog = b.show();
				Button m = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				m.setTextColor(getResources().getColor(R.color.blackTxtColor));
				m.setTextSize(18);
				m.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						result.confirm();
					}
				});

				Button n = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				n.setTextColor(getResources().getColor(R.color.blackTxtColor));
				n.setTextSize(18);
				n.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						result.cancel();
					}
				});
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Returning true tells the WebView that the app shows the dialog and settles
				// result itself.
				openDialog(message, result);
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
				openDialog(message, result);
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				openDialog(message, result);
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// The prompt uses the same two-button dialog, with no field for entering text.
				openDialog(message, result);
				return true;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CookieManager cookieManager = CookieManager.getInstance();
				// isMemberCookieUrl limits the memberId cookie to the start URL's host and to
				// shop.example hosts.
				if (isMemberCookieUrl(url) && MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
					cookieManager.setCookie(url, "memberId=" + MyApplication.getCurrentMember().getId());
				}
				super.onPageStarted(view, url, favicon);
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
				String urlToLoad = url.getUrl().toString();
				Log.e(TAG, "new shouldOverrideUrlLoading url:" + urlToLoad);

				CookieManager cookieManager = CookieManager.getInstance();
				if (isMemberCookieUrl(urlToLoad) && MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
					cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
				}

				// Returning true stops the WebView from loading the URL because a native screen
				// takes over; the tests run in order and the first match wins.
				if (urlToLoad.contains("productId")) {
					String productId = LettersUtil.getUrlParameter(urlToLoad, "productId");
					Intent intent = new Intent(WebActivity.this, AC_GoodsDetailNew.class);
					intent.putExtra("productId", productId);
					startActivity(intent);
					return true;
				} else if ((urlToLoad.contains("m1.wx.shop.example/product/") || urlToLoad.contains("m.shop.example/product/") || urlToLoad.contains("www.shop.example/product/")) && urlToLoad.contains(".html")) {
					String productId = urlToLoad.substring(urlToLoad.indexOf("product/") + 8, urlToLoad.indexOf(".html"));
					Intent intent = new Intent(WebActivity.this, AC_GoodsDetailNew.class);
					intent.putExtra("productId", productId);
					startActivity(intent);
					return true;
				} else if (urlToLoad.contains("m1.wx.shop.example/login") || urlToLoad.contains("m.shop.example/login")) {
					Intent intent = new Intent(WebActivity.this, MobileLoginActivity.class);
					startActivity(intent);
					return true;
				} else if (urlToLoad.contains("m1.wx.shop.example/cart") || urlToLoad.contains("m.shop.example/cart")) {
					Intent intent = new Intent(WebActivity.this, GoodsCartActivity.class);
					startActivity(intent);
					return true;
				} else if (urlToLoad.contains("m1.wx.shop.example/main") || urlToLoad.contains("m.shop.example/main")) {
					Intent intent2Main = new Intent(WebActivity.this, MainActivity.class);
					intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2Main.putExtra("fragment_index", 0);
					startActivity(intent2Main);
					finish();
					return true;
				}

				// Any other URL is loaded by the WebView itself.
				return false;
			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CookieManager cookieManager = CookieManager.getInstance();
				String urlToLoad = url;
				Log.e(TAG, "old shouldOverrideUrlLoading url:" + urlToLoad);
				if (isMemberCookieUrl(urlToLoad) && MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
					cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
				}

				if (urlToLoad.contains("productId")) {
					String productId = LettersUtil.getUrlParameter(urlToLoad, "productId");
					Intent intent = new Intent(WebActivity.this, AC_GoodsDetailNew.class);
					intent.putExtra("productId", productId);
					startActivity(intent);
					return true;
				} else if ((urlToLoad.contains("m1.wx.shop.example/product/") || urlToLoad.contains("m.shop.example/product/") || urlToLoad.contains("www.shop.example/product/")) && urlToLoad.contains(".html")) {
					String productId = urlToLoad.substring(urlToLoad.indexOf("product/") + 8, urlToLoad.indexOf(".html"));
					Intent intent = new Intent(WebActivity.this, AC_GoodsDetailNew.class);
					intent.putExtra("productId", productId);
					startActivity(intent);
					return true;
				} else if (urlToLoad.contains("m1.wx.shop.example/login") || urlToLoad.contains("m.shop.example/login")) {
					Intent intent = new Intent(WebActivity.this, MobileLoginActivity.class);
					startActivity(intent);
					return true;
				} else if (urlToLoad.contains("m1.wx.shop.example/cart") || urlToLoad.contains("m.shop.example/cart")) {
					Intent intent = new Intent(WebActivity.this, GoodsCartActivity.class);
					startActivity(intent);
					return true;
				} else if (urlToLoad.contains("m1.wx.shop.example/main") || urlToLoad.contains("m.shop.example/main")) {
					Intent intent2Main = new Intent(WebActivity.this, MainActivity.class);
					intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2Main.putExtra("fragment_index", 0);
					startActivity(intent2Main);
					finish();
					return true;
				}

				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e(TAG, "view.getTitle():" + view.getTitle());
				// Keeps the current URL and the share target in step with each finished page, so a
				// later share or shareSuccInterface call reports this page.
				currentWebUrl = url;
				wxShareTargetUrl = url;
			}
		});

		// A product URL opens the detail screen and closes this page. A login URL opens login for
		// LOGIN_REQUEST_CODE, and the URL is loaded later by onActivityResult. A cart URL opens
		// the cart screen without loading anything here.
		if (StringUtil.isValid(urlToLoad) && urlToLoad.contains("productId")) {
			String productId = LettersUtil.getUrlParameter(urlToLoad, "productId");
			Intent intent = new Intent(this, AC_GoodsDetailNew.class);
			intent.putExtra("productId", productId);
			startActivity(intent);
			finish();
		} else if (StringUtil.isValid(urlToLoad) && urlToLoad.contains("m1.wx.shop.example/login")) {
			startActivityWithClearFlagForResult(MobileLoginActivity.class, LOGIN_REQUEST_CODE);
		} else if (StringUtil.isValid(urlToLoad) && urlToLoad.contains("m1.wx.shop.example/cart")) {
			Intent intent = new Intent(this, GoodsCartActivity.class);
			startActivity(intent);
		} else {
			mWebView.loadUrl(urlToLoad);
		}

		// 顶部导航
		mLeftImageButton = (ImageButton) findViewById(R.id.ib_left);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mLeftImageButton.setImageResource(R.drawable.title_back_black);

		// The title extra is shown when present; otherwise the default webview_title string is
		// used.
		String title = getIntent().getExtras().getString("title");
		if(TextUtils.isEmpty(title)) {
			mTitleTextView.setText(R.string.webview_title);
		} else {
			mTitleTextView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_left:
				// Same as onBackPressed, except that with no history and no cx extra it calls
				// finish directly.
				if (mWebView.canGoBack()) {
					mWebView.goBack();// 返回上一页面
				} else {
					if (getIntent().getBooleanExtra("cx", false)) {
						startActivity(new Intent(this, MainActivity.class));
						finish();
						overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
					} else {
						finish();
					}
				}
				break;
			case R.id.ib_share:
				// 调用第三方分享
				initPopViewTwo();

				if (shareBitmap == null) {
					// The download runs off the main thread and hands its result to shareHandler,
					// which stores it on the main thread; a null result leaves shareBitmap null,
					// so the next click starts another download.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = GetLocalOrNetBitmap(wxShareImgUrl);
							Message msg = shareHandler.obtainMessage();
							msg.obj = bitmap;
							msg.what = 6666;
							shareHandler.sendMessage(msg);
						}
					}).start();
				}
				break;
			case R.id.friend_image:
				// The share is offered only if checkApkExist finds the package; setting
				// duringShare lets the success broadcast be accepted.
				if (AC_StoreAddress.checkApkExist(this, "com.tencent.mm")) {
					// The friend and weixin buttons differ only in the second argument to
					// shareToWeixin, 1 here and 0 below.
					Utils.shareToWeixin(this, 1, wxShareTargetUrl, wxShareTitle, wxShareDesc, shareBitmap);
					duringShare = true;
				} else {
					ToastUtils.show(this, "请先安装微信");
				}
				break;
			case R.id.weixin_image:
				if (AC_StoreAddress.checkApkExist(this, "com.tencent.mm")) {
					Utils.shareToWeixin(this, 0, wxShareTargetUrl, wxShareTitle, wxShareDesc, shareBitmap);
					duringShare = true;
				} else {
					ToastUtils.show(this, "请先安装微信");
				}
				break;
			case R.id.cancle_btn:
				popuWindow2.dismiss();
				break;
			case R.id.weibo_image:
				// This share and the QQ share below are started without first checking for an
				// installed package.
				Utils.shareToWeibo(this, wxShareTargetUrl, wxShareTitle, wxShareDesc, true, shareBitmap);
				duringShare = true;
				break;
			case R.id.qq_image:
				Utils.shareToQQ(this, qqShareListener, wxShareTargetUrl, wxShareTitle, wxShareDesc);
				duringShare = true;
				break;
		}
	}

	// Passed to Utils.shareToQQ and to Tencent.handleResultData, so the share and its returned
	// result report to the same listener.
	private BaseUiListener qqShareListener = new BaseUiListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This check is separate from the chain below; a 10103 request with RESULT_OK is handed to
		// the listener and then matches none of the later cases.
		if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {  // qq分享回调
			Tencent.handleResultData(data, qqShareListener);
		}
		// Request 10100 is handed to the listener only for the three result codes listed.
		if (requestCode == 10100) {
			if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {  //qq分享活动
				Tencent.handleResultData(data, qqShareListener);
			}
		} else if (requestCode == LOGIN_REQUEST_CODE) {  // 登录完成 重新调用同步cookie
			// Runs for any result code: the page's starting URL is reloaded with a fresh memberId
			// cookie, or with none if login was abandoned.
			String urlToLoad = getIntent().getExtras().getString("url");
			if (!StringUtil.isEmpty(urlToLoad)) {
				// cookie同步
				CookieManager cookieManager = CookieManager.getInstance();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					cookieManager.removeAllCookies(null);
				} else {
					cookieManager.removeAllCookie();
				}

				if(MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())){
					cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
				}

				mWebView.loadUrl(urlToLoad);
			}
		} else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {  // 更改当前地址
			// Request 17 comes from onEditAddressActivity; data must carry an address extra.
			duringShare = false;
			selectedAds = (AddressVO) data.getExtras().get("address");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", selectedAds.getId());
				jsonObject.put("address", selectedAds.getAddress());

				jsonObject.put("city", selectedAds.getCity());
				jsonObject.put("consignee", selectedAds.getContact());
				jsonObject.put("identityNumber", selectedAds.getIdentityNumber());
				jsonObject.put("isDefault", selectedAds.getIsDefault());
				jsonObject.put("mobile", selectedAds.getMobile());
				jsonObject.put("phone", selectedAds.getPhone());
				jsonObject.put("province", selectedAds.getProvince());
				jsonObject.put("region", selectedAds.getRegion());

				// Joined without separators: province P, city C, region R and address A give PCRA.
				jsonObject.put("newAddress", selectedAds.getProvince() + selectedAds.getCity() + selectedAds.getRegion() + selectedAds.getAddress());
				// Calls the page's information function with the JSON object as its argument; if
				// JSON building fails, nothing is sent.
				String url = "javascript:information(" + jsonObject.toString() + ")";
				mWebView.loadUrl(url);
			} catch (JSONException e) {
			}
		} else if (requestCode == 33 && resultCode == RESULT_OK) {  // 登录完成 重新调用同步cookie
			// Request 33 comes from onGoLoginActivity; only the cookie is written here, and the
			// onResume that follows reloads currentWebUrl.
			if (MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setCookie(currentWebUrl, "memberId=" + MyApplication.getCurrentMember().getId());
			}
		}
	}

	/**
	 * 跳转Activity
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// With force_finish set, every startActivity call made by this page, including URL
		// routing, also closes it.
		if (getIntent().getBooleanExtra("force_finish", false)) {
			finish();
		}
	}

	/**
	 * 调用第三方分享
	 */
	@JavascriptInterface
	public void share(String sharetitle, String desc, String imgUrl) {
		// Called by the page on the bridge thread; only the fields change, and an icon already
		// loaded is not fetched again.
		wxShareTitle = sharetitle;
		wxShareDesc = desc;
		wxShareImgUrl = imgUrl;
	}

	/**
	 * 关闭自己
	 */
	@JavascriptInterface
	public void onFinishedWebActivity() {
		finish();
	}

	/**
	 * 前往兑换码页面
	 */
	@JavascriptInterface
	public void onCDKeyActivity() {
		// Opens CDKeyActivity with the fromweb flag set.
		Intent intent = new Intent(this, CDKeyActivity.class);
		intent.putExtra("fromweb", true);
		startActivity(intent);
	}

	/**
	 * 显示收货地址列表
	 */
	@JavascriptInterface
	public void onEditAddressActivity() {
		Intent intent = new Intent(this, ReceivingAddressActivity.class);
		intent.putExtra("title", "收货地址");
		intent.putExtra("current_address", selectedAds);
		// Request 17; the chosen address comes back through onActivityResult and is sent to the
		// page.
		startActivityForResult(intent, 17);
	}

	/**
	 * 返回上层页面
	 */
	@JavascriptInterface
	public void onBackMainActivity() {
		finish();
	}

	/**
	 * 查红包并前往资产页面
	 */
	@JavascriptInterface
	public void onGoMyProperty() {
		// With no member signed in, login opens; otherwise the coupon query runs, and on success
		// handleMessage opens AC_MyCoupon.
		MemberVO member = MyApplication.getCurrentMember();
		if(member ==null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
		} else {
			indexMyProperty = 0;
			// the bridge calls on its own thread: the loading dialog needs the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), mHandler, R.id.thread_tag_mycoupon);
					task.setIsShowLoading(WebActivity.this, true);
					task.execute();
				}
			});
		}
	}

	/**
	 * 前往登录页面
	 */
	@JavascriptInterface
	public void onGoLoginActivity() {
		Intent intent = new Intent(this, MobileLoginActivity.class);
		// Request 33; on return the cookie is set in onActivityResult and the page is reloaded in
		// onResume.
		startActivityForResult(intent, 33);
	}

	/**
	 * 分享
	 */
	@JavascriptInterface
	public void onShare(String str1) {
		// Expects the text alert followed by a JSON object, for example
		// alert{"title":"T","desc":"D","imgUrl":"U","link":"L"}; substring(5) strips the prefix.
		// Other strings, or alert alone, do nothing.
		if (str1.startsWith("alert") && str1.length() > 5) {
			if (MyApplication.getCurrentMember() == null) {
				// With no member signed in, login opens for LOGIN_REQUEST_CODE and no share data
				// is stored.
				startActivityWithClearFlagForResult(MobileLoginActivity.class, LOGIN_REQUEST_CODE);
				return;
			}

			String jsonStr = str1.substring(5);
			try {
				OAJsonObject jsonObj = new OAJsonObject(new JSONObject(jsonStr));
				wxShareTitle = jsonObj.getString("title");
				wxShareDesc = jsonObj.getString("desc");
				wxShareImgUrl = jsonObj.getString("imgUrl");
				wxShareTargetUrl = jsonObj.getString("link");

				// Set before the popup is shown so a success broadcast counts; dismissing the
				// popup clears it again.
				duringShare = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initPopViewTwo();
					}
				});
			} catch (Exception e) {
				// Any parse or missing-key error is printed and no popup appears; fields written
				// before the error keep their new values.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 调整头部区域标题
	 */
	@JavascriptInterface
	public void onSetTitleContent(final String str1) {
		// Page calls arrive on the bridge thread, so the view update is posted to the UI thread;
		// null or empty text restores the default title.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StringUtil.isEmpty(str1)) {
					mTitleTextView.setText(R.string.webview_title);
				} else {
					mTitleTextView.setText("" + str1);
				}
			}
		});
	}

	/**
	 * 前往支付页面
	 */
	@JavascriptInterface
	public void goPayMoneyVC(String str1) {
		// Expects orderNo,payAmount, for example A1,9.90, which gives order A1 and amount 9.90;
		// text without a comma throws ArrayIndexOutOfBoundsException at strings[1].
		String[] strings = str1.split(",");
		String orderNo = strings[0];
		String payAmount = strings[1];
		// The literal text undefined in either part counts as missing, and the payment screen is
		// not opened.
		if (!"undefined".equals(orderNo) && !"undefined".equals(payAmount) && StringUtil.isValid(orderNo) && StringUtil.isValid(payAmount)) {
			Intent intent = new Intent(this, PayModeActivity.class);
			intent.putExtra("isFromOrderList", true);
			intent.putExtra("payAmount", payAmount);
			// An empty list is sent as datas; isFromOrderList marks the payment as coming from an
			// existing order.
			intent.putExtra("datas", new ArrayList<>());
			intent.putExtra("orderNo", orderNo);
			startActivity(intent);
		}
	}

	/**
	 * 获取用户ID
	 */
	@JavascriptInterface
	public String getUserMemberId() {
		// Returns an empty string until memberId has been set from a signed-in member.
		if (StringUtil.isValid(memberId)) {
			return memberId;
		}
		return "";
	}

	/**
	 * 分享成功后调用
	 */
	private void shareSuccInterface(String memberId) {
		Log.e(TAG, "shareSuccInterface" + memberId);
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));
		params.add(new BasicNameValuePair("shareUrl", currentWebUrl));
		// The sign is computed over key, memberId and shareUrl before it is appended itself, so it
		// must stay the last parameter added.
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
		RequestParams p = new RequestParams();
		p.addQueryStringParameter(params);
		// Sent as a POST whose parameters are carried in the query string, as in getShareInfo.
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "shareActivityCard", p, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					Log.e(TAG, "shareSuccInterface/responseJSONObject:" + responseJSONObject);
					if(responseJSONObject != null) {
						// On returnCode 0 the result object is read but not used; any other code
						// shows the result text as a toast.
						if ("0".equals(responseJSONObject.optString("returnCode"))) {
							responseJSONObject.optJSONObject("result");
						} else {
							String strNew = responseJSONObject.optString("result");
							ToastUtils.show(WebActivity.this, strNew);
						}
					}else {
						ToastUtils.show(WebActivity.this,  getResources().getString(R.string.network_error));
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 初始化第三方分享界面
	 */
	protected void initPopViewTwo() {
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it.
		popuWindow2.setBackgroundDrawable(dw);
		Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(), 0.5f);
		popuWindow2.setOutsideTouchable(true);
		popuWindow2.setFocusable(true);

		// Anchored to the parent of ib_share at the bottom of the screen; the view exists in the
		// layout even when initTopBar has hidden it.
		popuWindow2.showAtLocation((View) findViewById(R.id.ib_share).getParent(), Gravity.BOTTOM, 0, 0);
		popuWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissing clears duringShare, so a success broadcast that arrives after the
				// popup was closed is ignored.
				Utils.clearDim((ViewGroup) getWindow().getDecorView().getRootView());
				duringShare = false;
			}
		});
	}

	/**
	 * 分享微信需要的图标
	 */
	private Handler shareHandler = new Handler() {
		// Created during construction on the main thread, so it stores the downloaded bitmap on
		// the main thread, including a null one.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shareBitmap = (Bitmap) msg.obj;
		}
	};

	/**
	 * 下载远程图片
	 * @param vURL 远程图片地址
	 */
	public static Bitmap GetLocalOrNetBitmap(String vURL) {
		// Returns null when the URL is null or malformed, when the stream fails, or when
		// BitmapFactory cannot decode the bytes; the stream is closed in every case.
		Bitmap bitmap = null;
		BufferedInputStream bis = null;
		try {
			URL url = new URL(vURL);
			// The stream is read in 1024-byte buffers, and copy drains it into memory before
			// decoding.
			bis = new BufferedInputStream(url.openStream(), 1024);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			BufferedOutputStream bos2 = new BufferedOutputStream(bos, 1024);

			copy(bis, bos2);
			bos2.flush();
			byte[] bs = bos.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	private boolean isMemberCookieUrl(String url) {
		String startUrl = getIntent().getStringExtra("url");
		String host = url == null ? null : Uri.parse(url).getHost();
		String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
		return host != null && (host.equals(startHost) || host.equals("shop.example") || host.endsWith(".shop.example"));
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; only the bytes read are written, so a
		// short last chunk is not padded.
		byte[] bs = new byte[1024];
		int len;
		while (true) {
			len = is.read(bs);
			if (len == -1) {
				break;
			}
			os.write(bs, 0, len);
		}
	}

	/**
	 * 微信分享需要的数据
	 */
	private void getShareInfo() {
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		// Here the sign covers only the key parameter.
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		RequestParams p = new RequestParams();
		p.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation, p, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					Log.e(TAG, "responseJSONObject:" + responseJSONObject);
					if (responseJSONObject != null) {
						// optString returns an empty string for a missing key, so a reply without
						// these fields clears the share text.
						wxShareTitle = responseJSONObject.optString("majorTitle");
						wxShareDesc = responseJSONObject.optString("subTitle");
						wxShareImgUrl = responseJSONObject.optString("imgUrl");

						// Fetched only while no icon is held; the result reaches shareBitmap
						// through shareHandler on the main thread.
						if (shareBitmap == null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Bitmap bitmap = GetLocalOrNetBitmap(wxShareImgUrl);
									Message msg = shareHandler.obtainMessage();
									msg.obj = bitmap;
									msg.what = 6666;
									shareHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 分享成功才调用 接口
	 */
	private BroadcastReceiver modifReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The action must be non-null; the filter registered in onCreate passes only the
			// share-success action.
			String action = intent.getAction();
			if (action.equals("com.belleren.onehome.sharesuccess")) {
				Log.e(TAG, "duringShare:" + duringShare);
				// Accepted only while a share started on this page is under way, and cleared first
				// so a repeated broadcast is handled once.
				if (duringShare) {
					duringShare = false;
					if (popuWindow2 != null && popuWindow2.isShowing()) {
						popuWindow2.dismiss();
					}
					// A broadcast without the success extra counts as failure: the popup closes
					// and nothing is sent.
					if (intent.getBooleanExtra("success", false)) {
						// 调用接口生成经典券 先获取memberId
						MemberVO member = MyApplication.getCurrentMember();
						// With no member signed in, login opens instead of the server call.
						if (member == null) {
							// 启动登录页
							startActivityWithClearFlagForResult(MobileLoginActivity.class, LOGIN_REQUEST_CODE);
						} else {
							memberId = member.getId();
							shareSuccInterface(memberId);
						}
					}
				}
			}
		}
	};
}
