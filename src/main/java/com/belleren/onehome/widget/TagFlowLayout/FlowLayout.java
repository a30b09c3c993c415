/*
 * Reuses the base FlowLayout's wrapping unchanged under this package's name.
 */
package com.belleren.onehome.widget.TagFlowLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签的流式布局
 */
public class FlowLayout extends com.belleren.onehome.widget.FlowLayout {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
