/*
 * Shows first-level categories as text rows built from item_category_first, backed by the list
 * handed to ArrayAdapter. Rows are recycled through a holder kept in the view's tag that caches
 * the single text view.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.CategoryVO;

import java.util.List;

public class FirstAdapter extends ArrayAdapter<CategoryVO> {
    private static final int resource = R.layout.item_category_first;

    public FirstAdapter(Context context, List<CategoryVO> objects) {
        super(context, R.layout.item_category_first, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is assumed to carry a holder, which holds here because this adapter tags
        // every row it inflates.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_first, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // getItem reads ArrayAdapter's list, so an add, remove or clear on the adapter changes
        // which category a position shows.
        CategoryVO category = getItem(position);
        category.getImgurl();
        holder.categoryTextView.setText(category.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView categoryTextView;

        public ViewHolder(View view) {
            categoryTextView = (TextView) view.findViewById(R.id.tv_category);
        }
    }
}
