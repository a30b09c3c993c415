/*
 * Shows the logged-in member's shopping cart and lets them select items, see the total, check out,
 * delete or follow the selected items, and open piece-together suggestions. Network tasks post
 * their results to mHandler, and handleMessage dispatches on the R.id tag that each task was
 * given. A cart result replaces datas; setValue then restores the earlier selection by product id,
 * rebinds the adapter and calls updateView to recompute the total. Edit mode has no flag of its
 * own: it is on exactly while buy_btn reads "删除". modifReceiver is registered in onResume and
 * unregistered in onPause, and its broadcasts either reload the cart or only recompute totals.
 */
package com.belleren.onehome.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.ChoudanActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.OrderConfirmActivity;
import com.belleren.onehome.adapter.GoodsCartAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.GetRecentProductList;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * 购物车
 */
public class GoodsCartFragment extends BaseAnalysisFragment implements View.OnClickListener, Handler.Callback {

    private static final String TAG = GoodsCartFragment.class.getSimpleName();
    /**
     * Broadcast action that makes modifReceiver reload the cart from the server; this fragment
     * sends it itself after a successful delete.
     */
    public static final String MODIF_CHANGE_ACTION = "com.belleren.onehome.cart_change";
    /**
     * Broadcast action that makes modifReceiver only recompute totals and the select-all icon from
     * the current in-memory datas, with no reload.
     */
    public static final String SELECT_CHANGE_ACTION = "com.belleren.onehome.cart_select";
    /**
     * Created in onCreateView with this fragment as its callback, so every async task result
     * arrives in handleMessage on the main thread.
     */
    private Handler mHandler;

    private TextView pieceTogether;
    private RelativeLayout choudan_ll;
    private LinearLayout foucu_ll;
    private LinearLayout all_select_layout, part_bottom_layout, bottom_price_layout;
    private ImageView all_select_img;
    private ImageView focusImageView;
    private TextView all_praise_txt, modif_txt;
    private Button buy_btn;
    private TextView tv_empty;
    private ListView dataList;

