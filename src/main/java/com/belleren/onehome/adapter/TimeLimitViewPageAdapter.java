/*
 * Pages a caller-supplied list of fragments, with the page count taken from the tab name list
 * rather than from the fragment list. The pager reports zero pages until setData is called.
 */
package com.belleren.onehome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TimeLimitViewPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> mTableNameList;

    public TimeLimitViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(ArrayList<String> tableNameList, ArrayList<Fragment> fragmentList) {
        mTableNameList = tableNameList;
        mFragmentList = fragmentList;
    }

    public ArrayList<Fragment> getData() {
        return mFragmentList;
    }

    @Override
    public int getCount() {
        // If the two lists differ in length, the name list decides the count; with three names and
        // two fragments, the count is 3 and getItem(2) returns null.
        return mTableNameList == null ? 0 : mTableNameList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentList != null && i < mFragmentList.size() ? mFragmentList.get(i)
                : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


}
