/*
 * Adds a text header for pull-to-refresh and a text footer for load-more to a ListView, and both
 * stay hidden until used. Dragging down from the first row grows the header by half the finger's
 * travel, and releasing past the threshold calls onRefresh. When loading is enabled, a footer tap
 * or reaching the bottom with auto-load on calls onLoadMore. The refreshing and loading flags stay
 * set until stopRefresh or stopLoadMore, so the listener isn't called again in the meantime.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。到底部时（或点击底部）调用 onLoadMore，从顶部下拉并松开
 * 调用 onRefresh；数据回来后调用 stopLoadMore / stopRefresh。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	/**
	 * Release threshold, five times the 12dp padding: at density 2 the padding is 24 px and the
	 * threshold is 120 px.
	 */
	private final int refreshDistance;
	private IXListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean autoLoadEnabled = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Holds -1 between gestures, so a move with no recorded down never grows the header.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		refreshDistance = padding * 5;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, padding, 0, padding);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// A later setOnScrollListener call would replace this listener, and auto-loading would
		// stop with it.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText("查看更多");
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnabled = enable;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoadEnabled && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the header and footer rows, so a value above 2 means at least one
		// data row is present.
		if (autoLoadEnabled && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float pulled = ev.getY() - downY;
				if (pullRefreshEnabled && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0 && pulled > 0) {
					header.setVisibility(VISIBLE);
					// A 300 px drag gives a 150 px header, which is past the 120 px threshold at
					// density 2, so the release text shows.
					header.setHeight((int) (pulled / 2));
					header.setText(pulled / 2 > refreshDistance ? "松开刷新" : "下拉刷新");
				}
				break;
			default:
				// Every other action, including up and cancel, ends the pull. Refresh starts only
				// if the header is above the threshold and a listener is set; otherwise the header
				// hides.
				if (pullRefreshEnabled && !refreshing && header.getVisibility() == VISIBLE) {
					if (header.getHeight() > refreshDistance && listener != null) {
						refreshing = true;
						header.setText("正在刷新...");
						listener.onRefresh();
					} else {
						header.setVisibility(GONE);
					}
				}
				downY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
