/*
 * Renders one tab as centred text whose colour, selected state and background follow setChecked;
 * every tab starts unchecked.
 */
package com.belleren.onehome.widget.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 竖排标签的一项：按选中状态换标题颜色与背景
 */
public class TabView extends TextView implements ITabView {

	private final ITabView.TabTitle title;
	private final int background;

	public TabView(Context context, ITabView.TabTitle title, int background) {
		super(context);
		this.title = title;
		this.background = background;
		int padding = (int) (14 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		setGravity(Gravity.CENTER);
		setText(title.content);
		setTextSize(title.textSize);
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		// Setting the selected state lets a state-aware background drawable from the resource id
		// show the checked look.
		setSelected(checked);
		setTextColor(checked ? title.colorSelected : title.colorNormal);
		if (background != 0) {
			setBackgroundResource(background);
		} else {
			// With no resource id, one of two fixed background colours marks the tab as checked or
			// unchecked.
			setBackgroundColor(checked ? 0xFFFFFFFF : 0xFFF5F5F5);
		}
	}
}
