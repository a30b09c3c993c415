/*
 * Lists bundle offers (套餐组合1, 2, ...) as rows of item_group_sale. Each row shows the bundle's
 * amounts, one inflated child row per product, and buttons to add the whole bundle to the cart or
 * buy it at once. Both buttons require a logged-in member and send the bundle's product ids
 * through AccountAsyncTask. Results come back to Handler callbacks created on the main thread. A
 * successful add starts a second request for the cart quantity and shows it on the dot image
 * passed to the constructor; a successful buy opens OrderConfirmActivity with the returned cart
 * item id.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.MobileLoginActivity;
import com.belleren.onehome.activity.OrderConfirmActivity;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.GroupSale;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.listener.WriteImageLoadingListener;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.BitmapHelp;
import com.belleren.onehome.util.ImageUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

/**
 * 组合销售适配器
 *
 */
public class GroupSaleAdapter extends ArrayAdapter<GroupSale> {

	private static final int RESOURCE = R.layout.item_group_sale;

	/**
	 * This badge belongs to the hosting screen; it is updated through MainActivity.showDot after
	 * every successful add from any row.
	 */
	private ImageView mTopDotTextView;

	public GroupSaleAdapter(Context context, List<GroupSale> list, ImageView dotImageView) {
		super(context, RESOURCE, list);
		mTopDotTextView = dotImageView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// 获取ViewHolder并设置视图
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(RESOURCE, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}

		final GroupSale groupSaleVO = getItem(position);

		// 根据数据绑定视图
		vh.positionTextView.setText("套餐组合" + (position + 1));
		// Row labels count from 1, so position 0 shows 套餐组合1. The total amount is drawn struck
		// through, with the favourable amount beside it.
		vh.oldPriceTextView.setText("¥ " + groupSaleVO.getTotalAmount());
		vh.oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线效果
		vh.newPriceTextView.setText("¥ " + groupSaleVO.getFavourableAmount());

		// 组合销售商品列表
		int size = groupSaleVO.getProductList().size();
		// A recycled row still holds the previous bundle's product views, so they are cleared
		// before one child view per product is inflated. Without this, a row would keep growing
		// with every rebind.
		vh.productsLinearLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			// Children are inflated with a null parent and appended in list order, so the products
			// appear in the order of getProductList.
			View childView = View.inflate(getContext(), R.layout.item_group_sale_product, null);
			ImageView ivProduct = (ImageView) childView.findViewById(R.id.iv_product);
			BitmapHelp.displayImage(
					ImageUtil.getImageUrl(
							groupSaleVO.getProductList().get(i).getPictureAddress(),
							ImageUtil.ImageUrlTraits.QUARTER_SCREEN
					),
					ivProduct,
					BitmapHelp.getDisplayImageOptions(getContext()),
					WriteImageLoadingListener.getInstance()
			);
			((TextView) childView.findViewById(R.id.tv_product_name)).setText(
					groupSaleVO.getProductList().get(i).getProductName());

			TextView tvOldPrice = (TextView) childView.findViewById(R.id.tv_old_price);
			// Each product row shows getPercent in tv_old_price and getPrice in tv_new_price, and
			// the latter is drawn struck through.
			tvOldPrice.setText("¥ " + groupSaleVO.getProductList().get(i).getPercent());
			TextView tvNewPrice = (TextView) childView.findViewById(R.id.tv_new_price);
			tvNewPrice.setText("¥ " + groupSaleVO.getProductList().get(i).getPrice());
			tvNewPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线效果

			vh.productsLinearLayout.addView(childView);
		}

		vh.groupPriceTextView.setText("¥ " + groupSaleVO.getGroupAmount()); // 组合销售价格

		// 加入购物车
		vh.addToCartImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The member is read again on each tap, so a member who logs in after the row was
				// bound can add without a rebind. With no member, the tap only shows a prompt and
				// opens MobileLoginActivity.
				final MemberVO member = MyApplication.getCurrentMember();
				if (member == null) {// 未登录
					ToastUtils.show(getContext(), "请先登录！");
					Intent intent = new Intent(getContext(), MobileLoginActivity.class);
					getContext().startActivity(intent);
					return;
				}

