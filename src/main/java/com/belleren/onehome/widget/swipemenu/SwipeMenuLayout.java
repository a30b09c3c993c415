/*
 * Lays its children out in one row: the first takes the layout's full width and the rest sit past
 * the right edge, brought into view by raising scrollX. A horizontal drag beyond the touch slop is
 * taken from the children and moves scrollX between 0 and the summed menu width. On release the
 * row snaps fully open or shut at the halfway point.
 */
package com.belleren.onehome.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子 View 占满整行，其余子 View（菜单按钮）排在右侧，左滑露出，右滑收起
 */
public class SwipeMenuLayout extends ViewGroup {

	private final int touchSlop;
	private boolean swipeEnable = true;
	private float downX;
	/**
	 * Records scrollX at the down event, so a drag that starts with the menu open continues from
	 * that offset.
	 */
	private int downScroll;
	private boolean dragging;

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
		if (!swipeEnable) {
			scrollTo(0, 0);
		}
	}

	private int menuWidth() {
		int width = 0;
		for (int i = 1; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnable) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downScroll = getScrollX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
			// Once the swipe is claimed, this keeps a scrolling parent such as a list from taking
			// the gesture. Only horizontal travel is compared with the slop.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnable) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Moving the finger left raises the offset: a down at x=300 with scroll 0, now at
				// x=180, gives 120. The result is clamped to the range 0 to menuWidth.
				int scroll = (int) (downScroll + downX - ev.getX());
				scrollTo(Math.max(0, Math.min(menuWidth(), scroll)), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Snaps by halves: with a 200 px menu, an offset of 120 opens fully to 200 and an
				// offset of 80 closes to 0.
				scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
				break;
			default:
				break;
		}
		// Claims every event while swiping, so the rest of the gesture keeps arriving here.
		return true;
	}
}
