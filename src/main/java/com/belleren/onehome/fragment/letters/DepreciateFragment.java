/*
 * Lists the depreciate letters it was given inside LettersActivity, and routes the back key and
 * the title's back arrow to the letters overview. The host is cast on attach and holds the shared
 * title, back arrow and fragment swap that every later callback uses, so attaching to any other
 * activity throws ClassCastException.
 */
package com.belleren.onehome.fragment.letters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.adapter.letters.DepreciateAdapter;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;

import java.util.ArrayList;

public class DepreciateFragment extends BaseAnalysisFragment {
	private LettersActivity mActivity;
	private ArrayList<LetterVO> depreciateLetters;

	public DepreciateFragment() {
		this.depreciateLetters = new ArrayList<LetterVO>();
	}

	/**
	 * The list is stored as given, not copied.
	 */
	public DepreciateFragment(ArrayList<LetterVO> depreciateLetters) {
		this.depreciateLetters = depreciateLetters;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (LettersActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_letters_depreciate,
				container,false);

		ListView depreciateLV = (ListView) view.findViewById(R.id.lv_depreciate);
		depreciateLV.setAdapter(new DepreciateAdapter(mActivity, depreciateLetters));
		// the title's back arrow goes back to the overview, as the back key does
		mActivity.getmBackIV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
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
		mActivity.getTitleTextView().setText(R.string.depreciate_letters_fragment_title);
	}


	/**
	 * The letters arrive through the constructor, so nothing is fetched here.
	 */
	@Override
	protected void lazyLoad() {
	}

}
