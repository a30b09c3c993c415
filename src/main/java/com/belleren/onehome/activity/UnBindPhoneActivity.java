/*
 * Lets a logged-in member unbind their phone number through SMS verification. onCreate checks that
 * a member with a mobile number exists and shows that number masked. The verification button asks
 * the server to send an SMS code, and the unbind button sends the member name together with the
 * typed code. When the unbind succeeds, handleMessage requests the member record again, stores it
 * in MyApplication and closes the screen. Every request replies through mHandler, and
 * handleMessage routes on the tag in msg.what.
 */
package com.belleren.onehome.activity;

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
 * 解绑
 */
public class UnBindPhoneActivity extends BaseActivity  implements View.OnClickListener,Handler.Callback{
    private static final String TAG = UnBindPhoneActivity.class.getSimpleName();

    private TextView bindTextView;
    private EditText mVerificationEditText;
    private Handler mHandler;
    /**
     * Static, so it is shared by every instance of this activity, and each onCreate replaces it
     * with a new helper.
     */
    private static VerificationUtil mCountDownHelper;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_phone_1);
        mHandler = new Handler(this);

        mCountDownHelper = new VerificationUtil();

        bindTextView = (TextView) findViewById(R.id.tv_bind);
        mVerificationEditText = (EditText) findViewById(R.id.et_verification);

        Button unbindBtn = (Button) findViewById(R.id.btn_unbind);
        unbindBtn.setOnClickListener(this);
        findViewById(R.id.btn_verification).setOnClickListener(this);

        MemberVO member = MyApplication.getCurrentMember();
        String phone;

        // Only a missing member or an empty mobile number reaches this branch. member.getMobile()
        // is evaluated only when the member is not null. The early return leaves the verify button
        // without a countdown and the number unmasked, and it disables the unbind button.
        if (MyApplication.getCurrentMember()==null||StringUtil.isEmpty(member.getMobile())) {
            ToastUtils.show(this, "请先登录！");
            bindTextView.setText("您的登陆信息有误，请返回重新登录");

            unbindBtn.setEnabled(false);

            return ;
        }

        phone = member.getMobile();

        Button verifyButton = (Button) findViewById(R.id.btn_verification);
        // The countdown is bound to the verify button and started as soon as the screen opens.
        mCountDownHelper.setButton(verifyButton);
        mCountDownHelper.start();

        // Masks every character between the first 3 and the last 2. For example, "13812345678" (11
        // characters) becomes "138******78". Numbers of 5 characters or fewer are shown as they
        // are.
        int phoneLength = phone.length();
        if (phoneLength > 5) {
            String sub = phone.substring(0, 3);

            for (int i = 3; i < phoneLength - 2; i++) {
                sub = sub.concat("*");
            }

            sub = sub.concat(phone.substring(phoneLength - 2));

            phone = sub;
        }

        bindTextView.setText("您当前绑定的手机号为" + phone);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Of the title bar's ten views, only the back button and the title stay visible.
        initView(R.id.ib_left, R.id.tv_title);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.change_phone_fragment_title);

    }

    /**
     * Each id in allIds is made VISIBLE if it was passed in and GONE otherwise. Every one of these
     * ids must exist in the current layout, or findViewById returns null here.
     */
    public void initView(Integer... ids) {
        Integer[] allIds = new Integer[] {R.id.ib_left, R.id.rl_search, R.id.tv_title, R.id.ib_letters,
                R.id.ib_more, R.id.ib_plus, R.id.btn_logout, R.id.ib_cart, R.id.tv_cd_key, R.id.tv_edit};
        for (Integer id : allIds) {
            findViewById(id).setVisibility(Arrays.asList(ids).contains(id) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The member is read at click time, so a logout that happens while this screen is open is
        // noticed.
        MemberVO member = MyApplication.getCurrentMember();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_verification:
                if (member == null) {
                    ToastUtils.show(UnBindPhoneActivity.this, "请先登录！");
                    return ;
                }

                // Sends the member's mobile number with the purpose string "updatemobile". The
                // reply comes back under thread_tag_sendsms.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getMobile(),
                        "updatemobile", mHandler, R.id.thread_tag_sendsms).setIsShowLoading(UnBindPhoneActivity.this, true).execute();
                break;
            case R.id.btn_unbind:

                if (member == null) {
                    ToastUtils.show(UnBindPhoneActivity.this, "请先登录！");
                    return ;
                }

                if (StringUtil.isEmpty(mVerificationEditText.getText().toString())) {
                    ToastUtils.show(UnBindPhoneActivity.this, "请输入验证码");
                    return;
                }
                // The typed code is checked by the server, not compared locally, and is sent with
                // the member's name.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                        member.getName(), mVerificationEditText.getText().toString(), mHandler, R.id.thread_tag_unbindmobile).setIsShowLoading(UnBindPhoneActivity.this, true).execute();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only a success code reaches the per-tag handling. Every failing reply, whatever its tag,
        // shows a toast.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if (resultVO.getCode() == Constant.CODE_SUCCESS) {

            MemberVO member = MyApplication.getCurrentMember();
            switch (msg.what) {
                case R.id.thread_tag_member:
                    //更新用户登陆对象缓存数据
                    MyApplication.setCurrentMember(UnBindPhoneActivity.this, (MemberVO) resultVO.getResultData());
                    finish();
                    break;
                case R.id.thread_tag_sendsms:
                    // Keeps the result code returned by the server, then restarts the countdown
                    // from 60.
                    code = resultVO.getResultCode();
                    mCountDownHelper.setRest(60);
                    mCountDownHelper.start();
                    break;
                case R.id.thread_tag_unbindmobile:
                    if (member == null) {
                        ToastUtils.show(UnBindPhoneActivity.this, "请先登录！");
                        return true;
                    }
                    ToastUtils.show(UnBindPhoneActivity.this, resultVO.getMessage());
                    // After a successful unbind, the member record is fetched again with empty
                    // extra arguments. Its reply arrives under thread_tag_member, which refreshes
                    // the cache and closes the screen.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                            member.getName(), "", "", "", mHandler, R.id.thread_tag_member).setIsShowLoading(UnBindPhoneActivity.this, true).execute();
                    break;
            }
        } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
            // CODE_ABNORMAL gets a fixed network message. Any other code shows the server's
            // message.
            ToastUtils.show(UnBindPhoneActivity.this, "请检查网络连接");
        } else {
            ToastUtils.show(UnBindPhoneActivity.this, resultVO.getMessage());
        }
        return true;
    }
}
