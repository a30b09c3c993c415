/*
 * Backs a RecyclerView of shopping-cart products kept in a caller-supplied List<ProductVO>,
 * binding each row and wiring its controls to network tasks. Incrementing, decrementing, deleting
 * and moving to favorites each start an AccountAsyncTask or ProductAsyncTask carrying a MyHandler
 * built for that row's holder and product. That handler's handleMessage applies the server reply
 * to the row and the list. Selection changes and quantity changes feed updateView, which totals
 * the selected items and pushes the figures to the UpdateViewListener. The delete and favorite
 * reply paths call updateView without checking for a listener, so a listener must be registered
 * before those results arrive.
 */
package com.belleren.onehome.adapter.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ShoppingCartHolder> {

    /**
     * Held by reference, not copied, so removals and selection flags made here are visible to
     * whoever passed the list in; addData swaps the reference outright.
     */
    private List<ProductVO> goodsList;
    private BaseActivity mActivity;
    private UpdateViewListener updateViewListener;
    private boolean isEditMode;
    /**
     * Set to "ADD" or "SUB" by a quantity click just before the request; each MyHandler captures
     * the value current at its construction, so a later click does not change how an earlier reply
     * is applied.
     */
    private String type = "";

    /**
     * The context is cast to BaseActivity here, so any other Context type fails at construction;
     * the activity is later used for resources, toasts, navigation, broadcasts and as the
     * loading-dialog owner.
     */
    public ShoppingCartAdapter(Context context, List<ProductVO> goodsList) {
        this.mActivity = (BaseActivity) context;
        this.goodsList = goodsList;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setUpdateViewListener(UpdateViewListener updateViewListener) {
        this.updateViewListener = updateViewListener;
    }

    @Override
    public ShoppingCartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShoppingCartHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_shopping_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShoppingCartHolder holder, int position) {
        // The click listeners below capture this item and holder as finals, so each reply updates
        // the model object and row view that were bound when the click happened.
        final ProductVO item = goodsList.get(position);

        final String cartItemId = item.getId(); //购物车查询返回的购物车id
        // A null member id, not a null member, is what the click handlers treat as not logged in;
        // getCurrentMember itself must return an object here.
        final String memberId = MyApplication.getCurrentMember().getId(); //用户的member id 手机端登录的操作用户

        holder.goodName.setText(item.getName());

        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN)
                , holder.picImg, BitmapHelp.getDisplayImageOptions(mActivity), null);
        // Calling equals on the literal means a null limit falls through to the last branch; codes
        // "1", "2" and "3" each pick their own badge drawable and any other value hides the badge.
        if ("1".equals(item.getLimit())) {
            holder.picLimit.setVisibility(View.VISIBLE);
            holder.picLimit.setImageResource(R.drawable.icon_off_shelf);
        } else if ("2".equals(item.getLimit())) {
            holder.picLimit.setVisibility(View.VISIBLE);
            holder.picLimit.setImageResource(R.drawable.icon_not_enough);
        } else if ("3".equals(item.getLimit())) {
            holder.picLimit.setVisibility(View.VISIBLE);
            holder.picLimit.setImageResource(R.drawable.icon_limit_beyond);
        } else {
            holder.picLimit.setVisibility(View.GONE);
        }
        if (item.isSelected()) {
            holder.chooseImg.setImageResource(R.drawable.select_yes);
        } else {
            holder.chooseImg.setImageResource(R.drawable.select_no);
        }

        holder.numTxt.setText(item.getQuantity() + "");
        holder.priceTxt.setText("¥ " + item.getPrice());
        holder.desTxt.setText(item.getSkuName());
        // Greying the minus control at quantity 1 matches the early return in its click handler,
        // which refuses to go below 1.
        if (item.getQuantity() == 1) {
            holder.subtractTxt.setTextColor(mActivity.getResources().getColor(R.color.moreGreyTxtColor));
        } else {
            holder.subtractTxt.setTextColor(mActivity.getResources().getColor(R.color.color_title_right));
        }
        holder.addTxt.setTextColor(mActivity.getResources().getColor(R.color.color_title_right));



        // Each network action first checks connectivity and then login, showing a toast and
        // stopping on either failure; the row itself changes only after MyHandler receives a
        // success code.
        holder.addTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity,"网络请求失败");
                    return;
                }
                if (memberId == null) {
                    ToastUtils.show(mActivity,"请先登录！");
                    return;
                }
                type = "ADD";
                new AccountAsyncTask(Constant.URL_KEY,
                        Constant.URL_TOKEN,
                        cartItemId,
                        memberId,
                        type,
                        "1",
                        new MyHandler(mActivity, holder, item, type),
                        R.id.thread_tag_updatecartitem)
                        .setIsShowLoading(mActivity,true)
                        .execute();

            }
        });

        holder.subtractTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity,"网络请求失败");
                    return;
                }
                if (memberId == null) {
                    ToastUtils.show(mActivity,"请先登录！");
                    return;
                }

                // At quantity 1 no request is sent; the handler only re-applies the grey colour
                // and returns.
                if (item.getQuantity() == 1) {
                    holder.subtractTxt.setTextColor(mActivity.getResources().getColor(R.color.moreGreyTxtColor));
                    return;
                }
                type = "SUB";
                new AccountAsyncTask(Constant.URL_KEY,
                        Constant.URL_TOKEN,
                        cartItemId,
                        memberId,
                        type,
                        "1",
                        new MyHandler(mActivity, holder, item, type),
                        R.id.thread_tag_updatecartitem)
                        .setIsShowLoading(mActivity,true)
                        .execute();
            }
        });

        holder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the model, and notifyDataSetChanged rebinds every row so each
                // check image reflects its item's current flag after the totals are recomputed.
                item.setSelected(!item.isSelected());
                if (updateViewListener != null) {
                    updateView();
                }
                notifyDataSetChanged();
            }
        });

        // One listener serves both the image area and the name area; it passes the product id, not
        // the cart item id, to the detail screen.
        View.OnClickListener openDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class);
                intent.putExtra("productId", item.getProductId());
                mActivity.startActivity(intent);
            }
        };
        holder.storeProduceLogoLL.setOnClickListener(openDetailListener);
        holder.nameLayout.setOnClickListener(openDetailListener);


        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity,"网络请求失败");
                    return;
                }

                if (memberId == null) {
                    ToastUtils.show(mActivity,"请先登录！");
                    return;
                }

                // Delete uses the constructor without operation or amount; the thread tag is what
                // lets MyHandler recognise the reply and remove the row.
                new AccountAsyncTask(Constant.URL_KEY,
                        Constant.URL_TOKEN,
                        cartItemId,
                        memberId,
                        new MyHandler(mActivity, holder, item, null),
                        R.id.thread_tag_deleteshoppingbyquery)
                        .setIsShowLoading(mActivity,true)
                        .execute();
            }
        });

        holder.mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetWorkConnected(mActivity)) {
                    ToastUtils.show(mActivity,"网络请求失败");
                    return;
                }

                if (memberId == null) {
                    ToastUtils.show(mActivity,"请先登录！");
                    return;
                }

                // Favoriting sends the member id, the cart item id and the product id; on success
                // MyHandler drops the item from the cart list the same way delete does.
                new ProductAsyncTask(Constant.URL_KEY
                        , Constant.URL_TOKEN
                        , MyApplication.getCurrentMember().getId()
                        , item.id, item.getProductId()
                        , new MyHandler(mActivity, holder, item, null)
                        , R.id.thread_tag_add_collection)
                        .setIsShowLoading(mActivity,true)
                        .execute();
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than failing.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Only swaps the backing list; the caller has to call notifyDataSetChanged for rows to
     * refresh.
     */
    public void addData(ArrayList<ProductVO> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Sums price times quantity over selected items, e.g. (10 × 2, selected), (5 × 1, selected),
     * (8 × 3, not selected) gives totalCost 25, selectedGoodsNum 3, selectCount 2 and allSelected
     * false since 2 ≠ 3; an empty list yields zeros with allSelected true because 0 == 0.
     */
    public void updateView() {
        if (goodsList == null) {
            return;
        }
        int size = goodsList.size();
        double totalCost = 0; //计算总的价钱
        int selectedGoodsNum = 0;
        int selectCount = 0;
        ProductVO temp;
        for (int i = 0; i < size; i++) {
            temp = goodsList.get(i);
            if (temp.isSelected()) {
                totalCost += temp.getPrice() * temp.getQuantity();
                selectedGoodsNum += temp.getQuantity();
                selectCount++;
            }
        }
        // Requires a registered listener; callers in this class guard with a null check except the
        // delete and favorite reply paths.
        updateViewListener.updateView(totalCost, selectedGoodsNum, selectCount, selectCount == size);
    }

    /**
     * Sets every flag and recomputes totals but does not rebind rows, so the caller must notify
     * the adapter for the check images to change.
     */
    public void setSelectedAll(boolean isSelected) {
        if (goodsList == null) {
            return;
        }
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            goodsList.get(i).setSelected(isSelected);
        }
        if (updateViewListener != null) {
            updateView();
        }
    }

    /**
     * Returns null when there is no list, otherwise a new list holding the same ProductVO objects,
     * so edits to them reach the adapter's data.
     */
    public ArrayList<ProductVO> getSelectedProduct() {
        if (goodsList == null) {
            return null;
        }
        ArrayList<ProductVO> goods = new ArrayList<>();
        ProductVO temp;
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            temp = goodsList.get(i);
            if (temp.isSelected()) {
                goods.add(temp);
            }
        }
        return goods;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ProductVO> getData() {
        return goodsList;
    }

    /**
     * Looks up every child view once per inflated row so rebinding only sets values and listeners.
     */
    class ShoppingCartHolder extends RecyclerView.ViewHolder {
        TextView goodName; //商品标题
        TextView subtractTxt; //减少数量按钮
        TextView addTxt;  //增加数量文本
        TextView numTxt;
        TextView priceTxt;
        TextView desTxt; //说明文本
        TextView mDelete;
        ImageView chooseImg;
        ImageView picLimit;
        ImageView picImg;
        RelativeLayout storeProduceLogoLL;
        LinearLayout nameLayout;
        LinearLayout mFavorite; //加入收藏按钮

        public ShoppingCartHolder(View itemView) {
            super(itemView);
            goodName = (TextView) itemView.findViewById(R.id.good_name);
            subtractTxt = (TextView) itemView.findViewById(R.id.subtract_txt);
            addTxt = (TextView) itemView.findViewById(R.id.add_txt);
            numTxt = (TextView) itemView.findViewById(R.id.num_txt);
            priceTxt = (TextView) itemView.findViewById(R.id.price_txt);
            desTxt = (TextView) itemView.findViewById(R.id.des_txt);
            mDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            chooseImg = (ImageView) itemView.findViewById(R.id.choose_img);
            picLimit = (ImageView)itemView.findViewById(R.id.pic_limit);
            picImg = (ImageView)itemView.findViewById(R.id.pic_img);
            storeProduceLogoLL = (RelativeLayout)itemView.findViewById(R.id.rl_head_layout);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.name_layout);
            mFavorite = (LinearLayout)itemView.findViewById(R.id.ll_favorite);

        }
    }


    /**
     * selectedNum is the sum of selected quantities, isSelectedNum the number of selected rows,
     * and allIsSelected is true when every row is selected.
     */
    public interface UpdateViewListener {
        void updateView(double totalCost, int selectedNum, int isSelectedNum, boolean allIsSelected);
    }

   /**
    * One instance per request; it is constructed inside a click handler, so with the no-argument
    * Handler constructor it runs handleMessage on the main thread's looper, where touching views
    * is allowed.
    */
   private class MyHandler extends Handler {

        private final Context mParent;
        private final ShoppingCartHolder holder;
        private final ProductVO item;
        private final WeakReference<String> type;

        MyHandler(Context mParent, ShoppingCartHolder holder, ProductVO item, String type) {
            this.mParent = mParent;
            this.holder = holder;
            this.item = item;
            this.type = new WeakReference<>(type);
        }

        @Override
       public void handleMessage(Message msg) {
            // Every reply handled here is expected to carry an ApiResultVO in obj, while what
            // selects which request it answers.
            ApiResultVO rp = (ApiResultVO) msg.obj;
            switch (msg.what) {
                case R.id.thread_tag_updatecartitem:
                    if (rp.getCode()==0) {
                        // The quantity is changed by one locally rather than re-read from the
                        // server; any type other than "ADD" decrements, e.g. quantity 2 with "SUB"
                        // becomes 1 and greys the minus control.
                        int quantity = item.getQuantity();
                        if ("ADD".equals(type.get())) {
                            quantity++;
                        } else {
                            quantity--;
                        }

                        if (quantity==1) {
                            holder.subtractTxt.setTextColor(mActivity.getResources().getColor(R.color.moreGreyTxtColor));
                        } else {
                            holder.subtractTxt.setTextColor(mActivity.getResources().getColor(R.color.color_title_right));
                        }
                        item.setQuantity(quantity);
                        holder.numTxt.setText(item.getQuantity() + "");
                        holder.priceTxt.setText("¥ " + item.getPrice());
                        // Totals only change when the item is selected, since unselected items
                        // contribute nothing to them.
                        if (item.isSelected()) {
                            if (updateViewListener != null) {
                                updateView();
                            }
                        }
                        // Announces the change under the cart_change action so other receivers can
                        // refresh their cart state.
                        Intent intent = new Intent("com.belleren.onehome.cart_change");
                        mActivity.sendBroadcast(intent);

                    } else {
                        ToastUtils.show(mParent, rp.getMessage());
                    }
                    // Runs for success and failure alike: limit "2" or "3" in the reply greys the
                    // plus control, any other value restores its colour and hides the row badge.
                    if ("2".equals(rp.limit) || "3".equals(rp.limit)) {
                        holder.addTxt.setTextColor(mActivity.getResources().getColor(R.color.moreGreyTxtColor));
                    } else {
                        holder.addTxt.setTextColor(mActivity.getResources().getColor(R.color.color_title_right));
                        holder.picLimit.setVisibility(View.GONE);
                    }
                    break;
                case R.id.thread_tag_deleteshoppingbyquery:
                    if (rp.getCode()==0) {
                        // List.remove(Object) removes the first element equal to this item, then
                        // totals and all rows are refreshed before the change is broadcast.
                        goodsList.remove(item);
                        updateView();
                        notifyDataSetChanged();
                        Intent intent = new Intent("com.belleren.onehome.cart_change");
                        mActivity.sendBroadcast(intent);
                    } else {
                        ToastUtils.show(mActivity,"删除失败");
                    }
                    break;
                case R.id.thread_tag_add_collection:
                    if (rp.getCode()==0) {
                        // A successful favorite takes the item out of the cart list exactly as a
                        // successful delete does.
                        goodsList.remove(item);
                        updateView();
                        notifyDataSetChanged();
                        Intent intent = new Intent("com.belleren.onehome.cart_change");
                        mActivity.sendBroadcast(intent);
                    } else {
                        ToastUtils.show(mActivity,"收藏失败");
                    }
                    break;
            }
        }

    }
}
