/*
 * Shows the signed-in member's product browsing history in two views: a selectable grid driven by
 * the inner ListAdapter, and an XListView backed by GoodsListAdapter. onCreate requests page
 * lookedPage (pageSize rows) through AccountAsyncTask. The result comes back through mHandler to
 * handleMessage under thread_tag_memberBrowsed, which refills productList and refreshes both
 * adapters via setValue. In edit mode the selected product ids build up in tempProductIdList, a
 * list shared by the click handlers and getView. The cancel action joins those ids into a
 * comma-separated string and sends it with ProductAsyncTask; a result code of 0 re-requests the
 * page in lookedPage.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.adapter.GoodsListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**商品浏览的足迹*/
public class FootprintTestActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, Handler.Callback {
    private static final String TAG = "FootprintTestActivity";
    private TextView editTextView;
    private GridView gridView;
    private View editLayout;
    private TextView allTextView;
    private XListView xListView;
    /**
     * Backing data for both adapters. handleMessage clears and refills this same instance, and
     * ListAdapter reads it directly on every getCount, getItem and getView call.
     */
    private List<ProductVO> productList = new ArrayList<ProductVO>();
    private ListAdapter listAdapter;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Rebuilt on each cancel as the selected ids joined by commas, so ids a and b become "a,b".
     */
    private StringBuilder productIdList = new StringBuilder();  //取消会员浏览商品的参数
    /**
     * Kept in step with the ProductVO selected flags by select-all, the per-item toggle and
     * getView. Cancel goes ahead only when the list is non-empty.
     */
    private List<String> tempProductIdList = new ArrayList<String>();//取消浏览时选中的商品id
    private String memberId = "";
    private String name = "";  //会员名称
    private Handler mHandler;
    /**
     * Starts at 1 and is sent as a string. onLoadMore increments it.
     */
    private int lookedPage = 1; //第几页
    /**
     * Set from the server's total count. It is compared with productList.size() to decide whether
     * more rows exist.
     */
    private int totalSize; //总行数
    private int pageSize = 6; // 每页的个数
    /**
     * True after select-all. It sets the select-all label and lets getView add the ids of selected
     * items that tempProductIdList does not yet hold.
     */
    private boolean allYesOrNo = false;
    /**
     * True while the selection overlay is shown on grid items. getView reads it to show or hide
     * selectedLayout.
     */
    private boolean editStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint);
        initView();
        // The handler must exist before any task is started, because each task posts its
        // ApiResultVO to it with a thread tag as the message what.
        mHandler = new Handler(this);
        listAdapter = new ListAdapter();
        gridView.setAdapter(listAdapter);
        // The member id sent with every list and cancel request comes from the application's
        // current member.
        memberId = MyApplication.getCurrentMember().getId();
        name = MyApplication.getCurrentMember().getName();
        // Requests the first page as strings, for example "1" and "6". The reply arrives in
        // handleMessage under thread_tag_memberBrowsed.
        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, lookedPage + "", pageSize + "",
                mHandler, R.id.thread_tag_memberBrowsed).setIsShowLoading(this, true).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking. onResume and onPause must be called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        editTextView = (TextView) findViewById(R.id.editTextView);
        gridView = (GridView) findViewById(R.id.gridView);
        editLayout = findViewById(R.id.editLayout);
        allTextView = (TextView) findViewById(R.id.allTextView);
        xListView = (XListView) findViewById(R.id.xListView);
        // Pull-to-refresh is off and load-more starts off. handleMessage turns load-more on once
        // the server reports more rows than are held.
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        xListView.setAutoLoadEnable(true);
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            // Select-all sets the item flags and collects every id here. Deselecting all also
            // empties the collected ids.
            case R.id.allTextView:
                if (allYesOrNo) {
                    allTextView.setText("全选");
                    for (ProductVO productVO : productList) {
                        productVO.setSelected(false);
                    }
                    tempProductIdList.clear();
                } else {
                    allTextView.setText("全否");
                    tempProductIdList.clear();
                    for (ProductVO productVO : productList) {
                        productVO.setSelected(true);
                        tempProductIdList.add(productVO.getProductId());
                    }
                }
                // The flag flips after either branch, so the next tap does the opposite action.
                allYesOrNo = !allYesOrNo;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.editTextView:
                // With no rows there is nothing to edit, so edit mode is never entered.
                if (productList.size() == 0) {
                    ToastUtils.show(this, "暂无商品浏览记录");
                    return;
                }
                // Leaving edit mode clears the item flags and tempProductIdList.
                if (editStatus) {
                    editStatus = false;
                    allYesOrNo = false;
                    tempProductIdList.clear();
                    editTextView.setText("编辑");
                    editLayout.setVisibility(View.GONE);
                    allTextView.setText("全选");
                    for (ProductVO productVO : productList) {
                        productVO.setSelected(false);
                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                    editStatus = true;
                    editTextView.setText("完成");
                }
                // Runs in both branches so getView shows or hides selectedLayout for the new mode.
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.cancelTextView:
                int temp = tempProductIdList.size();
                if (temp == 0) {
                    ToastUtils.show(this, "请选择商品");
                    return;
                }
                editStatus = false;
                allYesOrNo = false;
                editTextView.setText("编辑");
                productIdList = new StringBuilder();
                editLayout.setVisibility(View.GONE);
                allTextView.setText("全选");
                // Joins without a leading comma: ids a, b and c become "a,b,c".
                for (int i = 0; i < temp; i++) {
                    if (i == 0) {
                        productIdList.append(tempProductIdList.get(i));
                    } else {
                        productIdList.append("," + tempProductIdList.get(i));
                    }
                }
                // Cleared before the request is sent, so any later selection starts from an empty
                // list.
                tempProductIdList.clear();
                new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, productIdList.toString(),
                        mHandler, R.id.thread_tag_cancelMemberBrowsed).setIsShowLoading(this, true).execute();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both tags carry an ApiResultVO, so the cast happens once before dispatch.
        ApiResultVO vo = (ApiResultVO) msg.obj;
        switch (msg.what) {
            case R.id.thread_tag_memberBrowsed:
                xListView.setVisibility(View.VISIBLE);
                // Rows of the returned page replace the current rows instead of being appended,
                // and the list instance stays the same.
                if (productList == null) {
                    productList = (ArrayList<ProductVO>) vo.getResultData();
                } else {
                    productList.clear();
                    productList.addAll((ArrayList<ProductVO>) vo.getResultData());
                }
                // Example: 6 rows held and a total count of 10 make HasFootView return true, which
                // enables load-more.
                totalSize = ((ApiResultVO) msg.obj).getTotalCount();
                xListView.stopLoadMore();
                xListView.setPullLoadEnable(HasFootView());
                setValue(productList);
                break;
            case R.id.thread_tag_cancelMemberBrowsed:
                // A code of 0 means the cancel succeeded, so the list is fetched again. Any other
                // code shows the server message.
                if (vo.getCode() == 0) {
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, lookedPage + "",
                            pageSize + "", mHandler, R.id.thread_tag_memberBrowsed).setIsShowLoading(this, true).execute();
                    listAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(this, vo.getMessage());
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * True only when productList is non-null and holds fewer rows than totalSize. For example, 10
     * of 10 gives false.
     */
    private boolean HasFootView() {
        if (productList != null && productList.size() < totalSize) {
            return true;
        } else {
            return false;
        }
    }

    private void readListData(final int currentPage) {
    }

    /**
     * A null list leaves both views unchanged. Both adapters are created on first use, and later
     * calls swap the data into the existing GoodsListAdapter.
     */
    private void setValue(List<ProductVO> list) {
        if (list == null) {
            return;
        }
        if (listAdapter == null) {
            listAdapter = new ListAdapter();
            gridView.setAdapter(listAdapter);
        }
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter(this, list);
            xListView.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.setDatas(list);
            goodsListAdapter.notifyDataSetChanged();
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Uses the same test as HasFootView, so lookedPage advances only while the server reports
        // rows not yet held.
        if (productList != null && productList.size() < totalSize) {
            lookedPage += 1;
            readListData(lookedPage);
        }
    }

    /**
     * Grid adapter over productList. Each item id is its position, and each cell's state comes
     * from the ProductVO selected flag together with editStatus and allYesOrNo.
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view without a ViewHolder tag is treated like a new one and inflated
            // again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(FootprintTestActivity.this).inflate(R.layout.layout_footprint_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ProductVO productVO = (ProductVO) getItem(position);
            // The picture address is turned into a half-screen sized image URL before loading.
            String url = ImageUtil.getImageUrl(productVO.getPictureAddress(), ImageUtil.ImageUrlTraits.HALF_SCREEN);
            BitmapHelp.displayImage(url, holder.productImageView, BitmapHelp.getDisplayImageOptions(FootprintTestActivity.this),
                    WriteImageLoadingListener.getInstance());
            holder.titleTextView.setText(productVO.getName());
            holder.priceTextView.setText(FootprintTestActivity.this.getString(R.string.price, productVO.getPrice()));
            holder.marketPriceTextView.setText(FootprintTestActivity.this.getString(R.string.market_price, productVO.getMarketPrice()));
            //加删除线
            holder.marketPriceTextView.setPaintFlags(holder.marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.brandTextView.setText(productVO.getBrand());
            // Tapping the cell outside the selection overlay opens the product detail screen,
            // passing the productId extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FootprintTestActivity.this, AC_GoodsDetailNew.class)
                            .putExtra("productId", productVO.getProductId());
                    startActivity(intent);
                }
            });
            // In edit mode each cell shows its overlay. The contains check stops select-all from
            // adding an id twice when cells are rebuilt.
            if (editStatus) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
                if (productVO.isSelected()) {
                    holder.selectedImageView.setVisibility(View.VISIBLE);
                    if (allYesOrNo && !tempProductIdList.contains(productVO.getProductId())) {
                        tempProductIdList.add(productVO.getProductId());
                    }
                } else {
                    holder.selectedImageView.setVisibility(View.GONE);
                }
            } else {
                // Outside edit mode the overlay is hidden and this item's id is removed from the
                // selection, wherever it appears in the list.
                holder.selectedLayout.setVisibility(View.GONE);
                //刷新界面后清空原先选中的id
                for (Iterator<String> iterator = tempProductIdList.iterator(); iterator.hasNext(); ) {
                    String productId = iterator.next();
                    if (productVO.getProductId().equals(productId)) {
                        iterator.remove();
                    }
                }
            }
            // The anonymous listener needs an effectively final reference to this cell's holder.
            final ViewHolder finalHolder = holder;
            holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果选中，则取消选中商品
                    if (finalHolder.selectedImageView.getVisibility() == View.VISIBLE && productVO.isSelected()) {
                        // Each branch needs the check-mark visibility and the ProductVO flag to
                        // agree, so a cell in a mixed state ignores the tap.
                        productVO.setSelected(false);
                        // Removes only the first matching id and then stops, which undoes the
                        // single add made when the item was selected.
                        for (Iterator<String> iterator = tempProductIdList.iterator(); iterator.hasNext(); ) {
                            String productId = iterator.next();
                            if (productVO.getProductId().equals(productId)) {
                                iterator.remove();
                                break;
                            }
                        }
                        finalHolder.selectedImageView.setVisibility(View.GONE);
                        return;
                    }
                    //如果没有选中，则选中商品
                    if (finalHolder.selectedImageView.getVisibility() == View.GONE && !productVO.isSelected()) {
                        productVO.setSelected(true);
                        // The branch runs only for an unselected item, so each tap adds this id
                        // just once.
                        tempProductIdList.add(productVO.getProductId());
                        finalHolder.selectedImageView.setVisibility(View.VISIBLE);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the child views of one inflated cell so getView looks them up only when a cell is
         * first created.
         */
        class ViewHolder {
            View selectedLayout;
            ImageView productImageView;
            ImageView selectedImageView;
            TextView titleTextView;
            TextView priceTextView;
            TextView marketPriceTextView;
            TextView brandTextView;

            public ViewHolder(View view) {
                selectedLayout = view.findViewById(R.id.selectedLayout);
                productImageView = (ImageView) view.findViewById(R.id.iv_product);
                selectedImageView = (ImageView) view.findViewById(R.id.selectedImageView);
                titleTextView = (TextView) view.findViewById(R.id.tv_title);
                priceTextView = (TextView) view.findViewById(R.id.tv_price);
                marketPriceTextView = (TextView) view.findViewById(R.id.tv_market_price);
                brandTextView = (TextView) view.findViewById(R.id.tv_brand);
            }
        }
    }

}
