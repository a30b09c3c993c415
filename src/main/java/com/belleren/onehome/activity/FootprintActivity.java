/*
 * Shows the current member's browsing history in a grid and lets the user remove chosen entries
 * from the server. Each async task posts its ApiResultVO to mHandler under a thread tag, and
 * handleMessage routes it by that tag: a load replaces the contents of productList, and a
 * successful delete starts a new load. The adapter's getView reads the shared flags editStatus and
 * allYesOrNo to decide whether to show selection overlays. getView and the row taps also keep
 * tempProductIdList in step with each item's selected flag. Because of this, select-all only marks
 * the items, and their ids are collected as the rows are drawn.
 */
package com.belleren.onehome.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FootprintActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	@SuppressWarnings("unused")
	private static final String TAG = FootprintActivity.class.getSimpleName();
	private List<ProductVO> productList = new ArrayList<ProductVO>();
	private TextView editTextView;
	private GridView gridView;
	private ListAdapter listAdapter;
	private Handler mHandler;
	private TextView allTextView;
	private View editLayout;
	/**
	 * Rebuilt from scratch on each delete as the comma-joined ids sent to the server.
	 */
	private StringBuilder productIdList = new StringBuilder();
	/**
	 * Ids of the selected products. Row taps and select-all rendering in getView add to it, and
	 * leaving edit mode, turning off select-all or a successful delete empties it.
	 */
	private List<String> tempProductIdList = new ArrayList<String>();
	private String memberId = "";
	private String name = "";
	/**
	 * The page number and page size never change, so each request asks for page 1 with up to 1000
	 * records.
	 */
	private int lookedPage = 1;
	private int pageSize = 1000;
	private boolean allYesOrNo = false, editStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint);
		initView();
		mHandler = new Handler(this);
		listAdapter = new ListAdapter();
		gridView.setAdapter(listAdapter);
		// A current member must exist here, and its id is used by both the load request and the
		// delete request.
		memberId = MyApplication.getCurrentMember().getId();
		name = MyApplication.getCurrentMember().getName();
		// 获取客户浏览记录
		new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
				memberId,"" + lookedPage, "" + pageSize,
				mHandler, R.id.thread_tag_memberBrowsed).setIsShowLoading(this, true).execute();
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
	 * 描述：初始化控件.
	 */
	private void initView() {
		editTextView = (TextView) findViewById(R.id.editTextView);
		gridView = (GridView) findViewById(R.id.gridView);
		editLayout = findViewById(R.id.editLayout);
		allTextView = (TextView) findViewById(R.id.allTextView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.editTextView:// 编辑
			// Edit mode cannot be entered while the history is empty.
			if (productList.size() == 0) {
				ToastUtils.show(FootprintActivity.this, "暂无商品浏览记录");
			} else {
				// Leaving edit mode turns off select-all, clears the collected ids and unmarks
				// every item, so the next edit session starts with nothing selected.
				if (editStatus == true) {
					allYesOrNo = false;
					editStatus = false;
					tempProductIdList.clear();
					editTextView.setText("编辑");
					editLayout.setVisibility(View.GONE);
					allTextView.setText("全选");
					for (ProductVO vo : productList) {
						vo.setSelected(false);
					}
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}

				} else {
					editLayout.setVisibility(View.VISIBLE);
					editStatus = true;
					editTextView.setText("完成");
				}
				
				// Redraws the grid so getView shows or hides each row's selection overlay
				// according to the new editStatus.
				listAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.allTextView:// 全选
			// Turning select-all off clears the ids here. Turning it on only marks the items, and
			// getView then adds their ids as each row is drawn.
			if (allYesOrNo == true) {
				allTextView.setText("全选");
				for (ProductVO vo : productList) {
					vo.setSelected(false);
				}
				tempProductIdList.clear();
				allYesOrNo = false;
			} else {
				allTextView.setText("全否");
				for (ProductVO vo : productList) {
					vo.setSelected(true);
				}
				allYesOrNo = true;
			}
			
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.cancelTextView:// 删除
			// Delete needs at least one selected id; otherwise it shows a prompt and stays in edit
			// mode.
			int size = tempProductIdList.size();
			if (size == 0) {
				ToastUtils.show(FootprintActivity.this, "请选择商品");
			} else {
				editStatus = false;
				editTextView.setText("编辑");
				productIdList = new StringBuilder();
				editLayout.setVisibility(View.GONE);
				allTextView.setText("全选");
				// Joins the ids with commas and no comma at either end; for example, ids a, b and
				// c give "a,b,c".
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						productIdList.append(tempProductIdList.get(i));
					} else {
						productIdList.append("," + tempProductIdList.get(i));
					}
				}
				
				new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, memberId, productIdList.toString(), mHandler,
						R.id.thread_tag_cancelMemberBrowsed).setIsShowLoading(this, true).execute();
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message tag handled here expects an ApiResultVO in msg.obj.
		ApiResultVO vo = (ApiResultVO) msg.obj;
		switch (msg.what) {
		/*
		 * 描述：追加记录浏览取消接口--
		 */
		case R.id.thread_tag_cancelMemberBrowsed:
			// A code of 0 counts as success; the list is then reloaded from the server and the
			// selection state is cleared.
			if (vo.getCode() == 0) {
				// 获取客户浏览记录
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
						memberId,"" + lookedPage, "" + pageSize,
						mHandler, R.id.thread_tag_memberBrowsed).setIsShowLoading(this, true).execute();
				allYesOrNo = false;
				tempProductIdList.clear();
				listAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(FootprintActivity.this, vo.getMessage());
			}

			break;

		/*
		 * 描述：获取客户浏览记录
		 */
		case R.id.thread_tag_memberBrowsed:
			// productList is created when declared, so this normally clears and refills the
			// existing list, which keeps the adapter's reference to it valid.
			if (productList == null) {
				productList = (ArrayList<ProductVO>) vo.getResultData();
			} else {
				productList.clear();
				productList.addAll((ArrayList<ProductVO>) vo.getResultData());
			}
			setValue(productList);

			break;
		}

		// Returning false means the Handler then also runs its own handleMessage.
		return false;
	}
	
	private void setValue(List<ProductVO> productList) {
		if (productList == null) {
			return ;
		}
		// onCreate already sets the adapter, so this only creates one if it is missing.
		if (listAdapter == null) {
			listAdapter = new ListAdapter();
			gridView.setAdapter(listAdapter);
		}
		
		listAdapter.notifyDataSetChanged();
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Reuses the holder stored in the view's tag when the grid recycles a row.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(FootprintActivity.this)
						.inflate(R.layout.layout_footprint_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			
			final ProductVO item = (ProductVO) getItem(position);

			BitmapHelp.displayImage(ImageUtil.getImageUrl(item.getPictureAddress(),
					ImageUtil.ImageUrlTraits.HALF_SCREEN),
					holder.productImageView,
					BitmapHelp.getDisplayImageOptions(FootprintActivity.this),
					WriteImageLoadingListener.getInstance());
			holder.titleTextView.setText(item.getName());
			holder.priceTextView.setText(getString(R.string.price,
					item.getPrice()));
			holder.marketPriceTextView.setText(getString(
					R.string.market_price, item.getMarketPrice()));
			// Adds strike-through to the paint flags already set, so the market price is shown
			// crossed out.
			holder.marketPriceTextView.setPaintFlags(holder.marketPriceTextView
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.brandTextView.setText(item.getBrand());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(FootprintActivity.this,
							AC_GoodsDetailNew.class);
					intent.putExtra("productId", item.getProductId());
					startActivity(intent);
				}
			});

			if (editStatus == true) {

				holder.selectedLayout.setVisibility(View.VISIBLE);
				if (item.isSelected() == true) {

					holder.selectedImageView.setVisibility(View.VISIBLE);

					// Under select-all, drawing a selected row records its id. The contains check
					// stops duplicates when the same row is drawn again.
					if (allYesOrNo == true && !tempProductIdList.contains(item.getProductId())) {
						tempProductIdList.add(item.getProductId());
					}

				} else {
					holder.selectedImageView.setVisibility(View.GONE);

				}

			} else {
				// Outside edit mode, every occurrence of this row's id is removed from the
				// selected ids as the row is drawn.
				holder.selectedLayout.setVisibility(View.GONE);
				for (Iterator<String> iterator = tempProductIdList.iterator(); iterator
						.hasNext();) {
					if(item.getProductId().equals(iterator.next())){
						iterator.remove();
					}
					
				}
			}

			holder.selectedLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap toggles the row only when the overlay visibility and the item's flag
					// agree, then updates both of them and the id list.
					if (holder.selectedImageView.getVisibility() == View.VISIBLE
							&& item.isSelected() == true) {

						item.setSelected(false);
						for (Iterator<String> iterator = tempProductIdList.iterator(); iterator
								.hasNext();) {
							if(item.getProductId().equals(iterator.next())){
								iterator.remove();
								// Stops after removing the first matching id.
								break;
							}
							
						}
						holder.selectedImageView.setVisibility(View.GONE);
					} else if (holder.selectedImageView.getVisibility() == View.GONE
							&& item.isSelected() == false) {
						item.setSelected(true);
						tempProductIdList.add(item.getProductId());
						holder.selectedImageView.setVisibility(View.VISIBLE);
					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			View selectedLayout;
			ImageView productImageView;
			ImageView selectedImageView;
			TextView titleTextView;
			TextView priceTextView;
			TextView marketPriceTextView;
			TextView brandTextView;

			public ViewHolder(View view) {
				selectedLayout = view.findViewById(R.id.selectedLayout);
				productImageView = (ImageView) view
						.findViewById(R.id.iv_product);
				selectedImageView = (ImageView) view
						.findViewById(R.id.selectedImageView);
				titleTextView = (TextView) view.findViewById(R.id.tv_title);
				priceTextView = (TextView) view.findViewById(R.id.tv_price);
				marketPriceTextView = (TextView) view
						.findViewById(R.id.tv_market_price);
				brandTextView = (TextView) view.findViewById(R.id.tv_brand);
			}
		}
	}
}
