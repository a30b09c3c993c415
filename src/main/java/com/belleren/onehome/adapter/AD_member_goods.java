/*
 * Binds each BN_Goods into the item_postfree_goods row as a member-price card: the image loads
 * through BitmapHelp with options built once in the constructor, the title joins brand and title,
 * and only the VIP price is shown. The shared layout also holds the regular price, market price
 * and add-to-cart views, and this adapter hides them on every bind. The sold-out marker follows
 * stock alone.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class AD_member_goods extends BaseQuickAdapter<BN_Goods,BaseViewHolder>{
    private Context mContext;
    DisplayImageOptions options;
    public AD_member_goods(@Nullable List<BN_Goods> data , Context context) {
        super(R.layout.item_postfree_goods,data);
        mContext = context;
        // Built once per adapter and reused for every row. Loading, empty-URI and failure all show
        // the same drawable. RGB_565 uses 2 bytes per pixel instead of 4, and power-of-two
        // sampling keeps decoded bitmaps small.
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
        String url = ImageUtil.getImageUrl(item.getAgdImg(), ImageUtil.ImageUrlTraits.FULL_SCREEN);
        BitmapHelp.displayImage(url,imageView,options,null);
        helper.setText(R.id.tv_item_postfree_goods_title, item.getBrand()+" / "+item.getAgdTitle());
        TextView tvVipPrice = (TextView) helper.getView(R.id.tv_item_postfree_vip_price);
        // Visibility, color and the trailing VIP icon are set on every bind, so a recycled row
        // always ends up in the same state.
        tvVipPrice.setVisibility(View.VISIBLE);
        tvVipPrice.setTextColor(tvVipPrice.getResources().getColor(R.color.color_511DA4));
        tvVipPrice.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_vip, 0);
        tvVipPrice.setText("￥"+item.getMemberPrice());
        // A quantity above zero hides the marker. For example, quantity 3 gives GONE, while 0 or a
        // negative count gives VISIBLE.
        helper.getView(R.id.iv_postfree_soldout).setVisibility(item.getQuantity()>0?View.GONE:View.VISIBLE);
        // These views belong to the shared layout but have no role in the member card, so they are
        // hidden on every bind.
        helper.getView(R.id.tv_add_shopcar).setVisibility(View.GONE);
        helper.getView(R.id.tv_item_postfree_goods_price).setVisibility(View.GONE);
        helper.getView(R.id.tv_item_postfree_goods_market_price).setVisibility(View.GONE);
    }
}
