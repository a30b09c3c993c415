/*
 * Binds one card per order. Each card shows header fields, a formatted total, one inflated row per
 * order item with its return status and picture, and a set of action buttons chosen by the order's
 * trade status. Each bind first clears the item rows and hides every button through hideBtn. The
 * status switch then shows only the buttons that status allows, either registering them as child
 * clicks for the adapter's listener or, for the service button, starting a help web page directly.
 * The class also carries static helpers for testing numeric strings and rounding doubles.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_Web;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.OrderListenerImpl;
import com.belleren.onehome.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AD_MyOrderList extends BaseQuickAdapter<OrderListVO, BaseViewHolder> {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_TO_EVALUATE = 4;
    public static final int TYPE_TO_GET = 3;
    public static final int TYPE_TO_PAY = 1;
    public static final int TYPE_TO_POST = 2;
    private OrderListenerImpl orderImpl;
    Context context;
    ArrayList<OrderListVO> mOrderListVOs = new ArrayList<OrderListVO>();
    Holder holder;


    /**
     * Each card uses the new_item_my_order layout. The context is kept because item rows are
     * inflated and help pages are started from it during binding.
     */
    public AD_MyOrderList(Context context, @Nullable List<OrderListVO> data) {
        super(R.layout.new_item_my_order, data);
        this.context = context;
        if (!(mOrderListVOs == null)){
            mOrderListVOs = mOrderListVOs;
        }
        orderImpl = new OrderListenerImpl(context, mOrderListVOs);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderListVO item) {
        TextUtils.equals("1", item.getIsThirdOrder());
        helper.setText(R.id.state_text, item.orderState);
        helper.setText(R.id.order_id_text, item.orderNo);
        // INVISIBLE rather than GONE keeps the badge's space, so the card layout does not shift
        // between self-supported and other orders.
        helper.getView(R.id.tv_is_self).setVisibility(item.getIsSelfSupport() == 1 ? View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.goodsnum, "共" + item.getQuantity() + "件商品" + " " + "合计:");
        DecimalFormat df = new DecimalFormat("#0.00");
        // The amount is parsed, formatted with #0.00, parsed again and printed with %.2f; a pay
        // amount of "12.5" becomes 12.50, shown between the currency sign and the yuan suffix.
        helper.setText(R.id.price_text_two,
                "¥" + String.format("%.2f", Utils.parseDouble(df.format(Utils.parseDouble(item.getPayAmount())))) + "元");
        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout productLayout = helper.getView(R.id.product_liner);
        List<OrderItemVO> itemVO = item.getOrderItemVOs();
        // Cards are recycled, so the previous order's item views must be removed before new ones
        // are inflated, or item rows would pile up across binds.
        productLayout.removeAllViews();
        // One child view per order item; getOrderItemVOs() must not return null here, because the
        // for-each loop would throw.
        for (OrderItemVO i : itemVO) {
            // With a null root, the root layout attributes of the item layout are not applied;
            // addView at the end gives the view the LinearLayout's default parameters.
            View view = inflater.inflate(R.layout.new_item_my_order_goods, null, false);
            TextView tv = (TextView) view.findViewById(R.id.status_text);
            // Return status text appears only for orders in the RECEIVED state, and every other
            // status hides it. getTuistate() must be non-null, since a switch on a null String
            // throws NullPointerException.
            if ("RECEIVED".equals(item.getTradeStatus())) {
                tv.setVisibility(View.VISIBLE);
                // Codes "0" to "5" map to fixed return-progress labels; an empty or unknown code
                // clears the text so a recycled view shows nothing stale.
                switch (i.getTuistate()) {
                    case "":
                        tv.setText("");
                        break;
                    case "0":
                        tv.setText("退货中");
                        break;
                    case "1":
                        tv.setText("审核通过");
                        break;
                    case "2":
                        tv.setText("商家收货中");
                        break;
                    case "3":
                        tv.setText("退款中");
                        break;
                    case "4":
                        tv.setText("拒绝退货");
                        break;
                    case "5":
                        tv.setText("已退款");
                        break;
                    default:
                        tv.setText("");
                        break;
                }
            } else {
                tv.setVisibility(View.GONE);
            }
            TextView goods = (TextView) view.findViewById(R.id.name_texttwo);
            goods.setText(i.getProductName());
            TextView number = (TextView) view.findViewById(R.id.number);
            number.setText("*" + " " + i.getQuantity());
            TextView pricetwo = (TextView) view.findViewById(R.id.price_text);
            // Each item price goes through the same parse-format-parse round as the total, so a
            // price of "8" prints as 8.00.
            pricetwo.setText("¥" + " "
                    + String.format("%.2f", Utils.parseDouble(df.format(Utils.parseDouble(i.getPrice())))));
            TextView parameter = (TextView) view.findViewById(R.id.parameter_text);
            Log.d("skuName", String.valueOf(i.skuName));
            // skuName counts as absent when it is null, empty or the literal text "null", which
            // clears the parameter label instead of showing that word.
            if (i.skuName == null || i.skuName.length() <= 0 || i.skuName.equals("null")) {
                parameter.setText("");
            } else {
                parameter.setText(i.skuName);
            }
            final ImageView goods_image_two = (ImageView) view.findViewById(R.id.goods_image_two);
            BitmapHelp.displayImage(ImageUtil.getImageUrl(i.pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), goods_image_two,
                    BitmapHelp.getDisplayImageOptions(context), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // MATRIX scale type is needed for setImageMatrix below to take effect;
                            // this callback runs after the loaded bitmap has been set on the view.
                            goods_image_two.setScaleType(ImageView.ScaleType.MATRIX);
                            float imgHeigth = context.getResources().getDimensionPixelSize(
                                    R.dimen.myorder_img_width);
                            float imgWidth = context.getResources().getDimensionPixelSize(
                                    R.dimen.myorder_img_height);
                            int height = goods_image_two.getDrawable().getIntrinsicHeight();
                            int width = goods_image_two.getDrawable().getIntrinsicWidth();
                            // Moves the image centre to the origin, scales it uniformly so its
                            // width matches imgWidth, then moves the centre to the middle of the
                            // target box; a 400-pixel-wide drawable in a 200-pixel box gets scale
                            // 0.5 and stays centred, with any extra height cropped evenly top and
                            // bottom.
                            Matrix matrix = new Matrix();
                            matrix.preTranslate(-width / 2f, -height / 2f);
                            float scale = imgWidth / width;
                            matrix.postScale(scale, scale);
                            matrix.postTranslate(imgWidth / 2f, imgHeigth / 2f);
                            goods_image_two.setImageMatrix(matrix);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
            productLayout.addView(view);
        }
        TextView tv_cancel_order = helper.getView(R.id.tv_cancel_order);
        TextView tv_to_pay = helper.getView(R.id.tv_to_pay);
        TextView tv_service = helper.getView(R.id.tv_service);
        TextView state_text = helper.getView(R.id.state_text);
        TextView tv_see_post = helper.getView(R.id.tv_see_post);
        TextView tv_sure_get = helper.getView(R.id.tv_sure_get);
        LinearLayout ll_btn = helper.getView(R.id.ll_btn);
        // Every branch calls hideBtn first, so on a recycled card only the buttons named in that
        // branch end up visible. getTradeStatus() must be non-null, as a String switch throws
        // NullPointerException on null.
        switch (item.getTradeStatus()) {
            case "CREATED":
                hideBtn(helper);
                tv_cancel_order.setVisibility(View.GONE);
                // addOnClickListener routes clicks on these ids to the item-child click listener
                // set on the adapter by its owner, which decides the action for the order at that
                // position.
                helper.addOnClickListener(R.id.tv_cancel_order);
                tv_to_pay.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_to_pay);
                break;
            case "PAID":
                hideBtn(helper);
                tv_service.setVisibility(View.VISIBLE);
                // The service button handles its own click: it opens the help page in AC_Web with
                // false for both flags, instead of going through the adapter's child-click
                // listener.
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "客服帮助", false, false);
                        context.startActivity(it);
                    }
                });
                // This overwrites the status text bound from orderState above with a fixed label
                // for this state.
                state_text.setText("待发货");
                break;
            case "DISTRIBUTION":
                hideBtn(helper);
                tv_service.setVisibility(View.VISIBLE);
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "客服帮助", false, false);
                        context.startActivity(it);
                    }
                });
                break;
            case "DELIVERED":
                hideBtn(helper);
                // Delivered orders offer logistics and receipt-confirmation buttons, both reported
                // through child clicks, plus the service button.
                tv_see_post.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_see_post);
                tv_sure_get.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_sure_get);
                tv_service.setVisibility(View.VISIBLE);
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "客服帮助", false, false);
                        context.startActivity(it);
                    }
                });
                state_text.setText("待收货");
                break;
            case "RECEIVED":
                hideBtn(helper);
                tv_service.setVisibility(View.VISIBLE);
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "客服帮助", false, false);
                        context.startActivity(it);
                    }
                });
                state_text.setText("交易完成");
                break;
            case "FINISHED":
                hideBtn(helper);
                state_text.setText("交易完成");
                tv_service.setVisibility(View.VISIBLE);
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "联系客服", false, false);
                        context.startActivity(it);
                    }
                });
                // The evaluate button appears only when canComment is 1; any other value keeps it
                // hidden.
                if (item.getCanComment() == 1) {
                    helper.getView(R.id.tv_to_evaluate).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.tv_to_evaluate);
                } else {
                    helper.getView(R.id.tv_to_evaluate).setVisibility(View.GONE);
                }
                break;
            case "REFUNDED":
                hideBtn(helper);
                state_text.setText("交易关闭");
                // Closed orders reuse the cancel button with the delete-order label, and its click
                // still arrives under the tv_cancel_order id.
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_cancel_order.setText("删除订单");
                helper.addOnClickListener(R.id.tv_cancel_order);
                break;
            case "CANCELED":
                hideBtn(helper);
                state_text.setText("交易关闭");
                tv_cancel_order.setVisibility(View.VISIBLE);
                tv_cancel_order.setText("删除订单");
                helper.addOnClickListener(R.id.tv_cancel_order);
                break;
            case "CANCELING":
                hideBtn(helper);
                tv_see_post.setVisibility(View.GONE);
                helper.addOnClickListener(R.id.tv_see_post);
                state_text.setText("退款确认中");
                tv_service.setVisibility(View.VISIBLE);
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "客服帮助", false, false);
                        context.startActivity(it);
                    }
                });
                break;
            case "CANCANCEL":
                hideBtn(helper);
                tv_see_post.setVisibility(View.GONE);
                helper.addOnClickListener(R.id.tv_see_post);
                state_text.setText("退款中");
                tv_service.setVisibility(View.VISIBLE);
                tv_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = AC_Web.createWebIntent(context, Constant.url_help,
                                "客服帮助", false, false);
                        context.startActivity(it);
                    }
                });
                break;
        }
        // A promotion row shows only when a promotion product name is present, with its image,
        // name and quantity. Otherwise it is hidden, so recycled cards do not keep a previous
        // order's promotion.
        if (!TextUtils.isEmpty(item.getPromotionProductName())){
            helper.getView(R.id.promotion_layout).setVisibility(View.VISIBLE);
            ImageView viewById = helper.getView(R.id.iv_promition);
            BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPromotionPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN),viewById, BitmapHelp.getDisplayImageOptions(context), WriteImageLoadingListener.getInstance());
            helper.setText(R.id.tv_promition_name,item.getPromotionProductName());
            helper.setText(R.id.tv_promition_quantity,"× "+item.getPromotionQuantity());
        }else {
            helper.getView(R.id.promotion_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether Integer.parseInt accepts the string: "12" and "-3" pass, "12.0" fails, and
     * null fails because parseInt throws NumberFormatException for it.
     */
    public static boolean isInteger(String input) {
        try {
            Integer mInt = Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True for strings accepted by isInteger or isDouble: "12" and "3.5" pass, while "1e5" and
     * "abc" fail. A null input passes isInteger as false and reaches isDouble, where
     * Double.parseDouble throws NullPointerException, which is not caught.
     */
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
     * Requires both that Double.parseDouble accepts the string and that it contains a dot, so
     * "3.5" passes while "12" and "1e5" fail even though they parse.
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
        // A negative scale is rejected with IllegalArgumentException; a scale of zero rounds to a
        // whole number, so 2.5 becomes 3.0.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString keeps the short decimal form, so 2.345 is rounded as exactly 2.345
        // rather than its binary expansion and, with scale 2 and HALF_UP, returns 2.35. Dividing
        // by one only applies the scale and rounding mode.
        BigDecimal b = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Resets all six action buttons to GONE and shows their container, so each status branch
     * starts clean on a recycled view.
     */
    private void hideBtn(BaseViewHolder helper) {
        helper.getView(R.id.tv_service).setVisibility(View.GONE);
        helper.getView(R.id.tv_see_post).setVisibility(View.GONE);
        helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
        helper.getView(R.id.tv_to_pay).setVisibility(View.GONE);
        helper.getView(R.id.tv_sure_get).setVisibility(View.GONE);
        helper.getView(R.id.tv_to_evaluate).setVisibility(View.GONE);
        helper.getView(R.id.ll_btn).setVisibility(View.VISIBLE);
    }

    class Holder {
        LinearLayout ll_btn;
        TextView name_text, state_text, price_text, feedback, price_text_two,
                goodsnum,tv_cancel_order,tv_sure_get,tv_is_self,tv_to_pay,tv_service,tv_see_post,tv_to_evaluate;
        ImageView goods_image, goods_image_two;
        LinearLayout mLayout;
    }


    public interface OrderListener {
        public void deleteOrder(int oid);

        public void cancleOrderOrCheckLogistics(int oid, int style);

        public void needPayBack(int oid);

        public void goPayOrConfirm(int oid, int style);

        public void connectService();
    }
}
