/*
 * Lists order items for the user to choose which one to evaluate. Each row loads the item's
 * picture, shows its brand and product name, and shows its price rounded to whole yuan. The image
 * options are built once per adapter instance.
 */
package com.belleren.onehome.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.Utils;

import java.util.List;

public class AD_ChooseNeedEvaluate extends BaseQuickAdapter<OrderItemVO, BaseViewHolder> {

    public AD_ChooseNeedEvaluate(@Nullable List<OrderItemVO> data) {
        super(R.layout.orderlist_item_layout_two, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItemVO item) {
        ImageView iv_goods = helper.getView(R.id.goods_image_two);
        // The picture address is resolved with FULL_SCREEN traits and loaded without a listener.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
                iv_goods, options, null);

        // "%.0f" rounds half up to no decimals: 12.5 gives "￥13" and 12.49 gives "￥12". The price
        // text is read as a number first.
        helper.setText(R.id.name_texttwo,item.getBrand() + " " + item.getProductName())
                .setText(R.id.price_text,"￥" + String.format("%.0f", Utils.parseDouble(item.getPrice())));
    }

    /**
     * One placeholder drawable covers loading, an empty URI and failure. Images decode as RGB_565
     * with power-of-two downsampling.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.water_nine)          // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.water_nine)  // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.water_nine)       // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
            .build();                                   // 构建完成
}
