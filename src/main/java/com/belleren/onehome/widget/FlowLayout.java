/*
 * Lays children out in rows and starts a new row when the next child would pass the right padding,
 * with 8dp between children and between rows. onMeasure and onLayout use the same wrapping rule
 * and must be changed together; both skip GONE children.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

	private final int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// When there is no width limit, every child stays on one row and the width becomes that
		// row's width.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, rowHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 test keeps a child wider than the row on a row of its own instead of
			// wrapping before it.
			if (!unbounded && x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += w + spacing;
			// Removes the trailing gap: two children 100px wide with 24px spacing bring x to 248,
			// so widest is 224.
			widest = Math.max(widest, x - spacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right limit in this view's coordinates, where the first child in each row starts at
		// the left padding.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
