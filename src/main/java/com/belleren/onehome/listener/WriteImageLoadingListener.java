/*
 * Universal Image Loader listener like the common one, but on success it sets a white background
 * and applies a configurable scale type. The scale type lives in the single shared instance, so
 * every getInstance(type) call changes it for all users of that instance. The public constructor
 * gives a separate listener with its own type.
 */
package com.belleren.onehome.listener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WriteImageLoadingListener implements ImageLoadingListener {

    private static volatile WriteImageLoadingListener instance;
    /**
     * Applied only in onLoadingComplete; failures always use CENTER_INSIDE.
     */
    private ImageView.ScaleType type;

    public static WriteImageLoadingListener getInstance() {
        if(instance == null) {
            synchronized (WriteImageLoadingListener.class) {
                if(instance == null) {
                    instance = new WriteImageLoadingListener(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
        return instance;
    }

    /**
     * Example: getInstance(FIT_CENTER) followed by getInstance() yields FIT_CENTER, not
     * CENTER_CROP, since the no-argument version sets the type only when it creates the instance.
     */
    public static WriteImageLoadingListener getInstance(ImageView.ScaleType type) {
        if(instance == null) {
            synchronized (WriteImageLoadingListener.class) {
                if(instance == null) {
                    instance = new WriteImageLoadingListener(type);
                }
            }
        }
        instance.type = type;
        return instance;
    }

    public WriteImageLoadingListener(ImageView.ScaleType type){
        this.type = type;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if(view == null) {
            return;
        }
        // As in the success path, the view is cast, so it must be an ImageView.
        view.setBackgroundColor(Color.rgb(214, 214, 214));
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((ImageView)view).setImageResource(R.drawable.water);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(view == null) {
            return;
        }
        view.setBackgroundColor(Color.WHITE);
        ((ImageView)view).setScaleType(type);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
