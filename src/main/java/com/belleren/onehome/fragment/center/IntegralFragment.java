/*
 * Lists the current member's points records page by page, with pull-to-refresh and load-more. Each
 * request is an AccountAsyncTask tagged thread_tag_myintegral whose result comes back to
 * handleMessage through mHandler. pageNumber is the page last requested and decides whether a
 * reply replaces the list (page 1) or is appended. integral is the list the adapter shows, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.belleren.onehome.fragment.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.MyPropertyActivity;
import com.belleren.onehome.adapter.center.IntegralAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.IntegralDetails;
import com.belleren.onehome.entity.IntegralItemVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends BaseAnalysisFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Handler.Callback {

	private Handler mHandler;
	ListView mIntegralListView;
	TextView mDetailTextView;
	private IntegralAdapter mAdapter;
	private MyPropertyActivity mActivity;
	private SwipeRefreshView mSwipeRefreshView;

	private SwipeRefreshLayout mSwipeRefreshEmptyView;

	private int pageNumber = 1;
	private int pageSize = 10;
	/**
	 * Shared by reference with mAdapter; after the adapter is built it is cleared and appended in
	 * place, not reassigned.
	 */
	private List<IntegralItemVO> integral = new ArrayList<IntegralItemVO>();

	public IntegralFragment() {

	}

	@SuppressLint("ValidFragment")
	public IntegralFragment(List<IntegralItemVO> integralList) {
		// The given list is used directly and is cleared in onCreateView before the first page
		// loads, so its starting contents are not shown.
		integral = integralList;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (MyPropertyActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_center_integral, container, false);
		mDetailTextView = (TextView) v.findViewById(R.id.tv_detail);
		mHandler = new Handler(this);
		mSwipeRefreshView = (SwipeRefreshView) v.findViewById(R.id.srv);
		mSwipeRefreshEmptyView = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout_emptyView);
		mSwipeRefreshView.setOnRefreshListener(this);
		mSwipeRefreshEmptyView.setOnRefreshListener(this);
		mIntegralListView = (ListView) v.findViewById(R.id.lv);
		// The empty view is itself a refresh layout, so a pull to refresh still works when there
		// are no rows.
		mIntegralListView.setEmptyView(mSwipeRefreshEmptyView);
		mAdapter = new IntegralAdapter(mActivity, integral);
		mIntegralListView.setAdapter(mAdapter);
		MemberVO member = MyApplication.getCurrentMember();
		// Each view creation starts over from page 1 with an empty list, and the spinner shows
		// until the first reply.
		integral.clear();
		pageNumber = 1;
		mSwipeRefreshView.setRefreshing(true);

		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), pageSize + "", pageNumber + "", mHandler, R.id.thread_tag_myintegral).execute();
		mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
		mSwipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
			@Override
			public void onLoad() {
				// A load-more is ignored while a refresh is running, and onRefresh skips while a
				// load is running, so the two do not overlap.
				if (mSwipeRefreshView.isRefreshing()) {
					return;
				}
				// The page number is raised before the request; if the request fails,
				// stopFailedRequest lowers it again.
				pageNumber++;
				MemberVO member = MyApplication.getCurrentMember();
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), pageSize + "", pageNumber + "", mHandler, R.id.thread_tag_myintegral).execute();
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is assumed to carry an ApiResultVO; only the success branch checks the
		// tag.
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		if (resultVO.getCode() == Constant.CODE_SUCCESS) {

			if (msg.what == R.id.thread_tag_myintegral) {

				mSwipeRefreshEmptyView.setRefreshing(false);
				mSwipeRefreshView.setRefreshing(false);
				mSwipeRefreshView.setLoading(false);

				ArrayList<IntegralItemVO> datas = ((IntegralDetails) resultVO.getResultData()).integralDetails;
				// An empty page means there is nothing more to load. Existing rows are kept unless page 1 is empty.
				if (datas.size() == 0) {
					if (pageNumber == 1) {
						integral.clear();
						mAdapter.notifyDataSetChanged();
					}
					ToastUtils.show(mActivity, "没有更多的数据了~");
					return true;// 已经没有更多了
				}
				mDetailTextView.setVisibility(View.GONE);

				// Page 1 replaces the list, as after a refresh; later pages are appended to it.
				if (pageNumber == 1) {
					integral.clear();
				}
				integral.addAll(datas);
				mAdapter.notifyDataSetChanged();
			}
		} else if (resultVO.getCode() == Constant.CODE_ABNORMAL) {
			stopFailedRequest();
			ToastUtils.show(mActivity, "请检查网络连接");
		} else {
			stopFailedRequest();
			ToastUtils.show(mActivity, resultVO.getMessage());
		}
		return true;
	}

	private void stopFailedRequest() {
		mSwipeRefreshEmptyView.setRefreshing(false);
		mSwipeRefreshView.setRefreshing(false);
		mSwipeRefreshView.setLoading(false);
		// Rolls back the page that just failed so the next load-more retries it: a failed page 3
		// leaves pageNumber at 2, and the next load asks for page 3 again. Page 1 is not lowered.
		if (pageNumber > 1) {
			pageNumber--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

		if (mSwipeRefreshView.isLoading())
			return;
		// Restarts at page 1 without clearing the list; the rows are replaced when the reply
		// arrives.
		pageNumber = 1;
		MemberVO member = MyApplication.getCurrentMember();
		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(), pageSize + "", pageNumber + "", mHandler, R.id.thread_tag_myintegral).execute();

	}

	@Override
	protected void lazyLoad() {

	}
}
