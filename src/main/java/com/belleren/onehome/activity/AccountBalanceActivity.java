/*
 * Shows the current member's total, available and frozen balances to two decimal places, and links
 * to the recharge and transaction-detail screens. A popup built once in initView slides up from
 * the bottom and dims the window when the attention text is tapped. Either of its two buttons
 * closes it, and its dismiss listener clears the dim. The Handler created in onCreate calls
 * handleMessage, which returns true for every message and does nothing else.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;

import java.text.DecimalFormat;

public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private TextView mTotalBalance;
    private TextView mAvailableBalance;
    private TextView mFreezingAmount;
    private TextView mAttention;
    private Handler mHandler;
    private PopupWindow popuWindow;
    private View popupView;
    private ViewTitle viewTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance_layout);
        mHandler=new Handler(this);
        initView();
        showData();
    }

    private void initView() {
        // The popup view is inflated once with no parent and reused each time the popup is shown.
        popupView=getLayoutInflater().inflate(R.layout.account_balance_popup_layout,null);
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("账户余额");
        viewTitle.hideRight();
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                AccountBalanceActivity.this.finish();
            }
        });
        mTotalBalance = (TextView) findViewById(R.id.tv_total_balance);
        mAvailableBalance = (TextView) findViewById(R.id.tv_available_balance);
        mFreezingAmount = (TextView) findViewById(R.id.tv_freezing_amount);
        mAttention = (TextView) findViewById(R.id.tv_attention);
        findViewById(R.id.rl_transaction_details).setOnClickListener(this);
        findViewById(R.id.rl_recharge).setOnClickListener(this);

        popupView.findViewById(R.id.tv_sku_close).setOnClickListener(this);
        popupView.findViewById(R.id.sku_sure_button).setOnClickListener(this);
        mAttention.setOnClickListener(this);
        popuWindow = new PopupWindow(popupView,  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Dims the window before showing the popup. The dismiss listener that clears the dim is
     * attached again on every show, so any way of closing the popup undoes the dim.
     */
    protected void initPopViewFour() {
        // 需要设置一下此参数，点击外边可消失
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popuWindow.setBackgroundDrawable(dw);

        // 设置背景颜色变暗
        Utils.applyDim((ViewGroup) this.getWindow().getDecorView().getRootView(), 0.5f);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation(mAttention,
                Gravity.BOTTOM, 0, DensityUtil.getVrtualBtnHeight(AccountBalanceActivity.this));
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.clearDim((ViewGroup) AccountBalanceActivity.this.getWindow().getDecorView().getRootView());
            }
        });
    }



    /**
     * Runs only once, from onCreate, so the figures show the member as they were when the screen
     * was created.
     */
    private void showData() {
        MemberVO memberVO = MyApplication.getCurrentMember();
        // Without a current member, all three fields show zero.
        if (memberVO == null) {
            mTotalBalance.setText("0.00");
            mAvailableBalance.setText("0.00");
            mFreezingAmount.setText("0.00");
        } else {
            // For example, a value of 12.5 shows as 12.50, and 0.3 shows as 0.30.
            DecimalFormat df = new DecimalFormat("#0.00");//如果整数部分为0,则自动补0;小数位只有一位的数字在后面补0保留两位小数

            mTotalBalance.setText(df.format(Double.valueOf(memberVO.getAmount())));//账户余额
            mFreezingAmount.setText(df.format(Double.valueOf(memberVO.getFreezeAmount())));//冻结金额
            mAvailableBalance.setText(df.format(Double.valueOf(memberVO.getAvailableBalance())));//可用金额
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recharge:
                startActivity(new Intent(this, RechargeActivity.class));//充值
                break;
            case R.id.rl_transaction_details:
                startActivity(new Intent(this, TransactionDetailsActivity.class));//交易明细
                break;
            case R.id.tv_attention:
                initPopViewFour();// 底部弹框
                break;
            // Both buttons only close the popup.
            case R.id.tv_sku_close:
            case R.id.sku_sure_button:
                popuWindow.dismiss();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
