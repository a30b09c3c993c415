/*
 * Expandable list adapter whose groups are FilterVO entries and whose children are each group's
 * FilterItemVO conditions. The choose flag on each item is the only selection state, so the
 * caller's own list holds the result. Group rows use the platform simple expandable item. Child
 * rows use a multiple-choice CheckedTextView whose click flips the item's flag and redraws the
 * list. reset clears every flag at once.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.belleren.onehome.entity.FilterItemVO;
import com.belleren.onehome.entity.FilterVO;

import java.util.ArrayList;

/**
 * 筛选侧栏：每组一个筛选项，组内的条件点一下选中，再点取消
 */
public class FilterSideAdapter extends BaseExpandableListAdapter {

	private final Context context;
	/**
	 * Kept by reference, not copied; reset and row clicks change the caller's items directly.
	 */
	private final ArrayList<FilterVO> filterItems;

	public FilterSideAdapter(Context context, ArrayList<FilterVO> filterItems) {
		this.context = context;
		this.filterItems = filterItems;
	}

	/**
	 * 取消所有已选条件
	 */
	public void reset() {
		for (FilterVO filter : filterItems) {
			for (FilterItemVO item : filter.getConditions()) {
				item.setChoose(false);
			}
		}
		// Redraws so the cleared flags show at once.
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return filterItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return filterItems.get(groupPosition).getConditions().size();
	}

	@Override
	public FilterVO getGroup(int groupPosition) {
		return filterItems.get(groupPosition);
	}

	@Override
	public FilterItemVO getChild(int groupPosition, int childPosition) {
		return filterItems.get(groupPosition).getConditions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions and repeat across groups, which hasStableIds returning
		// false allows.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		// A new listener is attached on every bind, so a recycled row always toggles the item it
		// currently shows.
		final FilterItemVO item = getChild(groupPosition, childPosition);
		CheckedTextView view = (CheckedTextView) convertView;
		view.setText(item.getContent());
		// The check state is read from the item rather than kept on the view, so a recycled row
		// never carries a stale tick.
		view.setChecked(item.isChoose());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles independently, so several conditions in the same group can be chosen at
				// once.
				item.setChoose(!item.isChoose());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
