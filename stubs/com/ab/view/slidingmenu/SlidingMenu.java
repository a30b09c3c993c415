/*
 * Stand-in for the andbase SlidingMenu (not served here): a right-hand menu laid over the
 * activity's content, with the content dimmed behind it; showMenu and showContent open and close
 * it, and a touch on the dimmed content closes it.
 */
package com.ab.view.slidingmenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final View dim;
    private final FrameLayout menuPanel;
    private int behindOffset;

    public SlidingMenu(Activity activity) {
        super(activity);
        dim = new View(activity);
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuPanel = new FrameLayout(activity);
        menuPanel.setClickable(true);
        addView(menuPanel);
        setVisibility(GONE);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSelectorEnabled(boolean enabled) {
    }

    public void setSelectorDrawable(int resId) {
    }

    /** How much of the content stays in sight beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    /** How dark the content gets behind the open menu, 0 to 1. */
    public void setFadeDegree(float degree) {
        dim.setBackgroundColor(Color.argb(Math.round(degree * 255), 0, 0, 0));
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // a menu attached again takes the place of the one before, so the activity finds this one's views
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof SlidingMenu) {
                content.removeViewAt(i);
            }
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menuPanel.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuPanel, true);
        layoutMenu();
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private void layoutMenu() {
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.gravity = android.view.Gravity.END;
        menuPanel.setLayoutParams(params);
        menuPanel.setBackgroundColor(Color.WHITE);
    }
}
