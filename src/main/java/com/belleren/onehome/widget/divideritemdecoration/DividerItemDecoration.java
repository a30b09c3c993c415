/*
 * Draws a grid line to the right of and below every visible child. It reserves matching space
 * through item offsets, so the lines fall in the gaps instead of over content.
 */
package com.belleren.onehome.widget.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分隔线：每格右边与下边各一条细线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	protected final Paint paint = new Paint();
	protected final int size;

	public DividerItemDecoration(Context context) {
		// One density-independent pixel, truncated and kept at least 1: density 1.5 gives 1 px and
		// density 3 gives 3 px.
		size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFFEEEEEE);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, size, size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The right line runs size pixels past the child's bottom, so it fills the corner
			// where it meets the bottom line.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
		}
	}
}
