/*
 * Shows a grid of shuttle products and reports the outcome of add-to-cart requests. The grid
 * adapter gets this fragment's Handler, so replies it posts with the add-to-cart tag come back to
 * handleMessage on the main thread, which records an analytics event and shows a toast.
 * changeListData lets the host swap the product list once the view exists.
 */
package com.belleren.onehome.fragment.center;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.firsthome.R;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.adapter.ShuttleGoodsListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ShuttleProductVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 加入购物车
 */
public class AddOrderFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback {
    private static final String TAG = "AddOrderFragment";

    private BaseActivity mActivity;

    private Handler mHandler;

    private MyGridView gridView;

    private ShuttleGoodsListAdapter goodsListAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws a ClassCastException; the activity
        // is kept as the context for the adapter and the toasts.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cart_add_order, container, false);
        // Created before the adapter so the adapter can post its replies to this fragment; the
        // grid starts empty until changeListData supplies rows.
        mHandler = new Handler(this);
        initView(v);
        goodsListAdapter = new ShuttleGoodsListAdapter(mActivity, new ArrayList<>(), mHandler);
        gridView.setAdapter(goodsListAdapter);
        return v;
    }

    private void initView(View v) {
        gridView = (MyGridView) v.findViewById(R.id.gridView);
    }

    /**
     * Once onCreateView has built the adapter, new products are pushed into it and the grid is
     * redrawn, rather than a new adapter being built.
     */
    public void changeListData(List<ShuttleProductVO.Product> products) {
        if (null == goodsListAdapter) {
            goodsListAdapter = new ShuttleGoodsListAdapter(mActivity, products, mHandler);
            gridView.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.setDatas(products);
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.thread_tag_addtocart) {
            // The event is recorded for every add-to-cart reply, before the result code is
            // checked; code 0 means the item was added, and any other code shows the server's
            // message.
            EventProperty eventProperty = new EventProperty();
            eventProperty.put("加入购物车", "加入购物车成功");
            PassParameter.eventAnalysisParameter(this.getClass().getName(), "加入购物车", "加入购物车", eventProperty);
            ApiResultVO resultVO = (ApiResultVO) msg.obj;
            if (resultVO.getCode() == 0) {
                Toast.makeText(mActivity, "已加入购物车", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, resultVO.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Every message is reported as handled, including ones with other tags.
        return true;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onClick(View v) {

    }
}
