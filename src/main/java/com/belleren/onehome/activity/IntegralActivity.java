/*
 * Shows the member's points page: a greeting and balance from the cached member, a sign-in streak
 * bar, a sign-in button, and a two-column grid of point-exchange products with an optional banner.
 * onCreate fills the local data first, then starts two background requests for sign-in status and
 * the first product page. Each AccountAsyncTask posts an ApiResultVO to mHandler, and
 * handleMessage uses the request id in msg.what to pick which views to update. Paging state lives
 * in pageNumber and pageSize: the adapter's load-more callback advances it, and a failed reply
 * rolls it back.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.center.IntegralListAdapter;
import com.belleren.onehome.bean.IntegralProductInfo;
import com.belleren.onehome.bean.IntegralProductItem;
import com.belleren.onehome.bean.SignInfo;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.SigninVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.DensityUtil;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.RoundImageView;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.divideritemdecoration.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ViewTitle viewTitle;
    private TextView welcomeName;
    private TextView mIntegral;
    private TextView integralDetails;
    /**
     * Built with this activity as its callback, so every task reply is handled by handleMessage on
     * the main thread.
     */
    private Handler mHandler;
    private TextView getIntegral;
    private ProgressBar progressBar;
    private TextView mDay;
    private TextView mTotalDay;
    /**
     * Shows the bare streak count, and is hidden when no member is logged in.
     */
    private TextView tv_days;
    private RoundImageView mImageView;
    /**
     * Filled part of the streak bar; showDay sets its layout weight from the day count.
     */
    private View view;
    /**
     * Remaining part of the streak bar, weighted with whatever is left of ten days.
     */
    private LinearLayout llDaysBg;
    private RecyclerView mRecyclerView;
    private IntegralListAdapter integralListAdapter;
    /**
     * Product page to request next. It starts at 1, is raised before each load-more request and is
     * lowered again when that request fails.
     */
    private int pageNumber = 1;
    /**
     * Items per page; a reply shorter than this tells the adapter there is nothing more to load.
     */
    private int pageSize = 10;
    /**
     * Banner data from the last product reply, read when the round image is tapped.
     */
    private IntegralProductInfo.AdgroupInfo adInfo;
    private TextView hintIntegralDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_layout);
        mHandler = new Handler(this);
        // Views must be bound before showData writes to them and before any reply arrives.
        initView();
        showData();
        // Sign-in status is fetched only for a logged-in member, but products are fetched either
        // way.
        getSignData();
        getMarketingIntegrateProducts();
    }

    /**
     * 获取签到数据
     */
    public void getSignData() {
        MemberVO memberVO = MyApplication.getCurrentMember();
        // Without a member no request is sent, so the streak keeps the zero values that showData
        // set.
        if (memberVO != null) {
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getId(),
                    mHandler, R.id.thread_tag_member_sign_info).setIsShowLoading(this, true).execute();
        }
    }

    private void showData() {
        MemberVO memberVO = MyApplication.getCurrentMember();
        // With no member the page shows an empty name, 0.00 points and a zero streak, and returns
        // before the greeting is built.
        if (memberVO == null) {
            welcomeName.setText("");
            mIntegral.setText("0.00");
            tv_days.setVisibility(View.GONE);
            mDay.setText("0天");
            return;
        }
        // Uses the nickname when it is non-empty and falls back to the account name otherwise.
        if (!StringUtil.isEmpty(memberVO.getNickName())) {
            welcomeName.setText("欢迎回来!" + memberVO.getNickName());
        } else {
            welcomeName.setText("欢迎回来!" + memberVO.getName());
        }
        // The balance comes from the cached member, not the server; a successful sign-in reply
        // later shows it plus the award.
        mIntegral.setText(memberVO.getIntegrate() + "");
    }

    private void initView() {
        view = findViewById(R.id.view);
        llDaysBg = (LinearLayout) findViewById(R.id.ll_days_bg);
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        tv_days = (TextView) findViewById(R.id.tv_days);
        viewTitle.setTitle("积分兑换");
        viewTitle.setRightMsg("积分规则");
        viewTitle.getRightTv().setTextSize(13f);
        // The left title button closes the page, and the right one opens the points rules in
        // WebActivity with sharing hidden.
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent(IntegralActivity.this, WebActivity.class);
                intent.putExtra("url", Constant.integral_rule);
                intent.putExtra("title", "积分规则");
                intent.putExtra("hideshare", true);
                startActivity(intent);
            }
        });
        welcomeName = (TextView) findViewById(R.id.tv_welcom_name);
        mIntegral = (TextView) findViewById(R.id.tv_money);
        integralDetails = (TextView) findViewById(R.id.tv_integral_details);
        getIntegral = (TextView) findViewById(R.id.tv_get_integral);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mDay = (TextView) findViewById(R.id.tv_day);
        hintIntegralDay = (TextView) findViewById(R.id.tv_integral_day);
        mTotalDay = (TextView) findViewById(R.id.tv_total_day);
        mImageView = (RoundImageView) findViewById(R.id.iv_round_imageView);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns. Nested scrolling and touch focus are turned off so the grid does not act as
        // a separate scrolling target.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);

        // The bar only displays the streak, so it takes no focus or clicks.
        progressBar.setFocusableInTouchMode(false);
        progressBar.setClickable(false);
        getIntegral.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        integralDetails.setOnClickListener(this);
    }

    /**
     * Splits the streak bar by layout weight out of ten: the filled part gets the day count and
     * the rest gets ten minus that.
     */
    private void showDay(int day) {
        // Streaks above ten are capped, so the bar never goes past full; for example, 13 days is
        // drawn as 10.
        if (day > 10) {
            day = 10;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, day);
        view.setLayoutParams(layoutParams);

        // Below ten, the rest gets weight 10 - day and a right margin of 18dp when day is 8 or 9,
        // and 15dp otherwise. For example, day 3 gives weights 3 and 7 with a 15dp margin.
        if (day != 10) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10 - day);
            if (day > 7) {
                layoutParams1.rightMargin = DensityUtil.dp2px(this, 18);
            } else {
                layoutParams1.rightMargin = DensityUtil.dp2px(this, 15);
            }
            llDaysBg.setLayoutParams(layoutParams1);
        } else {
            // At ten days the rest would have zero weight, so it is sized to its content instead.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llDaysBg.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 获取积分兑换数据
     */
    private void getMarketingIntegrateProducts() {
        // The task takes pageNumber, then pageSize.
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, "" + pageNumber, "" + pageSize,
                mHandler, R.id.thread_tag_integrate_products).execute();
    }

    /**
     * 查看积分详情
     */
    private void seeIntegralDetails() {
        MemberVO memberVO = MyApplication.getCurrentMember();
        if (memberVO == null) {
            return;
        }
        // Argument order is member id, then pageSize, then pageNumber, the same order
        // IntegralDetailsActivity uses for this request id.
        AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant
                .URL_TOKEN, memberVO.getId(), "" + pageSize, "" + pageNumber, mHandler, R.id.thread_tag_myintegral);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_round_imageView:// 专题广告图片跳转
                // A banner tap opens its link only after product data has arrived with a non-empty
                // link.
                if (adInfo != null && !StringUtil.isEmpty(adInfo.agdUrl)) {
                    Intent intent = new Intent(IntegralActivity.this, WebActivity.class);
                    intent.putExtra("url", adInfo.agdUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tv_get_integral:// 积分签到
                MemberVO memberVO = MyApplication.getCurrentMember();
                // Signing in needs a member; without one, the login page is opened with the clear
                // flag.
                if (memberVO == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                } else if (!Utils.isNetWorkConnected(this)) {
                    ToastUtils.show(this, "网络不可用，请稍后尝试");
                } else if (MyApplication.getCurrentMemberHome() == null || MyApplication.getCurrentMemberHome().getIsSign() != 1) {
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberVO.getId(),
                            mHandler, R.id.thread_tag_member_sign).setIsShowLoading(this, true).execute();
                }
                break;
            case R.id.tv_integral_details:// 积分明细
                // The details page needs both a member and a network connection; otherwise login
                // is opened or a toast is shown.
                if (MyApplication.getCurrentMember() == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                } else if (!Utils.isNetWorkConnected(this)) {
                    ToastUtils.show(this, "网络不可用，请稍后尝试");
                } else {
                    startActivity(new Intent(this, IntegralDetailsActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every reply carries an ApiResultVO in msg.obj, and the request id in msg.what picks the
        // branch.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        switch (msg.what) {
            case R.id.thread_tag_member_sign:// 签签到领积分
                // The result data is cast before the code is checked, but it is read only in the
                // success branch.
                SigninVO signInfo = (SigninVO) resultVO.getResultData();
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    mDay.setText(signInfo.signCount + "天");
                    tv_days.setText(signInfo.signCount + "");
                    MemberVO memberVO = MyApplication.getCurrentMember();
                    if (memberVO != null) {
                        // The shown balance is the cached points plus the awarded integralNum; for
                        // example, 120 plus 5 shows 125. This branch changes only the text.
                        int totalIntegral = memberVO.getIntegrate() + Integer.valueOf(signInfo.integralNum);
                        mIntegral.setText("" + totalIntegral);
                    }
                    getIntegral.setText("已签到");
                    // The button is made both unclickable and disabled, so no further sign-in can
                    // be sent from this page.
                    getIntegral.setClickable(false);
                    getIntegral.setEnabled(false);
                    // Progress is the streak as a percentage of ten days; for example, 4 days
                    // gives 40.
                    int progress = (int) (signInfo.signCount / 10d * 100);
                    progressBar.setProgress(progress);
                    showDay(signInfo.signCount);
                    ToastUtils.show(this, resultVO.getMessage());
                } else if (resultVO.getCode() == 1) {
                    getIntegral.setText("已签到");
                    getIntegral.setClickable(false);
                    getIntegral.setEnabled(false);
                }
                break;
            case R.id.thread_tag_integrate_products:// 获取积分兑换数据
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    IntegralProductInfo integralProductInfo = (IntegralProductInfo) resultVO.getResultData();
                    // The banner is refreshed before the list, so adInfo is current whatever the
                    // product count.
                    setImage(integralProductInfo);
                    ArrayList<IntegralProductItem> products = integralProductInfo.products;
                    if (products != null) {
                        if (products.size() > 0) {
                            // The first non-empty page creates the adapter and wires up load-more
                            // and item taps; later pages are appended to it.
                            if (integralListAdapter == null) {
                                integralListAdapter = new IntegralListAdapter(products, this);
                                integralListAdapter.setEnableLoadMore(true);
                                integralListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                    @Override
                                    public void onLoadMoreRequested() {
                                        // The page number is raised before the request so the
                                        // reply is read as the next page; a failed reply lowers it
                                        // again.
                                        pageNumber++;
                                        getMarketingIntegrateProducts();
                                    }
                                }, mRecyclerView);
                                integralListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Only taps on the item container open the product detail
                                        // page, passing that row's productId.
                                        if (view.getId() == R.id.ll_integral_item) {
                                            String productId = ((IntegralProductItem) adapter.getItem(position)).productId;
                                            Intent intent = new Intent(IntegralActivity.this,
                                                    AC_GoodsDetailNew.class).putExtra("productId", productId);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                mRecyclerView.setAdapter(integralListAdapter);
                            } else {
                                if (pageNumber == 0) {
                                    integralListAdapter.getData().clear();
                                }
                                integralListAdapter.addData(products);
                                integralListAdapter.notifyDataSetChanged();
                            }
                            integralListAdapter.loadMoreComplete();
                            // A page shorter than pageSize ends paging; for example, 7 items with
                            // a size of 10 stops further load-more calls.
                            if (products.size() < pageSize) {
                                integralListAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty page ends paging when a list already exists; with no
                            // adapter yet, the grid stays empty.
                            if (integralListAdapter != null) {
                                integralListAdapter.loadMoreEnd();
                            }
                        }
                    }
                } else {
                    ToastUtils.show(this, "请求失败");
                    // On failure the page number is lowered only while above zero, so the next
                    // load-more asks for the same page again.
                    if (integralListAdapter != null) {
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        integralListAdapter.loadMoreComplete();
                    }
                }
                break;
            case R.id.thread_tag_member_sign_info:// 获取签到信息
                // A status reply sets the streak text, bar and hint, and sets the button from
                // isSign. Failed replies leave the page as showData set it.
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    SignInfo mSignInfo = (SignInfo) resultVO.getResultData();

                    mDay.setText(mSignInfo.signCount + "天");
                    tv_days.setText(mSignInfo.signCount + "");
                    int progress = (int) (mSignInfo.signCount / 10d * 100);
                    progressBar.setProgress(progress);
                    showDay(mSignInfo.signCount);
                    hintIntegralDay.setText(mSignInfo.nextMessageReturn);
                    if (mSignInfo.isSign) {
                        getIntegral.setText("已签到");
                        getIntegral.setClickable(false);
                        getIntegral.setEnabled(false);
                    } else {
                        getIntegral.setText("签到领积分");
                        getIntegral.setClickable(true);
                        getIntegral.setEnabled(true);
                    }
                }
                break;
        }
        // Returns true for every message, including unknown ids, so the handler does nothing
        // further with them.
        return true;
    }

    /**
     * 积分兑换图片
     */
    private void setImage(IntegralProductInfo integralProductInfo) {
        // adInfo is stored even when null, so a banner tap after a reply without banner data does
        // nothing.
        adInfo = integralProductInfo.adgroupInfo;
        // The banner is shown only with a non-empty image path, loaded at full-screen size;
        // otherwise it is hidden.
        if (integralProductInfo != null && integralProductInfo.adgroupInfo != null
                && !StringUtil.isEmpty(integralProductInfo.adgroupInfo.agdImg)) {
            mImageView.setVisibility(View.VISIBLE);
            BitmapHelp.displayImage(ImageUtil.getImageUrl(integralProductInfo.adgroupInfo
                    .agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN), mImageView,
                    BitmapHelp.getDisplayImageOptions(this), null);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

}
