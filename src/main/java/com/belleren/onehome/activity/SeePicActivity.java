/*
 * Shows the image named by the "pic" extra full screen, loaded through BitmapHelp from the URL
 * ImageUtil builds with FULL_SCREEN traits, and closes the activity when the image is tapped.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;

/**
 * 全屏查看一张评价图片（"pic"），点一下关闭
 */
public class SeePicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_pic);
		ImageView imageView = (ImageView) findViewById(R.id.iv_pic);
		BitmapHelp.displayImage(ImageUtil.getImageUrl(getIntent().getStringExtra("pic"), ImageUtil.ImageUrlTraits.FULL_SCREEN),
				imageView, BitmapHelp.getDisplayImageOptions(this), null);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image fills the screen, so a tap anywhere on it closes the viewer.
				finish();
			}
		});
	}
}
