/*
 * Reports on every scroll change whether the bottom of the first child is in view, so the listener
 * hears about each change, not only the first time the bottom is reached.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 滚动时告诉监听者是否已到底部
 */
public class BottomNestedScrollView extends NestedScrollView {

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	private OnScrollToBottomListener onScrollToBottomListener;

	public BottomNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		this.onScrollToBottomListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollToBottomListener != null && getChildCount() > 0) {
			// Scrolled 600 in a view 400 high, over a child 1000 high: 600 + 400 >= 1000, so this
			// is true.
			onScrollToBottomListener.onScrollBottomListener(t + getHeight() >= getChildAt(0).getMeasuredHeight());
		}
	}
}
