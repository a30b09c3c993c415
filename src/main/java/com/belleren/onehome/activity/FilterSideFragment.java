/*
 * Shows a side panel of filter groups in an expandable list and reports the user's choice back to
 * the hosting screen. Android calls onAttach first, which stores the activity; onCreateContentView
 * then finds the views and registers a load callback. When AbFragment fires that callback,
 * refreshTask builds the adapter from the held list and expands every group. The confirm button
 * broadcasts that same list, and the reset button hands the work to the adapter.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.android.firsthome.R;
import com.belleren.onehome.adapter.FilterSideAdapter;
import com.belleren.onehome.entity.FilterVO;

import java.util.ArrayList;

public class FilterSideFragment extends AbFragment implements View.OnClickListener {
	
	/**
	 * This is the same list object given to the adapter and put into the broadcast, so it is what
	 * receivers get on confirm.
	 */
	private ArrayList<FilterVO> filterItems = new ArrayList<FilterVO>();
	private ExpandableListView listview;
	private FilterSideAdapter typeAdapter;
	private TextView no_txt, yes_txt;
	private Activity mActivity;
	
	
	/**
	 * Keeps the caller's list by reference, without copying it.
	 */
	public FilterSideFragment(ArrayList<FilterVO> filterItems){
		this.filterItems = filterItems;
	}
	
	/**
	 * Starts with an empty list, so the adapter reports zero groups and nothing is expanded.
	 */
	public FilterSideFragment(){
		this(new ArrayList<FilterVO>());
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.fragment_filter_side, container, false);
		
		listview = (ExpandableListView) contentView.findViewById(R.id.listview);
		no_txt = (TextView) contentView.findViewById(R.id.no_txt);
		yes_txt = (TextView) contentView.findViewById(R.id.yes_txt);
		
		no_txt.setOnClickListener(this);
		yes_txt.setOnClickListener(this);
		
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				filterItems.get(groupPosition).getConditions();
				return true;
			}
		});
		
		// Loading waits for AbFragment's load callback because refreshTask needs both listview,
		// set above, and mActivity, set in onAttach.
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {		
			@Override
			public void onLoad() {
				refreshTask();
			}
		});
		
		return contentView;
	}
	
	@Override
	public void setResource() {
		setLoadMessage("正在查询,请稍候");
		setRefreshMessage("请求出错，请重试");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
	
	
	private void refreshTask(){
		
		// Each load builds a new adapter, so later reset calls act on the newest adapter only.
		typeAdapter = new FilterSideAdapter(mActivity, filterItems);
		listview.setAdapter(typeAdapter);
		
		// Opens groups 0 to groupCount-1, so with three filter groups, groups 0, 1 and 2 all start
		// expanded.
		int groupCount = typeAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listview.expandGroup(i);
		}
		
		showContentView();
	}

	@Override
	public void onClick(View v) {
		
		// Receivers listen on this action string. Only the confirm branch sends it, with "action"
		// set to true and the list stored as a Serializable extra.
		Intent intent = new Intent("com.belleren.onehome.filter_change");
		
		switch (v.getId()) {
			case R.id.yes_txt:
				intent.putExtra("action", true);
				intent.putExtra("filterInfos", filterItems);
				mActivity.sendBroadcast(intent);
				break;
			case R.id.no_txt:
				// Reset can be pressed before the first load, while typeAdapter is still null.
				if(typeAdapter != null){
					typeAdapter.reset();
				}
				break;
			default:
				break;
		}
	}
	
	
}
