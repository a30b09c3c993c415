/*
 * Shows a success screen after a password or phone change, worded from the "jumpPath" extra: 2
 * shows the phone-changed text, and any other value shows a generic success text. The title's back
 * action only closes this screen when the "way" extra is the literal "way"; otherwise it does the
 * same as the centre button, reopening MainActivity with CLEAR_TOP and fragment_index 3.
 */
package com.belleren.onehome.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.widget.ViewTitle;

public class CompletionActivity extends BaseActivity implements View.OnClickListener {
	private ViewTitle viewTitle;
	private TextView hintTxt;
	String way = "";
	private int jumpPath ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completion_layout);

		Intent intent = getIntent();
		way = intent.getStringExtra("way");
		// Defaults to 0 when the extra is absent, which selects the generic success text.
		jumpPath = intent.getIntExtra("jumpPath", 0);
		initView();
	}

	private void initView() {
		viewTitle = (ViewTitle) findViewById(R.id.view_title);

		viewTitle.setTitle("修改成功");
		viewTitle.hideRight();
		viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				// Because equals is called on the literal, a null way (extra missing) safely takes
				// the MainActivity branch.
				if("way".equals(way)){
					finish();
				}else{
					Intent intent = new Intent(CompletionActivity.this,
							MainActivity.class);
					// CLEAR_TOP removes activities above an existing MainActivity instead of
					// stacking a new copy on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("fragment_index", 3);
					startActivity(intent);
				}
			}
		});
		hintTxt = (TextView) findViewById(R.id.tv_hint_text);
		findViewById(R.id.tv_back_center).setOnClickListener(this);
		if (jumpPath == 2) {
			hintTxt.setText("手机号码修改成功~");
		}else{
			hintTxt.setText("设置成功");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_back_center:
			// Same navigation as the title's back action when way is not "way".
			intent = new Intent(CompletionActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fragment_index", 3);
			startActivity(intent);
			break;
		}
	}
}
