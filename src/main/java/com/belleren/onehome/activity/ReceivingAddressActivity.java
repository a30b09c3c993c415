/*
 * Lists the member's delivery addresses and lets the user add, edit, delete them or set one as the
 * default. Each server call runs through AccountAsyncTask, which reports back to handleMessage on
 * mHandler with the R.id tag it was given. The list is fetched in onResume and after every delete,
 * and showData renders it. When the screen is started with a "current_address" extra it works as a
 * picker: tapping a row, or pressing back, returns the selected address with RESULT_OK.
 * mClickPosition links a tapped row to the reply for its delete or set-default request.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.center.RecivingAddressAdapter;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.OrderVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.widget.ViewTitle;
import com.belleren.onehome.widget.divideritemdecoration.ListDividerItemDecoration;

import java.util.ArrayList;

/**
 * << 收货地址 >>
 */
public class ReceivingAddressActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private ViewTitle viewTitle;
    private View emptyView;
    private RecyclerView mRecyclerView;
    private RecivingAddressAdapter addressAdapter;
    /**
     * The address handed back in picker mode: it starts from the extra, and is then replaced by a
     * tapped row, a new default, or the fresh copy with the same id from a reload.
     */
    private AddressVO seletedAddress;
    private boolean hideCheck;
    /**
     * True only when the "current_address" extra held a non-null address; this is the picker-mode
     * switch.
     */
    private boolean isHasAddress;
    /**
     * Left empty when no member is logged in.
     */
    private String memberId="";
    private Handler mHandler;
    /**
     * Adapter position of the row whose delete or set-default request is pending, or -1 when none
     * is; every reply resets it.
     */
    private int mClickPosition=-1;
    private OrderVO orderVO;
    private ArrayList<ProductVO> datas;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.thread_tag_myaddress://我的收货地址列表(第一次进入默认获取)
                ApiResultVO apiResult = (ApiResultVO) msg.obj;
                // A null list leaves the screen as it is.
                ArrayList<AddressVO> list = (ArrayList<AddressVO>) apiResult.getResultData();
                if (list != null) {
                    showData(list);
                }
                break;
            case R.id.thread_tag_defultaddress://设为默认地址
                ApiResultVO result = (ApiResultVO) msg.obj;
                if (result != null && result.getCode() == 0) {
                    if (addressAdapter != null) {
                        int size = addressAdapter.getData().size();
                        // Example: with 4 rows and row 2 tapped, row 2 gets isDefault 1, rows 0, 1
                        // and 3 get 0, and row 2 also becomes the selection.
                        if (mClickPosition > -1 && mClickPosition < size) {
                            for (int i = 0; i < size; i++) {
                                if (mClickPosition == i) {
                                    seletedAddress = addressAdapter.getData().get(i);
                                    addressAdapter.getData().get(i).setIsDefault(1);
                                } else {
                                    addressAdapter.getData().get(i).setIsDefault(0);
                                }
                            }
                            addressAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Reset whether or not the request succeeded, so a stale position is never applied
                // to a later reply.
                mClickPosition=-1;
                break;
            case R.id.thread_tag_deleteaddress://删除收货地址
                ApiResultVO deleteResult = (ApiResultVO) msg.obj;
                if (deleteResult != null && deleteResult.getCode() == 0
                        && addressAdapter!=null &&mClickPosition>-1 && mClickPosition<addressAdapter.getData().size()){
                    AddressVO addressVO=addressAdapter.getData().get(mClickPosition);
                    // Addresses are compared by id; a deleted selection is cleared so that the
                    // reload can fall back to the default address.
                    if (isHasAddress && seletedAddress != null && seletedAddress.getId().equals(addressVO.getId())){
                        seletedAddress=null;
                    }
                }
                mClickPosition=-1;
                // The list is always fetched again after a delete reply, successful or not; the
                // row is never removed locally.
                setValue();
                break;
        }
        return true;
    }

    private void showData(ArrayList<AddressVO> list) {
        int size=list.size();
        // In picker mode, with no selection, the first address with isDefault 1 is taken;
        // otherwise the selection is replaced by the reloaded object with the same id. If that id
        // is gone, the old object stays.
        if(isHasAddress){
            for (int i=0;i<size;i++){
                if (seletedAddress==null){
                    if (list.get(i).getIsDefault()==1){
                        seletedAddress=list.get(i);
                        break;
                    }
                }else {
                    if (seletedAddress.getId().equals(list.get(i).getId())){
                        seletedAddress=list.get(i);
                        break;
                    }
                }
            }
        }

        if (size > 0) {
            emptyView.setVisibility(View.GONE);
            // The adapter and its listeners are built on the first non-empty load only; later
            // loads swap its data.
            if (addressAdapter == null) {
                addressAdapter = new RecivingAddressAdapter(list,this);
                addressAdapter.setEnableLoadMore(false);
                addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        AddressVO itemData = (AddressVO) adapter.getItem(position);
                        // Outside picker mode a row tap does nothing.
                        if (isHasAddress && itemData!=null) {
                                seletedAddress = itemData;
                            onReturn();
                        }
                    }
                });
                addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        AddressVO address = (AddressVO) adapter.getItem(position);
                        Intent intent;
                        switch (view.getId()) {
                            case R.id.delete_img:
                                // The position is kept so that handleMessage knows which row the
                                // delete reply refers to.
                                mClickPosition=position;
                                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, address.getId(), mHandler, R.id.thread_tag_deleteaddress)
                                        .setIsShowLoading(ReceivingAddressActivity.this, true).execute();
                                break;
                            case R.id.edit_img:
                                intent = new Intent(ReceivingAddressActivity.this, EditReceiverActivity.class);
                                intent.putExtra("address",address);
                                startActivity(intent);
                                break;
                            case R.id.choose_img://设为默认地址
                                mClickPosition=position;
                                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, address.getId(), memberId, mHandler, R.id.thread_tag_defultaddress)
                                        .setIsShowLoading(ReceivingAddressActivity.this, true).execute();
                                break;
                        }
                    }
                });
                // Receives the opposite of picker mode.
                addressAdapter.setIsCanClick(!isHasAddress);
                mRecyclerView.setAdapter(addressAdapter);
            } else {
                addressAdapter.getData().clear();
                addressAdapter.addData(list);
                addressAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty reply shows the empty view and, if the adapter exists, clears the rows it
            // still holds.
            emptyView.setVisibility(View.VISIBLE);
            // After the last address is deleted the list holds none.
            if (addressAdapter != null) {
                addressAdapter.getData().clear();
                addressAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Fetching here reloads the list on first display and again after returning from
        // EditReceiverActivity.
        setValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any task is started, since every task is given it for its
        // reply.
        mHandler = new Handler(this);
        setContentView(R.layout.activity_receiving_address);
        memberId=MyApplication.getCurrentMember() != null ? MyApplication.getCurrentMember().getId() : "";
        if (MyApplication.getCurrentMember() == null) {
            // finish() does not end onCreate, so the rest of the method still runs with an empty
            // memberId.
            startActivityWithClearFlag(MobileLoginActivity.class);
            finish();
        }
        Intent intent = getIntent();

        if (intent.hasExtra("hideCheck")) {
            hideCheck = getIntent().getBooleanExtra("hideCheck", false);
        }
        if (intent.hasExtra("current_address")) {
            seletedAddress = (AddressVO) getIntent().getExtras().get("current_address");
            isHasAddress = seletedAddress != null;
        }

        initView();
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_list);
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        viewTitle.setTitle("收货地址");
        viewTitle.setRightMsg("新增");
        viewTitle.getRightTv().setTextColor(getResources().getColor(R.color.color_007AFF));
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                onReturn();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent(ReceivingAddressActivity.this, EditReceiverActivity.class);
                intent.putExtra("isAdd",true);
                startActivity(intent);
            }
        });

        mRecyclerView=(RecyclerView)findViewById(R.id.my_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListDividerItemDecoration(this));
    }

    private void setValue() {
        // Asks for the member's list; the reply arrives as thread_tag_myaddress and goes to
        // showData.
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler, R.id.thread_tag_myaddress)
                .setIsShowLoading(ReceivingAddressActivity.this, true).execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                Intent intent = new Intent(ReceivingAddressActivity.this, EditReceiverActivity.class);
                intent.putExtra("isAdd",true);
                startActivity(intent);
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        onReturn();
    }

    private void onReturn() {
        Intent intent = new Intent();
        // Outside picker mode the screen closes without setting a result. In picker mode the
        // address sent back may be null, if the selected one was deleted and the reload found no
        // default.
        if (isHasAddress) {
            intent.putExtra("address", seletedAddress);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

}
