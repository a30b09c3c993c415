/*
 * A reusable title bar that inflates its own layout into itself. It holds a back icon, a title,
 * and a right slot that shows either text or an icon, never both. Callers set it up through the
 * setters. A tap on the back icon goes to a registered OnTitleListener, or finishes the hosting
 * Activity when no listener is set, while taps on the right side reach only the listener.
 */
package com.belleren.onehome.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;

public class ViewTitle extends RelativeLayout implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_right;
    private ImageView iv_right;
    private RelativeLayout rl_title;
    private View root;
    private OnTitleListener mOnTitleListener;
    /**
     * Defaults to the black back drawable and changes only when setLeftIcon gets a nonzero id, so
     * hiding the icon with 0 keeps the last id that getLeftIcon returns.
     */
    private int leftId = R.drawable.title_back_black;

    public ViewTitle(Context context) {
        this(context, null);
    }

    public ViewTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the layout to this view, so root is this view itself and the
        // lookups below search the inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        iv_back = (ImageView) root.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_right = (ImageView) root.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_right = (TextView) root.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        rl_title = (RelativeLayout) root.findViewById(R.id.rl_title);
    }

    /**
     * A null listener is ignored, so once a listener is set this method cannot clear it, and back
     * taps then no longer fall back to finishing the Activity.
     */
    public void setTitleListener(OnTitleListener l) {
        if (l != null) {
            this.mOnTitleListener = l;
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitle(int id) {
        tv_title.setText(id);
    }

    public int getLeftIcon() {
        return this.leftId;
    }

    public void setLeftIcon(int resId) {
        if (resId == 0) {
            iv_back.setVisibility(View.GONE);
        } else {
            this.leftId = resId;
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setImageResource(resId);
        }
    }

    /**
     * Showing text hides the right icon, which keeps only one right view visible at a time;
     * setRightIcon does the reverse.
     */
    public void setRightMsg(String msg) {
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setText(msg);
    }

    public void setRightMsg(int msg) {
        tv_right.setText(msg);
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
    }

    public TextView getRightTv() {
        return tv_right;
    }

    /**
     * A zero id hides both right views, the same as hideRight.
     */
    public void setRightIcon(int resId) {
        if (resId != 0) {
            tv_right.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setImageResource(resId);
        } else {
            iv_right.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }
    }

    public void hideRight() {
        tv_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);
    }

    /**
     * colorRid is a color resource id resolved through getResources, not a raw color value; 0
     * leaves the current color unchanged.
     */
    public void setTilteColor(int colorRid) {
        if (colorRid != 0) {
            tv_title.setTextColor(getResources().getColor(colorRid));
        }
    }

    public void setTitleBackground(int rid) {
        if (rid != 0) {
            rl_title.setBackgroundResource(rid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mOnTitleListener != null) {
                    mOnTitleListener.leftClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.iv_right:
            // The right text and the right icon share one callback, so the listener cannot tell
            // which of them was tapped.
            case R.id.tv_right:
                if (mOnTitleListener != null) {
                    mOnTitleListener.rightClick();
                }
                break;
        }
    }

    public interface OnTitleListener {
        void leftClick();

        void rightClick();
    }

}
