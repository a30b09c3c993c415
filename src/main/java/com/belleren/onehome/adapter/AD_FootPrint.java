/*
 * Binds a browsing-history list in which header rows show a time and a count of goods, and item
 * rows show one product. The section adapter calls convertHead for header entries and convert for
 * goods entries, and picks between the two layouts given to the constructor.
 */
package com.belleren.onehome.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belleren.onehome.bean.BN_FootPrintSection;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class AD_FootPrint extends BaseSectionQuickAdapter<BN_FootPrintSection,BaseViewHolder>{
    /**
     * Shared image options: one placeholder covers loading, an empty URI and failure, images are
     * cached in memory and on disk, and RGB_565 with power-of-two sampling keeps bitmaps small.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.water_nine) // resource or drawable
            .showImageForEmptyUri(R.drawable.water_nine)// resource or drawable
            .showImageOnFail(R.drawable.water_nine) // resource or drawable
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

    public AD_FootPrint(List<BN_FootPrintSection> data) {
        super(R.layout.item_footprint_goods, R.layout.item_footprint_title, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BN_FootPrintSection item) {
        helper.setText(R.id.tv_footprint_time,item.getCreateTime());
        // The section's header field holds the number shown as the count of goods viewed.
        helper.setText(R.id.tv_footprint_num,"共浏览 "+item.header+" 件商品");
    }

    @Override
    protected void convert(BaseViewHolder helper, BN_FootPrintSection item) {
        BN_Goods goods = item.t;
        helper.setText(R.id.tv_footprint_name,goods.getBrand()+goods.getProductName());
        helper.setText(R.id.tv_footprint_price,"￥"+goods.getPrice());
        ImageView imageView = helper.getView(R.id.iv_footprint);
        // The iv_off overlay is visible only when isSale() is false, and is set explicitly either
        // way so a recycled row never keeps the previous product's state.
        helper.getView(R.id.iv_off).setVisibility(goods.isSale()?View.GONE:View.VISIBLE);
        BitmapHelp.displayImage(ImageUtil.getImageUrl(goods.getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN), imageView,
                options, null);
    }
}
