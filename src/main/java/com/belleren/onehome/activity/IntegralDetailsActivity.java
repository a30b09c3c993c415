/*
 * Shows the signed-in member's point history as a paged list with pull-to-refresh and an
 * empty-state text. onCreate binds the views and requests page 1. Replies come back to
 * handleMessage through mHandler, which creates the adapter on the first non-empty page and
 * appends later pages. Pull-to-refresh resets pageNumber to 1 so the next reply replaces the list,
 * load-more raises it, and onLoadMoreFailed steps it back. After every reply either the empty text
 * or the list is shown, and the refresh spinner is stopped.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.center.IntegralDetailsListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.IntegralDetails;
import com.belleren.onehome.entity.IntegralItemVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.divideritemdecoration.ListDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */

public class IntegralDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback {

    private SwipeRefreshLayout swipeRefreshView;
    private RecyclerView mRecyclerView;
    private IntegralDetailsListAdapter integralListAdapter;
    /**
     * Page to request. It starts at 1, and a reply for page 1 clears the old rows first.
     */
    private int pageNumber = 1;
    /**
     * Rows per page; a shorter reply ends load-more.
     */
    private int pageSize = 10;
    private Handler mHandler;
    private TextView tvEmpty;
    private ViewTitle viewTitle;
    private List<IntegralItemVO> integral = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        // Created on the main thread with this activity as its callback, so replies update views
        // there.
        mHandler = new Handler(this);
        initView();
        getDetailsData();
    }

    private void initView() {
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("积分明细");
        viewTitle.hideRight();
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshView);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListDividerItemDecoration(this));

        // The spinner cycles through four colours on a white background.
        swipeRefreshView.setColorSchemeResources(R.color.colorPrimary, R.color.orange, R.color
                .red, R.color.black);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setOnRefreshListener(this);
    }

    private void getDetailsData() {
        // Used for the first page, for refresh and for load-more; the request id routes the reply
        // to handleMessage.
        MemberVO memberVO = MyApplication.getCurrentMember();
        // The task takes pageSize, then pageNumber.
        AccountAsyncTask task = new AccountAsyncTask(Constant.URL_KEY, Constant
                .URL_TOKEN, memberVO.getId(), "" + pageSize, "" + pageNumber, mHandler,
                R.id.thread_tag_myintegral);
        task.execute();
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the base class, so the list is not reloaded when the page is shown
        // again.
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        switch (msg.what) {
            case R.id.thread_tag_myintegral:
                if (resultVO.getCode() == Constant.CODE_SUCCESS) {
                    IntegralDetails integralDetails = (IntegralDetails) resultVO.getResultData();
                    // A null body on success is treated as a failed page.
                    if (integralDetails != null) {
                        ArrayList<IntegralItemVO> integralList = integralDetails.integralDetails;
                        if (integralList != null) {
                            if (integralList.size() > 0) {
                                if (integralListAdapter == null) {
                                    integralListAdapter = new IntegralDetailsListAdapter(integralList, this);
                                    integralListAdapter.setEnableLoadMore(true);
                                    integralListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            pageNumber++;
                                            getDetailsData();
                                        }
                                    }, mRecyclerView);
                                    mRecyclerView.setAdapter(integralListAdapter);
                                } else {
                                    // Page 1 means a refresh, so old rows are cleared before the
                                    // new page is added. For example, refreshing at page 3 resets
                                    // to 1 and replaces every row.
                                    if (pageNumber == 1) {
                                        integralListAdapter.getData().clear();
                                    }
                                    integralListAdapter.addData(integralList);
                                    integralListAdapter.notifyDataSetChanged();
                                }
                                integralListAdapter.loadMoreComplete();
                                // A short page ends paging; for example, 4 rows with a size of 10.
                                if (integralList.size() < pageSize) {
                                    integralListAdapter.loadMoreEnd();
                                }
                            } else {
                                // An empty page stops load-more when a list exists; with no
                                // adapter, the empty text is shown below.
                                if (integralListAdapter != null) {
                                    integralListAdapter.loadMoreEnd();
                                }
                            }
                        }
                    } else {
                        onLoadMoreFailed();
                    }
                } else {
                    ToastUtils.show(this, "请求失败");
                    onLoadMoreFailed();
                }
                // The empty state depends on the adapter's item count, so it is checked after
                // every reply, whether it succeeded or not.
                if (integralListAdapter == null || integralListAdapter.getItemCount() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped on every reply, so a refresh never stays spinning.
                swipeRefreshView.setRefreshing(false);
                break;
        }
        return true;
    }

    /**
     * Lowers the page only while it is above 1, so a retry asks for the same page. With no adapter
     * yet, there is no paging to undo.
     */
    private void onLoadMoreFailed() {
        if (integralListAdapter != null) {
            if (pageNumber > 1) {
                pageNumber--;
            }
            integralListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes handleMessage clear the old rows when the reply arrives.
        pageNumber = 1;
        getDetailsData();
    }
}
