/*
 * Lets a member choose how to pay for an order and carries that choice through to a result screen.
 * onCreate reads the order from the launching Intent. onResume reloads the member through
 * AccountAsyncTask, and when that reply reaches handleMessage it requests the allowed methods
 * through ProductAsyncTask, which reveals rows and preselects one. Clicks set the shared fields
 * payMode, is_use_memberAmount and selectPayType; the confirm button then asks the server for
 * payment data, which handleMessage passes to the Alipay helper, the WeChat SDK, the UnionPay SDK
 * or an SMS-code popup for REACHLIFT. Task replies come back through mHandler, and success opens
 * SuccessPayActivity while failure or cancel opens the order list.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.alipay.AlipayHelper;
import com.belleren.onehome.activity.alipay.PayResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.GoToReachlifePay;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as both the click listener and the Handler.Callback, so every view click lands in onClick
 * and every task reply lands in handleMessage. The two paths share state only through the payment
 * fields declared below.
 */
public class PayModeActivity extends BaseActivity implements OnClickListener,
        Handler.Callback {
    private static final String TAG = PayModeActivity.class.getSimpleName();
    /**
     * Message codes for the Alipay result and the check result. Every other case in handleMessage
     * uses a generated R.id value; app resource ids sit in the 0x7f range, far above these small
     * integers, so the switch keys cannot clash.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Holds ALIPAY, WXPAY, UNIONPAY or REACHLIFT once a row is tapped or preselected. It stays
     * empty until the pay list reply arrives, and it is sent to the server unchanged.
     */
    private String payMode = "";// 支付方式
    /**
     * A string flag, "0" or "1", flipped by the balance row. On confirm it decides between sending
     * the payment request directly and going through the payment-password check first.
     */
    private String is_use_memberAmount = "0";// 是否是余额支付
    private Handler mHandler;
    /**
     * Cart-path values, filled from the extras in onCreate only when the screen is not opened from
     * the order list.
     */
    private String cartItemIds = "";
    private String memberId = "";
    private String addressId = "";
    private String couponsId = "";
    private String integral = "";
    private String payAmount = "";
    private String remark = "";
    private String isNeedInvoiceInt = "";
    private String invoiceContents = "";
    private String invoiceType = "";
    private String invoiceTitle = "";
    /**
     * The payment password as typed in the popup, held only long enough to hand it to
     * AccountAsyncTask.
     */
    private String pwd_edi;
    /**
     * Method keys from the pay list reply, such as alipay, wxpay, unionpay and is_reachlift. Row
     * visibility and the default selection are both read from this set.
     */
    protected HashSet<String> payList;
    private RelativeLayout alipay_layout, yinlian_layout, wechat_layout,
            balacnce_layout, nopaymethod_layout;
    Button sure_btn;
    TextView sum_money, price_text;
    private TextView tvPayHintText;
    private TextView tvHintText;
    private TextView payText;
    private TextView tvDescription;
    ImageView alipay_image, wechat_image, yinlian_image, balacnce_image;
    ImageView yinlianPayImage;
    ImageView mReachliftSelectImageView;
    private ImageView yinlianPayIcon;

    private RelativeLayout yinlianPayLayout;
    private ViewTitle view_title;
    private LinearLayout order_layout;
    private View line;
    TextView order_nomber;
    /**
     * WeChat API object, created from the appid in the server reply immediately before sendPayReq
     * registers that appid and sends through it.
     */
    private IWXAPI api;
    /**
     * Goods list taken from the extras. It is forwarded as goods to the success screen and stored
     * on the application object before a WeChat request is sent.
     */
    private ArrayList<ProductVO> datas;
    /**
     * UnionPay transaction number from the server reply, passed to whichever UnionPay entry point
     * selectPayType picks.
     */
    String tn = "";
    private String orderNo = "";
    /**
     * 1 selects the regular UnionPay row and 2 the device wallet row. In the UNIONPAY branch of
     * handleMessage, 1 starts the plugin, 2 starts the wallet SDK, and any other value starts
     * neither.
     */
    private int selectPayType;
    /**
     * The seType reported by the UnionPay device query in showPayLayout, later passed to
     * startSEPay. It is stored whatever code comes back, including codes that show no row.
     */
    private String payType;
    ImageView back_img;
    /**
     * Mode string passed to both UnionPay start calls, the plugin and the device wallet.
     */
    private final String mMode = "00";

    /**
     * Builds the screen from the launching Intent. With isFromOrderList set, only payAmount, datas
     * and orderNo are read. Otherwise the cart fields are read and orderNo stays empty, so on that
     * path the confirm button does nothing and the pay list request carries an empty order number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created on the main thread with this activity as its callback, so replies
        // posted to it run handleMessage on the UI thread where views can be touched.
        mHandler = new Handler(this);
        setContentView(R.layout.activity_paymode_layout);
        // Later steps read the member's name, id and mobile from MyApplication, so this screen
        // closes when no member is stored.
        if (MyApplication.getCurrentMember() == null) {
            ToastUtils.show(this, "用户信息有误，请重试");
            finish();
        }
        // The order-list path has a server order already; the other path only brings cart,
        // address, coupon and invoice values.
        if (getIntent().getBooleanExtra("isFromOrderList", false)) {
            payAmount = getIntent().getStringExtra("payAmount");
            // Unchecked cast: the extra must be an ArrayList of ProductVO, otherwise this throws
            // ClassCastException. A missing extra simply leaves datas null.
            datas = (ArrayList<ProductVO>) getIntent().getSerializableExtra(
                    "datas");
            orderNo = getIntent().getStringExtra("orderNo");
        } else {
            remark = this.getIntent().getStringExtra("remark");
            cartItemIds = this.getIntent().getStringExtra("cartItemIds");
            memberId = this.getIntent().getStringExtra("memberId");
            addressId = this.getIntent().getStringExtra("addressId");
            couponsId = this.getIntent().getStringExtra("couponsId");
            integral = this.getIntent().getStringExtra("integral");
            payAmount = this.getIntent().getStringExtra("payAmount");
            isNeedInvoiceInt = this.getIntent().getStringExtra(
                    "isNeedInvoiceInt");
            invoiceContents = this.getIntent()
                    .getStringExtra("invoiceContents");
            invoiceTitle = this.getIntent().getStringExtra("invoiceTitle");
            invoiceType = this.getIntent().getStringExtra("invoiceType");
            datas = (ArrayList<ProductVO>) getIntent().getSerializableExtra(
                    "datas");
        }

        // initViews must run before initListener, because the listeners are attached to the views
        // that initViews looks up.
        initViews();
        initListener();
    }

    /**
     * 刷新用户和支付列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
        // Runs on every return to this screen. After the member comes back from phone binding or
        // password setup, the balance and pay list are fetched again and the default method is
        // selected again.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The single dispatcher for messages sent to mHandler. Each case casts msg.obj to what its
     * sender puts there: an ApiResultVO for task replies and a raw result string for SDK_PAY_FLAG.
     * It always returns true, so the Handler treats every message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Reply to the payment-password check that confirm starts when balance is in use. Only
            // the order-list path reacts, and only to a non-empty message: a member without a
            // mobile is sent to bind one; otherwise the message text selects password setup, the
            // password popup or an error toast.
            case R.id.thread_tag_ispaypwdset:
                ApiResultVO respVO = (ApiResultVO) msg.obj;
                if (getIntent().getBooleanExtra("isFromOrderList", false)) {
                    if (!StringUtil.isEmpty(respVO.getMessage())) {
                        // The mobile check comes before the password-status check, so a member
                        // with no mobile never reaches the password popup, whatever the server
                        // said.
                        if (StringUtil.isEmpty(MyApplication.getCurrentMember()
                                .getMobile())) {
                            // Non-cancellable dialog, so back and outside touches cannot close it;
                            // the member must pick one of the two buttons.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    this,
                                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            builder.setCancelable(false);
                            View v = View.inflate(this, R.layout.dialog_normal,
                                    null);
                            TextView text2 = (TextView) v
                                    .findViewById(com.taobao.library.R.id.text2);
                            text2.setText("为了账户安全，余额支付需验证手机号");
                            builder.setView(v);
                            // Listeners are null here and real ones are attached after show(),
                            // because getButton only returns the buttons once the dialog is
                            // showing.
                            builder.setPositiveButton("去绑定", null);
                            builder.setNegativeButton("算了", null);
                            AlertDialog dialog = builder.show();
                            Button positiveButton = dialog
                                    .getButton(DialogInterface.BUTTON_POSITIVE);
                            positiveButton
                                    .setTextColor(getResources().getColor(
                                            R.color.blackTxtColor));
                            positiveButton.setTextSize(18);

                            final AlertDialog finalDialog = dialog;
                            // Replacing the button's click listener removes the dialog's automatic
                            // dismiss, so this listener has to dismiss it after starting
                            // PhoneActivity.
                            positiveButton
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent phoneIntent = new Intent(
                                                    PayModeActivity.this,
                                                    PhoneActivity.class);
                                            PayModeActivity.this
                                                    .startActivity(phoneIntent);
                                            finalDialog.dismiss();
                                        }
                                    });
                            // The negative button keeps its default behaviour and just closes the
                            // dialog; only its text style is changed.
                            Button negativeButton = dialog
                                    .getButton(DialogInterface.BUTTON_NEGATIVE);
                            negativeButton
                                    .setTextColor(getResources().getColor(
                                            R.color.blackTxtColor));
                            negativeButton.setTextSize(18);
                        } else {
                            // The server message is matched as exact text. Any other non-empty
                            // wording falls through to the error toast at the end of this chain.
                            if (!StringUtil.isEmpty(respVO.getMessage())
                                    && respVO.getMessage().equals("未设置支付密码！")) {
                                ToastUtils.show(this, "请设置支付密码");
                                Intent intent = new Intent(this,
                                        ChangePayPasswordActivity.class);
                                intent.putExtra("way", "way");
                                startActivity(intent);
                            } else if (!StringUtil.isEmpty(respVO.getMessage())
                                    && respVO.getMessage().equals("已设置支付密码！")) {
                                // Password popup inflated from a layout. It shows the mode label,
                                // order number and amount, and has a confirm button and a close
                                // icon.
                                final View view = View.inflate(this,
                                        R.layout.activity_check_paypwd_layout,
                                        null);

                                // Label naming balance first and payMode for the remainder. If
                                // payMode is still empty, as it is before any pay list reply, no
                                // case matches and the label stays empty.
                                String mode = "";
                                switch (payMode) {
                                    case "WXPAY":
                                        mode = "余额支付（不足部分使用微信支付）";
                                        break;
                                    case "ALIPAY":
                                        mode = "余额支付（不足部分使用支付宝支付）";
                                        break;
                                    case "REACHLIFT":
                                        mode = "余额支付（不足部分使用兜礼积分）";
                                        break;
                                    case "UNIONPAY":
                                        mode = "余额支付（不足部分使用银联支付）";
                                        break;
                                }
                                final TextView tvPayMode = (TextView) view
                                        .findViewById(R.id.tv_pay_method);
                                tvPayMode.setText(mode);
                                // These locals are views inside the popup layout and shadow the
                                // activity fields with the same names.
                                final TextView order_nomber = (TextView) view
                                        .findViewById(R.id.order_nomber);
                                order_nomber.setText(orderNo);
                                final TextView sum_money = (TextView) view
                                        .findViewById(R.id.sum_money);
                                sum_money.setText("¥ " + payAmount);
                                // A focusable popup so the EditText can take input.
                                // INPUT_METHOD_NEEDED together with ADJUST_RESIZE keeps the
                                // keyboard usable while the window resizes.
                                final PopupWindow mPopupWindow = new PopupWindow(
                                        view, ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                // A transparent background, color 0, so only the inflated layout
                                // itself is visible.
                                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                // Anchored to the activity's payRoot view and shown 35 pixels up
                                // from its bottom edge.
                                View llRoot = findViewById(R.id.payRoot);
                                mPopupWindow.showAtLocation(llRoot, Gravity.BOTTOM,
                                        0, 35);
                                view.findViewById(R.id.surebtn).setOnClickListener(
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Whitespace-only input is rejected here, but the
                                                // password stored below is the untrimmed text
                                                // exactly as typed.
                                                if (TextUtils.isEmpty(((EditText) view
                                                            .findViewById(R.id.pwd_edi))
                                                        .getText().toString().trim())) {
                                                    ToastUtils
                                                            .show(PayModeActivity.this,
                                                                    "请输入您的支付密码", 0);
                                                } else {
                                                    pwd_edi = ((EditText) view
                                                            .findViewById(R.id.pwd_edi))
                                                            .getText().toString();
                                                    // Sends payMode, orderNo, the balance flag, the
                                                    // member id and the password. The reply arrives as
                                                    // thread_tag_getpaymsg, which reports a wrong
                                                    // password or moves on to payment.
                                                    new AccountAsyncTask(
                                                            Constant.URL_KEY,
                                                            Constant.URL_TOKEN,
                                                            payMode, orderNo,
                                                            is_use_memberAmount,
                                                            MyApplication
                                                                    .getCurrentMember()
                                                                    .getId(), pwd_edi,
                                                            mHandler,
                                                            R.id.thread_tag_getpaymsg)
                                                            .setIsShowLoading(
                                                                    PayModeActivity.this,
                                                                    true).execute();
                                                    // The popup closes as soon as the request starts; a
                                                    // wrong password shows up later as a toast from the
                                                    // getpaymsg case.
                                                    mPopupWindow.dismiss();
                                                }
                                            }
                                        });
                                // Focus and update are applied after showAtLocation so that they
                                // take effect on the popup that is already on screen.
                                mPopupWindow.setFocusable(true);
                                mPopupWindow.update();
                                // Dims the window behind the popup to half. The dismiss listener
                                // below clears the dim, so every way of closing the popup undoes
                                // it.
                                Utils.applyDim((ViewGroup) this.getWindow().getDecorView()
                                        .getRootView(), 0.5f);
                                mPopupWindow
                                        .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                            @Override
                                            public void onDismiss() {
                                                Utils.clearDim((ViewGroup) getWindow()
                                                        .getDecorView().getRootView());
                                            }
                                        });
                                // The close icon only dismisses; the dismiss listener clears the
                                // dim.
                                view.findViewById(R.id.iv_close)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mPopupWindow.dismiss();
                                                    }

                                                });

                            } else {
                                ToastUtils.show(this, "支付密码设置错误");
                            }
                        }
                    }
                }
                break;
            // Reply carrying payment data, reached from the direct request and from the password
            // popup. A message containing the wrong-password text stops here with a toast, before
            // any payment flag is read.
            case R.id.thread_tag_getpaymsg:
                ApiResultVO resultVO = (ApiResultVO) msg.obj;
                String message = resultVO.getMessage();
                if (!StringUtil.isEmpty(message)) {
                    if (message.contains("支付密码错误")) {
                        ToastUtils.show(this, message);
                        return true;
                    }
                }

                // If the member balance covers the order, the server has already settled it, and
                // only updateOrderInfo equal to success counts as paid; no third-party SDK runs.
                // Otherwise a code of 0 means the reply holds data for the method in payMode.
                if (resultVO.isMemberAmountEnough()) {
                    if ("success".equals(resultVO.getUpdateOrderInfo())) {
                        Intent intent = new Intent(this,
                                SuccessPayActivity.class);
                        // 将优惠活动传递到下一个支付结果页面
                        intent.putExtra("promotionVO",
                                getIntent().getSerializableExtra("promotionVO"));
                        intent.putExtra("orderNo", orderNo);
                        // A fixed ACCOUNTBALANCE label is sent instead of payMode, because the
                        // balance alone paid for the order.
                        intent.putExtra("payMode", "ACCOUNTBALANCE");
                        intent.putExtra("goods", datas);
                        intent.putExtra("detailGone", getIntent()
                                .getBooleanExtra("detailGone", false));
                        startActivity(intent);
                        // Closing here keeps this screen out of the back stack once the order is
                        // paid.
                        finish();
                    } else {
                        ToastUtils.show(this, "余额支付失败，请重试");
                    }
                } else {
                    if (resultVO.getCode() == 0) {
                        // Each method branch first checks that its own part of the reply is
                        // present, and shows the same retry toast when it is absent.
                        if (payMode.equals("ALIPAY")) {
                            String alipayOrderInfo = resultVO
                                    .getAlipayOrderInfo();
                            if (StringUtil.isEmpty(alipayOrderInfo)) {
                                ToastUtils.show(this, "支付信息获取失败，请重试");
                                return true;
                            } else {
                                Log.e(TAG, "resultVO.getAlipayOrderInfo():"
                                        + resultVO.getAlipayOrderInfo());
                                Log.e(TAG, "resultVO.getAlipaySign():"
                                        + resultVO.getAlipaySign());
                                // mHandler is passed along. The SDK_PAY_FLAG case below is where
                                // an Alipay result string arriving in msg.obj is parsed.
                                AlipayHelper
                                        .pay(this, resultVO.getAlipayOrderInfo(),
                                                resultVO.getAlipaySign(), mHandler);
                            }
                        } else if (payMode.equals("WXPAY")) {
                            // A map keyed by the lowercase WeChat parameter names that sendPayReq
                            // reads.
                            Map<String, String> wx_map = resultVO.getWx_map();
                            if (wx_map == null) {
                                ToastUtils.show(this, "支付信息获取失败，请重试");
                                return true;
                            } else {
                                // api has to be created here, with the appid from this reply,
                                // before sendPayReq uses it.
                                api = WXAPIFactory.createWXAPI(this,
                                        wx_map.get("appid"));
                                sendPayReq(wx_map);
                            }

                        } else if (payMode.equals("UNIONPAY")) {
                            if (StringUtil.isEmpty(resultVO.getTn())) {
                                ToastUtils.show(this, "支付信息获取失败，请重试");
                                return true;
                            } else {
                                // Kept in the tn field as well as being used at once.
                                tn = resultVO.getTn();
                                // With 1, the regular UnionPay plugin starts, and its outcome
                                // returns through onActivityResult. With 2, the device wallet
                                // starts using the seType saved by showPayLayout, and only its
                                // return code is logged.
                                if (selectPayType == 1) {
                                    StartUnionPayPlugi(tn);
                                } else if (selectPayType == 2) {
                                    LogUtils.i("i = : " + UPPayAssistEx.startSEPay(this,
                                            null, null, tn, mMode, payType) + " seType : " + payType);
                                }

                            }
                        } else if (payMode.equals("REACHLIFT")) {
                            // REACHLIFT reached after a server reply, which only happens when
                            // balance was in use and did not cover the order. It builds the same
                            // SMS-code popup that onClick opens directly when balance is off.
                            View view = View.inflate(this,
                                    R.layout.activity_reach_life_pay, null);
                            final TextView order_nomber = (TextView) view
                                    .findViewById(R.id.order_nomber);
                            order_nomber.setText(orderNo);
                            final TextView sum_money = (TextView) view
                                    .findViewById(R.id.sum_money);
                            sum_money.setText("¥ " + payAmount);

                            // 发送验证码
                            final TextView smsTextView = (TextView) view
                                    .findViewById(R.id.tv_sms);
                            smsTextView
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Asks the server to send the verification SMS for
                                            // this order. The reply is only logged, and the button
                                            // locks no matter what the server returns.
                                            HttpUtils httpUtils = NetUtil
                                                    .GetDefaultHttpUtils();
                                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                            nameValuePairs.add(new BasicNameValuePair(
                                                    "key", Constant.URL_KEY));
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "orderNo", orderNo));
                                            // sign is computed from the pairs already in the list,
                                            // so it has to be appended last; any pair added after
                                            // it would not be part of the signed values.
                                            nameValuePairs.add(new BasicNameValuePair(
                                                    "sign", StringUtil
                                                    .getSignString(
                                                            nameValuePairs, "")));
                                            RequestParams params = new RequestParams();
                                            // All parameters, sign included, travel in the query
                                            // string of a GET request.
                                            params.addQueryStringParameter(nameValuePairs);
                                            httpUtils
                                                    .send(HttpMethod.GET,
                                                            Constant.SendMsgForReachlife,
                                                            params,
                                                            new RequestCallBack<String>() {
                                                                @Override
                                                                public void onSuccess(
                                                                        ResponseInfo<String> responseInfo) {
                                                                    Log.i(TAG,
                                                                            responseInfo.result);
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        HttpException e,
                                                                        String s) {
                                                                    Log.i(TAG, s);
                                                                }
                                                            });
                                            /*发送验证码之后将按钮改变状态*/
                                            smsTextView.setBackgroundResource(R.color.color_coupon_light);
                                            smsTextView.setEnabled(false);
                                            // A 60-second lock with one tick per second. The label
                                            // shows whole seconds left, so 45300 ms remaining
                                            // reads as 45; onFinish restores the text, the red
                                            // background and the enabled state.
                                            CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    smsTextView.setText("重新发送（" + millisUntilFinished / 1000 + "）");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    smsTextView.setText("重新发送");
                                                    smsTextView.setBackgroundResource(R.color.red);
                                                    smsTextView.setEnabled(true);
                                                }
                                            };
                                            timer.start();
                                        }
                                    });

                            // Focusable popup with keyboard support, transparent background and
                            // dimming, set up the same way as the password popup.
                            final PopupWindow mPopupWindow = new PopupWindow(
                                    view, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            View llRoot = view.findViewById(R.id.ll_root);
                            // llRoot has not been laid out when this runs, so getHeight() returns
                            // 0 and the popup sits on the bottom edge of payRoot.
                            mPopupWindow.showAtLocation((View) findViewById(R.id.payRoot), Gravity.BOTTOM, 0, llRoot.getHeight());// 指定popwindow位置（父视图,
                            // 位置,x,y）
                            view.findViewById(R.id.surebtn).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Unlike the password popup, this check does not trim,
                                            // so a code made only of spaces passes it.
                                            if (TextUtils.isEmpty(((EditText) view
                                                    .findViewById(R.id.pwd_edi))
                                                    .getText().toString())) {
                                                ToastUtils
                                                        .show(PayModeActivity.this,
                                                                "请输入您的手机验证码", 0);
                                            } else {

                                                HttpUtils httpUtils = NetUtil
                                                        .GetDefaultHttpUtils();
                                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "key", Constant.URL_KEY));
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "orderNo", orderNo));
                                                // The typed SMS code is sent as reachlifeMsg and
                                                // added before sign, so it is among the signed
                                                // values.
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "reachlifeMsg",
                                                                ((EditText) view
                                                                        .findViewById(R.id.pwd_edi))
                                                                        .getText()
                                                                        .toString()));
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "sign",
                                                                StringUtil
                                                                        .getSignString(
                                                                                nameValuePairs,
                                                                                "")));
                                                RequestParams params = new RequestParams();
                                                params.addQueryStringParameter(nameValuePairs);
                                                // Loading dialog from the base activity; both the
                                                // success and failure callbacks dismiss it.
                                                showLoading(PayModeActivity.this);
                                                httpUtils
                                                        .send(HttpMethod.GET,
                                                                Constant.GoToReachlifePay,
                                                                params,
                                                                new RequestCallBack<String>() {
                                                                    @Override
                                                                    public void onSuccess(
                                                                            ResponseInfo<String> responseInfo) {
                                                                        Log.i("GoToReachlifePay",
                                                                                responseInfo.result);
                                                                        dismissDialog();
                                                                        // Parses the body into GoToReachlifePay. Its result
                                                                        // text is toasted in every case, and only returnCode
                                                                        // 0 moves on to the success screen; otherwise the
                                                                        // member stays here with the popup already closed.
                                                                        GoToReachlifePay goToReachlifePay = new Gson()
                                                                                .fromJson(
                                                                                        responseInfo.result,
                                                                                        GoToReachlifePay.class);
                                                                        ToastUtils.show(
                                                                                PayModeActivity.this,
                                                                                goToReachlifePay
                                                                                        .getResult(),
                                                                                0);
                                                                        if (goToReachlifePay
                                                                                .getReturnCode() == 0) {
                                                                            ToastUtils
                                                                                    .show(PayModeActivity.this,
                                                                                            "支付成功",
                                                                                            0);
                                                                            Intent intent = new Intent(
                                                                                    PayModeActivity.this,
                                                                                    SuccessPayActivity.class);
                                                                            intent.putExtra(
                                                                                    "orderNo",
                                                                                    orderNo);
                                                                            // 将优惠活动数据传递到支付结果页面
                                                                            intent.putExtra(
                                                                                    "promotionVO",
                                                                                    getIntent()
                                                                                            .getSerializableExtra(
                                                                                                    "promotionVO"));
                                                                            intent.putExtra(
                                                                                    "goods",
                                                                                    datas);
                                                                            intent.putExtra(
                                                                                    "detailGone",
                                                                                    getIntent()
                                                                                            .getBooleanExtra(
                                                                                                    "detailGone",
                                                                                                    false));
                                                                            // Sends REACHLIFT as the payMode label, unlike the
                                                                            // balance path.
                                                                            intent.putExtra(
                                                                                    "payMode",
                                                                                    payMode);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onFailure(
                                                                            HttpException e,
                                                                            String s) {
                                                                        Log.i("GoToReachlifePay",
                                                                                s);
                                                                        dismissDialog();
                                                                    }
                                                                });
                                                // Dismissed right after the request is sent, before
                                                // any reply arrives.
                                                mPopupWindow.dismiss();
                                            }
                                        }
                                    });
                            mPopupWindow.setFocusable(true);
                            mPopupWindow.update();
                            // Dims the background while the popup is up; the dismiss listener
                            // below undoes it.
                            Utils.applyDim((ViewGroup) this.getWindow().getDecorView()
                                    .getRootView(), 0.5f);
                            mPopupWindow
                                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                            Utils.clearDim((ViewGroup) getWindow()
                                                    .getDecorView().getRootView());
                                        }
                                    });
                            view.findViewById(R.id.iv_close).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mPopupWindow.dismiss();
                                        }

                                    });
                        }

                    } else {
                        // Failure reply: CODE_ABNORMAL shows the network toast, otherwise the
                        // server message is shown, or a generic retry toast if that message is
                        // empty.
                        if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
                            ToastUtils.show(this, "请检查网络连接");
                        } else if (!StringUtils.isEmpty(resultVO.getMessage())) {
                            ToastUtils.show(this, resultVO.getMessage());
                        } else {
                            ToastUtils.show(this, "支付信息获取失败，请重试");
                        }
                    }
                }
                break;
            // Member reply from initData. On success the member is saved to MyApplication, the
            // balance label refreshes, and only then is the pay list requested, so the two
            // requests always run in that order. On failure the screen closes.
            case R.id.thread_tag_member: {
                ApiResultVO memberResultVO = (ApiResultVO) msg.obj;
                if (memberResultVO.getCode() == 0) {
                    MemberVO member = (MemberVO) memberResultVO.getResultData();
                    MyApplication.setCurrentMember(this, member);
                    // Frozen funds add a second line with two decimals, so 12.5 frozen shows as
                    // 12.50; availableAmount is printed exactly as stored.
                    if (member.getFreezeAmount() > 0) {
                        price_text.setText("可用余额:¥ " + member.availableAmount + "\n("
                                + String.format("%.2f", member.getFreezeAmount())
                                + "元已冻结)");
                    } else {
                        price_text.setText("可用余额:¥ " + member.availableAmount);
                    }
                    // 用户信息刷新后再获取可用的支付方式
                    new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                            orderNo, mHandler, R.id.thread_tag_paylist)
                            .setIsShowLoading(this, true).execute();
                } else {
                    ToastUtils.show(this, "网络异常，请重试");
                    finish();
                }
                break;
            }
            // Pay list reply: shows the row for each method key in payList, then preselects one.
            case R.id.thread_tag_paylist: {
                ApiResultVO payListVO = (ApiResultVO) msg.obj;
                if (payListVO.getCode() == 0) {
                    if (payListVO.description != null) {
                        // Turns the two characters backslash and n sent by the server into real
                        // line breaks, so "a\\nb" displays on two lines.
                        tvDescription.setText(payListVO.description.replace("\\n", "\n"));
                    }
                    if (!StringUtil.isEmpty(payListVO.fontColor)) {
                        // fontColor must be a string that Color.parseColor accepts, such as
                        // #RRGGBB.
                        tvDescription.setTextColor(Color.parseColor(payListVO.fontColor));
                    }
                    // Unchecked cast: the task has to deliver a HashSet of method keys here.
                    payList = (HashSet<String>) payListVO.getResultData();
                    if (payList.contains("alipay")) {
                        alipay_layout.setVisibility(View.VISIBLE);
                    }
                    if (payList.contains("unionpay")) {
                        yinlian_layout.setVisibility(View.VISIBLE);
                        // An empty web hint hides tvPayHintText. The device wallet row is then
                        // looked up separately, with unionpayActive as its hint text.
                        if (StringUtil.isEmpty(payListVO.unionpayWebActive)) {
                            tvPayHintText.setVisibility(View.GONE);
                        } else {
                            tvPayHintText.setVisibility(View.VISIBLE);
                            tvPayHintText.setText(payListVO.unionpayWebActive);
                        }
                        showPayLayout(payListVO.unionpayActive);
                    }
                    if (payList.contains("wxpay")) {
                        wechat_layout.setVisibility(View.VISIBLE);
                    }
                    // The confirm button and the no-method notice depend on whether any key came
                    // back. The REACHLIFT row appears only when the set is non-empty and contains
                    // is_reachlift.
                    if (!payList.isEmpty()) {
                        sure_btn.setEnabled(true);
                        nopaymethod_layout.setVisibility(View.GONE);
                        if (payList.contains("is_reachlift")) {
                            findViewById(R.id.rl_reachlift).setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                        }
                    }
                    // 默认选中第一个可用的支付方式
                    if (payList.contains("alipay")) {
                        // Priority is alipay, then wxpay, then unionpay. REACHLIFT and the device
                        // wallet are never preselected, and if none of the three keys is present,
                        // payMode keeps its earlier value.
                        alipay_image.setBackground(getResources().getDrawable(R.drawable.select_yes));
                        wechat_image.setBackground(getResources().getDrawable(R.drawable.select_no));
                        yinlian_image.setBackground(getResources().getDrawable(R.drawable.select_no));
                        yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                        mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                        payMode = "ALIPAY";
                    } else if (payList.contains("wxpay")) {
                        alipay_image.setBackground(getResources().getDrawable(R.drawable.select_no));
                        wechat_image.setBackground(getResources().getDrawable(R.drawable.select_yes));
                        yinlian_image.setBackground(getResources().getDrawable(R.drawable.select_no));
                        yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                        mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                        payMode = "WXPAY";
                    } else if (payList.contains("unionpay")) {
                        alipay_image.setBackground(getResources().getDrawable(R.drawable.select_no));
                        wechat_image.setBackground(getResources().getDrawable(R.drawable.select_no));
                        yinlian_image.setBackground(getResources().getDrawable(R.drawable.select_yes));
                        yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                        mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                        payMode = "UNIONPAY";
                        // Preselecting unionpay also chooses the regular plugin, so confirm takes
                        // the selectPayType 1 branch.
                        selectPayType = 1;
                    }
                } else if (payListVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, payListVO.getMessage());
                }
                break;
            }
            // Alipay result parsed by PayResult. Status 9000 opens the success screen, 8000 only
            // shows a toast and leaves the screen as it is, and any other status, empty included,
            // opens the order list.
            case SDK_PAY_FLAG: {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtils.show(this, "支付成功", 0);
                    Intent intent = new Intent(this, SuccessPayActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    // 将优惠活动数据传递到支付结果页面
                    intent.putExtra("promotionVO",
                            getIntent().getSerializableExtra("promotionVO"));
                    intent.putExtra("goods", datas);
                    intent.putExtra("detailGone", getIntent()
                            .getBooleanExtra("detailGone", false));
                    intent.putExtra("payMode", payMode);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing copy of the target in the task
                    // and closes the activities above it, rather than stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // RESULT_OK is set in both the success and the failure branch.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.show(this, "支付结果确认中", 0);

                } else {
                    ToastUtils.show(this, "支付失败", 0);
                    Intent intent = new Intent(this,
                            AC_MyOrderList.class);
                    // type 0 is passed to the order list; the same value is used for every failure
                    // and cancel route in this class.
                    intent.putExtra("type", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                // Shows msg.obj as text in a toast.
                ToastUtils.show(this, "检查结果为：" + msg.obj, 0);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * First step of the refresh chain: requests the member by name. Its reply, thread_tag_member,
     * triggers the pay list request. It needs a stored member, because it calls getName() on it.
     */
    private void initData() {
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                MyApplication.getCurrentMember().getName(), "", "", "", mHandler,
                R.id.thread_tag_member).setIsShowLoading(this, true).execute();
    }

    /**
     * All method rows, the balance row, the back image and the confirm button report to this
     * activity's onClick. rl_reachlift is looked up directly because no field holds it.
     */
    private void initListener() {

        back_img.setOnClickListener(this);
        alipay_layout.setOnClickListener(this);
        yinlian_layout.setOnClickListener(this);
        yinlianPayLayout.setOnClickListener(this);
        wechat_layout.setOnClickListener(this);
        balacnce_layout.setOnClickListener(this);
        findViewById(R.id.rl_reachlift).setOnClickListener(this);
        sure_btn.setOnClickListener(this);

    }

    /**
     * Starts the regular UnionPay plugin for transaction number args. Its outcome comes back in
     * onActivityResult as the pay_result extra.
     */
    protected void StartUnionPayPlugi(String args) {
        // 启动银联支付控件
        UPPayAssistEx.startPay(this, null, null, args, mMode);
    }

    /**
     * Looks up the views and sets their starting state. The four method rows are hidden and
     * confirm is disabled until the pay list reply; the order number row is shown only on the
     * order-list path.
     */
    private void initViews() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setRightIcon(0);
        view_title.setTitle("支付方式");
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        price_text = (TextView) findViewById(R.id.price_text);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        back_img = (ImageView) findViewById(R.id.back_img);
        alipay_layout = (RelativeLayout) findViewById(R.id.alipay_layout);
        yinlian_layout = (RelativeLayout) findViewById(R.id.yinlian_layout);
        yinlianPayLayout = (RelativeLayout) findViewById(R.id.yinlian_pay_layout);
        wechat_layout = (RelativeLayout) findViewById(R.id.wechat_layout);

        alipay_layout.setVisibility(View.GONE);
        yinlian_layout.setVisibility(View.GONE);
        yinlianPayLayout.setVisibility(View.GONE);
        wechat_layout.setVisibility(View.GONE);

        nopaymethod_layout = (RelativeLayout) findViewById(R.id.nopaymethod);
        balacnce_layout = (RelativeLayout) findViewById(R.id.balacnce_layout);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        sure_btn.setEnabled(false);
        sum_money = (TextView) findViewById(R.id.sum_money);

        // payAmount is rounded by StringUtil.roundOff for this label, while both popups show it
        // unrounded.
        sum_money.setText("¥ " + StringUtil.roundOff(payAmount));

        alipay_image = (ImageView) findViewById(R.id.alipay_image);
        wechat_image = (ImageView) findViewById(R.id.wechat_image);
        yinlian_image = (ImageView) findViewById(R.id.yinlian_image);
        yinlianPayIcon = (ImageView) findViewById(R.id.yinlian_pay_icon);
        payText = (TextView) findViewById(R.id.tv_pay_type);
        tvHintText = (TextView) findViewById(R.id.tv_hint_text);
        tvPayHintText = (TextView) findViewById(R.id.tv_pay_hint_text);
        yinlianPayImage = (ImageView) findViewById(R.id.yinlian_pay_image);
        mReachliftSelectImageView = (ImageView) findViewById(R.id.iv_reachlift_select);
        balacnce_image = (ImageView) findViewById(R.id.balacnce_image);
        order_layout = (LinearLayout) findViewById(R.id.orderlist);
        order_nomber = (TextView) findViewById(R.id.order_nomber);
        line = findViewById(R.id.line);
        if (getIntent().getBooleanExtra("isFromOrderList", false)) {
            order_layout.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(orderNo)) {
                order_nomber.setText(orderNo);

            }
        } else {
            order_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the UnionPay SDK which device wallet the phone has. onResult shows the wallet row
     * through unionPayShow for the four seType codes named beside the checks and stores seType in
     * payType; onError hides the row.
     */
    private void showPayLayout(final String payActiveHint) {
        UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String SEName, String seType, int resultCode,
                                 Bundle extra) {
                if ("02".equals(seType)) {// SamsungPay
                    unionPayShow(R.drawable.samsung_pay_icon, "Samsung Pay", payActiveHint);
                } else if ("04".equals(seType)) {// HuaWeiPay
                    unionPayShow(R.drawable.huawei_pay_icon, "Huawei Pay", payActiveHint);
                } else if ("27".equals(seType)) {// MeizuPay
                    unionPayShow(R.drawable.meizu_pay_icon, "Meizu Pay", payActiveHint);
                } else if ("25".equals(seType)) {// MiPay
                    unionPayShow(R.drawable.mi_pay_icon, "Mi Pay", payActiveHint);
                }
                // Stored even for codes that match no branch. For those the row stays hidden, so
                // selectPayType 2 cannot be chosen.
                payType = seType;
            }

            @Override
            public void onError(String seName, String seType, String errorCode,
                                String errorDesc) {
                //seName 表示手机的营销名称
                //seType 表示手机ESE的seType
                //errorCode 表示错误码
                yinlianPayLayout.setVisibility(View.GONE);
                LogUtils.e(TAG + " ", "SEName " + seName + " seType: " + seType + " errorCode: " + errorCode);
            }
        });
    }

    /**
     * 显示手机厂商的银联支付选项
     *
     * @param drawable      支付图标
     * @param payText       支付名称
     * @param payActiveHint 活动提示
     */
    private void unionPayShow(@DrawableRes int drawable, String payText, String payActiveHint) {
        // Showing the row makes it tappable, which sets selectPayType to 2. The hint line is
        // hidden when payActiveHint is empty.
        yinlianPayLayout.setVisibility(View.VISIBLE);
        yinlianPayIcon.setBackgroundResource(drawable);
        this.payText.setText(payText);
        if (StringUtil.isEmpty(payActiveHint)) {
            tvHintText.setVisibility(View.GONE);
        } else {
            tvHintText.setVisibility(View.VISIBLE);
            tvHintText.setText(payActiveHint);
        }
    }

    /**
     * Each method row marks its own indicator, clears the other four, then sets payMode. The two
     * UnionPay rows both set UNIONPAY and differ only in selectPayType. The balance row toggles by
     * itself and never clears the method choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.alipay_layout:
                alipay_image.setBackground(getResources().getDrawable(
                        R.drawable.select_yes));
                wechat_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlian_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                payMode = "ALIPAY";
                break;
            case R.id.rl_reachlift:
                // REACHLIFT leaves selectPayType as it was; that field is only read for UNIONPAY.
                alipay_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                wechat_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlian_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_yes));
                payMode = "REACHLIFT";
                break;
            case R.id.yinlian_layout:
                alipay_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                wechat_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                yinlian_image.setBackground(getResources().getDrawable(
                        R.drawable.select_yes));
                mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                payMode = "UNIONPAY";
                selectPayType = 1;
                break;
            case R.id.yinlian_pay_layout:
                alipay_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                wechat_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlian_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_yes));
                mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                payMode = "UNIONPAY";
                selectPayType = 2;
                break;
            case R.id.wechat_layout:
                alipay_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                wechat_image.setBackground(getResources().getDrawable(
                        R.drawable.select_yes));
                yinlian_image.setBackground(getResources().getDrawable(
                        R.drawable.select_no));
                yinlianPayImage.setBackground(getResources().getDrawable(R.drawable.select_no));
                mReachliftSelectImageView.setBackground(getResources().getDrawable(R.drawable.select_no));
                payMode = "WXPAY";
                break;
            case R.id.balacnce_layout:
                // Toggle: "1" becomes "0", and any other value becomes "1", with the indicator
                // following.
                if (is_use_memberAmount.equals("1")) {
                    balacnce_image.setBackground(getResources().getDrawable(
                            R.drawable.select_no));
                    is_use_memberAmount = "0";
                } else {
                    balacnce_image.setBackground(getResources().getDrawable(
                            R.drawable.select_yes));
                    is_use_memberAmount = "1";
                }
                break;
            // Confirm acts only on the order-list path with a non-empty orderNo. Without balance,
            // REACHLIFT opens the SMS popup at once and other methods request payment data; with
            // balance, the payment-password status is checked first.
            case R.id.sure_btn:
                if (getIntent().getBooleanExtra("isFromOrderList", false)) {
                    if (StringUtil.isEmpty(orderNo)) {
                        return;
                    }
                    if (is_use_memberAmount.equals("0")) {
                        if (!payMode.equals("REACHLIFT")) {
                            // Direct request with an empty member id and password; the reply
                            // arrives as thread_tag_getpaymsg.
                            new AccountAsyncTask(Constant.URL_KEY,
                                    Constant.URL_TOKEN, payMode, orderNo,
                                    is_use_memberAmount, "", "", mHandler,
                                    R.id.thread_tag_getpaymsg).setIsShowLoading(
                                    this, true).execute();
                        } else {
                            // Same SMS-code popup as the REACHLIFT branch in handleMessage, but no
                            // payment data is requested first, and the failure callback here only
                            // dismisses the loading dialog without logging.
                            View view = View.inflate(this, R.layout.activity_reach_life_pay,
                                    null);

                            final TextView order_nomber = (TextView) view
                                    .findViewById(R.id.order_nomber);
                            order_nomber.setText(orderNo);
                            final TextView sum_money = (TextView) view
                                    .findViewById(R.id.sum_money);
                            sum_money.setText("¥ " + payAmount);

                            // 发送验证码
                            final TextView smsTextView = (TextView) view
                                    .findViewById(R.id.tv_sms);
                            smsTextView
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HttpUtils httpUtils = NetUtil
                                                    .GetDefaultHttpUtils();
                                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                            nameValuePairs.add(new BasicNameValuePair(
                                                    "key", Constant.URL_KEY));
                                            nameValuePairs
                                                    .add(new BasicNameValuePair(
                                                            "orderNo", orderNo));
                                            nameValuePairs.add(new BasicNameValuePair(
                                                    "sign", StringUtil
                                                    .getSignString(
                                                            nameValuePairs, "")));
                                            RequestParams params = new RequestParams();
                                            params.addQueryStringParameter(nameValuePairs);
                                            httpUtils
                                                    .send(HttpMethod.GET,
                                                            Constant.SendMsgForReachlife,
                                                            params,
                                                            new RequestCallBack<String>() {
                                                                @Override
                                                                public void onSuccess(
                                                                        ResponseInfo<String> responseInfo) {
                                                                    Log.i(TAG,
                                                                            responseInfo.result);
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        HttpException e,
                                                                        String s) {
                                                                    Log.i(TAG, s);
                                                                }
                                                            });

                                            /*发送验证码之后将按钮改变状态*/
                                            smsTextView.setBackgroundResource(R.color.color_coupon_light);
                                            smsTextView.setEnabled(false);
                                            // Same 60-second resend lock: one tick per second,
                                            // text restored and button re-enabled in onFinish.
                                            CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    smsTextView.setText("重新发送（" + millisUntilFinished / 1000 + "）");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    smsTextView.setText("重新发送");
                                                    smsTextView.setBackgroundResource(R.color.red);
                                                    smsTextView.setEnabled(true);
                                                }
                                            };
                                            timer.start();
                                        }
                                    });

                            final PopupWindow mPopupWindow = new PopupWindow(
                                    view, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            View llRoot = view.findViewById(R.id.ll_root);
                            mPopupWindow.showAtLocation((View) findViewById(R.id.payRoot), Gravity.BOTTOM, 0, llRoot.getHeight());// 指定popwindow位置（父视图,
                            // 位置,x,y）
                            view.findViewById(R.id.surebtn).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(((EditText) view
                                                    .findViewById(R.id.pwd_edi))
                                                    .getText().toString())) {
                                                ToastUtils
                                                        .show(PayModeActivity.this,
                                                                "请输入您的手机验证码", 0);
                                            } else {

                                                HttpUtils httpUtils = NetUtil
                                                        .GetDefaultHttpUtils();
                                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "key", Constant.URL_KEY));
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "orderNo", orderNo));
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "reachlifeMsg",
                                                                ((EditText) view
                                                                        .findViewById(R.id.pwd_edi))
                                                                        .getText()
                                                                        .toString()));
                                                // Appended last so the signature covers key, orderNo
                                                // and reachlifeMsg.
                                                nameValuePairs
                                                        .add(new BasicNameValuePair(
                                                                "sign",
                                                                StringUtil
                                                                        .getSignString(
                                                                                nameValuePairs,
                                                                                "")));
                                                RequestParams params = new RequestParams();
                                                params.addQueryStringParameter(nameValuePairs);
                                                // Shown before sending; both callbacks below dismiss
                                                // it.
                                                showLoading(PayModeActivity.this);
                                                httpUtils
                                                        .send(HttpMethod.GET,
                                                                Constant.GoToReachlifePay,
                                                                params,
                                                                new RequestCallBack<String>() {
                                                                    @Override
                                                                    public void onSuccess(
                                                                            ResponseInfo<String> responseInfo) {
                                                                        dismissDialog();
                                                                        GoToReachlifePay goToReachlifePay = new Gson()
                                                                                .fromJson(
                                                                                        responseInfo.result,
                                                                                        GoToReachlifePay.class);
                                                                        ToastUtils.show(
                                                                                PayModeActivity.this,
                                                                                goToReachlifePay
                                                                                        .getResult(),
                                                                                0);
                                                                        // Only returnCode 0 leads to the success screen; any
                                                                        // other code leaves just the server's result toast.
                                                                        if (goToReachlifePay
                                                                                .getReturnCode() == 0) {
                                                                            ToastUtils
                                                                                    .show(PayModeActivity.this,
                                                                                            "支付成功",
                                                                                            0);
                                                                            Intent intent = new Intent(
                                                                                    PayModeActivity.this,
                                                                                    SuccessPayActivity.class);
                                                                            intent.putExtra(
                                                                                    "orderNo",
                                                                                    orderNo);
                                                                            // 将优惠活动数据传递到支付结果页面
                                                                            intent.putExtra(
                                                                                    "promotionVO",
                                                                                    getIntent()
                                                                                            .getSerializableExtra(
                                                                                                    "promotionVO"));
                                                                            intent.putExtra(
                                                                                    "goods",
                                                                                    datas);
                                                                            intent.putExtra(
                                                                                    "detailGone",
                                                                                    getIntent()
                                                                                            .getBooleanExtra(
                                                                                                    "detailGone",
                                                                                                    false));
                                                                            intent.putExtra(
                                                                                    "payMode",
                                                                                    payMode);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(
                                                                            HttpException e,
                                                                            String s) {
                                                                        dismissDialog();
                                                                    }
                                                                });
                                                // The popup closes right after the request is sent,
                                                // before the reply arrives.
                                                mPopupWindow.dismiss();
                                            }
                                        }
                                    });
                            mPopupWindow.setFocusable(true);
                            mPopupWindow.update();
                            Utils.applyDim((ViewGroup) this.getWindow().getDecorView()
                                    .getRootView(), 0.5f);
                            mPopupWindow
                                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                            Utils.clearDim((ViewGroup) getWindow()
                                                    .getDecorView().getRootView());
                                        }
                                    });
                            view.findViewById(R.id.iv_close).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mPopupWindow.dismiss();
                                        }

                                    });
                        }
                    } else {
                        // Balance in use: asks whether the member has set a payment password. The
                        // thread_tag_ispaypwdset case handles the answer and, when a password
                        // exists, opens the password popup.
                        new AccountAsyncTask(Constant.URL_KEY,
                                Constant.URL_TOKEN, MyApplication
                                .getCurrentMember().getId(), null,
                                mHandler, R.id.thread_tag_ispaypwdset)
                                .setIsShowLoading(PayModeActivity.this,
                                        true).execute();
                    }
                }
                break;

        }
    }

    /**
     * 调用微信支付
     **/
    private void sendPayReq(Map<String, String> wx_map) {
        // Copies seven fields from the server map into a PayReq by lowercase key, so a missing key
        // leaves that field null. If WeChat is installed and supports the API, the goods list is
        // stored in MyApplication, the request is sent, and this screen finishes at once with
        // RESULT_OK; no WeChat result is handled in this class.
        PayReq req = new PayReq();
        req.appId = wx_map.get("appid");
        req.partnerId = wx_map.get("partnerid");
        req.prepayId = wx_map.get("prepayid");
        req.nonceStr = wx_map.get("noncestr");
        req.timeStamp = wx_map.get("timestamp");
        req.packageValue = wx_map.get("package");
        req.sign = wx_map.get("sign");
        // registerApp runs inside this log call, so deleting the log line would also remove the
        // registration that happens before sendReq.
        Log.e(TAG, "api.registerApp():" + api.registerApp(wx_map.get("appid")));
        if (isWXAppInstalledAndSupported()) {
            // Kept on the application object because this activity finishes right after sending.
            MyApplication.getInstance().buyedProducts = datas;
            api.sendReq(req);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtils.show(this, "未安装微信");
        }
    }

    /**
     * Handles the regular UnionPay plugin result from the pay_result extra, compared without
     * regard to case. success opens the success screen, fail and cancel open the order list with
     * type 0, and any other value leaves the screen open. A null data Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        String str = data.getExtras().getString("pay_result");
        Log.e(TAG, "支付结果str----->" + str);
        if (str.equalsIgnoreCase("success")) {
            ToastUtils.show(this, "支付成功", 0);
            Log.e(TAG, "支付控支付成功更新余额");
            Intent intent = new Intent(this, SuccessPayActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("promotionVO", getIntent().getSerializableExtra("promotionVO"));
            intent.putExtra("goods", datas);
            intent.putExtra("detailGone", getIntent().getBooleanExtra("detailGone", false));
            intent.putExtra("payMode", payMode);
            // Same flags as the Alipay success route, so an existing success screen is reused.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            ToastUtils.show(this, "支付失败", 0);
            Intent intent = new Intent(PayModeActivity.this, AC_MyOrderList.class);
            intent.putExtra("type", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtils.show(this, "用户取消的支付", 0);
            Intent intent = new Intent(PayModeActivity.this, AC_MyOrderList.class);
            intent.putExtra("type", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Uses a separate API object with a null appid just for these checks, and both must pass. Each
     * check runs twice: once for the log line and once for the return value.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        Log.e(TAG, "msgApi.isWXAppInstalled():" + msgApi.isWXAppInstalled());
        Log.e(TAG,
                "msgApi.isWXAppSupportAPI():" + msgApi.isWXAppSupportAPI());
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }
}
