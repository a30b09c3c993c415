/*
 * Shows the signed-in member's orders in one pull-to-refresh list, filtered by tab: all, awaiting
 * payment, awaiting dispatch, awaiting receipt, completed, awaiting comment, and returns. Tab
 * clicks, lifecycle callbacks and list gestures reset the paging fields and start async tasks.
 * Each task posts its reply as a Message, keyed by a resource id, to handleMessage through
 * mHandler. handleMessage merges each page into the shared lists, switches the list between the
 * order adapter and the return adapter, updates the count badges and turns load-more on or off. An
 * empty first page shows an empty view with a paged recommendation grid fetched over HTTP, and
 * other replies open the letters and logistics screens or report payment plugin results.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belleren.onehome.adapter.MyOrderListAdapter;
import com.belleren.onehome.adapter.ReturnAdapter;
import com.belleren.onehome.adapter.center.PersonalGuessLikeAdapter;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.UnreadLettersVO;
import com.belleren.onehome.entity.WmsVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.XListView;
import com.belleren.onehome.widget.divideritemdecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that acts as the list's refresh/load-more listener, the click listener for tabs and
 * popup items, and the Handler callback. Replies from background tasks arrive through mHandler,
 * which is built on the main thread in onCreate, so handleMessage can touch views directly.
 */
@Deprecated
public class MyOrderListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, Handler.Callback {
    private TextView alltext;
    /**
     * The ImageViews ending in _two are count badges beside the tab labels; setupBadge fills five
     * of them from each order or comment reply.
     */
    private ImageView sendtext_two;
    private ImageView hascompletetext_two;
    private ImageView needpaytext_two;
    private ImageView needgettext_two;
    private ImageView needcommnettext_two;
    private TextView sendtext;
    private ImageView back_img, more_img;
    private TextView needpaytext;
    private TextView needgettext;
    private TextView needcommnettext;
    private TextView hascompletetext;
    private TextView message_txt;
    private TextView search_txt;
    private TextView home_txt;
    private TextView scan_txt;
    private TextView tuikuantext;
    private View right_view_layout;
    private ImageView tuikuantext_two;
    /**
     * The single list view shared by every tab. Order tabs bind mMyOrderListAdapter and the return
     * tab binds mReturnOrderAdapter, so every tab switch must set the matching adapter again.
     */
    private XListView ordedr_Listview;
    private Handler mHandler;
    private static final String TAG = "MyOrderListActivity";
    /**
     * Rows accumulated across pages for the order and comment tabs, and the backing list of
     * mMyOrderListAdapter. Replies clear it when isChange is true, then append the new page.
     */
    private ArrayList<OrderListVO> mOrderListVOs = new ArrayList<OrderListVO>();
    /**
     * Holds only the most recent page from the order or comment reply; it is replaced on each
     * reply, so commentListHasFootView and onLoadMore see the size of one page, not the total
     * shown.
     */
    private ArrayList<OrderListVO> midmOrderListVOs = new ArrayList<OrderListVO>();
    /**
     * Accumulated return orders and the backing list of mReturnOrderAdapter; cleared by the first
     * reply after isChangeTUIHUO is set.
     */
    private ArrayList<BackOrderListVO> mBackOrderListVOs = new ArrayList<BackOrderListVO>();
    /**
     * The selected tab. onResume, onRefresh, onLoadMore and the reply handler all branch on it, so
     * it must be updated whenever the highlighted tab changes.
     */
    private ORDERTYPE type = ORDERTYPE.ALL;
    /**
     * One-based page index shared by the order, comment and return requests; every tab switch or
     * refresh resets it to 1 and onLoadMore increments it.
     */
    private int pageNumber = 1;
    /**
     * Page size sent with every order, comment and return request; the return reply also treats a
     * shorter page as the last one.
     */
    private int pageSize = 10;
    /**
     * Status filter sent by initData. Only the types mapped there assign it, so any other type
     * keeps the value from the previous call.
     */
    private String orderStatus;
    private MyOrderListAdapter mMyOrderListAdapter;
    private View contentView1;
    private PopupWindow popuWindow1;
    private ArrayList<WmsVO> mWmsVOs = new ArrayList<>();
    /**
     * Read once in onCreate; only the message popup item checks it for a login. The other requests
     * read the member from MyApplication at call time.
     */
    private MemberVO currentMember;
    private String payMode;
    private ImageView more_img_two;
    private ViewTitle viewTitle;
    private ReturnAdapter mReturnOrderAdapter;
    /**
     * Tab identifiers. The "type" intent extra maps 0 to ALL, 1 to NEED_PAY, 2 to NEED_RECEIVE, 3
     * to COMPLETED, 4 to NEED_COMMENT, 5 to TUIHUO and, in onCreate only, 6 to SEND.
     */
    public enum ORDERTYPE {
        ALL, NEED_PAY, NEED_RECEIVE, COMPLETED, NEED_COMMENT, TUIHUO, SEND
    }

