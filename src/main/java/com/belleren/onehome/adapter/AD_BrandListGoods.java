/*
 * Binds each product inside a brand row's horizontal strip: it loads the picture with this
 * adapter's options, then writes brand plus title and the "￥" price. AD_BrandList creates one of
 * these adapters per bound brand row and handles item taps itself.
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
import com.belleren.onehome.bean.BN_SelfSellGoods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

/**
 * 品牌列表商品列表
 */
public class AD_BrandListGoods extends BaseQuickAdapter<BN_SelfSellGoods, BaseViewHolder> {

	public AD_BrandListGoods(@Nullable List<BN_SelfSellGoods> data) {
		super(R.layout.item_brandlist_goods, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BN_SelfSellGoods item) {
		ImageView iv = helper.getView(R.id.iv_brandlist_goods);
		// The image URL comes from the stored path with FULL_SCREEN traits. No load listener is
		// passed.
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
				iv, options, null);

		// The price is appended exactly as the item returns it, without rounding or formatting.
		helper.setText(R.id.tv_brandlist_goods_title, item.getBrand() + " " + item.getAgdTitle())
				.setText(R.id.tv_brandlist_goods_price, "￥" + item.getPrice());
	}

	/**
	 * This field belongs to the instance. Because AD_BrandList makes a new adapter on each bind,
	 * these options are rebuilt for every brand row. All three placeholder states use the same
	 * drawable.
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
