/*
 * Maps the load-more footer states to views in one layout; the failure state gets id 0 instead of
 * a view of its own.
 */
package com.belleren.onehome.widget;

import com.android.firsthome.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部的加载更多：加载中与“没有更多了”
 */
public final class CustomLoadMoreView extends LoadMoreView {

	@Override
	public int getLayoutId() {
		return R.layout.view_load_more;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading_view;
	}

	@Override
	protected int getLoadFailViewId() {
		return 0;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_load_end_view;
	}
}
