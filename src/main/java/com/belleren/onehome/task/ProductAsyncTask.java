/*
 * Each instance carries exactly one request. The constructor overload and threadTag decide which
 * String fields get filled, and every field left unfilled stays as an empty string. doInBackground
 * then switches on the same tag to choose the ProductAction call. An optional loading dialog wraps
 * the run, and as with any AsyncTask, an instance can be executed only once.
 */
package com.belleren.onehome.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.android.firsthome.R;
import com.belleren.onehome.action.ProductAction;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.entity.ApiResultVO;

/**
 * One-shot background request for product, collection, comment, return and pay-list calls, in the
 * pattern of AccountAsyncTask: each constructor copies its String arguments into the fields that
 * threadTag names, doInBackground calls the ProductAction method for that tag, and onPostExecute
 * posts the result to the handler with what set to the tag.
 */
public class ProductAsyncTask extends AsyncTask<Object, Integer, Object> {

	private Handler myHandler;
	private ApiResultVO resultVO;
	/**
	 * -1 means no tag. Every constructor chains to the two-value one, which overwrites it.
	 */
	private int threadTag = -1;
	private boolean isShowLoading;
	private Context context;

	/**
	 * These "" defaults mean a value the chosen request does not use reaches ProductAction as an
	 * empty string rather than null.
	 */
	private String key = "";
	private String token = "";
	private String memberId = "";
	private String productId = "";
	private String cartItemId = "";
	private String orderNo = "";
	private String orderId = "";
	private String name = "";
	private String system = "";
	private String pageSize = "";
	private String pageNumber = "";
	private String propertiesOne = "";
	private String propertiesTwo = "";
	private String propertiesThr = "";
	private String commentGrade = "";
	private String logisticsName = "";
	private String logisticsNo = "";
	private String returnOrderId = "";
	private String startPrice = "";
	private String endPrice = "";
	private String displayCategoryId = "";
	private String params = "";
	private String orderBy = "";
	private String isSelfSupport = "";
	/**
	 * Holds the fifteen return-request values in the order ProductAction.applyBackOrder takes
	 * them; it stays null unless the return constructor was used.
	 */
	private String[] backOrder;

	// 只有 key、token 的请求；包邮凑单（befreefrommail）时两个值是价格区间
	public ProductAsyncTask(String first, String second, Handler handler, int threadTag) {
		// For befreefrommail, key and token stay "", and doInBackground passes only the two
		// prices.
		if (threadTag == R.id.thread_tag_befreefrommail) {
			this.startPrice = first;
			this.endPrice = second;
		} else {
			this.key = first;
			this.token = second;
		}
		this.myHandler = handler;
		this.threadTag = threadTag;
	}

	// 一个值：订单号、系统或商品 id
	public ProductAsyncTask(String key, String token, String value, Handler handler, int threadTag) {
		this(key, token, handler, threadTag);
		// The one value is stored as orderNo for the wms log and pay list tags, as system for the
		// version tag, and as productId for every other tag.
		switch (threadTag) {
			case R.id.thread_tag_getorderwmslog:
			case R.id.thread_tag_paylist:
				this.orderNo = value;
				break;
			case R.id.thread_tag_getversion:
				this.system = value;
				break;
			default:
				this.productId = value;
				break;
		}
	}

	// 两个值：会员 id 与商品 id（商品详情时为商品 id 与会员 id）
	public ProductAsyncTask(String key, String token, String first, String second, Handler handler, int threadTag) {
		this(key, token, handler, threadTag);
		// Only the product-detail tag takes the product id first. Every other tag reads the member
		// id first and then the product id, which the cancel and collection calls both use.
		if (threadTag == R.id.thread_tag_product) {
			this.productId = first;
			this.memberId = second;
		} else {
			this.memberId = first;
			this.productId = second;
		}
	}

	// 三个值
	public ProductAsyncTask(String key, String token, String first, String second, String third, Handler handler,
			int threadTag) {
		this(key, token, handler, threadTag);
		// Tags other than these three fill nothing beyond key and token.
		switch (threadTag) {
			case R.id.thread_tag_add_collection:
				this.memberId = first;
				this.cartItemId = second;
				this.productId = third;
				break;
			case R.id.thread_tag_buyproduct:
				this.name = first;
				this.pageNumber = second;
				this.pageSize = third;
				break;
			case R.id.thread_tag_getmemberbackorderlist:
				this.memberId = first;
				this.pageNumber = second;
				this.pageSize = third;
				break;
			default:
				break;
		}
	}

