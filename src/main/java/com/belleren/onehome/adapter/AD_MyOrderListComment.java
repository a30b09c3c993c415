/*
 * Binds one card per order item waiting for a review, showing its product name, a self-support
 * badge and its picture. A feedback button starts the comment-and-share screen for that item. The
 * constructor keeps the given data as an ArrayList for the order listener helper. The class
 * repeats the static numeric-string and rounding helpers of AD_MyOrderList.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.activity.CommnetAndShareActivity;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.OrderListenerImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AD_MyOrderListComment extends BaseQuickAdapter<OrderListVO,BaseViewHolder>{
    public static final int TYPE_ALL = 0;
    public static final int TYPE_TO_EVALUATE = 4;
    public static final int TYPE_TO_GET = 3;
    public static final int TYPE_TO_PAY = 1;
    public static final int TYPE_TO_POST = 2;
    private OrderListenerImpl orderImpl;
    Context context;
    ArrayList<OrderListVO> mOrderListVOs = new ArrayList<OrderListVO>();


    public AD_MyOrderListComment(Context context, @Nullable List<OrderListVO> data) {
        super(R.layout.need_commnet_item, data);
        this.context = context;
        // A given ArrayList is shared as is, while any other List is copied into a new ArrayList,
        // so later changes to the caller's list do not reach orderImpl. With null data, the empty
        // list from the field initializer is kept.
        if (!(data == null)){
            mOrderListVOs = data instanceof ArrayList ? (ArrayList<OrderListVO>) data : new ArrayList<OrderListVO>(data);
        }
        orderImpl = new OrderListenerImpl(context, mOrderListVOs);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderListVO item) {
        helper.setText(R.id.name_text,item.getProductName());
        helper.addOnClickListener(R.id.feedback);
        // INVISIBLE keeps the badge's space, so names line up whether or not the item is
        // self-supported.
        helper.getView(R.id.tv_to_comment_is_self).setVisibility(item.getIsSelfSupport() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Clicking feedback starts CommnetAndShareActivity with extras read from the item bound to
        // this row: the product name, picture address, order number, product id and order item id.
        helper.getView(R.id.feedback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommnetAndShareActivity.class);
                intent.putExtra("name", item.getProductName());
                intent.putExtra("pic", item.getPictureAddress());
                intent.putExtra("orderNo", item.getOrderNo());
                intent.putExtra("productId", item.getProductId());
                intent.putExtra("orderItemId", item.getOrderItemId());
                context.startActivity(intent);
            }
        });

        final ImageView viewById = (ImageView)helper.getView(R.id.goods_image);
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), viewById,
                BitmapHelp.getDisplayImageOptions(context), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The view argument is checked for null before the cast; once a picture
                        // has loaded, it is switched to CENTER_CROP so it fills the frame.
                        if (view != null) {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }




    /**
     * Behaves like the AD_MyOrderList helpers: "7" passes isInteger, while "7.0" passes only
     * isDouble.
     */
    public static boolean isInteger(String input) {
        try {
            Integer mInt = Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumber(String input) {
        if (isInteger(input)) {
            return true;
        } else if (isDouble(input)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A dot is required, so "1e5" parses but returns false; null throws NullPointerException from
     * Double.parseDouble.
     */
    public static boolean isDouble(String input) {
        try {
            Double dInt = Double.parseDouble(input);
            if (input.contains(".")) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double roundForNumber(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Rounds half up at the given scale; 1.005 with scale 2 gives 1.01, because
        // Double.toString yields "1.005".
        BigDecimal b = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
