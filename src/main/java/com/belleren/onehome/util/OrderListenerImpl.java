/*
 * Turns order-list actions (cancel, refund request, return, pay, confirm receipt, delete,
 * logistics lookup and calling service) into confirmation dialogs, screen launches and background
 * requests. Most actions have one overload that takes a list position into mOrderListVOs and
 * another that takes an order number, id or order object. On confirm, each handler records the
 * target index in currentPosition and then starts an AccountAsyncTask or ProductAsyncTask bound to
 * mHandler. Results come back as Messages whose what is the request's thread tag. handleMessage
 * reads currentPosition to report the affected order, shows a toast and brings AC_MyOrderList to
 * the front. Payment opens PayModeActivity for result with RESULT_CODE_PAY, after the order's
 * items are rebuilt as a product list and stored on MyApplication.
 */
package com.belleren.onehome.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.AC_MyOrderList;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.ChooseReturnGoodsActivity;
import com.belleren.onehome.activity.LogisticsActivity;
import com.belleren.onehome.activity.PayModeActivity;
import com.belleren.onehome.adapter.MyOrderListAdapter;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PromotionVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.task.ProductAsyncTask;

import java.util.ArrayList;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * One object acts as both the adapter's listener and the Handler callback, so the object that
 * starts a request also receives its result.
 */
public class OrderListenerImpl implements MyOrderListAdapter.OrderListener,Handler.Callback {
	/**
	 * Held as FragmentActivity because startActivityForResult is called on it; every dialog, toast
	 * and intent in this class uses it.
	 */
	private FragmentActivity  context;
	/**
	 * Created in each constructor with this as its callback and passed to every task, so results
	 * arrive in handleMessage. A Handler built without a Looper binds to the constructing thread's
	 * looper, so construction belongs on a thread that has one, such as the main thread.
	 */
	private Handler mHandler;
	/**
	 * Request code for the payment screen; the result is delivered to the hosting activity, which
	 * can compare against this value.
	 */
	public static final int RESULT_CODE_PAY = 0x90;
	/**
	 * Starts empty, so the bounds checks and findOrderPosition work even when a constructor
	 * receives null.
	 */
	ArrayList<OrderListVO>  mOrderListVOs = new ArrayList<OrderListVO>();
	/**
	 * Index of the order whose request is in flight. Each confirm click sets it just before
	 * starting the task, and handleMessage reads it when the result arrives; it is -1 when a
	 * lookup found no match. Only one value is kept, so a second confirm before the first result
	 * arrives overwrites it.
	 */
	protected int currentPosition;
	
	/**
	 * Single-order form: the order becomes element 0. A null order leaves the list empty, so the
	 * position guards reject every index from 0 upward.
	 */
	public OrderListenerImpl(Context context, OrderListVO orderListVO) {
		this.context = (FragmentActivity)context;
		if (orderListVO!=null) {
			mOrderListVOs.add(orderListVO);
		}
		mHandler = new Handler(this);
	}
	
	/**
	 * List form: keeps the caller's list itself, not a copy, so later changes the caller makes to
	 * that list are seen by position lookups.
	 */
	public OrderListenerImpl(Context context, ArrayList<OrderListVO>  orderListVOs) {
		this.context = (BaseActivity)context;
		if (orderListVOs!=null) {
			mOrderListVOs = orderListVOs;
		}
		mHandler = new Handler(this);
	}
	
