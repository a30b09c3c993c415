/*
 * Stand-in for VerticalRollingTextView (not served here): the app only declares a field of this
 * type, so it is a plain TextView.
 */
package com.xiaosu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalRollingTextView extends TextView {

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
