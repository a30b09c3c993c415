/*
 * Redeems a recharge card: the user enters a card number and a password, submit sends both with
 * the current member's id through AccountAsyncTask, and handleMessage receives the reply on
 * mHandler. The server's message is always shown, and the screen closes only when the code equals
 * Constant.CODE_SUCCESS.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ViewTitle viewTitle;
    private EditText mCardNoEditText, mPasswordEditText;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mCardNoEditText = (EditText) findViewById(R.id.et_cardno);
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mHandler=new Handler(this);
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("充值");
        viewTitle.hideRight();
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });


        // Only the submit button is registered with this listener here.
        findViewById(R.id.btn_submit).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                String cardNo=mCardNoEditText.getText().toString();
                // Empty fields are caught on the device with a prompt, and no request is sent.
                if (TextUtils.isEmpty(cardNo)){
                    ToastUtils.show(this,"请输入充值卡号");
                    return;
                }
                String password=mPasswordEditText.getText().toString();
                if (TextUtils.isEmpty(password)){
                    ToastUtils.show(this,"请输入充值卡密码");
                    return;
                }
                // A logged-in member is assumed; getCurrentMember() is dereferenced without a null
                // check.
                String memid= MyApplication.getCurrentMember().getId();
                // The reply comes back to handleMessage tagged thread_tag_recharge_card.
                new AccountAsyncTask(Constant.URL_KEY,Constant.URL_TOKEN,cardNo,password,memid,mHandler,R.id.thread_tag_recharge_card)
                        .setIsShowLoading(this,true).execute();
                break;
            default:
                break;
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case R.id.thread_tag_recharge_card:
                ApiResultVO vo= (ApiResultVO) msg.obj;
                ToastUtils.show(RechargeActivity.this,vo.getMessage());
                // On any other code the screen stays open, so the user can correct the card number
                // or password and try again.
                if (vo.getCode()==Constant.CODE_SUCCESS){
                    finish();
                }
                break;
        }

        return true;
    }
}