    private String is_use_memberAmount = "0";
    /**
     * One-shot flag set by onNewIntent. Android calls onNewIntent before the onResume that
     * follows, so that onResume skips its reload instead of requesting the same page twice.
     */
    private boolean handled;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session; onPause ends it.
        MobclickAgent.onResume(this);
        if (handled) {
            handled = false;
            return;
        }
        switch (type) {
            case ALL:
            case NEED_PAY:
            case SEND:
            case NEED_RECEIVE:
            case COMPLETED:
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                // Tells the reply handler to clear the accumulated rows before adding this page,
                // so a reload replaces the list instead of growing it.
                isChange = true;
                initData(type, pageNumber);
                break;
            case NEED_COMMENT:
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                loadComment(pageNumber);
                break;
            // The return tab sends both an order-list request and a return request. The order-list
            // reply merges rows only while isChangeTUIHUO is false. If it arrives before the
            // return reply, only its badge counts are used.
            case TUIHUO:
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                isChangeTUIHUO = true;
                initData(type, pageNumber);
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before the reload below so the onResume that follows does not repeat it.
        handled = true;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int type_ = extras.getInt("type", 0);
            // Every tab label is reset to black first, so exactly one tab shows orange after the
            // switch. Unmapped values keep the current tab and its color.
            if (type_ >= 0 && type_ <= 5) {
                changeColor();
            }
            switch (type_) {
                case 0:
                    // 全部
                    type = ORDERTYPE.ALL;
                    alltext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 1:
                    // 等待买家付款
                    type = ORDERTYPE.NEED_PAY;
                    needpaytext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 2:
                    type = ORDERTYPE.NEED_RECEIVE;
                    needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 3:
                    // 已完成
                    type = ORDERTYPE.COMPLETED;
                    hascompletetext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 4:
                    type = ORDERTYPE.NEED_COMMENT;
                    needcommnettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                case 5:
                    type = ORDERTYPE.TUIHUO;
                    tuikuantext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    break;
                default:
                    break;
            }
        }
        // The order adapter is set again because the previous tab may have been the return list.
        // For TUIHUO the reply handler sets the return adapter once data arrives.
        switch (type) {
            case ALL:
            case NEED_PAY:
            case SEND:
            case NEED_RECEIVE:
            case COMPLETED:
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                initData(type, pageNumber);
                break;
            case NEED_COMMENT:
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                loadComment(pageNumber);
                break;
            case TUIHUO:
                ordedr_Listview.setPullLoadEnable(true);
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
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.myorder_layout);
        // Created on the main thread with this activity as callback, so every task reply is
        // handled by handleMessage on the UI thread.
        mHandler = new Handler(this);
        currentMember = MyApplication.getCurrentMember();
        initView();
        initListener();
        // Clears every tab to black so exactly one tab ends up orange after the switch below.
        changeColor();
        Bundle extras = getIntent().getExtras();
        // Without extras the value stays 0, which selects the ALL tab.
        int type_ = 0;
        if (extras != null) {
            type_ = extras.getInt("type", 0);
        }
        switch (type_) {
            case 0:
                // 全部
                type = ORDERTYPE.ALL;
                alltext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 1:
                // 等待买家付款
                type = ORDERTYPE.NEED_PAY;
                needpaytext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 2:
                type = ORDERTYPE.NEED_RECEIVE;
                needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 3:
                // 已完成
                type = ORDERTYPE.COMPLETED;
                hascompletetext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 4:
                type = ORDERTYPE.NEED_COMMENT;
                needcommnettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 5:
                type = ORDERTYPE.TUIHUO;
                tuikuantext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            case 6:
                type = ORDERTYPE.SEND;
                sendtext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                break;
            default:
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO apiResultVO = null;
        switch (msg.what) {
            // Reply for the awaiting-comment tab. On code 0 the page is merged into the shared
            // order list, and pull-to-load is re-evaluated against the member's comment count.
            case R.id.thread_tag_unCommentProduct:
                ordedr_Listview.stopRefresh();
                // Hidden first and shown again only when page 1 comes back empty, so an old empty
                // state never covers new rows.
                sv_empty.setVisibility(View.GONE);
                apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == 0) {
                    midmOrderListVOs = (ArrayList<OrderListVO>) apiResultVO.getResultData();
                    // The total used for paging comes from the cached member home data, not from
                    // this reply.
                    commentTotalSize = MyApplication.getCurrentMemberHome().getToBeCommentQty();
                    if (isChange) {
                        mOrderListVOs.clear();
                    }
                    isChange = false;
                    mOrderListVOs.addAll(midmOrderListVOs);
                    mMyOrderListAdapter.notifyDataSetChanged();
                    ordedr_Listview.stopLoadMore();
                    // Compares the size of this one page with commentTotalSize. With a total of 25
                    // and a page of 10 rows, 10 < 25 keeps load-more on.
                    ordedr_Listview.setPullLoadEnable(commentListHasFootView());
                    // An empty page 1 means the tab has nothing, so the empty view and
                    // recommendations appear. An empty later page only ends paging.
                    if (midmOrderListVOs.isEmpty()) {
                        if (pageNumber == 1) {
                            sv_empty.setVisibility(View.VISIBLE);
                            //请求猜你喜欢的接口
                            page = 0;
                            getGuessLikeData();
                        } else {
                            ordedr_Listview.stopLoadMore();
                            ordedr_Listview.setPullLoadEnable(false);
                        }
                    }
                    setupBadge(apiResultVO);
                } else {
                    ordedr_Listview.stopLoadMore();
                }
                dismissDialog();
                break;
            // Reply for the order tabs (and the order request sent with the return tab). It
            // replaces or extends mOrderListVOs and sets totalSize for paging.
            case R.id.thread_tag_orderList:
                ordedr_Listview.stopRefresh();
                sv_empty.setVisibility(View.GONE);
                apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == 0) {
                    // Skipped while a return reload is pending, so order rows never mix into the
                    // return tab's refresh. Badges are still updated below.
                    if (!isChangeTUIHUO) {
                        midmOrderListVOs = (ArrayList<OrderListVO>) apiResultVO.getResultData();
                        totalSize = apiResultVO.getTotalCount();
                        if (isChange) {
                            mOrderListVOs.clear();
                        }
                        mOrderListVOs.addAll(midmOrderListVOs);
                        isChange = false;
                        mMyOrderListAdapter.notifyDataSetChanged();
                        if (midmOrderListVOs.isEmpty()) {
                            if (pageNumber == 1) {
                                sv_empty.setVisibility(View.VISIBLE);
                                //请求猜你喜欢的接口
                                page = 0;
                                getGuessLikeData();
                            } else {
                                ordedr_Listview.setPullLoadEnable(false);
                            }
                        } else {
                            // Load-more stays on while fewer rows are shown than the reported
                            // total. With totalSize 23, pages of 10 and 10 give 20 < 23, and a
                            // third page of 3 gives 23, which turns it off.
                            ordedr_Listview.setPullLoadEnable(orderListHasFootView());
                        }
                        ordedr_Listview.stopLoadMore();
                    }
                    setupBadge(apiResultVO);
                } else {
                    ordedr_Listview.stopLoadMore();
                }
                dismissDialog();
                break;
            // Reply for the return tab. It filters by status, appends to mBackOrderListVOs and
            // binds the return adapter when that tab is selected.
            case R.id.thread_tag_getmemberbackorderlist:
                apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == 0) {
                    commentTotalSize = MyApplication.getCurrentMemberHome().getToBeCommentQty();
                    List<BackOrderListVO> lists = (List<BackOrderListVO>) apiResultVO.getResultData();
                    // Taken before filtering, so the paging check below sees the server page size
                    // rather than the rows kept.
                    int receivedSize = lists.size();
                    // 只保留状态为 0~5 的退货单
                    for (int i = 0; i < lists.size(); i++) {
                        BackOrderListVO backOrderListVO = lists.get(i);
                        // getStatus must not return null here: a switch on a null String throws
                        // NullPointerException.
                        switch (backOrderListVO.getStatus()) {
                            case "0":
                            case "1":
                            case "2":
                            case "3":
                            case "4":
                            case "5":
                                break;
                            default:
                                lists.remove(backOrderListVO);
                                // Removing shifts the next element into index i, so the index
                                // steps back to check it. For statuses 1, 9, 9, 2 both 9s are
                                // removed and 2 is still examined.
                                i--;
                                break;
                        }
                    }
                    // The first reply after a tab switch or refresh replaces the rows; later
                    // load-more replies append.
                    if (isChangeTUIHUO) {
                        mBackOrderListVOs.clear();
                        isChangeTUIHUO = false;
                    }
                    mBackOrderListVOs.addAll(lists);
                    // The return adapter is set again on every reply while the return tab is
                    // selected, so the list view shows returns there.
                    if (mReturnOrderAdapter == null) {
                        mReturnOrderAdapter = new ReturnAdapter(this, mBackOrderListVOs);
                    }
                    if (type == ORDERTYPE.TUIHUO) {
                        ordedr_Listview.setAdapter(mReturnOrderAdapter);
                    }
                    mReturnOrderAdapter.notifyDataSetChanged();
                    // A page shorter than pageSize is treated as the last one. With pageSize 10, a
                    // page of 7 stops further loading. The size is taken before the status filter
                    // above.
                    if (receivedSize < pageSize) {
                        ordedr_Listview.setPullLoadEnable(false);
                    }
                    ordedr_Listview.stopLoadMore();
                } else {
                    ordedr_Listview.stopLoadMore();
                }
                dismissDialog();
                break;
            // After a successful receipt confirmation, the activity moves to the awaiting-receipt
            // tab and reloads its first page, because the confirmed order has left that state.
            case R.id.thread_tag_confirmReceipt:
                apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == 0) {
                    ToastUtils.show(this, "确认订单成功");
                    changeColor();
                    needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                    ordedr_Listview.setPullLoadEnable(true);
                    pageNumber = 1;
                    isChange = true;
                    initData(ORDERTYPE.NEED_RECEIVE, pageNumber);
                    // Set after initData is called; the reply is handled later on this same
                    // thread, so it already sees the new type.
                    type = ORDERTYPE.NEED_RECEIVE;
                }
                break;
            // Opens the letters screen with the unread-letters payload on success. CODE_ABNORMAL
            // shows a network-check toast, and other codes show the server message.
            case R.id.thread_tag_myUnreadLetters:
                apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
                    UnreadLettersVO unreadLetters = (UnreadLettersVO) apiResultVO.getResultData();
                    Intent intent = new Intent();
                    intent.setClass(this, LettersActivity.class);
                    intent.putExtra("unreadLetters", unreadLetters);
                    startActivity(intent);
                } else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, apiResultVO.getMessage());
                }
                break;
            // Opens the logistics screen with the tracking entries and the reply's tracking
            // number, order status and carrier. Failures are reported the same way as for letters.
            case R.id.thread_tag_getorderwmslog:
                apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == 0) {
                    mWmsVOs = (ArrayList<WmsVO>) apiResultVO.getResultData();
                    Intent intent = new Intent(this, LogisticsActivity.class);
                    intent.putExtra("data", mWmsVOs);
                    intent.putExtra("wmsNumber", apiResultVO.getWmsNumber());
                    intent.putExtra("orderStatus", apiResultVO.getOrderStatus());
                    intent.putExtra("wmsCompany", apiResultVO.getWmsCompany());
                    startActivity(intent);
                } else if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
                    ToastUtils.show(this, "请检查网络连接");
                } else {
                    ToastUtils.show(this, apiResultVO.getMessage());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows or hides five tab badges from the counts in a reply. Each nonzero count makes its
     * badge visible, with the displayed number capped at 99: a count of 150 shows 99 and 42 shows
     * 42. A zero count uses INVISIBLE, so the badge keeps its layout space. A null reply leaves
     * the badges unchanged.
     */
    private void setupBadge(ApiResultVO apiResultVO) {
        if (apiResultVO == null) {
            return;
        }
        if (apiResultVO.getToBePaidQty() != 0) {
            needpaytext_two.setVisibility(View.VISIBLE);
            if (apiResultVO.getToBePaidQty() > 99) {
                MainActivity.showDot(needpaytext_two, 99);
            } else {
                MainActivity.showDot(needpaytext_two, apiResultVO.getToBePaidQty());
            }
        } else {
            needpaytext_two.setVisibility(View.INVISIBLE);
        }
        if (apiResultVO.getToBeReceiveQty() != 0) {
            needgettext_two.setVisibility(View.VISIBLE);
            if (apiResultVO.getToBeReceiveQty() > 99) {
                MainActivity.showDot(needgettext_two, 99);
            } else {
                MainActivity.showDot(needgettext_two, apiResultVO.getToBeReceiveQty());
            }
        } else {
            needgettext_two.setVisibility(View.INVISIBLE);
        }
        if (apiResultVO.getToBeDistributionQty() != 0) {
            sendtext_two.setVisibility(View.VISIBLE);
            if (apiResultVO.getToBeDistributionQty() > 99) {
                MainActivity.showDot(sendtext_two, 99);
            } else {
                MainActivity.showDot(sendtext_two, apiResultVO.getToBeDistributionQty());
            }
        } else {
            sendtext_two.setVisibility(View.INVISIBLE);
        }
        if (apiResultVO.getToBeCommentQty() != 0) {
            needcommnettext_two.setVisibility(View.VISIBLE);
            if (apiResultVO.getToBeCommentQty() > 99) {
                MainActivity.showDot(needcommnettext_two, 99);
            } else {
                MainActivity.showDot(needcommnettext_two, apiResultVO.getToBeCommentQty());
            }
        } else {
            needcommnettext_two.setVisibility(View.INVISIBLE);
        }
        if (apiResultVO.getToBeFinishedQty() != 0) {
            hascompletetext_two.setVisibility(View.VISIBLE);
            if (apiResultVO.getToBeFinishedQty() > 99) {
                MainActivity.showDot(hascompletetext_two, 99);
            } else {
                MainActivity.showDot(hascompletetext_two, apiResultVO.getToBeFinishedQty());
            }
        } else {
            hascompletetext_two.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True from the moment page 1 is requested until its reply clears the accumulated list;
     * load-more requests set it false so replies append.
     */
    private boolean isChange;
    /**
     * True from a return-tab switch or refresh until the return reply clears mBackOrderListVOs.
     * While it is set, order-list replies skip their row merge.
     */
    private boolean isChangeTUIHUO;
    private String tn = "";
    private final String mMode = "00";

    /**
     * Maps the tab to a status filter and requests that page of orders. ALL sends an empty filter.
     * Page number and size go as strings, and the reply arrives as thread_tag_orderList. A loading
     * indicator is always shown, and the reply handler dismisses it.
     */
    private void initData(ORDERTYPE type, int pageNumber) {
        boolean isShowLoading = true;
        if (type == ORDERTYPE.ALL) {
            orderStatus = "";
        } else if (type == ORDERTYPE.NEED_PAY) {
            orderStatus = "STATUS_CREATED";
        } else if (type == ORDERTYPE.SEND) {
            orderStatus = "STATUS_DISTRIBUTION";

        } else if (type == ORDERTYPE.NEED_RECEIVE) {
            orderStatus = "STATUS_DELIVERED";
        } else if (type == ORDERTYPE.COMPLETED) {
            orderStatus = "STATUS_FINISHED";
        }
        new AccountAsyncTask(Constant.URL_KEY, Constant.Token, MyApplication.getCurrentMember().getId(), "" + pageNumber, "" + pageSize, orderStatus, mHandler, R.id.thread_tag_orderList).setIsShowLoading(this, isShowLoading).execute();
    }

    private int totalSize;
    private int commentTotalSize;
    /**
     * True while the accumulated order rows are fewer than the total the server last reported;
     * this drives load-more for order tabs.
     */
    private boolean orderListHasFootView() {
        return mOrderListVOs != null && mOrderListVOs.size() < totalSize;
    }

    /**
     * Compares only the most recent comment page with the member's comment total.
     */
    private boolean commentListHasFootView() {
        return midmOrderListVOs != null && midmOrderListVOs.size() < commentTotalSize;
    }

    /**
     * Must run after initView, since every listener target is assigned there. The popup's close
     * icon dismisses the popup instead of going through onClick.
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
     * Empty-state container shown when page 1 of a tab is empty; it holds the home button and the
     * recommendation grid.
     */
    private NestedScrollView sv_empty;

    /**
     * 无订单时引导到首页的按钮
     */
    private TextView tv_to_home, tv_like_empty_msg;
    /**
     * 猜你喜欢
     */
    private RecyclerView guessLikeRecyclerview;
    //猜你喜欢的分页
    private int page = 0;

    @SuppressLint("InflateParams")
    private void initView() {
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
        ordedr_Listview = (XListView) findViewById(R.id.ordedr_Listview);
        more_img = (ImageView) findViewById(R.id.more_img);
        // Inflated without a parent because it becomes the popup's content view; this is what the
        // lint suppression covers.
        contentView1 = LayoutInflater.from(this).inflate(R.layout.more_mune_layout_three, null);
        // Focusable, so the popup takes touches and the back key while it is shown.
        popuWindow1 = new PopupWindow(contentView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        message_txt = (TextView) contentView1.findViewById(R.id.message_txt);
        right_view_layout = findViewById(R.id.right_view_layout);
        more_img_two = (ImageView) contentView1.findViewById(R.id.more_img_two);
        search_txt = (TextView) contentView1.findViewById(R.id.search_txt);
        home_txt = (TextView) contentView1.findViewById(R.id.home_txt);
        scan_txt = (TextView) contentView1.findViewById(R.id.scan_txt);

        ordedr_Listview.setPullRefreshEnable(true);
        ordedr_Listview.setXListViewListener(this);
        ordedr_Listview.setAutoLoadEnable(true);
        // Kept off until the first reply shows whether more pages exist.
        ordedr_Listview.setPullLoadEnable(false);
        ordedr_Listview.stopLoadMore();

        // The adapter shares mOrderListVOs, so replies change that list in place and call
        // notifyDataSetChanged rather than creating a new adapter.
        mMyOrderListAdapter = new MyOrderListAdapter(this, mOrderListVOs);
        ordedr_Listview.setAdapter(mMyOrderListAdapter);
        sv_empty = (NestedScrollView) findViewById(R.id.sv_empty);
        tv_to_home = (TextView) findViewById(R.id.tv_to_home);
        tv_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyOrderListActivity.this, MainActivity.class);
                i.putExtra("fragment_index", 0);
                startActivity(i);
                // Finishing removes this screen, so back from home does not return to the empty
                // order list.
                finish();
            }
        });
        tv_like_empty_msg = (TextView) findViewById(R.id.tv_like_empty_msg);
        tv_like_empty_msg.setText("皇上~您什么都还没买~");
        guessLikeRecyclerview = (RecyclerView) findViewById(R.id.guess_like_recyclerview);
        // Two-column grid with its own vertical scrolling disabled, so the enclosing
        // NestedScrollView scrolls the whole empty state as one.
        guessLikeRecyclerview.setLayoutManager(new GridLayoutManager(MyOrderListActivity.this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        guessLikeRecyclerview.addItemDecoration(new DividerItemDecoration(MyOrderListActivity.this));
        guessLikeRecyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * 猜你喜欢
     */
    private PersonalGuessLikeAdapter guessLikeAdapter;

    /**
     * Fetches one page of recommendations with the current page index and a page size of 10. A
     * reply with returnCode "0" has its result array parsed with Gson into the grid. The first
     * non-empty batch builds the adapter; the adapter's load-more callback increments page and
     * calls this method again.
     */
    private void getGuessLikeData() {
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("key", Constant.URL_KEY));
        params.add(new BasicNameValuePair("pageNumber", "" + page));
        params.add(new BasicNameValuePair("pageSize", "" + 10));
        // The signature is computed over the parameters added so far, so it must be added after
        // them and before the request is built.
        params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter(params);

        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "loadRecommendLike", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject != null) {
                        if ("0".equals(jsonObject.optString("returnCode"))) {
                            JSONArray resultArr = jsonObject.optJSONArray("result");
                            // If "result" is missing, optJSONArray returns null and toString
                            // throws; the catch below then shows the failure toast.
                            ArrayList<ResponseResult.AdevrtDetails> data = new Gson().fromJson(resultArr.toString(), new TypeToken<ArrayList<ResponseResult.AdevrtDetails>>() {
                            }.getType());
                            if (data != null) {
                                if (data.size() > 0) {
                                    // Only the first non-empty batch creates the adapter and its
                                    // listeners. Later batches are appended to the same adapter,
                                    // and a batch for page 0 replaces its data.
                                    if (guessLikeAdapter == null) {
                                        guessLikeAdapter = new PersonalGuessLikeAdapter(data, MyOrderListActivity.this);
                                        guessLikeAdapter.setEnableLoadMore(true);
                                        guessLikeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                            @Override
                                            public void onLoadMoreRequested() {
                                                // Shares the page field with the empty-order path,
                                                // which resets it to 0 before the first call.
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
                                                        Intent toDetailIntent = new Intent(MyOrderListActivity.this, AC_GoodsDetailNew.class).putExtra("productId", ((ResponseResult.AdevrtDetails) adapter.getItem(position)).itemId);
                                                        startActivity(toDetailIntent);
                                                        break;
                                                }
                                            }
                                        });
                                        guessLikeRecyclerview.setAdapter(guessLikeAdapter);
                                    } else if (page == 0) {
                                        guessLikeAdapter.setNewData(data);
                                    } else {
                                        guessLikeAdapter.addData(data);
                                        guessLikeAdapter.notifyDataSetChanged();
                                    }
                                    // Ends the current loading indicator. A batch of fewer than 10
                                    // items, for example 6, is treated as the last one and stops
                                    // further requests.
                                    guessLikeAdapter.loadMoreComplete();
                                    if (data.size() < 10) {
                                        guessLikeAdapter.loadMoreEnd();
                                    }
                                } else if (guessLikeAdapter != null) {
                                    guessLikeAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // On a parse error the loading indicator is stopped, but more loading is not
                    // ended, so the user can trigger another attempt.
                    if (guessLikeAdapter != null) {
                        guessLikeAdapter.loadMoreComplete();
                    }
                    ToastUtils.show(MyOrderListActivity.this, "操作失败，请重试");

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure only a toast is shown; the adapter's load-more state is left
                // as it was.
                ToastUtils.show(MyOrderListActivity.this, "网络请求失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        switch (type) {
            case ALL:
            case NEED_PAY:
            case SEND:
            case NEED_RECEIVE:
            case COMPLETED:
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                initData(type, pageNumber);
                break;
            case NEED_COMMENT:
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                loadComment(pageNumber);
                break;
            case TUIHUO:
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                isChange = true;
                isChangeTUIHUO = true;
                initData(type, pageNumber);
                loadTuiKuan(pageNumber);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        switch (type) {
            case ALL:
            case NEED_PAY:
            case SEND:
            case NEED_RECEIVE:
            case COMPLETED:
                if (mOrderListVOs != null) {
                    // Cleared so the reply appends the next page instead of replacing the list.
                    isChange = false;
                    pageNumber++;
                    initData(type, pageNumber);
                }
                break;
            case NEED_COMMENT:
                if (midmOrderListVOs != null) {
                    if (midmOrderListVOs.size() < commentTotalSize) {
                        isChange = false;
                        pageNumber++;
                        loadComment(pageNumber);
                    }
                }
                break;
            case TUIHUO:
                if (mBackOrderListVOs != null) {
                    pageNumber++;
                    loadTuiKuan(pageNumber);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hascompletetext:
                if (type == ORDERTYPE.COMPLETED) {
                    return;
                }
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                hascompletetext.setTextColor(getResources().getColor(R.color.orangeTxtColor));

                isChange = true;
                initData(ORDERTYPE.COMPLETED, pageNumber);
                // Assigned after the request is queued; the reply is handled later on the main
                // thread, so it sees the new value.
                type = ORDERTYPE.COMPLETED;

                break;
            case R.id.alltext:
                if (type == ORDERTYPE.ALL) {
                    return;
                }
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                alltext.setTextColor(getResources().getColor(R.color.orangeTxtColor));

                isChange = true;
                initData(ORDERTYPE.ALL, pageNumber);
                type = ORDERTYPE.ALL;
                break;
            case R.id.needpaytext:
                if (type == ORDERTYPE.NEED_PAY) {
                    return;
                }
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                needpaytext.setTextColor(getResources().getColor(R.color.orangeTxtColor));

                isChange = true;
                initData(ORDERTYPE.NEED_PAY, pageNumber);
                type = ORDERTYPE.NEED_PAY;
                break;
            case R.id.sendtext:
                if (type == ORDERTYPE.SEND) {
                    return;
                }
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                sendtext.setTextColor(getResources().getColor(R.color.orangeTxtColor));

                isChange = true;
                initData(ORDERTYPE.SEND, pageNumber);
                type = ORDERTYPE.SEND;
                break;
            case R.id.tuikuan_text:
                if (type == ORDERTYPE.TUIHUO) {
                    return;
                }
                // Created on first use around mBackOrderListVOs, so later replies only need
                // notifyDataSetChanged.
                if (mReturnOrderAdapter == null) {
                    mReturnOrderAdapter = new ReturnAdapter(this, mBackOrderListVOs);
                }
                ordedr_Listview.setAdapter(mReturnOrderAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                tuikuantext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                type = ORDERTYPE.TUIHUO;

                isChange = true;
                isChangeTUIHUO = true;
                loadTuiKuan(pageNumber);
                break;
            case R.id.needgettext:
                if (type == ORDERTYPE.NEED_RECEIVE) {
                    return;
                }
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                needgettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));

                isChange = true;
                initData(ORDERTYPE.NEED_RECEIVE, pageNumber);
                type = ORDERTYPE.NEED_RECEIVE;
                break;
            case R.id.needcommnettext:
                if (type == ORDERTYPE.NEED_COMMENT) {
                    return;
                }
                ordedr_Listview.setAdapter(mMyOrderListAdapter);
                ordedr_Listview.setPullLoadEnable(true);
                pageNumber = 1;
                changeColor();
                needcommnettext.setTextColor(getResources().getColor(R.color.orangeTxtColor));
                // Set before loading so replies and load-more calls already branch on the comment
                // tab.
                type = ORDERTYPE.NEED_COMMENT;

                isChange = true;
                loadComment(pageNumber);

                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.more_img:
                initPopWindowOne();
                break;
            case R.id.message_txt:
                // Without a member captured in onCreate, the user is sent to login instead of
                // requesting unread letters.
                if (currentMember != null) {
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), mHandler, R.id.thread_tag_myUnreadLetters).setIsShowLoading(this, true).execute();
                } else {
                    startActivityWithClearFlag(MobileLoginActivity.class);
                }
                break;
            case R.id.search_txt:
                Intent search = new Intent(this, SearchActivity.class);
                startActivity(search);
                break;
            case R.id.home_txt:
                Intent home = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing home activity forward and finishes the activities
                // above it in the task.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            case R.id.scan_txt:
                Intent scan = new Intent(this, CaptureActivity.class);
                startActivity(scan);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the overflow popup anchored to the top-right edge, at the vertical position of the
     * more icon. The icon switches to its pressed image while the popup is open, and the dismiss
     * listener restores it.
     */
    protected void initPopWindowOne() {
        popuWindow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_tran_bg));
        int[] location = new int[2];
        more_img.getLocationOnScreen(location);
        // Together with the background drawable, this lets a tap outside the popup dismiss it.
        popuWindow1.setOutsideTouchable(true);
        popuWindow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_tran_bg));
        more_img.setImageResource(R.drawable.more2);
        // Offsets are in pixels: 20 from the right edge, and 10 above the icon's top. An icon at y
        // = 80 places the popup at y = 70.
        popuWindow1.showAtLocation(more_img, Gravity.TOP | Gravity.RIGHT, -20, location[1] - 10);

        popuWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                more_img.setImageResource(R.drawable.more);
            }
        });
    }

    /**
     * Requests one page of products still to be reviewed; the reply arrives as
     * thread_tag_unCommentProduct and is merged into the shared order list.
     */
    private void loadComment(int pageNumber) {
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), "" + pageNumber, "" + pageSize, mHandler, R.id.thread_tag_unCommentProduct).setIsShowLoading(this, true).execute();
    }

    /**
     * Requests one page of return orders; the reply arrives as thread_tag_getmemberbackorderlist
     * and fills mBackOrderListVOs.
     */
    private void loadTuiKuan(int pageNumber) {
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), "" + pageNumber, "" + pageSize, mHandler, R.id.thread_tag_getmemberbackorderlist).setIsShowLoading(this, true).execute();
    }

    /**
     * Resets all seven tab labels to black; callers then color the selected tab orange so only one
     * stands out.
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
     * Starts the payment plugin with transaction number tn and the mode string "00", the same
     * value as mMode. The plugin's outcome comes back through onActivityResult.
     */
    protected void StartUnionPayPlugi(String tn) {
        Log.d("tntn", tn);
        UPPayAssistEx.startPay(MyOrderListActivity.this, null, null, tn, "00");
    }

    // 处理支付插件返回的支付结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the payment plugin's "pay_result" extra. "success" shows a toast, opens the
        // success screen with the app's bought products and finishes this screen. "fail" and
        // "cancel" only show a toast, and any other value does nothing. A result with no data
        // intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        String str = data.getExtras().getString("pay_result");

        if (str.equalsIgnoreCase("success")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent toSuccess = new Intent(this, SuccessPayActivity.class);
            toSuccess.putExtra("goods", MyApplication.getInstance().buyedProducts);
            startActivity(toSuccess);
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, "用户取消的支付", Toast.LENGTH_SHORT).show();
        }
    }
}
