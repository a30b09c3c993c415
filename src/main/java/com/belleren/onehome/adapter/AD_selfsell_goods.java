/*
 * Binds BN_SelfSellGoods into a row layout chosen by the caller. Each row shows the image, brand
 * and title, price, and a struck-through market price, and the sold-out marker depends on
 * quantity. The add-to-cart view is hidden on every bind, so these rows offer no cart action.
 * Image options live in a field initializer and are shared by all rows of one adapter.
 */
package com.belleren.onehome.adapter;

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
import com.belleren.onehome.bean.BN_SelfSellGoods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class AD_selfsell_goods extends BaseQuickAdapter<BN_SelfSellGoods,BaseViewHolder>{
    /**
     * The field initializer runs before the constructor body, so the options exist before the
     * first convert call.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.water_nine) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.water_nine) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.water_nine) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 设置图片可以旋转角度
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
            .build();
    public AD_selfsell_goods(@LayoutRes int layoutResId, @Nullable List<BN_SelfSellGoods> data ) {
        super(layoutResId,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, BN_SelfSellGoods item) {
        ImageView imageView = helper.getView(R.id.iv_item_postfree_goods);
        String url = ImageUtil.getImageUrl(item.getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN);
        BitmapHelp.displayImage(url,imageView,options,null);
        helper.setText(R.id.tv_item_postfree_goods_title, item.getBrand()+" / "+item.getAgdTitle());
        helper.setText(R.id.tv_item_postfree_goods_price, "￥"+item.getPrice());
        // Quantity above zero hides the marker; zero or less shows it.
        helper.getView(R.id.iv_postfree_soldout).setVisibility(item.getQuantity()>0?View.GONE:View.VISIBLE);
        // Hidden on every bind, so no row in this list exposes the cart button even when the
        // layout contains it.
        helper.getView(R.id.tv_add_shopcar).setVisibility(View.GONE);
        TextView tvmarketPrice = (TextView) helper.getView(R.id.tv_item_postfree_goods_market_price);
        // The value goes to setText directly, without the ￥ prefix that the price line gets.
        tvmarketPrice.setText(item.getMarketPrice());
        tvmarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
