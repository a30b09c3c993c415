/*
 * A generic response envelope: a status code and message, a typed payload in resultData, and many
 * optional side fields for counts, paging, orders, payment and logistics that a given response may
 * or may not fill. No method computes anything. Each accessor reads or replaces one field, so an
 * instance is filled through setters or direct writes to its public fields and then read back.
 * Most private String fields start as "" and header as an empty list, so those unset values read
 * as empty rather than null. wx_map starts as null and every unset int starts at zero.
 */
package com.belleren.onehome.entity;

import com.belleren.onehome.Constant;

import java.util.ArrayList;
import java.util.Map;

public class ApiResultVO<T> {

	/**
	 * Starts at Constant.CODE_ABNORMAL, so an instance whose code is never set reports the
	 * abnormal code rather than a success code.
	 */
	private int code = Constant.CODE_ABNORMAL;// 服务端返回码，Constants.CODE_SUCCESS服务正常返回，其它为错误
	/**
	 * limit, unionpayActive, isFarway, unionpayWebActive, description and fontColor have no
	 * accessors, so they are reached only as public fields; unset, they are null rather than "".
	 */
	public String limit;//限购
	public String unionpayActive;//银联活动状态
	public String isFarway;//是否满额赠送
	public String unionpayWebActive;//银联支付控制
	public String description;// 再减
	/**
	 * These public counts are also wrapped by get/set accessors below; both routes touch the same
	 * field, so a direct write is what the getter returns.
	 */
	public int toBePaidQty;//待付款数量
	public int toBeReceiveQty;//待收货
	public int toBeCommentQty;//待评价
	public int total;//总数量
	public String fontColor;
	/**
	 * sQty, hQty and lQty are plain ints with accessors named getsQty/setsQty and so on; they
	 * default to 0 and nothing here relates them to each other.
	 */
	private int sQty;	
	/**
	 * totalCount and totalPage are stored independently; nothing here derives the page count from
	 * the record count, so both need setting for paging to agree.
	 */
	private int totalCount;// 总共记录数
	private int totalPage;// 总共页数
	private String success = "";//是否登录 Y登录 N 接触登录
	private String message = "";// 服务端提示信息
	private int hQty;
	private int lQty;	

	public int getsQty() {
		return sQty;
	}

	public void setsQty(int sQty) {
		this.sQty = sQty;
	}

	public int gethQty() {
		return hQty;
	}

	public void sethQty(int hQty) {
		this.hQty = hQty;
	}

	public int getlQty() {
		return lQty;
	}

	public void setlQty(int lQty) {
		this.lQty = lQty;
	}

	public int getToBeReceiveQty() {
		return toBeReceiveQty;
	}
	
	public void setToBeReceiveQty(int toBeReceiveQty) {
		this.toBeReceiveQty = toBeReceiveQty;
	}
	
	public int getToBeCommentQty() {
		return toBeCommentQty;
	}
	
	public void setToBeCommentQty(int toBeCommentQty) {
		this.toBeCommentQty = toBeCommentQty;
	}
	
	public int getToBePaidQty() {
		return toBePaidQty;
	}
	
