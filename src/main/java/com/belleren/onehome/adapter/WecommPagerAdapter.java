/*
 * Pager adapter over a fixed list of views. instantiateItem adds the view at a position to the
 * container and returns that view as the page key, isViewFromObject matches pages by identity, and
 * destroyItem removes the view again.
 */
package com.belleren.onehome.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面就是给定的 View，一页一个
 */
public class WecommPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public WecommPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list and is added back when its page is needed
		// again.
		container.removeView((View) object);
	}
}
