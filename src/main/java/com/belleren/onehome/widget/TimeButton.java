/*
 * Counts down once a second on the view's own message queue. start saves the idle text the first
 * time, disables the button and posts tick; each tick posts itself again until stop restores the
 * text and enables the button.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码的按钮：start 后 60 秒倒计时并不可点，stop 或倒计时结束后恢复
 */
public class TimeButton extends Button {

	private static final int SECONDS = 60;

	private CharSequence idleText;
	private int left;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			left--;
			if (left <= 0) {
				stop();
			} else {
				setText(left + "秒后重发");
				postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		if (idleText == null) {
			idleText = getText();
		}
		// Removing any pending tick first makes a second start restart the count instead of
		// running two countdowns.
		removeCallbacks(tick);
		left = SECONDS;
		setEnabled(false);
		setText(left + "秒后重发");
		postDelayed(tick, 1000);
	}

	public void stop() {
		removeCallbacks(tick);
		setEnabled(true);
		if (idleText != null) {
			setText(idleText);
		}
	}
}
