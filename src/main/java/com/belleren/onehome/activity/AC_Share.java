/*
 * Shows a bottom share sheet over this activity and sends one link, title and description to the
 * share target the user taps. Callers build the launch intent with one of the two static
 * factories, and initShareInfo copies its extras into the share fields in onCreate. The sheet is
 * shown 100 ms after creation, and closing it in any way finishes the activity. Weibo first
 * downloads the share image on a worker thread, then hands it to shareHandler so the share call
 * runs on the UI thread. QQ results come back through onActivityResult to the same qqListener.
 */
package com.belleren.onehome.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.firsthome.R;
import com.tencent.tauth.Tencent;
import com.belleren.onehome.listener.BaseUiListener;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 分享界面
 */
public class AC_Share extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The product id is appended as is, so createShareGoodsIntent with id "42" gives this constant
	 * followed by "42".
	 */
	public static final String URL_PRODUCT_SHARE = "m1.wx.shop.example/#/ShopDetailsproductId=";
	public static final int SHARE_TYPE_WEIXIN = 0;
	public static final int SHARE_TYPE_CIRCLE = 1;
	public static final int SHARE_TYPE_WEIBO = 2;
	public static final int SHARE_TYPE_QQ = 3;
	/**
	 * The only message code shareHandler acts on; it marks a finished image download for the Weibo
	 * share.
	 */
	private static final int SHARE_HANDLE_WHAT = 10666;
	
	/**
	 * These defaults are replaced in initShareInfo, and getStringExtra gives null for any absent
	 * key.
	 */
	private String shareId = "";
	private String shareTitle = "";
	private String shareImgUrl = "";
	private String shareUrl = "";
	private String shareDesc = "";

	private LinearLayout ll_share;
	private PopupWindow sharePopupWindow;
	RelativeLayout rl_bg;
    
    /**
     * Tied to the looper of the thread that builds the activity, so a Message sent from the
     * download thread is handled on the UI thread; msg.obj may be a null Bitmap.
     */
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SHARE_HANDLE_WHAT:
            	Bitmap bitmap = (Bitmap) msg.obj;
            	Utils.shareToWeibo(AC_Share.this, shareUrl, !TextUtils.isEmpty(shareTitle)?shareTitle:"", shareDesc, false, bitmap);
            	break;
            }
        }
    };

	/**
	 * One listener instance serves both shareToQQ and the SDK callbacks in onActivityResult.
	 */
	private BaseUiListener qqListener = new BaseUiListener(this);

	/**
	 * Sets no share_id or share_img_url, so after initShareInfo those fields hold null.
	 */
	public static Intent createShareIntent(Context context, String url, String title, String desc) {
		Intent intent = new Intent(context, AC_Share.class);
		intent.putExtra("share_url", url);
		intent.putExtra("share_title", title);
		intent.putExtra("share_desc", desc);
		return intent;
	}
	
	/**
	 * Fills every extra that initShareInfo reads, with a fixed description.
	 */
	public static Intent createShareGoodsIntent(Context context, String id, String title, String imgUrl) {
		Intent intent = new Intent(context, AC_Share.class);
		intent.putExtra("share_id", id);
		intent.putExtra("share_title", title);
		intent.putExtra("share_img_url", imgUrl);
		intent.putExtra("share_url", URL_PRODUCT_SHARE+id);
		intent.putExtra("share_desc", "全球低货，全网低价，尽在首家");
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_share);
		initView();
		// Runs before the delayed popup, so the share fields are loaded by the time a button can
		// be tapped.
		initShareInfo();
	}
	
	private void initView() {
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		
		// The sheet content is inflated on its own; rl_bg from the activity layout is only the
		// anchor.
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_share, null);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		contentView.findViewById(R.id.iv_share_close).setOnClickListener(this);
		contentView.findViewById(R.id.tv_share_weixin).setOnClickListener(this);
		contentView.findViewById(R.id.tv_share_circle).setOnClickListener(this);
		contentView.findViewById(R.id.tv_share_weibo).setOnClickListener(this);
		contentView.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        sharePopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
		// showAtLocation needs the anchor attached to a window, which is not yet the case inside
		// onCreate, so showing is deferred.
		rl_bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showPopupWindow();
			}
		}, 100);
	}
	
	private void initShareInfo() {
		if(getIntent()!=null){
			shareId = getIntent().getStringExtra("share_id");
			shareTitle = getIntent().getStringExtra("share_title");
			shareImgUrl = getIntent().getStringExtra("share_img_url");
			shareUrl = getIntent().getStringExtra("share_url");
			shareDesc = getIntent().getStringExtra("share_desc");
		}
	}
	
	private void showPopupWindow() {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        sharePopupWindow.setBackgroundDrawable(dw);
        // Dims the whole root view to half opacity; the dismiss listener clears it.
        Utils.applyDim((ViewGroup) getWindow().getDecorView().getRootView(), 0.5f);
        sharePopupWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets an outside tap or the back key dismiss the sheet.
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setAnimationStyle(R.style.AnimBottom);
        sharePopupWindow.showAtLocation(rl_bg, Gravity.BOTTOM, 0, 0);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Utils.clearDim((ViewGroup) getWindow().getDecorView().getRootView());
				// Because dismissal finishes the activity, closing the sheet in any way ends the
				// share screen.
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	public void onClick(View v){
		Log.i("jc", "share:"+shareId+","+shareTitle+","+shareImgUrl);
		switch (v.getId()) {
		case R.id.iv_share_close:
		case R.id.rl_bg:
			this.finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.tv_share_weixin:
			// The share is attempted only if that package is installed; otherwise a toast asks the
			// user to install it.
			if(AC_StoreAddress.checkApkExist(this, "com.tencent.mm")){
				// The weixin button passes 0 and the circle button passes 1; both use the same
				// link, title and description.
				Utils.shareToWeixin(this, 0, shareUrl, !TextUtils.isEmpty(shareTitle)?shareTitle:"", shareDesc);
			}else{
				ToastUtils.show(this, "请先安装微信");
			}
			break;
		case R.id.tv_share_circle:
			if(AC_StoreAddress.checkApkExist(this, "com.tencent.mm")){
				Utils.shareToWeixin(this, 1, shareUrl, !TextUtils.isEmpty(shareTitle)?shareTitle:"", shareDesc);
			}else{
				ToastUtils.show(this, "请先安装微信");
			}
			break;
		case R.id.tv_share_weibo:
			// The image is fetched off the UI thread because Android forbids network I/O on the
			// main thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Bitmap bm = GetLocalOrNetBitmap(shareImgUrl);
					Message msg = shareHandler.obtainMessage();
					msg.obj = bm;
					msg.what = SHARE_HANDLE_WHAT;
					shareHandler.sendMessage(msg);
				}
			}).start();
			break;
		case R.id.tv_share_qq:
			Utils.shareToQQ(AC_Share.this, qqListener, shareUrl, !TextUtils.isEmpty(shareTitle)?shareTitle:"", shareDesc);
			break;
		}
	}
	
	/**
	 * Buffers the whole response in memory, then decodes it. Returns null on any IOException, and
	 * also when the bytes are not a decodable image.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			copy(in, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Copies until read returns -1 and writes only the bytes read, so a 2500-byte stream goes out
	 * as 1024, 1024 and 452.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * 增加Tencent回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the SDK with qqListener; for request code 10100 with one of the
		// three listed result codes, the data is also passed to handleResultData.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		if (requestCode == 10100) {
			if (resultCode == 10104
					|| resultCode == 10103
					|| resultCode == 11103) {
				Tencent.handleResultData(data, qqListener);
			}
		}
	}
}
