/*
 * Lists the items of one order that have not been commented on yet and opens the comment screen
 * for the one tapped. onCreate takes the order from the "data" extra and keeps only items whose
 * isComment is 0, and then initView binds the list and the count. When the comment screen returns
 * result code 200, the tapped item is dropped and the count refreshed, and the activity closes
 * once no items remain.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belleren.onehome.adapter.AD_ChooseNeedEvaluate;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;

/**
 * 选择需要评价的商品
 */

public class AC_ChooseNeedEvaluateGoods extends BaseActivity{

    private ViewTitle view_title;
    private TextView tv_goods_num;
    private RecyclerView rcv;
    private AD_ChooseNeedEvaluate adapter;
    private SwipeRefreshLayout swipeLayout;
    private OrderListVO order;
    private ArrayList<OrderItemVO> list = new ArrayList<>();
    /**
     * Index of the item whose comment screen is open; -1 when none. It is reset after a successful
     * result.
     */
    private int clickPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recyclerview);
        // If the order extra is missing, list stays empty and the count shows 0.
        if(getIntent()!=null){
            order = (OrderListVO) getIntent().getSerializableExtra("data");
            if(order!=null){
                for(OrderItemVO item:order.getOrderItemVOs()){
                    if(item.getIsComment()==0) {
                        list.add(item);
                    }
                }
            }
        }
        initView();
    }

    private void initView() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        swipeLayout.setEnabled(false);
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setRightIcon(0);
        view_title.setTitle("商品评价");
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_goods_num.setVisibility(View.VISIBLE);
        // The count string is formatted with the number of items still waiting for a comment.
        tv_goods_num.setText(getResources().getString(R.string.choose_evaluate_num,list.size()));

        rcv = (RecyclerView) findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AD_ChooseNeedEvaluate(list);
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                Intent intent = new Intent(AC_ChooseNeedEvaluateGoods.this, CommnetAndShareActivity.class);
                // The name passed on is the brand and the product name joined by a space.
                intent.putExtra("name", list.get(position).getBrand() + " " + list.get(position).getProductName());
                intent.putExtra("pic", list.get(position).getPictureAddress());
                intent.putExtra("orderNo", order.getOrderNo());
                intent.putExtra("productId", list.get(position).getProductId());
                intent.putExtra("orderItemId", list.get(position).getOrderItemId());
                // Request code 201 is matched in onActivityResult to recognise this screen's
                // result.
                startActivityForResult(intent, 201);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 counts as a finished comment; any other result leaves the list
        // unchanged.
        if (requestCode == 201 && resultCode == 200) {
            // The bounds check skips a stale or unset clickPosition, such as -1 after a result was
            // already handled.
            if (list != null && clickPosition>-1 && clickPosition<list.size()) {
                list.remove(clickPosition);
                tv_goods_num.setText(getResources().getString(R.string.choose_evaluate_num,list.size()));
                clickPosition = -1;
                adapter.notifyDataSetChanged();
                // Once the last item has been commented on, nothing is left to choose, so the
                // screen closes.
                if(list.size()==0){
                    finish();
                }
            }
        }
    }
}
