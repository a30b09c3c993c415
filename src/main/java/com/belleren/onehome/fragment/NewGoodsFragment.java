/*
 * Hosts a WebView that shows a shop page whose address comes from the "url" argument, and turns
 * navigation to certain shop links into native screens. initView enables JavaScript, exposes this
 * fragment to page scripts as "firsthome", clears all WebView cookies and sets a memberId cookie
 * for the starting host. initEvent installs native dialogs for script alerts, confirms, prompts
 * and before-unload messages, plus the URL routing. The page loads through lazyLoad only once the
 * fragment is both prepared and visible, and onPageFinished records the last loaded address so
 * reloads return to it. The member cookie is reapplied before navigations, but only for addresses
 * on the starting host.
 */
package com.belleren.onehome.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

public class NewGoodsFragment extends BaseAnalysisFragment {
    private final static String TAG = "NewGoodsFragment";
    private View rootView = null;
    private boolean isPrepared;
    private MainActivity mActivity;
    private WebView webView;
    //网络相关
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    /**
     * Starts as the argument URL and is replaced in onPageFinished; lazyLoad and the connectivity
     * receiver both reload whatever it holds.
     */
    private String currentWebUrl = "";
    /**
     * Host of the initial URL, fixed after initView; it is null when the URL is null or has no
     * host, and a null value stops setMemberCookie from ever setting the cookie.
     */
    private String cookieHost;

    /**
     * Stores the page address under "url", which initView reads back.
     */
    public static NewGoodsFragment getInstance(int type, String tag) {
        NewGoodsFragment sf = new NewGoodsFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("url", tag);
        sf.setArguments(b);
        return sf;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when isPrepared (set in onActivityCreated) and the inherited isVisible flag
        // are both true.
        if (!isPrepared || !isVisible) {
            return;
        }
        // After the first page has finished loading, this reloads the last finished page rather
        // than the argument URL.
        webView.loadUrl(currentWebUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused, but initView still runs on every call, so cookies are cleared and
        // the member cookie is set again each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_oneagain_newgood_new, container, false);
        initView();
        initEvent();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isPrepared is set before lazyLoad runs, so an already visible fragment loads its page
        // here.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        webView = (WebView) rootView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();//得到一个webview的网页设置实例
        webSettings.setJavaScriptEnabled(true);//设置JavaScript可用
        webSettings.setDefaultTextEncodingName("utf-8");//设置网页编码为utf-8
        // Makes this fragment callable from page scripts as window.firsthome; the script injected
        // in onPageFinished uses this name to call share.
        webView.addJavascriptInterface(this, "firsthome");
        // Requires arguments to be set, as getInstance does; without them getArguments() is null
        // and this line throws.
        currentWebUrl = getArguments().getString("url");
        cookieHost = currentWebUrl == null ? null : Uri.parse(currentWebUrl).getHost();

        // Removes all WebView cookies before the member cookie is set; API 21 and above use the
        // callback form with a null callback, and older versions use the deprecated synchronous
        // call.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies can only be allowed per WebView from API 21, where this method
            // first exists.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        setMemberCookie(currentWebUrl);

    }

    /**
     * Does nothing unless the URL, cookieHost and a member with a non-empty id all exist and the
     * URL's host equals cookieHost ignoring case. A page on the starting host in different letter
     * case still gets memberId=<id>, while a page on another host gets no cookie.
     */
    private void setMemberCookie(String url) {
        if (url == null || cookieHost == null) return;
        if (MyApplication.getCurrentMember() == null || TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) return;
        String host = Uri.parse(url).getHost();
        if (host == null || !host.equalsIgnoreCase(cookieHost)) return;
        CookieManager.getInstance().setCookie(url, "memberId=" + MyApplication.getCurrentMember().getId());
    }

    private void initEvent() {

        webView.setWebChromeClient(new WebChromeClient() {
            // Builds a non-cancelable dialog that shows the page message, or a default confirm
            // prompt when the message is empty. Each button dismisses the dialog and either
            // confirms or cancels the JsResult, so the waiting page script resumes only after a
            // tap.
            private void openDialog(String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 5);
                builder.setCancelable(false);
                View dialogView = View.inflate(mActivity, R.layout.dialog_normal, null);
                // The message view id comes from a library's R class, not the app's own.
                TextView tv_msg = (TextView) dialogView.findViewById(com.taobao.library.R.id.text2);
                if (StringUtil.isEmpty(message))
                    tv_msg.setText("请确认：");
                else
                    tv_msg.setText(message);
                builder.setView(dialogView);
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", null);
                // The buttons exist only after show(), so their colours and listeners are set
                // afterwards; the replacement listeners dismiss the dialog themselves and settle
                // the JsResult.
                final AlertDialog dialog = builder.show();
                Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnPositive.setTextSize(18);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });
                Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnNegative.setTextSize(18);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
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
                openDialog(message, result);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reapplies the member cookie for every page that starts loading.
                setMemberCookie(url);
                super.onPageStarted(view, url, favicon);
            }

            // Checks run in order, so any URL containing "productId" anywhere goes to product
            // detail before the product, login, cart and main checks are tried.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setMemberCookie(url);
                //url包含"productId"
                if (url.contains("productId")) {
                    // The id is read as the productId query parameter through
                    // LettersUtil.getUrlParameter.
                    String productId = LettersUtil.getUrlParameter(url, "productId");
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    return true;
                }
                //url为商品页链接
                else if (url.contains("m1.shop.example/product/") && url.indexOf(".html") > url.indexOf("product/") + 8) {
                    String productId = url.substring(url.indexOf("product/") + 8, url.indexOf(".html"));
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    return true;
                }
                //url为登录页链接
                else if (url.contains("m1.shop.example/login")) {
                    Intent intent = new Intent(mActivity, MobileLoginActivity.class);
                    startActivity(intent);
                    return true;
                }
                //url为购物车链接
                else if (url.contains("m1.shop.example/cart")) {
                    Intent intent = new Intent(mActivity, GoodsCartActivity.class);
                    startActivity(intent);
                    return true;
                }else if(url.contains("m1.shop.example/main")) {
                    // A main-page link closes the host activity instead of loading in the WebView.
                    mActivity.finish();
                    return true;
                }
                // Returning false lets the WebView load any URL that no rule matched.
                return false;
            }

