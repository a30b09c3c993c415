/*
 * Takes all of its row-wrapping from FlowLayout and adds nothing of its own.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 热门搜索词：词条按行排开，放不下时换行
 */
public class HotWordsView extends FlowLayout {

	public HotWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
