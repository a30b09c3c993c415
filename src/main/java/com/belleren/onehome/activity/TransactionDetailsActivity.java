/*
 * Shows the logged-in member's transaction history as a paged list, with pull-to-refresh and
 * load-more on scroll. onCreate builds the views and requests page 0. Each request is an
 * AccountAsyncTask whose reply comes back through mHandler into handleMessage. handleMessage
 * either creates the adapter, replaces the rows or appends them, then switches between the list
 * and the empty view. pageNumber is shared by all of these paths: refresh sets it to 0, load-more
 * raises it before asking, and a failed reply lowers it again.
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
import com.belleren.onehome.adapter.center.account.TransactionDetailsAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.divideritemdecoration.ListDividerItemDecoration;

import java.util.ArrayList;

public class TransactionDetailsActivity extends BaseActivity implements View.OnClickListener,Handler.Callback {

    /**
     * Created with this activity as its callback, so every AccountAsyncTask reply is handled by
     * handleMessage on the thread that built it in onCreate.
     */
    private Handler mHandler;

    private RecyclerView mRecyclerView;
    private TextView tvEmpty;
    private SwipeRefreshLayout swipeRefreshView;
    private TransactionDetailsAdapter transactionListAdapter;

    /**
     * Zero-based page index, sent as a string. A reply that arrives while it is 0 replaces the
     * adapter's rows instead of adding to them.
     */
    private int pageNumber=0;
    /**
     * handleMessage treats any page with fewer than 10 rows as the last page.
     */
    private int pageSize=10;
    private ViewTitle viewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);

        // Has to exist before getDetailsData runs, because the task is given this handler to reply
        // to.
        mHandler = new Handler(this);

        initView();
        getDetailsData();
    }

    private void initView() {
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("交易明细");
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

        tvEmpty= (TextView) findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListDividerItemDecoration(this));

        swipeRefreshView.setColorSchemeResources(R.color.colorPrimary, R.color.orange, R.color.red, R.color.black);
        /** 设置progressBar View的背景颜色 */
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);

        /*** 刷新监听 ***/
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes handleMessage clear the old rows when the reply arrives, so
                // a refresh does not duplicate data.
                pageNumber = 0;//重置请求页数
                getDetailsData();
            }
        });
    }

    /**
     * Requests one page for the current member, sending pageSize and pageNumber as strings. For
     * example, the second page is sent as "10" and "1". The reply is tagged
     * thread_tag_transaction_details so handleMessage can recognise it.
     */
    private void getDetailsData(){
        MemberVO member = MyApplication.getCurrentMember();
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId(), pageSize+"",pageNumber+"", mHandler, R.id.thread_tag_transaction_details).execute();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies with any other what value are ignored, but all of them still return true as
        // handled.
        ApiResultVO resultVO = (ApiResultVO) msg.obj;
        if(msg.what==R.id.thread_tag_transaction_details){
            if(resultVO.getCode()==Constant.CODE_SUCCESS) {
                ArrayList financeDetailVOList = (ArrayList) resultVO.getResultData();
                if (financeDetailVOList != null) {
                    if (financeDetailVOList.size() > 0) {
                        // The first non-empty page creates the adapter and attaches the load-more
                        // listener. Every later page takes the else branch and reuses that
                        // adapter.
                        if (transactionListAdapter == null) {
                            transactionListAdapter = new TransactionDetailsAdapter(financeDetailVOList, this);
                            transactionListAdapter.setEnableLoadMore(true);
                            transactionListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    // The page number is raised before the request goes out, so
                                    // that a failed reply can undo the step.
                                    pageNumber++;
                                    getDetailsData();
                                }
                            }, mRecyclerView);
                            mRecyclerView.setAdapter(transactionListAdapter);
                        } else {
                            // A reply for page 0 at this point comes from a pull-to-refresh, so
                            // the existing rows are dropped before the new ones are added.
                            if (pageNumber == 0) {
                                transactionListAdapter.getData().clear();
                            }
                            transactionListAdapter.addData(financeDetailVOList);
                            transactionListAdapter.notifyDataSetChanged();
                        }
                        // Stops the load-more spinner. A page shorter than 10 rows, for example 7,
                        // then also calls loadMoreEnd so that no further page is requested.
                        transactionListAdapter.loadMoreComplete();
                        if(financeDetailVOList.size()<10){
                            transactionListAdapter.loadMoreEnd();
                        }
                    }else {
                        // An empty page with no adapter changes nothing here, and the check below
                        // then shows tvEmpty. With an adapter, an empty refresh clears the rows,
                        // and any empty page ends load-more.
                        if(transactionListAdapter!=null) {
                            if (pageNumber == 0) {
                                transactionListAdapter.getData().clear();
                                transactionListAdapter.notifyDataSetChanged();
                            }
                            transactionListAdapter.loadMoreEnd();
                        }
                    }
                }
            }else {
                ToastUtils.show(this, "请求失败");
                // Rolls back the page that just failed so the next scroll asks for it again. For
                // example, if page 2 fails, pageNumber goes back to 1 and the next load-more
                // raises it to 2 again.
                if (pageNumber > 0 && transactionListAdapter != null) {
                    pageNumber--;
                    transactionListAdapter.loadMoreComplete();
                }
            }
            // Runs after every tagged reply, success or failure, so the empty text and the list
            // are never both shown.
            if(transactionListAdapter==null||transactionListAdapter.getItemCount()==0){
                tvEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else {
                tvEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            // Stops the refresh spinner whatever the outcome, including failures and empty pages.
            swipeRefreshView.setRefreshing(false);
        }
        return true;
    }
}
