/*
 * Fills each row of a brand's goods list from one goods item: it loads the item's picture through
 * BitmapHelp using this adapter's shared options, then sets the sold-out badge, the
 * brand-and-title text, the "￥" price, the coupon tag and the praise-rate line. The options are
 * built once per adapter instance and reused for every row.
 */
package com.belleren.onehome.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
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
 * 品牌详情-品牌商品列表
 */
public class AD_BrandDetailGoods extends BaseQuickAdapter<BN_SelfSellGoods, BaseViewHolder> {

	public AD_BrandDetailGoods(@Nullable List<BN_SelfSellGoods> data) {
		super(R.layout.item_brand_detail_goods, data);
	}

	/**
	 * The sold-out badge shows whenever quantity is not above zero, so 0 or a negative count both
	 * show it. The coupon tag shows only when getHaveFavourables() is exactly 1. The praise rate
	 * is printed as given, so 98 reads "98%好评".
	 */
	@Override
	protected void convert(BaseViewHolder helper, BN_SelfSellGoods item) {
		ImageView iv = helper.getView(R.id.iv_item_goods);
		// The stored image path is turned into a full URL with the FULL_SCREEN traits. No load
		// listener is passed.
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
				iv, options, null);
		//是否售罄
		helper.getView(R.id.iv_item_goods_soldout).setVisibility(item.getQuantity() > 0 ? View.GONE : View.VISIBLE);
		//商品信息
		helper.setText(R.id.tv_item_goods_title, item.getBrand() + " " + item.getAgdTitle())
				.setText(R.id.tv_item_goods_price, "￥" + item.getPrice())
				.getView(R.id.tv_coupon_tag).setVisibility(item.getHaveFavourables() == 1 ? View.VISIBLE : View.GONE);
		//好评率
		helper.setText(R.id.tv_goodpraise, item.getHighPraiseRate() + "%好评");
	}

	/**
	 * One placeholder drawable serves for loading, for an empty URI and for failure. RGB_565
	 * decoding and power-of-two downsampling keep bitmap memory small for list rows.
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
