/*
 * Runs a password reset over two screens built from this same fragment class, each with its own
 * layout passed in the arguments. On the first screen, onClick checks the mobile number and starts
 * a member lookup through AccountAsyncTask. handleMessage receives each task result through
 * mHandler and chains the lookup into an SMS send, keeping the returned code. btn_next swaps in a
 * second instance for fragment_forget_2, where the code and new password are submitted and the
 * outcome opens the reset result screen. The mobile number and countdown helper are static, so
 * they carry over to the second instance. The code is kept per instance and cleared whenever the
 * mobile text changes.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_ResetPassword;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.VerificationUtil;

public class ForgetFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback {



    /**
     * Static so that the number checked on the first screen is still there for the password update
     * sent from the second instance.
     */
    private static String mobile;
    /**
     * Created once and shared by every instance. Each initView binds it to that layout's
     * verification button.
     */
    private static VerificationUtil mCountDownHelper;

    /**
     * Set only when an SMS send succeeds. Until then it is null, so no typed code can match it.
     */
    private String code;
    private Handler mHandler;
    private BaseActivity mActivity;
    private int resource;
    EditText mCodeEditText,mMobileEditText,password;
    private ImageView iv_show_password;
    /**
     * Fragments are recreated through a public no-argument constructor. This works only if the
     * arguments from the other constructor are present.
     */
    public ForgetFragment() {
    }

    public ForgetFragment(int resource){
        super();
        // kept in the arguments, so the step's layout comes back when the screen is recreated
        Bundle arguments = new Bundle();
        arguments.putInt("resource", resource);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be in the arguments. A fragment built without them has no bundle to
        // read here.
        resource = getArguments().getInt("resource");
        View rootView = inflater.inflate(resource, container, false);
        mHandler = new Handler(this);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification:
                // The mobile field must hold exactly 11 characters before the member lookup,
                // tagged thread_tag_member, is started.
                if (StringUtil.isEmpty(mMobileEditText.getText().toString()) || mMobileEditText.getText().length() != 11) {
                    ToastUtils.show(mActivity, "请输入正确的手机号");
                    return;
                }
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mMobileEditText.getText().toString(), "", "", "", mHandler, R.id.thread_tag_member).setIsShowLoading(mActivity, true).execute();
                break;
            case R.id.btn_next:
                if (StringUtil.isEmpty(mMobileEditText.getText().toString()) || mMobileEditText.getText().length() != 11) {
                    ToastUtils.show(mActivity, "请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(mCodeEditText.getText().toString())) {
                    ToastUtils.show(mActivity, "请输入验证码");
                    return;
                }
                // For example, editing the number after a code arrives sets code back to null, so
                // the old code is rejected until a new SMS is sent for the new number.
                if (!mCodeEditText.getText().toString().equals(code)) {
                    ToastUtils.show(mActivity, "验证码错误");
                    return;
                }
                mobile = mMobileEditText.getText().toString();
                // executePendingTransactions runs the replace right away instead of waiting for
                // the next frame.
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container,new ForgetFragment(R.layout.fragment_forget_2)).commit();
                mActivity.getSupportFragmentManager().executePendingTransactions();
                break;
            case R.id.btn_confirm:

                EditText editText=(EditText)mActivity.findViewById(R.id.et_verification);
                if (StringUtil.isEmpty(mMobileEditText.getText().toString()) || mMobileEditText.getText().length() != 11) {
                    ToastUtils.show(mActivity, "请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(mCodeEditText.getText().toString())) {
                    ToastUtils.show(mActivity, "请输入验证码");
                    return;
                }
                if (!mCodeEditText.getText().toString().equals(code)) {
                    ToastUtils.show(mActivity, "验证码错误");
                    return;
                }
                // Needs at least 6 characters and no spaces. The update sends the static mobile
                // from the first screen, not this screen's field.
                if (StringUtil.isEmpty(password.getText().toString()) ||password.getText().toString().length()<6) {
                    ToastUtils.show(mActivity, "密码长度需要大于6位");
                    return;
                }
                if (password.getText().toString().contains(" ")) {
                    ToastUtils.show(mActivity, "密码不能包含空格");
                    return;
                }
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "",password.getText().toString(), mobile, "", mHandler, R.id.thread_tag_updatememberpwd).setIsShowLoading(mActivity, true).execute();
                break;
            case R.id.iv_show_password://密码显示开关
                // Only the exact text|password combination counts as hidden. Any other input type
                // is switched to hidden.
                if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_password.setImageResource(R.drawable.icon_login_show);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_password.setImageResource(R.drawable.icon_login_hide);
                }
                //光标移动到文本末尾
                password.setSelection(password.getText().toString().length());
                break;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is expected to carry an ApiResultVO in obj. The result code is checked
        // first, then the task tag in msg.what.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if (resultVO.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                case R.id.thread_tag_member:
                    MemberVO memberVO = (MemberVO) resultVO.getResultData();
                    // The SMS is sent only when the member found has the same mobile as the field.
                    // Otherwise an error toast is shown.
                    if (memberVO.getMobile().equals(mMobileEditText.getText().toString())) {
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mMobileEditText.getText().toString(), "updatePassword", mHandler, R.id.thread_tag_sendsms).setIsShowLoading(mActivity, true).execute();
                    } else {
                        ToastUtils.show(mActivity, "用户名或手机号错误！");
                    }
                    break;
                case R.id.thread_tag_sendsms:
                    mobile = mMobileEditText.getText().toString();
                    // Stores the code returned with the send result. It then restarts the
                    // countdown at 60 on the bound button.
                    code = resultVO.getResultCode();
                    mCountDownHelper.setRest(60);
                    mCountDownHelper.start();
                    break;
                case R.id.thread_tag_updatememberpwd:
                    startActivity(AC_ResetPassword.createResetResultIntent(mActivity, true));
                    mActivity.finish();
                    break;
            }
        } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
            // A password update always ends on the result screen with a failure flag, whether the
            // error is abnormal or a plain failure code. Other tasks show a toast instead.
            if (msg.what==R.id.thread_tag_updatememberpwd){
                startActivity(AC_ResetPassword.createResetResultIntent(mActivity, false));
                mActivity.finish();
            }else {
                ToastUtils.show(mActivity, "请检查网络连接");
            }
        } else if (msg.what == R.id.thread_tag_memberByMobile) {
            ToastUtils.show(mActivity, "验证码发送失败");
        } else if (msg.what== R.id.thread_tag_updatememberpwd){
            startActivity(AC_ResetPassword.createResetResultIntent(mActivity, false));
            mActivity.finish();
        }else{
            // The server message is shown as it is, except that the wrong-account-or-password text
            // is replaced by one saying only that the account does not exist.
            ToastUtils.show(mActivity, resultVO.getMessage().equals("账号不存在或密码不正确！") ? "账号不存在！" : resultVO.getMessage());
        }
        return true;
    }



    private void initView(View rootView) {
        if (mCountDownHelper == null) {
            mCountDownHelper = new VerificationUtil();
        }
        Button button=(Button)rootView.findViewById(R.id.btn_verification);
        mCountDownHelper.setButton(button, R.color.color_coupon_light, R.color.color_007AFF);
        // The countdown is started on every view creation, including the second screen.
        mCountDownHelper.start();
        mCodeEditText=(EditText) rootView.findViewById(R.id.et_verification);
        mMobileEditText=(EditText)rootView.findViewById(R.id.et_mobile);
        password=(EditText)rootView.findViewById(R.id.et_password);
        iv_show_password=(ImageView)rootView.findViewById(R.id.iv_show_password);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the mobile field has this watcher, so any change to the number throws away
                // the code received for the old number.
                code = null;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mMobileEditText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void lazyLoad() {

    }
}
