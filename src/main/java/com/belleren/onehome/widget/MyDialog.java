/*
 * Shows a dialog with two photo-source options; a tap on either passes the tapped view's id to
 * DialogClick and then closes the dialog.
 */
package com.belleren.onehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.firsthome.R;

/**
 * 选择图片来源：拍照或从相册选择，所选交给 DialogClick.selectPhoto
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	public interface DialogClick {
		void selectPhoto(int id);
	}

	private final DialogClick dialogClick;

	public MyDialog(Context context, DialogClick dialogClick) {
		super(context, R.style.dialogNeed);
		this.dialogClick = dialogClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_photo);
		findViewById(R.id.tv_dialog_tackphoto).setOnClickListener(this);
		findViewById(R.id.tv_dialog_selectphoto).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback receives a raw view id, so it has to compare it with
		// R.id.tv_dialog_tackphoto and R.id.tv_dialog_selectphoto.
		dialogClick.selectPhoto(v.getId());
		dismiss();
	}
}
