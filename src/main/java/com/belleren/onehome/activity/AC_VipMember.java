/*
 * Runs the membership page: a header with the signed-in member's avatar, name and membership
 * state, a two-column grid of member goods loaded page by page, and a bottom popup for picking a
 * three-month or one-year plan and placing the order. onCreate builds the views and asks for the
 * first goods page; each onResume starts an account refresh whose result comes back through
 * mHandler to handleMessage. For a non-member, handleMessage builds the popup and fetches prices,
 * which changeVipTagUI and the confirm button then read. Paging state (page, isLoadingProducts,
 * noMoreProducts) is shared between the scroll listener and the goods request callback.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.AD_member_goods;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.bean.BN_MemberGoodsResult;
import com.belleren.onehome.bean.BN_VipProductResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.CircleImageView;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 甄选会员
 *
 */
public class AC_VipMember extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ViewTitle view_title;
    private TextView tv_to_buy, tv_name, tv_openvip_price, tv_vip_price_old, tv_vip_month, tv_vip_year, tv_login;
    private CircleImageView iv_head;
    /**
     * Member as returned by the latest account refresh; null until handleMessage runs, and the
     * login button only opens the login screen while it is null.
     */
    private MemberVO currentMember;
    /**
     * Created once by initBuyPopupWindow, so it stays null until a refresh reports a non-member;
     * showing, closing and the order flow all depend on it existing.
     */
    private PopupWindow popuWindowOpenVip;
    private RecyclerView rcv_vip_discount; // 会员专属
    private View openVipContentView;
    private List<BN_Goods> goodsList = new ArrayList<>();
    /**
     * tv_vip_user sits inside the popup layout, not the page layout, so it is null until the popup
     * is inflated; that is why handleMessage checks it before use.
     */
    private TextView tv_vip_user, tv_not_buy; // 用户名
    private NestedScrollView nestedScrollView;
    /**
     * Number of the next goods page to request; starts at 1 and is advanced only after a page
     * comes back with at least one item.
     */
    private int page = 1;
    /**
     * isLoadingProducts is true from sending a goods request until either callback runs;
     * noMoreProducts is set once a short or empty page arrives and is never cleared, which stops
     * all further scroll loads.
     */
    private boolean isLoadingProducts = false, noMoreProducts = false;
    /**
     * Filled by memberPriceDetail. An old price stays empty when there is no distinct market
     * price, and changeVipTagUI then blanks the struck-through label.
     */
    private String monthVipPrice = "", monthVipOldPrice = "", yearVipPrice = "", yearVipOldPrice = "";
    /**
     * Plan selector values; type_open_vip starts at 0, so the popup opens on the three-month plan.
     */
    private final int TYPE_MONTH_VIP = 0, TYPE_YEAR_VIP = 1;
    private int type_open_vip = 0;
    /**
     * Built with this activity as its callback, so account results posted to it land in
     * handleMessage.
     */
    private Handler mHandler;
    private AD_member_goods adapter;
    private ImageView iv_see_all;
    /**
     * Parsed price response; null until memberPriceDetail succeeds, and the confirm button shows a
     * network error instead of ordering while it is null.
     */
    BN_VipProductResult vipPrice;

    /**
     * Only messages tagged thread_tag_member are handled; they carry the ApiResultVO from the
     * account request started in onResume. Returning false lets the Handler's own handleMessage
     * run afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.thread_tag_member: {
                ApiResultVO resultVO = (ApiResultVO) msg.obj;
                // Code 0 means the refresh worked; any other code shows an error toast and closes
                // the page.
                if (resultVO.getCode() == 0) {
                    MemberVO member = (MemberVO) resultVO.getResultData();
                    // Stored app-wide as well, so later checks through
                    // MyApplication.getCurrentMember see the refreshed data.
                    MyApplication.setCurrentMember(this, member);
                    currentMember = member;
                    if (tv_vip_user != null && currentMember != null) {
                        // Display name falls back from nickname to name to a masked placeholder;
                        // the header and initBuyPopupWindow use the same order.
                        tv_vip_user.setText(!TextUtils.isEmpty(currentMember.getNickName()) ? currentMember.getNickName()
                                : !TextUtils.isEmpty(currentMember.getName()) ? currentMember.getName() : "********");
                    }
                    if (currentMember != null) {
                        tv_login.setVisibility(View.GONE);
                        tv_name.setVisibility(View.VISIBLE);
                        if (tv_name != null) {
                            if (!TextUtils.isEmpty(currentMember.getNickName())) {
                                tv_name.setText(currentMember.getNickName());
                            } else if (!TextUtils.isEmpty(currentMember.getName())) {
                                tv_name.setText(currentMember.getName());
                            } else {
                                tv_name.setText("********");
                            }
                            if (TextUtils.isEmpty(currentMember.getHeadimgurl())) {
                                iv_head.setImageResource(R.drawable.center_tologin);
                            } else {
                                // The avatar is requested at full-screen size from the stored
                                // image path.
                                BitmapHelp.displayImage(ImageUtil.getImageUrl(currentMember.getHeadimgurl(), ImageUtil.ImageUrlTraits
                                        .FULL_SCREEN), iv_head, BitmapHelp.getDisplayImageOptions(this), null);
                            }
                        }
                        // Membership is a string flag: only "1" counts, and any other value, null
                        // included, takes the non-member branch.
                        if ("1".equals(currentMember.getIs_vip())) {
                            if (tv_to_buy != null) {
                                tv_to_buy.setVisibility(View.GONE);
                                tv_not_buy.setVisibility(View.VISIBLE);
                                // Members get no buy button, only their expiry date.
                                tv_not_buy.setText("会员到期时间：" + currentMember.getVipDate());
                            }
                        } else {
                            if (tv_not_buy != null) {
                                tv_not_buy.setText("您还未购买甄选会员");
                                tv_to_buy.setVisibility(View.VISIBLE);
                            }
                            // Runs after every refresh that reports a non-member, so after each
                            // onResume. The popup is inflated only the first time, but prices are
                            // requested again each time.
                            initBuyPopupWindow();
                            memberPriceDetail(); // 会员购买时获取会员价格
                        }
                    } else {
                        // A successful refresh with no member data resets the header to the
                        // signed-out look, the same as onResume does when nobody is signed in.
                        if (iv_head != null) {
                            iv_head.setImageResource(R.drawable.center_tologin);
                            tv_not_buy.setText("您还未购买甄选会员");
                            tv_login.setVisibility(View.VISIBLE);
                            tv_to_buy.setVisibility(View.VISIBLE);
                            tv_name.setText("");
                        }
                    }
                } else {
                    ToastUtils.show(this, "用户信息有误，请重试");
                    finish();
                }
                break;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before onResume runs, since the account request started there posts its result to
        // this handler.
        mHandler = new Handler(this);
        setContentView(R.layout.ac_vipmember);
        initView();
        // The first goods page is requested at once with page 1, whether or not anyone is signed
        // in.
        memberProducts();
    }

    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setLeftIcon(R.drawable.title_back);
        view_title.setTitle("甄选会员");
        view_title.setRightIcon(0);
        view_title.setTilteColor(R.color.white);
        view_title.setTitleBackground(R.color.color_1A1A1D);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_not_buy = (TextView) findViewById(R.id.tv_not_buy);
        tv_to_buy = (TextView) findViewById(R.id.tv_to_buy);
        tv_to_buy.setOnClickListener(this);
        iv_see_all = (ImageView) findViewById(R.id.iv_see_all);
        iv_see_all.setOnClickListener(this);
        rcv_vip_discount = (RecyclerView) findViewById(R.id.rcv_vip_discount);
        // Vertical scrolling is turned off so the grid lays out every item and the outer
        // NestedScrollView does all scrolling; that is why paging hangs on its scroll listener
        // rather than on the RecyclerView.
        rcv_vip_discount.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        // Example: with content 3000 px tall in a 1000 px viewport, a load fires once scrollY
        // reaches 2000, as long as no request is running and the last page has not been seen.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // page is advanced after a page loads, so memberProducts sends the next page
                // number. Only a scroll reaching the bottom requests it, one request at a time.
                if (isLoadingProducts || noMoreProducts
                        || scrollY < v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    return;
                }
                memberProducts();
            }
        });
    }

    /**
     * The account is refreshed each time the page comes to the front, for example after returning
     * from login or payment, with a loading indicator shown while it runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getCurrentMember() != null) {
            AccountAsyncTask accountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getName(),
                    "", "", "", mHandler, R.id.thread_tag_member);
            accountAsyncTask.setIsShowLoading(this, true).execute();
        } else {
            // With nobody signed in, the header shows the login prompt and the buy button, which
            // then leads to the login screen.
            if (iv_head != null) {
                iv_head.setImageResource(R.drawable.center_tologin);
                tv_not_buy.setText("您还未购买甄选会员");
                tv_login.setVisibility(View.VISIBLE);
                tv_name.setText("");
                tv_to_buy.setVisibility(View.VISIBLE);
            }
        }
    }

    // 购买会员时价格弹窗
    private void initBuyPopupWindow() {
        // Inflation and listener setup happen only on the first call; later calls keep the same
        // views and popup, and handleMessage updates the user name in it.
        if (openVipContentView == null) {
            openVipContentView = LayoutInflater.from(this).inflate(R.layout.detail_openvip_layout, null);
            openVipContentView.findViewById(R.id.tv_vip_close).setOnClickListener(this);
            openVipContentView.findViewById(R.id.tv_sure_open_vip).setOnClickListener(this);
            tv_vip_user = (TextView) openVipContentView.findViewById(R.id.tv_vip_user);
            tv_vip_month = (TextView) openVipContentView.findViewById(R.id.tv_vip_month);
            tv_vip_month.setOnClickListener(this);
            tv_vip_year = (TextView) openVipContentView.findViewById(R.id.tv_vip_year);
            tv_vip_year.setOnClickListener(this);
            tv_openvip_price = (TextView) openVipContentView.findViewById(R.id.tv_openvip_price);
            tv_vip_price_old = (TextView) openVipContentView.findViewById(R.id.tv_vip_price_old);
            if (currentMember != null) {
                if (!TextUtils.isEmpty(currentMember.getNickName())) {
                    tv_vip_user.setText(currentMember.getNickName());
                } else if (!TextUtils.isEmpty(currentMember.getName())) {
                    tv_vip_user.setText(currentMember.getName());
                } else {
                    tv_vip_user.setText("********");
                }
            }
            // Full width, height wrapped to the content; it is shown at the bottom by
            // showVipPopupwindow.
            popuWindowOpenVip = new PopupWindow(openVipContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void showVipPopupwindow() {
        // 0x000000 has alpha 0, so the popup's own background is transparent and the page dimming
        // comes from applyDim instead.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindowOpenVip.setBackgroundDrawable(cd);
        // The page behind is dimmed to half while the popup is open; the dismiss listener below
        // clears it.
        Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(),
                0.5f);
        // Touches outside the popup and the back key can close it, and each way of closing goes
        // through the dismiss listener.
        popuWindowOpenVip.setOutsideTouchable(true);
        // 设置可以获取焦点
        popuWindowOpenVip.setFocusable(true);
        // 设置弹窗动画
        popuWindowOpenVip.setAnimationStyle(R.style.AnimBottom);
        // 在底部显示
        popuWindowOpenVip.showAtLocation(
                (View) tv_to_buy.getParent(),
                Gravity.BOTTOM, 0, 0);
        // Every way of closing the popup ends here, so the dimming is always undone.
        popuWindowOpenVip.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.clearDim((ViewGroup) getWindow().getDecorView().getRootView());
            }
        });
    }

    // 分页加载会员商品
    private void memberProducts() {
        // Set before sending so scroll events during the request cannot start a second one; both
        // callbacks clear it.
        isLoadingProducts = true;
        final HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("pageNumber", page + ""));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        // The signature covers key and pageNumber, in that order.
        params.addQueryStringParameter("sign", StringUtil.getSignString(nameValuePairs, ""));
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        String urlString = Constant.loadCommonMemberProductNew;
        http.send(HttpMethod.POST,
                urlString,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Cleared before parsing, so a later bottom scroll can send a new request
                        // whatever this response holds.
                        isLoadingProducts = false;
                        BN_MemberGoodsResult vipResult = new Gson().fromJson(arg0.result, BN_MemberGoodsResult.class);
                        // Any code other than 0 leaves page unchanged, so the next bottom scroll
                        // asks for the same page again.
                        if (vipResult.getReturnCode() == 0) {
                            List<BN_Goods> tempList = vipResult.getResult().getAdevrtDetails();
                            if (tempList != null && tempList.size() > 0) {
                                // Advanced only for a non-empty page, so the next scroll requests
                                // the following page.
                                page++;
                                // The first non-empty page creates the adapter and attaches it;
                                // later pages are appended to the same list.
                                if (adapter == null) {
                                    adapter = new AD_member_goods(tempList, AC_VipMember.this);
                                    adapter.setEnableLoadMore(true);
                                    // Paging is driven by the scroll listener rather than this
                                    // adapter callback.
                                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                        }
                                    }, rcv_vip_discount);
                                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // A tapped item opens the goods detail page with that
                                            // item's id.
                                            Intent intent = new Intent(AC_VipMember.this, AC_GoodsDetailNew.class)
                                                    .putExtra("productId", ((BN_Goods) adapter.getData().get(position)).getItemId());
                                            startActivity(intent);
                                        }
                                    });
                                    rcv_vip_discount.setAdapter(adapter);
                                } else {
                                    adapter.addData(tempList);
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreComplete();
                                // Six is the page-size threshold: 4 items ends paging here, while
                                // exactly 6 allows one more request, which ends paging if it comes
                                // back empty.
                                if (tempList.size() < 6) {
                                    noMoreProducts = true;
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // An empty or missing list also ends paging, even on the first
                                // page, when no adapter exists yet.
                                noMoreProducts = true;
                                if (adapter != null)
                                    adapter.loadMoreEnd();
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                        // A failed request only clears the loading flag, so the same page is
                        // retried on the next bottom scroll.
                        isLoadingProducts = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Signed-in users get the plan popup; everyone else is sent to the login screen.
            case R.id.tv_to_buy: // 购买会员
                if (MyApplication.getCurrentMember() != null) {
                    showVipPopupwindow();
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            case R.id.tv_vip_close:
                popuWindowOpenVip.dismiss();
                break;
            case R.id.tv_vip_month:
                // Plan taps redraw only when the selection actually changes.
                if (type_open_vip != TYPE_MONTH_VIP) {
                    type_open_vip = TYPE_MONTH_VIP;
                    changeVipTagUI();
                }
                break;
            case R.id.tv_vip_year:
                if (type_open_vip != TYPE_YEAR_VIP) {
                    type_open_vip = TYPE_YEAR_VIP;
                    changeVipTagUI();
                }
                break;
            // Ordering needs both a signed-in member and loaded prices. The three-month selection
            // orders the three-month product's id; the year selection orders the one-year
            // product's id.
            case R.id.tv_sure_open_vip:
                MemberVO cuuentMeber = MyApplication.getCurrentMember();
                if (cuuentMeber != null) {
                    if (vipPrice == null) {
                        ToastUtils.show(this, getResources().getString(R.string.network_error));
                        break;
                    }
                    EventProperty property = new EventProperty();
                    String parameterName = "memberYearBuy";
                    String contentId = "memberYearBuy";
                    property.put(parameterName, contentId);
                    // The analytics event is recorded before the order request is sent.
                    PassParameter.eventAnalysisParameter(this.getClass().getName(), parameterName, contentId, property);
                    buyMember(cuuentMeber.getId(), type_open_vip == TYPE_MONTH_VIP ? vipPrice.getThreeMounthVipProduct().getId() : vipPrice.getOneYearVipProduct().getId());
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            case R.id.tv_login:
                // Only acts while no refreshed member is held; otherwise the tap does nothing.
                if (currentMember == null) {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            case R.id.iv_see_all:
                EventProperty eventProperty = new EventProperty();
                eventProperty.put("甄选权益", "查看详情");
                PassParameter.eventAnalysisParameter(this.getClass().getName(), "甄选权益", "查看详情", eventProperty);
                // The rules page opens in the in-app web view with sharing hidden.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://static.shop.example/activity/vip/rule.html");
                intent.putExtra("hideshare", true);
                startActivity(intent);
                break;
        }
    }

    // 请求会员价格
    private void memberPriceDetail() {
        final HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        // The signature covers only the key.
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        http.send(HttpMethod.POST,
                Constant.url + "openVipInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // Parsing with JSONObject first means a malformed body throws
                            // JSONException and shows an error before Gson reads it.
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            if (jsonObject != null) {
                                // The body is read twice: first as a plain JSONObject to catch
                                // malformed text, then by Gson into the typed price result.
                                vipPrice = new Gson().fromJson(arg0.result, BN_VipProductResult.class);
                                // 月价格
                                if (!TextUtils.isEmpty(vipPrice.getThreeMounthVipProduct().getMarketPrice()) &&
                                        Double.valueOf(vipPrice.getThreeMounthVipProduct().getMarketPrice()) > 0 &&
                                        Double.valueOf(vipPrice.getThreeMounthVipProduct().getMarketPrice()).
                                                compareTo(Double.valueOf(vipPrice.getThreeMounthVipProduct().getPrice())) != 0) {
                                    monthVipOldPrice = vipPrice.getThreeMounthVipProduct().getMarketPrice();
                                    tv_vip_price_old.setText("￥" + monthVipOldPrice);
                                    tv_vip_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    monthVipOldPrice = "";
                                }
                                // The sale price is stored whether or not a market price applies.
                                monthVipPrice = vipPrice.getThreeMounthVipProduct().getPrice();
                                // 年价格
                                if (!TextUtils.isEmpty(vipPrice.getOneYearVipProduct().getMarketPrice()) &&
                                        Double.valueOf(vipPrice.getOneYearVipProduct().getMarketPrice()) > 0 &&
                                        Double.valueOf(vipPrice.getOneYearVipProduct().getMarketPrice())
                                                .compareTo(Double.valueOf(vipPrice.getOneYearVipProduct().getPrice())) != 0) {
                                    yearVipOldPrice = vipPrice.getOneYearVipProduct().getMarketPrice();
                                    tv_vip_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    yearVipOldPrice = "";
                                }
                                yearVipPrice = vipPrice.getOneYearVipProduct().getPrice();
                                // The popup opens on the three-month plan, so its price is shown
                                // first; the year strings are used only after the year plan is
                                // tapped.
                                tv_openvip_price.setText("￥" + monthVipPrice);
                            } else {
                                ToastUtils.show(AC_VipMember.this, getResources().getString(R.string.network_error));
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(AC_VipMember.this, getResources().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                    }
                });
    }

    // 改变年费会员还是包月
    private void changeVipTagUI() {
        // The selected plan is drawn in red and the other in gray, with prices read from the
        // cached strings; an empty old price blanks its label.
        if (type_open_vip == TYPE_MONTH_VIP) {
            tv_vip_month.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_vip_month.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);
            tv_vip_year.setTextColor(getResources().getColor(R.color.color_coupon_gray));
            tv_vip_year.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);
            tv_openvip_price.setText("￥" + monthVipPrice);
            if (!TextUtils.isEmpty(monthVipOldPrice)) {
                tv_vip_price_old.setText("￥" + monthVipOldPrice);
            } else {
                tv_vip_price_old.setText("");
            }
        } else if (type_open_vip == TYPE_YEAR_VIP) {
            tv_vip_year.setTextColor(getResources().getColor(R.color.color_coupon_red));
            tv_vip_year.setBackgroundResource(R.drawable.shape_2corner_white_bg_red_line);
            tv_vip_month.setTextColor(getResources().getColor(R.color.color_coupon_gray));
            tv_vip_month.setBackgroundResource(R.drawable.shape_2corner_white_bg_geay_line);
            tv_openvip_price.setText("￥" + yearVipPrice);
            if (!TextUtils.isEmpty(yearVipOldPrice)) {
                tv_vip_price_old.setText("￥" + yearVipOldPrice);
            } else {
                tv_vip_price_old.setText("");
            }
        }
    }

    // 购买会员
    private void buyMember(String memberId, String quanxuanId) {
        // Places an order for one unit of the given plan product and, on success, hands the amount
        // and order number to the payment screen.
        final HttpUtils http = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("memberId", memberId));
        nameValuePairs.add(new BasicNameValuePair("quanxuanId", quanxuanId));
        nameValuePairs.add(new BasicNameValuePair("quantity", "1"));
        // The signature covers key, memberId, quanxuanId and quantity, in that order.
        nameValuePairs.add(new BasicNameValuePair("sign", StringUtil.getSignString(nameValuePairs, "")));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        http.send(HttpMethod.POST,
                Constant.url + "orderVirtualSubmit",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            if (jsonObject != null) {
                                // optString turns the return code into a string, so both a numeric
                                // 0 and the string "0" count as success.
                                if ("0".equals(jsonObject.optString("returnCode"))) {
                                    JSONObject result = jsonObject.optJSONObject("result");
                                    // A success response with no result object does nothing: no
                                    // payment screen and no message.
                                    if (result != null) {
                                        String payAmount = result.optString("payAmount");
                                        String orderNo = result.optString("orderNo");

                                        // Both the amount and the order number must pass
                                        // StringUtil.isValid before payment starts.
                                        if (!StringUtil.isValid(payAmount) || !StringUtil.isValid(orderNo)) {
                                            ToastUtils.show(AC_VipMember.this, "invalid order data");
                                        } else {
                                            // The payment screen gets the amount, the order
                                            // number, an empty item list and flags that hide the
                                            // order details.
                                            Intent intent = new Intent(AC_VipMember.this, PayModeActivity.class);
                                            intent.putExtra("isFromOrderList", true);
                                            intent.putExtra("payAmount", payAmount);
                                            intent.putExtra("detailGone", true);
                                            intent.putExtra("datas", new ArrayList());
                                            intent.putExtra("orderNo", orderNo);
                                            startActivity(intent);
                                            // The popup is closed after the payment screen starts,
                                            // and its dismiss listener then clears the dimming.
                                            if (popuWindowOpenVip != null && popuWindowOpenVip.isShowing()) {
                                                popuWindowOpenVip.dismiss();
                                            }
                                        }
                                    }
                                } else {
                                    // For any other code, the server's result field is shown as
                                    // the error message.
                                    String jsonString = jsonObject.optString("result");
                                    ToastUtils.show(AC_VipMember.this, jsonString);
                                }


                            } else {
                                ToastUtils.show(AC_VipMember.this, getResources().getString(R.string.network_error));
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(AC_VipMember.this, getResources().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                    }
                });
    }
}
