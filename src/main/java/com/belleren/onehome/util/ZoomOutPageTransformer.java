/*
 * Scales ViewPager pages by their distance from the centre, so side pages appear shrunk to 80
 * percent.
 */
package com.belleren.onehome.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View view, float position) {

        float scaleFactor = 0;

        if (position < -1) { // [-Infinity,-1)
            // 这个页面在屏幕的左边,离开.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) {
            // position <= 1

            scaleFactor = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            // Scale falls linearly from 1.0 at position 0 to 0.8 at ±1; for example, position 0.5
            // gives 0.5 × 0.2 + 0.8 = 0.9.
            view.setScaleX(scaleFactor);

            //页卡大小一对称去思路
            if (position > 0) {
                // Neighbouring pages are nudged toward the centre by twice the scale in pixels,
                // for example 1.8 at scale 0.9.
                view.setTranslationX(-scaleFactor * 2);

            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);

            }

            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]

            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
