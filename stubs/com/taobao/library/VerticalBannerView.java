/*
 * Stand-in for the vertical banner library's VerticalBannerView (not served here): a ticker that
 * shows one adapter item at a time and moves up to the next every few seconds.
 */
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalBannerView extends LinearLayout {

    /**
     * The four-second gap and the 300 ms slide are fixed in this stub, while the library lets
     * layout attributes set its gap and animation duration.
     */
    private static final long GAP = 4000;

    private BaseBannerAdapter adapter;
    private View current;
    private int position;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (!running || adapter == null || adapter.getCount() == 0) {
                return;
            }
            position = (position + 1) % adapter.getCount();
            adapter.setItem(current, adapter.getItem(position));
            current.setTranslationY(getHeight());
            current.animate().translationY(0).setDuration(300).start();
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        position = 0;
        current = adapter.getView(this);
        addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (adapter.getCount() > 0) {
            adapter.setItem(current, adapter.getItem(0));
        }
    }

    public void start() {
        running = true;
        removeCallbacks(next);
        postDelayed(next, GAP);
    }
}
