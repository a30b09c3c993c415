/*
 * Shows a parcel-tracking screen. onCreate reads a list of WmsVO entries, a tracking number, a
 * status code and a carrier name from the launching Intent. initViews then maps the status code to
 * a label, fills the carrier and number fields, and binds the entries to a ListView through the
 * inner LogisticsAdapter. The adapter highlights the first row and marks the last one, so the
 * order of the list decides which rows get those marks. A copy button puts the tracking number on
 * the clipboard, and Umeng analytics is notified in onResume and onPause.
 */
package com.belleren.onehome.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.entity.WmsVO;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ViewTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 物流
 *
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
	private ViewTitle view_title;
	TextView cengyun_text;
	TextView number_text;
	TextView wuliiu_text;
	ListView mylist;
	LogisticsAdapter mLogisticsAdapter;
	ArrayList<WmsVO> mWmsVOs;
	String wmsNumber,orderStatus,wmsCompany;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_layout);
		// The extra must be an ArrayList of WmsVO. If it is missing the field stays null, and the
		// adapter then falls back to an empty list.
		mWmsVOs=(ArrayList<WmsVO>) getIntent().getSerializableExtra("data");
		wmsNumber=getIntent().getStringExtra("wmsNumber");
		orderStatus=getIntent().getStringExtra("orderStatus");
		wmsCompany=getIntent().getStringExtra("wmsCompany");
		// initViews reads the four fields set above, so it must run after them.
		initViews();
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

	private void initViews() {
		view_title = (ViewTitle) findViewById(R.id.view_title);
		view_title.setTitle("物流跟踪");
		view_title.setRightIcon(0);
		view_title.setTitleListener(new ViewTitle.OnTitleListener() {

			@Override
			public void rightClick() {

			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		wuliiu_text = (TextView) findViewById(R.id.wuliiu_text);
		// The null check comes first so the equals calls below never run on null. Null, "0" and
		// any code not listed all show the no-information label. For example, "201" shows the
		// arrived-at-delivery-city label.
		if(orderStatus==null||orderStatus.equals("0")){
			wuliiu_text.setText("暂无物流消息");
		}else if(orderStatus.equals("1")){
			wuliiu_text.setText("已揽收");
		}else if(orderStatus.equals("2")){
			wuliiu_text.setText("在途中");
		}else if(orderStatus.equals("201")){
			wuliiu_text.setText("到达派件城市");
		}else if(orderStatus.equals("202")){
			wuliiu_text.setText("派件中");
		}else if(orderStatus.equals("211")){
			wuliiu_text.setText("已放入快递柜或驿站");
		}else if(orderStatus.equals("3")){
			wuliiu_text.setText("已签收");
		}else if(orderStatus.equals("311")){
			wuliiu_text.setText("已取出快递柜或驿站");
		}else if(orderStatus.equals("4")){
			wuliiu_text.setText("问题件");
		}else if(orderStatus.equals("401")){
			wuliiu_text.setText("发货无信息");
		}else if(orderStatus.equals("402")){
			wuliiu_text.setText("超时未签收");
		}else if(orderStatus.equals("403")){
			wuliiu_text.setText("超时未更新");
		}else if(orderStatus.equals("404")){
			wuliiu_text.setText("拒收（退件）");
		}else if(orderStatus.equals("412")){
			wuliiu_text.setText("快递柜或驿站超时未取");
		}else{
			wuliiu_text.setText("暂无物流消息");
		}
		cengyun_text = (TextView) findViewById(R.id.cengyun_text);
		// An empty carrier or number leaves whatever text the layout already holds.
		if(!StringUtil.isEmpty(wmsCompany)){
			cengyun_text.setText(wmsCompany);
		}
		number_text = (TextView) findViewById(R.id.number_text);
		if(!StringUtil.isEmpty(wmsNumber)){
			number_text.setText(wmsNumber);
		}
		mylist = (ListView) findViewById(R.id.mylist);
		mLogisticsAdapter=new LogisticsAdapter(this, mWmsVOs);
		mylist.setAdapter(mLogisticsAdapter);
		
		findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty number shows a toast and leaves the clipboard untouched.
				if (TextUtils.isEmpty(wmsNumber)) {
					ToastUtils.show(LogisticsActivity.this, "暂无物流单号");
				} else {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("Label", wmsNumber);
					cmb.setPrimaryClip(mClipData);
					ToastUtils.show(LogisticsActivity.this, "已成功复制单号："+wmsNumber);
				}
				
			}
		});
	}

	public class LogisticsAdapter extends BaseAdapter {
		/**
		 * This is the caller's list itself, not a copy, so any change to it shows here. It is
		 * never null.
		 */
		ArrayList<WmsVO> mWmsVOs;
		Context mContext;
		/**
		 * mHolder is shared across getView calls and only holds the current row's views.
		 */
		Holder mHolder;

		public LogisticsAdapter(Context context, ArrayList<WmsVO> ml) {
			mWmsVOs = new ArrayList<WmsVO>();
			mContext = context;
			if(ml!=null){
				mWmsVOs =ml;
			}
		}

		@Override
		public int getCount() {
			return mWmsVOs.size();
		}

		@Override
		public Object getItem(int position) {
			return mWmsVOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The entry is fetched first, and an out-of-range position fails before any view work
			// is done.
			WmsVO bean = mWmsVOs.get(position);
			if (convertView == null) {
				mHolder=new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_logistics, parent, false);
				mHolder.topline = convertView.findViewById(R.id.topline);
				mHolder.info_text=(TextView) convertView.findViewById(R.id.info_text);
				mHolder.time = (TextView) convertView.findViewById(R.id.time);
				mHolder.grew = (ImageView) convertView.findViewById(R.id.grew);
				mHolder.yellow = (ImageView) convertView.findViewById(R.id.yellow);
				convertView.setTag(mHolder);
			}else{
				mHolder=(Holder) convertView.getTag();
			}
			// Both branches set the visibility and colour because a recycled row keeps the state
			// of the row it last showed.
			if (position == 0) {
				//第一项
				mHolder.yellow.setVisibility(View.VISIBLE);
				//黄色
				mHolder.info_text.setTextColor(mContext.getResources().getColor(R.color.color_title_right));
			} else {
				mHolder.yellow.setVisibility(View.GONE);
				mHolder.info_text.setTextColor(mContext.getResources().getColor(R.color.color_coupon_light));
			}
			// With a single entry, row 0 is both first and last, so the yellow and grew images
			// both show.
			if (position == mWmsVOs.size() - 1) {
				mHolder.grew.setVisibility(View.VISIBLE);
			} else {
				mHolder.grew.setVisibility(View.GONE);
			}
			mHolder.info_text.setText(bean.getContent());
			SimpleDateFormat simpleDateFormat = null;
			try {
				// create_time must be a decimal count of milliseconds since the epoch. A null or
				// non-numeric value is caught below and clears the time text.
				Date date = new Date(Long.parseLong(bean.getCreate_time()));
				// The pattern puts two spaces between the date and the time and spaces around the
				// colon. Locale.US keeps the digits ASCII. A new formatter is created for each
				// row.
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH : mm", Locale.US);
				mHolder.time.setText(simpleDateFormat.format(date));
			} catch (Exception e) {
				// Clearing the text matters because a recycled row would otherwise keep the
				// previous row's time.
				mHolder.time.setText("");
			}
			return convertView;
		}

		/**
		 * Caches the child views found at inflation, so a reused row skips findViewById.
		 */
		class Holder {
			View topline;
			TextView info_text;
			ImageView yellow;
			ImageView grew;
			TextView time;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Finishes only for the view whose id is back_img and ignores every other id.
		if (id == R.id.back_img) {
			finish();
		}
	}

}