    private GoodsCartAdapter goodsListAdapter;
    /**
     * Mirrors whether every row is selected; updateView rewrites it, and the select-all click
     * inverts whatever value it last stored.
     */
    private boolean isAllSelect;
    /**
     * Current cart rows; every cart result replaces this list as a whole rather than merging into
     * it.
     */
    private ArrayList<ProductVO> datas = new ArrayList<ProductVO>();
    /**
     * Snapshot of the selected rows taken before each reload, so that setValue can reselect rows
     * whose id matches once the new list arrives.
     */
    private ArrayList<ProductVO> selectedDatas = new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * Stays "" when no member is logged in at creation; onResume and onHiddenChanged use
     * StringUtil.isValid on it to decide whether a reload may run.
     */
    String memberId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws; later code needs it for loading
        // dialogs and finish().
        mActivity = (BaseActivity) context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ApiResultVO rlt = null;
        switch (msg.what) {
            case R.id.thread_tag_deleteshoppingbyquery:
                rlt = (ApiResultVO) msg.obj;
                // A code of 0 means success. Selection is snapshotted before the reload, so
                // surviving rows stay selected and deleted ids simply find no match.
                if (rlt.getCode() == 0) {
                    Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                    saveSelectedDatas();
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler,
                            R.id.thread_tag_cart).execute();
                    Intent broadcastChangeIntent = new Intent(MODIF_CHANGE_ACTION);
                    // While modifReceiver is registered it receives this broadcast too, and that
                    // starts another cart reload.
                    mActivity.sendBroadcast(broadcastChangeIntent);
                } else {
                    Toast.makeText(mActivity, rlt.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.thread_tag_cart:
                rlt = (ApiResultVO) msg.obj;
                // The result is cast without a null check; setValue turns a null list into an
                // empty one.
                datas = (ArrayList<ProductVO>) rlt.getResultData();
                setValue();
                break;
            case R.id.thread_tag_collectiongoodsbyquery:
                rlt = (ApiResultVO) msg.obj;
                // The follow icon is marked and the server message shown whatever code the result
                // carries.
                focusImageView.setSelected(true);
                ToastUtils.show(mActivity, rlt.getMessage());
                break;
            case R.id.thread_tag_ordermakeupproduct:
                rlt = (ApiResultVO) msg.obj;
                if (rlt.getCode() == 0) {
                    ArrayList<ProductVO> proList = (ArrayList<ProductVO>) rlt.getResultData();
                    // Only a successful result with a non-null list opens ChoudanActivity, which
                    // gets the list under the "data" extra; otherwise a toast says piece-together
                    // is not yet possible.
                    if (proList != null) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ChoudanActivity.class);
                        intent.putExtra("data", proList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, "还不能凑单哦~", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(mActivity, rlt.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
        }
        // Returning true marks every message as handled, including tags that no case matches.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_cart, container, false);
        // Created before the login check, so a handler exists even when initView is skipped.
        mHandler = new Handler(this);
        // Without a logged-in member, initView is skipped and memberId stays "". The view fields
        // remain null, no cart is asked for, and only the login screen is opened. The host is
        // closed unless it is MainActivity.
        if (MyApplication.getCurrentMember() == null) {
            Intent mainIntent = new Intent(mActivity, MobileLoginActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
            if (mActivity instanceof MainActivity) {
            } else {
                mActivity.finish();
            }
        } else {
            initView(v);

            memberId = MyApplication.getCurrentMember().getId();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both actions are registered here, and the matching unregister is in onPause, so
        // broadcasts are only heard while the fragment is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MODIF_CHANGE_ACTION);
        intentFilter.addAction(SELECT_CHANGE_ACTION);
        mActivity.registerReceiver(modifReceiver, intentFilter);
        // Snapshot the selection before the reload, so it survives the round trip to the server.
        saveSelectedDatas();
        // An empty memberId means the view was created without a login, so no cart is requested.
        if (StringUtil.isValid(memberId)) {
            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler,
                    R.id.thread_tag_cart).setIsShowLoading(mActivity, true).execute();
        }
    }

    private void saveSelectedDatas() {
        // Rebuilt from scratch on each call; it keeps the same ProductVO objects, and setValue
        // compares them only by getId.
        selectedDatas.clear();
        for (ProductVO proVo : datas) {
            if (proVo.isSelected()) {
                selectedDatas.add(proVo);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "hidden:" + hidden);
        // Reloads only when the logged-in member differs from the one the cart was last loaded
        // for, and only once initView has run.
        if (!hidden && MyApplication.getCurrentMember() != null && StringUtil.isValid(memberId)) {
            String currentMemberID = MyApplication.getCurrentMember().getId();
            if (!currentMemberID.equals(memberId)) {
                memberId = currentMemberID;
                // Only MODIF_CHANGE_ACTION is registered here, unlike in onResume.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(MODIF_CHANGE_ACTION);
                mActivity.registerReceiver(modifReceiver, intentFilter);
                saveSelectedDatas();
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler,
                        R.id.thread_tag_cart).setIsShowLoading(mActivity, true).execute();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.unregisterReceiver(modifReceiver);
    }

    private BroadcastReceiver modifReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A selection change needs only new totals; any other action registered here leads to
            // a full server reload.
            if (SELECT_CHANGE_ACTION.equals(intent.getAction())) {
                updateView();
            } else {
                // Snapshot first, so the reload keeps the user's selection.
                saveSelectedDatas();
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, mHandler,
                        R.id.thread_tag_cart).execute();
            }
        }
    };


    /**
     * Sums price times quantity and the quantities over the selected rows. Example: selected rows
     * priced 12.5 × 2 and 30 × 1 give price 55 and count 3. The select-all icon turns on when
     * selectedCount equals datas.size(), which also holds for an empty cart (0 == 0).
     */
    private void updateView() {
        double price = 0;
        int count = 0;
        int selectedCount = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelected()) {
                price = price + datas.get(i).getPrice() * datas.get(i).getQuantity();
                count = count + datas.get(i).getQuantity();
                selectedCount++;
            }
        }
        if (selectedCount == datas.size()) {
            isAllSelect = true;
            all_select_img.setImageResource(R.drawable.select_yes);
        } else {
            isAllSelect = false;
            all_select_img.setImageResource(R.drawable.select_no);
        }
        all_praise_txt.setText("¥ " + StringUtil.roundOff(price));
        // In edit mode the button keeps its "删除" label, so the checkout count is written only
        // outside edit mode.
        if (!buy_btn.getText().toString().equals("删除")) {
            buy_btn.setText("结算 ( " + count + " )");
        }
        // Offer the piece-together hint only while the selected total is below 69
        if (bottom_price_layout.getVisibility() == View.VISIBLE) {
            if (price > 0 && price < 69) {
                choudan_ll.setVisibility(View.VISIBLE);
            } else {
                choudan_ll.setVisibility(View.GONE);
            }
        } else {
            choudan_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for a logged-in member. Every view field used later is bound here, so updateView
     * and setValue depend on this call having run.
     */
    private void initView(View v) {
        buy_btn = (Button) v.findViewById(R.id.buy_btn);
        all_praise_txt = (TextView) v.findViewById(R.id.all_praise_txt);
        modif_txt = (TextView) v.findViewById(R.id.modif_txt);
        focusImageView = (ImageView) v.findViewById(R.id.focusImageView);
        foucu_ll = (LinearLayout) v.findViewById(R.id.foucu_ll);
        all_select_layout = (LinearLayout) v.findViewById(R.id.all_select_layout);
        bottom_price_layout = (LinearLayout) v.findViewById(R.id.bottom_price_layout);
        all_select_img = (ImageView) v.findViewById(R.id.all_select_img);
        dataList = (ListView) v.findViewById(R.id.my_list);
        choudan_ll = (RelativeLayout) v.findViewById(R.id.rl_shop_choudan);
        pieceTogether = (TextView) v.findViewById(R.id.tv_piece_together);
        v.findViewById(R.id.iv_piece_together_close).setOnClickListener(this);
        pieceTogether.setOnClickListener(this);
        buy_btn.setOnClickListener(this);
        modif_txt.setOnClickListener(this);
        all_select_layout.setOnClickListener(this);
        foucu_ll.setOnClickListener(this);
        tv_empty = (TextView) v.findViewById(R.id.tv_empty);
        part_bottom_layout = (LinearLayout) v.findViewById(R.id.part_bottom_layout);
    }

    /**
     * Steps run in order: show the empty or list state, clear every selection flag, reselect rows
     * whose id appears in selectedDatas, bind the adapter, fire the recent-products request, then
     * recompute totals.
     */
    private void setValue() {
        if (datas == null) {
            datas = new ArrayList<ProductVO>();
        }
        checkIsEmpty();
        all_select_img.setImageResource(R.drawable.select_no);
        // The flags are cleared first, so only ids found in the snapshot end up selected; a row
        // selected on the server side but absent from the snapshot shows as unselected.
        for (ProductVO proVo : datas) {
            proVo.setSelected(false);
        }
        for (ProductVO proVo : datas) {
            for (ProductVO proVo2 : selectedDatas) {
                if (proVo2.getId().equals(proVo.getId())) {
                    proVo.setSelected(true);
                }
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (goodsListAdapter == null) {
            // The adapter is built once with the screen width in pixels; later loads pass it the
            // new list and set it on the ListView again.
            goodsListAdapter = new GoodsCartAdapter(mActivity, datas, metrics.widthPixels);
            dataList.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.setData(datas);
            dataList.setAdapter(goodsListAdapter);
            goodsListAdapter.notifyDataSetChanged();
        }
        HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("key", Constant.URL_KEY));
        nameValuePairs.add(new BasicNameValuePair("currentPage", "1"));
        nameValuePairs.add(new BasicNameValuePair("pageSize", "18"));
        // The sign is computed over key, currentPage and pageSize before it is appended itself, so
        // it is not part of its own input.
        String sign = StringUtil.getSignString(nameValuePairs, "");
        nameValuePairs.add(new BasicNameValuePair("sign", sign));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(nameValuePairs);
        // Asynchronous: updateView at the end of setValue runs before this response arrives, and
        // the recent products only reach the adapter afterwards.
        httpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetRecentProduct, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                try {
                    GetRecentProductList getRecentProductList = gson.fromJson(responseInfo.result, GetRecentProductList.class);
                    // Only a return code of 0 updates the adapter; parse errors are printed and a
                    // failed request is ignored.
                    if (getRecentProductList.getReturnCode() == 0) {
                        goodsListAdapter.setRecentProductList(getRecentProductList.getRecentProductList());

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

        updateView();
    }

    @Override
    public void onClick(View view) {
        ProductVO proVo;
        List<ProductVO> selectproductVoList;
        String cartIds = "";
        String productId = "";
        Intent intent;
        switch (view.getId()) {
            case R.id.buy_btn:
                if (datas == null) {
                    return;
                }

                // The button label selects the action: "删除" deletes the selected rows, and any
                // other label means checkout.
                if (buy_btn.getText().toString().equals("删除")) {
                    // Joins the selected ids with commas; for example, ids "a" and "b" give "a,b".
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelected()) {
                            if (StringUtil.isEmpty(cartIds)) {
                                cartIds = datas.get(i).getId();
                            } else {
                                cartIds = cartIds + "," + datas.get(i).getId();
                            }
                        }
                    }
                    if (StringUtil.isEmpty(cartIds)) {
                        Toast.makeText(mActivity, "请选择要删除的项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, cartIds, memberId, mHandler,
                            R.id.thread_tag_deleteshoppingbyquery).setIsShowLoading(mActivity, true).execute();
                } else {
                    // The analytics event is sent only when BaseActivity.parameter is set.
                    if (BaseActivity.parameter != null) {
                        PassParameter.appCheckoutcart();
                    }
                    int count = 0;
                    for (int j = 0; j < datas.size(); j++) {
                        if (datas.get(j).isSelected()) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        Toast.makeText(mActivity, "请选择要结算的项", Toast.LENGTH_SHORT).show();
                    } else {
                        selectproductVoList = new ArrayList<>();
                        for (int j = 0; j < datas.size(); j++) {
                            if (datas.get(j).isSelected()) {
                                selectproductVoList.add(datas.get(j));
                            }
                        }

                        // Checkout continues only if every selected product's getLimit() equals
                        // "0"; if any is different, a toast is shown and no order screen opens.
                        boolean flag = true;
                        for (int i = 0; i < selectproductVoList.size(); i++) {
                            if (!"0".equals(selectproductVoList.get(i).getLimit())) {
                                flag = false;
                                break;
                            }
                        }

                        if (flag) {
                            intent = new Intent(mActivity, OrderConfirmActivity.class);
                            intent.putExtra("buynow", "0");
                            intent.putExtra("goods", (ArrayList<ProductVO>) selectproductVoList);
                            // Request code 1024 is matched in onActivityResult to react when the
                            // order is confirmed.
                            startActivityForResult(intent, 1024);
                        } else {
                            Toast.makeText(mActivity, "购买的商品超出可购买数量", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                break;
            case R.id.modif_txt:
                if (goodsListAdapter == null) {
                    return;
                }
                // Leaving edit mode restores the price bar and the checkout label with the
                // selected quantity, hides the follow row, and lets updateView decide on the
                // piece-together hint again.
                if (buy_btn.getText().toString().equals("删除")) {
                    goodsListAdapter.setEditMode(false);
                    goodsListAdapter.notifyDataSetChanged();
                    modif_txt.setText("编辑");
                    bottom_price_layout.setVisibility(View.VISIBLE);
                    int count = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelected()) {
                            count = count + datas.get(i).getQuantity();
                        }
                    }
                    buy_btn.setText("结算 ( " + count + " )");
                    foucu_ll.setVisibility(View.GONE);
                    all_select_layout.setEnabled(true);
                    updateView();
                } else {
                    // Entering edit mode clears every selection first, so deletion always starts
                    // from nothing selected.
                    for (int i = 0; i < datas.size(); i++) {

                        proVo = datas.get(i);
                        proVo.setSelected(false);
                    }

                    goodsListAdapter.notifyDataSetChanged();
                    modif_txt.setText("完成");
                    bottom_price_layout.setVisibility(View.GONE);
                    // Setting this label is what switches on edit mode for buy_btn, updateView and
                    // this click handler.
                    buy_btn.setText("删除");
                    foucu_ll.setVisibility(View.VISIBLE);
                    all_select_img.setImageResource(R.drawable.select_no);
                    // With bottom_price_layout now GONE, updateView hides the piece-together hint
                    // and leaves the "删除" label in place.
                    updateView();
                }
                break;
            case R.id.all_select_layout:
                if (goodsListAdapter == null) {
                    return;
                }

                // The toggle works from the value updateView last stored, so after every row was
                // picked one by one, a click deselects them all.
                isAllSelect = !isAllSelect;

                for (ProductVO product : datas) {
                    product.setSelected(isAllSelect);
                }
                goodsListAdapter.notifyDataSetChanged();
                updateView();
                break;

            case R.id.foucu_ll:
                if (MyApplication.getCurrentMember() == null) {
                    ToastUtils.show(mActivity, "请先登录！");
                } else {

                    // Selected ids are joined with commas, the same way as for deletion, and sent
                    // with the current member's id.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelected()) {
                            if (StringUtil.isEmpty(productId)) {
                                productId = datas.get(i).getId();
                            } else {
                                productId = productId + "," + datas.get(i).getId();
                            }
                        }
                    }
                    if (StringUtil.isEmpty(productId)) {
                        ToastUtils.show(mActivity, "请选择要关注的项");
                        return;
                    }
                    new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), productId, mHandler,
                            R.id.thread_tag_collectiongoodsbyquery).setIsShowLoading(mActivity, true).execute();
                }
                break;
            case R.id.iv_piece_together_close:
                choudan_ll.setVisibility(View.GONE);
                break;
            case R.id.tv_piece_together:
                new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mHandler, R.id.thread_tag_ordermakeupproduct)
                        .setIsShowLoading(mActivity, true).execute();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only after the order screen started from checkout returns RESULT_OK. The host is
        // closed unless it is MainActivity, then the order list opens with type 0.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            if (mActivity instanceof MainActivity) {
            } else {
                mActivity.finish();
            }
            Intent intent = new Intent(mActivity, AC_MyOrderList.class).putExtra("type", 0).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Empty and list states are mutually exclusive: an empty cart hides the list, the bottom bar
     * and the edit button, and shows tv_empty.
     */
    private void checkIsEmpty() {
        if (datas.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.INVISIBLE);
            part_bottom_layout.setVisibility(View.INVISIBLE);
            modif_txt.setVisibility(View.INVISIBLE);
        } else {
            tv_empty.setVisibility(View.INVISIBLE);
            dataList.setVisibility(View.VISIBLE);
            part_bottom_layout.setVisibility(View.VISIBLE);
            modif_txt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty: loading is driven by onResume, onHiddenChanged and broadcasts instead.
     */
    @Override
    protected void lazyLoad() {
    }
}
