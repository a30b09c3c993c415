/*
 * Drives phone-number registration: the user asks for an SMS code, enters it with a password, and
 * on success the screen signs the new account in and loads its data before handing over to a web
 * page. Every network step is an AccountAsyncTask that reports back through one Handler. As a
 * result, handleMessage acts as a small state machine keyed on msg.what: memberByMobile, then
 * sendsms if the number is unknown, then register, login, member and memberhome in that order. The
 * field code carries the SMS code from the sendsms reply to the register check, and editing the
 * phone number clears it.
 */
package com.belleren.onehome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.util.VerificationUtil;
import com.belleren.onehome.widget.ViewTitle;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * Acts as its own click listener and as the Handler callback that receives every task result.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    public static final int RegisterResultCode = 1;
    /**
     * Drives the countdown on the verification button; it is set to 60 when a code is requested
     * and to 0 when the screen is left through ib_back or tv_login, or when registration succeeds.
     */
    private VerificationUtil mCountDownHelper;
    private final static String PATTERN_MOBILE = "^(?:1)(?:\\d){10}$";
    EditText mNameEditText, mPasswordEditText, mVerificationEditText, mCodeEditText;
    private ImageView iv_show_password;


    /**
     * Built in onCreate with this activity as the callback, so task results are delivered to
     * handleMessage on the main thread.
     */
    private Handler mHandler;
    /**
     * Read from the manifest meta-data and sent with the register request as the channel id.
     */
    private String channelIdUmeng;

    /**
     * SMS code returned by the server; null until a sendsms reply arrives and reset to null on
     * every edit of the phone field, so a code fetched for one number cannot be used for another.
     */
    private String code;

    private ViewTitle view_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_register);

        mHandler = new Handler(this);
        channelIdUmeng = getAppMetaData(this, Constant.UMENG_CHANNEL);

        initView();
        // Both steps look up views, so they must follow setContentView.
        initCountDown();
    }


    /**
     * The analytics session is resumed and paused together with the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard for whichever view holds focus before handling any click;
        // getCurrentFocus can be null, hence the check.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.ib_back:
                mCountDownHelper.setRest(0);
                finish();
                break;
            case R.id.btn_register:
                if (!Utils.isNetWorkConnected(RegisterActivity.this)) {
                    ToastUtils.show(RegisterActivity.this, "网络不可用，请稍后尝试");
                    return;
                }

                // Only the length is checked here, exactly 11 characters; the stricter checkMobile
                // test runs when the code is requested, and the code comparison below ties the
                // number to that request.
                if (StringUtil.isEmpty(mNameEditText.getText().toString()) || mNameEditText.getText().length() != 11) {
                    ToastUtils.show(RegisterActivity.this, "手机格式不正确");
                    return;
                }
                //验证码
                if (StringUtil.isEmpty(mCodeEditText.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请输入验证码");
                    return;
                }
                String password = mPasswordEditText.getText().toString();
                if (StringUtil.isEmpty(password)) {
                    ToastUtils.show(RegisterActivity.this, "请输入密码");
                    return;
                }
                if (password.contains(" ")) {
                    ToastUtils.show(RegisterActivity.this, "密码不能包含空格");
                    return;
                }
                // Compared locally against the stored code; if no code has arrived or the number
                // changed since, code is null and equals always fails, so the user sees the
                // wrong-code toast.
                if (!mCodeEditText.getText().toString().equals(code)) {
                    ToastUtils.show(RegisterActivity.this, "验证码错误！");
                    return;
                }
                if (mPasswordEditText.getText().toString().length() < 6) {
                    ToastUtils.show(RegisterActivity.this, "密码长度需要大于6位");
                    return;
                }
                // The phone number is passed twice, as login name and as mobile, along with the
                // code and channel id; the reply arrives as thread_tag_register.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mNameEditText.getText().toString(), mPasswordEditText.getText().toString(), mNameEditText.getText().toString(), code, channelIdUmeng, mHandler, R.id.thread_tag_register)
                        .setIsShowLoading(RegisterActivity.this, true)
                        .execute();
                break;
            case R.id.btn_verification: //获取验证码
                if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请输入手机号");
                } else if (!StringUtil.checkMobile(mNameEditText.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "手机格式不正确");
                } else {
                    // The countdown starts before the lookup task runs, whatever its reply. The
                    // lookup itself sends no SMS; handleMessage requests one only when the server
                    // reports the number as unregistered.
                    mCountDownHelper.setRest(60);
                    mCountDownHelper.start();
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mNameEditText.getText().toString(), mHandler, R.id.thread_tag_memberByMobile).execute();
                }
                break;
            case R.id.iv_show_password:
                // 129 is the Android text-class password input type; adding 16 gives 145, the
                // visible-password variation, so each tap toggles between hidden and shown and
                // swaps the eye icon to match.
                if (mPasswordEditText.getInputType() == 129) {
                    mPasswordEditText.setInputType(129 + 16);
                    iv_show_password.setImageResource(R.drawable.icon_login_show);
                } else {
                    mPasswordEditText.setInputType(129);
                    iv_show_password.setImageResource(R.drawable.icon_login_hide);
                }
                // Puts the cursor back at the end of the text after the input type change.
                mPasswordEditText.setSelection(mPasswordEditText.getText().toString().length());
                break;
            case R.id.tv_login:
                Intent intent = new Intent(this, MobileLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task instead of
                // stacking a new one; the newer_enter flag this screen was opened with is passed
                // on.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("newer_enter", getIntent().getBooleanExtra("newer_enter", false));
                startActivity(intent);
                mCountDownHelper.setRest(0);
                finish();
                break;

        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every task posts an ApiResultVO in msg.obj, so the cast is applied before the tag is
        // looked at.
        ApiResultVO resultData = (ApiResultVO) msg.obj;
        // On success the tag picks the next step; failures are split below by code and tag.
        if (resultData.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                case R.id.thread_tag_login:
                    EventProperty eventProperty = new EventProperty();
                    eventProperty.put("登录","登录成功");
                    PassParameter.eventAnalysisParameter(this.getClass().getName(),"登录","登录",eventProperty);
                    MemberVO memberVO = (MemberVO) resultData.getResultData();
                    MyApplication.setCurrentMember(this, memberVO);
                    // After a login reply the member is saved, then fetched again by name with the
                    // other arguments blank; that reply comes back as thread_tag_member.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(), "", "", "", mHandler, R.id.thread_tag_member)
                            .setIsShowLoading(RegisterActivity.this, true)
                            .execute();
                    break;
                case R.id.thread_tag_member:
                    MemberVO memberVO2 = (MemberVO) resultData.getResultData();
                    MyApplication.setCurrentMember(this, memberVO2);
                    // The refreshed member's id is then used to load the member's home data,
                    // answered as thread_tag_memberhome.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), mHandler, R.id.thread_tag_memberhome)
                            .setIsShowLoading(RegisterActivity.this, true)
                            .execute();
                    break;
                case R.id.thread_tag_memberhome:
                    MemberHomeVO memberhomeVO = (MemberHomeVO) resultData.getResultData();
                    MyApplication.setCurrentMemberHome(memberhomeVO);
                    // Last step of the chain: the user name is saved to the private "member"
                    // preferences, a web page is opened with sharing hidden, and result 201 is set
                    // before this screen closes.
                    SharedPreferences preferences = this.getSharedPreferences("member", this.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("name", MyApplication.getCurrentMember().getName());
                    editor.commit();
                    //跳转到领券页面
                    Intent intent1 =new Intent(RegisterActivity.this, WebActivity.class).putExtra("url", "http://static.shop.example/share/weixin/receiveSuccess.html");
                    intent1.putExtra("hideshare", true);
                    startActivity(intent1);
                    setResult(201);
                    finish();
                    break;


                // A successful lookup means the number already belongs to an account, so no SMS is
                // sent and the user is told it is registered.
                case R.id.thread_tag_memberByMobile: //验证码
                    ApiResultVO phoneResult = (ApiResultVO) msg.obj;
                    Toast.makeText(RegisterActivity.this, "该账号已经注册".toString(), Toast.LENGTH_SHORT).show();
                    break;


                // After registration the analytics event is logged, the countdown is cleared, and
                // the same number and password are used to log in, which starts the login, member,
                // memberhome chain.
                case R.id.thread_tag_register:
                    //page event start
                    EventProperty eventProperty1 = new EventProperty();
                    eventProperty1.put("注册","注册成功");
                    PassParameter.eventAnalysisParameter(this.getClass().getName(),"注册","注册",eventProperty1);
                    //page event end
                    mCountDownHelper.setRest(0);
                    ToastUtils.show(RegisterActivity.this, resultData.getMessage());
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mNameEditText.getText().toString(), mPasswordEditText.getText().toString(), mHandler, R.id.thread_tag_login)
                            .setIsShowLoading(RegisterActivity.this, true)
                            .execute();
                    break;

                // Keeps the code from the SMS reply so the register click can check it locally.
                case R.id.thread_tag_sendsms:
                    code = resultData.getResultCode();
                    break;

                default:
                    break;

            }
        } else if (resultData.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(RegisterActivity.this, "请检查网络连接");
        } else if (msg.what == R.id.thread_tag_memberByMobile && resultData.getCode() == 1 && resultData.getMessage().contains("手机号不存在")) {
            if (resultData.getCode() == 1 && resultData.getMessage().contains("手机号不存在")) {
                //账号不存在
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mNameEditText.getText().toString(), "register", mHandler, R.id.thread_tag_sendsms)
                        .setIsShowLoading(RegisterActivity.this, true)
                        .execute();
            }
        } else if (msg.what == R.id.thread_tag_memberByMobile) {
            // Any other lookup failure is shown as a failed SMS send, since the SMS step was never
            // reached.
            ToastUtils.show(RegisterActivity.this, "验证码发送失败");
        } else {
            ToastUtils.show(RegisterActivity.this, resultData.getMessage());
        }
        // Returning true tells the Handler the message was consumed.
        return true;
    }


    private void initView() {
        mNameEditText = (EditText) findViewById(R.id.et_name);
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number discards the received code, so a new one must be
                // requested for the new number.
                code = null;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mVerificationEditText = (EditText) findViewById(R.id.et_verification);
        mCodeEditText = (EditText) findViewById(R.id.et_code);
        view_title = (ViewTitle) findViewById(R.id.view_title);
        iv_show_password = (ImageView) findViewById(R.id.iv_show_password);
        iv_show_password.setOnClickListener(this);
        view_title.setTitle("");
        view_title.setRightIcon(0);
        // The title bar's left button closes the screen; unlike ib_back it does not reset the
        // countdown.
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

    }

    /**
     * Creates the helper only once, binds it to the verification button with two colour resources,
     * and starts it; later clicks set its remaining count before calling start again.
     */
    private void initCountDown() {
        if (mCountDownHelper == null)
            mCountDownHelper = new VerificationUtil();
        mCountDownHelper.setButton((Button) findViewById(R.id.btn_verification), R.color.color_coupon_light, R.color.color_007AFF);
        mCountDownHelper.start();
    }


}
