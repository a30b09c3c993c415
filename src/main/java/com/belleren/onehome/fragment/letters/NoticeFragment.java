/*
 * Lists notice letters inside LettersActivity, and shows a message and icon in place of the list
 * when there are none. It hides the host's more button. Both the back key and the title's back
 * arrow swap in a fresh letters overview and restore its title. The host is cast on attach and
 * kept for every later callback, so this fragment works only inside a LettersActivity.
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
import com.belleren.onehome.adapter.letters.NoticeAdapter;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;

import java.util.ArrayList;

public class NoticeFragment extends BaseAnalysisFragment {
	private LettersActivity mActivity;
	private ArrayList<LetterVO> noticeLetters;

	public NoticeFragment() {
		// Delegates so that both constructors set the list in one place. The framework rebuilds
		// fragments through this constructor, which leaves the list empty.
		this(new ArrayList<LetterVO>());
	}

	public NoticeFragment(ArrayList<LetterVO> noticeLetters) {
		this.noticeLetters = noticeLetters;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (LettersActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_letters_notice,
				container,false);

		ListView noticeLV = (ListView) view.findViewById(R.id.lv_notice);
		View emptyView = view.findViewById(android.R.id.empty);
		
		TextView emptyMsgView = (TextView)emptyView.findViewById(R.id.tv_empty_msg);
		emptyMsgView.setText("很抱歉，暂无提示消息");
		emptyMsgView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_notice_empty, 0, 0);
		// When the adapter has zero items, say no notices, the ListView hides itself and shows
		// this view instead.
		noticeLV.setEmptyView(emptyView);
		noticeLV.setAdapter(new NoticeAdapter(mActivity, noticeLetters));
		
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
		mActivity.getTitleTextView().setText(R.string.notice_letters_fragment_title);
	}

	@Override
	protected void lazyLoad() {
	}

}
