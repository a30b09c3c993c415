/*
 * Makes the pager vertical in two ways: the transformer cancels the horizontal slide and moves
 * pages along Y, and touch events are given with x and y swapped, so vertical drags drive the
 * pager's horizontal logic.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：页面纵向排列，纵向滑动翻页
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		});
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private MotionEvent swapXY(MotionEvent ev) {
		// Scales each axis to the other's length, so a drag across the full height reads as a drag
		// across the full width.
		float x = ev.getX() / getWidth() * getHeight();
		float y = ev.getY() / getHeight() * getWidth();
		ev.setLocation(y, x);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// A second swap restores the original coordinates, because the same event object still
		// goes on to the children when the pager does not intercept.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
