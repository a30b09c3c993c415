/*
 * Shows two paged product lists for the logged-in member, browsed products and purchased products,
 * in two XListViews of which only the selected tab's is visible. Each page request runs as an
 * async task that posts its ApiResultVO to mHandler. handleMessage tells the two apart by the
 * message's what tag, keeps the first response's list and total, appends later pages, and redraws
 * only if that list's tab is the current one. Switching tabs clears that tab's list, page and
 * adapter and reloads page 1; onLoadMore asks for the next page while fewer items than the total
 * are held.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsLookedListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsLookedActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, Handler.Callback {


    /**
     * Values of MY_TAB_STATUS; setValue, HasFootView and onLoadMore switch on them to pick the
     * browsed or the purchased list.
     */
    public static final int TAB_STATUS_LOOKED = 1;
    public static final int TAB_STATUS_BUYED = 2;

    /**
     * Starts on the browsed tab, matching the only request onCreate sends; the tab buttons in
     * onClick change it.
     */
    private int MY_TAB_STATUS = TAB_STATUS_LOOKED;

    private ImageButton backImg;
    private Button unuse_service_btn;
    private Button buyed_btn;

    private Handler mHandler;
    private XListView lookedList;
    private List<ProductVO> lookedDatas;
    private GoodsLookedListAdapter lookedAdapter;
    /**
     * Total count from the first browsed-page response after a reset; later responses do not
     * update it.
     */
    private int lookedTotalSize;
    /**
     * Last browsed page requested, counted from 1; onLoadMore increments it before each next
     * request.
     */
    private int lookedPage = 1;

    private XListView buyedList;
    private List<ProductVO> buyedDatas;
    private GoodsLookedListAdapter buyedAdapter;
    /**
     * Total count from the first purchased-page response after a reset; later pages leave it
     * unchanged.
     */
    private int buyedTotalSize;
    private int buyedPage = 1;

    /**
     * Items per page sent with both requests; with 25 items in total, pages 1 to 3 bring the held
     * count to 10, 20 and 25.
     */
    private int pageSize = 10;

    /**
     * Filled from the current member in onCreate; browsed requests send memberId and purchased
     * requests send name.
     */
    private String memberId = "";
    private String name = "";

    /**
     * Runs on the thread that created mHandler in onCreate and receives each task's ApiResultVO in
     * msg.obj.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.thread_tag_buyproduct:
                // A null list marks the first page since the last reset: the response's list
                // becomes the held list and its total count is kept.
                if (null == buyedDatas) {
                    ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                    buyedDatas = (ArrayList<ProductVO>) apiResultVO
                            .getResultData();
                    buyedTotalSize = apiResultVO.getTotalCount();
                } else {
                    ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                    // Later pages are appended to the same list object the adapter already holds,
                    // so notifyDataSetChanged in setValue is enough to show them.
                    buyedDatas.addAll((ArrayList<ProductVO>) apiResultVO
                            .getResultData());
                }
                buyedList.stopRefresh();
                buyedList.stopLoadMore();
                // Load-more stays on only while items are missing: with a total of 25, holding 10
                // or 20 keeps it on, and after page 3 holding 25 turns it off.
                buyedList.setPullLoadEnable(buyedDatas.size() < buyedTotalSize);
                // A response for the hidden tab is stored but not drawn; switching to that tab
                // resets and reloads it anyway.
                if (MY_TAB_STATUS == TAB_STATUS_BUYED) {
                    setValue(buyedDatas);
                }
                break;
            case R.id.thread_tag_memberBrowsed:
                if (null == lookedDatas) {
                    ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                    lookedDatas = (ArrayList<ProductVO>) apiResultVO
                            .getResultData();
                    lookedTotalSize = apiResultVO.getTotalCount();
                } else {
                    ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                    lookedDatas.addAll((ArrayList<ProductVO>) apiResultVO
                            .getResultData());
                }
                lookedList.stopRefresh();
                lookedList.stopLoadMore();
                lookedList.setPullLoadEnable(lookedDatas.size() < lookedTotalSize);
                if (MY_TAB_STATUS == TAB_STATUS_LOOKED) {
                    setValue(lookedDatas);
                }
                break;
            default:
                break;
        }
        // Returning true marks every message, including unknown tags, as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        setContentView(R.layout.activity_my_look);
        initView();
        // Without a logged-in member no request is sent and memberId and name stay empty.
        MemberVO currentMember = MyApplication.getCurrentMember();
        if (null == currentMember) {
            startActivityWithClearFlag(MobileLoginActivity.class);
        } else {
            memberId = MyApplication.getCurrentMember().getId();
            name = MyApplication.getCurrentMember().getName();
            // get member browsed
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                    memberId, String.valueOf(lookedPage),
                    String.valueOf(pageSize), mHandler,
                    R.id.thread_tag_memberBrowsed).setIsShowLoading(this, true)
                    .execute();
        }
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

    private void initView() {
        unuse_service_btn = (Button) findViewById(R.id.looked_btn);
        buyed_btn = (Button) findViewById(R.id.buyed_btn);
        backImg = (ImageButton) findViewById(R.id.back_img);

        lookedList = (XListView) findViewById(R.id.looked_list);
        lookedList.setPullRefreshEnable(false);// 不允许下拉
        lookedList.setXListViewListener(this);
        lookedList.setAutoLoadEnable(true);
        // Pull-load starts off and is switched on by handleMessage only once a response shows more
        // items exist.
        lookedList.setPullLoadEnable(false);

        buyedList = (XListView) findViewById(R.id.buyed_list);
        buyedList.setPullRefreshEnable(false);// 不允许下拉
        buyedList.setXListViewListener(this);
        buyedList.setAutoLoadEnable(true);
        buyedList.setPullLoadEnable(false);

        unuse_service_btn.setOnClickListener(this);
        buyed_btn.setOnClickListener(this);
        backImg.setOnClickListener(this);

        lookedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                Intent i = new Intent(GoodsLookedActivity.this,
                        AC_GoodsDetailNew.class);
                // The click position is reduced by one before indexing lookedDatas, so position 1
                // opens the first product; its id goes to the detail screen as the productId
                // extra.
                LogUtils.i("productId",
                        lookedDatas.get(position - 1).getProductId());
                i.putExtra("productId", lookedDatas.get(position - 1).getProductId());

                startActivity(i);
            }
        });
        buyedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                Intent i = new Intent(GoodsLookedActivity.this,
                        AC_GoodsDetailNew.class);
                // Same offset as the browsed list, but indexing buyedDatas.
                LogUtils.i("productId",
                        buyedDatas.get(position - 1).getProductId());
                i.putExtra("productId", buyedDatas.get(position - 1).getProductId());

                startActivity(i);
            }
        });
    }

    /**
     * Shows the current tab's list and hides the other, then binds the given list to a new adapter
     * on first use or refreshes the existing adapter. A null list, as before any response, changes
     * nothing.
     */
    private void setValue(List<ProductVO> list) {
        if (null == list)
            return;
        switch (MY_TAB_STATUS) {
            case TAB_STATUS_LOOKED:
                lookedList.setVisibility(View.VISIBLE);
                buyedList.setVisibility(View.GONE);
                // The list argument is used only when the adapter is created; afterwards the
                // adapter keeps that list object and is only notified.
                if (lookedAdapter == null) {
                    lookedAdapter = new GoodsLookedListAdapter(this, list);
                    lookedList.setAdapter(lookedAdapter);
                } else {
                    lookedAdapter.notifyDataSetChanged();
                }
                break;
            case TAB_STATUS_BUYED:
                lookedList.setVisibility(View.GONE);
                buyedList.setVisibility(View.VISIBLE);
                if (buyedAdapter == null) {
                    buyedAdapter = new GoodsLookedListAdapter(this, list);
                    buyedList.setAdapter(buyedAdapter);
                } else {
                    buyedAdapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }

    private boolean HasFootView() {
        switch (MY_TAB_STATUS) {
            case TAB_STATUS_LOOKED:
                return lookedDatas.size() < lookedTotalSize;
            case TAB_STATUS_BUYED:
                return buyedDatas.size() < buyedTotalSize;
            default:
                break;
        }
        return false;
    }

    /**
     * Requests one page of browsed products for memberId; the reply reaches handleMessage under
     * thread_tag_memberBrowsed.
     */
    private void loadMemberBrowsed(final int page) {
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                memberId, String.valueOf(page), String.valueOf(pageSize),
                mHandler, R.id.thread_tag_memberBrowsed)
                .setIsShowLoading(this, true).execute();
    }

    /**
     * Requests one page of purchased products by the member's name; the reply reaches
     * handleMessage under thread_tag_buyproduct.
     */
    private void loadPurchasedProduct(final int page) {
        // get member buyed
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                name, String.valueOf(page),
                String.valueOf(pageSize), mHandler,
                R.id.thread_tag_buyproduct).setIsShowLoading(this, true)
                .execute();
    }

    /**
     * Pull-to-refresh is disabled on both lists in initView, so there is nothing to do here.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Asks for the next page of the visible tab. Nothing is sent before the first page has arrived
     * or once the held count reaches the total, so the page counter does not run past the last
     * page.
     */
    @Override
    public void onLoadMore() {
        switch (MY_TAB_STATUS) {
            case TAB_STATUS_LOOKED:
                if (null == lookedDatas) {
                    return;
                }
                if (lookedDatas.size() < lookedTotalSize) {
                    lookedPage++;
                    loadMemberBrowsed(lookedPage);
                }
                break;
            case TAB_STATUS_BUYED:
                if (null == buyedDatas) {
                    return;
                }
                if (buyedDatas.size() < buyedTotalSize) {
                    buyedPage++;
                    loadPurchasedProduct(buyedPage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.looked_btn:
                unuse_service_btn.setBackgroundResource(R.drawable.tab_left_btn_pressed);
                buyed_btn.setBackgroundResource(R.drawable.tab_right_btn);
                unuse_service_btn.setTextColor(getResources().getColor(R.color.white));
                buyed_btn.setTextColor(getResources().getColor(R.color.greyTxtColor));
                MY_TAB_STATUS = TAB_STATUS_LOOKED;
                // Resetting first makes handleMessage treat the coming response as a first page
                // and build a fresh adapter for it.
                resetBrowsedData();
                loadMemberBrowsed(lookedPage);
                break;

            case R.id.buyed_btn:
                unuse_service_btn.setBackgroundResource(R.drawable.tab_left_btn);
                buyed_btn.setBackgroundResource(R.drawable.tab_right_btn_pressed);
                buyed_btn.setTextColor(getResources().getColor(R.color.white));
                unuse_service_btn.setTextColor(getResources().getColor(R.color.greyTxtColor));
                MY_TAB_STATUS = TAB_STATUS_BUYED;
                resetBuyedData();
                loadPurchasedProduct(buyedPage);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the list to null is what makes the next purchased response start a new list and
     * total instead of appending.
     */
    private void resetBuyedData() {
        buyedDatas = null;
        buyedPage = 1;
        // the adapter holds the old list, so it is rebuilt for the new one
        buyedAdapter = null;
    }

    private void resetBrowsedData() {
        lookedDatas = null;
        lookedPage = 1;
        // the adapter holds the old list, so it is rebuilt for the new one
        lookedAdapter = null;
    }
}
