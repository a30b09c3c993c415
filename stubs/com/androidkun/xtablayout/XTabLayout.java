/*
 * Stand-in for XTabLayout (not served here): the app uses only what the support library's
 * TabLayout already does (setupWithViewPager), so it hands on to it.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
