/*
 * Renders order-related letters as list rows and handles two actions per row, each a signed POST.
 * Tapping a row fetches the full order by the letter's order number. The reply is parsed into an
 * OrderListVO with its items and at most one promotion entry, then opened in
 * MyOrderDetailActivity. Tapping delete removes the letter on the server, and on success removes
 * it from the shared list and refreshes. Both actions show the BaseActivity loading dialog before
 * sending and close it in each callback.
 */
package com.belleren.onehome.adapter.letters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.action.OAJsonObject;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.MyOrderDetailActivity;
import com.belleren.onehome.entity.LetterVO;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAdapter extends ArrayAdapter<LetterVO> {

	/**
	 * This is the list passed to the superclass, so a removal here drops the row once
	 * notifyDataSetChanged runs.
	 */
	private List<LetterVO> mDataSet;
	/**
	 * This is the context given to the constructor. The order detail screen is started from it.
	 */
	private Context mContext;
	public static final int resource = R.layout.item_letters_order;
	
	public OrderAdapter(Context context, List<LetterVO> dataSet) {
		super(context, resource, dataSet);
		mDataSet = dataSet;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A reused row keeps its holder in the view tag, so lookups happen only when a row is
		// inflated.
		final ViewHolder holder;
        if(convertView != null){
            holder =(ViewHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
		final LetterVO vo = getItem(position);
        holder.titleTextView.setText(vo.getTitle());
        // The order number is captured once per bind, so the click fetches the order of the letter
        // bound at that moment.
        final String orderNo = vo.getOrderNo();
        holder.contentsTextView.setText(vo.getContents());
        holder.timeTextView.setText(vo.getCreateTime());
        // Tapping the row does not open anything directly: it first loads the whole order from the
        // server.
        holder.linearLayout.setOnClickListener(new  OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("OrderAdapter", "orderNo:"+orderNo);
				HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
    			List<NameValuePair> list = new ArrayList<NameValuePair>();
    			list.add(new BasicNameValuePair("key", Constant.URL_KEY));
    			// The letter's order number is sent under the name "orderId".
    			list.add(new BasicNameValuePair("orderId", orderNo));
    			RequestParams params = new RequestParams();
    			params.addBodyParameter(list);
    			params.addBodyParameter("sign",StringUtil.getSignString(list, ""));
    			((BaseActivity) getContext()).showLoading(getContext());
    			// The context must be a BaseActivity for the loading call just above, otherwise
    			// the cast throws.
    			httpUtils.send(HttpRequest.HttpMethod.POST, Constant.Order, params,
    					new RequestCallBack<String>() {
								
    						@Override
    						public void onSuccess(ResponseInfo<String> info) {
    							BaseActivity.dismissDialog();	
    							try {
									String result=info.result;
									OAJsonObject httpResult = new OAJsonObject(new
											JSONObject(result));
									// On any other return code, or when no order object is
									// present, the dialog closes and nothing else happens, with no
									// toast.
									if (httpResult.getInt("returnCode") == Constant.CODE_SUCCESS) {
										JSONObject orderObject = httpResult.getJSONObject("order");
										if (orderObject!=null) {
											OrderListVO orderListVO = new OrderListVO();
											// These reads go through a plain JSONObject, so a
											// missing key throws. The catch below then shows the
											// parse-failure toast, which means every listed field
											// must be present.
											orderListVO.setChannelFrom(orderObject.getString("channelFrom"));
											orderListVO.setIsThirdOrder(orderObject.getString("isThirdOrder"));
											orderListVO.setOrderId(orderObject.getString("orderId"));
											orderListVO.setAmount(orderObject.getString("amount"));
											orderListVO.setOrderNo(orderObject.getString("orderNo"));
											orderListVO.setConsignee(orderObject.getString("consignee"));
											orderListVO.setAddress(orderObject.getString("address"));
											orderListVO.setPayMode(orderObject.getString("payMode"));
											orderListVO.setOrderFrom(orderObject.getString("orderFrom"));
											orderListVO.setQuantity(orderObject.getString("quantity"));
											orderListVO.setPayAmount(orderObject.getString("payAmount"));
											orderListVO.setLogisticsCost(orderObject.getString("logisticsCost"));
											orderListVO.setSumcalamount(orderObject.getString("sumcalamount"));
											orderListVO.setReachlifeAmount(orderObject.getString("reachlifeAmount"));
											orderListVO.setTotalDrateAmount(orderObject.getString("totalDrateAmount"));
											orderListVO.setContact(orderObject.getString("contact"));
											orderListVO.setMobile(orderObject.getString("mobile"));
											orderListVO.setOrderState(orderObject.getString("status"));
											orderListVO.setTradeStatus(orderObject.getString("tradeStatus"));
											orderListVO.setIsUseMemberAmount(orderObject.getString("isUseMemberAmount"));
											// The value read as "useamount" is logged and then
											// stored as kIntegral.
											Log.e("orderList", "object.getString(\"useamount\"):"+orderObject.getString("useamount"));
											orderListVO.setkIntegral(orderObject.getString("useamount"));
											// "itemList" must exist. Each entry becomes one
											// OrderItemVO, kept in server order.
											JSONArray  array = orderObject.getJSONArray("itemList");
											ArrayList<OrderItemVO> orderItemVOs = new ArrayList<OrderItemVO>();
											for (int i = 0; i < array.length(); i++) {
												OrderItemVO itemVO = new OrderItemVO();
												OAJsonObject arrayObject = new OAJsonObject(array.getJSONObject(i));
												itemVO.setSpec(arrayObject.getString("spec"));
												itemVO.setPrice(arrayObject.getString("price"));
												itemVO.setPictureAddress(arrayObject.getString("pictureAddress"));
												itemVO.setSkuName(arrayObject.getString("skuName"));
												itemVO.setQuantity(arrayObject.getString("quantity"));
												itemVO.setProductName(arrayObject.getString("productName"));
												itemVO.setProductId(arrayObject.getString("productId"));
												// isSelfSupport is the only item field read as an
												// int. Every other field is kept as a string.
												itemVO.setIsSelfSupport(arrayObject.getInt("isSelfSupport"));
												itemVO.setTuistate(arrayObject.getString("tuistate"));
												orderItemVOs.add(itemVO);
											}
											// Unlike itemList, the promotion list is optional,
											// because optJSONArray gives null when it is absent.
											// Only its first entry is used: with three entries,
											// only index 0 fills the promotion fields.
											JSONArray promotionArray = orderObject.optJSONArray("promotionOrderList");
											if(promotionArray!=null&&promotionArray.length()>0){
												OAJsonObject arrayObject = new OAJsonObject(promotionArray.getJSONObject(0));
												orderListVO.setPromotionPictureAddress(arrayObject.getString("middlePicture"));
												orderListVO.setPromotionProductName(arrayObject.getString("mainHead"));
												orderListVO.setPromotionQuantity(arrayObject.getString("quantity"));
											}
											// The items are attached only after the loop, so a
											// parse error in any item prevents the detail screen
											// from opening.
											orderListVO.setOrderItemVOs(orderItemVOs);
											Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
											// The whole parsed order travels to
											// MyOrderDetailActivity as the single "orderItem"
											// extra.
											intent.putExtra("orderItem", orderListVO);
											mContext.startActivity(intent);
										}
									}
								} catch (Exception e) {
									// Any parsing exception ends here, including a missing field
									// in an item or a promotion entry. The user sees one toast and
									// no screen opens.
									Log.e("OrderAdapter", "e:"+e.toString());
									ToastUtils.show(getContext(), "订单数据解析失败");
								}
    						}

    						@Override
    						public void onFailure(HttpException error, String msg) {
    							BaseActivity.dismissDialog();
    							ToastUtils.show(getContext(), "网络请求失败");
    						}
    			});
			
			}
		}
				);
        // Deletion works as in NoticeAdapter: the member id, the letter id and a sign over them
        // are posted. A new listener is attached on every bind, so the captured vo is always the
        // current row's letter.
        holder.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
    			List<NameValuePair> list = new ArrayList<NameValuePair>();
    			list.add(new BasicNameValuePair("key", Constant.URL_KEY));
    			list.add(new BasicNameValuePair("memberId", MyApplication.getCurrentMember().getId()));
    			list.add(new BasicNameValuePair("stationLetterId", vo.getId()));
    			RequestParams params = new RequestParams();
    			params.addBodyParameter(list);
    			// The sign covers only the three pairs added before it.
    			params.addBodyParameter("sign",StringUtil.getSignString(list, ""));
    			((BaseActivity) getContext()).showLoading(getContext());
    			httpUtils.send(HttpRequest.HttpMethod.POST, Constant.DeleteStationLetterByMemberId,
    					params, new RequestCallBack<String>() {
								
    						@Override
    						public void onSuccess(ResponseInfo<String> info) {
    							// The dialog is closed first, so it also disappears when the reply
    							// cannot be parsed.
    							BaseActivity.dismissDialog();	
    							try {
									String result=info.result;
									Log.e("DelStationLeByMemberId", result);
									OAJsonObject jsonObject = new OAJsonObject(new JSONObject(result));
									// The row is removed only on the success code. The server's
									// "result" message is toasted either way.
									if (jsonObject.getInt("returnCode")==Constant.CODE_SUCCESS) {
										mDataSet.remove(vo);
										notifyDataSetChanged();
									}
									ToastUtils.show(getContext(), jsonObject.getString("result"));
								} catch (Exception e) {
									e.printStackTrace();
								}
    						}

    						@Override
    						public void onFailure(HttpException error, String msg) {
    							BaseActivity.dismissDialog();
    							ToastUtils.show(getContext(), "网络请求失败");
    						}
    			});
			}
		});
		return convertView;
	}
	
	/**
	 * Looks up the row's child views once per inflated layout. getView sets only the title,
	 * contents, time, row container and delete button.
	 */
	static class ViewHolder {
		LinearLayout linearLayout;
		TextView titleTextView;
		TextView orderTextView;
		ImageView orderImageView;
		TextView contentsTextView;
		RelativeLayout detailRelativeLayout;
		Button deleteButton;
		TextView timeTextView;
		
		public ViewHolder(View itemView) {
			linearLayout= (LinearLayout) itemView.findViewById(R.id.linearLayout);
			titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
			orderTextView= (TextView) itemView.findViewById(R.id.tv_order);
			orderImageView= (ImageView) itemView.findViewById(R.id.iv_order);
			contentsTextView = (TextView) itemView.findViewById(R.id.tv_contents);
			detailRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
			deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
			timeTextView= (TextView) itemView.findViewById(R.id.time_tv);
		}
	}
}
