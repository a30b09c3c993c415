/*
 * Binds return or refund orders to list rows and reuses each row's holder through its tag. Each
 * order gets a quarter-screen picture, its name, SKU, unit price and quantity, and a total built
 * from balance plus amount. The status code then picks the labels and the visible action button.
 * Tapping the row or the detail button opens the return state screen with the status and the whole
 * order. The action button opens that screen for status "1" or a help web page for status "4".
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_Web;
import com.belleren.onehome.activity.ReturnGoodsStateActivity;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class ReturnAdapter extends ArrayAdapter<BackOrderListVO> {
    private static final int RESOURCE = R.layout.item_return_goods;

    public ReturnAdapter(Context context, List<BackOrderListVO> backOrderListVOs) {
        super(context, RESOURCE, backOrderListVOs);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is expected to carry the holder set below; the cast fails if a view
        // without one is handed back.
        if (convertView != null)
            viewHolder = (ViewHolder) convertView.getTag();
        else {
            convertView = LayoutInflater.from(getContext()).inflate(RESOURCE, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final BackOrderListVO backOrderListVO = getItem(position);
        String pictureAddress = backOrderListVO.getPictureAddress();
        // An empty address skips the image load, and a null address throws here.
        if (!pictureAddress.isEmpty())
            BitmapHelp.displayImage(ImageUtil.getImageUrl(pictureAddress, ImageUtil.ImageUrlTraits.QUARTER_SCREEN), viewHolder.pictureImageView,
                    BitmapHelp.getDisplayImageOptions(getContext()), WriteImageLoadingListener.getInstance());
        viewHolder.productNameTextView.setText(backOrderListVO.getProductName());
        viewHolder.skuTextView.setText(backOrderListVO.getSkuName());
        viewHolder.tv_price.setText("¥ " + backOrderListVO.getPrice());
        viewHolder.quantityTextView.setText("*" + backOrderListVO.getQuantity());
        Double balance = backOrderListVO.getDalance();
        Double amount = backOrderListVO.getAmount();
        // A missing part counts as zero, so balance null and amount 12.5 shows "¥ 12.50"; the
        // error text appears only when both are missing.
        if (balance == null && amount == null)
            viewHolder.balanceAmountTextView.setText("金额错误");
        else
            viewHolder.balanceAmountTextView.setText(String.format("¥ %.2f", (balance == null ? 0 : balance) + (amount == null ? 0 : amount)));
        // These defaults are reset on every bind because statuses "1" and "4" change them; without
        // the reset a recycled row would keep another order's buttons.
        viewHolder.tv_input_post.setVisibility(View.GONE);
        viewHolder.tv_detail.setVisibility(View.VISIBLE);
        viewHolder.tv_input_post.setText("填写物流");
        // Status "1" swaps the detail button for the logistics button, "4" also shows the action
        // button but relabels it for contacting support, and only "5" uses the refund-amount
        // label. A status outside "0" to "5" sets neither label, so the row keeps the text it
        // showed before.
        switch (backOrderListVO.getStatus()) {
            case "0":
                viewHolder.returnPriceTextView.setText("交易金额：");
                viewHolder.statusTextView.setText("审核中");
                break;
            case "1":
                viewHolder.returnPriceTextView.setText("交易金额：");
                viewHolder.statusTextView.setText("填写物流");
                viewHolder.tv_input_post.setVisibility(View.VISIBLE);
                viewHolder.tv_detail.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.returnPriceTextView.setText("交易金额：");
                viewHolder.statusTextView.setText("商家确认中");
                break;
            case "3":
                viewHolder.returnPriceTextView.setText("交易金额：");
                viewHolder.statusTextView.setText("退款中");
                break;
            case "4":
                viewHolder.returnPriceTextView.setText("交易金额：");
                viewHolder.statusTextView.setText("审核不通过");
                viewHolder.tv_input_post.setVisibility(View.VISIBLE);
                viewHolder.tv_input_post.setText("联系客服");
                break;
            case "5":
                viewHolder.returnPriceTextView.setText("退款金额：");
                viewHolder.statusTextView.setText("退款完成");
                break;
        }
        // 4 and 0 are the values of View.INVISIBLE and View.VISIBLE, so the self-support tag shows
        // only when the flag is 1 and otherwise stays hidden while keeping its space.
        int number = 4;
        if (backOrderListVO.getIsSelfSupport() == 1)
            number = 0;
        viewHolder.tv_return_is_self.setVisibility(number);
        // The status is read again at click time, and any status other than "1" or "4" makes this
        // button do nothing.
        viewHolder.tv_input_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(backOrderListVO.getStatus())) {
                    Intent intent = new Intent(getContext(), ReturnGoodsStateActivity.class);
                    intent.putExtra("state", backOrderListVO.getStatus());
                    // The order object itself goes into the intent as an extra, which needs it to
                    // be Serializable or Parcelable.
                    intent.putExtra("datas", backOrderListVO);
                    getContext().startActivity(intent);
                } else if ("4".equals(backOrderListVO.getStatus())) {
                    Intent it = AC_Web.createWebIntent(getContext(), Constant.url_help, "客服帮助", false, false);
                    getContext().startActivity(it);
                }
            }
        });
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReturnGoodsStateActivity.class);
                intent.putExtra("state", backOrderListVO.getStatus());
                intent.putExtra("datas", backOrderListVO);
                getContext().startActivity(intent);
            }
        });
        // The whole item area repeats the detail button's action, so a tap anywhere on the row
        // opens the same state screen.
        viewHolder.ll_return_goods_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReturnGoodsStateActivity.class);
                intent.putExtra("state", backOrderListVO.getStatus());
                intent.putExtra("datas", backOrderListVO);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds each view found once at inflation so rebinding a recycled row needs no further
     * lookups.
     */
    static class ViewHolder {
        TextView tv_input_post;
        ImageView pictureImageView;
        TextView productNameTextView;
        TextView skuTextView;
        TextView quantityTextView;
        TextView balanceAmountTextView;
        TextView statusTextView;
        TextView tv_return_is_self;
        TextView tv_detail;
        TextView returnPriceTextView;
        TextView tv_price;
        LinearLayout ll_return_goods_item;

        public ViewHolder(View view) {
            tv_input_post = (TextView) view.findViewById(R.id.tv_input_post);
            pictureImageView = (ImageView) view.findViewById(R.id.iv_picture);
            productNameTextView = (TextView) view.findViewById(R.id.tv_product_name);
            skuTextView = (TextView) view.findViewById(R.id.tv_sku);
            quantityTextView = (TextView) view.findViewById(R.id.tv_quantity);
            balanceAmountTextView = (TextView) view.findViewById(R.id.tv_balance_amount);
            statusTextView = (TextView) view.findViewById(R.id.tv_status);
            tv_return_is_self = (TextView) view.findViewById(R.id.tv_return_is_self);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            returnPriceTextView = (TextView) view.findViewById(R.id.tv_return_price);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            ll_return_goods_item = (LinearLayout) view.findViewById(R.id.ll_return_goods_item);
        }
    }

}
