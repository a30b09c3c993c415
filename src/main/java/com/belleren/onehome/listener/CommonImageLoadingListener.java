/*
 * Shared Universal Image Loader listener that styles the target view by outcome. A failed load
 * shows a gray background with a centered placeholder drawable. A finished load restores the
 * common background drawable and stretches the image with FIT_XY. It holds no state, so one lazily
 * created instance serves every caller.
 */
package com.belleren.onehome.listener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CommonImageLoadingListener implements ImageLoadingListener {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CommonImageLoadingListener instance;

    public static CommonImageLoadingListener getInstance() {
        if(instance == null) {
            synchronized (CommonImageLoadingListener.class) {
                if(instance == null) {
                    instance = new CommonImageLoadingListener();
                }
            }
        }
        return instance;
    }

    protected CommonImageLoadingListener(){}

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if(view == null) {
            return;
        }

      // The view is cast to ImageView, so callers must pass ImageView targets.
      view.setBackgroundColor(Color.rgb(214, 214, 214));
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((ImageView)view).setImageResource(R.drawable.water);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(view == null) {
            return;
        }
        view.setBackgroundResource(R.drawable.commbg);
        ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
