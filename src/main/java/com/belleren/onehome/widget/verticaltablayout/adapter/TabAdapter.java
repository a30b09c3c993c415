/*
 * Supplies the tab count and, by position, the title, icon, badge and background resource that
 * VerticalTabLayout turns into tabs.
 */
package com.belleren.onehome.widget.verticaltablayout.adapter;

import com.belleren.onehome.widget.verticaltablayout.widget.ITabView;

/**
 * VerticalTabLayout 的标签数据
 */
public interface TabAdapter {

	int getCount();

	ITabView.TabBadge getBadge(int position);

	ITabView.TabIcon getIcon(int position);

	ITabView.TabTitle getTitle(int position);

	int getBackground(int position);
}
