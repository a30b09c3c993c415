/*
 * Reads a camera frame every FRAME_INTERVAL ms on the main thread, shows it, and tries to decode a
 * code from it. onResume starts the loop and onPause removes it. The first decoded text ends the
 * loop and is passed to handleResult, which either opens WebActivity or shows a toast, then
 * finishes the page.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.firsthome.R;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * 扫一扫：从相机取预览帧解码二维码。网址在 WebActivity 中打开，其它内容以提示显示，然后关闭本页。
 */
public class CaptureActivity extends BaseActivity {

	/**
	 * In milliseconds, so at most two frames a second are read.
	 */
	private static final long FRAME_INTERVAL = 500;

	private final Handler handler = new Handler();
	private CameraManager cameraManager;
	private ImageView previewView;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			// A null frame is skipped and read again after the interval.
			Bitmap frame = cameraManager.readFrame();
			if (frame != null) {
				previewView.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					handleResult(text);
					// Returns without re-posting the runnable, so no more frames are read once a
					// code is found.
					return;
				}
			}
			handler.postDelayed(this, FRAME_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((ViewTitle) findViewById(R.id.view_title)).setTitle("扫一扫");
		previewView = (ImageView) findViewById(R.id.iv_preview);
		cameraManager = new CameraManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(scan);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the callback stops the loop while the page is paused; onResume posts it again.
		handler.removeCallbacks(scan);
	}

	/** 帧中二维码的文字；没有可识别的码时为 null */
	static String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One int per pixel: a 640x480 frame needs 307200 ints.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (NotFoundException e) {
			// A frame with no readable code yields null, which makes the runnable try again later.
			return null;
		}
	}

	private void handleResult(String text) {
		// Only http and https text counts as a web address for URLUtil.isNetworkUrl. Anything
		// else, such as a plain number, is shown as a toast.
		if (URLUtil.isNetworkUrl(text)) {
			startActivity(new Intent(this, WebActivity.class).putExtra("url", text));
		} else {
			ToastUtils.show(this, text);
		}
		finish();
	}
}