	// 四个值
	public ProductAsyncTask(String key, String token, String first, String second, String third, String fourth,
			Handler handler, int threadTag) {
		this(key, token, handler, threadTag);
		// Paging order differs by tag: backorderlist takes page number before page size, while
		// mycollection takes page size before page number. The named fields keep this straight for
		// doInBackground.
		switch (threadTag) {
			case R.id.thread_tag_backorderlist:
				this.memberId = first;
				this.pageNumber = second;
				this.pageSize = third;
				this.orderNo = fourth;
				break;
			case R.id.thread_tag_mycollection:
				this.name = first;
				this.productId = second;
				this.pageSize = third;
				this.pageNumber = fourth;
				break;
			case R.id.thread_tag_putreturnMsg:
				this.memberId = first;
				this.logisticsName = second;
				this.logisticsNo = third;
				this.returnOrderId = fourth;
				break;
			// The properties, self-sell properties and choudan properties branches of
			// doInBackground read exactly these four fields.
			default:
				// 商品规格：商品 id 与三级规格
				this.productId = first;
				this.propertiesOne = second;
				this.propertiesTwo = third;
				this.propertiesThr = fourth;
				break;
		}
	}

	// 商品评价：商品 id、订单 id、评价等级、页码、每页条数（GoodsCommentActivity、AC_GoodsDetailNew 与 APITest 都按此顺序传）
	public ProductAsyncTask(String key, String token, String productId, String orderId, String commentGrade,
			String pageNumber, String pageSize, Handler handler, int threadTag) {
		this(key, token, handler, threadTag);
		// The caller passes page number before page size, while productComments takes page size
		// first; the named fields keep the two apart.
		this.productId = productId;
		this.orderId = orderId;
		this.commentGrade = commentGrade;
		this.pageSize = pageSize;
		this.pageNumber = pageNumber;
	}

	// 申请退货，参数依次与 ProductAction.applyBackOrder 相同
	public ProductAsyncTask(String key, String token, String address, String city, String contact, String depict,
			String hasInvoice, String hasTestReport, String imgUrl, String memberId, String mobile,
			String orderItemId, String problemDescription, String province, String quantity, String refundMethod,
			String region, Handler handler, int threadTag) {
		this(key, token, handler, threadTag);
		// doInBackground unpacks b[0] to b[14] in this same order, so adding or moving a value
		// means changing both places.
		this.backOrder = new String[]{address, city, contact, depict, hasInvoice, hasTestReport, imgUrl, memberId,
				mobile, orderItemId, problemDescription, province, quantity, refundMethod, region};
	}

	// 商品列表（搜索、分类）：关键词、分类 id、筛选、页码、每页条数、排序、是否自营
	public ProductAsyncTask(String key, String token, String name, String displayCategoryId, String params,
			String pageNumber, String pageSize, String orderBy, String isSelfSupport, Handler handler) {
		// This overload takes no tag argument and always posts with thread_tag_productlist.
		this(key, token, handler, R.id.thread_tag_productlist);
		this.name = name;
		this.displayCategoryId = displayCategoryId;
		this.params = params;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.orderBy = orderBy;
		this.isSelfSupport = isSelfSupport;
	}

	public ProductAsyncTask(String key, String token, String name, String displayCategoryId, String params,
			String pageNumber, String pageSize, String orderBy, Handler handler) {
		// Without an isSelfSupport argument, that flag is sent as "".
		this(key, token, name, displayCategoryId, params, pageNumber, pageSize, orderBy, "", handler);
	}

	/**
	 * Call this before execute: a dialog opened because of the flag is closed in onPostExecute.
	 */
	public ProductAsyncTask setIsShowLoading(Context context, boolean isShowLoading) {
		// Must be called before execute, because onPreExecute reads both values to decide whether
		// to show the dialog.
		this.isShowLoading = isShowLoading;
		this.context = context;
		return this;
	}

