/*
 * On each layout, shrinks the font one pixel at a time, starting from the size the view was
 * inflated with, until the text fits the width inside the compound paddings or reaches 8sp. A
 * later setTextSize call does not change that starting size.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字放不下时缩小字号，最小 8sp
 */
public class AutoResizeTextView extends TextView {

	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int available = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		float minSize = 8 * getResources().getDisplayMetrics().scaledDensity;
		float size = maxTextSize;
		float current = getTextSize();
		// Measuring changes the shared paint, so its size is put back before setTextSize applies
		// the result.
		getPaint().setTextSize(size);
		while (available > 0 && size > minSize && getPaint().measureText(getText().toString()) > available) {
			size -= 1;
			getPaint().setTextSize(size);
		}
		getPaint().setTextSize(current);
		if (size != current) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
