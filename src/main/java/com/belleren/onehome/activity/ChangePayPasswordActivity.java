/*
 * Drives the first step of changing a password. It shows the logged-in member's masked mobile
 * number, asks the server to send an SMS verification code, and checks the code the user types
 * before moving on. getVerification starts an AccountAsyncTask that reports back through mHandler.
 * handleMessage stores the returned code in the code field and restarts the countdown on the
 * verification button. onClick compares the typed text with that stored code; on a match it opens
 * ChangePayPassWordActivityTwo with the same way and jumpPath extras this activity received.
 */
package com.belleren.onehome.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.VerificationUtil;
import com.belleren.onehome.widget.ViewTitle;

public class ChangePayPasswordActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Countdown bound to mBtnVerification in initView, and restarted with 60 after each successful
     * code request.
     */
    private VerificationUtil mCountDownHelper;
    private Button mBtnVerification;
    private TextView mNextBtn;
    private EditText mVerificationEditText;
    /**
     * Code returned by the server for the last successful request. It stays null until then, so
     * the next button cannot match any input before a code arrives.
     */
    private String code;
    private Handler mHandler;
    private EditText mPasswordEditText;
    private ViewTitle viewTitle;
    private TextView bindTextView;
    // 为 0 时请求 updateMemberPayPwd 验证码，否则请求 updatePassword 验证码
    private int jumpPath = 0;
    private LinearLayout llPhoneLayout;
    /**
     * Read from the starting intent and only passed on to the second step.
     */
    String way = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler with this activity as its callback, so AccountAsyncTask results arrive in
        // handleMessage.
        mHandler = new Handler(this);
        setContentView(R.layout.activity_changepwd_one);
        way = getIntent().getStringExtra("way");
        jumpPath = this.getIntent().getIntExtra("jumpPath",0);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initListener() {
        findViewById(R.id.tv_contact).setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is expected to carry an ApiResultVO. The branches are checked in order, so
        // a network failure is reported before any tag-specific message.
        ApiResultVO err = (ApiResultVO) msg.obj;
        if (err.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                case R.id.thread_tag_sendsms:
                    // There is no break here: the SMS case shows the phone row and then falls into
                    // the mail case, so both store the code and restart the 60-second countdown.
                    llPhoneLayout.setVisibility(View.VISIBLE);
                case R.id.thread_tag_sendmail:
                    code = err.getResultCode();
                    LogUtils.d("验证码： ",code);
                    mCountDownHelper.setRest(60);
                    mCountDownHelper.start();
                    break;
                case R.id.thread_tag_updatememberpwd:
                    ToastUtils.show(this, err.getMessage());
                    // Clears the countdown after the update succeeds; this case then falls into
                    // default.
                    mCountDownHelper.setRest(0);
                default:
                    break;
            }
        } else if (err.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(this, "请检查网络连接");
        } else if(msg.what == R.id.thread_tag_memberByMobile){
            ToastUtils.show(this, "验证码发送失败");
        }else{
            ToastUtils.show(this, err.getMessage());
        }
        return true;
    }

    private void initView() {
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("验证");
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
        mCountDownHelper = new VerificationUtil();
        mBtnVerification = (Button) findViewById(R.id.btn_verification);

        mCountDownHelper.setButton(mBtnVerification);
        // The helper is started once at creation, before any code has been requested.
        mCountDownHelper.start();
        llPhoneLayout=(LinearLayout)findViewById(R.id.ll_phone);
        bindTextView = (TextView) findViewById(R.id.tv_bind);
        mNextBtn = (TextView) findViewById(R.id.btn_next);
        mVerificationEditText = (EditText) findViewById(R.id.et_verification);
        mBtnVerification.setOnClickListener(this);

        MemberVO currentMember = MyApplication.getCurrentMember();
        // With no member, the method returns before the number is shown and the next button stays
        // in its layout state. onCreate still attaches the listeners afterward.
        if (MyApplication.getCurrentMember() == null) {
            ToastUtils.show(this, "请先登录！");
            return;
        }
        String mobile = currentMember.getMobile();
        String memberMail = currentMember.getMail();
        String[] split = memberMail.split("@");
        // 判断手机号码是否为空
        if (!StringUtil.isEmpty(mobile)) {
            // 隐藏中间字符串
            int length = mobile.length();
            // Masking keeps the first three and last two characters. For "13812345678" (length 11)
            // the loop adds six stars for indexes 3 to 8, giving "138******78". Numbers of five
            // characters or fewer are shown unmasked.
            if (length > 5) {
                String num = mobile.substring(0, 3);
                for (int i = 3; i < length - 2; i++) {
                    num += "*";
                }
                num += mobile.substring(length - 2);
                mobile = num;
            }
            bindTextView.setText(mobile);
            // The next button is enabled here only when the member has a mobile number.
            mNextBtn.setText("下一步");
            mNextBtn.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // 下一步点击事件判断...
                String mVerificationNumber = mVerificationEditText.getText().toString().trim();
                // The comparison uses the trimmed input, but the empty check below reads the
                // untrimmed text, so input of only spaces gets the wrong-code toast.
                if (mVerificationNumber.equals(code)) {
                    Intent in = new Intent(ChangePayPasswordActivity.this, ChangePayPassWordActivityTwo.class);
                    in.putExtra("way", way);
                    in.putExtra("jumpPath",jumpPath);
                    startActivity(in);
                    // Finishing removes this step from the back stack once the code is accepted.
                    finish();
                } else if (StringUtil.isEmpty(mVerificationEditText.getText().toString())) {
                    ToastUtils.show(this, "请输入验证码！");
                } else {
                    ToastUtils.show(this, "验证码错误！");
                }
                break;
            case R.id.tv_contact:
                doCall();
                break;
            case R.id.btn_verification:
                // Falls into default, which does nothing.
                getVerification();
            default:
                break;
        }
    }

    private void doCall() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Dials only when the SIM reports ready. ACTION_CALL places the call without user
        // confirmation, which is why the CALL_PHONE grant is checked first.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            // 没有拨号权限时不拨打
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            ToastUtils.show(this, "请插入电话卡");
        }
    }

    private void getVerification() {
        MemberVO currentMember = MyApplication.getCurrentMember();
        if (currentMember == null) {
            ToastUtils.show(this, "请先登录！");
            return;
        }
        // Both branches send the member's mobile under the thread_tag_sendsms tag, so either reply
        // is handled by the SMS case in handleMessage.
        if(jumpPath==0){
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                    currentMember.getMobile(), "updateMemberPayPwd",
                    mHandler, R.id.thread_tag_sendsms)
                    .setIsShowLoading(this, true)
                    .execute();
        }else{
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                    currentMember.getMobile(), "updatePassword",
                    mHandler, R.id.thread_tag_sendsms)
                    .setIsShowLoading(this, true)
                    .execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this step the same way the title's left button does.
        finish();
    }

}
