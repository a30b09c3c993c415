/*
 * Builds the rows of an order list from an ArrayList of OrderListVO. Each getView call inflates a
 * new row without reusing convertView, and picks one of two layouts by checking whether orderState
 * ends with the "need comment" string resource. A normal row gets a header, a formatted total, one
 * child view per OrderItemVO and action buttons chosen by tradeStatus. Button clicks pass the row
 * position to the shared OrderListenerImpl. The static number helpers at the end stand apart from
 * the row building.
 */
package com.belleren.onehome.adapter;

import static com.belleren.onehome.util.ImageUtil.ImageUrlTraits.QUARTER_SCREEN;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.firsthome.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_Web;
import com.belleren.onehome.activity.CommnetAndShareActivity;
import com.belleren.onehome.activity.MyOrderDetailActivity;
import com.belleren.onehome.entity.OrderItemVO;
import com.belleren.onehome.entity.OrderListVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.OrderListenerImpl;
import com.belleren.onehome.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter{
	/**
	 * Used to inflate layouts, read resources and start activities from click handlers.
	 */
	Context	context;
	/**
	 * Replaced by a new Holder on every getView call, so it only ever points at the views of the
	 * row built most recently.
	 */
	Holder holder;
	/**
	 * Built once in the constructor from the list argument as passed. When that list is non-null,
	 * the adapter and this object hold the same list instance, so changes made through either one
	 * show in both.
	 */
	private OrderListenerImpl orderImpl;
	/**
	 * The empty default stays in place when the constructor receives null, so getCount then
	 * returns 0 instead of throwing.
	 */
	ArrayList<OrderListVO> mOrderListVOs = new ArrayList<OrderListVO>();
	
	public static final int TYPE_ALL=0;
	public static final int TYPE_TO_PAY=1;
	public static final int TYPE_TO_POST=2;
	public static final int TYPE_TO_GET=3;
	public static final int TYPE_TO_EVALUATE = 4;
	/**
	 * Keeps the caller's list rather than a copy. A null list is replaced only on the adapter
	 * side.
	 */
	public MyOrderListAdapter(Context context,ArrayList<OrderListVO> mOrderListVOs)
	{
		this.context = context;
		if(mOrderListVOs!=null)
			this.mOrderListVOs = mOrderListVOs;
		orderImpl=new OrderListenerImpl(context, mOrderListVOs);
	}
	

	/**
	 * Row count equals the number of orders, one row per OrderListVO.
	 */
	@Override
	public int getCount() {
		return mOrderListVOs.size();
	} 
 
	/**
	 * Reads straight from the list, so a position outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public Object getItem(int position) {
		return mOrderListVOs.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever the list is reordered or items are
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderListVO orderListVO = mOrderListVOs.get(position);
		final ArrayList<OrderItemVO> orderItemVOs = orderListVO.getOrderItemVOs();
		// Each row gets its own Holder. Only the fields for the chosen layout are filled, and the
		// rest stay null.
		holder = new Holder();
		final View view;
		// orderState is compared by suffix against the localized resource text, so the same order
		// can switch layouts if the resource string changes.
		if(orderListVO.orderState.endsWith(context.getResources().getString(R.string.order_need_comment))){
			view = LayoutInflater.from(context).inflate(R.layout.need_commnet_item, parent, false);
			holder.goods_image = (ImageView) view.findViewById(R.id.goods_image);		
			holder.feedback = (TextView) view.findViewById(R.id.feedback);
			holder.name_text = (TextView) view.findViewById(R.id.name_text);
			// The product is looked up by position when the click happens, not when the row is
			// bound. It opens whichever order sits at that index at that moment.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, AC_GoodsDetailNew.class) ;
					intent.putExtra("productId", mOrderListVOs.get(position).getProductId());
					context.startActivity(intent);
				}
			});
		}
		else {
			// Full order layout. The header, totals, product container and every button used by
			// the status handling below are looked up here.
			view = LayoutInflater.from(context).inflate(
					R.layout.new_item_my_order, parent, false);
			holder.third_order = (TextView) view.findViewById(R.id.third_order);
			holder.order_id = (TextView) view.findViewById(R.id.order_id);
			holder.order_id_text = (TextView) view.findViewById(R.id.order_id_text);
			holder.state_text = (TextView) view.findViewById(R.id.state_text);
			holder.tv_is_self = (TextView) view.findViewById(R.id.tv_is_self);
			holder.tv_service = view.findViewById(R.id.tv_service);
			holder.ll_btn = view.findViewById(R.id.ll_btn);
			holder.tv_to_pay = view.findViewById(R.id.tv_to_pay);
			holder.tv_cancel_order = view.findViewById(R.id.tv_cancel_order);
			holder.tv_sure_get = view.findViewById(R.id.tv_sure_get);
			holder.tv_see_post = view.findViewById(R.id.tv_see_post);
			holder.tv_to_evaluate = view.findViewById(R.id.tv_to_evaluate);
			holder.price_text = (TextView) view.findViewById(R.id.price_text);
			holder.goodsnum = (TextView) view.findViewById(R.id.goodsnum);
			holder.price_text_two = view.findViewById(R.id.price_text_two);
			holder.connect_service = (TextView) view.findViewById(R.id.connect_service);
			holder.cancle_text = (TextView) view.findViewById(R.id.cancle_text);
			holder.topay_text = (TextView) view.findViewById(R.id.topay_text);
			holder.mLayout=(LinearLayout) view.findViewById(R.id.product_liner);
		}
		// Repeats the layout test so that fields looked up only in the full layout are touched
		// only when that layout was inflated.
		if(!orderListVO.orderState.endsWith(context.getResources().getString(R.string.order_need_comment))){
			// TextUtils.equals copes with a null flag. Only the exact string "1" shows the channel
			// label, and anything else hides it and clears its text.
			if (TextUtils.equals("1", orderListVO.getIsThirdOrder())) {
				holder.third_order.setText(orderListVO.getChannelFrom());
				holder.third_order.setVisibility(View.VISIBLE);
			} else {
				holder.third_order.setText("");
				holder.third_order.setVisibility(View.GONE);
			}
			holder.state_text.setText(orderListVO.orderState);
			// INVISIBLE rather than GONE keeps the badge's space, so the rest of the header does
			// not move when the badge is absent.
			holder.tv_is_self.setVisibility(orderListVO.getIsSelfSupport() == 1 ? View.VISIBLE : View.INVISIBLE);
			holder.order_id_text.setText(orderListVO.orderNo);
			// Shows the order-level quantity, not a sum computed from the item list.
			holder.goodsnum.setText("共"+orderListVO.getQuantity()+"件商品 合计:");
		    // The amount is rounded twice. DecimalFormat rounds half-even, then %.2f rounds
		    // half-up. Assuming Utils.parseDouble reads "2.125" as 2.125, the result is "2.12",
		    // while %.2f alone would give "2.13".
		    DecimalFormat dcmFmt=new DecimalFormat("#0.00");
			String number=dcmFmt.format(Utils.parseDouble(orderListVO.getPayAmount()));
			double round_number = Utils.parseDouble(number);
			String text = String.format("%.2f", round_number);
			holder.price_text_two.setText("¥"+text+"元");
			//底部一次性添加所有的商品

			LayoutInflater inflater2= LayoutInflater.from(context);
			// The product container starts empty because the row is freshly inflated, so each item
			// is added exactly once. A null item list would throw here.
			for (final OrderItemVO orderItemVO:orderItemVOs) {
				// Inflating with the parent but attachToRoot false gives the child proper layout
				// params without adding it to the list view itself.
				View linear_item = inflater2.inflate(R.layout.new_item_my_order_goods, parent, false );
				final TextView status_text=linear_item.findViewById(R.id.status_text);
				// Per-item refund progress is shown only for orders in RECEIVED. Every other
				// status hides the label entirely.
				if ("RECEIVED".equals(orderListVO.getTradeStatus())){
					status_text.setVisibility(View.VISIBLE);
					// Codes "0" to "5" map to fixed labels, and an empty or unknown code leaves
					// the label blank. A null code would throw, because switching on a String
					// dereferences it.
					switch (orderItemVO.getTuistate()){
						case "":
							status_text.setText("");
							break;
						case "0":
							status_text.setText("退货中");
							break;
						case "1":
							status_text.setText("审核通过");
							break;
						case "2":
							status_text.setText("商家收货中");
							break;
						case "3":
							status_text.setText("退款中");
							break;
						case "4":
							status_text.setText("拒绝退货");
							break;
						case "5":
							status_text.setText("已退款");
							break;
						default:
							status_text.setText("");
							break;
					}
				}else {
					status_text.setVisibility(View.GONE);
				}
				TextView textView=linear_item.findViewById(R.id.name_texttwo);
				textView.setText(orderItemVO.getProductName());//产品名称
				TextView quantity=linear_item.findViewById(R.id.number);
				// Shows each item's own quantity, for example "* 2", next to its name.
				quantity.setText("* "+orderItemVO.getQuantity());
				TextView price_text=linear_item.findViewById(R.id.price_text);
				// Uses the same two-step rounding as the order total. The number and text
				// variables are reused, so they hold the last item's price after the loop ends.
				DecimalFormat dcmFmt_more=new DecimalFormat("#0.00");
				number=dcmFmt_more.format(Utils.parseDouble(orderItemVO.getPrice()));
				round_number = Utils.parseDouble(number);
				text = String.format("%.2f", round_number);
				price_text.setText("¥ "+text);//价格先设置单价
				final TextView parameter_text=linear_item.findViewById(R.id.parameter_text);
				 // Logs the SKU name even when it is null, because String.valueOf turns null into
				 // "null".
				 Log.d("skuName",String.valueOf(orderItemVO.skuName));
				// Tapping any product line opens the order detail screen and passes the whole
				// order object, not the single item.
				linear_item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, MyOrderDetailActivity.class) ;
						intent.putExtra("orderItem", orderListVO);
						context.startActivity(intent);
					}
				});
				// A null, empty or literal "null" SKU name counts as having no specification, and
				// the text is cleared.
				if (orderItemVO.skuName!=null && orderItemVO.skuName.length()>0
						&& !orderItemVO.skuName.equals("null")) {
					parameter_text.setText(orderItemVO.skuName);//没有规格则不显示
				}
				else {
					parameter_text.setText("");
				}
				final ImageView goods_image_two = linear_item.findViewById(R.id.goods_image_two);//商品图片
				// The image request uses the quarter-screen URL variant. Only the completion
				// callback does any work.
				BitmapHelp.displayImage(ImageUtil.getImageUrl(orderItemVO.pictureAddress,QUARTER_SCREEN), goods_image_two, BitmapHelp.getDisplayImageOptions(context), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// Maps the bitmap with a hand-built matrix. It centres the drawable on the
						// origin, scales both axes by dst_height/bm_width, and then moves the
						// centre to (dst_height/2, dst_width/2).
						goods_image_two.setScaleType(ScaleType.MATRIX);
						float dst_width = (context.getResources().getDimensionPixelSize(R.dimen.myorder_img_width));
						float dst_height = (context.getResources().getDimensionPixelSize(R.dimen.myorder_img_height));
		            	// Reads the intrinsic size of the drawable the view currently holds, not
		            	// the size of the Bitmap argument.
		            	float bm_height = goods_image_two.getDrawable().getIntrinsicHeight();
		            	float bm_width = goods_image_two.getDrawable().getIntrinsicWidth();
		            	float x,y;
		            	Matrix matrix_2 = new Matrix();
		            	matrix_2.preTranslate(-bm_width/2, -bm_height/2);
		            	// Example: a 200x100 image with dst width 80 and height 60 gives a scale
		            	// of 60/200 = 0.3. The image becomes 60x30, and its centre then lands at
		            	// (30, 40).
		            	matrix_2.postScale(dst_height/bm_width, dst_height/bm_width);
		            	x = dst_height/2;
		            	y = dst_width/2;
		            	matrix_2.postTranslate(x, y);
		            	goods_image_two.setImageMatrix(matrix_2);
					} 


					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
				// Each product line is added in item-list order.
				holder.mLayout.addView(linear_item );
			}
			// Removes any top-area click handler first. Only PAID, DISTRIBUTION and RECEIVED set a
			// new one below, so for other statuses the top area is not clickable. The switch that
			// follows calls hideBtn first in every named case, then shows the buttons that fit the
			// status.
			view.findViewById(R.id.rl_top).setOnClickListener(null);
			//设置底部按钮基础信息
			switch (orderListVO.getTradeStatus()) {
				// Unpaid order. Flag 0 on both calls selects cancel and pay. The cancel button and
				// connect_service both cancel, and tv_to_pay and topay_text both pay.
				case "CREATED": //待支付
					hideBtn(holder);
					holder.tv_cancel_order.setVisibility(View.VISIBLE);
					holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							orderImpl.cancleOrderOrCheckLogistics( 0, position);
						}
					});
					holder.tv_to_pay.setVisibility(View.VISIBLE);
					holder.tv_to_pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							orderImpl.goPayOrConfirm( 0, position);
						}
					});
					holder.connect_service.setText("取消订单");
					holder.connect_service.setOnClickListener(new OnClickListener() {
														  @Override
														  public void onClick(View arg0) {
															  orderImpl.cancleOrderOrCheckLogistics( 0, position);
														  }
													  }
					);
					holder.cancle_text.setVisibility(View.INVISIBLE);
					holder.topay_text.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							orderImpl.goPayOrConfirm( 0, position);
						}});
					break;
				// Paid order. The status text is replaced with "待发货", and both connect_service and
				// the top area start the refund flow through preCancelOrder.
				case "PAID"://已支付
					hideBtn(holder);
					holder.tv_service.setVisibility(View.VISIBLE);
					holder.tv_service.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AC_Web
									.createWebIntent(context, Constant.url_help,
											"客服帮助", false, false);
							context.startActivity(intent);
						}
					});
					holder.state_text.setText("待发货");
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("申请退款");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
					view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
					break;
				// Same buttons as PAID, but the status text from the server is left as it is.
				case "DISTRIBUTION"://配送
					hideBtn(holder);
					holder.tv_service.setVisibility(View.VISIBLE);
					holder.tv_service.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AC_Web
									.createWebIntent(context, Constant.url_help,
											"客服帮助", false, false);
							context.startActivity(intent);
						}
					});
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("申请退款");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
					view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
							break;
				// Shipped order. Flag 1 selects logistics lookup and confirm receipt, and the
				// status text becomes "待收货".
				case "DELIVERED":
					hideBtn(holder);
					holder.tv_see_post.setVisibility(View.VISIBLE);
					holder.tv_see_post.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					holder.tv_sure_get.setVisibility(View.VISIBLE);
					holder.tv_sure_get.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderImpl.goPayOrConfirm( 1, position);
						}
					});
					holder.tv_service.setVisibility(View.VISIBLE);
					holder.tv_service.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AC_Web
									.createWebIntent(context, Constant.url_help,
											"客服帮助", false, false);
							context.startActivity(intent);
						}
					});
					holder.cancle_text.setVisibility(View.GONE);
					holder.state_text.setText("待收货");
					holder.connect_service.setText("查看物流");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					holder.topay_text.setText("确认收货");
					holder.topay_text.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderImpl.goPayOrConfirm( 1, position);
						}
					});
					break;
				// Received order. After-sales (needPayBack) is reachable from connect_service and
				// from the top area.
				case "RECEIVED"://待评论
					hideBtn(holder);
					holder.tv_service.setVisibility(View.VISIBLE);
					holder.tv_service.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AC_Web
									.createWebIntent(context, Constant.url_help,
											"客服帮助", false, false);
							context.startActivity(intent);
						}
					});
					holder.state_text.setText("交易完成");
					holder.cancle_text.setVisibility(View.INVISIBLE);
					holder.topay_text.setVisibility(View.INVISIBLE);
					holder.connect_service.setText("申请售后");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							orderImpl.needPayBack( position);
						}
					});
					view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.needPayBack( position);
						}
					});
					break;
				// ll_btn is hidden after hideBtn made it visible. The order matters, or an empty
				// button bar would show.
				case "FINISHED"://已完成
					hideBtn(holder);
					holder.ll_btn.setVisibility(View.GONE);
					holder.state_text.setText("交易完成");
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setVisibility(View.GONE);
					break;
				// Refunded order. Only logistics lookup (flag 1) stays available.
				case "REFUNDED"://已退款
					hideBtn(holder);
					holder.tv_see_post.setVisibility(View.VISIBLE);
					holder.tv_see_post.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("查看物流");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					break;
				// Cancelled order. The button bar is hidden, and connect_service turns into a
				// delete action.
				case "CANCELED"://已取消
					hideBtn(holder);
					holder.ll_btn.setVisibility(View.GONE);
					holder.state_text.setText("交易关闭");
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("删除订单");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.deleteOrder( position);
						}
					});
					break;
				// Cancelling order. Behaves like REFUNDED: logistics lookup only.
				case "CANCELING"://取消中
					hideBtn(holder);
					holder.tv_see_post.setVisibility(View.VISIBLE);
					holder.tv_see_post.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("查看物流");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					break;
				// Same handling as CANCELING.
				case "CANCANCEL":
					hideBtn(holder);
					holder.tv_see_post.setVisibility(View.VISIBLE);
					holder.tv_see_post.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					holder.cancle_text.setVisibility(View.GONE);
					holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("查看物流");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.cancleOrderOrCheckLogistics( 1, position);
						}
					});
					break;
				// No hideBtn call for unknown statuses, so the buttons keep whatever visibility
				// the layout file gives them.
				default:
					break;
			}
			// Each setter replaces the earlier value, so this chain's assignments are the ones
			// that stay. For the named statuses they repeat part of what the switch already set,
			// so any change to one must be mirrored in the other to keep them consistent.
			if ("DELIVERED".equals(orderListVO.getTradeStatus())){
				holder.tv_see_post.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						orderImpl.cancleOrderOrCheckLogistics( 1, position);
					}
				});
				holder.tv_sure_get.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						orderImpl.goPayOrConfirm( 1, position);
					}
				});
				holder.tv_service.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AC_Web
								.createWebIntent(context, Constant.url_help,
										"客服帮助", false, false);
						context.startActivity(intent);
					}
				});
				holder.cancle_text.setVisibility(View.GONE);
				holder.connect_service.setText("查看物流");
				holder.connect_service.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.cancleOrderOrCheckLogistics( 1, position);
					}
				});
				holder.topay_text.setText("确认收货");
				holder.topay_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						orderImpl.goPayOrConfirm( 1, position);
					}
				});
			}else if ("CANCELED".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("删除订单");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.deleteOrder( position);
						}
					});
			}else if ("FINISHED".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
				holder.connect_service.setVisibility(View.GONE);
			}else if ("RECEIVED".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.INVISIBLE);
				holder.topay_text.setVisibility(View.INVISIBLE);
					holder.connect_service.setText("申请售后");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.needPayBack( position);
						}
					});
				view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.needPayBack( position);
						}
					});
			}else if ("PAID".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("申请退款");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
				view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
			}else if ("CREATED".equals(orderListVO.getTradeStatus())){
				holder.tv_cancel_order.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.cancleOrderOrCheckLogistics( 0, position);
					}
				});
				holder.tv_to_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.goPayOrConfirm( 0, position);
					}
				});
				holder.connect_service.setText("取消订单");
				holder.connect_service.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.cancleOrderOrCheckLogistics( 0, position);
					}
				});
				holder.cancle_text.setVisibility(View.INVISIBLE);
				holder.topay_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						orderImpl.goPayOrConfirm( 0, position);
					}
				});
			}else if ("DISTRIBUTION".equals(orderListVO.getTradeStatus())){
				holder.tv_service.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AC_Web
								.createWebIntent(context, Constant.url_help,
										"客服帮助", false, false);
						context.startActivity(intent);
					}
				});
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
					holder.connect_service.setText("申请退款");
					holder.connect_service.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
				view.findViewById(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							orderImpl.preCancelOrder( position);
						}
					});
			}else if ("CANCELING".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
				holder.connect_service.setText("查看物流");
				holder.connect_service.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.cancleOrderOrCheckLogistics( 1, position);
					}
				});
			}else if ("CANCANCEL".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
				holder.connect_service.setText("查看物流");
				holder.connect_service.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.cancleOrderOrCheckLogistics( 1, position);
					}
				});
			}else if ("REFUNDED".equals(orderListVO.getTradeStatus())){
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
				holder.connect_service.setText("查看物流");
				holder.connect_service.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						orderImpl.cancleOrderOrCheckLogistics( 1, position);
					}
				});
			}else {
				holder.cancle_text.setVisibility(View.GONE);
				holder.topay_text.setVisibility(View.GONE);
				holder.connect_service.setVisibility(View.GONE);
			}
			//活动
			if(!TextUtils.isEmpty(orderListVO.getPromotionProductName())){
				// The promotion block shows only when a promotion product name is present, and
				// hides otherwise.
				view.findViewById(R.id.promotion_layout).setVisibility(View.VISIBLE);
				ImageView iv_promition=(ImageView) view.findViewById(R.id.iv_promition);
				TextView tv_promition_name=(TextView) view.findViewById(R.id.tv_promition_name);
				TextView tv_promition_quantity=(TextView) view.findViewById(R.id.tv_promition_quantity);
				// Uses the shared listener instance instead of the inline scaling used for product
				// lines.
				BitmapHelp.displayImage(ImageUtil.getImageUrl(orderListVO.getPromotionPictureAddress(),QUARTER_SCREEN), iv_promition, BitmapHelp.getDisplayImageOptions(context), WriteImageLoadingListener.getInstance() );
				tv_promition_name.setText(orderListVO.getPromotionProductName());
				// Promotion quantity is shown as "× N", using a different sign from the "* N" on
				// product lines.
				tv_promition_quantity.setText("× "+orderListVO.getPromotionQuantity());
			}else {
				view.findViewById(R.id.promotion_layout).setVisibility(View.GONE);
			}
		}
		else {
			//待评价商品
			holder.name_text.setText(orderListVO.getProductName());
			// Opens the comment screen. Name, picture, order number, product id and item id all
			// come from order-level fields, because this layout shows a single product.
			holder.feedback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, CommnetAndShareActivity.class) ;
					intent.putExtra("name", orderListVO.getProductName());
					intent.putExtra("pic", orderListVO.getPictureAddress());
					intent.putExtra("orderNo", orderListVO.getOrderNo());
					intent.putExtra("productId", orderListVO.getProductId());
					intent.putExtra("orderItemId", orderListVO.getOrderItemId());
					context.startActivity(intent);
				}
			});
			// Loads the single product image of the pending-comment row.
			BitmapHelp.displayImage(ImageUtil.getImageUrl(orderListVO.pictureAddress,QUARTER_SCREEN), holder.goods_image, BitmapHelp.getDisplayImageOptions(context), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Switches to CENTER_CROP only after a successful load, so the placeholder
					// keeps its own scale type.
					if (view != null) {
						((ImageView) view).setScaleType(ScaleType.CENTER_CROP);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
		// The caller receives the new view. The convertView passed in is never returned.
		return view;
	}

	/**
	 * Integer.parseInt also throws NumberFormatException for null, so null returns false. Values
	 * outside the int range, such as "3000000000", also return false.
	 */
	public static boolean isInteger(String str){ 
		try{ 
			Integer.parseInt(str);
			return true; 
			}catch(NumberFormatException e){ 
				return false; 
			} 
	} 

	/**
	 * True when either test accepts the text. "12" passes as an integer and "1.5" as a decimal.
	 */
	public static boolean isNumber(String str){ 
		if(isInteger(str)||isDouble(str)){
			return true; 
		}
			return false;
	} 

  /**
   * Needs both a successful parse and a literal dot, so "1e5" and "NaN" return false while "1."
   * returns true. A null argument makes Double.parseDouble throw NullPointerException, which is
   * not caught here.
   */
  public static boolean isDouble(String str){ 
    try{
      Double.parseDouble(str);
      if(str.contains("."))
      return true; 
    }catch(NumberFormatException e){ 
         return false; 
      } 
      return false; 
  }  

  /**
   * Goes through Double.toString so the decimal text is rounded instead of the binary value. 2.675
   * becomes "2.675" and rounds half-up to 2.68 with num 2. A negative scale throws.
   */
  public static double roundForNumber(double d,int num){

      if(num < 0){
          throw new IllegalArgumentException("The scale must be a positive integer or zero");
      }

      BigDecimal b = new BigDecimal(Double.toString(d));
      BigDecimal one = new BigDecimal("1");
      // Dividing by one with a given scale and rounding mode is how BigDecimal rounds to num
      // decimal places here.
      return b.divide(one, num, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
	
	/**
	 * Holds the view references of one row. Feedback, name_text and goods_image belong to the
	 * pending-comment layout, and the other fields to the full order layout.
	 */
	class Holder
	{
		ImageView goods_image;
		TextView  third_order;
		TextView order_id;
		TextView order_id_text;
		TextView state_text;
		TextView  goodsnum;
		TextView  price_text;
		TextView feedback;
		TextView name_text;
		ImageView goods_image_two;
		TextView  price_text_two;
		TextView connect_service;
		TextView  cancle_text;
		TextView  topay_text;
		LinearLayout mLayout;
		TextView tv_is_self;
		TextView tv_service;
		LinearLayout ll_btn;
		TextView tv_to_pay;
		TextView tv_cancel_order;
		TextView tv_sure_get;
		TextView tv_to_evaluate;
		TextView tv_see_post;

	}
	/**
	 * Callbacks keyed either by order number or by row position. At the call sites above, flag 0
	 * means cancel or pay, and flag 1 means logistics or confirm receipt.
	 */
	public interface OrderListener{
		public void cancelOrder(String orderNo);
		public void preCancelOrder(String orderNo);
		public void deleteOrder(String orderNo);
		public void checkLogistics(String orderNo);
		public void needPayBack(String orderNo);
		public void connectService();
		
		public void goPayOrConfirm(int flag,OrderListVO orderListVO);
		public void deleteOrder( int position);
		public void needPayBack( int position);
		public void goPayOrConfirm( int flag,int position);
		public void cancleOrderOrCheckLogistics( int flag,int position);
	}

	/**
	 * Resets the six action buttons to GONE and shows their container. Each status case calls it
	 * before turning on its own buttons, because the views come straight from the inflated layout.
	 */
	private void hideBtn(Holder holder) {
		holder.tv_service.setVisibility(View.GONE);
		holder.tv_see_post.setVisibility(View.GONE);
		holder.tv_cancel_order.setVisibility(View.GONE);
		holder.tv_to_pay.setVisibility(View.GONE);
		holder.tv_sure_get.setVisibility(View.GONE);
		holder.tv_to_evaluate.setVisibility(View.GONE);
		holder.ll_btn.setVisibility(View.VISIBLE);
	}
}