	@Override
	protected Object doInBackground(Object... objects) {
		ProductAction action = new ProductAction();
		// Each case reads only the fields its constructor filled. A tag with no case leaves
		// resultVO null, and that null is still posted.
		switch (threadTag) {
			case R.id.thread_tag_productlist:
				resultVO = action.productList(key, token, displayCategoryId, name, params, pageSize, pageNumber,
						orderBy, isSelfSupport);
				break;
			case R.id.thread_tag_bigpictures:
				// The second argument is always the fixed "mobile", and the token is not passed
				// for this call.
				resultVO = action.bigPictures(key, "mobile");
				break;
			case R.id.thread_tag_ordermakeupproduct:
				resultVO = action.orderMakeUpProduct(key, token);
				break;
			case R.id.thread_tag_startloadadvert:
				resultVO = action.startLoadAdvert(key, token);
				break;
			case R.id.thread_tag_befreefrommail:
				resultVO = action.beFreeFromMail(startPrice, endPrice);
				break;
			case R.id.thread_tag_getorderwmslog:
				resultVO = action.getOrderWmsLog(key, memberId, orderNo);
				break;
			case R.id.thread_tag_paylist:
				resultVO = action.payList(key, token, orderNo);
				break;
			case R.id.thread_tag_getversion:
				resultVO = action.getversion(key, token, system);
				break;
			case R.id.thread_tag_product:
				resultVO = action.product(key, token, productId, memberId);
				break;
			case R.id.thread_tag_properties:
			// Both tags share one request; the handler tells them apart by message.what.
			case R.id.thread_tag_self_sell_properties:
				resultVO = action.properties(key, token, productId, propertiesOne, propertiesTwo, propertiesThr);
				break;
			case R.id.thread_tag_choudan_properties:
				resultVO = action.addShoppingProperties(key, token, productId, propertiesOne, propertiesTwo,
						propertiesThr);
				break;
			case R.id.thread_tag_cancelMemberBrowsed:
				resultVO = action.cancelFootPrint(key, token, memberId, productId);
				break;
			case R.id.thread_tag_cancelcollection:
				resultVO = action.cancelCollection(key, token, memberId, productId);
				break;
			case R.id.thread_tag_collectiongood:
				resultVO = action.collectionGood(key, token, memberId, productId);
				break;
			case R.id.thread_tag_collectiongoodsbyquery:
				resultVO = action.collectionGoodByQuery(key, token, memberId, productId);
				break;
			case R.id.thread_tag_add_collection:
				resultVO = action.addCollection(key, token, memberId, cartItemId, productId);
				break;
			case R.id.thread_tag_buyproduct:
				resultVO = action.buyProduct(key, token, name, pageSize, pageNumber);
				break;
			case R.id.thread_tag_getmemberbackorderlist:
				resultVO = action.getMemberBackOrderList(key, token, memberId, pageSize, pageNumber);
				break;
			case R.id.thread_tag_backorderlist:
				resultVO = action.backOrderList(key, token, memberId, pageSize, pageNumber, orderNo);
				break;
			case R.id.thread_tag_mycollection:
				resultVO = action.myCollectionGoods(key, token, name, productId, pageSize, pageNumber);
				break;
			case R.id.thread_tag_putreturnMsg:
				resultVO = action.putReturnMsg(key, token, memberId, logisticsName, logisticsNo, returnOrderId);
				break;
			case R.id.thread_tag_productcomment:
				resultVO = action.productComments(key, token, productId, orderId, commentGrade, pageSize, pageNumber);
				break;
			case R.id.thread_tag_applybackorder:
				String[] b = backOrder;
				// Indexes follow the constructor order, b[0] address through b[14] region.
				resultVO = action.applyBackOrder(key, token, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], b[9],
						b[10], b[11], b[12], b[13], b[14]);
				break;
			default:
				break;
		}
		return resultVO;
	}

	@Override
	protected void onPreExecute() {
		// This runs on the main thread before doInBackground, so the dialog is already showing
		// when the request starts.
		if (isShowLoading) {
			BaseActivity.showLoading(context);
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The dialog closes before the result is posted, whatever the result is.
		if (isShowLoading) {
			BaseActivity.dismissDialog();
		}
		// With a null handler, the result is dropped after the dialog closes.
		if (myHandler != null) {
			Message message = myHandler.obtainMessage();
			message.what = threadTag;
			// The resultVO field is the same object that doInBackground returned as result.
			message.obj = resultVO;
			myHandler.sendMessage(message);
		}
	}
}
