/*
 * Binds BN_Goods into a row layout chosen by the caller. Each row shows the image, brand and
 * product name, price, and a struck-through market price, and sets the sold-out marker and
 * add-to-cart button from sale state and stock. Taps on tv_add_shopcar are registered with the
 * BaseQuickAdapter child-click mechanism, so the item-child click listener set on the adapter
 * receives them; this class does not handle the tap itself.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class AD_postfree_goods extends BaseQuickAdapter<BN_Goods,BaseViewHolder>{
    private Context mContext;
    DisplayImageOptions options;
    /**
     * The layout passed in must contain every view id that convert looks up, or getView returns
     * null and the bind fails.
     */
    public AD_postfree_goods(@LayoutRes int layoutResId, @Nullable List<BN_Goods> data , Context context) {
        super(layoutResId,data);
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.water_nine) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.water_nine) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.water_nine) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置图片可以旋转角度
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    @Override
    protected void convert(BaseViewHolder helper, BN_Goods item) {
        ImageView imageView = helper.getView(R.id.iv_item_postfree_goods);
        String url = ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN);
        BitmapHelp.displayImage(url,imageView,options,null);
        helper.setText(R.id.tv_item_postfree_goods_title, item.getBrand()+" / "+item.getProductName());
        helper.setText(R.id.tv_item_postfree_goods_price, "￥"+item.getPrice());
        // This routes taps on the button to the adapter's item-child click listener along with the
        // row position.
        helper.addOnClickListener(R.id.tv_add_shopcar);
        TextView tvmarketPrice = (TextView) helper.getView(R.id.tv_item_postfree_goods_market_price);
        tvmarketPrice.setText("￥"+item.getMarketPrice());
        // The strike-through marks the market price as the old price next to the current one.
        tvmarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView ivSoldOut = helper.getView(R.id.iv_postfree_soldout);
        TextView tvAddShopCar = helper.getView(R.id.tv_add_shopcar);
        // Off-shelf takes precedence over stock. For example, isSale false with quantity 5 still
        // shows the offtheshelf image and disables the button.
        if (!item.isSale()){
            ivSoldOut.setVisibility(View.VISIBLE);
            ivSoldOut.setImageResource(R.drawable.offtheshelf);
            tvAddShopCar.setEnabled(false);
        }else{
            // Each branch sets both the marker and the button, so a recycled row never keeps a
            // previous item's state. Only an item on sale with quantity above zero gets an enabled
            // button and no marker.
            if (item.getQuantity()>0){
                ivSoldOut.setVisibility(View.GONE);
                tvAddShopCar.setEnabled(true);
            }else{
                // An item on sale with quantity 0 or less shows the icon_soldout image instead of
                // the off-shelf one.
                tvAddShopCar.setEnabled(false);
                ivSoldOut.setVisibility(View.VISIBLE);
                ivSoldOut.setImageResource(R.drawable.icon_soldout);
            }
        }
    }
}
