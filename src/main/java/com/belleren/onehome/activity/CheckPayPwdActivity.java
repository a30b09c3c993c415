/*
 * Confirms payment of an order. It shows the amount and order number passed in the intent, checks
 * with the server that the member has a payment password, and then submits the order with that
 * password and a request to use the account balance first. If the server reports that the balance
 * covers the order, the success screen opens. Otherwise the payMode extra picks Alipay, WeChat or
 * UnionPay and the order is handed to that SDK. Server replies and Alipay results both arrive in
 * handleMessage, keyed by msg.what, while UnionPay results arrive in onActivityResult.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.alipay.AlipayHelper;
import com.belleren.onehome.activity.alipay.PayResult;
import com.belleren.onehome.adapter.ReturnGoodsAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

public class CheckPayPwdActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Local what codes for SDK results. They share the handler with the R.id thread tags and are
     * told apart by value alone.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private IWXAPI api;
    private Handler mHandler;
    ImageView back_img;
    TextView sum_money;
    Button surebtn;
    TextView order_nomber;
    String orderNo = "";
    String payAmount;
    /**
     * Sent as "1" with every payment request, so the server is always asked to draw on the member
     * balance first.
     */
    String is_use_memberAmount = "1";
    EditText pwd_edi;
    ListView mylist;
    ReturnGoodsAdapter mReturnGoodsAdapter;
    ArrayList<OrderItemVO> orderItemVOs = new ArrayList<OrderItemVO>();
    String payMode;
    private ArrayList<ProductVO> datas;
    String tn = "";
    /**
     * Passed unchanged as the mode argument to UPPayAssistEx.startPay.
     */
    private final String mMode = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        setContentView(R.layout.activity_check_paypwd_layout);
        orderNo = getIntent().getStringExtra("orderNo");
        payAmount = getIntent().getStringExtra("payAmount");
        payMode = getIntent().getStringExtra("payMode");
        // Product list forwarded as the goods extra to SuccessPayActivity, and stored on the
        // application before a WeChat request.
        datas = (ArrayList<ProductVO>) getIntent().getSerializableExtra("datas");
        initViews();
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
        back_img.setOnClickListener(this);
        surebtn.setOnClickListener(this);
    }

    private void initViews() {
        back_img = (ImageView) findViewById(R.id.back_img);
        sum_money = (TextView) findViewById(R.id.sum_money);
        pwd_edi = (EditText) findViewById(R.id.pwd_edi);
        order_nomber = (TextView) findViewById(R.id.order_nomber);
        // The amount is shown exactly as the string extra arrived, prefixed with the yuan sign,
        // with no formatting or rounding.
        sum_money.setText("￥" + payAmount);
        order_nomber.setText(orderNo);
        surebtn = (Button) findViewById(R.id.surebtn);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // Alipay result string delivered by AlipayHelper through mHandler, which is handed
                // to it in the getpaymsg branch.
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(CheckPayPwdActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CheckPayPwdActivity.this, SuccessPayActivity.class);
                    intent.putExtra("goods", datas);
                    startActivity(intent);
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(CheckPayPwdActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(CheckPayPwdActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Failure sends the user to the order list with type 0. The flags reuse an
                        // existing list instance in the task instead of stacking a new one.
                        Intent intent = new Intent(CheckPayPwdActivity.this, AC_MyOrderList.class);
                        intent.putExtra("type", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                // Shows whatever object the message carries, appended to the label.
                Toast.makeText(CheckPayPwdActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.thread_tag_getpaymsg:
                ApiResultVO err = (ApiResultVO) msg.obj;
                // Code 0 alone does not mean the payment went through. A message containing the
                // wrong-password text is shown and the flow stops there, so the user can retype.
                if (err.getCode() == 0) {
                    String errorMsg = err.getMessage();
                    if (!StringUtil.isEmpty(errorMsg) && errorMsg.contains("支付密码错误")) {
                        ToastUtils.show(this, errorMsg);
                        return true;
                    }
                    if (err.isMemberAmountEnough()) {
                        //如果是余额付款并且付款成功，跳转到付款成功页面
                        Intent intent = new Intent(CheckPayPwdActivity.this, SuccessPayActivity.class);
                        intent.putExtra("goods", datas);
                        startActivity(intent);
                        finish();
                    } else {
                        // This toast appears before the external payment starts. payMode then
                        // picks the channel, and any value other than ALIPAY or WXPAY goes to
                        // UnionPay.
                        ToastUtils.show(this, "账户余额不足");
                        if (payMode.equals("ALIPAY")) {

                            // Each channel first checks that the server returned its own payment
                            // data, and stops with a retry toast if it did not.
                            if (StringUtil.isEmpty(err.getAlipayOrderInfo())) {
                                ToastUtils.show(this, "支付信息获取失败，请重试");
                                return true;
                            }

                            AlipayHelper.pay(this, err.getAlipayOrderInfo(), err.getAlipaySign(), mHandler);
                        } else if (payMode.equals("WXPAY")) {
                            if (err.getWx_map() == null) {
                                ToastUtils.show(this, "支付信息获取失败，请重试");
                                return true;
                            }
                            Map<String, String> payInfoMap = err.getWx_map();
                            // The WXAPI is created from the appid in the server map and kept in
                            // the field so sendPayReq can use it.
                            api = WXAPIFactory.createWXAPI(this, payInfoMap.get("appid"));
                            sendPayReq(payInfoMap);
                        } else {
                            if (StringUtil.isEmpty(err.getTn())) {
                                ToastUtils.show(this, "支付信息获取失败，请重试");
                                return true;
                            }
                            // The trade number is kept in tn before the UnionPay plugin starts.
                            tn = err.getTn();
                            StartUnionPayPlugi(tn);
                        }
                    }
                } else if (err.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    if (!StringUtils.isEmpty(err.getMessage())) {
                        ToastUtils.show(this, err.getMessage());
                    } else {
                        ToastUtils.show(this, "支付信息获取失败，请重试");
                    }
                }
                break;
            case R.id.thread_tag_ispaypwdset:
                // The checks run in order: a missing mobile comes first, then the server's exact
                // message text. Only the "already set" text leads to payment; any other text gets
                // the contact-support toast.
                ApiResultVO ispaypwd = (ApiResultVO) msg.obj;
                //if no bound mobile
                if (StringUtil.isEmpty(MyApplication.getCurrentMember().getMobile())) {
                    ToastUtils.show(CheckPayPwdActivity.this, "请到用户中心绑定手机号");
                }
                //if no paypwd
                else if (!StringUtil.isEmpty(ispaypwd.getMessage()) && ispaypwd.getMessage().equals("未设置支付密码！")) {
                    ToastUtils.show(CheckPayPwdActivity.this, "请设置支付密码");
                    Intent intent = new Intent(CheckPayPwdActivity.this, ChangePayPasswordActivity.class);
                    // The literal "way" is passed as the way extra. jumpPath is not set, so
                    // ChangePayPasswordActivity uses its default of 0 and requests the
                    // pay-password code.
                    intent.putExtra("way", "way");
                    startActivity(intent);
                }
                //if bound mobile and has paypwd then do pay
                else if (!StringUtil.isEmpty(ispaypwd.getMessage()) && ispaypwd.getMessage().equals("已设置支付密码！")) {

                    // 判断密码是否为空---------
                    if (StringUtil.isEmpty(pwd_edi.getText().toString())) {
                        // The password field is read only after the server confirms a password
                        // exists, so an empty field still costs one round trip.
                        ToastUtils.show(CheckPayPwdActivity.this, "请输入支付密码");
                        return true;
                    }

                    // Sends the pay mode, order number, balance flag, member id and typed
                    // password; the reply comes back under thread_tag_getpaymsg.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, payMode, orderNo, is_use_memberAmount, MyApplication.getCurrentMember().getId(), pwd_edi.getText().toString(),
                            mHandler, R.id.thread_tag_getpaymsg)
                            .setIsShowLoading(this, true)
                            .execute();

                } else {
                    ToastUtils.show(CheckPayPwdActivity.this, "支付密码设置错误，请联系客服");
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 启动银联支付控件
     *
     * @param tradeNo 交易流水号
     */
    protected void StartUnionPayPlugi(String tradeNo) {
        // Two null arguments sit between the activity and the trade number. The plugin's answer
        // comes back through onActivityResult.
        UPPayAssistEx.startPay(CheckPayPwdActivity.this, null, null, tradeNo, mMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.back_img:
                finish();
                break;
            case R.id.surebtn:
                // Requires a current member, whose id and mail go to the password-set check; its
                // reply arrives under thread_tag_ispaypwdset.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), MyApplication.getCurrentMember().getMail(),
                        mHandler, R.id.thread_tag_ispaypwdset)
                        .setIsShowLoading(this, true)
                        .execute();
                break;
            default:
                break;
        }
    }

    private void sendPayReq(Map<String, String> payInfoMap) {
        // Copies the seven fields the request needs from the server map, by key.
        PayReq req = new PayReq();
        req.appId = payInfoMap.get("appid");
        req.partnerId = payInfoMap.get("partnerid");
        req.prepayId = payInfoMap.get("prepayid");
        req.nonceStr = payInfoMap.get("noncestr");
        req.timeStamp = payInfoMap.get("timestamp");
        req.packageValue = payInfoMap.get("package");
        req.sign = payInfoMap.get("sign");
        // Registers the app with the WeChat API and logs the returned boolean.
        Log.e("api.registerApp()", "" + api.registerApp(payInfoMap.get("appId")));
        // The product list is put on the application instance before sending, since this activity
        // gets no result back from the WeChat request itself.
        MyApplication.getInstance().buyedProducts = datas;
        api.sendReq(req);
    }

    /**
     * 银联支付返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带 pay_result 的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when the plugin sends back no data. requestCode and resultCode are not checked,
        // so any result with data is read for pay_result.
        if (data == null) {
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        // Values are compared without regard to case. A value other than success, fail or cancel
        // shows nothing and leaves this screen open.
        if (payResult.equalsIgnoreCase("success")) {
            Toast.makeText(CheckPayPwdActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            successActivity();
        } else if (payResult.equalsIgnoreCase("fail")) {
            Toast.makeText(CheckPayPwdActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            toOrderActivity();
        } else if (payResult.equalsIgnoreCase("cancel")) {
            Toast.makeText(CheckPayPwdActivity.this, "用户取消的支付", Toast.LENGTH_SHORT).show();
            toOrderActivity();
        }

    }

    /**
     * Used by the UnionPay fail and cancel paths, and builds the same intent as the Alipay failure
     * branch in handleMessage.
     */
    public void toOrderActivity() {
        Intent intent = new Intent(CheckPayPwdActivity.this, AC_MyOrderList.class);
        intent.putExtra("type", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void successActivity() {
        // Unlike the success paths in handleMessage, this intent sets CLEAR_TOP and SINGLE_TOP,
        // reusing an existing SuccessPayActivity instance in the task.
        Intent intent = new Intent(CheckPayPwdActivity.this, SuccessPayActivity.class);
        intent.putExtra("goods", datas);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
