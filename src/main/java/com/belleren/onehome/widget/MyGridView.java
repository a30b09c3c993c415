/*
 * Same as NestedGridView; a second name for the same full-height grid.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与内容等高的 GridView
 */
public class MyGridView extends NestedGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
