/*
 * Binds category advert details into the third-class grid item layout, showing each advert's title
 * and loading its image at full-screen size. BaseQuickAdapter inflates the layout and calls
 * convert with the item for every bound row.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.bean.CategoryInfos;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class CategoryBrandAdapter extends BaseQuickAdapter<CategoryInfos.CategoryAdevrtDetails, BaseViewHolder> {

    private Context mContext;

    public CategoryBrandAdapter(@Nullable List<CategoryInfos.CategoryAdevrtDetails> data, Context context) {
        super(R.layout.layout_newcategory_thirdclass_adapter_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfos.CategoryAdevrtDetails item) {
        ImageView mImageView = helper.getView(R.id.imageView);
        // The image is requested on every bind with no loading listener, so a recycled holder gets
        // the current item's image; the display options come from the Context given at
        // construction.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN), mImageView, BitmapHelp.getDisplayImageOptions(mContext), null);
        helper.setText(R.id.textView, item.agdTitle);
    }
}
