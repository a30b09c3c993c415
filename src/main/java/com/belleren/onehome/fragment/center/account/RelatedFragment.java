/*
 * Lets a logged-in member link a WeChat, QQ or Weibo account to their profile, from three buttons
 * in the layout or from a popup menu that slides in at the bottom. Each platform's SDK login leads
 * to a profile fetch from that platform: WeChat and QQ results arrive as a loginsuccess broadcast
 * caught by loginReceiver, and Weibo results arrive in AuthListener. Each profile fetch starts an
 * AccountAsyncTask check tagged thirdbindcheck. handleMessage gets every task result through
 * mHandler and, on a success code, sends the bind request either at once or after the user
 * confirms a dialog, then marks that button bound and stores the open id on the current member.
 * Paired check and binding flags for each platform are set before each request and cleared as
 * results come back, and they tell handleMessage which platform a result belongs to.
 */
package com.belleren.onehome.fragment.center.account;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SettingsActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.fragment.center.AccountFragment;
import com.belleren.onehome.listener.BaseLoginUiListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the title bar's back button, the plus button, the three bind buttons and
 * the popup items, and Handler.Callback routes every AccountAsyncTask result into handleMessage.
 */
public class RelatedFragment extends BaseAnalysisFragment implements
        View.OnClickListener, Handler.Callback {

    private static final String TAG = RelatedFragment.class.getSimpleName();
    ListView accountListView;
    private Button wechatButton;
    private Button qqButton;
    private Button sinaButton;
    /**
     * Set in onAttach by a cast, so the host must be a MainActivity; any other host throws
     * ClassCastException on attach.
     */
    private MainActivity mActivity;
    /**
     * Chooses where the back button leads: true returns to AccountFragment, false opens
     * SettingsActivity.
     */
    private boolean fromAccount;
    /**
     * Rebuilt on every plus-button click; the popup items and the default click branch dismiss
     * whichever instance is held here.
     */
    private PopupWindow popupWindow;
    
    /**
     * Created only by a QQ button or QQ popup click, and loginReceiver's qq branch depends on that
     * click having happened first.
     */
    private Tencent mTencent;
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private IWXAPI api;

    /**
     * A binding flag is set when a bind request for its platform is sent, and it is read when the
     * thirdbind or thirdlogin result arrives to pick which button to update.
     */
    private boolean wechatBinding = false, qqBinding = false, sinaBinding = false;
    /**
     * A check flag is set just before a thirdbindcheck request starts for its platform, so the
     * check result can be matched to WeChat, QQ or Weibo, in that order of priority.
     */
    private boolean wechatCheck = false, qqCheck = false, sinaCheck = false;
    /**
     * The open id is held here between the check request and the bind request, because the bind
     * may only be sent after a dialog confirmation; an empty string means no pending id.
     */
    private String wechatOpenId="", qqOpenId="", sinaOpenId="";
    /**
     * A snapshot taken when the view is created and used to set the initial button states; onClick
     * reads the member afresh instead.
     */
    private MemberVO currentMember;
    
    /**
     * The framework recreates fragments through the no-argument constructor, and a fragment built
     * that way sends back navigation to SettingsActivity.
     */
    public RelatedFragment() {
        this(false);
    }
    
    /**
     * Pass true when this screen is opened from the account page, so that back returns there
     * instead of to settings.
     */
    public RelatedFragment(boolean fromAccount) {
		this.fromAccount = fromAccount;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Assumes a member is logged in and that all three open id getters return non-null
        // strings, since isEmpty is called on each; an empty id means that platform is not linked.
        currentMember = MyApplication.getCurrentMember();
        View v = inflater.inflate(R.layout.fragment_related_account, container, false);
        initView(v);
        
        Log.e(TAG, "currentMember.getWxOpenId():" + currentMember.getWxOpenId());
        Log.e(TAG, "currentMember.getQqOpenId():" + currentMember.getQqOpenId());
        Log.e(TAG, "currentMember.getWbOpenId():" + currentMember.getWbOpenId());

        // A linked platform gets a disabled button with the bound label, and an unlinked one gets
        // an enabled button with the reward prompt. handleMessage later applies the same bound
        // state when a bind succeeds.
        if (!currentMember.getWxOpenId().isEmpty()) {
            wechatButton.setEnabled(false);
            wechatButton.setText("已绑定");
        } else {
            wechatButton.setEnabled(true);
            wechatButton.setText("绑定即送50积分");
        }

        if (!currentMember.getQqOpenId().isEmpty()) {
            qqButton.setEnabled(false);
            qqButton.setText("已绑定");
        } else {
            qqButton.setEnabled(true);
            qqButton.setText("绑定即送50积分");
        }

        if (!currentMember.getWbOpenId().isEmpty()) {
            sinaButton.setEnabled(false);
            sinaButton.setText("已绑定");
        } else {
            sinaButton.setEnabled(true);
            sinaButton.setText("绑定即送50积分");
        }

        // The receiver is registered once for each view creation and unregistered in
        // onDestroyView, so the two calls must stay paired. On API 33 and up it is registered as
        // not exported, so only the app's own broadcasts reach it.
        IntentFilter loginFilter = new IntentFilter("com.belleren.onehome.loginsuccess");
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(loginReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(loginReceiver, loginFilter);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView; without it a second onCreateView would
        // register the same receiver again on the activity.
        if (loginReceiver != null) {
            mActivity.unregisterReceiver(loginReceiver);
        }
    }

    /**
     * msg.obj must be an ApiResultVO. Each result carries the request tag in msg.what, and the
     * codes split into success (dispatched by tag), abnormal, and any other error. The two error
     * paths clear all six flags so that the next attempt starts clean.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if (resultVO.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
            // A success value of "1" lets the bind go ahead at once. Any other value shows the
            // server's message in a dialog, and only confirming it sends the bind. Either way only
            // the first set check flag is handled, in the order WeChat, QQ, Weibo.
            case R.id.thread_tag_thirdbindcheck:
                Log.e(TAG, "resultVO.getSuccess():" + resultVO.getSuccess());
                if ("1".equals(resultVO.getSuccess())) {
                    if (wechatCheck) {
                        wechatCheck = false;
                        wechatBinding = true;
                        // Turns the pending check into a pending bind: the check flag is cleared
                        // and the binding flag set before the thirdbind request starts, so that
                        // its result updates the matching button.
                        new AccountAsyncTask(Constant.URL_KEY,
                                Constant.URL_TOKEN, "", "", wechatOpenId, "",
                                "", "", MyApplication.getCurrentMember()
                                        .getId(), mHandler,
                                R.id.thread_tag_thirdbind)
                                .setIsShowLoading(mActivity, true)
                                .execute();
                    } else if (qqCheck) {
                        qqCheck = false;
                        qqBinding = true;
                        new AccountAsyncTask(Constant.URL_KEY,
                                Constant.URL_TOKEN, qqOpenId, "", "", "",
                                "", "", MyApplication.getCurrentMember()
                                        .getId(), mHandler,
                                R.id.thread_tag_thirdbind)
                                .setIsShowLoading(mActivity, true)
                                .execute();
                    } else if (sinaCheck) {
                        sinaCheck = false;
                        sinaBinding = true;
                        new AccountAsyncTask(Constant.URL_KEY,
                                Constant.URL_TOKEN, "", sinaOpenId, "", "",
                                "", "", MyApplication.getCurrentMember().getId(),
                                mHandler, R.id.thread_tag_thirdbind)
                                .setIsShowLoading(mActivity, true)
                                .execute();
                    }
                } else {
                    // The confirm listener repeats the three bind branches above, so a change to
                    // how a bind request is built must be made in both places.
                    showDialog(mActivity, "提示", resultVO.getMessage(), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cancelAlertDialog();
                            if (wechatCheck) {
                                wechatCheck = false;
                                wechatBinding = true;
                                new AccountAsyncTask(Constant.URL_KEY,
                                        Constant.URL_TOKEN, "", "", wechatOpenId, "",
                                        "", "", MyApplication.getCurrentMember()
                                                .getId(), mHandler,
                                        R.id.thread_tag_thirdbind)
                                        .setIsShowLoading(mActivity, true)
                                        .execute();
                            } else if (qqCheck) {
                                qqCheck = false;
                                qqBinding = true;
                                new AccountAsyncTask(Constant.URL_KEY,
                                        Constant.URL_TOKEN, qqOpenId, "", "", "",
                                        "", "", MyApplication.getCurrentMember()
                                                .getId(), mHandler,
                                        R.id.thread_tag_thirdbind)
                                        .setIsShowLoading(mActivity, true)
                                        .execute();
                            } else if (sinaCheck) {
                                sinaCheck = false;
                                sinaBinding = true;
                                new AccountAsyncTask(Constant.URL_KEY,
                                        Constant.URL_TOKEN, "", sinaOpenId, "", "",
                                        "", "", MyApplication.getCurrentMember().getId(),
                                        mHandler, R.id.thread_tag_thirdbind)
                                        .setIsShowLoading(mActivity, true)
                                        .execute();
                            }
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancelling clears only the check flags; no bind request was sent, so
                            // the binding flags are still false here.
                            cancelAlertDialog();
                            wechatCheck = false;
                            qqCheck = false;
                            sinaCheck = false;
                        }
                    }, "确定", "取消");
                }
                break;
            // On a bind success the first set binding flag wins. Its button is disabled, and the
            // open id is copied into the shared member so that the popup hides that platform on
            // its next open.
            case R.id.thread_tag_thirdbind:
                if (wechatBinding) {
                    wechatBinding = false;
                    wechatButton.setText("已绑定");
                    wechatButton.setEnabled(false);
                    MyApplication.getCurrentMember().setWxOpenId(wechatOpenId);
                } else if (qqBinding) {
                    qqBinding = false;
                    qqButton.setText("已绑定");
                    qqButton.setEnabled(false);
                    MyApplication.getCurrentMember().setQqOpenId(qqOpenId);
                } else if (sinaBinding) {
                    sinaBinding = false;
                    sinaButton.setEnabled(false);
                    sinaButton.setText("已绑定");
                    MyApplication.getCurrentMember().setWbOpenId(sinaOpenId);
                }
                break;
            // Replaces the stored member with the returned one, marks every platform whose binding
            // flag is set as bound, and reloads the screen so the buttons are rebuilt from the new
            // member.
            case R.id.thread_tag_thirdlogin:
            MemberVO memberVO = (MemberVO) resultVO.getResultData();
                if (wechatBinding) {
                    wechatBinding = false;
                    wechatButton.setEnabled(false);
                    wechatButton.setText("已绑定");
                }
                if (qqBinding) {
                    qqBinding = false;
                    qqButton.setEnabled(false);
                    qqButton.setText("已绑定");
                }
                if (sinaBinding) {
                    sinaBinding = false;
                    sinaButton.setEnabled(false);
                    sinaButton.setText("已绑定");
                }
                MyApplication.setCurrentMember(mActivity, memberVO);
                // The reloaded fragment uses the no-argument constructor, so fromAccount becomes
                // false and back then opens settings.
                mActivity.replaceFragment(new RelatedFragment());
                BaseActivity.showToast(mActivity, "绑定成功！");
                break;
            default:
                break;
            }
        } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
            wechatCheck = false;
            wechatBinding = false;
            qqCheck = false;
            qqBinding = false;
            sinaCheck = false;
            sinaBinding = false;
            MainActivity.showAbnormalToast(mActivity);
        } else {
            wechatCheck = false;
            wechatBinding = false;
            qqCheck = false;
            qqBinding = false;
            sinaCheck = false;
            sinaBinding = false;
            BaseActivity.showToast(mActivity, resultVO.getMessage());
        }
        // Returns true for every message, so the handler treats each result as consumed.
        return true;
    }

    /**
     * Constructed with no Looper argument, so the Handler binds to the looper of the thread that
     * builds the fragment, and handleMessage runs there.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public void onResume() {
        // The host activity's title bar is shared between screens, so it is set up again each time
        // this fragment resumes: a back icon and this screen's title.
        super.onResume();
        mActivity.initView(R.id.ib_left, R.id.tv_title, R.id.bar_bottom);
        mActivity.getLeftImageButton().setImageResource(R.drawable.back2);
        mActivity.getTitleTextView().setText(R.string.related_account_fragment_title);
    }

    @SuppressLint("InflateParams")
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_left:
            // Back navigation depends on how the fragment was constructed: an account-page entry
            // swaps AccountFragment back in, and any other entry starts SettingsActivity.
            if (fromAccount) {
                mActivity.replaceFragment(new AccountFragment());
            } else {
                startActivity(new Intent(mActivity, SettingsActivity.class));
            }
            break;
        case R.id.ib_plus:
            // 将popupWindow在底部弹出
            popupWindow = new PopupWindow(mActivity);
            View view = mActivity.getLayoutInflater().inflate(
                    R.layout.popup_window_center_account_related, null);

            // The member is read again instead of using the field, so a platform bound since the
            // view was created is still hidden in the menu.
            MemberVO currentMember = MyApplication.getCurrentMember();
            if (currentMember == null) {
                BaseActivity.showToast(mActivity, "请先登录！");
                break;
            }
            //把已经绑定的按钮隐藏
            if (!currentMember.getWxOpenId().isEmpty()) {
                view.findViewById(R.id.btn_menu_1).setVisibility(View.GONE);
            }
            if (!currentMember.getQqOpenId().isEmpty()) {
                view.findViewById(R.id.btn_menu_2).setVisibility(View.GONE);
            }
            if (!currentMember.getWbOpenId().isEmpty()) {
                view.findViewById(R.id.btn_menu_3).setVisibility(View.GONE);
            }

            // Dismisses the popup when a finger lifts above the menu panel. For example, with
            // pop_layout's top at 300 px, a release at y=120 closes it and a release at y=450 does
            // not. Returning true consumes every touch on the content view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && event.getY() < v.findViewById(R.id.pop_layout)
                                    .getTop()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
            });

            popupWindow.setContentView(view);
            // The fully transparent background lets the area above the panel show through while
            // the popup spans the full width.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            // Lifts the popup by the virtual button height reported by DensityUtil, so the panel
            // sits above an on-screen navigation bar.
            int bottomPadding = DensityUtil.getVrtualBtnHeight(mActivity);
            popupWindow.showAtLocation((View) mActivity.findViewById(R.id.root),
                    Gravity.BOTTOM, 0, bottomPadding);
            break;
        // 绑定微信
        case R.id.wechatButton:
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(mActivity, Constant.WX_APP_ID, true);
            // 将应用的appId注册到微信
            api.registerApp(Constant.WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
            break;
        // 绑定qq
        case R.id.qqButton:
            // The QQ login listener is also handed to the activity. The token, open id and expiry
            // then come back as a loginsuccess broadcast whose qq branch uses the mTencent created
            // here.
            mTencent = Tencent.createInstance(Constant.QQ_APP_ID, mActivity.getApplicationContext());
            BaseLoginUiListener loginListener = new BaseLoginUiListener(mActivity);
            mActivity.setLoginUiListener(loginListener);
            mTencent.login(mActivity, "all", loginListener);
            break;
         // 绑定新浪账号
        case R.id.sinaButton:
            //实例化微博认证对象，并跳转到授权页面
            mAuthInfo = new AuthInfo(mActivity, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");
            mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
            mActivity.setSsoHandler(mSsoHandler);
            mSsoHandler.authorize(new AuthListener());
            break;
        // The popup items run the same three flows as the bind buttons. popupWindow is non-null
        // here because these items exist only inside the popup view.
        case R.id.btn_menu_1:// 点击微信
            popupWindow.dismiss();
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(mActivity, Constant.WX_APP_ID, true);
            // 将该appId注册到微信
            api.registerApp(Constant.WX_APP_ID);
            SendAuth.Req req1 = new SendAuth.Req();
            req1.scope = "snsapi_userinfo";
            api.sendReq(req1);
            break;
        case R.id.btn_menu_2:// 点击QQ
            popupWindow.dismiss();
            mTencent = Tencent.createInstance(Constant.QQ_APP_ID, mActivity.getApplicationContext());
            BaseLoginUiListener loginListener1 = new BaseLoginUiListener(mActivity);
            mActivity.setLoginUiListener(loginListener1);
            mTencent.login(mActivity, "all", loginListener1);
            break;
        case R.id.btn_menu_3:// 点击微博
            popupWindow.dismiss();
            //实例化微博认证对象，并跳转到授权页面
            mAuthInfo = new AuthInfo(mActivity, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, "");
            mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
            mActivity.setSsoHandler(mSsoHandler);
            mSsoHandler.authorize(new AuthListener());
            break;
        // Any other clicked view closes an open popup; the null check covers clicks made before
        // the plus button was ever pressed.
        default:
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            break;
        }
    }

      
    /**
     * Fetches the Weibo profile for the given token and uid and then starts the bind check. A
     * network failure does nothing, so no flag is set and no request follows.
     */
    private void getWeiboUserInfo(String access_token, String uid) {
        HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("access_token", access_token));
        valuePairs.add(new BasicNameValuePair("uid", uid));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(valuePairs);
        http.send(HttpMethod.GET, "https://api.weibo.com/2/users/show.json",
            params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result;
                        Log.e("weibouserinfo", "weibouserinfo:" + result);
                        OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));

                        // A non-empty error_code marks an API error; a toast is shown and the
                        // chain stops before any flag is set.
                        if (!StringUtils.isEmpty(jsonObject.getString("error_code"))) {
                            BaseActivity.showToast(mActivity, "微信用户信息获取错误");
                        } else {
                            String headimgurl = jsonObject.getString("profile_image_url");
                            String nickname = jsonObject.getString("screen_name");
                            String sex = jsonObject.getString("gender");
                            // Only "m" maps to the male label; every other gender value, such as
                            // "f" or "n", maps to the female label.
                            if (sex.equals("m")) {
                                sex = "男";
                            } else{
                                sex = "女";
                            }
                            
                            if (MyApplication.getCurrentMember() == null) {
                            	BaseActivity.showToast(mActivity, "请先登录！");
                            } else {
                            	// The uid is saved and sinaCheck set before the task starts, so
                            	// that handleMessage can find the Weibo id whether the bind is
                            	// sent at once or after the dialog.
                            	sinaOpenId = uid;
                            	Log.e(TAG, "sinaOpenId----->"+sinaOpenId);
                                sinaCheck = true;

                                new AccountAsyncTask(Constant.URL_KEY,
                                        Constant.URL_TOKEN, "", "", uid, headimgurl,
                                        nickname, sex, MyApplication
                                                .getCurrentMember().getId(),
                                        mHandler, R.id.thread_tag_thirdbindcheck)
                                        .setIsShowLoading(mActivity, true)
                                        .execute();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, or a getString call on the OAJsonObject that throws, only
                        // print a stack trace, so the flow stops without any message to the user.
                        e.printStackTrace();
                    }
                }

            });
    }
    
    /**
     * Reacts only to loginsuccess broadcasts that carry success=true, and then requires a non-null
     * platform extra because switch on a null String throws. Broadcasts for unlisted platforms are
     * ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.belleren.onehome.loginsuccess")) {
                if (intent.getBooleanExtra("success", false)) {
                    switch (intent.getStringExtra("platform")) {
                    case "weixin":
                        // Trades the WeChat authorization code for an access token and open id
                        // with a GET to the OAuth endpoint, then passes both to getWeixinUserInfo.
                        HttpUtils http = NetUtil.GetDefaultHttpUtils();
                        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                        valuePairs
                                .add(new BasicNameValuePair("appid", Constant.WX_APP_ID));
                        valuePairs.add(new BasicNameValuePair("secret",
                                Constant.WX_APP_SECRET));
                        valuePairs.add(new BasicNameValuePair("code", intent
                                .getStringExtra("code")));
                        valuePairs.add(new BasicNameValuePair("grant_type",
                                "authorization_code"));
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter(valuePairs);
                        http.send(
                                HttpMethod.GET,
                                "https://api.weixin.qq.com/sns/oauth2/access_token",
                                params, new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(
                                            HttpException error, String msg) {
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        try {
                                            String result = responseInfo.result;
                                            Log.e("access_token", "access_token response received");
                                            OAJsonObject jsonObject = new OAJsonObject(
                                                    new JSONObject(result));
                                            String access_token = jsonObject
                                                    .getString("access_token");
                                            String openid = jsonObject
                                                    .getString("openid");
                                            // An error response lacks the token or the open id, so
                                            // the chain stops here without a message.
                                            if (!StringUtil.isEmpty(access_token)
                                                    && !StringUtil.isEmpty(openid))
                                                getWeixinUserInfo(access_token, openid);
                                            
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });

                        break;
                    case "qq":
                        // The expires_in extra is a number of seconds in string form.
                        // setAccessToken receives an absolute expiry in milliseconds as a string:
                        // with expires_in "3600" it gets the current time plus 3,600,000. A
                        // missing or non-numeric value makes parseLong throw.
                        String token = intent.getStringExtra("access_token");
                        final String openid = intent.getStringExtra("openid");
                        String expires_in = intent.getStringExtra("expires_in");
                        mTencent.setOpenId(openid);
                        mTencent.setAccessToken(
                                token,
                                System.currentTimeMillis()
                                        + Long.parseLong(expires_in) * 1000
                                        + "");
                        UserInfo info = new UserInfo(mActivity,
                                mTencent.getQQToken());
                        // The QQ profile request reports back through the three callbacks below,
                        // each on a listener created for this broadcast.
                        info.getUserInfo(new IUiListener() {

                            @Override
                            public void onError(UiError error) {
                                Toast.makeText(mActivity, "授权失败:" + error.errorMessage, Toast.LENGTH_SHORT).show();
                                
                                // Re-broadcasts the login action with success=false; this receiver
                                // skips such broadcasts, since it only acts on success=true.
                                Intent intent = new Intent(
                                        "com.belleren.onehome.loginsuccess");
                                intent.putExtra("success", false);
                                mActivity.sendBroadcast(intent);
                            }

                            @Override
                            public void onComplete(Object response) {
                                try {
                                    OAJsonObject obj = new OAJsonObject((JSONObject) response);
                                    // A ret of 0 means the profile was returned; any other value
                                    // shows the msg field and sets no flag.
                                    if (obj.getInt("ret") == 0) {
                                        Toast.makeText(mActivity, "授权成功", Toast.LENGTH_SHORT).show();
                                        String nickname = obj.getString("nickname");
                                        String sex = obj.getString("gender");
                                        String headimgurl = obj.getString("figureurl_2");
                                        
                                        if (MyApplication.getCurrentMember() == null) {
                                            BaseActivity.showToast(mActivity, "请先登录！");
                                        } else {
                                        	// The open id is saved and qqCheck set before the task
                                        	// starts, so the later bind can reuse the id after a
                                        	// confirmation dialog.
                                        	qqOpenId = openid;
                                        	Log.e(TAG, "qqOpenId----->"+qqOpenId);
                                            qqCheck = true;

                                            new AccountAsyncTask(Constant.URL_KEY,
                                                    Constant.URL_TOKEN, "", openid, "",
                                                    headimgurl, nickname, sex, MyApplication
                                                            .getCurrentMember().getId(), 
                                                    mHandler, R.id.thread_tag_thirdbindcheck)
                                                    .setIsShowLoading(mActivity, true)
                                                    .execute();
                                        }
                                    } else{
                                        Toast.makeText(mActivity, "授权失败：" + obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    // A response lacking a field that is read makes getInt or
                                    // getString throw JSONException, which is handled like an SDK
                                    // error: a toast and a failure broadcast.
                                    e.printStackTrace();
                                    Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
                                    
                                    Intent intent = new Intent(
                                            "com.belleren.onehome.loginsuccess");
                                    intent.putExtra("success", false);
                                    mActivity.sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling the profile request follows the same path as an
                                // error: a toast and a failure broadcast, with no flag changed.
                                Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
                                
                                Intent intent = new Intent(
                                        "com.belleren.onehome.loginsuccess");
                                intent.putExtra("success", false);
                                mActivity.sendBroadcast(intent);
                            }
                        });

                        break;
                    }
                }
            }
        }
    };

    /**
     * Loads the WeChat profile for a token and open id from the userinfo endpoint and then starts
     * the bind check. As with Weibo, a network failure does nothing.
     */
    private void getWeixinUserInfo(String access_token, String openid) {
        HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("access_token", access_token));
        valuePairs.add(new BasicNameValuePair("openid", openid));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(valuePairs);
        http.send(HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            Log.e("userinfo", "userinfo:" + result);
                            OAJsonObject jsonObject = new OAJsonObject(
                                    new JSONObject(result));

                            // An empty errcode means the profile came back; an error response ends
                            // silently with no toast and no flag set.
                            if (StringUtils.isEmpty(jsonObject.getString("errcode"))) {
                                String nickname = jsonObject
                                        .getString("nickname");
                                String sex = jsonObject.getString("sex");
                                // WeChat's sex field is numeric text: "1" maps to the male label,
                                // and "2", "0" or anything else maps to the female label.
                                if (sex.equals("1"))
                                    sex = "男";
                                else
                                    sex = "女";
                                String headimgurl = jsonObject
                                        .getString("headimgurl");
                                
                                if (MyApplication.getCurrentMember() == null) {
                                    BaseActivity.showToast(mActivity, "请先登录！");
                                } else {
                                    // The flag and the open id are set before execute, so the
                                    // check result routed through mHandler finds them already in
                                    // place.
                                    wechatCheck = true;
                                    wechatOpenId = openid;
                                    Log.e(TAG, "wechatOpenId----->"+wechatOpenId);

                                    new AccountAsyncTask(Constant.URL_KEY,
                                            Constant.URL_TOKEN, openid, "", "",
                                            headimgurl, nickname, sex, MyApplication
                                                    .getCurrentMember().getId(), 
                                            mHandler, R.id.thread_tag_thirdbindcheck)
                                            .setIsShowLoading(mActivity, true)
                                            .execute();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    
    /**
     * Receives the outcome of the Weibo SSO authorize call started from onClick. Only onComplete
     * leads on to a profile fetch; cancel and error show a toast and leave all flags untouched.
     */
    class AuthListener implements WeiboAuthListener{

		@Override
		public void onComplete(final Bundle values) {
			// The work is posted to the activity's UI thread, so the toasts and the start of the
			// profile request run there whatever thread the SDK calls back on.
			mActivity.runOnUiThread(new Runnable() {
			    
                @Override
                public void run() {
                    // 从 Bundle 中解析 Token
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    
                    // Only a parsed token with a valid session is used. Its uid becomes the
                    // pending Weibo id, and getWeiboUserInfo sets it again before the check.
                    if (mAccessToken != null && mAccessToken.isSessionValid()) {
                        sinaOpenId = mAccessToken.getUid();
                        getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());

                        Toast.makeText(mActivity, "微博授权成功", Toast.LENGTH_LONG).show();
                    } else {
                        // On an invalid token the error code is read from the Bundle; if it is
                        // absent, getString returns null and the toast ends in "null".
                        String code = values.getString("code");
                        Toast.makeText(mActivity, "微博授权失败" + code, Toast.LENGTH_LONG).show();
                    }
                }
            });
		}

		@Override
		public void onCancel() {
			 Toast.makeText(mActivity, "微博授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			 Toast.makeText(mActivity, "微博授权失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
    	
    }

    /**
     * Looks up the three buttons and the list; it must run before onCreateView sets the button
     * states and before any handleMessage result updates a button.
     */
    void initView(View v){
        wechatButton = (Button) v.findViewById(R.id.wechatButton);
        qqButton = (Button) v.findViewById(R.id.qqButton);
        sinaButton = (Button) v.findViewById(R.id.sinaButton);
        accountListView = (ListView) v.findViewById(R.id.lv_account);
    }

}
