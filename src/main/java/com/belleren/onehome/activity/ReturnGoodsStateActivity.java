/*
 * Shows the details of one return-and-refund request and, when the request is approved, lets the
 * user submit the courier and tracking number for sending the goods back. onCreate takes a
 * starting status and order from the intent and sends a signed GET for the purchase's return
 * orders. On success it keeps only the first parsed entry and replaces the status with the
 * server's value, then calls initViews and initListener. initViews fills the screen and shows or
 * hides sections by status code "0" to "5". In status "1", picking a courier from a dialog and
 * typing a tracking number enable the submit button, and submitting starts ProductAsyncTask with
 * mHandler and the tag that handleMessage checks.
 */
package com.belleren.onehome.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退货退款详情界面
 */
public class ReturnGoodsStateActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, TextWatcher {
    private ViewTitle view_title;
    private Handler mHandler;
    /**
     * Status code string. It starts as the intent's "state" extra and is replaced by the server's
     * status before initViews switches on it.
     */
    String state;
    private TextView tv_status, tv_status_hint;
    private ImageView iv_status;
    private TextView tv_post_company;
    private TextView tv_post_num;
    private View right_line_two;
    private TextView orderNo;
    RelativeLayout company_layout;
    private TextView company;
    EditText company_edi, kuaidinum_edi;
    TextView kuaidinum;
    RelativeLayout image_layout;
    RelativeLayout kuaidi_lauout;
    TextView orderNo_text, state_text;
    TextView name_texttwo;
    TextView parameter_text;
    TextView mPromitionPrice;
    TextView number;
    /**
     * The default instance is replaced at once by the intent's "datas" extra, then by the first
     * return order parsed from the response.
     */
    BackOrderListVO orderItemVOs = new BackOrderListVO();
    TextView mPriceTextView;
    ImageView goods_image_two;
    TextView mTimeTextView;
    TextView mReasonTextView;
    Button makesure;
    /**
     * Filled only from the first orderList entry and shown as the request time.
     */
    String createTime;
    private TextView tv_choose_post_company;
    private EditText et_post_num;
    private LinearLayout ll_post_info, ll_input_post;
    /**
     * A new dialog is built on each showSelectorCompany call, and its listeners dismiss it.
     */
    private AlertDialog companyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        setContentView(R.layout.activity_returngoodsstate);
        // The intent must carry a "datas" order, because its getOrderNo is read below before any
        // response arrives.
        state = getIntent().getStringExtra("state");
        orderItemVOs = (BackOrderListVO) getIntent().getSerializableExtra("datas");
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("memberId", MyApplication.getCurrentMember().getId()));
        params.add(new BasicNameValuePair("purchaseNo", orderItemVOs.getOrderNo()));
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(params);
        // The signature is computed over key, memberId and purchaseNo in that order, before "sign"
        // itself is added, so it does not cover itself.
        param.addQueryStringParameter("sign", StringUtil.getSignString(params, ""));
        // Both callbacks dismiss this loading dialog before doing anything else.
        showLoading(this);
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetPuraseDatils, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On a network failure the user is told and the screen is left, since nothing has
                // been shown yet.
                BaseActivity.dismissDialog();
                ToastUtils.show(ReturnGoodsStateActivity.this, "网络请求失败");
                onBackPressed();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                BaseActivity.dismissDialog();
                Log.i("GetPuraseDatils", result.result);
                ApiResultVO vo = new ApiResultVO();
                try {
                    List<BackOrderListVO> VOList = new ArrayList<BackOrderListVO>();
                    OAJsonObject object = new OAJsonObject(new JSONObject(result.result));
                    // A returnCode of 0 means success; any other code shows the server's "result"
                    // text and leaves the views uninitialised.
                    int code = object.getInt("returnCode");
                    vo.setCode(code);
                    if (code == 0) {
                        OAJsonObject resultObject = new OAJsonObject(object.getJSONObject("result"));
                        vo.setTotalCount(resultObject.getInt("total"));
                        JSONArray array = resultObject.getJSONArray("orderList");
                        for (int i = 0; i < array.length(); i++) {
                            OAJsonObject resultObject2 = new OAJsonObject(array.getJSONObject(i));
                            BackOrderListVO orderListVo = new BackOrderListVO();
                            // orderId becomes the return order id that the submit request sends
                            // later.
                            orderListVo.setReturnOrderId(resultObject2.getString("orderId"));
                            // createTime is taken from the first entry in orderList, the one
                            // that is displayed.
                            if (i == 0) {
                                createTime = resultObject2.getString("createTime");
                            }
                            // tuiOrderNo is copied only when it is non-empty; otherwise the new
                            // object's orderNo is left unset.
                            if (!TextUtils.isEmpty(resultObject2.getString("tuiOrderNo"))) {
                                orderListVo.setOrderNo(resultObject2.getString("tuiOrderNo"));
                            }
                            orderListVo.setStatus(resultObject2.getString("status"));
                            orderListVo.setPictureAddress(resultObject2.getString("pictureAddress"));
                            orderListVo.setQuantity(resultObject2.getString("quantity"));
                            orderListVo.setProductName(resultObject2.getString("productName"));
                            orderListVo.setOrderItemId(resultObject2.getString("orderItemId"));
                            orderListVo.setProductId(resultObject2.getString("product_id"));
                            orderListVo.setPrice(resultObject2.getDouble("price"));
                            orderListVo.setSkuName(resultObject2.getString("skuName"));
                            orderListVo.setDalance(resultObject2.getDouble2("dalance"));
                            orderListVo.setAmount(resultObject2.getDouble2("amount"));
                            orderListVo.setTuiAmount(resultObject2.getDouble("tuiAmount"));
                            // depict is optional: a failed read is only logged and the reason
                            // stays unset.
                            try {
                                orderListVo.setDepict(resultObject2.getString("depict"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // Both logistics fields share one try, so if logisticsName fails,
                            // logisticsNo is not read either.
                            try {
                                orderListVo.setLogisticsName(resultObject2.getString("logisticsName"));
                                orderListVo.setLogisticsNo(resultObject2.getString("logisticsNo"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            VOList.add(orderListVo);
                        }
                        vo.setResultData(VOList);
                        // Only the first entry is displayed. An empty orderList throws here, the
                        // outer catch reports it and closes the screen.
                        orderItemVOs = VOList.get(0);
                        // The server's status takes over from the intent's value and drives both
                        // initViews and the delayed focus check in handleMessage.
                        state = orderItemVOs.getStatus();
                        // initViews must run first, because it is what assigns makesure, and
                        // initListener registers the click on it.
                        initViews();
                        initListener();
                    } else {
                        Toast.makeText(ReturnGoodsStateActivity.this, object.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse error, missing required field or empty list ends up here and
                    // closes the screen.
                    e.printStackTrace();
                    ToastUtils.show(ReturnGoodsStateActivity.this, "网络请求失败");
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        // Every message returns true, so the Handler's own handleMessage is never reached.
        switch (paramMessage.what) {
            // Sent by the one-second thread in initViews. Only status "1" makes the logistics
            // edits focusable again after initViews disabled them.
            case 0:
                if (state.equals("1")) {
                    company_edi.setFocusable(true);
                    company_edi.setFocusableInTouchMode(true);
                    kuaidinum_edi.setFocusable(true);
                    kuaidinum_edi.setFocusableInTouchMode(true);
                }
                break;
            // Result of the logistics submission. Code 0 closes the screen, Constant.CODE_ABNORMAL
            // asks the user to check the network, and any other code shows the server message.
            case R.id.thread_tag_putreturnMsg:
                ApiResultVO vo = (ApiResultVO) paramMessage.obj;
                if (vo.getCode() == 0) {
                    ToastUtils.show(this, "物流信息填写成功");
                    finish();
                } else if (vo.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, vo.getMessage());
                }
                break;
        }
        return true;
    }

    private void initListener() {
        // Only the submit button is registered here; the other click targets are set inside
        // initViews.
        makesure.setOnClickListener(this);
    }

    /**
     * Runs only after a successful response, with orderItemVOs and state set from the first return
     * order. A null state would throw at the switch below.
     */
    private void initViews() {
        view_title = (ViewTitle) findViewById(R.id.view_title);//点击回退操作
        view_title.setRightIcon(0);
        view_title.setTitle("退货详情");
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                ReturnGoodsStateActivity.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });

        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_hint = (TextView) findViewById(R.id.tv_status_hint);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_post_company = (TextView) findViewById(R.id.tv_post_company);
        tv_post_num = (TextView) findViewById(R.id.tv_post_num);
        right_line_two = findViewById(R.id.right_line_two);
        orderNo = (TextView) findViewById(R.id.orderNo);
        company = (TextView) findViewById(R.id.company);
        company_edi = (EditText) findViewById(R.id.company_edi);
        kuaidinum_edi = (EditText) findViewById(R.id.kuaidinum_edi);
        kuaidinum = (TextView) findViewById(R.id.kuaidinum);
        image_layout = (RelativeLayout) findViewById(R.id.image_layout);
        company_layout = (RelativeLayout) findViewById(R.id.company_layout);
        kuaidi_lauout = (RelativeLayout) findViewById(R.id.kuaidi_lauout);

        orderNo_text = (TextView) findViewById(R.id.orderNo_text);//退货单号
        orderNo_text.setText(orderItemVOs.getOrderNo());
        state_text = (TextView) findViewById(R.id.state_text);//当前状态

        name_texttwo = (TextView) findViewById(R.id.name_texttwo);//商品名字
        name_texttwo.setText(orderItemVOs.getProductName());
        parameter_text = (TextView) findViewById(R.id.parameter_text);//商品
        parameter_text.setText(orderItemVOs.getSkuName());//属性
        mPromitionPrice = (TextView) findViewById(R.id.tv_promition_price);//商品价格
        // Two decimals, with no space after the sign, e.g. a price of 12.5 shows "¥12.50".
        mPromitionPrice.setText("¥" + String.format("%.2f", orderItemVOs.getPrice()));
        number = (TextView) findViewById(R.id.number);//商品数量
        number.setText("× " + orderItemVOs.getQuantity());

        mPriceTextView = (TextView) findViewById(R.id.tv_balance_and_amount);//退款金额
        // Same format but with a space, e.g. a refund of 12.5 shows "¥ 12.50".
        mPriceTextView.setText(String.format("¥ %.2f", orderItemVOs.getTuiAmount()));

        mTimeTextView = (TextView) findViewById(R.id.tv_time);//申请时间
        mTimeTextView.setText(createTime);

        mReasonTextView = (TextView) findViewById(R.id.tv_reason);//申请原因
        mReasonTextView.setText(orderItemVOs.getDepict());
        // The logistics edits start filled and non-focusable; the delayed message decides whether
        // they become editable.
        company_edi.setFocusable(false);
        company_edi.clearFocus();
        company_edi.setText(orderItemVOs.getLogisticsName());

        kuaidinum_edi.setText(orderItemVOs.getLogisticsNo());
        kuaidinum_edi.setFocusable(false);
        kuaidinum_edi.clearFocus();
        // A background thread waits one second and then posts message 0 to mHandler, so the focus
        // change runs on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    mHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        goods_image_two = (ImageView) findViewById(R.id.goods_image_two);

        // Loads the quarter-screen variant of the product picture; only completion is handled.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(orderItemVOs.pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
                goods_image_two, BitmapHelp.getDisplayImageOptions(this), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        float height;
                        float width;
                        float scale;
                        // Switches to MATRIX scaling so the matrix set below decides size and
                        // position.
                        goods_image_two.setScaleType(ImageView.ScaleType.MATRIX);
                        float imgViewWidth = getResources().getDimensionPixelSize(R.dimen.myorder_img_width);
                        float imgViewHeight = getResources().getDimensionPixelSize(R.dimen.myorder_img_height);
                        height = goods_image_two.getDrawable().getIntrinsicHeight();
                        width = goods_image_two.getDrawable().getIntrinsicWidth();

                        Matrix matrix = new Matrix();
                        // Moves the image centre to the origin, scales it by view height over
                        // image width, and then moves it to the view's centre. Example: a 400x300
                        // image in a 200x200 view scales by 0.5 to 200x150, centred at (100,100).
                        matrix.preTranslate(-width / 2, -height / 2);
                        scale = imgViewHeight / width;
                        matrix.postScale(scale, scale);
                        matrix.postTranslate(imgViewHeight / 2, imgViewWidth / 2);
                        goods_image_two.setImageMatrix(matrix);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });

        tv_choose_post_company = (TextView) findViewById(R.id.tv_choose_post_company);
        // Both inputs share this activity as watcher, so a change in either recomputes whether
        // submit is enabled.
        tv_choose_post_company.addTextChangedListener(this);
        et_post_num = (EditText) findViewById(R.id.et_post_num);
        et_post_num.addTextChangedListener(this);
        ll_post_info = (LinearLayout) findViewById(R.id.ll_post_info);
        ll_input_post = (LinearLayout) findViewById(R.id.ll_input_post);
        // Courier picking and the help page are handled in onClick by view id.
        findViewById(R.id.ll_choose_company).setOnClickListener(this);
        findViewById(R.id.ll_service).setOnClickListener(this);
        makesure = (Button) findViewById(R.id.makesure);
        // Read-only copies of the logistics values for the post-info section.
        tv_post_company.setText(orderItemVOs.getLogisticsName());
        tv_post_num.setText(orderItemVOs.getLogisticsNo());

        // Each status sets its icon, hint and label and hides sections. A status outside "0" to
        // "5" keeps the layout's default visibility.
        switch (state) {
            case "0":
                iv_status.setImageResource(R.drawable.icon_order_detail_deling);
                tv_status_hint.setText("客服将在3个工作日内完成审核");
                tv_status.setText("审核中");
                state_text.setText("审核中");
                ll_post_info.setVisibility(View.GONE);
                kuaidi_lauout.setVisibility(View.GONE);
                company_layout.setVisibility(View.GONE);
                makesure.setVisibility(View.GONE);
                right_line_two.setVisibility(View.GONE);
                break;
            // Approved: only this status shows the input area and the submit button.
            case "1":
                iv_status.setImageResource(R.drawable.icon_orderdetail_sign);
                tv_status_hint.setText("审核通过请尽快填写物流信息");
                tv_status.setText("填写物流");
                state_text.setText("填写物流");
                ll_input_post.setVisibility(View.VISIBLE);
                ll_post_info.setVisibility(View.GONE);
                makesure.setVisibility(View.VISIBLE);
                break;
            case "2":
                iv_status.setImageResource(R.drawable.icon_order_detail_pending);
                tv_status_hint.setText("商家会尽快确认商品是否寄回，请耐心等待");
                tv_status.setText("商家确认中");
                state_text.setText("商家确认中");
                ll_input_post.setVisibility(View.GONE);
                // Empty logistics fields get the "暂无" placeholder so they don't show up blank.
                if (company_edi.getText().length() == 0) {
                    company_edi.setText("暂无");
                }
                if (kuaidinum_edi.getText().length() == 0) {
                    kuaidinum_edi.setText("暂无");
                }
                makesure.setVisibility(View.GONE);
                break;
            case "3":
                iv_status.setImageResource(R.drawable.icon_order_detail_refunding);
                tv_status_hint.setText("退款将原路返回支付账户中请注意确认");
                tv_status.setText("退款中");
                state_text.setText("退款中");
                kuaidi_lauout.setVisibility(View.GONE);
                company_layout.setVisibility(View.GONE);
                right_line_two.setVisibility(View.GONE);
                makesure.setVisibility(View.GONE);
                break;
            case "4":
                iv_status.setImageResource(R.drawable.icon_order_detail_cancel);
                tv_status_hint.setText("你的售后申请未通过审核，如有疑问请联系客服");
                tv_status.setText("审核不通过");
                state_text.setText("审核不通过");
                kuaidi_lauout.setVisibility(View.GONE);
                company_layout.setVisibility(View.GONE);
                right_line_two.setVisibility(View.GONE);
                makesure.setVisibility(View.GONE);
                break;
            case "5":
                iv_status.setImageResource(R.drawable.icon_order_detail_finish);
                tv_status_hint.setText("已完成退款");
                tv_status.setText("退款成功");
                state_text.setText("退款完成");
                kuaidi_lauout.setVisibility(View.GONE);
                company_layout.setVisibility(View.GONE);
                right_line_two.setVisibility(View.GONE);
                makesure.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_return_amount)).setText("退款金额:");
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits to either watched field, so the button follows the current text.
        makesure.setEnabled(submitBtnEnable());
    }

    /**
     * True only when both the chosen courier and the tracking number are non-empty; a courier with
     * no number gives false.
     */
    private boolean submitBtnEnable() {
        if (TextUtils.isEmpty(tv_choose_post_company.getText().toString())) {
            return false;
        } else if (TextUtils.isEmpty(et_post_num.getText().toString())) {
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showSelectorCompany() {
        // The courier names come from a string array resource, and the tapped position indexes
        // straight into it.
        String[] datas = getResources().getStringArray(R.array.post_company);
        View view = LayoutInflater.from(this).inflate(R.layout.return_reason_picker, null);
        companyDialog = new AlertDialog.Builder(this).setView(view).create();
        ListView list = (ListView) view.findViewById(R.id.list_view);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_textview_item, datas));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only rows currently laid out are recoloured, and child i stands for adapter
                // position firstVisible + i. Example: with first visible position 3 and a tap on
                // position 5, child 2 turns black and the rest grey.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (position == parent.getFirstVisiblePosition() + i) {
                        TextView txt = (TextView) parent.getChildAt(i).findViewById(R.id.text1);
                        txt.setTextColor(getResources().getColor(R.color.blackTxtColor));
                    } else {
                        TextView txt = (TextView) parent.getChildAt(i).findViewById(R.id.text1);
                        txt.setTextColor(getResources().getColor(R.color.greyTxtColor));
                    }
                }
                // Setting this text fires the watcher, which can enable the submit button.
                tv_choose_post_company.setText(datas[position]);
                companyDialog.dismiss();
            }
        });
        view.findViewById(R.id.close_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyDialog.dismiss();
            }
        });
        companyDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_company:
                showSelectorCompany();
                break;
            case R.id.ll_service:
                // Opens the help page in the in-app web screen.
                startActivity(AC_Web.createWebIntent(ReturnGoodsStateActivity.this, Constant.url_help, "客服帮助", false, false));
                break;
            case R.id.makesure:
                // A label containing "返  回", with two spaces, makes the button just close the
                // screen instead of submitting.
                if (makesure.getText().toString().contains("返  回")) {
                    finish();
                } else {
                    String company = tv_choose_post_company.getText().toString();
                    String postNum = et_post_num.getText().toString();
                    // Both values are checked again here, and an empty one shows a hint instead of
                    // sending.
                    if (!StringUtil.isEmpty(company) && !StringUtil.isEmpty(postNum)) {
                        // Sends the courier, the tracking number and the return order id of the
                        // first parsed entry. mHandler and the tag R.id.thread_tag_putreturnMsg go
                        // with it, and that tag is the case handleMessage reads an ApiResultVO
                        // from.
                        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                                MyApplication.getCurrentMember().getId(), company, postNum,
                                orderItemVOs.getReturnOrderId(),
                                mHandler, R.id.thread_tag_putreturnMsg)
                                .setIsShowLoading(this, true).execute();
                    } else {
                        ToastUtils.show(this, "请填写退货单号和退货物流公司");
                    }
                }
                break;
        }
    }
}
