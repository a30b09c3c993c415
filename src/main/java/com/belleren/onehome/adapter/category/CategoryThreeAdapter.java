/*
 * Binds third-level category entries into grid cells, each with a title and an image requested at
 * full-screen size. RecommendCategoryAdapter creates one of these for each second-level block and
 * sets its click listener.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.bean.CategoryInfos;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.ArrayList;

public class CategoryThreeAdapter extends BaseQuickAdapter<CategoryInfos.ThreeLevel, BaseViewHolder> {

    private Context mContext;

    public CategoryThreeAdapter(ArrayList<CategoryInfos.ThreeLevel> threeLevels, Context context) {
        super(R.layout.layout_newcategory_thirdclass_adapter_item, threeLevels);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfos.ThreeLevel item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // The image is requested on every bind with no listener, so a recycled cell shows the
        // current entry's image; the display options come from the constructor's Context.
        BitmapHelp.displayImage(ImageUtil.getImageUrl(item.agdImg, ImageUtil.ImageUrlTraits.FULL_SCREEN),
                imageView, BitmapHelp.getDisplayImageOptions(mContext), null);
        helper.setText(R.id.textView, item.agdTitle);
    }
}
