/*
 * Stand-in for the vertical banner library's BaseBannerAdapter (not served here): the items of a
 * VerticalBannerView, with the view each is shown in.
 */
package com.taobao.library;

import android.view.View;

import java.util.List;

public abstract class BaseBannerAdapter<T> {

    private final List<T> datas;

    public BaseBannerAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T item);

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}
