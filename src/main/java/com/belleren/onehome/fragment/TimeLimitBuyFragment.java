/*
 * Shows a limited-time sale block: a title whose first two characters are coloured, up to three
 * product slots, and an hours/minutes/seconds countdown to the sale's end. getInstance must supply
 * the sale data before the view is created; onCreateView then binds the views and fills them from
 * that data. While the current time lies inside the sale window, a Handler runnable redraws the
 * countdown every second. When time runs out it stops and calls the listener. A tap on a slot
 * opens the product detail screen with that slot's item id and the sale window, then records an
 * analytics event.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.bean.ResponseResult;
import com.belleren.onehome.listener.TimeLimitBuyListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.StringUtil;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class TimeLimitBuyFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "TimeLimitBuyFragment";

	private View contentView;
	private LinearLayout llTimeBar;
	private TextView limitTitleTV;
	/**
	 * Sale data, set only through getInstance; when it is null, initData does nothing and the
	 * views keep their inflated defaults.
	 */
	private ResponseResult.AdevrtDetails jsonObject;
	/**
	 * Both bounds are seconds since the epoch, since every comparison uses
	 * System.currentTimeMillis() / 1000.
	 */
	private long startTime;
	private long finishTime;
	private TextView hoursTextView;
	private TextView minutesTextView;
	private TextView secondsTextView;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so the runnable runs on that
	 * thread and can update the countdown views directly.
	 */
	private Handler handler = new Handler();
	/**
	 * Each run recomputes the seconds left from the wall clock rather than decrementing a counter,
	 * so a late tick cannot make the display drift.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				reduceTime = 0l;

				long currentTime = System.currentTimeMillis()/1000;
				reduceTime = finishTime - currentTime;
				// The next tick is scheduled before drawing, so an exception thrown while drawing
				// is only printed and does not end the chain; at exactly 0 seconds one more tick
				// is still posted, and only a negative result stops it and notifies the listener.
				if (reduceTime >= 0l) {
					handler.postDelayed(runnable, 1000l);
				}else {
					// Clamped so changeFlashSaleTime never sees a negative value; the final redraw
					// shows 00 00 00.
					reduceTime = 0l;
					if (mListener!=null){
						mListener.updateTimeLimitBuy();
					}
				}
				changeFlashSaleTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private LinearLayout fSaleLL1;
	private ImageView fSaleImageView1;
	private TextView fSaleTextView1;
	private TextView fSaleMarketPriceTextView1;
	private View line1;
	private TextView fSalePriceTextView1;
	private ImageView iv_soldout1;

	private LinearLayout fSaleLL2;
	private ImageView fSaleImageView2;
	private TextView fSaleTextView2;
	private TextView fSaleMarketPriceTextView2;
	private View line2;
	private TextView fSalePriceTextView2;
	private ImageView iv_soldout2;

	private LinearLayout fSaleLL3;
	private ImageView fSaleImageView3;
	private TextView fSaleTextView3;
	private TextView fSaleMarketPriceTextView3;
	private TextView fSalePriceTextView3;
	private ImageView iv_soldout3;

	/**
	 * Seconds left, written by the runnable and read by changeFlashSaleTime; never negative when
	 * drawn.
	 */
	private long reduceTime;
	private LinearLayout limitTimeListLL;
	private int size;

	private TimeLimitBuyListener mListener;
	/**
	 * Static factory that stores the data and listener directly on the new instance; nothing is
	 * put into the fragment's argument Bundle.
	 */
	public static TimeLimitBuyFragment getInstance(ResponseResult.AdevrtDetails jsonObject,TimeLimitBuyListener listener) {
		TimeLimitBuyFragment fragment = new TimeLimitBuyFragment();
		fragment.jsonObject = jsonObject;
		fragment.mListener=listener;
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.buy_item_fragment, container, false);
		// initView must run first because initData writes into the views it looks up.
		initView(contentView);
		initData();
		return contentView;
	}

	private void initView(View view) {
		llTimeBar = (LinearLayout) view.findViewById(R.id.ll_time);
		limitTimeListLL = (LinearLayout) view.findViewById(R.id.limitTimeListLL);
		limitTitleTV = (TextView) view.findViewById(R.id.limitTitleTV);
		hoursTextView = (TextView) view.findViewById(R.id.hoursTextView);
		minutesTextView = (TextView) view.findViewById(R.id.minutesTextView);
		secondsTextView = (TextView) view.findViewById(R.id.secondsTextView);

		fSaleImageView1 = (ImageView) view.findViewById(R.id.fSaleImageView1);
		iv_soldout1 = (ImageView) view.findViewById(R.id.iv_soldout1);
		iv_soldout2 = (ImageView) view.findViewById(R.id.iv_soldout2);
		iv_soldout3 = (ImageView) view.findViewById(R.id.iv_soldout3);
		fSaleImageView2 = (ImageView) view.findViewById(R.id.fSaleImageView2);
		fSaleImageView3 = (ImageView) view.findViewById(R.id.fSaleImageView3);
		fSaleTextView1 = (TextView) view.findViewById(R.id.fSaleTextView1);
		fSaleTextView2 = (TextView) view.findViewById(R.id.fSaleTextView2);
		fSaleTextView3 = (TextView) view.findViewById(R.id.fSaleTextView3);

		fSaleMarketPriceTextView1 = (TextView) view.findViewById(R.id.fSaleMarketPriceTextView1);
		// setFlags replaces the paint's whole flag set rather than adding to it, leaving only
		// strike-through on the market price.
		fSaleMarketPriceTextView1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		fSaleMarketPriceTextView2 = (TextView) view.findViewById(R.id.fSaleMarketPriceTextView2);
		fSaleMarketPriceTextView2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		fSaleMarketPriceTextView3 = (TextView) view.findViewById(R.id.fSaleMarketPriceTextView3);
		fSaleMarketPriceTextView3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		fSalePriceTextView1 = (TextView) view.findViewById(R.id.fSalePriceTextView1);
		fSalePriceTextView2 = (TextView) view.findViewById(R.id.fSalePriceTextView2);
		fSalePriceTextView3 = (TextView) view.findViewById(R.id.fSalePriceTextView3);

		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);

		fSaleLL1 = (LinearLayout) view.findViewById(R.id.fSaleLL1);
		fSaleLL2 = (LinearLayout) view.findViewById(R.id.fSaleLL2);
		fSaleLL3 = (LinearLayout) view.findViewById(R.id.fSaleLL3);
	}
	private void initData() {
		if (jsonObject != null) {
			startTime = jsonObject.startTime;
			finishTime = jsonObject.finishTime;
			String title = jsonObject.agdTitle;
			if (title!=null){
				// Removes every ASCII space, so the two highlighted characters are the first two
				// non-space characters.
				title=title.replaceAll(" ","");
			}
			// Length above 1 is required because the span ends at index 2; for "ABCD" the span
			// covers "AB", while a one-character title is set as plain text.
			if (StringUtil.isValid(title) && title.length() > 1) {
				SpannableString s = new SpannableString(title);
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				limitTitleTV.setText(s);
			}else {
				limitTitleTV.setText(title);
			}
			Log.e(TAG, "startTime:"+startTime+";finishTime:"+finishTime);
			if (jsonObject.productInfos != null) {
				size = jsonObject.productInfos.size() <= 3 ? jsonObject.productInfos.size() : 3;

				// One timestamp is shared by the countdown bar and every slot status so they agree
				// on which phase the sale is in.
				long currentTime = System.currentTimeMillis() / 1000;
				//如果当前时间小于显示时间,隐藏倒计时
				if (currentTime < startTime) {
					llTimeBar.setVisibility(View.GONE);
				}else if(currentTime>finishTime){
					llTimeBar.setVisibility(View.GONE);
				} else {
					llTimeBar.setVisibility(View.VISIBLE);
					handler.postDelayed(runnable, 1000l);
				}

				int limitListSize = jsonObject.productInfos.size();
				// Every product is visited, but only indices 0, 1 and 2 fill a slot; a slot with
				// no product keeps its layout defaults and gets no click listener.
				for (int i = 0; i < limitListSize; i++) {
					final ResponseResult.AdevrtDetails.ProductInfos productInfos = jsonObject.productInfos.get(i);
					if (i == 0) {
						BitmapHelp.displayImage(
								ImageUtil.getImageUrl(productInfos.agdImg,
										ImageUtil.ImageUrlTraits.FULL_SCREEN), fSaleImageView1,
								BitmapHelp.getDisplayImageOptions(getActivity()), null);
						fSaleMarketPriceTextView1.setText("¥" + productInfos.price);
						fSalePriceTextView1.setText("¥" + productInfos.panicPrice);
						// The item id is kept as the view tag and read back in onClick.
						fSaleLL1.setTag(productInfos.itemId);
						fSaleLL1.setOnClickListener(this);
						// Zero quantity shows the sold-out badge and selects the sold-out status
						// text, which initTime uses only while the sale is active.
						if (productInfos.quantity==0){
							iv_soldout1.setVisibility(View.VISIBLE);
							initTime(currentTime,fSaleTextView1,true);
						}else {
							iv_soldout1.setVisibility(View.GONE);
							initTime(currentTime,fSaleTextView1,false);
						}
					} else if (i == 1) {
						BitmapHelp.displayImage(
							ImageUtil.getImageUrl(productInfos.agdImg,
									ImageUtil.ImageUrlTraits.FULL_SCREEN), fSaleImageView2,
							BitmapHelp.getDisplayImageOptions(getActivity()), null);
						fSaleMarketPriceTextView2.setText("¥" + productInfos.price);
						fSalePriceTextView2.setText("¥" + productInfos.panicPrice);
						fSaleLL2.setTag(productInfos.itemId);
						fSaleLL2.setOnClickListener(this);
						if (productInfos.quantity==0){
							iv_soldout2.setVisibility(View.VISIBLE);
							initTime(currentTime,fSaleTextView2,true);
						}else {
							iv_soldout2.setVisibility(View.GONE);
							initTime(currentTime,fSaleTextView2,false);
						}
					} else if (i == 2) {
						BitmapHelp.displayImage(
								ImageUtil.getImageUrl(productInfos.agdImg,
										ImageUtil.ImageUrlTraits.FULL_SCREEN), fSaleImageView3,
								BitmapHelp.getDisplayImageOptions(getActivity()), null);
						fSaleMarketPriceTextView3.setText("¥" + productInfos.price);
						fSalePriceTextView3.setText("¥" + productInfos.panicPrice);
						fSaleLL3.setTag(productInfos.itemId);
						fSaleLL3.setOnClickListener(this);
						if (productInfos.quantity==0){
							iv_soldout3.setVisibility(View.VISIBLE);
							initTime(currentTime,fSaleTextView3,true);
						}else {
							iv_soldout3.setVisibility(View.GONE);
							initTime(currentTime,fSaleTextView3,false);
						}
					}
				}
			}
		}
	}

	/**
	 * Time takes precedence over stock: before startTime and after finishTime fixed texts are
	 * shown whatever the stock; only inside the window does isOutOfStock choose between the two
	 * remaining texts.
	 */
	private void initTime(long currentTime, TextView timeTv,boolean isOutOfStock){
		if (currentTime < startTime) {
			timeTv.setText("敬请期待");
		}else if(currentTime>finishTime){
			timeTv.setText("已结束");
		} else {
			if (isOutOfStock){
				timeTv.setText("已抢光");
			}else {
				timeTv.setText("热卖中");
			}
		}
	}

	/**
	 * Splits reduceTime into two-digit fields by magnitude: 3725 s gives minTime 62, so hour 1,
	 * then 125 s left gives min 2 and sec 5, shown 01 02 05; 125 s gives 00 02 05; 45 s gives 00
	 * 00 45.
	 */
	private void changeFlashSaleTime() {
		long secondsTime = reduceTime;

		long minTime = secondsTime / 60;

		if (minTime >= 60) {
			long hour = secondsTime / (60 * 60);
			secondsTime -= hour * 60 * 60;
			long min = secondsTime / 60;
			secondsTime -= min * 60;
			String hourStr = hour + "";
			String minStr = min + "";
			String secondStr = secondsTime + "";
			hourStr = fixTime(hourStr);
			minStr = fixTime(minStr);
			secondStr = fixTime(secondStr);
			// The hours field holds two digits, so 100 hours or more (360000 s and up) displays as
			// 99 while minutes and seconds still show their real remainder.
			if (hour > 99) {
				hourStr = "99";
				hoursTextView.setText(hourStr + "");
			} else {

				hoursTextView.setText(hourStr + "");
			}
			minutesTextView.setText(minStr + "");
			secondsTextView.setText(secondStr + "");
		} else if (minTime > 0) {
			hoursTextView.setText("00");

			String minStr = minTime + "";
			// Remainder seconds after whole minutes, e.g. 125 - 2 * 60 = 5.
			String secondStr = (secondsTime - minTime * 60) + "";
			minStr = fixTime(minStr);
			secondStr = fixTime(secondStr);
			minutesTextView.setText(minStr + "");

			secondsTextView.setText(secondStr + "");
		} else {
			hoursTextView.setText("00");
			minutesTextView.setText("00");

			String secondStr = secondsTime + "";
			secondStr = fixTime(secondStr);

			secondsTextView.setText(secondStr + "");
		}
	}

	/**
	 * Left-pads a single character with "0": "5" becomes "05", while "12" and longer strings are
	 * returned unchanged.
	 */
	private String fixTime(String minStr2) {
		String str;
		if (minStr2.length() > 1) {
			str = minStr2;
		} else {
			str = "0" + minStr2;
		}
		return str;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending tick so the runnable stops updating views that belong to the destroyed
		// view hierarchy.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onClick(View v) {
		// All three slots behave the same; only the view id and the tag read from it differ.
		switch (v.getId()){
			case R.id.fSaleLL1: {
				// String concatenation turns the stored itemId into text, and a null tag becomes
				// the string "null".
				String productId1=v.getTag()+"";
				if (StringUtil.isValid(productId1)){
					// The sale window travels with the product id so the detail screen receives
					// the same startTime and finishTime.
					Intent intent=new Intent(getActivity(),AC_GoodsDetailNew.class).putExtra("productId",productId1).putExtra("finishTime",finishTime).putExtra("startTime",startTime);
					getActivity().startActivity(intent);

					EventProperty property=new EventProperty();
					property.put("productId",productId1);
					property.put("click","点击事件");
					// The analytics event is sent only when BaseActivity.parameter is set; the
					// navigation above happens regardless.
					if (BaseActivity.parameter != null) {
						PassParameter.eventAnalysisParameter(TAG, "限时抢购", "商品", property);
					}
				}
				break;
			}
			case R.id.fSaleLL2: {
				String productId2=v.getTag()+"";
				if (StringUtil.isValid(productId2)){
					Intent intent=new Intent(getActivity(),AC_GoodsDetailNew.class).putExtra("productId",productId2).putExtra("finishTime",finishTime).putExtra("startTime",startTime);
					getActivity().startActivity(intent);

					EventProperty property=new EventProperty();
					property.put("productId",productId2);
					property.put("click","点击事件");
					if (BaseActivity.parameter != null) {
						PassParameter.eventAnalysisParameter(TAG, "限时抢购", "商品", property);
					}
				}

				break;
			}
			case R.id.fSaleLL3: {
				String productId3=v.getTag()+"";
				if (StringUtil.isValid(productId3)){
					Intent intent=new Intent(getActivity(),AC_GoodsDetailNew.class).putExtra("productId",productId3).putExtra("finishTime",finishTime).putExtra("startTime",startTime);
					getActivity().startActivity(intent);

					EventProperty property=new EventProperty();
					property.put("productId",productId3);
					property.put("click","点击事件");
					if (BaseActivity.parameter != null) {
						PassParameter.eventAnalysisParameter(TAG, "限时抢购", "商品", property);
					}
				}
				break;
			}

		}
	}
}
