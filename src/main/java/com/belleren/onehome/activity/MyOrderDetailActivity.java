/*
 * Shows one order passed in the launching intent under the "orderItem" extra: the goods list, pay
 * mode, address, price breakdown, gift, invoice link, logistics summary, and a status banner with
 * two action buttons chosen by the order's state string. initFirstData checks the extra, derives a
 * 30-minute payment deadline from the creation time, and calls initView, which binds every view.
 * For delivered, received or finished trade states, initView starts a ProductAsyncTask whose
 * result comes back through mHandler to handleMessage; that method fills the logistics line and
 * caches the tracking data that onClick later hands to LogisticsActivity. For unpaid orders, a
 * Runnable posted on the hint view counts whole minutes down and, at zero, switches the state to
 * cancelled and runs initView again.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsOrderDetailAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.WmsVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.OrderListenerImpl;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的订单详情
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = MyOrderDetailActivity.class.getSimpleName();

    /**
     * Read in initFirstData from MyApplication after the order checks pass.
     */
    private MemberVO currentMember;
    /**
     * The order shown on this page, deserialized from the intent; every view in initView is filled
     * from it.
     */
    private OrderListVO orderItem;
    private ViewTitle view_title;
    private TextView tv_status, tv_status_hint;
    private ImageView iv_status;

    private ListView list_view;
    private GoodsOrderDetailAdapter goodsListAdapter;

    private LinearLayout address_layout;
    private TextView receiver_txt, phone_txt, address_txt;

    private LinearLayout paymode_layout;
    private TextView paymode_txt;

    private TextView tv_integral;// 积分抵扣

    private TextView tv_express, tv_coupon, tv_discount, tv_activity, tv_sum, tv_pay_total;

    /**
     * The state string that picks the banner and buttons in initView; it starts as
     * orderItem.getOrderState() and is switched to "订单取消" by the countdown when it reaches zero.
     */
    private String status;
    private LinearLayout promotion_layout;//赠品
    private TextView orderid_txt;
    private TextView tv_promition_name, tv_promition_quantity, tv_promition_price;
    private ImageView iv_promition;
    private LinearLayout wuliu_layout, ll_invoice;
    private TextView wuliucontent_txt, tv_invoice;
    private LinearLayout bottom_layout;
    private TextView left_btn, right_btn;
    private ScrollView scroll_view;
    /**
     * Built once from orderItem; cancel, pay, confirm, refund, return and delete actions all go
     * through it, each with index 0.
     */
    private OrderListenerImpl orderImpl;

    /**
     * Payment deadline in epoch milliseconds, always createTime plus 30 minutes.
     */
    private long endTime;
    private long createTime;

    private Handler mHandler;
    /**
     * Tracking entries from the logistics task; they stay null until handleMessage receives a
     * success result, and onClick forwards whatever is held at click time.
     */
    private ArrayList<WmsVO> mWmsVOs;
    private String wmsNumber, orderStatus, wmsCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册handler
        mHandler = new Handler(this);
        setContentView(R.layout.ac_orderdetail);
        // A logged-out user is sent to the login screen, and this screen is closed.
        if (MyApplication.getCurrentMember() == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
            finish();
        }
        initFirstData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session statistics need onResume and onPause paired for each page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Whole minutes left to pay; set in initView and decremented once a minute by runnable.
     */
    int tmpMinute = 0;

    //实现消息处理方法
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is expected to be the ApiResultVO delivered by ProductAsyncTask.
        ApiResultVO result = (ApiResultVO) msg.obj;
        // Only the logistics-log tag is acted on; any other message is still consumed because the
        // method returns true.
        if (msg.what == R.id.thread_tag_getorderwmslog) {
            if (result.getCode() == 0) {
                ApiResultVO ars = (ApiResultVO) msg.obj;
                // The tracking fields are cached so that a tap on the logistics row can pass them
                // on without fetching again.
                mWmsVOs = (ArrayList<WmsVO>) ars.getResultData();
                wmsNumber = ars.getWmsNumber();
                orderStatus = ars.getOrderStatus();
                wmsCompany = ars.getWmsCompany();
                String content = "";
                String time = "";
                String wmText = "";
                if (mWmsVOs.size() > 0) {
                    content = mWmsVOs.get(0).content;
                    time = mWmsVOs.get(0).create_time;
                }
                // Builds "company： number", with a placeholder for each missing part; for example,
                // company "A" and an empty number give "A： 暂无运单号".
                if (!StringUtil.isEmpty(wmsCompany)) {
                    wmText = wmText + wmsCompany;
                } else {
                    wmText = wmText + "暂无物流公司";
                }
                wmText = wmText + "： ";
                if (!StringUtil.isEmpty(wmsNumber)) {
                    wmText = wmText + wmsNumber;
                } else {
                    wmText = wmText + "暂无运单号";
                }
                wuliucontent_txt.setText(wmText);
            } else if (result.getCode() == Constant.CODE_ABNORMAL) {
                wuliu_layout.setVisibility(View.GONE);
            } else {
                wuliu_layout.setVisibility(View.GONE);
            }
        }

        return true;
    }

    /**
     * Each run takes one minute off tmpMinute, shows it, and reposts itself after 60,000 ms. When
     * it reaches zero, it sets the state to cancelled and rebuilds the page. For example, from 2
     * it shows 1 and reposts, and on the next run it shows 0 and calls initView, which takes the
     * "订单取消" branch.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            tmpMinute--;
            tv_status_hint.setText(tmpMinute + "分钟后订单自动关闭");
            if (tmpMinute > 0) {
                tv_status_hint.postDelayed(runnable, 1000 * 60);
            } else {
                status = "订单取消";
                initView();
            }
        }
    };

    /**
     * Rejects a missing order, an order with no items, or an empty state with a toast and finish,
     * so initView can rely on all three being present.
     */
    private void initFirstData() {
        orderItem = (OrderListVO) getIntent().getSerializableExtra("orderItem");
        if (orderItem == null || orderItem.getOrderItemVOs() == null || orderItem.getOrderItemVOs().size() == 0) {
            Toast.makeText(this, "订单数据有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (StringUtil.isEmpty(orderItem.getOrderState())) {
            Toast.makeText(this, "订单数据有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        status = orderItem.getOrderState();
        createTime = orderItem.getCreateTime();
        // 30 * 60 * 1000 = 1,800,000 ms, so an order created at time t can be paid until t plus 30
        // minutes.
        endTime = createTime + 30 * 60 * 1000;
        orderImpl = new OrderListenerImpl(this, orderItem);
        currentMember = MyApplication.getCurrentMember();
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_hint = (TextView) findViewById(R.id.tv_status_hint);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("订单详情");
        view_title.setRightIcon(0);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // Starts the page scrolled to the top.
        scroll_view.smoothScrollTo(0, 0);
        //商品列表
        list_view = (ListView) findViewById(R.id.list_view);
        // The ListView sits inside a ScrollView; nested scrolling is turned off only on API 21 and
        // later, where setNestedScrollingEnabled exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list_view.setNestedScrollingEnabled(false);
        }
        // The adapter receives the current state string as well as the item list.
        goodsListAdapter = new GoodsOrderDetailAdapter(this, orderItem.getOrderItemVOs(), status);
        list_view.setAdapter(goodsListAdapter);

        //支付方式
        paymode_layout = (LinearLayout) findViewById(R.id.paymode_layout);
        paymode_txt = (TextView) findViewById(R.id.paymode_txt);
        //发票
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        // The invoice row appears only when the invoice URL passes StringUtil.isValid, and it
        // shows the invoice title from getLookup.
        if (StringUtil.isValid(orderItem.getInvoiceUrl())) {
            ll_invoice.setVisibility(View.VISIBLE);
            tv_invoice.setText(orderItem.getLookup());
        } else {
            ll_invoice.setVisibility(View.GONE);
        }
        //发票下载
        ll_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderItem != null) {
                    // Opens the invoice URL with ACTION_VIEW, so any app that handles the URI can
                    // show it.
                    Uri uri = Uri.parse(orderItem.getInvoiceUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });

        // Unpaid orders have no pay method yet, so the pay row is hidden for them.
        if ("待付款".equals(status)) {
            findViewById(R.id.ll_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);

            // A missing pay mode and unknown codes show "未支付".
            paymode_txt.setText(payModeWord(orderItem.getPayMode()));
        }

        //收货地址
        address_layout = (LinearLayout) findViewById(R.id.address_layout);
        receiver_txt = (TextView) findViewById(R.id.receiver_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        address_txt = (TextView) findViewById(R.id.address_txt);

        //积分抵扣
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        // The address block is hidden for unpaid orders. Otherwise the receiver line joins the
        // contact and the mobile number, and the mobile number is also shown on its own line.
        if ("待付款".equals(status)) {
            address_layout.setVisibility(View.GONE);
        } else {
            address_layout.setVisibility(View.VISIBLE);
            receiver_txt.setText(orderItem.getContact() + " " + orderItem.getMobile());
            phone_txt.setText(orderItem.getMobile());
            address_txt.setText(orderItem.getAddress());
        }

        tv_express = (TextView) findViewById(R.id.tv_express);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_activity = (TextView) findViewById(R.id.tv_activity);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);

        // Every amount uses two decimals. Each fee or discount row is shown only when its parsed
        // value is above zero; for example, a logistics cost of "8" shows "¥ 8.00", while "0"
        // hides the row.
        DecimalFormat formate = new DecimalFormat("0.00");
        if (Utils.parseDouble(orderItem.getLogisticsCost()) > 0) {
            findViewById(R.id.ll_post).setVisibility(View.VISIBLE);
            tv_express.setText("¥ " + formate.format(Utils.parseDouble(orderItem.getLogisticsCost())));
        } else {
            findViewById(R.id.ll_post).setVisibility(View.GONE);
        }

        if (Utils.parseDouble(orderItem.getSumcalamount()) > 0) {
            findViewById(R.id.ll_coupon).setVisibility(View.VISIBLE);
            tv_coupon.setText("- ¥ " + formate.format(Utils.parseDouble(orderItem.getSumcalamount())));
        } else {
            findViewById(R.id.ll_coupon).setVisibility(View.GONE);
        }

        if (Utils.parseDouble(orderItem.getReachlifeAmount()) > 0) {
            findViewById(R.id.ll_discount).setVisibility(View.VISIBLE);
            tv_discount.setText("- ¥ " + formate.format(Utils.parseDouble(orderItem.getReachlifeAmount())));
        } else {
            findViewById(R.id.ll_discount).setVisibility(View.GONE);
        }

        if (Utils.parseDouble(orderItem.getBackCashAmount()) > 0) {
            findViewById(R.id.ll_activity).setVisibility(View.VISIBLE);
            tv_activity.setText("- ¥ " + formate.format(Utils.parseDouble(orderItem.getBackCashAmount())));
        } else {
            findViewById(R.id.ll_activity).setVisibility(View.GONE);
        }

        // Points are shown as the raw string, not through the two-decimal format.
        if (Utils.parseDouble(orderItem.getkIntegral()) > 0) {
            findViewById(R.id.ll_integral).setVisibility(View.VISIBLE);
            tv_integral.setText("- " + orderItem.getkIntegral());
        } else {
            findViewById(R.id.ll_integral).setVisibility(View.GONE);
        }

        // For example, a quantity of 3 and an amount of "59.9" give "3件 ¥59.90".
        tv_sum.setText(orderItem.getQuantity() + "件 ¥" + formate.format(Utils.parseDouble(orderItem.getAmount())));
        tv_pay_total.setText("¥ " + formate.format(Utils.parseDouble(orderItem.getPayAmount())));

        //订单编号
        orderid_txt = (TextView) findViewById(R.id.orderid_txt);
        // Appending "" turns the order number into a string whatever its type.
        orderid_txt.setText(orderItem.getOrderNo() + "");

        //赠品
        promotion_layout = (LinearLayout) findViewById(R.id.promotion_layout);
        iv_promition = (ImageView) findViewById(R.id.iv_promition);
        tv_promition_name = (TextView) findViewById(R.id.tv_promition_name);
        tv_promition_quantity = (TextView) findViewById(R.id.tv_promition_quantity);
        tv_promition_price = (TextView) findViewById(R.id.tv_promition_price);
        findViewById(R.id.ll_service).setOnClickListener(this);
        // The gift block depends only on a non-empty promotion quantity; the price line is filled
        // only when a price is present.
        if (StringUtil.isEmpty(orderItem.getPromotionQuantity())) {
            promotion_layout.setVisibility(View.GONE);
        } else {
            promotion_layout.setVisibility(View.VISIBLE);
            BitmapHelp.displayImage(ImageUtil.getImageUrl(orderItem.getPromotionPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), iv_promition, BitmapHelp.getDisplayImageOptions(this),
                    WriteImageLoadingListener.getInstance());
            tv_promition_name.setText(orderItem.getPromotionProductName());
            tv_promition_quantity.setText("× " + orderItem.getPromotionQuantity());
            if (!TextUtils.isEmpty(orderItem.getPromotionPrice()))
                tv_promition_price.setText("¥ " + orderItem.getPromotionPrice());
        }

        //物流信息
        wuliu_layout = (LinearLayout) findViewById(R.id.wuliu_layout);
        wuliucontent_txt = (TextView) findViewById(R.id.wuliucontent_txt);

        // Logistics are fetched only for the trade states DELIVERED, RECEIVED and FINISHED. The
        // task shows a loading indicator and posts its result to mHandler tagged
        // thread_tag_getorderwmslog, where handleMessage fills or hides this row.
        if (!TextUtils.isEmpty(orderItem.getTradeStatus())
                && (orderItem.getTradeStatus().equals("DELIVERED") || orderItem.getTradeStatus().equals("RECEIVED") || orderItem.getTradeStatus().equals("FINISHED"))) {
            wuliu_layout.setVisibility(View.VISIBLE);
            TextView tv_address = (TextView) findViewById(R.id.tv_see_post);
            tv_address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, orderItem.getOrderNo(), mHandler, R.id.thread_tag_getorderwmslog).setIsShowLoading(MyOrderDetailActivity.this, true).execute();
            wuliu_layout.setOnClickListener(this);
        } else {
            wuliu_layout.setVisibility(View.GONE);
        }

        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        left_btn = (TextView) findViewById(R.id.left_btn);
        right_btn = (TextView) findViewById(R.id.right_btn);

        // Each state branch sets the banner text, the icon and the two buttons. The shown label
        // can differ from the state: "已发货" is shown as "待收货", and "已付款" is shown as "待发货".
        if ("已发货".equals(status)) { //待收货
            tv_status.setText("待收货");
            tv_status_hint.setText("订单已发货，请注意查看物流信息及时签收");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_has_post);
            left_btn.setText("联系客服");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
            right_btn.setText("确认收货");
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same OrderListenerImpl method as the pay button, with a first
                    // argument of 1 instead of 0.
                    orderImpl.goPayOrConfirm(1, 0);
                }
            });
        } else if ("订单取消".equals(status)) { //订单取消

            tv_status.setText("交易关闭");
            tv_status_hint.setText("订单关闭，请重新下单");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_cancel);
            right_btn.setVisibility(View.GONE);
            left_btn.setText("删除订单");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderImpl.deleteOrder(0);
                }
            });
        } else if ("订单完成".equals(status)) { //订单完成

            tv_status.setText("交易完成");
            tv_status_hint.setText("订单已配送完成");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_finish);
            // A comment flag of exactly 1 shows the evaluate button; any other value shows only
            // customer service.
            if (orderItem.getCanComment() == 1) {
                showToEvaluate(true);
            } else {
                showToEvaluate(false);
            }
        } else if ("已收货".equals(status)) {

            tv_status.setText("交易完成");
            tv_status_hint.setText("订单已配送完成");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_has_receive);
            right_btn.setText("联系客服");
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
            left_btn.setText("申请退货");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderImpl.needPayBack(0);
                }
            });
        } else if ("已付款".equals(status)) {

            tv_status.setText("待发货");
            tv_status_hint.setText("订单将尽快安排发货");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_topost);
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("联系客服");
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
            left_btn.setText("申请退款");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderImpl.preCancelOrder(0);
                }
            });
        } else if ("待付款".equals(status)) {

            tv_status.setText("待付款");
            // The remaining time is truncated to whole minutes; for example, 1,750,000 ms left
            // gives 1750 s, which is 29 minutes. The first tick runs 60 s later.
            long curTime = System.currentTimeMillis();
            if (curTime < endTime) {
                tmpMinute = (int) ((endTime - curTime) / 1000 / 60);
                tv_status_hint.setText(tmpMinute + "分钟后订单自动关闭");
                tv_status_hint.postDelayed(runnable, 1000 * 60);
                findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.icon_order_detail_topay);
                //取消订单
                left_btn.setText("取消订单");
                left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderImpl.cancleOrderOrCheckLogistics(0, 0);
                    }
                });
                //去付款
                right_btn.setText("去支付");
                right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderImpl.goPayOrConfirm(0, 0);
                    }
                });
            } else {
                // Past the deadline, the page shows a closed order but leaves status unchanged.
                tv_status.setText("交易关闭");
                tv_status_hint.setText("订单关闭，请重新下单");
                findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.icon_order_detail_cancel);
                left_btn.setText("删除订单");
                left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderImpl.deleteOrder(0);
                    }
                });
                right_btn.setVisibility(View.GONE);
            }
        } else if ("待发货".equals(status)) {

            tv_status.setText("待发货");
            tv_status_hint.setText("订单将尽快安排发货");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_topost);
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("联系客服");
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
            left_btn.setText("申请退款");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderImpl.preCancelOrder(0);
                }
            });
        } else if ("退款处理中".equals(status)) {

            right_btn.setVisibility(View.GONE);
            tv_status.setText("退款确认中");
            tv_status_hint.setText("订单可能已经发货，请等待客服确认");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_deling);
            left_btn.setText("联系客服");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
        } else if ("退款中".equals(status)) {

            right_btn.setVisibility(View.GONE);
            tv_status.setText("退款中");
            tv_status_hint.setText("确认退款，请注意订单状态");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_refunding);
            left_btn.setText("联系客服");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
        } else if ("已退款".equals(status)) {

            right_btn.setVisibility(View.GONE);
            tv_status.setText("交易关闭");
            tv_status_hint.setText("交易金额将于7个工作日内返回支付账户中");
            findViewById(R.id.ll_top_status).setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.icon_order_detail_finish);
            left_btn.setText("删除订单");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderImpl.deleteOrder(0);
                }
            });
        } else {

            // Any state not matched above hides both the bottom buttons and the status banner.
            bottom_layout.setVisibility(View.GONE);
            findViewById(R.id.ll_top_status).setVisibility(View.GONE);
        }
    }

    /**
     * With flag true, the left button contacts customer service and the right button starts an
     * evaluation. With flag false, the left button is hidden and the right button contacts
     * customer service.
     */
    private void showToEvaluate(boolean flag) {
        if (flag) {// 可评论
            left_btn.setVisibility(View.VISIBLE);
            left_btn.setText("联系客服");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("去评价");
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts the items whose isComment is 0 and keeps the last of them. For
                    // example, flags 0, 1, 0 give 2, which opens the chooser with the whole order.
                    // Exactly 1 opens the comment screen for that item, and 0 shows a toast.
                    int canEvaluateNum = 0;
                    OrderItemVO itemVO = null;
                    for (OrderItemVO oitemVO : orderItem.getOrderItemVOs()) {
                        if (oitemVO.getIsComment() == 0) {
                            canEvaluateNum++;
                            itemVO = oitemVO;
                        }
                    }
                    if (canEvaluateNum > 1) {
                        Intent it = new Intent(MyOrderDetailActivity.this, AC_ChooseNeedEvaluateGoods.class);
                        it.putExtra("data", orderItem);
                        startActivity(it);
                    } else if (canEvaluateNum == 1) {
                        Intent intent = new Intent(MyOrderDetailActivity.this, CommnetAndShareActivity.class);
                        // The display name is the brand and the product name joined by a space.
                        intent.putExtra("name", itemVO.getBrand() + " " + itemVO.getProductName());
                        intent.putExtra("pic", itemVO.getPictureAddress());
                        intent.putExtra("orderNo", orderItem.getOrderNo());
                        intent.putExtra("productId", itemVO.getProductId());
                        intent.putExtra("orderItemId", itemVO.getOrderItemId());
                        startActivity(intent);
                    } else {
                        ToastUtils.show(MyOrderDetailActivity.this, "已全部评论完成");
                    }
                }
            });
        } else {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("联系客服");
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false);
                    startActivity(intent);
                }
            });
            left_btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing runnable stops the countdown from touching views after destroy. The null check
        // covers the case where finish ran before initView bound the views, and clearing mHandler
        // drops any logistics result still queued.
        super.onDestroy();
        // 停止倒计时
        if (tv_status_hint != null) {
            tv_status_hint.removeCallbacks(runnable);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the logistics row and the service row register this activity as
        // their listener in initView.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.wuliu_layout:
                // Forwards the tracking data cached by handleMessage rather than fetching it
                // again.
                Intent openwuliu = new Intent(MyOrderDetailActivity.this, LogisticsActivity.class);
                openwuliu.putExtra("data", mWmsVOs);
                openwuliu.putExtra("wmsNumber", wmsNumber);
                openwuliu.putExtra("orderStatus", orderStatus);
                openwuliu.putExtra("wmsCompany", wmsCompany);
                startActivity(openwuliu);
                break;
            case R.id.ll_service:// 联系客服
                startActivity(AC_Web.createWebIntent(MyOrderDetailActivity.this, Constant.url_help, "客服帮助", false, false));
                break;
        }
    }

    /** The pay method's word for its code; unknown codes show "未支付". */
    static String payModeWord(String payMode) {
        // A null code is mapped to "" first, because a switch on a null String throws
        // NullPointerException.
        switch (payMode == null ? "" : payMode) {
            case "ALIPAY":
                return "支付宝";
            case "WXPAY":
                return "微信";
            case "UNIONPAY":
                return "银联";
            case "REACHLIFT":
                return "兜礼";
            case "ACCOUNTBALANCE":
                return "余额";
            default:
                return "未支付";
        }
    }
}
