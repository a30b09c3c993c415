/*
 * A ViewPager whose height is taken from the current page's fragment view instead of from the
 * parent's constraint. onMeasure measures that view at its natural height, keeps the result in
 * weights and forces that exact height. resetHeight copies the same stored value into the layout
 * params.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AutoHeightViewPager extends ViewPager {

    int weights = 0;
    private int current;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the measured height of the current page's fragment view
        int currentItem = getCurrentItem();
        // The adapter must be a FragmentPagerAdapter, or this cast throws.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) getAdapter();
        Fragment item = adapter.getItem(currentItem);

        // If the fragment has no view yet, the last measured height is reused, which is 0 before
        // any measurement.
        if (item.getView()!=null) {
            View measureView = item.getView();

            // UNSPECIFIED lets the page report its full content height, which EXACTLY then imposes
            // on the pager.
            measureView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
               weights = measureView.getMeasuredHeight();
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(weights, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void resetHeight(int current) {
        this.current = current;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, weights);
        } else {
            layoutParams.height = weights;
        }
        setLayoutParams(layoutParams);
    }

}
