/*
 * Shows the items of one order (its number comes from the "orderNo" intent extra) that can be
 * chosen for return, loading them 20 at a time. onResume restarts at page 1, and readListData
 * starts a ProductAsyncTask that posts its ApiResultVO back through mHandler tagged
 * thread_tag_backorderlist. handleMessage then replaces or extends orderItemVOs and refreshes the
 * adapter. XListView's onLoadMore asks for the next page while fewer items are held than the
 * server's total. Tapping an item in the adapter calls returnGoods, which opens a status screen or
 * the detail screen for that item.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.ReturnGoodsAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.XListView;

import java.util.ArrayList;

/**
 * 选择要退货的商品
 *
 */
public class ChooseReturnGoodsActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener, ReturnGoodsAdapter.ReturnGoodsListener , Handler.Callback{

    ImageView back_img;

    XListView mylist;

    ReturnGoodsAdapter mReturnGoodsAdapter;

    /**
     * Backing list shared with mReturnGoodsAdapter by reference, so it is cleared and filled in
     * place rather than replaced, and notifyDataSetChanged must follow each change.
     */
    ArrayList<BackOrderListVO> orderItemVOs = new ArrayList<>();
    ArrayList<BackOrderListVO> mIdOrderItemVOs = new ArrayList<>();
    String orderNo;
    //标题
    private ViewTitle view_title;
    private TextView tv_goods_num;
    private Handler mHandler;
    /**
     * Total count reported by the server in the last successful reply; it is compared with the
     * held item count to decide whether more pages exist.
     */
    private int totalSize; //总条目数
    /**
     * Grows in onLoadMore. onResume starts again at page 1.
     */
    private int pageNumber = 1; //当前页码
    private int pageSize = 20; //每页显示20

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler uses this activity as its callback, so task results are delivered to
        // handleMessage on the main thread.
        mHandler = new Handler(this);
        setContentView(R.layout.activity_choosereturngoods_layout);
        orderNo = getIntent().getStringExtra("orderNo");
        initViews();
        initListener();
    }

    private void initData() {
        pageNumber = 1;
        readListData(pageNumber);
    }

    private void readListData(int pageNo) {
        // Without a logged-in member no request is made: the user is sent to the login screen and
        // this screen closes, so the member id used below is never read from a null member.
        if (MyApplication.getCurrentMember() == null) {
            startActivityWithClearFlag(MobileLoginActivity.class);
            finish();
            return;
        }
        // Page number and page size are sent as strings, and the loading indicator is shown while
        // the request runs.
        new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(),pageNo + "",pageSize+"", orderNo, mHandler, R.id.thread_tag_backorderlist).setIsShowLoading(this, true).execute();

    }

    private void initListener(){
        back_img.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading here, not only in onCreate, means that coming back from a return screen shows
        // fresh data from page 1.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setRightIcon(0);
        view_title.setTitle("选择你要退货的商品");
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });

        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        mylist = (XListView) findViewById(R.id.mylist);
        // Pull-to-refresh is off (onRefresh does nothing); the load-more footer starts disabled
        // and is enabled by handleMessage only when more items remain.
        mylist.setPullRefreshEnable(false);
        mylist.setXListViewListener(this);
        mylist.setAutoLoadEnable(true);
        mylist.setPullLoadEnable(false);
        back_img = (ImageView) findViewById(R.id.back_img);

        mReturnGoodsAdapter = new ReturnGoodsAdapter(orderItemVOs, this,this);
        mylist.setAdapter(mReturnGoodsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true for every message means this callback consumes all messages sent to
        // mHandler, including ones with other tags.
        if (msg.what == R.id.thread_tag_backorderlist) {
            ApiResultVO result = (ApiResultVO) msg.obj;
            if (result.getCode() == 0) {
                // Whether this reply replaces or extends the list depends on the pageNumber field
                // when the reply arrives; onLoadMore increments it before sending, so any later
                // page sees a value above 1.
                ArrayList<BackOrderListVO> datas = (ArrayList<BackOrderListVO>) result.getResultData();
                // The first page replaces the list, and later pages are appended to it.
                if (pageNumber == 1) {
                    orderItemVOs.clear();
                }
                orderItemVOs.addAll(datas);
                totalSize = result.getTotalCount();
                mReturnGoodsAdapter.notifyDataSetChanged();
                mylist.stopLoadMore();
                tv_goods_num.setText(getString(R.string.choose_return_num,orderItemVOs.size()));
                // Example with totalSize 45: page 1 gives 20 items and the footer is enabled;
                // onLoadMore fetches page 2 (40 items) and page 3 (45 items), after which
                // HasFootView is false and the footer is hidden.
                mylist.setPullLoadEnable(HasFootView());
            } else if (result.getCode() == Constant.CODE_ABNORMAL) {
                ToastUtils.show(this, "请检查网络连接");
            } else {
                ToastUtils.show(this, result.getMessage());
            }
        }
        return true;
    }

    @Override
    public void onLoadMore() {
        if (orderItemVOs != null && orderItemVOs.size()<totalSize) {
            pageNumber++;

            readListData(pageNumber);
        }
    }

    private boolean HasFootView() {
        return orderItemVOs != null && orderItemVOs.size()<totalSize;
    }

    @Override
    public void returnGoods(int index, String str) {
        // The adapter passes the item status as a string. "0" to "5" each open
        // ReturnGoodsStateActivity with that same string as "state" and the tapped item as
        // "datas"; any other value opens ReturnGoodsDetailActivity with only the item. index must
        // be a valid position in orderItemVOs.
        if (str.equals("0")){
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsStateActivity.class);
            intent.putExtra("state","0");
            intent.putExtra("datas",orderItemVOs.get(index));
            startActivity(intent);
        }else  if (str.equals("1")) {
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsStateActivity.class);
            intent.putExtra("state","1");
            intent.putExtra("datas",orderItemVOs.get(index));
            startActivity(intent);
        }else if(str.equals("2")){
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsStateActivity.class);
            intent.putExtra("state","2");
            intent.putExtra("datas", orderItemVOs.get(index));
            startActivity(intent);
        }else if (str.equals("3")){
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsStateActivity.class);
            intent.putExtra("state","3");
            intent.putExtra("datas", orderItemVOs.get(index));
            startActivity(intent);
        } else if (str.equals("4")){
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsStateActivity.class);
            intent.putExtra("state","4");
            intent.putExtra("datas", orderItemVOs.get(index));
            startActivity(intent);
        }else if (str.equals("5")){
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsStateActivity.class);
            intent.putExtra("state","5");
            intent.putExtra("datas", orderItemVOs.get(index));
            startActivity(intent);
        } else {
            Intent intent = new Intent(ChooseReturnGoodsActivity.this,ReturnGoodsDetailActivity.class);
            intent.putExtra("datas", orderItemVOs.get(index));
            startActivity(intent);
        }
    }

    @Override
    public void connectService() {

    }
}
