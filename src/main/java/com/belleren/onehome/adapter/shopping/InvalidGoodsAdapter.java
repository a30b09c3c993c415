/*
 * Binds a RecyclerView of cart goods shown as unavailable. Each row has its quantity area hidden,
 * a disabled check mark, a badge chosen by the item's limit code, and a line total of unit price
 * times quantity. Tapping the row's logo area opens the goods detail screen for that product. The
 * Context passed in must be a BaseActivity, because it is cast and used to inflate rows, load
 * images and start activities. addData swaps the list and getList reads it back; a null list shows
 * no rows.
 */
package com.belleren.onehome.adapter.shopping;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InvalidGoodsAdapter extends RecyclerView.Adapter<InvalidGoodsAdapter.GoodsHolder> {

    private BaseActivity mActivity;
    private List<ProductVO> goodsList;

    public InvalidGoodsAdapter(Context context, List<ProductVO> goodsList) {
        // The cast throws ClassCastException if the context is not a BaseActivity.
        this.mActivity = (BaseActivity) context;
        this.goodsList = goodsList;
    }

    public List<ProductVO> getList() {
        return goodsList;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GoodsHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_invalid_goods_cart, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder goodsHolder, int i) {
        final ProductVO item = goodsList.get(i);
        // The quantity area is hidden on every bind, so these rows offer no count editing.
        goodsHolder.rlNumber.setVisibility(View.GONE);

        goodsHolder.goodName.setText(item.getName());
        // Uses the QUARTER_SCREEN image trait for the product picture.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), goodsHolder.picImg,
                BitmapHelp.getDisplayImageOptions(mActivity), null);

        // Limit "1", "2" and "3" each show a different badge drawable. Any other value, including
        // null, hides the badge. Visibility is set in every case because holders are recycled.
        if ("1".equals(item.getLimit())) {
            goodsHolder.picLimit.setVisibility(View.VISIBLE);
            goodsHolder.picLimit.setImageResource(R.drawable.icon_off_shelf);
        } else if ("2".equals(item.getLimit())) {
            goodsHolder.picLimit.setVisibility(View.VISIBLE);
            goodsHolder.picLimit.setImageResource(R.drawable.icon_not_enough);
        } else if ("3".equals(item.getLimit())) {
            goodsHolder.picLimit.setVisibility(View.VISIBLE);
            goodsHolder.picLimit.setImageResource(R.drawable.icon_limit_beyond);
        } else {
            goodsHolder.picLimit.setVisibility(View.GONE);
        }

        // Every row gets the disabled check image and no click on it, so these goods cannot be
        // selected.
        goodsHolder.chooseImg.setImageResource(R.drawable.select_disabled);
        // getPrice() must not be null here. For example, a price of 12.5 with quantity 3 passes
        // 37.5 to StringUtil.roundOff, and the result is prefixed with "¥ ".
        goodsHolder.priceTxt.setText("¥ " + StringUtil.roundOff(item.getPrice().doubleValue() * item.getQuantity()));

        goodsHolder.desTxt.setText(item.getSkuName());

        // The listener captures this row's item and passes its product id as the "productId"
        // extra.
        goodsHolder.storeProduceLogoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AC_GoodsDetailNew.class);
                intent.putExtra("productId", item.getProductId());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Replaces the list outright and calls no notify method. The caller must refresh the
     * RecyclerView afterwards.
     */
    public void addData(ArrayList goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Finds each child view once per holder, so binding only sets content.
     */
    class GoodsHolder extends RecyclerView.ViewHolder {
        TextView goodName;
        TextView priceTxt;
        TextView desTxt;
        ImageView chooseImg;
        ImageView picLimit;
        ImageView picImg;
        LinearLayout storeProduceLogoLL;
        RelativeLayout rlNumber;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodName = (TextView) itemView.findViewById(R.id.good_name);
            priceTxt = (TextView) itemView.findViewById(R.id.price_txt);
            desTxt = (TextView) itemView.findViewById(R.id.des_txt);

            chooseImg = (ImageView) itemView.findViewById(R.id.choose_img);
            picLimit = (ImageView) itemView.findViewById(R.id.pic_limit);
            picImg= (ImageView) itemView.findViewById(R.id.pic_img);

            storeProduceLogoLL = (LinearLayout) itemView.findViewById(R.id.store_produce_logo_ll);
            rlNumber= (RelativeLayout) itemView.findViewById(R.id.rl_number);
        }
    }


}
