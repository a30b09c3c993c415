/*
 * Clips the image to a rounded rectangle the size of the view; subclasses change only the radius,
 * by overriding getCornerRadius, which defaults to 8dp.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {

	private final Path clip = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected float getCornerRadius() {
		return 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		float radius = getCornerRadius();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore limit the clip to this image's drawing, so later drawing on the canvas
		// is not clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
