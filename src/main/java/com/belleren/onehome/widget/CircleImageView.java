/*
 * Reuses the rounded clip with a radius of half the shorter side, which makes a square view a
 * circle.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（如头像）
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getCornerRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}
}
