/*
 * Base fragment that records a page entry whenever it becomes visible, or resumes while visible.
 * Subclasses get a lazyLoad hook that runs each time the fragment becomes visible. Dialog calls
 * are forwarded to BaseActivity's static helpers.
 */
package com.belleren.onehome.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belleren.onehome.activity.BaseActivity;

import symeto.appdataanalysis.entity.AppDataCollector;

/**
 * 页面片段的基类：对用户可见时懒加载（lazyLoad），并记录页面进入（symeto 统计）
 */
public class BaseAnalysisFragment extends Fragment {

	/** 当前是否对用户可见（由 setUserVisibleHint 设置） */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible is set before recording and lazyLoad, so a subclass's lazyLoad already sees
		// the new value.
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			recordPageEntry();
			lazyLoad();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume counts as an entry only while the user-visible hint is true.
		if (getUserVisibleHint()) {
			recordPageEntry();
		}
	}

	private void recordPageEntry() {
		// setUserVisibleHint can arrive before the fragment is attached, when getActivity returns
		// null; in that case nothing is recorded.
		if (getActivity() != null) {
			// init is called before every record, and the page is identified by the host
			// activity's class name plus this fragment's simple name, stamped with the current
			// time in milliseconds.
			AppDataCollector.init(getActivity());
			AppDataCollector.recordPageEntry(getActivity().getClass().getName(), getClass().getSimpleName(),
					System.currentTimeMillis());
		}
	}

	/**
	 * 对用户可见时调用；子类在视图准备好后加载数据
	 */
	protected void lazyLoad() {
	}

	/**
	 * 宿主页面的返回键交给当前片段；子类在调用后决定去向（回到消息中心或关闭宿主页面）
	 */
	public void onBackPressed() {
	}

	public void showDialog(Context context, String title, String message, View.OnClickListener okListener,
			View.OnClickListener cancelListener, String okText, String cancelText) {
		BaseActivity.showAlertDialog(context, title, message, okListener, cancelListener, okText, cancelText);
	}

	public void cancelAlertDialog() {
		BaseActivity.dismissAlertDialog();
	}
}
