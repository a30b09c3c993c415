/*
 * Lets the user pick a photo from a grid of ImageItem entries passed in the imagelist intent extra
 * and, on confirm, stores it in Bimp's shared lists. The confirm listener takes the path chosen in
 * the adapter, resizes and saves the bitmap on a background thread, and reports back through
 * mHandler. handleMessage finishes the screen on success or rolls the path back on failure. The
 * adapter also receives mHandler and a callback for the selected count.
 */
package com.belleren.onehome.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.adapter.ImageGridAdapter;
import com.belleren.onehome.entity.ImageItem;
import com.belleren.onehome.util.AlbumHelper;
import com.belleren.onehome.util.Bimp;
import com.belleren.onehome.util.FileUtils;

import java.io.IOException;
import java.util.List;

public class ImageGridActivity extends BaseActivity implements Handler.Callback{

	/**
	 * Key of the intent extra holding the serializable list of images to show.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	// 显示手机里的所有图片的列表控件
	GridView gridView;
	// 获取图片的工具类
	AlbumHelper helper;
	private TextView title_name;
	ImageGridAdapter adapter;
	ImageView sureimage;
	List<ImageItem> dataList;

	private Handler mHandler;
	private ImageView back_image;
	private ImageView menu;
	private ImageView icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示窗口标题
		setContentView(R.layout.activity_image_grid);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * what 1 and 2 come from the save thread in initView, and what 0 shows the eight-image limit
	 * toast. On failure msg.obj holds the path, which is removed from Bimp.drr before the confirm
	 * button is enabled again.
	 */
	@Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
		case 0:
			Toast.makeText(ImageGridActivity.this, "最多选择8张图片", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			finish();
			break;
		case 2:
			Bimp.drr.remove(msg.obj);
			sureimage.setEnabled(true);
			Toast.makeText(ImageGridActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
			break;
        }
        return true;
    }

	private void initView() {
		sureimage = (ImageView) findViewById(R.id.sureimage);
		sureimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String path = adapter.path;
				// With nothing selected in the adapter, confirming just closes the screen.
				if(path==null){
					ImageGridActivity.this.finish();
				}else{
					// Disabling the button stops a second tap from adding the same path and
					// starting a second save while the thread runs.
					v.setEnabled(false);
					if(Bimp.act_bool){
						Bimp.act_bool = false;
					}
					// The path is added before the save finishes; handleMessage removes it again
					// if saving throws.
					Bimp.drr.add(path);
					new Thread(){
						public void run() {
							super.run();
							try {
								Bitmap bitmap = Bimp.revitionImageSize(path);
								// The file name is the text between the last slash and the last
								// dot: /sdcard/DCIM/a.jpg gives a. If the last dot comes before
								// the last slash, as in /x.d/photo, end moves to the path length
								// and photo is used.
								int start = path.lastIndexOf("/") + 1;
								int end = path.lastIndexOf(".");
								if (end < start) {
									end = path.length();
								}
								FileUtils.saveBitmap(bitmap, ""+path.substring(start, end));
								Bimp.bmp.add(bitmap);
								// Only a saved bitmap is added to Bimp.bmp and counted in
								// Bimp.max; the finish is then posted to the main thread through
								// mHandler.
								Bimp.max += 1;
								mHandler.sendEmptyMessage(1);
							} catch (IOException e) {
								e.printStackTrace();
								mHandler.obtainMessage(2, path).sendToTarget();
							}
						}}.start();
				}
			}
		});
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,mHandler);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				if (title_name != null) {
					title_name.setText("已选(" + count + ")" );
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A tap only redraws the grid.
				adapter.notifyDataSetChanged();
			}

		});

	}
}
