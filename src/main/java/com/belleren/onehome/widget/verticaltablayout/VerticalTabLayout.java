/*
 * Scrolls a vertical strip of TabView rows built from an adapter and keeps one of them checked at
 * a time, tracked by its index. Clicks and setTabSelected go through select with notification. The
 * first tab, chosen when an adapter is set, is checked without notifying.
 */
package com.belleren.onehome.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belleren.onehome.widget.verticaltablayout.adapter.TabAdapter;
import com.belleren.onehome.widget.verticaltablayout.widget.TabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排标签栏：标签来自 TabAdapter，点选时通知 OnTabSelectedListener
 */
public class VerticalTabLayout extends ScrollView {

	public interface OnTabSelectedListener {
		void onTabSelected(TabView tab, int position);

		void onTabReselected(TabView tab, int position);
	}

	private final LinearLayout tabStrip;
	private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
	/**
	 * Index of the checked tab; -1 when none is checked, as right after an adapter change.
	 */
	private int selected = -1;

	public VerticalTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(LinearLayout.VERTICAL);
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTabAdapter(TabAdapter adapter) {
		// Rebuilding drops the old tabs, so the old index is cleared before anything can refer to
		// it.
		tabStrip.removeAllViews();
		selected = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TabView tab = new TabView(getContext(), adapter.getTitle(i), adapter.getBackground(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position, true);
				}
			});
			tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (adapter.getCount() > 0) {
			select(0, false);
		}
	}

	public void addOnTabSelectedListener(OnTabSelectedListener listener) {
		listeners.add(listener);
	}

	public void setTabSelected(int position) {
		select(position, true);
	}

	/**
	 * position must be an existing tab index, because getChildAt returns null for any other value.
	 */
	private void select(int position, boolean notify) {
		TabView tab = (TabView) tabStrip.getChildAt(position);
		boolean reselected = position == selected;
		if (!reselected) {
			if (selected >= 0 && selected < tabStrip.getChildCount()) {
				((TabView) tabStrip.getChildAt(selected)).setChecked(false);
			}
			tab.setChecked(true);
			selected = position;
			// Scrolls so the tab's top sits mid-view: a top of 600 in a 400 px tall view gives
			// 400, and tabs near the top clamp to 0.
			smoothScrollTo(0, Math.max(0, tab.getTop() - getHeight() / 2));
		}
		if (notify) {
			for (OnTabSelectedListener listener : listeners) {
				// Choosing the tab that is already checked changes nothing but fires
				// onTabReselected on each listener, in the order they were added.
				if (reselected) {
					listener.onTabReselected(tab, position);
				} else {
					listener.onTabSelected(tab, position);
				}
			}
		}
	}
}
