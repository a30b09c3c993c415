/*
 * Narrows the parent's grid decoration to one bottom line per row, reusing its paint and size.
 */
package com.belleren.onehome.widget.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：每行下边一条细线
 */
public class ListDividerItemDecoration extends DividerItemDecoration {

	public ListDividerItemDecoration(Context context) {
		super(context);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The line spans the RecyclerView's width inside its horizontal padding, not just the
			// child's width, and it sits in the bottom offset reserved above.
			c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
					child.getBottom() + size, paint);
		}
	}
}
