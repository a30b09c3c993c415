/*
 * Hosts a shop web page in a WebView and links it to native screens. Each URL from the launch
 * intent, from onNewIntent or from either shouldOverrideUrlLoading overload is checked against one
 * pattern list. Product links open the native goods detail, login, cart and main links open their
 * own screens, and any other URL loads in the WebView. Before most of these checks, a memberId
 * cookie is written for the logged-in member. The page calls back through two JavaScript bridge
 * names to set share text, open address, coupon, pay and login screens, and the results come back
 * through onActivityResult and mHandler. Share fields start from a server request, the page can
 * overwrite them, and a share-success broadcast sends a report to the server.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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
import com.belleren.onehome.widget.ViewTitle;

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

@SuppressWarnings({"JavascriptInterface", "deprecation"})
public class AC_Web extends BaseActivity implements Handler.Callback, View.OnClickListener {
    // Request code for the login screen that is started from the share receiver, onShare and the
    // initial URL routing. When it returns, onActivityResult reloads the launch URL with a fresh
    // cookie, whatever the result code.
    public static final int LOGIN_REQUEST_CODE = 13;
    private static final String TAG = "AC_Web";
    WebView mWebView;
    private TextView mTitleTextView;
    private ImageButton mLeftImageButton;

    private ViewTitle viewtitle;
    private String title;

    // Created once in initView and shown again by each call to initPopViewTwo. Its dismiss
    // listener clears duringShare.
    private PopupWindow popuWindow2;//分享弹出框
    // Set in onCreate and by the share receiver. It is returned to the page by getUserMemberId and
    // sent with the share report and the coupon request.
    protected String memberId;
    // Built again for each success response tagged thread_tag_sharesendfavourable.
    private PopupWindow popuWindow4;

    private Handler mHandler;
    // Chosen from the member's address list in handleMessage, or replaced by the address returned
    // with request code 17. It is passed back to the address editor as current_address and may
    // still be null there.
    private AddressVO selectedAds;
    // The share title, description, image and target link are filled by getShareInfo, share() and
    // onShare. The target link also follows every finished page in onPageFinished.
    private String wxShareTitle = "";
    private String wxShareDesc = "";
    private String wxShareImgUrl = Constant.share_image;
    private String wxShareTargetUrl = "";
    // Decoded from wxShareImgUrl on a background thread and delivered through shareHandler. It
    // stays null until the download ends. Every download is guarded by a null check, so once it is
    // set it is not fetched again, even when the page later changes wxShareImgUrl.
    private Bitmap shareBitmap;
    // Set to true when a share channel is tapped or onShare opens the panel. The share broadcast
    // acts only while it is true. It is cleared by the broadcast, by dismissing the panel and by
    // the address result.
    private boolean duringShare = false;
    private int indexMyProperty = 0;
    // The URL most recently loaded or finished. onResume and the request 33 result use it for the
    // cookie, onResume reloads it, and the share report sends it as shareUrl.
    private String currentWebUrl = "";
    private boolean isNeedShare = false;
    private boolean isNeedMore=false;
    // Set after the address editor returns, because onResume runs after onActivityResult. Without
    // it, the reload in onResume would throw away the address the page has just received through
    // javascript:information.
    private boolean skipNextReload = false;
    // The no-argument Handler binds to the Looper of the thread that builds the activity, which is
    // the main thread. So background downloads can hand their bitmap over here and shareBitmap is
    // written on the UI thread. handleMessage reads only msg.obj and never checks what.
    private Handler shareHandler = new Handler(

    ) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            shareBitmap = (Bitmap) msg.obj;
        }
    };
    // Registered in onCreate and unregistered in onDestroy. It acts only while duringShare is
    // true, then clears the flag and closes the share panel. When the success extra is true, it
    // sends a logged-out user to login with code 13 and reports the share to the server for a
    // logged-in one.
    private BroadcastReceiver modifReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.belleren.onehome.sharesuccess")) {
                Log.e(TAG, "duringShare:" + duringShare);
                if (duringShare) {
                    duringShare = false;
                    if (popuWindow2 != null && popuWindow2.isShowing()) {
                        popuWindow2.dismiss();
                    }
                    if (intent.getBooleanExtra("success", false)) {
                        if (MyApplication.getCurrentMember() == null) {
                            startActivityWithClearFlagForResult(MobileLoginActivity.class, LOGIN_REQUEST_CODE);
                        } else {
                            memberId = MyApplication.getCurrentMember().getId();
                            shareSuccInterface(memberId);
                        }
                    }
                }
            }
        }
    };

    // Builds the launch intent. The share and more flags pick the title bar's right icon in
    // initViewTitle. For example, (ctx, url, "T", false, true) shows the more icon, and passing
    // true for share shows the share icon whatever the more flag is.
    public static Intent createWebIntent(Context context, String url, String title,boolean isNeedShare,boolean isNeedMore) {
        Intent intent = new Intent(context, AC_Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("share",isNeedShare);
        intent.putExtra("more",isNeedMore);
        return intent;
    }

    // Receives the results that AccountAsyncTask posts to mHandler, with the thread tag as
    // msg.what. It assumes msg.obj is an ApiResultVO for every tag and always returns true, so the
    // message counts as handled.
    @Override
    public boolean handleMessage(android.os.Message msg) {
        ApiResultVO re = (ApiResultVO) msg.obj;
        switch (msg.what) {
            // Runs only while no address has been chosen yet. The loop does not break, so if
            // several entries have isDefault == 1 the last one wins. With no default it falls back
            // to the first entry, and a null or empty list leaves selectedAds null.
            case R.id.thread_tag_myaddress:
                if (re.getCode() == Constant.CODE_SUCCESS) {
                    if (selectedAds == null) {
                        List<AddressVO> addresss = (ArrayList<AddressVO>)
                                ((ApiResultVO) msg.obj).getResultData();
                        boolean hasDef = false;
                        if (addresss != null) {
                            for (int i = 0; i < addresss.size(); i++) {
                                if (addresss.get(i).getIsDefault() == 1) {
                                    selectedAds = addresss.get(i);
                                    hasDef = true;
                                }
                            }
                        }
                        if (!hasDef) {
                            if (addresss != null && addresss.size() > 0) {
                                selectedAds = addresss.get(0);
                            }
                        }

                    }
                }
                break;
            // Success opens the coupon screen. CODE_ABNORMAL shows a toast asking the user to
            // check the network, and any other code shows the server's message.
            case R.id.thread_tag_mycoupon:
                if (re.getCode() == Constant.CODE_SUCCESS) {
                    startActivity(new Intent(this, AC_MyCoupon.class));
                } else if (re.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, re.getMessage());
                }
                break;
            case R.id.thread_tag_sharesendfavourable:
                // Only code 0 counts as success here, which is compared as a literal rather than
                // through Constant.CODE_SUCCESS.
                if (re.getCode() == 0) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
                    View closeView = contentView.findViewById(R.id.sku_closeimage);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popuWindow4.dismiss();
                        }
                    });
                    TextView gotoPropertyTV = (TextView) contentView.findViewById(R.id.gotoproperty_tv);
                    gotoPropertyTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requests the same thread_tag_mycoupon result, so a success from this
                            // popup opens the coupon screen through the case above.
                            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId,
                                    mHandler, R.id.thread_tag_mycoupon).setIsShowLoading(AC_Web.this, true)
                                    .execute();
                        }
                    });
                    popuWindow4 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A transparent background drawable goes with setOutsideTouchable, so that
                    // taps outside the popup dismiss it.
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    popuWindow4.setBackgroundDrawable(dw);
                    // The dim is applied before the popup shows, and the dismiss listener below
                    // removes it. Any dismissal, whether by the close image or an outside tap,
                    // restores the window.
                    Utils.applyDim((ViewGroup) AC_Web.this.getWindow().getDecorView().getRootView(), 0.5f);
                    popuWindow4.setOutsideTouchable(true);
                    popuWindow4.setFocusable(true);
                    // Centred on the WebView, with the y offset set to the virtual navigation
                    // bar's height.
                    popuWindow4.showAtLocation(mWebView, Gravity.CENTER, 0, DensityUtil.getVrtualBtnHeight(this));
                    popuWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Utils.clearDim((ViewGroup) AC_Web.this.getWindow().getDecorView().getRootView());
                        }
                    });
                } else if (re.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, re.getMessage());
                }
                break;
        }
        return true;
    }

    // Routes a URL that reaches the activity that is already running. The rules match
    // shouldOverrideUrlLoading, but native screens are started directly and nothing is returned.
    // Cookies are cleared first, so only the memberId cookie is set again for this URL.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extra = intent.getExtras();
        // The new intent must carry extras, because getExtras() is dereferenced without a check.
        // An empty url skips all routing.
        String urlToLoad = extra.getString("url");
        Log.e(TAG, "onNewIntent urlToLoad:" + urlToLoad);
        if (!StringUtil.isEmpty(urlToLoad)) {

            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
            if (MyApplication.getCurrentMember() != null &&
                    !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());

            }
            // The productId test comes first and matches anywhere in the URL. Any URL that
            // contains it opens the native detail screen, even one that would also match a later
            // pattern.
            if (urlToLoad.contains("productId")) {
                String productId = LettersUtil.getUrlParameter(urlToLoad, "productId");
                Intent intent2 = new Intent(this, AC_GoodsDetailNew.class);
                intent2.putExtra("productId", productId);
                startActivity(intent2);

            } else if ((urlToLoad.contains("m1.wx.shop.example/product/") ||
                    urlToLoad.contains("m.shop.example/product/")) && urlToLoad.contains(".html")) {

                // The ID is taken from just after the first "product/" up to the first ".html".
                // For example, a path ending in product/12345.html gives "12345".
                String productId = urlToLoad.substring(
                        urlToLoad.indexOf("product/") + "product/".length(),
                        urlToLoad.indexOf(".html"));

                Intent intent2 = new Intent(this, AC_GoodsDetailNew.class);
                intent2.putExtra("productId", productId);
                startActivity(intent2);
            } else if (urlToLoad.contains("m1.wx.shop.example/login") ||
                    urlToLoad.contains("m.shop.example/login")) {

                startActivity(new Intent(this, MobileLoginActivity.class));
            } else if (urlToLoad.contains("m1.wx.shop.example/cart") ||
                    urlToLoad.contains("m.shop.example/cart")) {

                startActivity(new Intent(this, GoodsCartActivity.class));
            } else if (urlToLoad.contains("m1.wx.shop.example/main") ||
                    urlToLoad.contains("m.shop.example/main")) {
                // CLEAR_TOP with fragment_index 0 brings an existing main screen forward at its
                // first tab, and this activity then finishes.
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("fragment_index", 0);
                startActivity(intent2);
                this.finish();
            } else {
                // currentWebUrl is updated before loading, so the reload in onResume targets this
                // URL.
                currentWebUrl = urlToLoad;
                mWebView.loadUrl(urlToLoad);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web);
        // The handler is created before anything that can post to it, such as the address request
        // below.
        this.mHandler = new Handler(this);
        // The hideshare extra hides the share button. Otherwise the back, title and share views
        // stay visible.
        if(getIntent().getBooleanExtra("hideshare",false)){
            initTopBar(R.id.ib_left,R.id.tv_title);
        }else{
            initTopBar(R.id.ib_left,R.id.tv_title,R.id.ib_share);
        }

        initViewTitle();
        initView();
        // Starts the default share-text request. It runs asynchronously, and the page's own share
        // calls may land before or after it.
        getShareInfo();
        // Registered after initView, so popuWindow2 already exists if a broadcast arrives.
        registerReceiver(modifReceiver, new IntentFilter("com.belleren.onehome.sharesuccess"));
        MemberVO mem = MyApplication.getCurrentMember();
        if (mem != null) {
            memberId = mem.getId();
            // Only a logged-in member's addresses are fetched, and the result is handled under
            // thread_tag_myaddress in handleMessage.
            new AccountAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,mem.getId(),
                    mHandler,R.id.thread_tag_myaddress).execute();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is consumed once, so only the resume right after the address result skips the
        // reload.
        if (skipNextReload) {
            skipNextReload = false;
        } else if (MyApplication.getCurrentMember() != null &&
                !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
            // Runs on every resume while a member is logged in, the first one after onCreate
            // included. For example, after logging in from the page, the page reloads with the new
            // memberId cookie.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(currentWebUrl, "memberId=" + MyApplication.getCurrentMember().getId());
            mWebView.loadUrl(currentWebUrl);
            mWebView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Reads the title and icon flags from the intent. The share icon wins over the more icon, and
    // with neither flag set, resource 0 is passed to clear the right icon.
    private void initViewTitle() {
        viewtitle = (ViewTitle) findViewById(R.id.viewtitle);
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            isNeedShare=getIntent().getBooleanExtra("share",false);
            isNeedMore=getIntent().getBooleanExtra("more",false);
        } else {
            title = "活动详情";
        }
        viewtitle.setTitle(title);
        if(isNeedShare){
            viewtitle.setRightIcon(R.drawable.icon_share);
        }else if(isNeedMore){
            viewtitle.setRightIcon(R.drawable.icon_title_more_black);
        }else{
            viewtitle.setRightIcon(0);
        }
        viewtitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                // Back navigation steps through web history first and leaves the screen only when
                // there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // The cx extra goes back to MainActivity with a reverse slide animation
                    // instead of just finishing.
                    if (getIntent().getBooleanExtra("cx", false)) {
                        Intent intent = new Intent(AC_Web.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void rightClick() {
                // The right icon acts only in share mode. The more icon shown for isNeedMore has
                // no action here.
                if(isNeedShare){
                    initPopViewTwo();
                    if (shareBitmap == null) {
                        // The image is fetched on a worker thread, because Android does not allow
                        // network access on the main thread. The panel is shown at once and the
                        // bitmap arrives later through shareHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = GetLocalOrNetBitmap(wxShareImgUrl);
                                android.os.Message msg = shareHandler.obtainMessage();
                                msg.obj = bmp;
                                msg.what = 6666;
                                shareHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            }
        });
    }

    // Shows the views whose IDs are given and hides every other view in the fixed list. Each ID in
    // allViews must exist in the current layout, because findViewById is used without a null
    // check.
    public void initTopBar(Integer... views) {
        Integer[] allViews = {R.id.ib_left, R.id.rl_search, R.id.tv_title,
                R.id.ib_letters, R.id.ib_more, R.id.ib_plus, R.id.btn_logout, R.id.ib_cart,R.id.ib_share};

        List<Integer> viewList = Arrays.asList(views);
        for (int id : allViews) {
            // Unboxing to int and then boxing again for contains() compares by value, so Integer
            // identity does not matter.
            findViewById(id).setVisibility(viewList.contains(id) ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null after unregistering, so a second pass cannot unregister it
        // twice.
        if (modifReceiver != null) {
            unregisterReceiver(modifReceiver);
            modifReceiver = null;
        }
    }

    // Follows the same steps as the title bar's left click. The only difference is that the
    // fallback calls super.onBackPressed instead of finish.
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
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

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        View view = View.inflate(this, R.layout.share_layout, null);
        view.findViewById(R.id.iv_share_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popuWindow2.dismiss();
            }
        });
        // Full width and content height. initPopViewTwo shows it later, anchored at the bottom.
        popuWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        mWebView = (WebView) this.findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The same activity is exposed under two names, so the page may call either one. Only
        // methods marked @JavascriptInterface are reachable from the page on API 17 and later.
        mWebView.addJavascriptInterface(this, "firsthome");
        mWebView.addJavascriptInterface(this, "oneshare");

        Bundle extra = getIntent().getExtras();
        String urlToLoad = extra.getString("url");
        Log.e(TAG, "initView urlToLoad:" + urlToLoad);
        // Both the reload target and the share link start at the launch URL, and then both follow
        // onPageFinished.
        currentWebUrl = urlToLoad;
        wxShareTargetUrl = urlToLoad;
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets this WebView keep cookies set by other domains. The setter exists only from API
            // 21.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        if (MyApplication.getCurrentMember() != null &&
                !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
            cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
        }

        // Replaces the page's JavaScript alert, confirm, prompt and before-unload dialogs with one
        // custom dialog.
        mWebView.setWebChromeClient(new WebChromeClient() {


            // The dialog cannot be cancelled, so the page's script stays blocked until a button is
            // pressed. Positive calls confirm and negative calls cancel. An empty message shows a
            // default prompt instead.
            private void openDialog(String msg, final JsResult result) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        AC_Web.this, 5);
                builder.setCancelable(false);


                View v = View.inflate(AC_Web.this, R.layout.dialog_normal, null);
                TextView text = (TextView) v.findViewById(com.taobao.library.R.id.text2);
                if (StringUtil.isEmpty(msg)) {
                    text.setText("请确认：");
                } else {
                    text.setText(msg);
                }

                builder.setView(v);

                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", null);
                final AlertDialog dialog = builder.show();
                // The buttons are fetched after show(), because AlertDialog returns them only once
                // the dialog exists. Their listeners are replaced so that dismissal and the
                // JsResult call happen together.
                Button button1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button1.setTextColor(getResources().getColor(R.color.blackTxtColor));
                button1.setTextSize(18);
                button1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });

                Button button2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button2.setTextColor(getResources().getColor(R.color.blackTxtColor));
                button2.setTextSize(18);
                button2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                openDialog(message, result);
                // Returning true tells the WebView that the app shows the dialog and will call
                // confirm or cancel itself.
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url,
                                            String message, JsResult result) {
                // Confirm lets the page unload, and cancel keeps it open.
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                openDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // The prompt is confirmed without a value, so it reuses the same two-button dialog
                // as the other cases.
                openDialog(message, result);
                return true;
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {


            // The cookie is written again for every page start, so redirected URLs also carry
            // memberId.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                CookieManager cookieManager = CookieManager.getInstance();
                if (MyApplication.getCurrentMember() != null &&
                        !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    cookieManager.setCookie(url, "memberId=" + MyApplication.getCurrentMember().getId());
                }
                super.onPageStarted(view, url, favicon);
            }

            // The platform calls this overload from API 24 and the String overload on older
            // versions. Both apply the same rules. Returning true means the link was handled
            // natively and the WebView does not load it, while false lets the WebView load it.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {

                String requestUrl = request.getUrl().toString();
                Log.e(TAG, "new shouldOverrideUrlLoading url:" + requestUrl);
                CookieManager cookieManager = CookieManager.getInstance();
                if (MyApplication.getCurrentMember() != null &&
                        !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    cookieManager.setCookie(requestUrl, "memberId=" + MyApplication.getCurrentMember().getId());
                }

                // The order of checks matters. A link that contains productId goes to the detail
                // screen even if it would also match a later pattern.
                if (requestUrl.contains("productId")) {
                    String productId = LettersUtil.getUrlParameter(requestUrl, "productId");
                    Intent intent2 = new Intent(AC_Web.this, AC_GoodsDetailNew.class);
                    intent2.putExtra("productId", productId);
                    AC_Web.this.startActivity(intent2);
                    return true;
                } else if ((requestUrl.contains("m1.wx.shop.example/product/") ||
                        requestUrl.contains("m.shop.example/product/")) && requestUrl.contains(".html")) {

                    // For example, a URL ending in product/987.html yields the ID "987".
                    String productId = requestUrl.substring(
                            requestUrl.indexOf("product/") + "product/".length(),
                            requestUrl.indexOf(".html"));

                    Intent intent2 = new Intent(AC_Web.this, AC_GoodsDetailNew.class);
                    intent2.putExtra("productId", productId);
                    AC_Web.this.startActivity(intent2);
                    return true;
                } else if (requestUrl.contains("m1.wx.shop.example/login") ||
                        requestUrl.contains("m.shop.example/login")) {

                    startActivity(new Intent(AC_Web.this, MobileLoginActivity.class));
                    return true;
                } else if (requestUrl.contains("m1.wx.shop.example/cart") ||
                        requestUrl.contains("m.shop.example/cart")) {

                    startActivity(new Intent(AC_Web.this, GoodsCartActivity.class));
                    return true;
                } else if (requestUrl.contains("m1.wx.shop.example/main") ||
                        requestUrl.contains("m.shop.example/main")) {
                    // Returns to the first tab of the main screen and closes this web screen.
                    Intent intent2 = new Intent(AC_Web.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("fragment_index", 0);
                    AC_Web.this.startActivity(intent2);
                    AC_Web.this.finish();
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                CookieManager cookieManager = CookieManager.getInstance();
                Log.e(TAG, "old shouldOverrideUrlLoading url:" + url);
                if (MyApplication.getCurrentMember() != null &&
                        !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    cookieManager.setCookie(url, "memberId=" + MyApplication.getCurrentMember().getId());
                }

                if (url.contains("productId")) {
                    String productId = LettersUtil.getUrlParameter(url, "productId");
                    Intent intent2 = new Intent(AC_Web.this, AC_GoodsDetailNew.class);
                    intent2.putExtra("productId", productId);
                    AC_Web.this.startActivity(intent2);
                    return true;
                } else if ((url.contains("m1.wx.shop.example/product/") ||
                        url.contains("m.shop.example/product/")) && url.contains(".html")) {

                    String productId = url.substring(
                            url.indexOf("product/") + "product/".length(),
                            url.indexOf(".html"));

                    Intent intent2 = new Intent(AC_Web.this, AC_GoodsDetailNew.class);
                    intent2.putExtra("productId", productId);
                    AC_Web.this.startActivity(intent2);
                    return true;
                } else if (url.contains("m1.wx.shop.example/login") ||
                        url.contains("m.shop.example/login")) {

                    startActivity(new Intent(AC_Web.this, MobileLoginActivity.class));
                    return true;
                } else if (url.contains("m1.wx.shop.example/cart") ||
                        url.contains("m.shop.example/cart")) {

                    startActivity(new Intent(AC_Web.this, GoodsCartActivity.class));
                    return true;
                } else if (url.contains("m1.wx.shop.example/main") ||
                        url.contains("m.shop.example/main")) {
                    Intent intent2 = new Intent(AC_Web.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("fragment_index", 0);
                    AC_Web.this.startActivity(intent2);
                    AC_Web.this.finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "view.getTitle():" + view.getTitle());
                currentWebUrl = url;
                wxShareTargetUrl = url;
            }
        });

        // Launch routing differs from the link rules. A product URL finishes this screen. Login
        // uses request code 13, so the page reloads after login returns. Only the first login and
        // cart host form is checked, and the main pattern is not checked, so it loads in the
        // WebView.
        if (StringUtil.isValid(urlToLoad) && urlToLoad.contains("productId")) {
            String productId = LettersUtil.getUrlParameter(urlToLoad, "productId");
            Intent intent = new Intent(this, AC_GoodsDetailNew.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
            finish();
        } else if (StringUtil.isValid(urlToLoad) && urlToLoad.contains("m1.wx.shop.example/login")) {
            // The WebView is left empty here until the login result reloads the launch URL.
            startActivityWithClearFlagForResult(MobileLoginActivity.class, LOGIN_REQUEST_CODE);
        } else if (StringUtil.isValid(urlToLoad) && urlToLoad.contains("m1.wx.shop.example/cart")) {
            startActivity(new Intent(this, GoodsCartActivity.class));
        } else {
            mWebView.loadUrl(urlToLoad);
        }
        mLeftImageButton = (ImageButton) this.findViewById(R.id.ib_left);
        mTitleTextView = (TextView) this.findViewById(R.id.tv_title);
        mLeftImageButton.setImageResource(R.drawable.back2);
        // Unlike initViewTitle, this reads the title through getExtras(), so the launch intent
        // must carry extras. An empty title falls back to the default web title string.
        title = getIntent().getExtras().getString("title");
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setText(R.string.webview_title);
        } else {
            mTitleTextView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_image://微信，会话场景
                Utils.shareToWeixin(this, 0, wxShareTargetUrl, wxShareTitle, wxShareDesc, shareBitmap);
                duringShare = true;
                break;
            case R.id.friend_image://朋友圈
                Utils.shareToWeixin(this, 1, wxShareTargetUrl, wxShareTitle, wxShareDesc, shareBitmap);
                duringShare = true;
                break;
            case R.id.qq_image://QQ
                Utils.shareToQQ(this, qqShareListener, wxShareTargetUrl, wxShareTitle, wxShareDesc);
                duringShare = true;
                break;
            case R.id.weibo_image://微博
                Utils.shareToWeibo(this, wxShareTargetUrl, wxShareTitle, wxShareDesc, true, shareBitmap);
                duringShare = true;
                break;
            case R.id.iv_share_close:
                popuWindow2.dismiss();
                break;
            case R.id.ib_left:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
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
            // Follows the same steps as the share-mode right icon: show the panel and fetch the
            // image if there is none yet.
            case R.id.ib_share:
                initPopViewTwo();
                if (shareBitmap == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bmp = GetLocalOrNetBitmap(wxShareImgUrl);
                            android.os.Message msg = shareHandler.obtainMessage();
                            msg.obj = bmp;
                            msg.what = 6666;
                            shareHandler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 17 || resultCode != RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        // QQ SDK request and result codes
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, qqShareListener);
            }
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            // Reloads the launch intent's URL rather than currentWebUrl. All cookies are cleared
            // first and then only memberId is set again.
            Bundle extra = AC_Web.this.getIntent().getExtras();
            String urlToLoad = extra.getString("url");

            if (!StringUtil.isEmpty(urlToLoad)) {
                CookieManager cookieManager = CookieManager.getInstance();
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.removeAllCookies(null);
                } else {
                    cookieManager.removeAllCookie();
                }

                if (MyApplication.getCurrentMember() != null &&
                        !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    cookieManager.setCookie(urlToLoad, "memberId=" + MyApplication.getCurrentMember().getId());
                }
                mWebView.loadUrl(urlToLoad);
            }


        }else if(requestCode==17&&resultCode==RESULT_OK){
            duringShare = false;
            // onResume runs right after this method. Without this flag, its reload would drop the
            // address sent to the page below.
            skipNextReload = true;
            // A successful result must carry the address extra. It also replaces the address the
            // page sees next time the editor opens.
            selectedAds = (AddressVO) data.getExtras().get("address");
            JSONObject adsJson=new JSONObject();
            try {
                adsJson.put("id",selectedAds.getId());
                adsJson.put("address", selectedAds.getAddress());
                adsJson.put("city", selectedAds.getCity());
                adsJson.put("consignee", selectedAds.getContact());
                adsJson.put("identityNumber", selectedAds.getIdentityNumber());
                adsJson.put("isDefault", selectedAds.getIsDefault());
                adsJson.put("mobile", selectedAds.getMobile());
                adsJson.put("phone",selectedAds.getPhone());
                adsJson.put("province", selectedAds.getProvince());
                adsJson.put("region", selectedAds.getRegion());
                // The parts are joined with no separators. For example, province "P", city "C",
                // region "R" and address "A" give "PCRA".
                adsJson.put("newAddress", selectedAds.getProvince() + selectedAds.getCity() + selectedAds.getRegion()+selectedAds.getAddress());
                // Calls the page's global information() function with the JSON object as a literal
                // argument.
                mWebView.loadUrl("javascript:information(" + adsJson.toString() + ")");
            } catch (JSONException e) {
            }
        }else if (requestCode == 33 && resultCode == RESULT_OK &&
                MyApplication.getCurrentMember() != null &&
                !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(currentWebUrl, "memberId=" + MyApplication.getCurrentMember().getId());
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (getIntent().getBooleanExtra("force_finish", false))
            this.finish();
    }


    @JavascriptInterface
    public void share(String title, String desc, String imgUrl) {
        wxShareTitle = title;
        wxShareDesc = desc;
        wxShareImgUrl = imgUrl;
    }

    @JavascriptInterface
    public void onFinishedWebActivity() {
        finish();
    }

    @JavascriptInterface
    public void onCDKeyActivity() {
        Intent intent = new Intent(AC_Web.this, CDKeyActivity.class);
        intent.putExtra("fromweb", true);
        startActivity(intent);
    }

    @JavascriptInterface
    public void onEditAddressActivity() {
        // Request code 17 is answered in onActivityResult. It sends the chosen address back to the
        // page.
        Intent intent = new Intent(AC_Web.this, ReceivingAddressActivity.class);
        intent.putExtra("title", "收货地址");
        intent.putExtra("current_address", selectedAds);
        startActivityForResult(intent, 17);
    }

    @JavascriptInterface
    public void onBackMainActivity() {
        finish();
    }

    @JavascriptInterface
    public void onGoMyProperty() {
        MemberVO mem = MyApplication.getCurrentMember();
        if (mem == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
            return;
        } else {
            indexMyProperty = 0;
            // the bridge calls on its own thread: the loading dialog needs the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mem.getId(), mHandler,
                            R.id.thread_tag_mycoupon).setIsShowLoading(AC_Web.this, true).execute();
                }
            });
        }
    }

    @JavascriptInterface
    public void onGoLoginActivity() {
        // Request code 33. Its result sets the cookie again, and onResume then reloads the page.
        startActivityForResult(new Intent(this, MobileLoginActivity.class),33);
    }
    @JavascriptInterface
    public void onShare(String shareStr) {
        if (shareStr.startsWith("alert") && shareStr.length() > 5) {
            if (MyApplication.getCurrentMember() == null) {
                startActivityWithClearFlagForResult(MobileLoginActivity.class, LOGIN_REQUEST_CODE);
                return;
            }
            String copyText = shareStr.substring(5);
            try {
                JSONObject json = new JSONObject(copyText);
                OAJsonObject jsonObject = new OAJsonObject(json);
                wxShareTitle = jsonObject.getString("title");
                wxShareDesc = jsonObject.getString("desc");
                wxShareImgUrl = jsonObject.getString("imgUrl");
                wxShareTargetUrl = jsonObject.getString("link");
                // Set before the panel is shown, so a share broadcast that arrives later is
                // counted. The panel must be shown on the UI thread, because this runs on the
                // bridge thread.
                duringShare = true;
                AC_Web.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPopViewTwo();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void onSetTitleContent(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(title)) {
                    mTitleTextView.setText(R.string.webview_title);
                } else {
                    mTitleTextView.setText("" + title);
                }
            }
        });
    }

    @JavascriptInterface
    public void goPayMoneyVC(String str) {
        String orderNo = str.split(",")[0];
        String payAmount = str.split(",")[1];
        if (!("undefined").equals(orderNo) && !("undefined").equals(payAmount)) {
            if (StringUtil.isValid(orderNo) && StringUtil.isValid(payAmount)) {
                Intent intent = new Intent(this, PayModeActivity.class);
                intent.putExtra("isFromOrderList", true);
                intent.putExtra("payAmount", payAmount);
                // An empty list is passed as datas together with isFromOrderList, so the pay
                // screen works from the order number and amount alone.
                intent.putExtra("datas", new ArrayList<Object>());
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public String getUserMemberId() {
        if (StringUtil.isValid(memberId)) {
            return memberId;
        }
        return "";
    }

    // Reports a completed share. The sign is computed over key, memberId and shareUrl before the
    // sign is itself added. A non-"0" returnCode shows the server's result text as a toast, while
    // parse errors and network failures are ignored.
    private void shareSuccInterface(String memberId) {
        Log.e(TAG, "shareSuccInterface" + memberId);
        HttpUtils xUtils = NetUtil.GetDefaultHttpUtils();
        //数据签名
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("key", Constant.URL_KEY));
        mParams.add(new BasicNameValuePair("memberId", memberId));
        mParams.add(new BasicNameValuePair("shareUrl", currentWebUrl));
        mParams.add(new BasicNameValuePair("sign", StringUtil.getSignString(mParams, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(mParams);
        xUtils.send(HttpRequest.HttpMethod.POST, Constant.url + "shareActivityCard", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject responseJSONObject = new JSONObject(arg0.result);
                    Log.e(TAG, "shareSuccInterface/responseJSONObject:" + responseJSONObject);
                    if (responseJSONObject != null) {
                        // A returnCode of "0" counts as success, and nothing further is done with
                        // the result.
                        if ("0".equals(responseJSONObject.optString("returnCode"))) {
                            responseJSONObject.optJSONObject("result");

                        } else {
                            String desc = responseJSONObject.optString("result");
                            ToastUtils.show(AC_Web.this, desc);
                            return;
                        }
                    } else {
                        ToastUtils.show(AC_Web.this, getResources().getString(R.string.network_error));
                        return;
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

        });
    }

    protected void initPopViewTwo() {

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow2.setBackgroundDrawable(dw);
        // The dim is applied on every show, and the listener below removes it on every dismiss.
        Utils.applyDim((ViewGroup) AC_Web.this.getWindow().getDecorView().getRootView(), 0.5f);
        popuWindow2.setOutsideTouchable(true);
        popuWindow2.setFocusable(true);
        popuWindow2.showAtLocation((View) this.findViewById(R.id.ib_share).getParent(),
                Gravity.BOTTOM, 0, 0);

        popuWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.clearDim((ViewGroup) AC_Web.this.getWindow().getDecorView().getRootView());
                // Dismissing the panel clears duringShare, so a share broadcast that arrives after
                // the panel has closed is not counted.
                duringShare = false;
            }
        });

    }


    // Opens a stream for any URL scheme that java.net.URL supports, buffers the whole body in
    // memory and then decodes it. A malformed URL or an I/O failure returns null, and
    // decodeByteArray also returns null for data that is not an image. It blocks, so it must run
    // off the main thread.
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap;
        InputStream in = null;
        BufferedOutputStream out;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flushing moves the last buffered bytes into dataStream before they are read out.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The input stream is always closed, and any close error is ignored. The output wraps
            // an in-memory stream and is not closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }


    // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    // Created with the activity. It is used for QQ shares and for routing QQ results in
    // onActivityResult.
    private BaseUiListener qqShareListener = new BaseUiListener(this);

    /**
     * 获取分享信息
     */
    private void getShareInfo() {
        // Sends a signed request that carries only the key. Keys missing from the response become
        // empty strings through optString. The page's share calls may arrive before or after this
        // response, and whichever comes last sets the title, description and image URL.
        HttpUtils xUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> mparams = new ArrayList<NameValuePair>();
        mparams.add(new BasicNameValuePair("key", Constant.URL_KEY));
        mparams.add(new BasicNameValuePair("sign", StringUtil.getSignString(mparams, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(mparams);
        xUtils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject responseJSONObject = new JSONObject(arg0.result);
                            Log.e(TAG, "responseJSONObject:" + responseJSONObject);
                            if (responseJSONObject != null) {
                                wxShareTitle = responseJSONObject.optString("majorTitle");
                                wxShareDesc = responseJSONObject.optString("subTitle");
                                wxShareImgUrl = responseJSONObject.optString("imgUrl");
                                // The image is downloaded only if none has been loaded yet, so a
                                // bitmap that is already present is kept even though the image URL
                                // has just changed.
                                if (shareBitmap == null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bmp = GetLocalOrNetBitmap(wxShareImgUrl);
                                            android.os.Message msg = shareHandler.obtainMessage();
                                            msg.obj = bmp;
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
                    public void onFailure(HttpException arg0, String arg1) {
                    }
                });
    }

}
