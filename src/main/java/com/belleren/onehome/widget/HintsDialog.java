/*
 * Builds an AlertDialog from the builder's title, message and button choices. Both buttons only
 * dismiss the dialog, so callers get no per-button callback from here.
 */
package com.belleren.onehome.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容与“确定”“取消”按钮，可隐藏确定按钮
 */
public class HintsDialog extends AlertDialog {

	protected HintsDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		/**
		 * When false, create adds only the negative button.
		 */
		private boolean positiveShow = true;
		private String negativeText = "取消";

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder positiveShow(boolean show) {
			this.positiveShow = show;
			return this;
		}

		public Builder setNegativeText(String text) {
			this.negativeText = text;
			return this;
		}

		public HintsDialog create() {
			// Each create call makes a new dialog, so one builder can produce several.
			HintsDialog dialog = new HintsDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// One listener serves both buttons, and the which argument is ignored.
			DialogInterface.OnClickListener dismiss = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			};
			if (positiveShow) {
				dialog.setButton(BUTTON_POSITIVE, "确定", dismiss);
			}
			dialog.setButton(BUTTON_NEGATIVE, negativeText, dismiss);
			return dialog;
		}
	}
}
