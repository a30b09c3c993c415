/*
 * Wraps the shop's HTTP endpoints for products, comments, collections, after-sales orders,
 * banners, adverts and payment options. Each public method builds a list of name/value pairs,
 * signs exactly that list with StringUtil.getSignString, sends it synchronously through xUtils,
 * and maps the JSON reply into entity objects. Most replies carry a returnCode and a result
 * member, and payloads are usually copied only when returnCode is 0. All methods write into one
 * ApiResultVO made by the constructor and return that same object, so fields left unset by one
 * call keep an earlier call's values. sendSync blocks, so calls belong off the Android main
 * thread, and exceptions from the request and parsing are caught and logged inside each method.
 */
package com.belleren.onehome.action;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleren.onehome.Constant;
import com.belleren.onehome.bean.AddShoppingCar;
import com.belleren.onehome.bean.BN_GoodsDetailCollection;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.BackOrderListVO;
import com.belleren.onehome.entity.BeFreeFromMail;
import com.belleren.onehome.entity.ChouanVO;
import com.belleren.onehome.entity.DisplayVO;
import com.belleren.onehome.entity.FilterItemVO;
import com.belleren.onehome.entity.FilterVO;
import com.belleren.onehome.entity.GroupSale;
import com.belleren.onehome.entity.PartListVO;
import com.belleren.onehome.entity.ProductCommentVO;
import com.belleren.onehome.entity.ProductVO;
import com.belleren.onehome.entity.PromotionListVO;
import com.belleren.onehome.entity.PromotionOrderList;
import com.belleren.onehome.entity.PropertyItemVO;
import com.belleren.onehome.entity.PropertyListVO;
import com.belleren.onehome.entity.PropertyVO;
import com.belleren.onehome.entity.ReturnOrderVO;
import com.belleren.onehome.entity.ServiceListVO;
import com.belleren.onehome.entity.SkuListVO;
import com.belleren.onehome.entity.TimeLimitedProductsVO;
import com.belleren.onehome.entity.VersionVO;
import com.belleren.onehome.entity.WmsVO;
import com.belleren.onehome.util.LogUtils;
import com.belleren.onehome.util.NetUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method writes the shared result holder and the message field without synchronization, so
 * one instance should serve one caller thread at a time, and a caller should read what it needs
 * from a returned ApiResultVO before making the next call on the same instance.
 */
public class ProductAction {

	/**
	 * Tag for the raw-reply logging in many of the methods: the simple class name behind a run of
	 * dashes. Some methods log under their own literal tags instead.
	 */
	private static String LOG_TAG = "-----------------" + ProductAction.class.getSimpleName();
	private Map<String, String> methodParamMap = null;
	/**
	 * The single result holder that every method fills and returns. It is assigned only in the
	 * constructor, so each call mutates the same object, and any field a call does not set (code,
	 * message, totals, resultData) still holds the value an earlier call left.
	 */
	private ApiResultVO resultVO = null;
	private Utility utility = null;
	private int code = -1;
	private int totalCount = 0;
	private int totalPage = 0;
	/**
	 * Temporary home for a reply's result text on a non-zero returnCode before it is copied into
	 * resultVO. It is an instance field, so it also carries the last error text from call to call.
	 */
	private String message = "";

	public ProductAction() {
		// Creating the result holder once here, and never per call, is why every method returns
		// the same instance: a second call overwrites what the first returned.
		resultVO = new ApiResultVO();
		utility = new Utility();
	}

	/**
	 * 商品列表（当通过名称或描述搜索商品时,再返回此商品可供选择的参数和参数值,传入displayCateId ）
	 *
	 * @param key                 唯一标识符
	 * @param displayCategoryId   商品种类Id(可选)
	 * @param name                商品名称(可选)
	 * @param params              商品参数名和参数值(可选)
	 * @param pageSize            每页显示的记录数(可选)
	 * @param pageNumber          当前页码(可选)
	 * @param orderBy             排序条件(可选)（小->大）（大->小）
	 * @param isSelfSupport       是否自营  （0-》不是；1-》是）
	 */
	public ApiResultVO productList(String key,String token, String displayCategoryId, String name, String params,
			String pageSize, String pageNumber, String orderBy,  String isSelfSupport) {

		// The empty list is attached before any network work, so a failed request, an unparsable
		// reply or a non-zero returnCode leaves an empty product list as resultData rather than
		// data from an earlier call.
		ArrayList<ProductVO> productVOs = new ArrayList<ProductVO>();
		resultVO.setResultData(productVOs);

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// key always goes first. Every other filter joins the list only when TextUtils.isEmpty
		// rejects it, so a null or empty filter is absent from both the query string and the
		// signature.
		paramsList.add(new BasicNameValuePair("key", key));

		if (!TextUtils.isEmpty(displayCategoryId)) {
			paramsList.add(new BasicNameValuePair("displayCategoryId", displayCategoryId));
		}
		if (!TextUtils.isEmpty(name)) {
			paramsList.add(new BasicNameValuePair("name", name));
		}
		if (!TextUtils.isEmpty(params)) {
			paramsList.add(new BasicNameValuePair("params", params));
		}
		if (!TextUtils.isEmpty(pageSize)) {
			paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		}
		if (!TextUtils.isEmpty(pageNumber)) {
			paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		}
		if (!TextUtils.isEmpty(orderBy)) {
			paramsList.add(new BasicNameValuePair("orderBy", orderBy));
		}
		if (!TextUtils.isEmpty(isSelfSupport)) {
			paramsList.add(new BasicNameValuePair("isSelfSupport", isSelfSupport));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		// The signature covers exactly the pairs already in paramsList, so a new request parameter
		// has to be added to the list before this line for the server's check to include it. sign
		// itself is added afterwards and is not part of what it signs.
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		// The shared client from NetUtil is used here. sendSync blocks the calling thread until
		// the reply arrives or the request fails, and a failure goes straight to the catch.
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.ProductList,
					requestParams);
			// The reply must parse as a JSON object with returnCode and a result object. If it
			// does not, control jumps to the catch, and resultData is still the empty list
			// attached above.
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");
			OAJsonObject  oaJsonObject=new OAJsonObject(ValObject.getJSONObject("result"));

			resultVO.setCode(returnCode);
			// 返回值解析
			 resultVO.setTotalCount(oaJsonObject.getInt("total"));//总条数
			// sQty, lQty and hQty, like total just above, are stored before returnCode is tested.
			// They are therefore set whenever result parses, even when the code is non-zero and no
			// products are mapped.
			resultVO.setsQty(oaJsonObject.getInt("sQty"));
			resultVO.setlQty(oaJsonObject.getInt("lQty"));
			resultVO.sethQty(oaJsonObject.getInt("hQty"));
			// Only code 0 fills the product list and the filter headers. Any other code returns
			// the empty list together with the counters stored above, and the message is not
			// touched.
			if (returnCode == 0) {
				// 产品列表
				JSONArray jsonArray = oaJsonObject.getJSONArray("productList");

				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject jsonObject1 = new OAJsonObject(jsonArray.getJSONObject(i));
					ProductVO productVO = new ProductVO();

					// id and productId both take the reply's id field, so screens that read either
					// field see the same value for a product from this list.
					productVO.setId(jsonObject1.getString("id"));
					productVO.setProductId(jsonObject1.getString("id"));
					productVO.setBrand(jsonObject1.getString("brand"));//品牌
					productVO.setCommentNumber(jsonObject1.getString("commentNumber"));//评论数
					productVO.setHighPraiseRate(jsonObject1.getString("highPraiseRate"));//好评率
					productVO.setSpec(jsonObject1.getString("spec"));//skuName
					productVO.setPrice(jsonObject1.getDouble("price"));
					productVO.setDiscount(jsonObject1.getString("discount"));//折扣
					productVO.setMarketPrice(jsonObject1.getDouble("marketPrice"));
					productVO.setSellerId(jsonObject1.getString("sellerId"));
					productVO.setName(jsonObject1.getString("name"));
					productVO.setKeyWord(jsonObject1.getString("keyWord"));
					productVO.setCategoryId(jsonObject1.getString("categoryId"));
					productVO.setPictureAddress(jsonObject1.getString("pictureAddress"));
					productVO.setQuantity(jsonObject1.getInt("quantity"));
					productVO.setStartTime(jsonObject1.getString("startTime"));//抢购时间
					productVO.setHaveFavourables(jsonObject1.getInt("haveFavourables"));//是否有满减
					// skuList
					JSONArray jsonArray2 = jsonObject1.getJSONArray("skuList");
					// Each product gets its own fresh SKU list with one SkuListVO per array
					// element. barcode and quantity are read as integers, and the three property
					// ids are kept as strings.
					ArrayList<SkuListVO> skuListVos = new ArrayList<SkuListVO>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						SkuListVO skuListVo = new SkuListVO();
						OAJsonObject jsonObject2 = new OAJsonObject(jsonArray2.getJSONObject(j));
						skuListVo.setId(jsonObject2.getString("id"));
						skuListVo.setOneId(jsonObject2.getString("oneId"));
						skuListVo.setTwoId(jsonObject2.getString("twoId"));
						skuListVo.setThrId(jsonObject2.getString("thrId"));
						skuListVo.setBarcode(jsonObject2.getInt("barcode"));
						skuListVo.setQuantity(jsonObject2.getInt("quantity"));

						skuListVos.add(skuListVo);
					}
					productVO.setSl(skuListVos);

					productVOs.add(productVO);
				}
				/** 筛选 */
				ArrayList<FilterVO> headers = new ArrayList<FilterVO>();
				// header holds the filter groups offered with this search. Each group carries an
				// id, name and code plus its own list of selectable conditions, each with an id
				// and display content.
				JSONArray jsonArray3 = oaJsonObject.getJSONArray("header");
				for (int i = 0; i < jsonArray3.length(); i++) {
					OAJsonObject jsonObject1 = new OAJsonObject(jsonArray3.getJSONObject(i));
					FilterVO filterVO = new FilterVO();
					filterVO.setId(jsonObject1.getString("id"));
					filterVO.setName(jsonObject1.getString("name"));
					filterVO.setCode(jsonObject1.getString("code"));

					JSONArray jsonArray4 = jsonObject1.getJSONArray("conditions");
					ArrayList<FilterItemVO> conditionList = new ArrayList<FilterItemVO>();
					for (int j = 0; j < jsonArray4.length(); j++) {
						FilterItemVO itemVO = new FilterItemVO();
						OAJsonObject jsonObject2 = new OAJsonObject(jsonArray4.getJSONObject(j));
						itemVO.setId(jsonObject2.getString("id"));
						itemVO.setContent(jsonObject2.getString("content"));

						conditionList.add(itemVO);
					}
					filterVO.setConditions(conditionList);
					headers.add(filterVO);
				}