	/**
	 * Linear scan that returns the first index whose order number or order id equals the matching
	 * non-null argument. A null argument never matches, so passing null for one key searches by
	 * the other only. For example, with orders A1 and B2, findOrderPosition("B2", null) returns 1
	 * and findOrderPosition("C3", null) returns -1.
	 */
	private int findOrderPosition(String orderNo, String orderId) {
		for (int i = 0; i < mOrderListVOs.size(); i++) {
			OrderListVO vo = mOrderListVOs.get(i);
			if (vo != null && ((orderNo != null && orderNo.equals(vo.getOrderNo()))
					|| (orderId != null && orderId.equals(vo.getOrderId())))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void connectService() {
		if (context == null) {
			return;
		}
		// ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
		// user still has to press call.
		Intent intent = new Intent(Intent.ACTION_DIAL);   
		Uri data = Uri.parse("tel:4000000000");   
		intent.setData(data);   
		context.startActivity(intent);  
	}
	
	@Override
	public void checkLogistics(String orderNo) {
		 // Looks up logistics for the given order number; the response returns under
		 // thread_tag_getorderwmslog and handleMessage opens LogisticsActivity from it.
		 new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, orderNo, mHandler, R.id.thread_tag_getorderwmslog)
		 .setIsShowLoading(context, true).execute();
	}
	
	@Override
	public void cancleOrderOrCheckLogistics(int actionType, int position) {
		if (context == null) {
			return;
		}
		// Bounds guard: with 3 orders, size()-1 is 2, so position 3 or higher returns without
		// doing anything.
		if(mOrderListVOs.size()-1 < position) {
			return;
		}
		// actionType 0 asks to cancel the order; any other value looks up logistics for the order
		// at position.
		if (actionType == 0) {
			 cancleOrder(position);
		}else {
			 new ProductAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mOrderListVOs.get(position).getOrderNo(), mHandler, R.id.thread_tag_getorderwmslog)
			 .setIsShowLoading(context, true).execute();
		}
	}
	
	 /**
	  * Shows the cancel confirmation. On confirm, it sends the order number of the order at
	  * position under thread_tag_cancelOrder.
	  */
	 private void cancleOrder(final int position) {
		 final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCancelable(false);
			View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
			TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
			titleTV.setText("您确定要取消订单吗？");
			builder.setView(dialogXml);
			// The buttons are registered with null listeners only so that they exist; the custom
			// click handling is attached after show().
			builder.setPositiveButton("确定", null);
			builder.setNegativeButton("取消", null);
			// getButton returns the buttons only once the dialog has been shown, so the styling
			// and listeners have to come after show().
			final AlertDialog dialog = builder.show();
			android.widget.Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			   btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			   btnPositive.setTextSize(18);
			// A view click listener replaces the dialog's own button handling, so the dialog no
			// longer closes by itself; dismiss() is called explicitly after the task starts.
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored before execute() so that handleMessage can find this order when the
					// result arrives.
					currentPosition = position;
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mOrderListVOs.get(position).getOrderNo(), mHandler, R.id.thread_tag_cancelOrder)
					.setIsShowLoading(context, true).execute();
					dialog.dismiss();
				}
			});
			// The negative button keeps its default null-listener behaviour, which only dismisses
			// the dialog; here it is just restyled.
			android.widget.Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			btnNego.setTextSize(18);
	 }

	@Override
	public void cancelOrder(final String orderNo) {
		 final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCancelable(false);
			View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
			TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
			titleTV.setText("您确定要取消订单吗？");
			builder.setView(dialogXml);
			builder.setPositiveButton("确定", null);
			builder.setNegativeButton("取消", null);
			final AlertDialog dialog = builder.show();
			android.widget.Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			   btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			   btnPositive.setTextSize(18);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = findOrderPosition(orderNo, null);
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, orderNo, mHandler, R.id.thread_tag_cancelOrder)
					.setIsShowLoading(context, true).execute();
					dialog.dismiss();
				}
			});
			android.widget.Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			btnNego.setTextSize(18);
	}

	@Override
	public void preCancelOrder(final String orderNo) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(false);
		View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
		TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
		titleTV.setText("您确定要申请退款吗？");
		builder.setView(dialogXml);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		final AlertDialog dialog = builder.show();
		android.widget.Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		   btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		   btnPositive.setTextSize(18);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = findOrderPosition(orderNo, null);
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, orderNo, mHandler, R.id.thread_tag_cancelOrder)
				.setIsShowLoading(context, true).execute();
				dialog.dismiss();
			}
		});
		android.widget.Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		btnNego.setTextSize(18);
	}
	
	/**
	 * Position form of the refund request. The caller must pass a valid index, because
	 * mOrderListVOs.get(position) runs when the user confirms.
	 */
	public void preCancelOrder(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(false);
		View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
		TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
		titleTV.setText("您确定要申请退款吗？");
		builder.setView(dialogXml);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		final AlertDialog dialog = builder.show();
		android.widget.Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		   btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		   btnPositive.setTextSize(18);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = position;
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mOrderListVOs.get(position).getOrderNo(), mHandler, R.id.thread_tag_cancelOrder)
				.setIsShowLoading(context, true).execute();
				dialog.dismiss();
			}
		});
		android.widget.Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		btnNego.setTextSize(18);
	}

	@Override
	public void needPayBack(final String orderNo) {
		Intent intent = new Intent(context, ChooseReturnGoodsActivity.class);
		intent.putExtra("orderNo",orderNo);
		context.startActivity(intent);
		
	}
	
	@Override
	public void needPayBack(final int position) {
		if (context == null) {
			return;
		}
		if(mOrderListVOs.size()-1 < position) {
			return;
		}
		Intent intent = new Intent(context, ChooseReturnGoodsActivity.class);
		intent.putExtra("orderNo",mOrderListVOs.get(position).getOrderNo());
		context.startActivity(intent);
	}

	@Override
	public void goPayOrConfirm(int actionType, final OrderListVO orderListVO) {
		if (actionType == 0) {
			OrderItemVO orderItemVO;
			ArrayList<ProductVO> datas = new ArrayList<ProductVO>();
			// Copies the id, name, sku, price, quantity and picture of each item. For example, an
			// order with two items yields a two-element datas list in the same order.
			for (int i = 0; i < orderListVO.getOrderItemVOs().size(); i++) {
				ProductVO productVO = new ProductVO();
				orderItemVO = orderListVO.getOrderItemVOs().get(i);
				productVO.setProductId(orderItemVO.getProductId());
				productVO.setName(orderItemVO.getProductName());
				productVO.setSkuName(orderItemVO.getSkuName());
				productVO.setPrice(orderItemVO.getPrice());
				productVO.setQuantity(orderItemVO.getQuantity());
				productVO.setPictureAddress(orderItemVO.getPictureAddress());
				datas.add(productVO);
			}
			// The same list object is assigned to MyApplication.buyedProducts and also put in the
			// intent under datas.
			MyApplication.getInstance().buyedProducts = datas;
			Intent intent = new Intent(context, PayModeActivity.class);
			intent.putExtra("isFromOrderList", true);
			// The order's promotion fields are packed into a new PromotionVO and passed as an
			// extra.
			PromotionVO promotionVO = new PromotionVO();
			promotionVO.setPromotionPictureAddress(orderListVO.getPromotionPictureAddress());
			promotionVO.setPromotionProductName(orderListVO.getPromotionProductName());
			promotionVO.setPromotionQuantity(orderListVO.getPromotionQuantity());
			intent.putExtra("promotionVO", promotionVO);
			intent.putExtra("payAmount", orderListVO.getPayAmount());
			intent.putExtra("datas", datas);
			intent.putExtra("orderNo", orderListVO.getOrderNo());
			// Started for result with RESULT_CODE_PAY, so the outcome goes to the hosting
			// activity's onActivityResult, not to this listener.
			context.startActivityForResult(intent, RESULT_CODE_PAY);
		}else if (actionType == 1) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCancelable(false);
			View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
			TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
			titleTV.setText("您要确认收货吗？");
			builder.setView(dialogXml);
			builder.setPositiveButton("确定", null);
			builder.setNegativeButton("取消", null);
			final AlertDialog dialog = builder.show();
			android.widget.Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			btnPositive.setTextSize(18);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Searches by order number because this overload receives an order object, not
					// a position. An order that is not in the list gives -1, and the success
					// branch then skips the PassParameter call.
					currentPosition = findOrderPosition(orderListVO.getOrderNo(), null);
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, orderListVO.getOrderNo(),
							mHandler, R.id.thread_tag_confirmReceipt).setIsShowLoading(context,true).execute();
					dialog.dismiss();
				}
			});
			android.widget.Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			btnNego.setTextSize(18);
		}
	}
	
	@Override
	public void goPayOrConfirm(int actionType, final int position) {
		if (context == null) {
			return;
		}
		if(mOrderListVOs.size()-1 < position) {
			return;
		}
		if (actionType == 0) {
			OrderItemVO orderItemVO;
			ArrayList<ProductVO> datas = new ArrayList<ProductVO>();
			for (int i = 0; i < mOrderListVOs.get(position).getOrderItemVOs().size(); i++) {
				ProductVO productVO = new ProductVO();
				orderItemVO = mOrderListVOs.get(position).getOrderItemVOs().get(i);
				productVO.setProductId(orderItemVO.getProductId());
				productVO.setName(orderItemVO.getProductName());
				productVO.setSkuName(orderItemVO.getSkuName());
				productVO.setPrice(orderItemVO.getPrice());
				productVO.setQuantity(orderItemVO.getQuantity());
				productVO.setPictureAddress(orderItemVO.getPictureAddress());
				datas.add(productVO);
			}
			MyApplication.getInstance().buyedProducts = datas;
			Intent intent = new Intent(context, PayModeActivity.class);
			intent.putExtra("isFromOrderList", true);
			PromotionVO promotionVO = new PromotionVO();
			promotionVO.setPromotionPictureAddress(mOrderListVOs.get(position).getPromotionPictureAddress());
			promotionVO.setPromotionProductName(mOrderListVOs.get(position).getPromotionProductName());
			promotionVO.setPromotionQuantity(mOrderListVOs.get(position).getPromotionQuantity());
			intent.putExtra("promotionVO", promotionVO);
			intent.putExtra("payAmount", mOrderListVOs.get(position).getPayAmount());
			intent.putExtra("datas", datas);
			intent.putExtra("orderNo", mOrderListVOs.get(position).getOrderNo());
			context.startActivityForResult(intent, RESULT_CODE_PAY);
		}else if (actionType == 1) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCancelable(false);
			View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
			TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
			titleTV.setText("您要确认收货吗？");
			builder.setView(dialogXml);
			builder.setPositiveButton("确定", null);
			builder.setNegativeButton("取消", null);
			final AlertDialog dialog = builder.show();
			android.widget.Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			   btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			   btnPositive.setTextSize(18);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is known directly, so no search is needed before starting the
					// confirm-receipt request.
					currentPosition = position;
					new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mOrderListVOs.get(position).getOrderNo(),
							mHandler, R.id.thread_tag_confirmReceipt).setIsShowLoading(context,true).execute();
					dialog.dismiss();
				}
			});
			android.widget.Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
			btnNego.setTextSize(18);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Each case follows the same rule: code 0 is success, CODE_ABNORMAL shows a network-check
		// message, and any other code shows the server's message.
		case R.id.thread_tag_cancelOrder:
			ApiResultVO responseResult_cancel = (ApiResultVO) msg.obj;
			if (responseResult_cancel.getCode()==0) {
				// currentPosition is written by every confirm handler. For requests started by
				// order number or id it holds the matching list position, or -1 if none matches.
				OrderListVO cancleOrderItemVO = currentPosition >= 0 && currentPosition < mOrderListVOs.size() ? mOrderListVOs.get(currentPosition) : null;
				if (cancleOrderItemVO!=null) {
					// Reports the cancelled order's id only when currentPosition pointed at an
					// order in the list.
					PassParameter.appDelorderpay(cancleOrderItemVO.getOrderId());
				}
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				Intent intent =new Intent(context, AC_MyOrderList.class);
				// CLEAR_TOP together with SINGLE_TOP returns to an existing AC_MyOrderList and
				// finishes the activities above it. The intent is delivered to that instance
				// instead of creating a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}else if (responseResult_cancel.getCode()==Constant.CODE_ABNORMAL) {
				ToastUtils.show(context, "请检查网络连接");
			}else {
				ToastUtils.show(context, responseResult_cancel.getMessage());
			}
			break;
		case R.id.thread_tag_confirmReceipt:
			ApiResultVO responseResult_confirm = (ApiResultVO) msg.obj;
			if (responseResult_confirm.getCode()==0) {
				// Uses the same range check as the cancel branch, so a -1 from findOrderPosition
				// yields null and the report is skipped.
				OrderListVO orderListVO = currentPosition >= 0 && currentPosition < mOrderListVOs.size() ? mOrderListVOs.get(currentPosition) : null;
				if (orderListVO!=null) {
					PassParameter.appAddordercomplate(orderListVO.getOrderId());
				}
				Toast.makeText(context, "确认订单成功", Toast.LENGTH_SHORT).show();
				Intent intent =new Intent(context, AC_MyOrderList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}else if (responseResult_confirm.getCode()==Constant.CODE_ABNORMAL) {
				ToastUtils.show(context, "请检查网络连接");
			}else {
				ToastUtils.show(context, responseResult_confirm.getMessage());
			}
			break;
		case R.id.thread_tag_delete_order:
			ApiResultVO responseResult_deleteOrder = (ApiResultVO) msg.obj;
			if (responseResult_deleteOrder.getCode()==0) {
				OrderListVO orderListVO = currentPosition >= 0 && currentPosition < mOrderListVOs.size() ? mOrderListVOs.get(currentPosition) : null;
				if (orderListVO!=null) {
					PassParameter.appDelorderpay(orderListVO.getOrderId());
					// After the order-level call, each item's product id is reported together with
					// the order id.
					for (OrderItemVO orderItemVO2 : orderListVO.getOrderItemVOs()) {
						PassParameter.appDelorderitem(orderListVO.getOrderId(), orderItemVO2.getProductId());
					}
				}
				Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
				Intent intent =new Intent(context, AC_MyOrderList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}else if (responseResult_deleteOrder.getCode()==Constant.CODE_ABNORMAL) {
				ToastUtils.show(context, "请检查网络连接");
			}else {
				ToastUtils.show(context, responseResult_deleteOrder.getMessage());
			}
			break;
		case R.id.thread_tag_getorderwmslog:
			ApiResultVO responseResult_logistics = (ApiResultVO) msg.obj;
			if (responseResult_logistics.getCode()==0) {
				Intent intent = new Intent(context, LogisticsActivity.class);
				// The result data is cast to a raw ArrayList so that it goes through the
				// Serializable putExtra overload.
				intent.putExtra("data", (ArrayList)(responseResult_logistics.getResultData()));
				intent.putExtra("wmsNumber", responseResult_logistics.getWmsNumber());
				intent.putExtra("orderStatus", responseResult_logistics.getOrderStatus());
				intent.putExtra("wmsCompany", responseResult_logistics.getWmsCompany());
				context.startActivity(intent);
			}else if (responseResult_logistics.getCode()==Constant.CODE_ABNORMAL) {
				ToastUtils.show(context, "请检查网络连接");
			}else {
				ToastUtils.show(context, responseResult_logistics.getMessage());
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void deleteOrder(final String orderId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(false);
		View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
		TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
		titleTV.setText("您要删除这个订单吗？");
		builder.setView(dialogXml);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		final AlertDialog dialog = builder.show();
		Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		   btnPositive.setTextSize(18);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The String overload sends the given id as is and stores the matching list
				// position, or -1, in currentPosition.
				currentPosition = findOrderPosition(null, orderId);
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, orderId,
						mHandler, R.id.thread_tag_delete_order).setIsShowLoading(context,true).execute();
				dialog.dismiss();
			}
		});
		Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		btnNego.setTextSize(18);
	}
	
	@Override
	public void deleteOrder(final int position) {
		if (context == null) {
			return;
		}
		if(mOrderListVOs.size()-1 < position) {
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setCancelable(false);
		View dialogXml = View.inflate(context, R.layout.dialog_normal, null);
		TextView titleTV = (TextView) dialogXml.findViewById(com.taobao.library.R.id.text2);
		titleTV.setText("您要删除这个订单吗？");
		builder.setView(dialogXml);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		final AlertDialog dialog = builder.show();
		Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btnPositive.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		   btnPositive.setTextSize(18);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = position;
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, mOrderListVOs.get(position).getOrderId(),
						mHandler, R.id.thread_tag_delete_order).setIsShowLoading(context,true).execute();
				dialog.dismiss();
			}
		});
		Button btnNego = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnNego.setTextColor(context.getResources().getColor(R.color.blackTxtColor));
		btnNego.setTextSize(18);
	}
}
