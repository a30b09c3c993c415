/*
 * Shows third-level categories as grid cells that hold a name and, when the category has an image
 * URL, a quarter-screen image loaded through a shared listener. SecondAdapter creates one of these
 * for each row's embedded grid, passing that row's child list.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.CategoryVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

import java.util.List;

public class ThirdAdapter extends ArrayAdapter<CategoryVO> {
    private static final int resource = R.layout.item_category_third;

    public ThirdAdapter(Context context, List<CategoryVO> objects) {
        super(context, R.layout.item_category_third, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled view is assumed to carry a holder, which holds here because this adapter
            // tags every view it inflates.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_third, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The item comes from ArrayAdapter's list, the child list SecondAdapter passed in for this
        // row.
        CategoryVO category = getItem(position);
        // The name is set on every bind; with an empty URL no image request is made and the image
        // view is left untouched.
        holder.categoryTextView.setText(category.getName());
        // getImgurl() must not be null, because isEmpty is called on it. The quarter-screen image
        // is requested on every bind, so a recycled view shows the image of its current category.
        if (!category.getImgurl().isEmpty())
            BitmapHelp.displayImage(ImageUtil.getImageUrl(category.getImgurl(), ImageUtil.ImageUrlTraits.QUARTER_SCREEN), holder.categoryImageView, BitmapHelp.getDisplayImageOptions(getContext()), WriteImageLoadingListener.getInstance());
        return convertView;
    }

    /**
     * Caches the image and text views, looked up once per inflated cell.
     */
    static class ViewHolder {
        ImageView categoryImageView;

        TextView categoryTextView;

        public ViewHolder(View view) {
            categoryImageView = (ImageView) view.findViewById(R.id.iv_category);
            categoryTextView = (TextView) view.findViewById(R.id.tv_category);
        }
    }
}
