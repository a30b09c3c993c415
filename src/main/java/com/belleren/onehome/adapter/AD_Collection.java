/*
 * Binds favourite goods into swipe-to-delete rows, each with a checkbox, picture, name, price and
 * an off-shelf or sold-out badge. The invalid flag, fixed at construction, turns off swiping and
 * keeps every checkbox visible; otherwise a checkbox shows only when its item's isShowCheck() is
 * true. Toggling a checkbox writes the new state back into the item and calls the registered
 * OnCheckListener. The host can then recount selections from the items' checked flags. Clicks on
 * the delete view and the row body go to the base adapter's child-click listener.
 */
package com.belleren.onehome.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belleren.onehome.bean.BN_Goods;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.widget.swipemenu.SwipeMenuLayout;

import java.util.List;

/**
 * 我的收藏列表
 */
public class AD_Collection extends BaseQuickAdapter<BN_Goods, BaseViewHolder> {

	/**
	 * When true, rows are locked against swiping and always show their checkbox. This flag is set
	 * only through the constructor.
	 */
	private boolean mInvalid = false;//标识失效商品
	/**
	 * These options are built in the constructor and shared by every row of this adapter.
	 */
	DisplayImageOptions options;
	private OnCheckListener mOnCheckListener;

	public AD_Collection(@Nullable List<BN_Goods> data, boolean invalid) {
		super(R.layout.item_collection, data);
		mInvalid = invalid;
		options = new DisplayImageOptions.Builder()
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

	/**
	 * A null argument is ignored, so once a listener is set it cannot be cleared through this
	 * method.
	 */
	public void setCheckListener(OnCheckListener checkListener) {
		if (checkListener != null) {
			this.mOnCheckListener = checkListener;
		}
	}

	/**
	 * Defaults to the normal list, where swiping is allowed and checkboxes follow each item's
	 * isShowCheck().
	 */
	public AD_Collection(@Nullable List<BN_Goods> data) {
		this(data, false);
	}

	@Override
	protected void convert(BaseViewHolder helper, BN_Goods item) {
		SwipeMenuLayout swipeLayout = helper.getView(R.id.swipelayout);
		if (mInvalid) {
			swipeLayout.setSwipeEnable(false);
		} else {
			swipeLayout.setSwipeEnable(true);
		}

		//设置多选框
		CheckBox cb = helper.getView(R.id.cb_select);
		// The listener is detached before setChecked because a recycled checkbox still holds the
		// previous row's listener. Without this, binding would write this item's state into the
		// old item and fire onCheck on every scroll.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(item.isChecked());
		//【失效】始终显示
		if (mInvalid) {
			cb.setVisibility(View.VISIBLE);
		} else {//【管理】管理 隐藏/显示
			cb.setVisibility(item.isShowCheck() ? View.VISIBLE : View.GONE);
		}
		// The new listener captures this row's item, so a toggle changes only the item currently
		// shown.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setChecked(isChecked);
				if (mOnCheckListener != null) {
					mOnCheckListener.onCheck();
				}
			}
		});

		ImageView iv = helper.getView(R.id.iv_collection);
		BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(),
				ImageUtil.ImageUrlTraits.FULL_SCREEN), iv, options, null);
		helper.setText(R.id.tv_collection_name, item.getBrand() + " " + item.getProductName());
		helper.setText(R.id.tv_collection_price, "￥" + item.getPrice());

		ImageView iv_off = helper.getView(R.id.iv_off);
		// Off-shelf is checked before stock, so an off-shelf item with zero stock shows only the
		// off-shelf badge. The sold-out badge needs a quantity of exactly 0.
		if (!item.isSale()) {//下架
			iv_off.setVisibility(View.VISIBLE);
			iv_off.setImageResource(R.drawable.offtheshelf);
		} else if (item.getQuantity() == 0) {//缺货
			iv_off.setVisibility(View.VISIBLE);
			iv_off.setImageResource(R.drawable.icon_soldout);
		} else {
			iv_off.setVisibility(View.GONE);
		}

		helper.addOnClickListener(R.id.tv_item_del)
				.addOnClickListener(R.id.ll_item);
	}

	/**
	 * 多选状态变化回调
	 */
	public interface OnCheckListener {
		/**
		 * The callback carries no data. Listeners read each item's isChecked() to learn the
		 * current selection.
		 */
		void onCheck();
	}
}
