/*
 * Adds load-more to pull-to-refresh by attaching a scroll listener to each list child found on the
 * first layout pass that finds one. The loading flag is the only guard against repeated calls, so
 * the owner must clear it after every load, including a failed one, or loading more never fires
 * again.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新并在列表到底时加载更多：子列表（ListView 或 RecyclerView）滚到底部且未在加载时，
 * setLoading(true) 并调用 OnLoadListener.onLoad；数据回来后调用 setLoading(false)。
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

	public interface OnLoadListener {
		void onLoad();
	}

	private OnLoadListener onLoadListener;
	private boolean loading;
	private View list;

	public SwipeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Repeats on each layout until a list child is found; after that no listener is attached
		// again.
		if (list == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof AbsListView) {
					list = child;
					((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}

						@Override
						public void onScroll(AbsListView view, int first, int visible, int total) {
							// True whenever the last item is visible, so it repeats while the list
							// sits at the end; the loadMore guard stops duplicate loads.
							if (total > 0 && first + visible >= total) {
								loadMore();
							}
						}
					});
				} else if (child instanceof RecyclerView) {
					list = child;
					((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
							// dy > 0 means scrolling toward the end, and canScrollVertically(1)
							// being false means nothing is left below.
							if (dy > 0 && !recyclerView.canScrollVertically(1)) {
								loadMore();
							}
						}
					});
				}
			}
		}
	}

	private void loadMore() {
		// Skips while a refresh is running, so a pull-to-refresh and a load-more never overlap.
		if (onLoadListener != null && !loading && !isRefreshing()) {
			setLoading(true);
			onLoadListener.onLoad();
		}
	}
}
