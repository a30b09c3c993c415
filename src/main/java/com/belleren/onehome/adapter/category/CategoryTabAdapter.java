/*
 * Supplies the vertical tab layout with one text title of size 13 per category, using the selected
 * and normal colors resolved at construction. setData replaces the category list, and a null list
 * gives zero tabs.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;

import com.android.firsthome.R;
import com.belleren.onehome.bean.CategoryList;
import com.belleren.onehome.widget.verticaltablayout.adapter.TabAdapter;
import com.belleren.onehome.widget.verticaltablayout.widget.ITabView;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabAdapter implements TabAdapter {

    private final Context mContext;
    List<CategoryList> titles = new ArrayList<>();
    private Context mContex;
    int colorSelected;
    int colorNormal;

    public CategoryTabAdapter(Context context) {
        this.mContex = context;
        mContext = context;
        // Both colors are read once from resources through the Context passed in, not for each
        // tab.
        colorSelected = mContext.getResources().getColor(R.color.txt_color_FF5A00);
        colorNormal = mContext.getResources().getColor(R.color.color_title_right);
    }

    public void setData(List<CategoryList> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        // The title text is the category's agiName; with five categories, getCount returns 5 and
        // tab 2 shows the third category's agiName in the selected or normal color.
        return new ITabView.TabTitle.Builder().setContent(titles.get(position).agiName).setTextColor(colorSelected, colorNormal).setTextSize(13).build();
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }
}
