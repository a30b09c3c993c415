package com.belleren.onehome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.util.Arrays;

/**
 * 修改密码第二步
 */
public class ChangePasswordTwoActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback {

    private EditText mVerificationEditText;
    private EditText mPasswordEditText;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password_2);

        // Uses this activity as the callback, so task results reach handleMessage.
        mHandler = new Handler(this);

        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mVerificationEditText = (EditText) findViewById(R.id.et_verification);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Expects an ApiResultVO in obj; a success carrying any tag other than the password update
        // does nothing.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if (resultVO.getCode() == Constant.CODE_SUCCESS) {
            if (msg.what == R.id.thread_tag_updatememberpwd) {
                ToastUtils.show(this, resultVO.getMessage());
                finish();
            }
        } else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(this, "请检查网络连接");
        } else {
            // Only the member-by-mobile tag gets a fixed failure text; other failures show the
            // server's message.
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
     * Shows only the given ids among the ten title-bar views in allIds and hides the rest with
     * GONE. Every id must exist in the layout, or the null result of findViewById throws.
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

            case R.id.btn_confirm:
                // The member is checked first because the request below reads its name, mobile and
                // mail.
                if (currentMember == null) {
                    ToastUtils.show(this, "请先登录！");
                    return;
                }

                String pwd = mPasswordEditText.getText().toString();
                // Rejects fewer than 6 characters: "abc12" (5) fails and "abc123" (6) passes. The
                // text is not trimmed, but the next check rejects a space anywhere.
                if (StringUtil.isEmpty(pwd) || pwd.length() < 6) {
                    ToastUtils.show(this, "密码长度需要大于6位");
                    break;
                }

                // Only the plain space character is tested; the two fields are then compared on
                // their raw text.
                if (pwd.contains(" ")) {
                    ToastUtils.show(this, "密码不能包含空格");
                    break;
                }
                // 判断两次输入是否一致
                if (mPasswordEditText.getText().toString()
                    .equals(mVerificationEditText.getText().toString())) {

                    // 向服务器发送密码信息
                    if (!currentMember.getMobile().isEmpty()) {
                        // When the member has a mobile, the request sends that mobile and an empty
                        // mail, so only one contact field is ever filled.
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                                currentMember.getName(), mPasswordEditText.getText().toString(),
                                currentMember.getMobile(), "", mHandler,
                                R.id.thread_tag_updatememberpwd).setIsShowLoading(this, true)
                            .execute();
                    } else {
                        // For a member whose mobile is empty, the mail address is sent instead,
                        // with an empty mobile.
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                                currentMember.getName(), mPasswordEditText.getText().toString(),
                                "", currentMember.getMail(), mHandler,
                                R.id.thread_tag_updatememberpwd).setIsShowLoading(this, true)
                            .execute();
                    }

                } else {
                    ToastUtils.show(this, "两次输入不一致！");
                }
                break;

            default:
                break;
        }
    }

}
