/*
 * Background category request that picks a reply tag from the level argument and calls
 * AccountAction.category. It stamps the result with the top-level category id and posts it to the
 * handler on the main thread.
 */
package com.belleren.onehome.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.entity.ApiResultVO;

/**
 * 分类请求：execute(上级分类 id, 级别 "1"/"2"/"3", 序号, 一级分类 id)。结果以级别对应的
 * thread_tag_category_first/second/third 发给 handler，categoryId 为所属一级分类。
 */
public class CategoryAsyncTask extends AsyncTask<String, Integer, ApiResultVO> {

	private final Handler handler;
	private int threadTag;

	public CategoryAsyncTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected ApiResultVO doInBackground(String... params) {
		String parentId = params[0];
		String level = params[1];
		// Any level other than "1" or "2", null included, maps to the third-level tag.
		if ("1".equals(level)) {
			threadTag = R.id.thread_tag_category_first;
		} else if ("2".equals(level)) {
			threadTag = R.id.thread_tag_category_second;
		} else {
			threadTag = R.id.thread_tag_category_third;
		}
		ApiResultVO resultVO = new AccountAction().category(Constant.URL_KEY, "", parentId, level);
		resultVO.setCategoryId(params[3]);
		return resultVO;
	}

	@Override
	protected void onPostExecute(ApiResultVO resultVO) {
		Message message = handler.obtainMessage();
		// threadTag was written in doInBackground, which AsyncTask finishes before it runs
		// onPostExecute on the main thread.
		message.what = threadTag;
		message.obj = resultVO;
		handler.sendMessage(message);
	}
}
