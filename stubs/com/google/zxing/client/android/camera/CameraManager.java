/*
 * Stand-in for the camera of the scan screen (the zxing Android capture code is not served, and
 * this machine has no camera): frames come from the image file that the system property
 * onehome.camera.image names; with none set, there are no frames.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {

    public CameraManager(Context context) {
    }

    /** The next preview frame, or null when the camera gives none. */
    public Bitmap readFrame() {
        String path = System.getProperty("onehome.camera.image");
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