	public void setToBePaidQty(int toBePaidQty) {
		this.toBePaidQty = toBePaidQty;
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * Starts as a bare non-null Object through an unchecked cast, which erasure does not check.
	 * Reading it into a concrete T before setResultData throws ClassCastException at the caller's
	 * assignment.
	 */
	private T resultData = (T) new Object();// 具体返回数据 JsonObject JsonArray String

	/**
	 * No initializer, so getWx_map returns null until setWx_map stores a map; the setter keeps the
	 * caller's reference.
	 */
	private Map<String, String> wx_map;

	public Map<String, String> getWx_map() {
		return wx_map;
	}

	public void setWx_map(Map<String, String> wx_map) {
		this.wx_map = wx_map;
	}

	private String formName = "";
	private int formId;

	/**
	 * Starts as ""; the setter stores any string unchecked, so "" means unset.
	 */
	private String resultCode = ""; // 是否存在使用的优惠卷 Y 有
	/**
	 * Starts as an empty list, so getHeader is non-null until setHeader stores another reference,
	 * which may itself be null.
	 */
	private ArrayList<FilterVO> header = new ArrayList<FilterVO>();

	private String addressId = "";
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	private String orderNo = "";
	private String orderId = "";
	private int orderSuccess;
	private int sumQuantity;
	/**
	 * Kept as a double with default 0.0; nothing here rounds it, so binary floating-point rounding
	 * of fractional amounts reaches readers unchanged.
	 */
	private double sumAmount;
	/**
	 * The Alipay order info and its signature both default to "" and are stored as given; nothing
	 * here links or validates the pair.
	 */
	private String alipayOrderInfo = "";
	private String alipaySign = "";
	private String tn = "";
	private String wmsNumber = "";
	private String orderStatus = "";
	private String wmsCompany = "";
	private String cartItemId = "";
	private String updateOrderInfo = "";
	private String categoryId = "";
	private String position = "";
	private String sumIntegral = "";
	private String isShowInterateRule = "";
	private String integratePrice = "";
	private String need_integrate = "";
	/**
	 * Defaults to false; its getter uses the boolean is-prefix, isMemberAmountEnough.
	 */
	private boolean memberAmountEnough;
	/**
	 * Public like the other pending counts, and also wrapped by its own getter and setter.
	 */
	public int toBeDistributionQty;//待配送
	public int toBeFinishedQty;//待完成

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getUpdateOrderInfo() {
		return updateOrderInfo;
	}

	public void setUpdateOrderInfo(String updateOrderInfo) {
		this.updateOrderInfo = updateOrderInfo;
	}
	
	public String getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(String cartItemId) {
		this.cartItemId = cartItemId;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public boolean isMemberAmountEnough() {
		return memberAmountEnough;
	}

	public void setMemberAmountEnough(boolean memberAmountEnough) {
		this.memberAmountEnough = memberAmountEnough;
	}

	public String getWmsNumber() {
		return wmsNumber;
	}

	public void setWmsNumber(String wmsNumber) {
		this.wmsNumber = wmsNumber;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getWmsCompany() {
		return wmsCompany;
	}

	public void setWmsCompany(String wmsCompany) {
		this.wmsCompany = wmsCompany;
	}

	public String getAlipayOrderInfo() {
		return alipayOrderInfo;
	}

	public void setAlipayOrderInfo(String alipayOrderInfo) {
		this.alipayOrderInfo = alipayOrderInfo;
	}

	public String getAlipaySign() {
		return alipaySign;
	}

	public void setAlipaySign(String alipaySign) {
		this.alipaySign = alipaySign;
	}

	public String getIntegratePrice() {
		return integratePrice;
	}

	public void setIntegratePrice(String integratePrice) {
		this.integratePrice = integratePrice;
	}

	public String getNeed_integrate() {
		return need_integrate;
	}

	public void setNeed_integrate(String need_integrate) {
		this.need_integrate = need_integrate;
	}

	public String getIsShowInterateRule() {
		return isShowInterateRule;
	}

	public void setIsShowInterateRule(String isShowInterateRule) {
		this.isShowInterateRule = isShowInterateRule;
	}

	public int getToBeDistributionQty() {
		return toBeDistributionQty;
	}
	
	public void setToBeDistributionQty(int toBeDistributionQty) {
		this.toBeDistributionQty = toBeDistributionQty;
	}
	
	public int getToBeFinishedQty() {
		return toBeFinishedQty;
	}
	
	public void setToBeFinishedQty(int toBeFinishedQty) {
		this.toBeFinishedQty = toBeFinishedQty;
	}
	
	public String getSumIntegral() {
		return sumIntegral;
	}

	public void setSumIntegral(String sumIntegral) {
		this.sumIntegral = sumIntegral;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderSuccess() {
		return orderSuccess;
	}

	public void setOrderSuccess(int orderSuccess) {
		this.orderSuccess = orderSuccess;
	}

	public int getSumQuantity() {
		return sumQuantity;
	}

	public void setSumQuantity(int sumQuantity) {
		this.sumQuantity = sumQuantity;
	}

	public double getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(double sumAmount) {
		this.sumAmount = sumAmount;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the stored reference directly; before any set it is the placeholder Object from the
	 * field initializer.
	 */
	public T getResultData() {
		return resultData;
	}

	public void setResultData(T resultData) {
		this.resultData = resultData;
	}

	
	/**
	 * Stores the given list reference rather than copying its elements, so later changes to the
	 * caller's list show through getHeader.
	 */
	public void setHeader(ArrayList<FilterVO> header) {
		this.header = header;
	}

	public ArrayList<FilterVO> getHeader() {
		return header;
	}

	
	
}