				// 将当前套餐组合中的商品全部加入购物车
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// The Handler is built inside onClick on the main thread, so this callback
						// runs there and can show toasts and touch views. A code of 0 means
						// success; any other code shows the server's message.
						final ApiResultVO result = (ApiResultVO) msg.obj;
						if (result.getCode() == 0) {
							// 打点
							EventProperty property = new EventProperty();
							property.put("加入购物车", "加入购物车成功");
							// Inside this anonymous callback, getClass() names the callback's own
							// class, so the event is recorded under that name rather than
							// GroupSaleAdapter.
							PassParameter.eventAnalysisParameter(getClass().getName(),
									"加入购物车", "加入购物车", property);

							Toast.makeText(getContext(), "已加入购物车", Toast.LENGTH_SHORT).show();

							// 更新购物车中商品数并显示
							new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN,
									member.getId(), new Handler(new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									// The quantity request is issued only after the add request
									// reported success. A non-zero code leaves the badge as it
									// was.
									final ApiResultVO cartQuantityResult = (ApiResultVO) msg.obj;
									if (cartQuantityResult.getCode() == 0) {
										int quantity = cartQuantityResult.getSumQuantity();
										MainActivity.showDot(mTopDotTextView, quantity);
									}
									return true;
								}
							}), R.id.thread_tag_cart).execute();
						} else {
							Toast.makeText(
									getContext(), result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
						return true;
					}
				});
				// Sends all product ids of the bundle in one request. This call and the buy-now
				// call differ only in the seventh argument, "0" here and "1" there. Both show a
				// loading indicator while the request runs.
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
						groupSaleVO.getProductIdArray(), "", "1", "0",
						handler, R.id.thread_tag_addtocart)
						.setIsShowLoading(getContext(), true).execute();
			}
		});

		// 立即购买
		vh.buyNowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same login check as adding to cart: with no member, the tap only shows a prompt
				// and opens the login screen.
				final MemberVO member = MyApplication.getCurrentMember();
				if (member == null) {// 未登录
					ToastUtils.show(getContext(), "请先登录！");
					Intent intent = new Intent(getContext(), MobileLoginActivity.class);
					getContext().startActivity(intent);
					return;
				}

				// 加入购物车，跳转到结算页面
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// 跳转到结算页面
						final ApiResultVO result = (ApiResultVO) msg.obj;
						// On success, the returned cart item id and buynow "1" are handed to
						// OrderConfirmActivity. On failure, the server message is shown and no
						// screen opens.
						if (result.getCode() == 0) {
							String cartItemId = result.getCartItemId();
							Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
							intent.putExtra("buynow", "1");
							intent.putExtra("cartItemId", cartItemId);
							getContext().startActivity(intent);
						} else {
							Toast.makeText(
									getContext(), result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
						return true;
					}
				});
				new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, member.getId(),
						groupSaleVO.getProductIdArray(), "", "1", "1",
						handler, R.id.thread_tag_addtocart)
						.setIsShowLoading(getContext(), true).execute();
			}
		});

		return convertView;
	}

	/**
	 * ViewHolder内部静态类
	 */
	static class ViewHolder {
		TextView positionTextView; // 位置
		TextView oldPriceTextView; // 原价
		TextView newPriceTextView; // 销售价
		LinearLayout productsLinearLayout; // 组合销售的商品列表
		TextView groupPriceTextView; // 商品组合销售价
		ImageView addToCartImageView; // 加入购物车
		ImageView buyNowImageView; // 立即购买

		/**
		 * Looks up the seven widgets once per inflated row; getView stores the holder in the row's
		 * tag.
		 */
		public ViewHolder(View view) {
			positionTextView = (TextView) view.findViewById(R.id.tv_position);
			oldPriceTextView = (TextView) view.findViewById(R.id.tv_old_price);
			newPriceTextView = (TextView) view.findViewById(R.id.tv_new_price);
			productsLinearLayout = (LinearLayout) view.findViewById(R.id.ll_products);
			groupPriceTextView = (TextView) view.findViewById(R.id.tv_group_price);
			addToCartImageView = (ImageView) view.findViewById(R.id.iv_add_to_cart);
			buyNowImageView = (ImageView) view.findViewById(R.id.iv_buy_now);
		}
	}
}
