/*
 * Collects the review input, then sends it in a chain through one Handler. Each picture is
 * compressed and uploaded in turn, and each upload reply appends its server URL and starts the
 * next upload. When all pictures are uploaded, the comma-joined URLs go out with the review,
 * tagged commentProduct. A failure at any step shows a toast and stops the chain, and the next
 * submit starts again from the first picture.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.FileVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.UploadAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageDeal;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 评价订单中的一件商品：商品与物流星级、文字、匿名与至多 3 张图片。图片先逐张上传，再提交评价；
 * 成功后以结果码 200 返回（待评价列表据此移除该商品）。
 */
public class CommnetAndShareActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private static final int REQUEST_IMAGE = 1;
	private static final int MAX_PICTURES = 3;

	private RatingBar productRating, wmsRating;
	private EditText contentEditText;
	private CheckBox anonymousCheckBox;
	private LinearLayout picturesLayout;
	/**
	 * picturePaths keeps local files in the order they were picked. pictureUrls fills with server
	 * URLs in the same order, so its size is the index of the next file to upload.
	 */
	private final ArrayList<String> picturePaths = new ArrayList<String>();
	private final ArrayList<String> pictureUrls = new ArrayList<String>();
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_share);
		mHandler = new Handler(this);
		((ViewTitle) findViewById(R.id.view_title)).setTitle("发表评价");
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
		BitmapHelp.displayImage(ImageUtil.getImageUrl(getIntent().getStringExtra("pic"), ImageUtil.ImageUrlTraits.QUARTER_SCREEN),
				(ImageView) findViewById(R.id.iv_product), BitmapHelp.getDisplayImageOptions(this), null);
		productRating = (RatingBar) findViewById(R.id.rb_product);
		wmsRating = (RatingBar) findViewById(R.id.rb_wms);
		contentEditText = (EditText) findViewById(R.id.et_content);
		anonymousCheckBox = (CheckBox) findViewById(R.id.cb_anonymous);
		picturesLayout = (LinearLayout) findViewById(R.id.ll_pictures);
		findViewById(R.id.btn_add_picture).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_picture) {
			if (picturePaths.size() >= MAX_PICTURES) {
				ToastUtils.show(this, "最多上传" + MAX_PICTURES + "张图片");
				return;
			}
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// The picker is asked only for the remaining slots: with one picture already chosen,
			// at most two more can be picked.
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_PICTURES - picturePaths.size());
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
			startActivityForResult(intent, REQUEST_IMAGE);
		} else if (StringUtil.isEmpty(contentEditText.getText().toString().trim())) {
			ToastUtils.show(this, "请输入评价内容");
		} else if (MyApplication.getCurrentMember() == null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
		} else {
			// Clearing first makes every submit upload all the pictures again, even if an earlier
			// attempt uploaded some of them.
			pictureUrls.clear();
			uploadNextOrSubmit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			for (String path : data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)) {
				picturePaths.add(path);
				ImageView imageView = new ImageView(this);
				// 72 dp converted to pixels: on a screen with density 3, each thumbnail is 216 px
				// square.
				int size = (int) (72 * getResources().getDisplayMetrics().density);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at 1/8 of each side to keep thumbnails light: a 4000x3000 photo becomes
				// 500x375.
				options.inSampleSize = 8;
				imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
				picturesLayout.addView(imageView, new LinearLayout.LayoutParams(size, size));
			}
		}
	}

	/** 还有未上传的图片时上传下一张，全部上传后提交评价 */
	private void uploadNextOrSubmit() {
		if (pictureUrls.size() < picturePaths.size()) {
			// Compresses the file at the next index and uploads it. The reply comes back with the
			// upload tag, which leads here again.
			new UploadAsyncTask(R.id.thread_tag_upload, ImageDeal.compress(this, picturePaths.get(pictureUrls.size())),
					mHandler).setIsShowLoading(this, true).execute();
			return;
		}
		StringBuilder urls = new StringBuilder();
		for (String url : pictureUrls) {
			// Joins with commas, with none before the first: two URLs a and b give "a,b". With no
			// pictures the list is empty.
			urls.append(urls.length() > 0 ? "," : "").append(url);
		}
		// The int cast truncates the ratings to whole stars, so 3.5 is sent as "3". Anonymous is
		// sent as "1" or "0".
		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, anonymousCheckBox.isChecked() ? "1" : "0",
				contentEditText.getText().toString().trim(), String.valueOf((int) productRating.getRating()),
				String.valueOf((int) wmsRating.getRating()), getIntent().getStringExtra("productId"), urls.toString(),
				MyApplication.getCurrentMember().getId(), getIntent().getStringExtra("orderItemId"), mHandler,
				R.id.thread_tag_commentProduct).setIsShowLoading(this, true).execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		ApiResultVO resultVO = (ApiResultVO) msg.obj;
		// A failure in either the upload or the review call ends the chain here. Nothing is
		// retried until the user submits again.
		if (resultVO.getCode() != Constant.CODE_SUCCESS) {
			ToastUtils.show(this, resultVO.getCode() == Constant.CODE_ABNORMAL ? getString(R.string.network_error)
					: resultVO.getMessage());
		} else if (msg.what == R.id.thread_tag_upload) {
			// The upload reply's resultData is cast to FileVO.
			pictureUrls.add(((FileVO) resultVO.getResultData()).getUrl());
			uploadNextOrSubmit();
		} else {
			ToastUtils.show(this, "评价成功");
			setResult(200);
			finish();
		}
		return true;
	}
}
