/*
 * Lists order items for a return request, building each row's holder when the view is inflated and
 * reusing it through the view tag. Each row shows name, SKU, price and quantity and turns the
 * status code into a return label. Taps on the item area go to the listener with the row's
 * position and status. The product picture loads at quarter-screen size and, once loaded, is
 * scaled and centred by hand with an image matrix.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.ArrayList;

/**
 * 申请退换货的 适配器
 */
public class ReturnGoodsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the one passed in and keeps that list by
     * reference.
     */
    ArrayList<BackOrderListVO> orderItemVOs = new ArrayList<BackOrderListVO>();
    Context mContext;
    /**
     * Shared by all getView calls; it holds the holder of the row being bound and only means
     * something within the current call.
     */
    Holder mHolder;
    ReturnGoodsListener mGoodsListener;

    public ReturnGoodsAdapter(ArrayList<BackOrderListVO> list, Context c, ReturnGoodsListener listener) {
        mContext = c;
        orderItemVOs = list;
        mGoodsListener = listener;
    }

    @Override
    public int getCount() {
        return orderItemVOs.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItemVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read straight from the list, so position must lie within its current size.
        final BackOrderListVO orderItemVO = orderItemVOs.get(position);
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.orderlist_item_layout_two, parent, false);
            mHolder.goods_image_two = (ImageView) convertView.findViewById(R.id.goods_image_two);
            mHolder.name_texttwo = (TextView) convertView.findViewById(R.id.name_texttwo);
            mHolder.parameter_text = (TextView) convertView.findViewById(R.id.parameter_text);
            mHolder.price_text = (TextView) convertView.findViewById(R.id.price_text);
            mHolder.number = (TextView) convertView.findViewById(R.id.number);
            mHolder.state_text = (TextView) convertView.findViewById(R.id.state_text);
            mHolder.ll_item_for_return = (LinearLayout) convertView.findViewById(R.id.ll_item_for_return);
            convertView.setTag(mHolder);
        } else
            mHolder = (Holder) convertView.getTag();
        mHolder.name_texttwo.setText(orderItemVO.getProductName());
        mHolder.parameter_text.setText(orderItemVO.getSkuName());
        Double balance = orderItemVO.getDalance();
        Double amount = orderItemVO.getAmount();
        if (balance == null && amount == null)
            mHolder.price_text.setText("金额错误");
        else
            mHolder.price_text.setText(String.format("¥ %.2f", (balance == null ? 0 : balance) + (amount == null ? 0 : amount)));
        double price = orderItemVO.getPrice();
        // A price of 59.9 shows as "¥ 59.90", always with two decimals.
        mHolder.price_text.setText(String.format("¥ %.2f", price));
        mHolder.number.setText("× " + orderItemVO.getQuantity());
        // Statuses "0" to "2" share one in-progress label and any code outside "0" to "5" falls to
        // the default label; a null status throws, as a string switch does in Java.
        switch (orderItemVO.getStatus()) {
            case "0":
                mHolder.state_text.setText("退货中");
                break;
            case "1":
                mHolder.state_text.setText("退货中");
                break;
            case "2":
                mHolder.state_text.setText("退货中");
                break;
            case "3":
                mHolder.state_text.setText("退款中");
                break;
            case "4":
                mHolder.state_text.setText("审核失败");
                break;
            case "5":
                mHolder.state_text.setText("已退款");
                break;
            default:
                mHolder.state_text.setText("申请退货");
                break;
        }
        // The listener is rebuilt on each bind so it reports this row's position and the status it
        // holds now; mGoodsListener must be non-null or a tap throws.
        mHolder.ll_item_for_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsListener.returnGoods(position, orderItemVO.getStatus());
            }
        });
        BitmapHelp.displayImage(ImageUtil.getImageUrl(orderItemVO.pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), mHolder.goods_image_two,
                BitmapHelp.getDisplayImageOptions(mContext), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageView imageView = (ImageView) view;
                        // MATRIX scale type makes the view draw with the matrix set below instead
                        // of its own fitting rules.
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        float w = mContext.getResources().getDimensionPixelSize(R.dimen.myorder_img_width);
                        float h = mContext.getResources().getDimensionPixelSize(R.dimen.myorder_img_height);
                        float hei = imageView.getDrawable().getIntrinsicHeight();
                        float wei = imageView.getDrawable().getIntrinsicWidth();

                        // The matrix moves the image centre to the origin, scales it, then moves
                        // it to the centre of the w by h box. The factor divides the box height by
                        // the image width: a 200 px wide image in a 100 px high box gets 0.5, so
                        // it ends 100 px wide and centred.
                        Matrix m = new Matrix();
                        m.preTranslate(-wei / 2, -hei / 2);
                        float scale = h / wei;
                        m.postScale(scale, scale);
                        m.postTranslate(w / 2, h / 2);
                        imageView.setImageMatrix(m);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        return convertView;
    }

    /**
     * Caches the row's views at inflation so later binds skip the lookups.
     */
    class Holder {
        ImageView goods_image_two;
        TextView name_texttwo;
        TextView parameter_text;
        TextView price_text;
        TextView number;
        TextView state_text;
        LinearLayout ll_item_for_return;
    }

    /**
     * Callback for the hosting screen; returnGoods receives the tapped row's position and status,
     * and this adapter never calls connectService.
     */
    public interface ReturnGoodsListener {
        public void returnGoods(int postion, String status);

        public void connectService();
    }
}
