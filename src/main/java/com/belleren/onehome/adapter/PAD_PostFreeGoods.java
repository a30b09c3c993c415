/*
 * Feeds a view pager with fragments from a list and labels each page with the name from the tab
 * bean at the same index; the tab list sets the page count.
 */
package com.belleren.onehome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belleren.onehome.bean.BN_PostFreeTab;

import java.util.ArrayList;
import java.util.List;

public class PAD_PostFreeGoods extends FragmentPagerAdapter {
    private List<BN_PostFreeTab> mTitles;
    private ArrayList<Fragment> mList;

    public PAD_PostFreeGoods(FragmentManager fm, List<BN_PostFreeTab> titles,
                             ArrayList<Fragment> list) {
        super(fm);
        mTitles = titles;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // The fragment list must be at least as long as the tab list, since the count comes from
        // the tabs alone.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getAgiName();
    }
}
