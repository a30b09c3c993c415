/*
 * Serves two roles on a category screen: it pages one child fragment per category and supplies the
 * vertical tab layout with one text title per category, drawn in a selected or normal color.
 * setData supplies titles and fragments together, and both are read by the same index, so the two
 * lists must match in length and order. Every tab has no badge, no icon and background 0.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.firsthome.R;
import com.belleren.onehome.bean.CategoryList;
import com.belleren.onehome.fragment.CategoryChildFragment;
import com.belleren.onehome.widget.verticaltablayout.adapter.TabAdapter;
import com.belleren.onehome.widget.verticaltablayout.widget.ITabView;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter implements TabAdapter {

    private ArrayList<CategoryChildFragment> mFragmentList;
    ArrayList<CategoryList> mTitles = new ArrayList<>();
    private final Context mContext;

    int colorSelected;
    int colorNormal;

    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        // Both colors are resolved once here, so getTitle does not read resources for each tab.
        colorSelected = mContext.getResources().getColor(R.color.txt_color_FF5A00);
        colorNormal = mContext.getResources().getColor(R.color.color_title_right);
    }

    public void setData(ArrayList<CategoryList> titles, ArrayList<CategoryChildFragment> fragmentList) {
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        // The count follows the fragment list, while getTitle indexes mTitles with the same
        // positions, so a title list shorter than the fragment list throws for the extra tabs.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        return new ITabView.TabTitle.Builder().setContent(mTitles.get(position).agiName).setTextColor(colorSelected, colorNormal).build();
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
    public Fragment getItem(int position) {
        return mFragmentList != null && position < mFragmentList.size() ? mFragmentList.get(position)
                : null;
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }

    /**
     * This override does not call the superclass, so fragments of pages that leave the pager
     * window are not removed or state-saved by this adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
