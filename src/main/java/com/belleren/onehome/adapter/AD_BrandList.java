/*
 * Binds each brand to a row that shows a banner image, a logo, the brand's name and remark, and a
 * nested horizontal strip of that brand's products. Five child views are registered for clicks,
 * which the base adapter passes to whatever child-click listener the host sets. Product taps
 * inside the strip are handled here instead: they start AC_GoodsDetailNew with the product's item
 * id. The Context given to the constructor is reused for image options, the layout manager and
 * starting that activity.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.bean.BN_BrandListResultDetails;
import com.belleren.onehome.bean.BN_SelfSellGoods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

/**
 * 品牌列表
 */
public class AD_BrandList extends BaseQuickAdapter<BN_BrandListResultDetails, BaseViewHolder> {
	/**
	 * This is kept separately from the base adapter's own context so that it is available when
	 * convert runs and when nested click callbacks fire.
	 */
	private Context mContext;

	public AD_BrandList(@Nullable List<BN_BrandListResultDetails> data, Context mContext) {
		super(R.layout.item_brandlist, data);
		this.mContext=mContext;
	}

	@Override
	protected void convert(BaseViewHolder helper, BN_BrandListResultDetails item) {
		//加载品牌列表图片
		ImageView brandListIV = helper.getView(R.id.iv_brandlist);
		// The banner and the logo are both resolved with FULL_SCREEN traits and fetched through
		// BitmapHelp's default options for this context.
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
				brandListIV, BitmapHelp.getDisplayImageOptions(mContext), null);

		//加载logo图片
		ImageView brandLogoIV = helper.getView(R.id.iv_brandlogo);
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getLogoImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN),
				brandLogoIV, BitmapHelp.getDisplayImageOptions(mContext), null);

		//设置品牌名字
		helper.setText(R.id.tv_brand_title, item.getAgdTitle())
				.setText(R.id.tv_brand_remark, item.getRemark())
				.addOnClickListener(R.id.tv_brand_title)
				.addOnClickListener(R.id.tv_brand_remark)
				.addOnClickListener(R.id.iv_brandlist)
				.addOnClickListener(R.id.iv_brandlogo)
				.addOnClickListener(R.id.tv_to_brand);

		//设置商品列表
		RecyclerView recyclerView = helper.getView(R.id.rcv_brandlist_goods);
		// canScrollHorizontally returns false, so the inner strip never scrolls sideways by touch.
		// Only the products that fit in the row's width are visible.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};
		recyclerView.setLayoutManager(linearLayoutManager);
		// A new nested adapter is made on every bind. When a row is recycled for another brand,
		// its strip is fully replaced with that brand's product list.
		AD_BrandListGoods brandListGoods = new AD_BrandListGoods(item.getProductInfos());
		brandListGoods.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes the nested adapter's own data, so the item is cast to
				// BN_SelfSellGoods and its item id is sent as the "productId" extra.
				Intent intent = new Intent(mContext, AC_GoodsDetailNew.class)
						.putExtra("productId", ((BN_SelfSellGoods)adapter.getData().get(position)).getItemId());
				mContext.startActivity(intent);
			}
		});
		recyclerView.setAdapter(brandListGoods);
	}
}
