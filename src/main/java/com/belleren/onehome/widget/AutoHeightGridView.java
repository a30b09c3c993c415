/*
 * Adds nothing to NestedGridView; it only gives layouts another class name to use.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与内容等高的 GridView
 */
public class AutoHeightGridView extends NestedGridView {

	public AutoHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
