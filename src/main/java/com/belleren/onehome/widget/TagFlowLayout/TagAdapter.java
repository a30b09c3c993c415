/*
 * Holds the tag data and builds one view per item. TagFlowLayout fills the package-private layout
 * field in setAdapter, so notifyDataChanged does nothing before that call. A null list counts as
 * empty.
 */
package com.belleren.onehome.widget.TagFlowLayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的标签：每项一个 View；notifyDataChanged 让布局重建标签
 */
public abstract class TagAdapter<T> {

	private final List<T> datas;
	TagFlowLayout layout;

	public TagAdapter(List<T> datas) {
		this.datas = datas;
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	int getCount() {
		return datas == null ? 0 : datas.size();
	}

	T getItem(int position) {
		return datas.get(position);
	}

	public void notifyDataChanged() {
		if (layout != null) {
			layout.rebuild();
		}
	}
}
