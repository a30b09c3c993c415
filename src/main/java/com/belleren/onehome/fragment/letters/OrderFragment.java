/*
 * Lists order letters, using the logistics layout, inside LettersActivity, and shows a message and
 * icon in place of the list when it has none. It hides the host's more button and points the
 * title's back arrow, like the back key, at a fresh letters overview with its title restored. The
 * host is cast on attach and kept, and it must be a LettersActivity, since every later callback
 * reaches through it.
 */
package com.belleren.onehome.fragment.letters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.adapter.letters.OrderAdapter;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;

import java.util.ArrayList;

public class OrderFragment extends BaseAnalysisFragment {
	private LettersActivity mActivity;
	private ArrayList<LetterVO> orderLetters;

	/**
	 * The empty list gives the adapter something to show, and brings up the empty view, when the
	 * framework recreates the fragment without arguments.
	 */
	public OrderFragment() {
		this.orderLetters = new ArrayList<LetterVO>();
	}

	public OrderFragment(ArrayList<LetterVO> orderLetters) {
		this.orderLetters = orderLetters;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (LettersActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_letters_logistics,
				container,false);

		ListView orderLV = (ListView) view.findViewById(R.id.lv_order);
		View emptyView = view.findViewById(android.R.id.empty);
		
		TextView emptyMsgView = (TextView)emptyView.findViewById(R.id.tv_empty_msg);
		emptyMsgView.setText("很抱歉，暂无提示消息");
		emptyMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_notice_empty, 0, 0);
		orderLV.setEmptyView(emptyView);
		orderLV.setAdapter(new OrderAdapter(mActivity, orderLetters));
		
		// The more button is a host view, so hiding it here lasts after this fragment leaves,
		// until other code shows it again.
		mActivity.getmIBMore().setVisibility(View.GONE);
		mActivity.getmBackIV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.replaceFragment(new LettersFragment(null));
			    mActivity.getTitleTextView().setText("消息中心");
			}
		});
		
		return view;
	}

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
		mActivity.replaceFragment(new LettersFragment(null));
	    mActivity.getTitleTextView().setText("消息中心");

    }

	
	@Override
	public void onResume() {
		super.onResume();
		mActivity.getTitleTextView().setText(R.string.order_letters_fragment_title);
	}

	@Override
	protected void lazyLoad() {
	}

}