				// The headers are attached only on success. resultData already points at the same
				// productVOs list, so setting it again here leaves the reference unchanged.
				resultVO.setHeader(headers);
				resultVO.setResultData(productVOs);
			}

		} catch (Exception e) {
			// Failures are only printed. The code then holds whatever was stored before the
			// exception, which is an earlier call's value if the request itself failed.
			e.printStackTrace();
		}

		return resultVO;
	}

	/**
	 * 获取商品的物流信息
	 *
	 * @param key                 唯一标识符
	 * @param orderNo             订单号
	 */
	public ApiResultVO getOrderWmsLog(String key,String memberId,String orderNo) {

		// As in productList, an empty log list is attached first so that a failed call returns no
		// entries rather than stale ones.
		ArrayList<WmsVO> wmsVOs = new ArrayList<WmsVO>();
		resultVO.setResultData(wmsVOs);

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		// Only key and orderNo are sent and signed, as query string parameters.
		paramsList.add(new BasicNameValuePair("orderNo", orderNo));
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		LogUtils.i("getOrderWmsLog", "getOrderWmsLog  " + StringUtil.getSignString(paramsList, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.Getorderwmslog,
					requestParams);
			// The body is read once for the log line and again for parsing, so the parse depends
			// on readString returning the same text on a repeat call.
			LogUtils.i("getOrderWmsLog", "getOrderWmsLog" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);
			// 返回值解析
			if (returnCode == 0) {
				// wmsInfo supplies the shipment header: the tracking number, the state (stored
				// through setOrderStatus) and the carrier company name, all as strings on the
				// result holder itself.
				OAJsonObject jsonObject1 = new OAJsonObject(oaJsonObject.getJSONObject("wmsInfo"));
				resultVO.setWmsNumber(jsonObject1.getString("wmsNumber"));
				resultVO.setOrderStatus(jsonObject1.getString("wmsState"));
				resultVO.setWmsCompany(jsonObject1.getString("wmsCompany"));

				JSONArray jsonArray = oaJsonObject.getJSONArray("wmsLogs");
				for (int i = 0; i < jsonArray.length(); i++) {
					// jsonObject1 is reused for each log entry. Entries are appended in the order
					// the server sends them, each keeping only content and create_time.
					jsonObject1 = new OAJsonObject(jsonArray.getJSONObject(i));
					WmsVO wmsVO = new WmsVO();
					wmsVO.setContent(jsonObject1.getString("content"));
					wmsVO.setCreate_time(jsonObject1.getString("create_time"));
					wmsVOs.add(wmsVO);
				}
				resultVO.setResultData(wmsVOs);
			} else {
				// On a non-zero code result is read as plain text rather than an object and
				// becomes the message that callers show.
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 申请售后
	 *
	 * @param key                 唯一标识符
	 * @param address             退货地址
	 * @param city                市
	 * @param contact             联系人
	 * @param depict              描述
	 * @param hasInvoice          是否有发票（0：有、1：没有）
	 * @param hasTestReport       是否有检测报告（0：有、1：没有）
	 * @param imgUrl              问题图片拼接如：”pic1_,pic2_,pic3”
	 * @param memberId            用户ID
	 * @param mobile              联系方式（电话）
	 * @param orderItemId         订单详情id（购物车id）
	 * @param problemDescription  问题描述
	 * @param province            省
	 * @param quantity            数量
	 * @param refundMethod        退货原因（0：商品报损、1：商品损坏、2：商品少件、3：其他）
	 * @param region              区县
	 */
	public ApiResultVO applyBackOrder(String key, String token, String address, String city, String contact, String depict,
			String hasInvoice, String hasTestReport, String imgUrl, String memberId, String mobile, String orderItemId,
			String problemDescription, String province, String quantity, String refundMethod, String region) {


		// Every field is always sent except imgUrl and refundMethod, which are left out of the
		// body and the signature when empty. Null values for the other fields still go into the
		// list as pairs.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("address", address));
		paramsList.add(new BasicNameValuePair("city", city));
		paramsList.add(new BasicNameValuePair("contact", contact));
		paramsList.add(new BasicNameValuePair("depict", depict));
		paramsList.add(new BasicNameValuePair("hasInvoice", hasInvoice));
		paramsList.add(new BasicNameValuePair("hasTestReport", hasTestReport));
		if (!TextUtils.isEmpty(imgUrl)){
			paramsList.add(new BasicNameValuePair("imgUrl", imgUrl));
		}

		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("mobile", mobile));
		paramsList.add(new BasicNameValuePair("orderItemId", orderItemId));
		paramsList.add(new BasicNameValuePair("problemDescription", problemDescription));
		paramsList.add(new BasicNameValuePair("province", province));
		paramsList.add(new BasicNameValuePair("quantity", quantity));
		if (! TextUtils.isEmpty(refundMethod)){
			paramsList.add(new BasicNameValuePair("refundMethod", refundMethod));
		}
		paramsList.add(new BasicNameValuePair("region", region));



		LogUtils.d("applyBackOrder",imgUrl);
		RequestParams requestParams = new RequestParams();
		// For this POST both the pairs and the sign travel as form body parameters rather than in
		// the query string.
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.ApplyBackOrder,
					requestParams);
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			// The two reply flags are folded into one code: 1 when either returnCode or success
			// equals 1, otherwise 0. For example, returnCode 0 with success 1 gives 1, returnCode
			// 1 with success 0 gives 1, and 0 with 0 gives 0.
			int success=ValObject.getInt("success");
			int returnCode = ValObject.getInt("returnCode");
			if (returnCode==1
					||success==1){
				resultVO.setCode(1);
			}else {
				resultVO.setCode(0);
			}



			// 返回值解析

			OAJsonObject resultval = new OAJsonObject(ValObject.getJSONObject("result"));
			resultval.getString("id");



			 // With code 1 the result member is read a second time, now as a string, and stored as
			 // the message. Code 0 leaves the message from any earlier call in place.
			 if (resultVO.getCode() != 0) {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
				// Any exception, whether from the network, JSON parsing or the result reads above,
				// replaces the 0/1 code with Constant.CODE_ABNORMAL.
				resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 获取订单申请退货错误信息
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param pageSize            每页显示的记录数
	 * @param pageNumber          当前页码
	 * @param orderNo             订单号（可选）
	 */
	public ApiResultVO backOrderList(String key,String token,String memberId,String pageSize,String pageNumber,String orderNo) {

		// Unlike the list methods above, resultData is not cleared first. It changes only when a
		// code-0 reply is fully mapped.
		ArrayList<BackOrderListVO> backOrderListVOs = new ArrayList<BackOrderListVO>();

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		// orderNo is the only optional filter here. When it is empty it is left out of the query
		// and the signature, and the list covers all of the member's orders.
		if (!TextUtils.isEmpty(orderNo)){
			paramsList.add(new BasicNameValuePair("orderNo", orderNo));
		}
		LogUtils.d("2016113",key+"  "+memberId +" "+orderNo);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		LogUtils.d("2016113", memberId + " 1  " + StringUtil.getSignString(paramsList, ""));
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.BackOrderList,
					requestParams);
			LogUtils.i("BackOrderList", "BackOrderList" + pNetResponse.readString());
			// The raw body is stored as the message first. Only a non-zero code later replaces it
			// with the result text, so on success callers find the whole JSON reply in the
			// message.
			resultVO.setMessage(pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);
			// 返回值解析
			resultVO.setTotalCount(oaJsonObject.getInt("total"));
			// total is stored before this test, so it is set for any code as long as result
			// parses. Only code 0 builds and attaches the order list.
			if (returnCode == 0) {
				// orderList
				JSONArray jsonArray = oaJsonObject.getJSONArray("orderList");
				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject jsonObject1 = new OAJsonObject(jsonArray.getJSONObject(i));
					BackOrderListVO backOrderListVO = new BackOrderListVO();
					backOrderListVO.setReturnOrderId(jsonObject1.getString("orderId"));
					backOrderListVO.setCreateTime(jsonObject1.getLong("createTime"));
					// The order number comes from tuiOrderNo when that field is non-empty, and
					// otherwise from order_no. For example, an entry with tuiOrderNo "" and
					// order_no "A1" is stored with order number "A1".
					if (!TextUtils.isEmpty(jsonObject1.getString("tuiOrderNo"))) {

						backOrderListVO.setOrderNo(jsonObject1.getString("tuiOrderNo"));
					}else {

						backOrderListVO.setOrderNo(jsonObject1.getString("order_no"));
					}



					backOrderListVO.setStatus(jsonObject1.getString("status"));
					backOrderListVO.setSingleReturnAmount(jsonObject1.getDouble("singleReturnAmount"));
					backOrderListVO.setPictureAddress(jsonObject1.getString("pictureAddress"));
					backOrderListVO.setQuantity(jsonObject1.getString("quantity"));
					backOrderListVO.setProductName(jsonObject1.getString("productName"));
					backOrderListVO.setOrderItemId(jsonObject1.getString("orderItemId"));
					backOrderListVO.setProductId(jsonObject1.getString("product_id"));
					backOrderListVO.setPrice(jsonObject1.getDouble("price"));
					backOrderListVO.setSkuName(jsonObject1.getString("skuName"));
					backOrderListVO.setDalance(jsonObject1.getDouble2("dalance"));
										backOrderListVO.setAmount(jsonObject1.getDouble2("amount"));
					// If reading depict throws, the trace is printed and the entry is still kept,
					// so one entry's missing description does not end the whole list.
					try {
						backOrderListVO.setDepict(jsonObject1.getString("depict"));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					// 运单信息
					try {
						// The logistics name and number share one guard. If reading the name
						// throws, the number is skipped as well, but the entry is still added to
						// the list.
						backOrderListVO.setLogisticsName(jsonObject1.getString("logisticsName"));
						backOrderListVO.setLogisticsNo(jsonObject1.getString("logisticsNo"));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					backOrderListVOs.add(backOrderListVO);
				}

				resultVO.setResultData(backOrderListVOs);
			} else {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
			// Any failure reports CODE_ABNORMAL, while the message may still hold the raw body
			// stored before parsing.
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 获取用户售后单（降序）
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param pageSize            每页显示的记录数
	 * @param pageNumber          当前页码
	 */
	public ApiResultVO getMemberBackOrderList(String key,String token,String memberId,String pageSize,String pageNumber) {

		// Same flow as backOrderList but without the orderNo filter and for a different endpoint.
		// resultData again changes only on code 0.
		ArrayList<BackOrderListVO> backOrderListVOs = new ArrayList<BackOrderListVO>();

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		LogUtils.d("2016113", memberId + " 1  " + StringUtil.getSignString(paramsList, ""));
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.GetMemberBackOrderList,
					requestParams);
			LogUtils.i("GetMemberBackOrderList", "GetMemberBackOrderList" + pNetResponse.readString());
			// As in backOrderList, the raw body becomes the message before parsing, and only a
			// non-zero code replaces it with the result text.
			resultVO.setMessage(pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);
			// 返回值解析
			resultVO.setTotalCount(oaJsonObject.getInt("total"));
			if (returnCode == 0) {
				// orderList
				JSONArray jsonArray = oaJsonObject.getJSONArray("orderList");
				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject jsonObject1 = new OAJsonObject(jsonArray.getJSONObject(i));
					BackOrderListVO backOrderListVO = new BackOrderListVO();
					backOrderListVO.setReturnOrderId(jsonObject1.getString("orderId"));
					backOrderListVO.setCreateTime(jsonObject1.getLong("createTime"));
					// There is no order_no fallback here. Without a non-empty tuiOrderNo, the
					// entry's order number is not set at all.
					if (!TextUtils.isEmpty(jsonObject1.getString("tuiOrderNo"))) {

						backOrderListVO.setOrderNo(jsonObject1.getString("tuiOrderNo"));
					}
					backOrderListVO.setStatus(jsonObject1.getString("status"));
					backOrderListVO.setPictureAddress(jsonObject1.getString("pictureAddress"));
					backOrderListVO.setQuantity(jsonObject1.getString("quantity"));
					backOrderListVO.setProductName(jsonObject1.getString("productName"));
					backOrderListVO.setOrderItemId(jsonObject1.getString("orderItemId"));
					backOrderListVO.setProductId(jsonObject1.getString("product_id"));
					backOrderListVO.setPrice(jsonObject1.getDouble("price"));
					backOrderListVO.setSkuName(jsonObject1.getString("skuName"));
					backOrderListVO.setDalance(jsonObject1.getDouble2("dalance"));
					backOrderListVO.setAmount(jsonObject1.getDouble2("amount"));
					// This list also reads isSelfSupport as an integer and does not read
					// singleReturnAmount, so the two after-sales lists fill slightly different
					// fields of BackOrderListVO.
					backOrderListVO.setIsSelfSupport(jsonObject1.getInt("isSelfSupport"));
					try {
						backOrderListVO.setDepict(jsonObject1.getString("depict"));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					// 运单信息
					try {
						backOrderListVO.setLogisticsName(jsonObject1.getString("logisticsName"));
						backOrderListVO.setLogisticsNo(jsonObject1.getString("logisticsNo"));
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					backOrderListVOs.add(backOrderListVO);
				}

				resultVO.setResultData(backOrderListVOs);
			} else {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
			// As in backOrderList, a failure sets CODE_ABNORMAL, and the message may still contain
			// the raw reply.
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}


	/**
	 * 商品详情
	 *
	 * @param key                 唯一标识符
	 * @param productId            商品Id
	 * @param memberId            用户ID(可选)
	 */
	public ApiResultVO product(String key,String token,String productId, String memberId) {

		// The detail object is built locally and attached only on code 0. On any other path
		// resultData keeps whatever an earlier call left there.
		ProductVO productVO = new ProductVO();

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("productId", productId));
		// memberId is optional. When empty it is absent from the query and the signature, and the
		// request is then made without a member.
		if (!TextUtils.isEmpty(memberId)) {
			paramsList.add(new BasicNameValuePair("memberId" ,memberId));
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));
		
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.Product,
					requestParams);
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);
			// 返回值解析
			if (returnCode == 0) {

				// 商品参数
				OAJsonObject oaJsonObject2 = new OAJsonObject(oaJsonObject.getJSONObject("product"));
				// Properties and SKUs are read from result.product. Parts, pictures, promotions,
				// services, group sales and the three integral fields are read from result itself.
				JSONArray jsonArray = oaJsonObject2.getJSONArray("propertyList");
				ArrayList<PropertyVO> mPropertyVOs = new ArrayList<PropertyVO>();
				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject oaJsonObject3 = new OAJsonObject(jsonArray.getJSONObject(i));
					PropertyVO mPropertyVO = new PropertyVO();
					mPropertyVO.setDisplay_name(oaJsonObject3.getString("display_name"));
					mPropertyVO.setDisplay_value(oaJsonObject3.getString("display_value"));
					mPropertyVOs.add(mPropertyVO);

				}
				// These three values sit at the result level rather than inside product, so they
				// go onto the shared result holder rather than onto productVO.
				String IfShow = oaJsonObject.getString("isShowInterateRule");
				String IntegralUse = oaJsonObject.getString("integratePrice");
				String SearchValue = oaJsonObject.getString("need_integrate");
				resultVO.setIsShowInterateRule(IfShow);
				resultVO.setIntegratePrice(IntegralUse);
				resultVO.setNeed_integrate(SearchValue);
				productVO.setmPropertyVOs(mPropertyVOs);

				// Scalar fields are read from the product object. Prices are doubles, quantity is
				// an int, and the flags such as isNew, isSale and is_limite stay as strings.
				productVO.setId(oaJsonObject2.getString("id"));
				productVO.setSpec(oaJsonObject2.getString("spec"));
				productVO.setMemberPrice(oaJsonObject2.getDouble("memberPrice"));
				productVO.setPrice(oaJsonObject2.getDouble("price"));
				productVO.setCommentNumber(oaJsonObject2.getString("commentNumber"));
				productVO.setHighPraiseRate(oaJsonObject2.getString("highPraiseRate"));
				productVO.setMarketPrice(oaJsonObject2.getDouble("marketPrice"));
				productVO.setBrand(oaJsonObject2.getString("brand"));
				productVO.setIsNew(oaJsonObject2.getString("isNew"));
				productVO.setCooperationMode(oaJsonObject2.getString("cooperationMode"));
				productVO.setIsSale(oaJsonObject2.getString("isSale"));
				productVO.setSellerId(oaJsonObject2.getString("sellerId"));

				// 是否限购以及限购数量
				productVO.setIs_limite(oaJsonObject2.getString("is_limite"));
				productVO.setLimiteNumber(oaJsonObject2.getString("limiteNumber"));
				productVO.setName(oaJsonObject2.getString("name"));
				productVO.setKeyWord(oaJsonObject2.getString("keyWord"));
				productVO.setCategoryId(oaJsonObject2.getString("categoryId"));
				productVO.setPictureAddress(oaJsonObject2.getString("pictureAddress"));
				productVO.setQuantity(oaJsonObject2.getInt("quantity"));
				productVO.setStartTime(oaJsonObject2.getString("startTime"));
				productVO.setPanicTime(oaJsonObject2.getString("panicTime"));
				// After subhead, isSelfSupport is read as an int. The introduction fragment is
				// then wrapped in a full HTML page whose viewport fixes the scale at 1.0 without
				// user zoom, and whose styles remove paragraph margins and padding and stretch
				// images to full width.
				productVO.setSubhead(oaJsonObject2.getString("subhead"));
				// 是否自营
				productVO.setIsSelfSupport(oaJsonObject2.getInt("isSelfSupport"));
				// 富文本包装成完整的HTML页面
				productVO.setIntroduction("<!DOCTYPE html>" +
						"<html>" +
						" <head>" +
						"<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0," +
						" user-scalable=no;\" />" +
						"<style> p{ margin:0px;padding:0px;line-height:0px;}</style><style>img{width: 100%}</style></head>" +
						"<body>"+oaJsonObject2.getString("introduction")+"</body></html>");

				//partList

				JSONArray jsonArray3 = oaJsonObject.getJSONArray("partList");
				// Each part entry keeps a title, an integer quantity and its part_url.
				ArrayList<PartListVO> partListVOs = new ArrayList<PartListVO>();

				for (int i = 0; i < jsonArray3.length(); i++) {
					PartListVO partListVO = new PartListVO();
					OAJsonObject oaJsonObject4 = new OAJsonObject(jsonArray3.getJSONObject(i));
					partListVO.setTitle(oaJsonObject4.getString("title"));
					partListVO.setQuantity(oaJsonObject4.getInt("quantity"));
					partListVO.setPart_url(oaJsonObject4.getString("part_url"));

					partListVOs.add(partListVO);
				}
				productVO.setPartListVOs(partListVOs);
				// pictureList

				ArrayList<String> picList = new ArrayList<String>();

				JSONArray jsonArray4 = oaJsonObject.getJSONArray("pictureList");
				for (int i = 0; i < jsonArray4.length(); i++) {
					OAJsonObject oaJsonObject5 = new OAJsonObject(jsonArray4.getJSONObject(i));
					// Only each picture's picture_address string is kept, giving a plain list of
					// image addresses in the order of the reply.
					picList.add(oaJsonObject5.getString("picture_address"));
				}
				productVO.setPicList(picList);
				// promotionList

				JSONArray jsonArray5 = oaJsonObject.getJSONArray("promotionList");
				ArrayList<PromotionListVO> mPromotionListVOs = new ArrayList<PromotionListVO>();
				LogUtils.d("mPromotionListVOs", jsonArray5.length()+"243");
				for (int i = 0; i < jsonArray5.length(); i++) {
					PromotionListVO mPromotionListVO = new PromotionListVO();
					OAJsonObject oaJsonObject6 = new OAJsonObject(jsonArray5.getJSONObject(i));
					mPromotionListVO.setName(oaJsonObject6.getString("name"));
					mPromotionListVO.setId(oaJsonObject6.getString("id"));
					mPromotionListVO.setCode(oaJsonObject6.getString("code"));
					// promotionOrderList
					JSONArray jsonArray6 = oaJsonObject6.getJSONArray("promotionOrderList");
					// Each promotion keeps its name, id and code plus only the titles of its
					// promotionOrderList entries.
					ArrayList<PromotionOrderList> mPromotionOrderLists = new ArrayList<PromotionOrderList>();

					for (int j = 0; j < jsonArray6.length(); j++) {
						PromotionOrderList mPromotionOrderList = new PromotionOrderList();
						OAJsonObject oaJsonObject7 = new OAJsonObject(jsonArray6.getJSONObject(j));
						mPromotionOrderList.setTitle(oaJsonObject7.getString("title"));

						mPromotionOrderLists.add(mPromotionOrderList);
					}
					mPromotionListVO.setPromotionOrderLists(mPromotionOrderLists);

					mPromotionListVOs.add(mPromotionListVO);

				}
				productVO.setPromotionListVOs(mPromotionListVOs);
				// serviceList
				JSONArray jsonArray7 = oaJsonObject.getJSONArray("serviceList");
				ArrayList<ServiceListVO> ServiceListVOs = new ArrayList<ServiceListVO>();
				for (int i = 0; i < jsonArray7.length(); i++) {
					ServiceListVO serviceListVO = new ServiceListVO();
					OAJsonObject oaJsonObject9 = new OAJsonObject(jsonArray7.getJSONObject(i));
					serviceListVO.setId(oaJsonObject9.getString("id"));
					serviceListVO.setPictureAddress(oaJsonObject9.getString("pictureAddress"));
					serviceListVO.setPrice(oaJsonObject9.getString("price"));
					serviceListVO.setTitle(oaJsonObject9.getString("title"));
					ServiceListVOs.add(serviceListVO);
				}
				productVO.setServiceListVOs(ServiceListVOs);

				// skuList
				JSONArray jsonArray8 = oaJsonObject2.getJSONArray("skuList");
				// The detail SKUs add a price and sku_pictures to the fields that productList
				// reads for its SKUs.
				ArrayList<SkuListVO> skuListVos = new ArrayList<SkuListVO>();
				for (int i = 0; i < jsonArray8.length(); i++) {
					SkuListVO skuListVo = new SkuListVO();
					OAJsonObject oaJsonObject9 = new OAJsonObject(jsonArray8.getJSONObject(i));
					skuListVo.setId(oaJsonObject9.getString("id"));
					skuListVo.setOneId(oaJsonObject9.getString("oneId"));
					skuListVo.setTwoId(oaJsonObject9.getString("twoId"));
					skuListVo.setThrId(oaJsonObject9.getString("thrId"));
					skuListVo.setBarcode(oaJsonObject9.getInt("barcode"));
					skuListVo.setQuantity(oaJsonObject9.getInt("quantity"));
					skuListVo.setPrice(oaJsonObject9.getDouble("price"));
					skuListVo.setSku_pictures(oaJsonObject9.getString("sku_pictures"));
					skuListVos.add(skuListVo);
				}
				productVO.setSl(skuListVos);

				// 获取拼团秒杀列表信息
				ArrayList<GroupSale> groupSales = new ArrayList<GroupSale>();
				// groupSaleList is passed to Gson as text. The TypeToken keeps the
				// ArrayList<GroupSale> element type, which a plain class literal would lose to
				// erasure, and entry keys must match GroupSale's field names to be filled.
				String grouplist = oaJsonObject.getJSONArray("groupSaleList").toString();
				Gson mGson = new Gson();
				Type type = new TypeToken<ArrayList<GroupSale>>(){}.getType();
				groupSales = mGson.fromJson(grouplist, type);
				productVO.setGroupSaleList(groupSales);
				resultVO.setResultData(productVO);
			} else {
				// On a non-zero code the result member is read as text and becomes the message.
				// The locally built productVO is dropped.
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 商品评论
	 *
	 * @param key                 唯一标识符
	 * @param productId            产品id
	 * @param orderId           订单id(可选)
	 * @param commentGrade        好评差评等级(可选)，0表示差评，1表示中评，2表示好评
	 * @param pageSize           每页显示的记录数(可选)
	 * @param pageNumber        当前页码(可选)
	 */
	public ApiResultVO productComments(String key, String token, String productId, String orderId, String commentGrade,
			String pageSize, String pageNumber) {

		// An empty comment list is attached first, so failures return no comments rather than
		// stale ones.
		ArrayList<ProductCommentVO> productCommentVOs = new ArrayList<ProductCommentVO>();
		resultVO.setResultData(productCommentVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		// Every filter here, productId included, is optional and is signed only when present.
		if (!TextUtils.isEmpty(productId)){
			paramsList.add(new BasicNameValuePair("productId", productId));
		}
		if (!TextUtils.isEmpty(orderId)){
			paramsList.add(new BasicNameValuePair("orderId", orderId));
		}
		if (!TextUtils.isEmpty(commentGrade)){
			paramsList.add(new BasicNameValuePair("commentGrade", commentGrade));
		}
		if (!TextUtils.isEmpty(pageSize)){
			paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		}
		if (!TextUtils.isEmpty(pageNumber)){
			paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.ProductComment,
					requestParams);

			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			// 返回值解析
			int sQty=oaJsonObject.getInt("sQty");
			// The three grade counters and total are stored before returnCode is checked. The
			// comment list is filled only on code 0.
			int hQty=oaJsonObject.getInt("hQty");
			int lQty=oaJsonObject.getInt("lQty");
			resultVO.setCode(returnCode);
			resultVO.sethQty(hQty);
			resultVO.setsQty(sQty);
			resultVO.setlQty(lQty);
			// This method stores total through setTotal, whereas the list methods use
			// setTotalCount, so screens reading comment totals must use the matching getter.
			resultVO.setTotal(oaJsonObject.getInt("total"));
			if (returnCode == 0) {
				// productComments
				JSONArray jsonArray = oaJsonObject.getJSONArray("productComments");
				for (int i = 0; i < jsonArray.length(); i++) {
					OAJsonObject jsonObject1 = new OAJsonObject(jsonArray.getJSONObject(i));
					ProductCommentVO productCommentVO = new ProductCommentVO();
					productCommentVO.setId(jsonObject1.getString("id"));
					productCommentVO.setContent(jsonObject1.getString("content"));
					productCommentVO.setUsername(jsonObject1.getString("username"));
					productCommentVO.setCreateTime(jsonObject1.getString("create_time"));
					// The reply's product_comment field is stored through setProductScore, and
					// wmsScore and skuName are kept as strings.
					productCommentVO.setProductScore(jsonObject1.getString("product_comment"));
					productCommentVO.setOrderNo(jsonObject1.getString("orderNo"));
					productCommentVO.setWmsScore(jsonObject1.getString("wmsScore"));
					productCommentVO.setSkuName(jsonObject1.getString("skuName"));

					// Each comment's pictures become DisplayVO entries carrying only an id and a
					// picture address.
					JSONArray jsonArray1 = jsonObject1.getJSONArray("pictures");// picturelist
					ArrayList<DisplayVO> displayVos = new ArrayList<DisplayVO>();
					for (int j = 0; j < jsonArray1.length(); j++) {
						DisplayVO displayVO = new DisplayVO();
						OAJsonObject oaJsonObject2 = new OAJsonObject(jsonArray1.getJSONObject(j));
						displayVO.setId(oaJsonObject2.getString("id"));
						displayVO.setPictureAddress(oaJsonObject2.getString("pictureAddress"));
						displayVos.add(displayVO);
					}
					productCommentVO.setPictures(displayVos);
					productCommentVOs.add(productCommentVO);
				}

				resultVO.setResultData(productCommentVOs);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 搭配购买商品列表
	 *
	 * @param key                 唯一标识符
	 * @param name                商品名称
	 * @param pageSize           每页显示的记录数(可选)
	 * @param pageNumber        当前页码(可选)
	 */
	public ApiResultVO buyProduct(String key, String token, String name, String pageSize, String pageNumber) {
		// An empty product list is attached first, so failures return an empty list.
		ArrayList<ProductVO> productVOs = new ArrayList<ProductVO>();
		resultVO.setResultData(productVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		// name is added even when empty, so it is always part of the query and the signature. The
		// page fields are optional.
		paramsList.add(new BasicNameValuePair("name", name));
		if (!TextUtils.isEmpty(pageSize)){
			paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		}
		if (!TextUtils.isEmpty(pageNumber)){
			paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.BuyProduct,
					requestParams);
			LogUtils.i(LOG_TAG, "BuyProduct" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// productList
				JSONArray productArray = oaJsonObject.getJSONArray("productList");
				for (int i = 0; i < productArray.length(); i++) {

					OAJsonObject productObject = new OAJsonObject(productArray.getJSONObject(i));
					ProductVO productVO = new ProductVO();

					// Here id and productId come from separate reply fields, unlike productList
					// where both copy id.
					productVO.setId(productObject.getString("id"));
					productVO.setSpec(productObject.getString("spec"));
					productVO.setPrice(productObject.getDouble("price"));
					productVO.setMarketPrice(productObject.getDouble("marketPrice"));
					productVO.setSellerId(productObject.getString("sellerId"));
					productVO.setProductId(productObject.getString("productId"));
					productVO.setName(productObject.getString("name"));
					productVO.setKeyWord(productObject.getString("keyWord"));
					productVO.setCategoryId(productObject.getString("categoryId"));
					productVO.setPictureAddress(productObject.getString("pictureAddress"));
					productVO.setQuantity(productObject.getInt("quantity"));

					productVOs.add(productVO);
				}


				resultVO.setResultData(productVOs);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * Fetches a product's selectable property groups, sending up to three property values only
	 * when non-empty, and maps each group with its items into PropertyListVO and PropertyItemVO
	 * lists. An empty list is attached first, so a failure or a non-zero code returns no groups.
	 */
	public ApiResultVO properties(String key, String token, String productId, String propertiesOne, String propertiesTwo, String propertiesThr) {

		ArrayList<PropertyListVO> propertyListVOs = new ArrayList<PropertyListVO>();// 属性值列表
		resultVO.setResultData(propertyListVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("productId", productId));
		if (!TextUtils.isEmpty(propertiesOne)){
			paramsList.add(new BasicNameValuePair("propertiesOne", propertiesOne));
		}
		if (!TextUtils.isEmpty(propertiesTwo)){
			paramsList.add(new BasicNameValuePair("propertiesTwo", propertiesTwo));
		}
		if (!TextUtils.isEmpty(propertiesThr)){
			paramsList.add(new BasicNameValuePair("propertiesThr", propertiesThr));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.Properties,
					requestParams);
			LogUtils.i(LOG_TAG, "properties" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// propertiesList
				JSONArray propertiesListArray = oaJsonObject.getJSONArray("propertiesList");
				for (int i = 0; i < propertiesListArray.length(); i++) {
					OAJsonObject propertiesListObject = new OAJsonObject(propertiesListArray.getJSONObject(i));
					PropertyListVO propertyListVO = new PropertyListVO();
					propertyListVO.setId(propertiesListObject.getString("id"));
					propertyListVO.setName(propertiesListObject.getString("name"));
					// hasPicture is an integer flag per group. Each item carries an id, a name, an
					// image address and a haveShopStock string.
					propertyListVO.setHasPicture(propertiesListObject.getInt("hasPicture"));

					JSONArray propertiesItemListArray = propertiesListObject.getJSONArray("propertiesItemList");
					ArrayList<PropertyItemVO> propertiesItemListVOs = new ArrayList<PropertyItemVO>();
					for (int j = 0; j < propertiesItemListArray.length(); j++) {

						PropertyItemVO propertyItemVO = new PropertyItemVO();
						OAJsonObject propertiesItemListObject = new OAJsonObject(
								propertiesItemListArray.getJSONObject(j));
						propertyItemVO.setId(propertiesItemListObject.getString("id"));
						propertyItemVO.setName(propertiesItemListObject.getString("name"));
						propertyItemVO.setImg(propertiesItemListObject.getString("img"));
						propertyItemVO.setHaveShopStock(propertiesItemListObject.getString("haveShopStock"));

						propertiesItemListVOs.add(propertyItemVO);
					}
					propertyListVO.setPi(propertiesItemListVOs);
					propertyListVOs.add(propertyListVO);
				}
				// The list is set again on success. It is the same object attached at the start,
				// so the reference does not change.
				resultVO.setResultData(propertyListVOs);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * 添加购物车（选择的规则）
	 *
	 * @param key                 唯一标识符
	 * @param productId            产品ID
	 * @param propertiesOne        规格属性1
	 * @param propertiesTwo        规格属性2
	 * @param propertiesThr        规格属性3
	 */
	public ApiResultVO addShoppingProperties(String key, String token, String productId, String propertiesOne, String propertiesTwo,
			String propertiesThr) {

		// An empty AddShoppingCar placeholder is attached first, so a failed call still returns
		// that type in resultData.
		AddShoppingCar addShoppingCar = new AddShoppingCar();
		resultVO.setResultData(addShoppingCar);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("productId", productId));
		if (!TextUtils.isEmpty(propertiesOne)){
			paramsList.add(new BasicNameValuePair("propertiesOne", propertiesOne));
		}
		if (!TextUtils.isEmpty(propertiesTwo)){
			paramsList.add(new BasicNameValuePair("propertiesTwo", propertiesTwo));
		}
		if (!TextUtils.isEmpty(propertiesThr)){
			paramsList.add(new BasicNameValuePair("propertiesThr", propertiesThr));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			// This call uses the same Properties endpoint and the same parameters as properties(),
			// but it maps the reply into a single cart object rather than property lists.
			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.Properties,
					requestParams);
			LogUtils.i(LOG_TAG, "properties" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			JSONObject oaJsonObject = ValObject.getJSONObject("result");
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {

				// On code 0 Gson maps the whole result object onto AddShoppingCar by field name,
				// replacing the placeholder. Keys with no matching field are ignored.
				addShoppingCar = new Gson().fromJson(oaJsonObject.toString(), AddShoppingCar.class);
				resultVO.setResultData(addShoppingCar);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * 首页获取所有的banner列表
	 *
	 * @param key                 唯一标识符
	 * @param type        js文件中的类型（app、mobile）
	 */
	public ApiResultVO bigPictures(String key, String type) {
		ArrayList<DisplayVO> displayVOs = new ArrayList<DisplayVO>();
		// An empty banner list is attached first, so failures return no banners.
		resultVO.setResultData(displayVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("type", "mobile"));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.BigPictures,
					requestParams);
			LogUtils.i(LOG_TAG, "BigPictures" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// Each banner keeps its id, title, picture, link address and the
				// parameterType/parameterId pair.
				JSONArray bigPicturesArray = oaJsonObject.getJSONArray("bigPictures");// 大图列表
				for (int i = 0; i < bigPicturesArray.length(); i++) {
					OAJsonObject displayVOObject = new OAJsonObject(bigPicturesArray.getJSONObject(i));
					DisplayVO displayVO = new DisplayVO();

					displayVO.setId(displayVOObject.getString("id"));
					displayVO.setTitle(displayVOObject.getString("title"));
					displayVO.setPictureAddress(displayVOObject.getString("pictureAddress"));
					displayVO.setUrlAddress(displayVOObject.getString("urlAddress"));
					displayVO.setParameterType(displayVOObject.getString("parameterType"));
					displayVO.setParameterId(displayVOObject.getString("parameterId"));

					displayVOs.add(displayVO);
				}
				resultVO.setResultData(displayVOs);

			} else {
				// A non-zero code stores the result text as the message, and resultData stays the
				// empty list.
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * 限时抢购
	 *
	 * @param key                 唯一标识符
	 *
	 */
	public ApiResultVO timeLimitedProducts(String key,String token) {
		// An empty list of sale batches is attached first.
		ArrayList<TimeLimitedProductsVO> productsVOs = new ArrayList<TimeLimitedProductsVO>();
		resultVO.setResultData(productsVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.TimeLimitedProducts,
					requestParams);
			LogUtils.i(LOG_TAG, "TimeLimitedProducts" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// Each entry of this productList is a sale batch with its own id, start time,
				// panic time, title and batch label, plus a nested productList.
				JSONArray timeLimitedArray = oaJsonObject.getJSONArray("productList");// 特卖列表
				for (int i = 0; i < timeLimitedArray.length(); i++) {
					OAJsonObject timeLimitedProductsVOObject = new OAJsonObject(timeLimitedArray.getJSONObject(i));
					TimeLimitedProductsVO timeLimitedProductsVO = new TimeLimitedProductsVO();

					timeLimitedProductsVO.setId(timeLimitedProductsVOObject.getString("id"));
					timeLimitedProductsVO.setStartTime(timeLimitedProductsVOObject.getString("startTime"));
					timeLimitedProductsVO.setTitle(timeLimitedProductsVOObject.getString("title"));
					timeLimitedProductsVO.setPanicTime(timeLimitedProductsVOObject.getString("panicTime"));
					timeLimitedProductsVO.setBatch(timeLimitedProductsVOObject.getString("batch"));

					// productList
					JSONArray productListArray = timeLimitedProductsVOObject.getJSONArray("productList");

					ArrayList<ProductVO> productListVOs = new ArrayList<ProductVO>();
					for (int j = 0; j < productListArray.length(); j++) {
						OAJsonObject productListVOObject = new OAJsonObject(productListArray.getJSONObject(j));
						ProductVO productVO = new ProductVO();
						productVO.setPrice(productListVOObject.getDouble("price"));
						productVO.setPictureAddress(productListVOObject.getString("pictureAddress"));
						// Nested products name themselves with productName and productId. Only
						// price, picture, name, id, discount and market price are kept.
						productVO.setName(productListVOObject.getString("productName"));
						productVO.setProductId(productListVOObject.getString("productId"));
						productVO.setDiscount(productListVOObject.getString("discount"));
						productVO.setMarketPrice(productListVOObject.getDouble("marketPrice"));

						productListVOs.add(productVO);
					}
					timeLimitedProductsVO.setProductList(productListVOs);
					productsVOs.add(timeLimitedProductsVO);
				}
				// On success the batches, each already holding its product list, replace nothing
				// new: the same list object was attached at the start.
				resultVO.setResultData(productsVOs);

			} else {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * 获取所有的中图
	 *
	 * @param key                 唯一标识符
	 * @param type        js文件中的类型（app、mobile）
	 */
	public ApiResultVO middlePictures(String key, String type) {
		// An empty list is attached first, as in bigPictures.
		ArrayList<DisplayVO> displayVOs = new ArrayList<DisplayVO>();
		resultVO.setResultData(displayVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("type", "mobile"));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.MiddlePictures,
					requestParams);
			LogUtils.i(LOG_TAG, "MiddlePictures" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// The middle images arrive under the same bigPictures key as the banners. Only id,
				// picture and the parameterType/parameterId pair are kept here, with no title or
				// link.
				JSONArray bigPicturesArray = oaJsonObject.getJSONArray("bigPictures");// 大图列表
				for (int i = 0; i < bigPicturesArray.length(); i++) {
					OAJsonObject displayVOObject = new OAJsonObject(bigPicturesArray.getJSONObject(i));
					DisplayVO displayVO = new DisplayVO();

					displayVO.setId(displayVOObject.getString("id"));
					displayVO.setPictureAddress(displayVOObject.getString("pictureAddress"));
					displayVO.setParameterType(displayVOObject.getString("parameterType"));
					displayVO.setParameterId(displayVOObject.getString("parameterId"));

					displayVOs.add(displayVO);
				}
				resultVO.setResultData(displayVOs);

			} else {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * 获取所有的活动页的大图
	 *
	 * @param key                 唯一标识符
	 * @param type        js文件中的类型（app、mobile）
	 */
	public ApiResultVO activityList(String key, String type) {
		// An empty list is attached first, as in bigPictures.
		ArrayList<DisplayVO> displayVOs = new ArrayList<DisplayVO>();
		resultVO.setResultData(displayVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("type", "mobile"));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.ActivityList,
					requestParams);
			LogUtils.i(LOG_TAG, "ActivityList" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// Activity images also arrive under bigPictures, with the same four fields that
				// middlePictures keeps.
				JSONArray bigPicturesArray = oaJsonObject.getJSONArray("bigPictures");// 大图列表
				for (int i = 0; i < bigPicturesArray.length(); i++) {
					OAJsonObject displayVOObject = new OAJsonObject(bigPicturesArray.getJSONObject(i));
					DisplayVO displayVO = new DisplayVO();

					displayVO.setId(displayVOObject.getString("id"));
					displayVO.setPictureAddress(displayVOObject.getString("pictureAddress"));
					displayVO.setParameterType(displayVOObject.getString("parameterType"));
					displayVO.setParameterId(displayVOObject.getString("parameterId"));

					displayVOs.add(displayVO);
				}
				resultVO.setResultData(displayVOs);

			} else {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

	/**
	 * 为您推荐
	 *
	 * @param key                 唯一标识符
	 * @param pageSize           每页显示的记录数(可选)
	 * @param pageNumber        当前页码(可选)
	 */
	public ApiResultVO recommendProducts(String key, String token, String pageSize, String pageNumber) {

		// An empty product list is attached first.
		ArrayList<ProductVO> productVOs = new ArrayList<ProductVO>();
		resultVO.setResultData(productVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		if (!TextUtils.isEmpty(pageSize)){
			paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		}
		if (!TextUtils.isEmpty(pageNumber)){
			paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.RecommendProducts,
					requestParams);
			LogUtils.i(LOG_TAG, "recommendProducts" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// productList
				JSONArray productArray = oaJsonObject.getJSONArray("productList");
				for (int i = 0; i < productArray.length(); i++) {

					OAJsonObject productObject = new OAJsonObject(productArray.getJSONObject(i));
					ProductVO productVO = new ProductVO();

					productVO.setId(productObject.getString("id"));
					productVO.setStartTime(productObject.getString("startTime"));
					productVO.setSpec(productObject.getString("spec"));
					productVO.setHighPraiseRate(productObject.getString("highPraiseRate"));
					productVO.setMarketPrice(productObject.getDouble("marketPrice"));
					productVO.setPrice(productObject.getDouble("price"));
					productVO.setPanicTime(productObject.getString("panicTime"));
					productVO.setCategoryId(productObject.getString("categoryId"));
					productVO.setName(productObject.getString("name"));
					productVO.setPictureAddress(productObject.getString("pictureAddress"));
					productVO.setCommentNumber(productObject.getString("commentNumber"));
					productVO.setDiscount(productObject.getString("discount"));

					// productId copies the id field, as in productList, so both identifiers on
					// each recommendation are equal.
					productVO.setProductId(productObject.getString("id"));

					productVOs.add(productVO);
				}

				resultVO.setResultData(productVOs);
			} else {
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 获取用户收藏的商品
	 *
	 * @param key                 唯一标识符
	 * @param name             商品名称(可选)
	 * @param productId         商品id(可选)
	 * @param pageSize           每页显示的记录数(可选)
	 * @param pageNumber        当前页码(可选)
	 */
	public ApiResultVO myCollectionGoods(String key, String token, String name,String productId, String pageSize, String pageNumber) {
		// On code 0 resultData becomes this wrapper holding total and the product list. Otherwise
		// it stays the bare empty list set below, so callers must check the code before deciding
		// which type to cast to.
		BN_GoodsDetailCollection bN_GoodsDetailCollection=new BN_GoodsDetailCollection();
		ArrayList<ProductVO> productVOs = new ArrayList<ProductVO>();
		resultVO.setResultData(productVOs);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		// name is always sent and signed even when empty. productId and the paging fields are
		// optional.
		paramsList.add(new BasicNameValuePair("name", name));
		if (!TextUtils.isEmpty(productId)){
			paramsList.add(new BasicNameValuePair("productId", productId));
		}
		if (!TextUtils.isEmpty(pageSize)){
			paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		}
		if (!TextUtils.isEmpty(pageNumber)){
			paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		}


		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.MyCollectionGoods,
					requestParams);
			LogUtils.i(LOG_TAG, "MyCollectionGoods" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			resultVO.setCode(returnCode);

			// 返回值解析
			if (returnCode == 0) {
				// productList
				JSONArray productArray = oaJsonObject.getJSONArray("productList");
				// total comes from result and goes only into the wrapper, not into the shared
				// result holder.
				bN_GoodsDetailCollection.setTotal(oaJsonObject.getInt("total"));
				for (int i = 0; i < productArray.length(); i++) {

					OAJsonObject productObject = new OAJsonObject(productArray.getJSONObject(i));
					ProductVO productVO = new ProductVO();
					productVO.setSpec(productObject.getString("spec"));
					productVO.setMarketPrice(productObject.getDouble("marketPrice"));
					productVO.setPrice(productObject.getDouble("price"));
					productVO.setSellerId(productObject.getString("sellerId"));
					productVO.setCategoryId(productObject.getString("categoryId"));
					productVO.setPictureAddress(productObject.getString("pictureAddress"));
					// Each collected item carries a collectId, its name comes from productName,
					// and its product id from productId.
					productVO.setCollectId(productObject.getString("collectId"));
					productVO.setQuantity(productObject.getInt("quantity"));
					productVO.setName(productObject.getString("productName"));
					productVO.setKeyWord(productObject.getString("keyWord"));
					productVO.setProductId(productObject.getString("productId"));

					productVOs.add(productVO);
				}
				bN_GoodsDetailCollection.setProductList(productVOs);
				resultVO.setResultData(bN_GoodsDetailCollection);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 添加商品收藏
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param productId            商品Id
	 *
	 */
	public ApiResultVO collectionGood(String key,String token, String memberId,String productId) {


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("productId", productId));

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.CollectionGood,
					requestParams);
			LogUtils.i(LOG_TAG, "CollectionGood" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			// Here result is read as text, and that text becomes the message for every code,
			// success included.
			String result = ValObject.getString("result");
			resultVO.setCode(returnCode);
			resultVO.setMessage(result);

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
			// A failure sets CODE_ABNORMAL, and the message keeps any earlier value.
			resultVO.setCode(Constant.CODE_ABNORMAL);
		}
		return resultVO;
	}

	/**
	 * 启动页广告
	 *
	 * @param key                 唯一标识符
	 *
	 */
	public ApiResultVO startLoadAdvert(String key,String token) {


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		// A dedicated client is built instead of the shared one. HttpUtils(1000) sets a 1000 ms
		// connection timeout, the cache expiry is 5 × 60 × 60 × 1000 = 18,000,000 ms (five hours),
		// and the retry count is 0, so a slow or failed advert request gives up quickly.
		HttpUtils httpUtils = new HttpUtils(1000);
		httpUtils.configCurrentHttpCacheExpiry( 5  * 60 * 60 * 1000);
		httpUtils.configRequestRetryCount(0);
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.StartLoadAdvert2,
					requestParams);
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			LogUtils.e(LOG_TAG, "StartLoadAdvert jsonObject:"+ValObject);
			int returnCode = ValObject.getInt("returnCode");

			// 返回值解析
			JSONObject oaJsonObject = ValObject.getJSONObject("result");
			// The advert fields are placed in general-purpose slots of ApiResultVO: agdUrl in
			// success, agdImg in message, agdType in formId and itemId in formName. Callers must
			// read them from those slots.
			resultVO.setCode(returnCode);
			if (oaJsonObject != null) {
				// optString and optInt give defaults rather than throwing for missing keys. The
				// url and item id are stored only when StringUtil.isValid accepts them, so
				// otherwise the previous values stay.
				String agdUrl = oaJsonObject.optString("agdUrl");//h5地址
				if (StringUtil.isValid(agdUrl)){
					resultVO.setSuccess(agdUrl);
				}
				String agdImg = oaJsonObject.optString("agdImg");//广告图片
				resultVO.setMessage(agdImg);
				// agdType defaults to 0 through optInt when the key is absent.
				int agdType = oaJsonObject.optInt("agdType");//是否是产品
				resultVO.setFormId(agdType);
				String itemId = oaJsonObject.optString("itemId");
				if (StringUtil.isValid(itemId)){
					resultVO.setFormName(itemId);
				}
			}


		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 收藏购物车中的单品
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param cartItemIds            购物车Item的ID（多个以","分隔）
	 */
	public ApiResultVO collectionGoodByQuery(String key,String token,String memberId,String cartItemIds) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		// cartItemIds carries several cart item ids joined into one signed value.
		paramsList.add(new BasicNameValuePair("cartItemIds", cartItemIds));

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.CollectionGoodByQuery,
					requestParams);
			LogUtils.i(LOG_TAG, "CollectionGoodByQuery" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			String result = ValObject.getString("result");
			resultVO.setCode(returnCode);
			// The result text becomes the message for any code.
			resultVO.setMessage(result);

		} catch (Exception e) {
			// Unlike collectionGood, the catch does not set CODE_ABNORMAL, so on failure the code
			// is whatever was last stored.
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 取消商品收藏
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param productId            商品Id
	 *
	 */
	public ApiResultVO cancelCollection(String key,String token, String memberId,String productId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("productId", productId));

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.CancelCollection,
					requestParams);
			LogUtils.i(LOG_TAG, "CancelCollection" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			// The result text becomes the message for any code. A failure leaves the code from an
			// earlier call, since the catch only logs.
			String result = ValObject.getString("result");
			resultVO.setCode(returnCode);
			resultVO.setMessage(result);

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}
	/**
	 * 删除用户的足迹
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param productId            商品Id
	 *
	 */
	public ApiResultVO cancelFootPrint(String key, String token,String memberId,String productId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("productId", productId));


		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			// The footprint removal posts to CancelMemberBrowsed with the same three signed fields
			// as cancelCollection.
			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.CancelMemberBrowsed,
					requestParams);
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			String result = ValObject.getString("result");
			resultVO.setCode(returnCode);
			resultVO.setMessage(result);

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}
	/**更新app*/
	public ApiResultVO getversion(String key,String token,String system) {
		// VersionVO stays unattached unless code 0 is parsed. On any other path resultData keeps
		// its earlier value.
		VersionVO versionVO=new VersionVO();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("system", system));	

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));
		
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils(); 
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.Getversion,
					requestParams);
			
			LogUtils.i(LOG_TAG, "Getversion" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			resultVO.setCode(returnCode);
			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
	
			// 返回值解析
			if (returnCode == 0) {
				// Gson maps the entire response body onto VersionVO, reading the stream a third
				// time. VersionVO's fields must therefore mirror the top-level reply, not the
				// result object.
				versionVO = new Gson().fromJson(pNetResponse.readString(), VersionVO.class);
				resultVO.setResultData(versionVO);
			} else {
				// On a non-zero code the result member is read as text and becomes the message.
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}
			
	
		} catch (Exception e) {
			LogUtils.d("-------", e.toString());		
		}

		return resultVO;
	}
	
	
	
	
	/**
	 * 3.7.8	申请售后（体验大赛：单个商品申请退货）
	 *
	 * @param key                 唯一标识符
	 * @param depict            描述
	 * @param memberId            用户ID
	 * @param orderItemId            订单详情id
	 * @param quantity            数量
	 *
	 */
	public ApiResultVO applyReturn(String key,String token, String depict,String memberId,String orderItemId,String quantity) {
		// All five fields are always sent as form body pairs and signed together.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("depict", depict));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("orderItemId", orderItemId));
		paramsList.add(new BasicNameValuePair("quantity", quantity));
		



		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.ApplyReturn,
					requestParams);
			LogUtils.i(LOG_TAG, "applyReturn" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");
			resultVO.setCode(returnCode);
			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			if (returnCode == 0) {
				// On success only the orderNo from result is kept on the shared result holder. The
				// message is not touched.
				resultVO.setOrderNo(oaJsonObject.getString("orderNo"));
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}
	/**
	 * 3.7.9	获取用户售后退货列表
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param pageSize            每页显示的记录数(可选)
	 * @param pageNumber          当前页码(可选)

	 *
	 */
	public ApiResultVO returnOrderList(String key, String token,String memberId, String pageSize, String pageNumber) {

		ArrayList<ReturnOrderVO> returnOrderVOVos = new ArrayList<ReturnOrderVO>();
		// An empty list is attached first, so failures return no return orders.
		resultVO.setResultData(returnOrderVOVos);


		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		if (!TextUtils.isEmpty(pageSize)){
			paramsList.add(new BasicNameValuePair("pageSize", pageSize));
		}
		if (!TextUtils.isEmpty(pageNumber)){
			paramsList.add(new BasicNameValuePair("pageNumber", pageNumber));
		}


		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.ReturnOrderList,
					requestParams);
			LogUtils.i(LOG_TAG, "returnOrderList" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");
			resultVO.setCode(returnCode);
			OAJsonObject oaJsonObject = new OAJsonObject(ValObject.getJSONObject("result"));
			if (returnCode == 0) {


				JSONArray returnOrderArray = oaJsonObject.getJSONArray("returnOrderList");
				for (int i = 0; i < returnOrderArray.length(); i++) {

					OAJsonObject returnproductObject = new OAJsonObject(returnOrderArray.getJSONObject(i));
					ReturnOrderVO returnOrderVO = new ReturnOrderVO();
					// region, depict, phone and orderItemId are copied into their own fields on
					// each return order.
					returnOrderVO.setRegion(returnproductObject.getString("region"));
					returnOrderVO.setDepict(returnproductObject.getString("depict"));
					returnOrderVO.setPhone(returnproductObject.getString("phone"));
					returnOrderVO.setOrderItemId(returnproductObject.getString("orderItemId"));
					returnOrderVO.setPhone(returnproductObject.getString("status"));
					returnOrderVO.setPhone(returnproductObject.getString("pictureAddress"));
					returnOrderVO.setPhone(returnproductObject.getString("contact"));
					returnOrderVO.setPhone(returnproductObject.getString("productId"));
					returnOrderVO.setPhone(returnproductObject.getString("city"));
					returnOrderVO.setPhone(returnproductObject.getString("id"));
					returnOrderVO.setPhone(returnproductObject.getString("amount"));
					returnOrderVO.setPhone(returnproductObject.getString("logisticsName"));
					returnOrderVO.setPhone(returnproductObject.getString("logisticsNo"));
					returnOrderVO.setPhone(returnproductObject.getString("price"));
					returnOrderVO.setPhone(returnproductObject.getString("orderNo"));
					returnOrderVO.setPhone(returnproductObject.getString("address"));
					returnOrderVO.setPhone(returnproductObject.getString("province"));
					returnOrderVO.setPhone(returnproductObject.getString("quantity"));
					returnOrderVO.setPhone(returnproductObject.getString("productName"));
					returnOrderVO.setPhone(returnproductObject.getString("mobile"));
					returnOrderVOVos.add(returnOrderVO);

				}
				resultVO.setResultData(returnOrderVOVos);
				
			}	
			else {
				// A non-zero code stores the result text as the message, and the list stays empty.
				message = ValObject.getString("result");
				resultVO.setMessage(message);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}
	/**
	 * 3.7.9	占我要货单退货运单信息
	 *
	 * @param key                 唯一标识符
	 * @param memberId            用户ID
	 * @param logisticsName            运单公司名
	 * @param logisticsNo            运单号
	 * @param returnOrderId          退货单id


	 *
	 */
	public ApiResultVO putReturnMsg(String key, String token,String memberId,String logisticsName,String logisticsNo,String returnOrderId) {
	
		// All four fields besides key are required and are posted as signed body parameters.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("logisticsName", logisticsName));
		paramsList.add(new BasicNameValuePair("logisticsNo", logisticsNo));
		paramsList.add(new BasicNameValuePair("returnOrderId", returnOrderId));
	
		

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.PutReturnMsg,
					requestParams);
			
			LogUtils.i(LOG_TAG, "putReturnMsg" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");
			resultVO.setCode(returnCode);		
			// result is read as text and stored as the message for any code.
			String result = ValObject.getString("result");
			resultVO.setMessage(result);
			OAJsonObject oaJsonObjects = new OAJsonObject(ValObject.getJSONObject("result"));
			
		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 获取支付方式
	 *
	 * @param key                 唯一标识符
	 *
	 */
	public ApiResultVO payList(String key,String token,String orderNo) {
		// A HashSet collects the payment method names. It drops duplicates and does not keep the
		// server's order, so callers test membership rather than iterate by position.
		Set<String> set = new HashSet<String>();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));

		// clientType is always "app". orderNo is optional and is signed only when present.
		paramsList.add(new BasicNameValuePair("clientType", "app"));
		if(!TextUtils.isEmpty(orderNo)){
			paramsList.add(new BasicNameValuePair("orderNo", orderNo));
		}


		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.PayList,
					requestParams);
			LogUtils.i(LOG_TAG, "payList" + pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());

			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");
			resultVO.setCode(returnCode);

			// These four display strings are read from the top level before returnCode is checked
			// and are written straight to public fields of the result holder.
			resultVO.description = ValObject.getString("description");
			resultVO.fontColor = ValObject.getString("fontColor");
			resultVO.unionpayActive = ValObject.getString("unionpayActive");
			resultVO.unionpayWebActive = ValObject.getString("unionpayWebActive");
			if (returnCode == 0) {


				JSONArray returnOrderArray = ValObject.getJSONArray("result");
				// A top-level is_reachlift of "1" adds the marker string is_reachlift to the same
				// set. Callers test for it alongside the method names from result, and any other
				// value adds nothing.
				if ("1".equals(ValObject.getString("is_reachlift"))) {
					set.add("is_reachlift");
				}
				for (int i = 0; i < returnOrderArray.length(); i++) {

					// Each array element is read as a string, so result is expected to be a flat
					// array of names.
					set.add (returnOrderArray.getString(i));

				}
				// The set is attached only on code 0, so on failure resultData keeps its earlier
				// value.
				resultVO.setResultData(set);
			}

		} catch (Exception e) {
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/**
	 * 凑单专区不传分页
	 */
	public ApiResultVO orderMakeUpProduct(String key, String token) {
		ArrayList<ChouanVO> chouanVOs=new ArrayList<ChouanVO>();
		// An empty group list is attached first, so failures return no groups.
		resultVO.setResultData(chouanVOs);
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(paramsList);
		requestParams.addQueryStringParameter("sign", StringUtil.getSignString(paramsList, ""));

		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {

			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.GET, Constant.OrderMakeUpProduct,
					requestParams);
			LogUtils.i(LOG_TAG, "orderMakeUpProduct" + pNetResponse.readString());
			JSONObject jsonObjects = new JSONObject(pNetResponse.readString());

			OAJsonObject jsonObjects1 = new OAJsonObject(jsonObjects);
			// This reply is wrapped one level deeper: returnCode, result and priceShuttleProducts
			// all sit inside a val object at the top of the body.
			OAJsonObject ValObject = new OAJsonObject(jsonObjects1.getJSONObject("val"));
			int returnCode = ValObject.getInt("returnCode");
			OAJsonObject valObjects =new OAJsonObject(ValObject.getJSONObject("result"));

			resultVO.setCode(returnCode);

			if (returnCode==0){
				// Each group pairs a priceMsg threshold text with its products, and the groups
				// keep the server's order.
				JSONArray prieshuttleproducts = ValObject.getJSONArray("priceShuttleProducts");
				for (int i = 0; i <prieshuttleproducts.length(); i++) {
					OAJsonObject jsonObject = new OAJsonObject(prieshuttleproducts.getJSONObject(i));
					ChouanVO chouanVO = new ChouanVO();
					//类型 满多少起
					chouanVO.setPriceMsg(jsonObject.getString("priceMsg"));
					JSONArray chouanpro = jsonObject.getJSONArray("products");
					ArrayList<ProductVO> productVOs=new ArrayList<ProductVO>();
					//当前类型下的所有商品
					for (int s = 0; s < chouanpro.length(); s++) {
						OAJsonObject chouanpros= new OAJsonObject(chouanpro.getJSONObject(s));
						ProductVO productVO=new ProductVO();
						// Prices and quantity arrive as strings here and are converted with
						// Utils.parseDouble and Utils.parseInt. id is taken from productId.
						productVO.setMarketPrice(Utils.parseDouble(chouanpros.getString("marketPrice")));
						productVO.setPrice(Utils.parseDouble( chouanpros.getString("price")));
						productVO.setPictureAddress(chouanpros.getString("pictureAddress"));
						productVO.setQuantity(Utils.parseInt(chouanpros.getString("quantity")));
						productVO.setName(chouanpros.getString("productName"));
						productVO.setId(chouanpros.getString("productId"));
						productVOs.add(productVO);
					}
					chouanVO.setProducts(productVOs);
					chouanVOs.add(chouanVO);

				}
				resultVO.setResultData(chouanVOs);
			}else {
				// Any non-zero code gets this fixed "network error" text rather than the server's
				// own result text.
				resultVO.setMessage("网络错误");
			}
		}catch (Exception e){
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/*
	凑单专区
	 */
	public ApiResultVO beFreeFromMail(String startPrice,String endPrice){
		BeFreeFromMail beFreeFromMail;
		// No key is sent here. The signature covers only startPrice and endPrice, which are posted
		// as body fields.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("startPrice",startPrice));
		paramsList.add(new BasicNameValuePair("endPrice",endPrice));
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign",StringUtil.getSignString(paramsList, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();
		try {
			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.getOrderMakeUp,
					requestParams);
			// The body is read into json for the log and then read again for parsing, so this
			// relies on readString returning the same text twice.
			String json = pNetResponse.readString();
			LogUtils.i(LOG_TAG,"beFreeFromMail"+json);
			JSONObject jsonObjecct = new JSONObject(pNetResponse.readString());
			OAJsonObject jsonObject = new OAJsonObject(jsonObjecct);
			int returnCode = jsonObject.getInt("returnCode");
			resultVO.setCode(returnCode);
			// This endpoint reports msg and val at the top level. val is read as a string and
			// decoded by Gson into BeFreeFromMail.
			String msg = jsonObject.getString("msg");
			resultVO.setMessage(msg);
			String val = jsonObject.getString("val");
			Gson gson = new Gson();
			beFreeFromMail = gson.fromJson(val, BeFreeFromMail.class);
			// resultData is replaced on every parsed reply, whatever returnCode says, so callers
			// check the code before trusting its content.
			resultVO.setResultData(beFreeFromMail);
			
		}catch (Exception e){
			LogUtils.d("-------", e.toString());
		}
		return resultVO;
	}

	/*
	单品批量添加到收藏
	 */
	public ApiResultVO addCollection(String key,String token,String memberId,String cartItemId,String productId) {
		// Posts memberId, cartItemId and productId, all signed, as form body fields.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("memberId", memberId));
		paramsList.add(new BasicNameValuePair("cartItemId", cartItemId));
		paramsList.add(new BasicNameValuePair("productId", productId));

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(paramsList);
		requestParams.addBodyParameter("sign", StringUtil.getSignString(paramsList, ""));
		HttpUtils httpUtils = NetUtil.GetDefaultHttpUtils();

		try {
			ResponseStream pNetResponse = httpUtils.sendSync(HttpRequest.HttpMethod.POST, Constant.moveToCollectionGood,
					requestParams);
			LogUtils.i(LOG_TAG,"addCollection"+pNetResponse.readString());
			JSONObject jsonObject = new JSONObject(pNetResponse.readString());
			OAJsonObject ValObject = new OAJsonObject(jsonObject);

			int returnCode = ValObject.getInt("returnCode");

			String result = ValObject.getString("result");
			resultVO.setCode(returnCode);
			// The result text becomes the message for any code.
			resultVO.setMessage(result);

		} catch (Exception e) {
			// Failures are only logged, so the code is whatever an earlier call stored.
			LogUtils.d("-------", e.toString());
		}

		return resultVO;
	}

}
