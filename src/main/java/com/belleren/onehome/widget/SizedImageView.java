/*
 * Sets the height from the given width and the drawable's aspect ratio; with no drawable, or a
 * drawable of unknown width, it measures like a plain ImageView.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比定高：宽度由布局给出，高度随图片
 */
public class SizedImageView extends ImageView {

	public SizedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer maths truncates: a width of 1080 with an 800x600 image gives 810.
		setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
	}
}