            // Uses the same routing order as the string overload, except that the product id is
            // taken from everything after the first '=' in the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                setMemberCookie(url);
                //表明是否跳转到自身APP页面中
                boolean isJump;
                /**
                 * url包含"productId"
                 * 获取商品id，跳转到商品详情
                 */
                if (url.contains("productId")) {
                    // For a URL whose only query is productId=42, the text after the first '=' is
                    // "42".
                    String productId = url.substring(url.indexOf("=") + 1, url.length());
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    isJump = true;
                }
                //url为商品页链接
                else if (url.contains("m1.shop.example/product/") && url.indexOf(".html") > url.indexOf("product/") + 8) {
                    String productId = url.substring(url.indexOf("product/") + 8, url.indexOf(".html"));
                    Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    isJump = true;
                }
                /**
                 * url为登录页链接
                 * 跳转到登陆界面
                 */
                else if (url.contains("m1.shop.example/login")) {
                    Intent intent = new Intent(mActivity, MobileLoginActivity.class);
                    startActivity(intent);
                    isJump = true;
                }
                /**
                 * url为购物车链接
                 * 跳转到购物车
                 */
                else if (url.contains("m1.shop.example/cart")) {
                    Intent intent = new Intent(mActivity, GoodsCartActivity.class);
                    startActivity(intent);
                    isJump = true;
                }
                /**
                 * url为首页链接
                 * 关闭当前Activity
                 */
                else if(url.contains("m1.shop.example/main")) {
                    mActivity.finish();
                    isJump = true;
                }
                else{
                    isJump = false;
                }
                return isJump;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Recording the finished URL means a later reload returns to the page the user
                // reached.
                currentWebUrl = url;
                // Reads the values of the wxShareTitle, wxShareDesc and wxShareImgUrl elements and
                // passes them to the exposed share method; if any element is missing, the page
                // script throws and share is not called.
                webView.loadUrl("javascript:window.firsthome.share(document.getElementById('wxShareTitle').getAttribute('value'), document.getElementById('wxShareDesc').getAttribute('value'), document.getElementById('wxShareImgUrl').getAttribute('value'))");
                // Calls the page's own APPHide function after every page finishes loading.
                webView.loadUrl("javascript:APPHide()");
            }
        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here.
        mActivity = (MainActivity) context;
    }


    /** 接收网络状态改变的Receiver	 */
    private BroadcastReceiver connectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收网络变化
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if ((netInfo != null && netInfo.isAvailable())) {
                    // 网络恢复
                    mActivity.findViewById(R.id.tv_again).setVisibility(View.GONE);
                    if (isAdded()) {
                        webView.loadUrl(currentWebUrl);
                    }
                } else {
                    // 网络已经中断
                    ToastUtils.show(context, "网络已断开");
                }

            }
        }
    };
}
