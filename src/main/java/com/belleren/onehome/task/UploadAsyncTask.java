/*
 * Uploads one file by a synchronous multipart POST on the background thread and turns the JSON
 * reply into an ApiResultVO. The result is posted to the handler under the caller's tag, and an
 * optional loading dialog opens before the upload and closes after it.
 */
package com.belleren.onehome.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.FileVO;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.NetUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * 上传一个文件（头像、退货凭证图片）。服务器返回存放地址，结果为 FileVO，以 tag 发给 handler。
 */
public class UploadAsyncTask extends AsyncTask<Object, Integer, ApiResultVO> {

	/**
	 * Formed once, when the class loads, by appending "upload" to Constant.url.
	 */
	public static final String UPLOAD_URL = Constant.url + "upload";

	private final int threadTag;
	private final File file;
	private final Handler handler;
	private boolean isShowLoading;
	private Context context;

	public UploadAsyncTask(int threadTag, File file, Handler handler) {
		this.threadTag = threadTag;
		this.file = file;
		this.handler = handler;
	}

	public UploadAsyncTask setIsShowLoading(Context context, boolean isShowLoading) {
		this.context = context;
		this.isShowLoading = isShowLoading;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (isShowLoading) {
			BaseActivity.showLoading(context);
		}
	}

	@Override
	protected ApiResultVO doInBackground(Object... objects) {
		// A fresh object is returned even when the request throws; it then keeps whatever code a
		// new ApiResultVO starts with and has no message.
		ApiResultVO resultVO = new ApiResultVO();
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", Constant.URL_KEY);
		params.addBodyParameter("file", file);
		try {
			JSONObject json = new JSONObject(NetUtil.GetDefaultHttpUtils()
					.sendSync(HttpRequest.HttpMethod.POST, UPLOAD_URL, params).readString());
			// returnCode is read first, and a missing key throws into the catch below.
			resultVO.setCode(json.getInt("returnCode"));
			if (resultVO.getCode() == Constant.CODE_SUCCESS) {
				FileVO fileVO = new FileVO();
				fileVO.setUrl(json.getJSONObject("result").getString("url"));
				resultVO.setResultData(fileVO);
			} else {
				// optString yields "" when result is absent, so the message is not null on this
				// path.
				resultVO.setMessage(json.optString("result"));
			}
		} catch (Exception e) {
			LogUtils.e("UploadAsyncTask", e.toString());
		}
		return resultVO;
	}

	@Override
	protected void onPostExecute(ApiResultVO resultVO) {
		if (isShowLoading) {
			BaseActivity.dismissDialog();
		}
		// The handler is used here without a null check, so it must be non-null.
		Message message = handler.obtainMessage();
		message.what = threadTag;
		message.obj = resultVO;
		handler.sendMessage(message);
	}
}
