/*
 * Binds a list of shuttle products into recycled list rows, each showing the struck-through market
 * price, the current price, the name, a half-screen product image and a sold-out marker. The list
 * is held by reference and can be swapped with setDatas. Tapping a row opens the goods detail
 * screen with the product id. Tapping the add button starts an add-to-cart task whose result is
 * posted to the handler given at construction, tagged with thread_tag_addtocart.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.entity.ShuttleProductVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.LogUtils;

import java.util.List;

public class ShuttleGoodsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShuttleProductVO.Product> items;
    private LayoutInflater inflater;
    /**
     * Receives the add-to-cart task result; the caller that owns it decides what happens when the
     * cart call finishes.
     */
    private Handler mHandler;

    public ShuttleGoodsListAdapter(Context context, List<ShuttleProductVO.Product> items, Handler mHandler) {
        this.mContext = context;
        this.items = items;
        this.mHandler = mHandler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so getCount and getView only
     * see the new list when the caller refreshes the list view.
     */
    public void setDatas(List<ShuttleProductVO.Product> prods) {
        this.items = prods;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, so a non-null list must be passed both at construction and
        // to setDatas.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag, so every field below is set again on each bind to replace the
        // previous product's data.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_shuttle_goods_category, parent, false);
            holder.tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
            holder.name_txt = (TextView) view.findViewById(R.id.name_txt);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.product_img = (ImageView) view.findViewById(R.id.product_img);
            holder.iv_sold_out = (ImageView) view.findViewById(R.id.iv_sold_out);
            holder.tv_limited = (TextView) view.findViewById(R.id.tv_limited);
            holder.brand_tv = (TextView) view.findViewById(R.id.brand_tv);
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.addImageView = (ImageView) view.findViewById(R.id.addImageView);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ShuttleProductVO.Product item = items.get(position);
        // The strike-through flag lives on the view's paint and is set again on each bind, which
        // is harmless for a recycled row; for example, a market price of 99 shows as "¥ 99" struck
        // through, beside "¥ 79" for the current price.
        holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_old_price.setText("¥ " + item.getMarketPrice());
        holder.tv_price.setText("¥ " + item.getPrice());
        holder.name_txt.setText(item.getProductName());
        // Brand text is cleared so a recycled row never keeps text from an earlier bind.
        holder.brand_tv.setText("");
        LogUtils.i("pic url", item.getPictureAddress());
        // The URL is built for half-screen size, and the listener switches the view to center-crop
        // only once a bitmap has arrived; whatever is shown before completion or after a failure
        // keeps the view's existing scale type.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.HALF_SCREEN),
                holder.product_img, BitmapHelp.getDisplayImageOptions(mContext), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (view != null) {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        // Both listeners capture the final item for this position, and new listeners are set on
        // every bind, replacing those from the row's previous product.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, AC_GoodsDetailNew.class);
                it.putExtra("productId", item.getProductId());
                mContext.startActivity(it);
            }
        });

        holder.addImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The member id comes from MyApplication.getCurrentMember(), which must return a
                // member here or the tap throws; the task shows a loading indicator on mContext
                // and reports back to mHandler under thread_tag_addtocart.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), item.getProductId(), "", "1", "0",
                        mHandler, R.id.thread_tag_addtocart).setIsShowLoading(mContext, true).execute();
            }
        });

        // Only the exact string "0" counts as sold out; null or any other quantity string hides
        // the marker, and because both branches set visibility, a recycled row's marker always
        // matches the current item.
        if ("0".equals(item.getQuantity())) {
            holder.iv_sold_out.setVisibility(View.VISIBLE);
        } else {
            holder.iv_sold_out.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the child views found once per inflated row so binding does not repeat findViewById.
     */
    private class ViewHolder {
        TextView tv_old_price;// 原价
        TextView name_txt;// 名称
        TextView tv_price;// 现价
        ImageView product_img;// 图标
        ImageView iv_sold_out, addImageView;// 已卖光
        TextView tv_limited;// 限购
        TextView brand_tv;// 品牌故事
        LinearLayout item_layout;
    }

}
