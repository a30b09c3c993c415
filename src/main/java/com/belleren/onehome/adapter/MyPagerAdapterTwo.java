/*
 * Adds nothing to WecommPagerAdapter; each given View is one page.
 */
package com.belleren.onehome.adapter;

import android.view.View;

import java.util.List;

/**
 * 页面就是给定的 View，一页一个
 */
public class MyPagerAdapterTwo extends WecommPagerAdapter {

	public MyPagerAdapterTwo(List<View> views) {
		super(views);
	}
}
