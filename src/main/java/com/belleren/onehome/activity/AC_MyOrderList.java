/*
 * Shows the signed-in member's orders in status tabs: all, to pay, to ship, to receive, finished
 * and returns. Each tab requests one page at a time through a background task that posts its
 * result to a Handler bound to this activity, so handleMessage is where rows, adapters, the empty
 * view and the tab badges get updated. The fields type, pageNumber and isChange are shared between
 * the request side and the result side; every fresh tab load sets pageNumber to 1 and isChange to
 * true before sending its request. Row buttons go through onItemChildClick to OrderListenerImpl. A
 * recommendation grid fills the empty view.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.AD_MyOrderList;
import com.belleren.onehome.adapter.AD_MyOrderListComment;
import com.belleren.onehome.adapter.ReturnAdapter;
import com.belleren.onehome.adapter.center.PersonalGuessLikeAdapter;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.entity.WmsVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.OrderListenerImpl;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.XListView;
import com.belleren.onehome.widget.divideritemdecoration.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the XListView refresh, click, Handler.Callback and item-child listener interfaces
 * itself, so the same instance is handed to the views, to the Handler and to both order adapters.
 */
public class AC_MyOrderList extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, Handler.Callback,
        BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = "AC_MyOrderList";
    private AD_MyOrderList adNewOrder;
    private ViewTitle viewTitle;
    private RecyclerView rcv_order;
    private TextView alltext;
    private TextView sendtext;
    private TextView needpaytext;
    private TextView needgettext;
    private TextView hascompletetext;
    private TextView needcommnettext;
    private TextView tuikuantext;
    private ImageView hascompletetext_two;
    private ImageView sendtext_two;
    private ImageView needpaytext_two;
    private ImageView needgettext_two;
    private ImageView needcommnettext_two;
    private ImageView tuikuantext_two;
    private ImageView back_img;
    private PopupWindow popuWindow1;
    private View contentView1;
    private TextView message_txt;
    private ImageView more_img;
    private ImageView more_img_two;
    private TextView search_txt;
    private TextView home_txt;
    private TextView scan_txt;
    private View right_view_layout;
    /**
     * The list instance passed to OrderListenerImpl in onCreate; each successful order or comment
     * page is appended to it in handleMessage.
     */
    private ArrayList<OrderListVO> mOrderListVOs = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the server and is replaced on every order or
     * comment result, so its size is one page's row count rather than a running total.
     */
    private ArrayList<OrderListVO> midmOrderListVOs = new ArrayList<>();
    /**
     * Backing list of ReturnAdapter, built up across return pages; handleMessage clears it before
     * adding when a fresh returns load is flagged.
     */
    private ArrayList<BackOrderListVO> mBackOrderListVOs = new ArrayList<>();
    private OrderListenerImpl orderImpl;
    /**
     * The tab currently shown; onRefresh, onLoadMore and onResume use it to choose between
     * initData, loadComment and loadTuiKuan.
     */
    private ORDERTYPE type = ORDERTYPE.ALL;
    private SwipeRefreshLayout srl;
    private ReturnAdapter mReturnOrderAdapter;
    /**
     * Set from the response's total count only when an order or comment adapter is first created.
     */
    private int totalSize;
    /**
     * One-based page index shared by every tab, so each tab switch resets it to 1 before
     * requesting; onLoadMore increments it before requesting the next page.
     */
    private int pageNumber = 1;
    /**
     * Sent as a string with every list request, and the comment handler treats a page shorter than
     * this as the last page.
     */
    private int pageSize = 10;
    /**
     * Created in onCreate with this activity as its callback, so every background task's result
     * arrives in handleMessage rather than in a callback of the task.
     */
    private Handler mHandler;
    private ArrayList<WmsVO> mWmsVOs = new ArrayList<>();
    /**
     * Read once in onCreate; only the message menu entry checks it, while the list requests read
     * MyApplication.getCurrentMember() again at call time.
     */
    private MemberVO currentMember;
    private String payMode;
    private String is_use_memberAmount = "0";
    private String tn = "";
    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay in StartUnionPayPlugi.
     */
    private final String mMode = "00";
    /**
     * Set by onNewIntent, which already starts a load, so that the onResume Android calls right
     * after it returns early instead of sending the same request a second time.
     */
    private boolean handled;
    /**
     * True tells the next order or comment result to drop the rows shown so far and show only the
     * new page; handleMessage sets it back to false after using it.
     */
    private boolean isChange = false;//全部，待付款，待发货，待收货，是否是新开一个页面
    /**
     * An extra reset flag read only by the returns result, which clears mBackOrderListVOs when
     * either this or isChange is true.
     */
    private boolean isChangeTUIHUO = false;//是否是退货

    private int commentTotalSize;//代评论数量
    private AD_MyOrderListComment adNewComment;
    private String orderStatus;//状态
    private RecyclerView guessLikeRecyclerview;
    private PersonalGuessLikeAdapter guessLikeAdapter;
    /**
     * Zero-based page index of the recommendation grid, advanced by that grid's own load-more
     * listener and independent of pageNumber.
     */
    private int page = 0;
    private TextView tv_to_home;
    private NestedScrollView sv_empty;
    private TextView tv_like_empty_msg;

    /**
     * Pull-to-refresh entry point, reached through the SwipeRefreshLayout listener set in
     * initView. It reloads the current tab from page 1 with isChange set, so the result replaces
     * the shown rows instead of appending to them.
     */
    @Override
    public void onRefresh() {
        switch (type) {
            case ALL://全部订单
            case NEED_PAY://待付款
            case SEND://待发货
            case NEED_RECEIVE://待收货
            case COMPLETED://已完成
                pageNumber = 1;
                isChange = true;
                initData(type, pageNumber);
                break;
            case NEED_COMMENT://待评论
                pageNumber = 1;
                isChange = true;
                loadComment(pageNumber);
                break;
            // The returns tab also raises isChangeTUIHUO so the returns handler clears the
            // accumulated return rows before adding page 1.
            case TUIHUO://退货
                pageNumber = 1;
                isChange = true;
                isChangeTUIHUO = true;
                loadTuiKuan(pageNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapters' load-more listeners when the list is scrolled to its footer. It
     * advances pageNumber and requests the next page with isChange false, so the result is
     * appended; for example, after page 1 the next request asks for page 2.
     */
    @Override
    public void onLoadMore() {
        switch (type) {
            case ALL://全部订单
            case NEED_PAY://待付款
            case SEND://待发货
            case NEED_RECEIVE://待收货
            case COMPLETED://已完成
                if (mOrderListVOs != null) {
                    isChange = false;
                    pageNumber++;
                    initData(type, pageNumber);
                }
                break;
            case NEED_COMMENT://待评论
                // midmOrderListVOs holds only the last page, so this compares one page's size with
                // commentTotalSize; for example, a page of 10 rows against a total of 25 lets page
                // 2 load.
                if (midmOrderListVOs != null && midmOrderListVOs.size() < commentTotalSize) {
                    isChange = false;
                    pageNumber++;
                    loadComment(pageNumber);
                }
                break;
            case TUIHUO://退货
                // The returns branch leaves isChange as it is, so the returns handler appends
                // unless a fresh load already set a flag.
                if (mBackOrderListVOs != null) {
                    pageNumber++;
                    loadTuiKuan(pageNumber);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Reports the resume to MobclickAgent, then reloads the current tab from page 1 every time the
     * screen comes back to the front, so changes made on detail, pay or comment screens appear
     * when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (handled) {
            handled = false;
            return;
        }
        // Same tab-to-loader mapping as onRefresh; each branch resets pageNumber and sets isChange
        // so the result replaces the current rows.
        switch (type) {
            case ALL://全部订单
            case NEED_PAY://待付款
            case SEND://待发货
            case NEED_RECEIVE://待收货
            case COMPLETED://已完成
                pageNumber = 1;
                isChange = true;
                initData(type, pageNumber);
                break;
            case NEED_COMMENT://待评论
                pageNumber = 1;
                isChange = true;
                loadComment(pageNumber);
                break;
            case TUIHUO://退货
                pageNumber = 1;
                isChange = true;
                isChangeTUIHUO = true;
                loadTuiKuan(pageNumber);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs when a new Intent is delivered to this running instance. It picks the tab from the
     * "type" extra the same way onCreate does and loads it immediately, which is why it sets
     * handled for the onResume that Android calls next.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handled = true;
        Bundle extras = intent.getExtras();
        // An Intent without extras keeps the current tab; only the load below runs.
        if (extras != null) {
            changeColor();
            // A missing "type" key reads as 0, meaning all orders; a value outside 0 to 6 matches
            // no case, so type stays unchanged while changeColor has already turned every label
            // black.
            switch (extras.getInt("type", 0)) {
                case 0://全部
                    type = ORDERTYPE.ALL;
                    alltext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 1://待付款
                    type = ORDERTYPE.NEED_PAY;
                    needpaytext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 2://待收货
                    type = ORDERTYPE.NEED_RECEIVE;
                    needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 3://已完成
                    type = ORDERTYPE.COMPLETED;
                    hascompletetext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                // Value 4 highlights the comment label but loads the finished-status list through
                // the COMPLETED branch below.
                case 4://待评论
                    type = ORDERTYPE.COMPLETED;
                    needcommnettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 5://退货
                    type = ORDERTYPE.TUIHUO;
                    tuikuantext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 6://待发货
                    type = ORDERTYPE.SEND;
                    sendtext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
            }
        }
        switch (type) {
            case ALL://全部订单
            case NEED_PAY://待付款
            case SEND://待发货
            case NEED_RECEIVE://待收货
            case COMPLETED://已完成
                pageNumber = 1;
                isChange = true;
                initData(type, pageNumber);
                break;
            case NEED_COMMENT://待评论
                pageNumber = 1;
                isChange = true;
                loadComment(pageNumber);
                break;
            // This path sets isChange alone, which is enough for the returns handler to clear the
            // old return rows.
            case TUIHUO://退货
                pageNumber = 1;
                isChange = true;
                loadTuiKuan(pageNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen and picks the starting tab, but sends no request itself; the first load
     * comes from onResume, which Android calls after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myorder_layout);

        // Created before any data arrives; it receives the same list object that handleMessage
        // later appends each loaded page to.
        orderImpl = new OrderListenerImpl(this, mOrderListVOs);
        // Binding the Handler to this activity as its Callback routes every task result into
        // handleMessage.
        mHandler = new Handler(this);
        currentMember = MyApplication.getCurrentMember();
        // initView must run before initListener and changeColor, because both dereference the
        // views it looks up.
        initView();
        initListener();
        changeColor();


        // A missing Bundle is replaced with an empty one so that getInt below falls back to 0, the
        // all-orders tab.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        switch (extras.getInt("type", 0)) {
            case 0://全部
                type = ORDERTYPE.ALL;
                alltext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 1://待付款
                type = ORDERTYPE.NEED_PAY;
                needpaytext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 2://待收货
                type = ORDERTYPE.NEED_RECEIVE;
                needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 3://已完成
                type = ORDERTYPE.COMPLETED;
                hascompletetext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 4://待评论
                type = ORDERTYPE.COMPLETED;
                needcommnettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 5://退货
                type = ORDERTYPE.TUIHUO;
                tuikuantext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 6://待发货
                type = ORDERTYPE.SEND;
                sendtext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
        }
    }

    /**
     * Dispatches on msg.what, which is the R.id tag each task was given when it was started, and
     * casts msg.obj to ApiResultVO. It returns true for every message, including tags that match
     * no case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO _ResultVO;
        switch (msg.what) {
            // Result of the unread-letters request sent from the message menu entry: on success it
            // opens LettersActivity with the data, on CODE_ABNORMAL it shows a network toast, and
            // otherwise it shows the server's message.
            case R.id.thread_tag_myUnreadLetters:
                _ResultVO = (ApiResultVO) msg.obj;
                if (_ResultVO.getCode() == Constant.CODE_SUCCESS) {
                    UnreadLettersVO unreadLetters = (UnreadLettersVO) _ResultVO.getResultData();
                    Intent intent = new Intent();
                    intent.setClass(AC_MyOrderList.this, LettersActivity.class);
                    intent.putExtra("unreadLetters", unreadLetters);
                    startActivity(intent);
                } else if (_ResultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    //异常[获取消息]
                    ToastUtils.show(this, _ResultVO.getMessage());
                }
                break;
            // Result of initData for all the order tabs.
            case R.id.thread_tag_orderList:
                // Hides the returns ListView, which the returns tab makes visible, and clears the
                // refresh spinner and the empty view before deciding what to show.
                findViewById(R.id.lv_return).setVisibility(View.GONE);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                sv_empty.setVisibility(View.GONE);
                _ResultVO = (ApiResultVO) msg.obj;
                if (_ResultVO.getCode() == 0) {
                    // On code 0 the page's rows replace midmOrderListVOs.
                    midmOrderListVOs = (ArrayList<OrderListVO>) _ResultVO.getResultData();
                    // A fresh load empties the existing adapter first, so the addData below leaves
                    // only the new page; for example, 20 rows on one tab followed by a 3-row
                    // result for another tab leaves 3 rows.
                    if (isChange && adNewOrder != null) {
                        adNewOrder.getData().clear();
                    }
                    // The first result creates the adapter with this page as its data and wires it
                    // up: a row tap opens MyOrderDetailActivity, button taps go to
                    // onItemChildClick, and the footer calls onLoadMore.
                    if (null == adNewOrder) {
                        totalSize = _ResultVO.getTotalCount();
                        adNewOrder = new AD_MyOrderList(AC_MyOrderList.this, midmOrderListVOs);
                        adNewOrder.setOnItemChildClickListener(this);
                        adNewOrder.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //跳到订单详情页面
                                Intent intent = new Intent(AC_MyOrderList.this, MyOrderDetailActivity.class);
                                // Passes the tapped row's OrderListVO from the adapter's current
                                // data to the detail screen as "orderItem".
                                intent.putExtra("orderItem", (Serializable) adNewOrder.getData().get(position));
                                startActivity(intent);
                            }
                        });

                        adNewOrder.setEnableLoadMore(true);
                        adNewOrder.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                onLoadMore();
                            }
                        }, rcv_order);

                        // rcv_order is shared with the comment adapter, so the recycled view pool
                        // is cleared and the old adapter notified before swapping, to stop view
                        // holders from the other adapter being reused.
                        rcv_order.getRecycledViewPool().clear();
                        if (rcv_order.getAdapter() != null) {
                            rcv_order.getAdapter().notifyDataSetChanged();
                        }
                        rcv_order.setAdapter(adNewOrder);
                    } else {
                        adNewOrder.addData(midmOrderListVOs);
                        adNewOrder.notifyDataSetChanged();
                    }
                    // A fresh load reattaches the order adapter, which also puts it back on the
                    // RecyclerView if the comment adapter had been shown there.
                    if (isChange) {//新开一个界面
                        rcv_order.getRecycledViewPool().clear();
                        if (rcv_order.getAdapter() != null) {
                            rcv_order.getAdapter().notifyDataSetChanged();
                        }
                        rcv_order.setAdapter(adNewOrder);
                    }

                    // Stops the footer's loading state; a page with no rows also ends load-more so
                    // the footer stops asking for more.
                    adNewOrder.loadMoreComplete();
                    if (midmOrderListVOs.size() == 0) {
                        adNewOrder.loadMoreEnd();
                    }
                    mOrderListVOs.addAll(midmOrderListVOs);
                    isChange = false;
                    // An empty first page shows the empty view and starts the recommendation grid;
                    // an empty later page only ends load-more.
                    if (midmOrderListVOs.isEmpty()) {
                        if (pageNumber == 1) {
                            sv_empty.setVisibility(View.VISIBLE);
                            getGuessLikeData();
                        } else {
                            adNewOrder.loadMoreEnd();
                        }
                    }
                    // The tab badge counts arrive in the same response as the list page.
                    setupBadge(_ResultVO);
                } else {
                    // On a non-zero code, load-more is ended so the footer does not stay in its
                    // loading state.
                    if (adNewOrder != null) {
                        adNewOrder.loadMoreEnd();

                    }
                }
                dismissDialog();
                break;
            // Tracking result: on code 0 it opens LogisticsActivity with the tracking rows plus
            // the waybill number, order status and carrier name taken from the same response.
            case R.id.thread_tag_getorderwmslog:
                _ResultVO = (ApiResultVO) msg.obj;
                if (_ResultVO.getCode() == 0) {
                    mWmsVOs = (ArrayList<WmsVO>) _ResultVO.getResultData();
                    Intent intent = new Intent(this, LogisticsActivity.class);
                    intent.putExtra("data", mWmsVOs);
                    intent.putExtra("wmsNumber", _ResultVO.getWmsNumber());
                    intent.putExtra("orderStatus", _ResultVO.getOrderStatus());
                    intent.putExtra("wmsCompany", _ResultVO.getWmsCompany());
                    startActivity(intent);
                } else if (_ResultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, _ResultVO.getMessage());
                }
                break;
            // Result of a receipt confirmation: on code 0 it switches to the to-receive tab and
            // reloads page 1 there, and on any other code it changes nothing.
            case R.id.thread_tag_confirmReceipt:
                _ResultVO = (ApiResultVO) msg.obj;
                if (_ResultVO.getCode() == 0) {
                    ToastUtils.show(AC_MyOrderList.this, "确认订单成功");
                    changeColor();
                    needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    pageNumber = 1;
                    isChange = true;
                    // The tab is passed to initData directly, so assigning type after the request
                    // still sends the right status.
                    initData(ORDERTYPE.NEED_RECEIVE, pageNumber);
                    type = ORDERTYPE.NEED_RECEIVE;
                }
                break;
            case R.id.thread_tag_getmemberbackorderlist:
                // the returns tab, as MyOrderListActivity shows it: returns of states 0 to 5
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                sv_empty.setVisibility(View.GONE);
                if (((ApiResultVO) msg.obj).getCode() == 0) {
                    List<BackOrderListVO> returns = (List<BackOrderListVO>) ((ApiResultVO) msg.obj).getResultData();
                    // Walks backwards so that remove(i) only shifts rows already visited; for
                    // example, statuses ["1", "7", "3"] keep index 2, drop index 1 and keep index
                    // 0, leaving ["1", "3"]. A null status matches none of the strings, so that
                    // row is dropped too.
                    for (int i = returns.size() - 1; i >= 0; i--) {
                        if (!Arrays.asList("0", "1", "2", "3", "4", "5").contains(returns.get(i).getStatus())) {
                            returns.remove(i);
                        }
                    }
                    // A fresh returns load clears the earlier rows and resets both flags;
                    // otherwise the page is appended.
                    if (isChange || isChangeTUIHUO) {
                        mBackOrderListVOs.clear();
                        isChange = isChangeTUIHUO = false;
                    }
                    mBackOrderListVOs.addAll(returns);
                    // The adapter is built once over mBackOrderListVOs and reused, so it shows
                    // whatever that list holds.
                    if (mReturnOrderAdapter == null) {
                        mReturnOrderAdapter = new ReturnAdapter(this, mBackOrderListVOs);
                    }
                    // Reattaches the adapter and shows the ListView on every successful result; a
                    // non-zero code leaves the list as it was.
                    ListView returnList = (ListView) findViewById(R.id.lv_return);
                    returnList.setAdapter(mReturnOrderAdapter);
                    returnList.setVisibility(View.VISIBLE);
                    // Checks the accumulated list, not the page, so the empty view only appears
                    // when no return rows are held at all.
                    if (mBackOrderListVOs.isEmpty()) {
                        sv_empty.setVisibility(View.VISIBLE);
                        getGuessLikeData();
                    }
                }
                break;
            // Mirrors the order-list result using adNewComment on the same RecyclerView, with the
            // same clearing, swapping, empty-view and badge steps.
            case R.id.thread_tag_unCommentProduct://获取待评论
                findViewById(R.id.lv_return).setVisibility(View.GONE);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                sv_empty.setVisibility(View.GONE);
                _ResultVO = (ApiResultVO) msg.obj;
                if (_ResultVO.getCode() == 0) {
                    midmOrderListVOs = (ArrayList<OrderListVO>) _ResultVO.getResultData();
                    if (isChange && adNewComment != null) {
                        adNewComment.getData().clear();
                    }
                    if (null == adNewComment) {
                        totalSize = _ResultVO.getTotalCount();
                        adNewComment = new AD_MyOrderListComment(AC_MyOrderList.this, midmOrderListVOs);
                        adNewComment.setOnItemChildClickListener(this);
                        adNewComment.setEnableLoadMore(true);
                        adNewComment.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                onLoadMore();
                            }
                        }, rcv_order);

                        rcv_order.getRecycledViewPool().clear();
                        if (rcv_order.getAdapter() != null) {
                            rcv_order.getAdapter().notifyDataSetChanged();
                        }
                        rcv_order.setAdapter(adNewComment);
                    } else {
                        // Appends straight into the adapter's data list and then notifies the
                        // adapter, which has the same effect as addData for the rows shown.
                        adNewComment.getData().addAll(midmOrderListVOs);
                        adNewComment.notifyDataSetChanged();
                    }
                    if (isChange) {//新开一个界面
                        rcv_order.getRecycledViewPool().clear();
                        if (rcv_order.getAdapter() != null) {
                            rcv_order.getAdapter().notifyDataSetChanged();
                        }
                        rcv_order.setAdapter(adNewComment);
                    }

                    adNewComment.loadMoreComplete();
                    // Here a short page ends load-more; for example, 7 rows against a pageSize of
                    // 10 ends it, while a full page of 10 leaves it on.
                    if (midmOrderListVOs.size() < pageSize) {
                        adNewComment.loadMoreEnd();
                    }
                    // Comment pages are appended to the same list as order pages.
                    mOrderListVOs.addAll(midmOrderListVOs);
                    isChange = false;

                    if (midmOrderListVOs.isEmpty()) {
                        if (pageNumber == 1) {
                            sv_empty.setVisibility(View.VISIBLE);
                            getGuessLikeData();
                        } else {
                            adNewComment.loadMoreEnd();
                        }
                    }
                    setupBadge(_ResultVO);
                } else {
                    if (adNewComment != null) {
                        adNewComment.loadMoreEnd();

                    }
                }
                dismissDialog();
                break;
        }
        return true;
    }

    /**
     * For each of the five counts it hides the badge when the count is 0 (INVISIBLE keeps its
     * layout space) and otherwise shows it with the count capped at 99, so 150 displays as 99 and
     * 42 as 42. The returns badge is not touched here.
     */
    private void setupBadge(ApiResultVO apiVO) {
        if (apiVO == null) {
            return;
        }
        if (apiVO.getToBePaidQty() != 0) {
            needpaytext_two.setVisibility(View.VISIBLE);
            if (apiVO.getToBePaidQty() > 99) {
                MainActivity.showDot(needpaytext_two, 99);
            } else {
                MainActivity.showDot(needpaytext_two, apiVO.getToBePaidQty());
            }

        } else {
            needpaytext_two.setVisibility(View.INVISIBLE);
        }
        if (apiVO.getToBeReceiveQty() != 0) {
            needgettext_two.setVisibility(View.VISIBLE);
            if (apiVO.getToBeReceiveQty() > 99) {
                MainActivity.showDot(needgettext_two, 99);
            } else {
                MainActivity.showDot(needgettext_two, apiVO.getToBeReceiveQty());
            }
        } else {
            needgettext_two.setVisibility(View.INVISIBLE);
        }
        if (apiVO.getToBeDistributionQty() != 0) {
            sendtext_two.setVisibility(View.VISIBLE);
            if (apiVO.getToBeDistributionQty() > 99) {
                MainActivity.showDot(sendtext_two, 99);
            } else {
                MainActivity.showDot(sendtext_two, apiVO.getToBeDistributionQty());
            }
        } else {
            sendtext_two.setVisibility(View.INVISIBLE);
        }

        if (apiVO.getToBeCommentQty() != 0) {
            needcommnettext_two.setVisibility(View.VISIBLE);
            if (apiVO.getToBeCommentQty() > 99) {
                MainActivity.showDot(needcommnettext_two, 99);
            } else {
                MainActivity.showDot(needcommnettext_two, apiVO.getToBeCommentQty());
            }
        } else {
            needcommnettext_two.setVisibility(View.INVISIBLE);
        }
        if (apiVO.getToBeFinishedQty() != 0) {
            hascompletetext_two.setVisibility(View.VISIBLE);
            if (apiVO.getToBeFinishedQty() > 99) {
                MainActivity.showDot(hascompletetext_two, 99);
            } else {
                MainActivity.showDot(hascompletetext_two, apiVO.getToBeFinishedQty());
            }
        } else {
            hascompletetext_two.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the tab to the status string the order-list request filters on, with an empty string
     * for all orders. For types not listed, orderStatus keeps whatever value it last had.
     */
    private void initData(ORDERTYPE type, int pageNumber) {
        if (type == ORDERTYPE.ALL) {
            orderStatus = "";//全部
        } else if (type == ORDERTYPE.NEED_PAY) {
            orderStatus = "STATUS_CREATED";//待支付
        } else if (type == ORDERTYPE.SEND) {
            orderStatus = "STATUS_DISTRIBUTION";//待发货
        } else if (type == ORDERTYPE.NEED_RECEIVE) {
            orderStatus = "STATUS_DELIVERED";//待收货
        } else if (type == ORDERTYPE.COMPLETED) {
            orderStatus = "STATUS_FINISHED";//已完成
        }
        // Sends the member id, page, page size and status; setIsShowLoading(this, true) is turned
        // on for the task, and its result arrives under thread_tag_orderList.
        new AccountAsyncTask(Constant.URL_KEY, Constant.Token, MyApplication.getCurrentMember().getId(), pageNumber + "", pageSize + "", orderStatus, mHandler, R.id.thread_tag_orderList).setIsShowLoading(this, true).execute();
    }

    /**
     * True while fewer order rows are held than the server's total; for example, 10 held with a
     * total of 25 gives true.
     */
    private boolean orderListHasFootView() {
        return mOrderListVOs != null && mOrderListVOs.size() < totalSize;
    }

    /**
     * Same test for the comment tab, comparing the last page's size with commentTotalSize.
     */
    private boolean commentListHasFootView() {
        return midmOrderListVOs != null && midmOrderListVOs.size() < commentTotalSize;
    }

    /**
     * Sends every tab label and popup menu entry to onClick; the popup's own close icon only
     * dismisses the popup.
     */
    private void initListener() {
        alltext.setOnClickListener(this);
        needpaytext.setOnClickListener(this);
        sendtext.setOnClickListener(this);
        needgettext.setOnClickListener(this);
        tuikuantext.setOnClickListener(this);
        needcommnettext.setOnClickListener(this);
        more_img.setOnClickListener(this);
        message_txt.setOnClickListener(this);
        search_txt.setOnClickListener(this);
        home_txt.setOnClickListener(this);
        scan_txt.setOnClickListener(this);
        back_img.setOnClickListener(this);
        hascompletetext.setOnClickListener(this);
        more_img_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popuWindow1.dismiss();
            }
        });

    }

    /**
     * Looks up the views, builds the overflow popup and sets up the empty-state recommendation
     * grid; initListener and changeColor rely on the fields assigned here.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.color_coupon_red, R.color.orange, R.color.red);
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Forwards the swipe gesture to this activity's onRefresh so pull-to-refresh and the other
        // reload paths share one code path.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AC_MyOrderList.this.onRefresh();
            }
        });
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setRightIcon(0);
        viewTitle.setTitle("我的订单");
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        rcv_order = (RecyclerView) findViewById(R.id.rcv_order);
        // One RecyclerView holds both the order adapter and the comment adapter, which
        // handleMessage swaps between.
        rcv_order.setLayoutManager(new LinearLayoutManager(this));
        hascompletetext = (TextView) findViewById(R.id.hascompletetext);
        sendtext = (TextView) findViewById(R.id.sendtext);
        sendtext_two = (ImageView) findViewById(R.id.sendtext_two);
        hascompletetext_two = (ImageView) findViewById(R.id.hascompletetext_two);
        needpaytext_two = (ImageView) findViewById(R.id.needpaytext_two);
        needgettext_two = (ImageView) findViewById(R.id.needgettext_two);
        needcommnettext_two = (ImageView) findViewById(R.id.needcommnettext_two);
        tuikuantext = (TextView) findViewById(R.id.tuikuan_text);
        tuikuantext_two = (ImageView) findViewById(R.id.tuikuan_text_two);
        back_img = (ImageView) findViewById(R.id.back_img);
        alltext = (TextView) findViewById(R.id.alltext);
        needpaytext = (TextView) findViewById(R.id.needpaytext);
        needgettext = (TextView) findViewById(R.id.needgettext);
        needcommnettext = (TextView) findViewById(R.id.needcommnettext);
        more_img = (ImageView) findViewById(R.id.more_img);

        // The menu is inflated from its own layout, so its entries are found on contentView1
        // rather than through the activity's findViewById.
        contentView1 = LayoutInflater.from(this).inflate(R.layout.more_mune_layout_three, null);
        // The final true makes the popup focusable.
        popuWindow1 = new PopupWindow(contentView1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        message_txt = (TextView) contentView1.findViewById(R.id.message_txt);
        right_view_layout = findViewById(R.id.right_view_layout);
        more_img_two = (ImageView) contentView1.findViewById(R.id.more_img_two);
        search_txt = (TextView) contentView1.findViewById(R.id.search_txt);
        home_txt = (TextView) contentView1.findViewById(R.id.home_txt);
        scan_txt = (TextView) contentView1.findViewById(R.id.scan_txt);

        sv_empty = (NestedScrollView) findViewById(R.id.sv_empty);
        tv_to_home = (TextView) findViewById(R.id.tv_to_home);
        // Opens MainActivity on fragment index 0 and closes this screen.
        tv_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到首页
                Intent intent = new Intent(AC_MyOrderList.this, MainActivity.class);
                intent.putExtra("fragment_index", 0);
                startActivity(intent);
                finish();
            }
        });
        tv_like_empty_msg = (TextView) findViewById(R.id.tv_like_empty_msg);
        tv_like_empty_msg.setText("皇上~您什么都还没买~");
        guessLikeRecyclerview = (RecyclerView) findViewById(R.id.guess_like_recyclerview);
        // A two-column grid whose own vertical scrolling and nested scrolling are both turned off,
        // so the grid does not scroll on its own.
        guessLikeRecyclerview.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //添加分割线
        guessLikeRecyclerview.addItemDecoration(new DividerItemDecoration(this));
        guessLikeRecyclerview.setNestedScrollingEnabled(false);

    }

    /**
     * Fetches one page of recommendations for the empty view, using the page field and a fixed
     * size of 10. The first non-empty page creates the grid adapter and later pages append to it.
     */
    private void getGuessLikeData() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nvs = new ArrayList<NameValuePair>();
        nvs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nvs.add(new BasicNameValuePair("pageNumber", page + ""));
        nvs.add(new BasicNameValuePair("pageSize", 10 + ""));
        // The signature is computed over the key, page and size before the sign parameter itself
        // is added, so the sign does not cover itself.
        String vid = StringUtil.getSignString(nvs, "");
        nvs.add(new BasicNameValuePair("sign", vid));//签名
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nvs);
        // Sends a GET to the loadRecommendLike endpoint with the signed parameters as the query
        // string.
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadRecommendLike", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a returnCode of "0" is handled; any other code leaves the grid
                    // unchanged without a message.
                    if (jsonObject != null && "0".equals(jsonObject.optString("returnCode"))) {
                        Gson gson = new Gson();
                        // optJSONArray returns null when "result" is absent, and the toString call
                        // that follows then throws, which lands in the catch below.
                        JSONArray array = jsonObject.optJSONArray("result");
                        ArrayList<ResponseResult.AdevrtDetails> list = null;
                        list = gson.fromJson(array.toString(), new TypeToken<ArrayList<ResponseResult.AdevrtDetails>>() {
                        }.getType());
                        if (list != null) {
                            if (list.size() > 0) {
                                // The first non-empty page builds the adapter: its footer advances
                                // page and calls this method again, and tapping an item opens
                                // AC_GoodsDetailNew with that item's itemId.
                                if (guessLikeAdapter == null) {
                                    guessLikeAdapter = new PersonalGuessLikeAdapter(list, AC_MyOrderList.this);
                                    guessLikeAdapter.setEnableLoadMore(true);
                                    guessLikeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            page++;
                                            getGuessLikeData();
                                        }
                                    }, guessLikeRecyclerview);
                                    guessLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            switch (view.getId()) {
                                                case R.id.ll_guess_like:
                                                    adapter.getItem(position);
                                                    Intent intent = new Intent(AC_MyOrderList.this, AC_GoodsDetailNew.class)
                                                            .putExtra("productId", ((ResponseResult.AdevrtDetails) adapter.getItem(position)).itemId);
                                                    startActivity(intent);
                                                    break;
                                            }
                                        }
                                    });
                                    guessLikeRecyclerview.setAdapter(guessLikeAdapter);
                                } else {
                                    guessLikeAdapter.addData(list);
                                    guessLikeAdapter.notifyDataSetChanged();
                                }

                                guessLikeAdapter.loadMoreComplete();
                                // A page shorter than the fixed size of 10 ends load-more; for
                                // example, 6 items means no further page is requested.
                                if (list.size() < 10) {
                                    guessLikeAdapter.loadMoreEnd();
                                }
                            } else {
                                if (guessLikeAdapter != null) {
                                    guessLikeAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure only completes the footer's loading state, leaving load-more
                    // enabled, and shows a retry toast.
                    if (guessLikeAdapter != null) {
                        guessLikeAdapter.loadMoreComplete();
                    }
                    ToastUtils.show(AC_MyOrderList.this, "操作失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the footer's loading state is completed and a toast is
                // shown.
                if (guessLikeAdapter != null) {
                    guessLikeAdapter.loadMoreComplete();
                }
                ToastUtils.show(AC_MyOrderList.this, "网络请求失败");
            }
        });
    }


    /**
     * Tab labels first check the network and return with a toast when it is down. Tapping a label
     * for another tab resets pageNumber, recolors the labels, sets isChange and requests that
     * tab's page 1 before storing the new type.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.alltext:
                if (Utils.isNetWorkConnected(this)) {
                } else {
                    ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                    return;
                }
                // Tapping the tab already shown does nothing, so no duplicate request is sent.
                if (type != ORDERTYPE.ALL) {
                    pageNumber = 1;
                    changeColor();
                    alltext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    isChange = true;
                    initData(ORDERTYPE.ALL, pageNumber);
                    type = ORDERTYPE.ALL;
                }
                break;
            case R.id.hascompletetext:
                //已完成
                if (Utils.isNetWorkConnected(this)) {
                } else {
                    ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                    return;
                }
                if (type != ORDERTYPE.COMPLETED) {
                    pageNumber = 1;
                    changeColor();
                    hascompletetext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    isChange = true;
                    initData(ORDERTYPE.COMPLETED, pageNumber);
                    type = ORDERTYPE.COMPLETED;
                }
                break;
            case R.id.back_img:
                finish();
                break;
            // The returns tab skips the network check and does nothing if it is already shown; its
            // adapter is created here if it does not exist yet.
            case R.id.tuikuan_text:
                //退货订单
                if (type == ORDERTYPE.TUIHUO) {
                    return;
                }
                if (mReturnOrderAdapter == null) {
                    mReturnOrderAdapter = new ReturnAdapter(AC_MyOrderList.this, mBackOrderListVOs);
                }
                pageNumber = 1;
                changeColor();
                tuikuantext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                type = ORDERTYPE.TUIHUO;
                isChange = true;
                loadTuiKuan(pageNumber);
                break;
            case R.id.sendtext:
                if (Utils.isNetWorkConnected(this)) {
                } else {
                    ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                    return;
                }
                if (type != ORDERTYPE.SEND) {
                    //待发货
                    pageNumber = 1;
                    changeColor();
                    sendtext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    isChange = true;
                    initData(ORDERTYPE.SEND, pageNumber);
                    type = ORDERTYPE.SEND;
                }
                break;
            case R.id.needpaytext:
                if (Utils.isNetWorkConnected(this)) {
                } else {
                    ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                    return;
                }
                if (type != ORDERTYPE.NEED_PAY) {
                    //待付款
                    pageNumber = 1;
                    changeColor();
                    needpaytext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    isChange = true;
                    initData(ORDERTYPE.NEED_PAY, pageNumber);
                    type = ORDERTYPE.NEED_PAY;
                }
                break;
            case R.id.needgettext:
                if (Utils.isNetWorkConnected(this)) {
                } else {
                    ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                    return;
                }
                if (type != ORDERTYPE.NEED_RECEIVE) {
                    //待收货
                    pageNumber = 1;
                    changeColor();
                    needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    isChange = true;
                    initData(ORDERTYPE.NEED_RECEIVE, pageNumber);
                    type = ORDERTYPE.NEED_RECEIVE;
                }
                break;
            // The comment label returns early when type is COMPLETED; otherwise it highlights
            // itself and loads the finished-status order list through initData.
            case R.id.needcommnettext:
                if (Utils.isNetWorkConnected(this)) {
                } else {
                    ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                    return;
                }
                if (type == ORDERTYPE.COMPLETED) {
                    return;
                }
                pageNumber = 1;
                changeColor();
                needcommnettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                isChange = true;
                type = ORDERTYPE.COMPLETED;
                initData(type, pageNumber);
                break;
            // A signed-in member gets an unread-letters request, whose result
            // thread_tag_myUnreadLetters handles; with no member, the login screen is opened
            // instead.
            case R.id.message_txt:
                if (currentMember != null) {
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), mHandler, R.id.thread_tag_myUnreadLetters).setIsShowLoading(AC_MyOrderList.this, true).execute();
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            case R.id.search_txt:
                startActivity(new Intent(AC_MyOrderList.this, SearchActivity.class));
                break;
            case R.id.home_txt:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and closes
                // the activities above it in the task.
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.scan_txt:
                startActivity(new Intent(AC_MyOrderList.this, CaptureActivity.class));
                break;
            case R.id.more_img:
                initPopWindowOne();
                break;
        }
    }

    /**
     * Shows the overflow menu anchored at the top right of the window, level with the menu icon.
     * The icon switches to the open image while the popup is up and switches back in onDismiss.
     */
    protected void initPopWindowOne() {
        popuWindow1.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.rounded_tran_bg));
        // Holds the icon's on-screen x and y as filled by getLocationOnScreen.
        int[] posion = null;
        posion = new int[2];
        more_img.getLocationOnScreen(posion);
        popuWindow1.setOutsideTouchable(true);
        popuWindow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_tran_bg));
        more_img.setImageResource(R.drawable.more2);
        // The popup sits 20 pixels in from the right and 10 pixels above the icon's top; for
        // example, an icon top at y = 120 puts the popup at y = 110.
        popuWindow1.showAtLocation(more_img, Gravity.TOP | Gravity.RIGHT, -20, posion[1] - 10);
        popuWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                more_img.setImageResource(R.drawable.more);
            }
        });
    }

    /**
     * Requests page i of orders awaiting comment at pageSize rows; the result arrives under
     * thread_tag_unCommentProduct.
     */
    private void loadComment(int i) {
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), i + "", pageSize + "", mHandler, R.id.thread_tag_unCommentProduct)
                .setIsShowLoading(AC_MyOrderList.this, true).execute();
    }

    /**
     * Requests page i of the member's return orders; the result arrives under
     * thread_tag_getmemberbackorderlist, where only statuses "0" to "5" are kept.
     */
    private void loadTuiKuan(int i) {
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), i + "", pageSize + "", mHandler, R.id.thread_tag_getmemberbackorderlist)
                .setIsShowLoading(AC_MyOrderList.this, true).execute();
    }

    /**
     * The tab states. onRefresh, onLoadMore and onResume branch on these values, and initData maps
     * five of them to server status strings.
     */
    public enum ORDERTYPE {
        ALL,
        NEED_PAY,
        NEED_RECEIVE,
        COMPLETED,
        NEED_COMMENT,
        TUIHUO,
        SEND;
    }

    /**
     * Sets all seven tab labels to black; callers then color the selected label orange, so this
     * must run first.
     */
    public void changeColor() {
        alltext.setTextColor(getResources().getColor(R.color.blackTxtColor));
        needpaytext.setTextColor(getResources().getColor(R.color.blackTxtColor));
        needgettext.setTextColor(getResources().getColor(R.color.blackTxtColor));
        needcommnettext.setTextColor(getResources().getColor(R.color.blackTxtColor));
        hascompletetext.setTextColor(getResources().getColor(R.color.blackTxtColor));
        tuikuantext.setTextColor(getResources().getColor(R.color.blackTxtColor));
        sendtext.setTextColor(getResources().getColor(R.color.blackTxtColor));


    }

    /**
     * Shared by the order and comment adapters, since both register this activity. It reads the
     * row's OrderListVO from the tapped adapter and acts on the button id combined with the
     * order's trade status.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListVO orderListVO = (OrderListVO) adapter.getData().get(position);
        switch (view.getId()) {
            // This button's action depends on the status: cancel while created, request
            // cancellation when paid or in distribution, tracking when delivered, refunded or
            // canceling, payback when received, delete when canceled. Any other status does
            // nothing.
            case R.id.connect_service:
                if ("CREATED".equals(orderListVO.getTradeStatus())) {//已下单
                    orderImpl.cancelOrder(orderListVO.getOrderNo());
                } else if (("PAID".equals(orderListVO.getTradeStatus()))) {//已支付=申请退货
                    orderImpl.preCancelOrder(orderListVO.getOrderNo());
                } else if ("DISTRIBUTION".equals(orderListVO.getTradeStatus())) {//配送中=申请退货
                    orderImpl.preCancelOrder(orderListVO.getOrderNo());
                } else if ("DELIVERED".equals(orderListVO.getTradeStatus())) {//已发货=查看物流
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                } else if ("RECEIVED".equals(orderListVO.getTradeStatus())) {//已收货=需要退货
                    orderImpl.needPayBack(orderListVO.getOrderNo());
                } else if ("REFUNDED".equals(orderListVO.getTradeStatus())) {//已退货=查看物流
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                } else if ("CANCELED".equals(orderListVO.getTradeStatus())) {//已取消=删除订单
                    orderImpl.deleteOrder(orderListVO.getOrderId());
                } else if ("CANCELING".equals(orderListVO.getTradeStatus())) {//取消中=查看物流
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                } else {
                    break;
                }
                break;
            // goPayOrConfirm takes 0 to pay a created order and 1 to confirm receipt of a
            // delivered one.
            case R.id.topay_text://去付款/确认收货
                if ("CREATED".equals(orderListVO.getTradeStatus())) {//已下单
                    orderImpl.goPayOrConfirm(0, orderListVO);
                } else if ("DELIVERED".equals(orderListVO.getTradeStatus())) {//已发货
                    orderImpl.goPayOrConfirm(1, orderListVO);
                }
                break;
            // Cancels a created order, or deletes one that is canceled or refunded; other statuses
            // are ignored.
            case R.id.tv_cancel_order://取消订单，删除订单
                if ("CREATED".equals(orderListVO.getTradeStatus())) {//已下单
                    orderImpl.cancelOrder(orderListVO.getOrderNo());
                } else if ("CANCELED".equals(orderListVO.getTradeStatus())) {//已取消=删除订单
                    orderImpl.deleteOrder(orderListVO.getOrderId());
                } else if ("REFUNDED".equals(orderListVO.getTradeStatus())) {//已退货=删除订单
                    orderImpl.deleteOrder(orderListVO.getOrderId());
                }
                break;
            // Opens tracking for the four statuses listed; other statuses are ignored.
            case R.id.tv_see_post://查看物流
                if ("DELIVERED".equals(orderListVO.getTradeStatus())) {//已发货
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                } else if ("REFUNDED".equals(orderListVO.getTradeStatus())) {//已退货
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                } else if ("CANCELING".equals(orderListVO.getTradeStatus())) {//取消中
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                } else if ("CANCANCEL".equals(orderListVO.getTradeStatus())) {//可取消/可退货
                    orderImpl.checkLogistics(orderListVO.getOrderNo());
                }
                break;
            case R.id.tv_sure_get://确认收货
                if ("DELIVERED".equals(orderListVO.getTradeStatus())) {//已发货
                    orderImpl.goPayOrConfirm(1, orderListVO);
                }
                break;
            // Only this pay button checks the network before calling goPayOrConfirm.
            case R.id.tv_to_pay://立即付款
                if ("CREATED".equals(orderListVO.getTradeStatus())) {//已下单
                    if (Utils.isNetWorkConnected(this)) {
                        orderImpl.goPayOrConfirm(0, orderListVO);
                    } else {
                        ToastUtils.show(AC_MyOrderList.this, getString(R.string.network_error));
                        return;
                    }
                }
                break;
            // Counts the order's items not yet commented on and keeps the last such item.
            case R.id.tv_to_evaluate://去评论
                int i = 0;
                OrderItemVO orderItemVO = null;
                // For example, items with isComment values [1, 0, 0] give a count of 2, and [1, 0,
                // 1] give 1 with the middle item kept.
                for (OrderItemVO item : orderListVO.getOrderItemVOs()) {
                    if (item.getIsComment() == 0) {
                        i++;
                        orderItemVO = item;
                    }
                }
                // Two or more open items go to a chooser screen, exactly one goes straight to the
                // comment screen for that item, and none shows a toast, which also covers an order
                // with no items.
                if (i > 1) {
                    Intent intent = new Intent(AC_MyOrderList.this, AC_ChooseNeedEvaluateGoods.class);
                    intent.putExtra("data", orderListVO);
                    startActivity(intent);
                } else if (i == 1) {
                    Intent intentCommnetAndShareActivity = new Intent(AC_MyOrderList.this, CommnetAndShareActivity.class);
                    // The product name passed on is the brand and the product name joined by a
                    // space.
                    intentCommnetAndShareActivity.putExtra("name", orderItemVO.getBrand() + " " + orderItemVO.getProductName());//商品名称
                    intentCommnetAndShareActivity.putExtra("pic", orderItemVO.getPictureAddress());
                    intentCommnetAndShareActivity.putExtra("orderNo", orderListVO.getOrderNo());
                    intentCommnetAndShareActivity.putExtra("productId", orderItemVO.getProductId());
                    intentCommnetAndShareActivity.putExtra("orderItemId", orderItemVO.getOrderItemId());
                    startActivity(intentCommnetAndShareActivity);
                } else if (i == 0) {
                    ToastUtils.show(AC_MyOrderList.this, "已全部评论完成");
                }
                break;
        }

    }

    // 调起银联支付控件
    protected void StartUnionPayPlugi(String tn) {
        // Logs the payment serial number tn at debug level, then starts the UnionPay control with
        // tn and mMode, passing null for the two middle arguments; the outcome comes back through
        // onActivityResult.
        Log.d("tntn", tn);
        UPPayAssistEx.startPay(this, null, null, tn, mMode);
    }

    /*
     * 根据返回数据中的pay_result处理银联支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the payment outcome by its pay_result string, whatever the requestCode.
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no Intent is ignored.
        if (data == null) {
            return;
        }

        // The match ignores case: success shows a toast, opens SuccessPayActivity with the
        // application's bought products and closes this screen; fail and cancel only show a toast,
        // and any other value does nothing.
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, SuccessPayActivity.class);
            intent.putExtra("goods", MyApplication.getInstance().buyedProducts);
            startActivity(intent);
            finish();
        } else if (payResult.equalsIgnoreCase("fail")) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (payResult.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, "用户取消支付", Toast.LENGTH_SHORT).show();
        }
    }
}
