package com.belleren.onehome.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberHomeVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.NestedGridView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnDismissListener, Handler.Callback {
	private static final String TAG;
	private String productId = "";
	MemberVO currentMember;
	CouponAdapter couponAdapter;
	MoreCouponAdapter moreCouponAdapter;

	LinearLayout getQuanLayout;
	NestedGridView quanGridView;
	/**
	 * This holds at most three entries, the first three of copyCouponList.
	 */
	private List<Map<String, Object>> couponList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> copyCouponList = new ArrayList<Map<String, Object>>();
	private PopupWindow popuWindow6;
	private ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<PromotionListVO>();

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * This adapter serves the coupon overview. It reads couponList, which holds at most the first
	 * three coupons.
	 */
	class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return couponList.size();
		}

		@Override
		public Object getItem(int position) {
			return couponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CouponsHolder holder;
			if (convertView == null) {
				holder = new CouponsHolder();
				convertView = LayoutInflater.from(GoodsDetailNewActivity.this).inflate(R.layout.detail_coupon_list_item1, parent, false);
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				holder = (CouponsHolder) convertView.getTag();
			}
			Map<String, Object> map = couponList.get(position);
			// Both values must parse as numbers. Empty text throws NumberFormatException.
			double price = Double.parseDouble(map.get("amount").toString());

			double price2 = Double.parseDouble(map.get("fullAmount").toString());
			// The values are truncated, not rounded: fullAmount "100.0" and amount "20.9" give 100
			// and 20, passed in that order.
			holder.textView.setText(getString(R.string.coupon_text, new Double(price2).intValue(), new Double(price).intValue()));
			return convertView;
		}

		class CouponsHolder {
			TextView textView;
		}
	}

	/**
	 * This adapter serves the full coupon list in the popup. Each row shows its receive state and
	 * acts on a click.
	 */
	class MoreCouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return copyCouponList.size();
		}

		@Override
		public Object getItem(int position) {
			return copyCouponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CouponsHolder holder;
			View view;
			if (convertView == null) {
				holder = new CouponsHolder();
				view = LayoutInflater.from(GoodsDetailNewActivity.this).inflate(R.layout.item_detail_more_coupon_new, parent, false);
				holder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
				holder.desTextView = (TextView) view.findViewById(R.id.desTextView);
				holder.timeTextView = (TextView) view.findViewById(R.id.timeTextView);
				holder.tv_status_btn = (TextView) view.findViewById(R.id.tv_status_btn);
				view.setTag(holder);
			} else {
				holder = (CouponsHolder) convertView.getTag();
				view = convertView;
			}
			final Map<String, Object> map = copyCouponList.get(position);
			double price = Double.parseDouble(map.get("amount").toString());
			holder.titleTextView.setText(new Double(price).intValue() + "");
			double price2 = Double.parseDouble(map.get("fullAmount").toString());
			// The text reads as "spend fullAmount, get amount off": fullAmount "99.5" and amount
			// "10" show as 99 and 10.
			holder.desTextView.setText("满" + new Double(price2).intValue() + "元减" + new Double(price).intValue() + "元");
			holder.timeTextView.setText(map.get("startTime") + "-" + map.get("finishTime"));
			// Every map is filled through optString, so is_receive is never null here. "0" maps to
			// 0, "1" to 1, and anything else to -1. Since -1 matches no case below, the status
			// button keeps its previous background, text and colour, which on a recycled row are
			// the last row's.
			final String isRecived = map.get("is_receive").toString();
			int swicth_is_recived = 0;
			switch (isRecived) {
				case "0" :
					break;
				case "1" :
					swicth_is_recived = 1;
					break;
				default:
					swicth_is_recived = -1;
					break;
			}
			//是否领取
			//是 1   否0  其他
			switch (swicth_is_recived) {
				case 1:
					//已经领取
					holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_to_use);
					holder.tv_status_btn.setText("去使用");
					holder.tv_status_btn.setTextColor(getResources().getColor(R.color.color_coupon_red));
					break;
				case 0: {
					//没有领取
					holder.tv_status_btn.setBackgroundResource(R.drawable.btn_coupon_get);
					holder.tv_status_btn.setText("立即领取");
					holder.tv_status_btn.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only "1" counts as received. Any other value, including unknown ones, tries
					// to receive the coupon, and a guest is sent to the login screen instead.
					if ("1".equals(isRecived)) {
						popuWindow6.dismiss();
					} else {
						MemberVO currentMember = MyApplication.getCurrentMember();
						if (currentMember != null) {
							// The coupon's itemId is sent to the server as favourableId.
							String itemId = String.valueOf(map.get("itemId"));
							receiveCouponUser(currentMember.getId(), itemId);
						} else {
							startActivityWithClearFlag(MobileLoginActivity.class);
						}
					}
				}
			});
			return view;
		}

		class CouponsHolder {
			TextView titleTextView;
			TextView desTextView;
			TextView timeTextView;
			TextView tv_status_btn;
		}
	}

	/**
	 * Login is required. A guest is sent to the login screen with the clear flag instead.
	 */
	public void onGoWebActivity(View view) {
		MemberVO vo = MyApplication.getCurrentMember();
		if (vo == null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
		} else {
			Intent intent = new Intent(GoodsDetailNewActivity.this, WebActivity.class);
			intent.putExtra("hide", true);
			intent.putExtra("url", Constant.welfare_family);
			startActivity(intent);
		}
	}

	public void onGoIntegralShop(View view) {
		MemberVO vo = MyApplication.getCurrentMember();
		if (vo == null) {
			startActivityWithClearFlag(MobileLoginActivity.class);
		} else {
			Intent intent = new Intent(GoodsDetailNewActivity.this, WebActivity.class);
			intent.putExtra("hide", true);
			intent.putExtra("url", Constant.welfare_family);
			startActivity(intent);
		}
	}

	/**
	 * All rows report item id 0. mHolder is reassigned on every getView call, so it only refers to
	 * the row being bound.
	 */
	public class SortAdapter extends BaseAdapter {
		private ArrayList<SkuListVO> skuListVOs;
		Holder mHolder;
		Context context;

		public SortAdapter(Context mcontext, ArrayList<SkuListVO> skuListVOs) {
			this.context = mcontext;
			this.skuListVOs = skuListVOs;
		}

		@Override
		public int getCount() {
			return skuListVOs.size();
		}

		@Override
		public Object getItem(int position) {
			return skuListVOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SkuListVO vo = skuListVOs.get(position);
			if (convertView == null) {
				mHolder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.type_item, parent, false);
				mHolder.nametext = (TextView) convertView.findViewById(R.id.nametext);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			String type = "";
			// Names are joined with spaces. An empty oneName leaves a leading space: twoName "Red"
			// alone gives " Red".
			if (!StringUtil.isEmpty(vo.oneName)) {
				type += vo.oneName;
			}
			if (!StringUtil.isEmpty(vo.twoName)) {
				type += " " + vo.twoName;
			}
			if (!StringUtil.isEmpty(vo.thrName)) {
				type += " " + vo.thrName;
			}
			mHolder.nametext.setText(type);

			return convertView;
		}

		class Holder {
			TextView nametext;
		}
	}

	private String type;
	private LinearLayout ll_coupon;
	private NestedGridView ngv_coupon;
	private ArrayList<SkuListVO> skuListVOs = new ArrayList<>();

	public static class MySkuPart {

		private String skuId;

		private String name;

		private String type;

		private String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public boolean isHasStock() {
			return hasStock;
		}

		public void setHasStock(boolean hasStock) {
			this.hasStock = hasStock;
		}

		private boolean hasStock;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSkuId() {
			return skuId;
		}

		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}

		public MySkuPart(String skuId, String name, String type, String img, boolean hasStock) {
			super();
			this.skuId = skuId;
			this.name = name;
			this.type = type;
			this.img = img;
			this.hasStock = hasStock;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	private Bitmap shareBitmap;
	private String shareTitle = "疯狂6月，示例商城送你618元红包！";
	private String shareSubTitle = "分享红包抢优惠，多款好物限时抢！";
	private String shareImgUrl = Constant.share_image;
	/**
	 * The handler is created with the activity, so the bitmap field is written on that thread. The
	 * message's what is not checked. msg.obj may be null when the download failed.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shareBitmap = (Bitmap) msg.obj;
		}
	};

	private void getShareInfo() {
		final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.shareRedEnvlopeInformation, urlParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					if (responseJSONObject != null) {
						// optString yields "" for a missing key, so an incomplete reply replaces
						// the built-in defaults with empty text.
						shareTitle = responseJSONObject.optString("majorTitle");
						shareSubTitle = responseJSONObject.optString("subTitle");
						shareImgUrl = responseJSONObject.optString("imgUrl");
						// The image is fetched only once. Later replies update the texts but keep
						// the first bitmap.
						if (shareBitmap == null) {
							// openStream blocks, so the download runs off the main thread. The
							// bitmap comes back through shareHandler.
							new Thread(new Runnable() {
								@Override
								public void run() {
									Bitmap bm = GetLocalOrNetBitmap(shareImgUrl);
									Message msg = shareHandler.obtainMessage();
									msg.obj = bm;
									msg.what = 6666;
									shareHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				} catch (final JSONException e) {
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 根据url下载图片并解码为bitmap，失败时返回null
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
			// The flush pushes the last buffered bytes, up to 1024, into dataStream. Without it
			// toByteArray could return a truncated image.
			out.flush();
			byte[] data = dataStream.toByteArray();
			// This returns null when the bytes are not a decodable image. A bad URL or a read
			// error returns null from the catch below, so callers must handle null either way.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This copies until end of stream in chunks of up to 1024 bytes. It neither closes nor flushes
	 * out.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * memberId is sent only for a logged-in member, so guests get coupons without a personal
	 * receive state.
	 */
	private void getCouponList(String productId) {
		final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("productId", productId));
		MemberVO currentMember = MyApplication.getCurrentMember();
		if (currentMember != null) {
			params.add(new BasicNameValuePair("memberId", currentMember.getId()));
		}
		// The sign is computed over the preceding pairs in their order: key, productId and, for a
		// logged-in member, memberId. It must stay the last pair added.
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		Log.e(TAG, "sign:" + StringUtil.getSignString(params, ""));
		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "getProductFavourableInfos", urlParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					Log.e(TAG, "responseJSONObject:" + responseJSONObject);
					if (responseJSONObject != null) {
						// Only returnCode "0" counts as success. Otherwise the server's "result"
						// text is shown as a toast.
						if ("0".equals(responseJSONObject.optString("returnCode"))) {
							JSONArray jsonArray = responseJSONObject.getJSONArray("result");
							if (jsonArray != null) {
								int length = jsonArray.length();
								if (length > 0) {
									// Both lists are cleared only when the new result is
									// non-empty. On an empty result the old entries stay, but
									// their views are hidden.
									copyCouponList.clear();
									couponList.clear();
									getQuanLayout.setVisibility(View.VISIBLE);
									ll_coupon.setVisibility(View.VISIBLE);

									for (int i = 0; i < length; i++) {
										Map<String, Object> map = new HashMap<>();
										JSONObject jsonObject = jsonArray.optJSONObject(i);
										map.put("fullAmount", jsonObject.optString("fullAmount"));
										map.put("startTime", jsonObject.optString("startTime"));
										map.put("finishTime", jsonObject.optString("finishTime"));
										map.put("amount", jsonObject.optString("amount"));
										map.put("itemId", jsonObject.optString("itemId"));
										map.put("is_receive", jsonObject.optString("is_receive"));
										copyCouponList.add(map);
									}
									if (null != moreCouponAdapter) {
										moreCouponAdapter.notifyDataSetChanged();
									}
									// 概览中最多显示3张优惠券
									if (length > 3) {
										length = 3;
									}
									for (int i = 0; i < length; i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject jsonObject = jsonArray.optJSONObject(i);
										map.put("fullAmount", jsonObject.optString("fullAmount"));
										map.put("startTime", jsonObject.optString("startTime"));
										map.put("finishTime", jsonObject.optString("finishTime"));
										map.put("amount", jsonObject.optString("amount"));
										map.put("itemId", jsonObject.optString("itemId"));
										map.put("is_receive", jsonObject.optString("is_receive"));
										couponList.add(map);
									}
									// One adapter is created lazily and shared by both grid views,
									// so each later refresh only needs notifyDataSetChanged.
									if (null == couponAdapter) {
										couponAdapter = new CouponAdapter();
										ngv_coupon.setAdapter(couponAdapter);
										quanGridView.setAdapter(couponAdapter);
									}
									couponAdapter.notifyDataSetChanged();
								} else {
									getQuanLayout.setVisibility(View.GONE);
									ll_coupon.setVisibility(View.GONE);
									// The discount area is hidden only when there are neither
									// coupons nor promotions.
									if (mPromotionListVOs.size() <= 0) {
										findViewById(R.id.view_discount).setVisibility(View.GONE);
									}
								}
							}
						} else {
							ToastUtils.show(GoodsDetailNewActivity.this, responseJSONObject.optString("result"));
						}
					}
				} catch (final Exception e) {
					Toast.makeText(GoodsDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(GoodsDetailNewActivity.this, "网络请求失败");
			}
		});
	}

	/**
	 * This claims one coupon for the member and then refreshes the list. Either way the popup is
	 * closed.
	 */
	private void receiveCouponUser(String memberId, String favourableId) {
		final HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));
		params.add(new BasicNameValuePair("favourableId", favourableId));
		params.add(new BasicNameValuePair("sign", StringUtil.getSignString(params, "")));

		Log.e(TAG, "sign:" + StringUtil.getSignString(params, ""));
		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		httpUtils.send(HttpRequest.HttpMethod.GET, Constant.url + "receiveFavourableByFavourableId", urlParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject responseJSONObject = new JSONObject(responseInfo.result);
					Log.e(TAG, "responseJSONObject:" + responseJSONObject);
					if (responseJSONObject != null) {
						// The list is reloaded on every parsed reply, whatever the returnCode, so
						// the received state in both adapters follows the server.
						getCouponList(productId);
						if ("0".equals(responseJSONObject.optString("returnCode"))) {
							ToastUtils.show(GoodsDetailNewActivity.this, responseJSONObject.optString("returnMsg"));
						} else {
							ToastUtils.show(GoodsDetailNewActivity.this, responseJSONObject.optString("returnMsg"));
						}
						// This is reached only from a click inside the popup, so popuWindow6 is
						// already shown here.
						popuWindow6.dismiss();
					}
				} catch (final Exception e) {
					Toast.makeText(GoodsDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(GoodsDetailNewActivity.this, "网络请求失败");
			}
		});
	}

	/**
	 * On returnCode "0" the parsed member home replaces the one stored in MyApplication. Failures
	 * change nothing.
	 */
	private void memberHome(String activityId, String memberId) {
		ApiResultVO resultVO = new ApiResultVO();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", Constant.URL_KEY));
		params.add(new BasicNameValuePair("memberId", memberId));
		RequestParams urlParams = new RequestParams();
		urlParams.addQueryStringParameter(params);
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		// The sign covers only key and memberId. It is added after the list is signed, so it never
		// signs itself.
		String sign = StringUtil.getSignString(params, "");
		urlParams.addQueryStringParameter("sign", sign);
		try {
			httpUtils.send(HttpRequest.HttpMethod.GET, Constant.MemberHome, urlParams, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject != null) {
							String returnCodeString = jsonObject.optString("returnCode");
							if ("0".equals(returnCodeString)) {
								String resultJson = jsonObject.optString("result");
								Gson gson = new Gson();
								MemberHomeVO memberHomeVO = gson.fromJson(resultJson, MemberHomeVO.class);
								MyApplication.setCurrentMemberHome(memberHomeVO);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		} catch (Exception e) {
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
	}

}
