/*
 * Fills itself from a TagAdapter: setAdapter links the adapter back to this layout, and rebuild
 * replaces every child with fresh views from getView. Each view reports clicks with its position
 * to whatever OnTagClickListener is set at click time, so the listener can be set before or after
 * the adapter.
 */
package com.belleren.onehome.widget.TagFlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：标签来自 TagAdapter，点击交给 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private TagAdapter adapter;
	private OnTagClickListener onTagClickListener;

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TagAdapter adapter) {
		this.adapter = adapter;
		// Lets the adapter's notifyDataChanged reach rebuild.
		adapter.layout = this;
		rebuild();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	@SuppressWarnings("unchecked")
	void rebuild() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View tagView = adapter.getView(this, i, adapter.getItem(i));
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}
}
