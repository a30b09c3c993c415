/*
 * Grid adapter over a list of ImageItem that lets one picture be picked at a time. A click clears
 * isSelected on every item, marks the clicked one, stores its imagePath in path and reports a
 * count of 1 through textCallback. The pick is refused, and empty message 0 is sent to the handler
 * instead, when the item is not already selected and Bimp.drr holds 8 or more entries. A selected
 * cell is drawn at half alpha.
 */
package com.belleren.onehome.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belleren.onehome.entity.ImageItem;
import com.belleren.onehome.util.Bimp;

import java.util.List;

/**
 * 相册图片网格：点一张选中它（path），已选满 8 张时给 handler 发 0
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		void onListen(int count);
	}

	private final Activity activity;
	private final List<ImageItem> dataList;
	private final Handler handler;
	private TextCallback textCallback;
	/**
	 * Image path of the last picked item; null until the first accepted click.
	 */
	public String path;

	public ImageGridAdapter(Activity activity, List<ImageItem> dataList, Handler handler) {
		this.activity = activity;
		this.dataList = dataList;
		this.handler = handler;
	}

	public void setTextCallback(TextCallback callback) {
		this.textCallback = callback;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			// Square cells one third of the parent's width; e.g. a 720 px wide grid gives 240 by
			// 240 cells. The size is fixed when the view is first created.
			int size = parent.getWidth() / 3;
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final ImageItem item = dataList.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes at a quarter of the width and height, which is one sixteenth
		// of the pixels.
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(
				item.thumbnailPath.length() > 0 ? item.thumbnailPath : item.imagePath, options));
		imageView.setAlpha(item.isSelected ? 0.5f : 1f);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-clicking an already selected item passes this check even at the limit.
				if (!item.isSelected && Bimp.drr.size() >= 8) {
					handler.sendEmptyMessage(0);
					return;
				}
				// Clearing every other item keeps at most one selection in the list.
				for (ImageItem other : dataList) {
					other.isSelected = false;
				}
				item.isSelected = true;
				path = item.imagePath;
				if (textCallback != null) {
					textCallback.onListen(1);
				}
				notifyDataSetChanged();
			}
		});
		return imageView;
	}
}
