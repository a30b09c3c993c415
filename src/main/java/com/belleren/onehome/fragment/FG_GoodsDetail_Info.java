/*
 * Shows the goods detail description in a WebView. The webUrl string is passed to
 * loadDataWithBaseURL as HTML markup rather than fetched as an address. Cookies are cleared when
 * the view is built and again on each resume, before the content is reloaded. JavaScript alert,
 * confirm, prompt and before-unload dialogs are shown as one native AlertDialog that reports the
 * choice back to the page. Navigations to a product, the login page or the cart open native
 * screens instead, and before each navigation the current member id is written as a cookie for the
 * target URL.
 */
package com.belleren.onehome.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.GoodsCartActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.util.LettersUtil;
import com.belleren.onehome.util.StringUtil;

public class FG_GoodsDetail_Info extends BaseAnalysisFragment {
    private WebView mWebView;
    /**
     * Used as the data argument of loadDataWithBaseURL, so its text is rendered as an HTML
     * document. It starts empty, which makes onResume skip its reload.
     */
    private String webUrl = "";

    /**
     * Must be set before onCreateView to appear on the first load; a later change shows on the
     * next onResume.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so on first display the content is loaded here a
        // second time, after another cookie clear.
        if (mWebView != null && !StringUtils.isEmpty(webUrl)) {
            //清除cookie
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookies exists from API 21 and runs with no completion callback here; older
            // devices use the deprecated removeAllCookie.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
            // With a null base URL the document's base is about:blank.
            mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "UTF-8", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_three_layout, container, false);
        mWebView = (WebView) view.findViewById(R.id.my_web);
        //支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置可以支持缩放
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        // 不显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 清除cookie
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        //为了WebView的第三方cookie的接收问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Accepting third-party cookies is set per WebView and can only be configured from API
            // 21.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        //自定义弹窗
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Each JS dialog must end with one confirm or cancel on jsResult, or the page keeps
            // waiting. The dialog is not cancelable, so the back key cannot close it without an
            // answer.
            private void openDialog(String msg, final JsResult jsResult) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), 5);
                dialog.setCancelable(false);
                View v = View.inflate(getActivity(), R.layout.dialog_normal, null);
                TextView textView = (TextView) v.findViewById(com.taobao.library.R.id.text2);
                // An empty message still shows a default prompt, so the dialog is never blank.
                if (StringUtil.isEmpty(msg)) {
                    textView.setText("请确认：");
                } else {
                    textView.setText(msg);
                }
                dialog.setView(v);
                // Null listeners only make the buttons exist; the real handlers are set after
                // show(), because getButton returns null before the dialog is shown. A listener
                // set on the Button itself replaces the dialog's own handling, so each handler
                // dismisses the dialog explicitly.
                dialog.setPositiveButton("确定", null);
                dialog.setNegativeButton("取消", null);
                final AlertDialog alertDialog = dialog.show();
                Button btnConfirm = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnConfirm.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnConfirm.setTextSize(18);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        jsResult.confirm();
                    }
                });
                Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnCancel.setTextColor(getResources().getColor(R.color.blackTxtColor));
                btnCancel.setTextSize(18);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        jsResult.cancel();
                    }
                });
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView the dialog is handled here, so it shows no
                // default one.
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
                // A prompt goes through the same two-button dialog: defaultValue is not shown and
                // no input field is offered.
                openDialog(message, result);
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                // When a logged-in member has a non-empty id, a memberId cookie is set for the URL
                // being opened. This happens before the checks below, so intercepted URLs get it
                // too.
                if (MyApplication.getCurrentMember() != null && !TextUtils.isEmpty(MyApplication.getCurrentMember().getId())) {
                    String memberUrl = "memberId=" + MyApplication.getCurrentMember().getId();
                    cookieManager.setCookie(url, memberUrl);//指定要修改的cookies
                }
                // The checks run in order, so a URL containing productId opens the native detail
                // screen even if it also matches the login or cart text.
                if (url.contains("productId")) {
                    // The id is the productId query parameter; for "detail?productId=123" this is
                    // "123".
                    String productId = LettersUtil.getUrlParameter(url, "productId");
                    Intent intent = new Intent(getActivity(), AC_GoodsDetailNew.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                    return true;
                } else if (url.contains("m1.shop.example/login")) {
                    ((AC_GoodsDetailNew) getActivity()).startActivityWithClearFlagForResult(MobileLoginActivity.class, 13);
                    return true;
                } else if (url.contains("m1.shop.example/cart")) {
                    Intent intent = new Intent(getActivity(), GoodsCartActivity.class);
                    startActivity(intent);
                    return true;
                }
                // Any other URL is loaded by the WebView itself.
                return false;
            }
        });
        mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "UTF-8", null);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }
}
