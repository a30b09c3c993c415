/*
 * Counts down on a button before a verification code can be requested again. setRest gives the
 * seconds, setButton gives the button and optional colors, and then start runs the countdown. Each
 * tick keeps the button disabled and shows the seconds left; at the end the button is re-enabled
 * with retry text.
 */
package com.belleren.onehome.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 描述:倒计时工具,用于验证码获取
 */
public class VerificationUtil {


    public void setRest(int rest) {
        // Setting zero stops any running timer before the field is cleared.
        if (rest == 0) cancel();
        this.rest = rest;
    }

    private int rest;
    private int mUnableTxtColor;
    private int mEnableTxtColor;


    public void setButton(Button button, int unableTxtColor, int enableTxtColor) {
        this.button = button;
        this.mUnableTxtColor = unableTxtColor;
        this.mEnableTxtColor = enableTxtColor;
    }

    private Button button;
    private CountDownTimer countDownTimer;

    public void setButton(Button button) {
        this.button = button;
    }

    public void start() {
        // Does nothing unless rest is positive; any previous timer is cancelled first.
        if (rest > 0) {
            button.setEnabled(false);
            cancel();
            countDownTimer = new CountDownTimer(rest * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The shown number is read before rest is decremented, so with rest 60 the
                    // first tick shows (60) and leaves 59.
                    button.setText("获取验证码(" + rest-- + ")");
                    if (mUnableTxtColor != 0 && button.getCurrentTextColor() != mUnableTxtColor)
                        button.setTextColor(button.getResources().getColor(mUnableTxtColor));
                }

                @Override
                public void onFinish() {
                    rest = 0;
                    button.setEnabled(true);
                    button.setText("重新获取");
                    if (mEnableTxtColor != 0)
                        button.setTextColor(button.getResources().getColor(mEnableTxtColor));
                }
            };
            countDownTimer.start();
        }
    }

    private void cancel() {
        if (countDownTimer != null) countDownTimer.cancel();
    }


}
