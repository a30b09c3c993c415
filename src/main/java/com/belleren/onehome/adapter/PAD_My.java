/*
 * Supplies a view pager with fragments from a list and tab titles from a parallel array, pairing
 * titles[i] with list.get(i) for each page.
 */
package com.belleren.onehome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PAD_My extends FragmentPagerAdapter {
    private String[] mTitles;
    private List<Fragment> mList;

    public PAD_My(FragmentManager fm, String[] titles, List<Fragment> list) {
        super(fm);
        mTitles = titles;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles alone, so the fragment list needs at least as many
        // entries or getItem throws for the trailing pages.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.mTitles[position];
    }
}
