/*
 * Runs the first step of a password change. It shows the logged-in member's bound mobile number
 * with most digits masked and asks the server, through AccountAsyncTask, to send a verification
 * code. The user can go on to ChangePasswordTwoActivity only when the typed code equals the code
 * the server reported back. Task results arrive on mHandler in handleMessage, which stores that
 * code and restarts the resend countdown. The countdown helper is static, so every instance of
 * this activity in the process shares one helper and its remaining time.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.VerificationUtil;

import java.util.Arrays;

/**
 * 修改密码第一步
 */
public class ChangePasswordOneActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback {

    /**
     * Created only once and then reused; each onCreate rebinds it to the new screen's verification
     * button before starting it.
     */
    private static VerificationUtil mCountDownHelper;

    private EditText mVerificationEditText;
    private EditText mPasswordEditText;
    private Button mNextBtn;

    private Handler mHandler;

    /**
     * Code from the last successful send. It stays null until then, and String.equals(null) is
     * false, so Next always reports a wrong code before any code has arrived.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password_1);

        // Uses this activity as the callback, so background task results are handled in
        // handleMessage on the thread that ran onCreate.
        mHandler = new Handler(this);

        if (mCountDownHelper == null) {
            mCountDownHelper = new VerificationUtil();
        }

        mCountDownHelper.setButton((Button) findViewById(R.id.btn_verification));
        mCountDownHelper.start();

        TextView tv_bind = (TextView) findViewById(R.id.tv_bind);
        mVerificationEditText = (EditText) findViewById(R.id.et_verification);
        mNextBtn = (Button) findViewById(R.id.btn_next);
        Button btnVerification = (Button) findViewById(R.id.btn_verification);

        MemberVO currentMember = MyApplication.getCurrentMember();

        // With no member the method returns here, so the mobile text is never set and the Next
        // button keeps whatever state the layout gives it.
        if (MyApplication.getCurrentMember() == null) {
            ToastUtils.show(this, "请先登录！");
            tv_bind.setText("您的登陆信息有误，请返回重新登录");
            btnVerification.setEnabled(false);
            return;
        }
        String mobile = currentMember.getMobile();

        if (StringUtil.isEmpty(mobile)) {
            tv_bind.setText("您尚未绑定手机号");
            mNextBtn.setText("请先绑定手机号");
            mNextBtn.setEnabled(false);
        } else {
            int len = mobile.length();
            // Keeps the first three and last two characters and stars the rest: "13812345678"
            // (length 11) gets six stars from the loop (i = 3 to 8) and becomes "138******78";
            // numbers of five characters or fewer are shown unmasked.
            if (len > 5) {
                String s = mobile.substring(0, 3);
                for (int i = 3; i < len - 2; i++) {
                    s += "*";
                }
                s = s + mobile.substring(len - 2);
                mobile = s;
            }

            tv_bind.setText("您当前绑定的手机号为" + mobile);
            mNextBtn.setText("下一步");
            mNextBtn.setEnabled(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Expects every message to carry an ApiResultVO in obj; returning true marks the message
        // as handled.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if (resultVO.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                case R.id.thread_tag_sendsms:
                case R.id.thread_tag_sendmail:
                    /**
                     *  向邮箱和手机发送成功后，均需要本地做好处理
                     */
                    code = resultVO.getResultCode();
                    // SMS and mail successes are handled alike: the stored code is replaced and
                    // the countdown restarts from 60.
                    mCountDownHelper.setRest(60);
                    mCountDownHelper.start();
                    break;
                case R.id.thread_tag_updatememberpwd:
                    ToastUtils.show(this, resultVO.getMessage());
                    // Clears the shared static helper's remaining time to 0 before closing, so
                    // nothing is left running on it.
                    mCountDownHelper.setRest(0);
                    finish();
                    break;
            }
        } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(this, "请检查网络连接");
        } else {
            // Among failed results, only the member-by-mobile tag gets a fixed message; every
            // other tag shows the server's own message.
            if (msg.what == R.id.thread_tag_memberByMobile) {
                ToastUtils.show(this, "验证码发送失败");
            } else {
                ToastUtils.show(this, resultVO.getMessage());
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView(R.id.ib_left, R.id.tv_title);
        TextView mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(R.string.change_password_fragment_title);
    }

    /**
     * Of the ten title-bar views in allIds, shows exactly the ids passed in and sets the others to
     * GONE. Each id in allIds must resolve to a view in the current layout, or setVisibility
     * throws NullPointerException.
     */
    public void initView(Integer... ids) {
        Integer[] allIds = {R.id.ib_left, R.id.rl_search, R.id.tv_title, R.id.ib_letters,
                R.id.ib_more, R.id.ib_plus, R.id.btn_logout, R.id.ib_cart, R.id.tv_cd_key,
                R.id.tv_edit};
        for (Integer integer : allIds) {
            findViewById(integer).setVisibility(
                    Arrays.asList(ids).contains(integer) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        MemberVO currentMember = MyApplication.getCurrentMember();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;

            case R.id.btn_verification:// 获取验证码
                if (currentMember == null) {
                    ToastUtils.show(this, "请先登录！");
                    return;
                }
                // Asks for an SMS code for the member's mobile with purpose "updatePassword"; the
                // result returns to handleMessage tagged thread_tag_sendsms.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getMobile(),
                        "updatePassword", mHandler, R.id.thread_tag_sendsms).setIsShowLoading(this,
                        true).execute();
                // 向手机号发送验证码
                break;

            case R.id.btn_next:
                // Input that StringUtil.isInvalid flags gets its own message before any comparison
                // is made.
                if (StringUtil.isInvalid(mVerificationEditText.getText().toString())) {
                    ToastUtils.show(this, "验证码不能为空");
                    break;
                }

                // Exact, untrimmed, case-sensitive match against the code stored by handleMessage,
                // so a trailing space counts as a wrong code.
                if (mVerificationEditText.getText().toString().equals(code)) {
                    startActivity(new Intent(this, ChangePasswordTwoActivity.class));
                } else {
                    ToastUtils.show(this, "验证码错误！");
                }
                break;
            default:
                break;
        }

    }

}
