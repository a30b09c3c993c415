/*
 * A serializable summary of one order for list screens: identifiers, state, consignee and contact
 * details, amounts, a single product line and the list of OrderItemVO entries. Nothing is
 * computed. Each accessor reads or replaces one field, and the public fields can also be written
 * directly, which skips the accessors but changes the same value. Public String fields start as
 * "", while the private String fields other than tradeStatus have no initializer and start as
 * null. Readers of promotionPrice, channelFrom, isThirdOrder, lookup, kIntegral, backCashAmount,
 * invoiceUrl and the promotion product fields therefore need null checks. Amounts are held as
 * Strings, so any arithmetic needs parsing first.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListVO implements Serializable{
	/**
	 * A fixed stream version keeps serialized forms compatible when fields are added; removing or
	 * retyping a field changes what older data restores into.
	 */
	private static final long serialVersionUID = 5632588881991471841L;
	/**
	 * No initializer, so it reads as null until set, unlike the public String fields.
	 */
	private String promotionPrice; //秒杀、乐购时间促销商品价格,兼容hot列表
	private String channelFrom;
	/**
	 * Held as text rather than a boolean; it starts as "", which matches neither true nor false.
	 */
	public String isUseMemberAmount = "";//是否使用余额 true false
	public String orderId = "";
	public String amount = "";
	public String orderNo = "";
	private String isThirdOrder;
	public String consignee = "";
	public String address = "";
	public String payMode = "";
	public String orderFrom = "";
	/**
	 * Starts as an empty list. Its accessors drop the m prefix, getOrderItemVOs and
	 * setOrderItemVOs, and the setter keeps the caller's reference, so a shared list shares later
	 * edits. Serializing this object succeeds only if every element is serializable.
	 */
	public ArrayList<OrderItemVO> mOrderItemVOs = new ArrayList<OrderItemVO>();
	public String orderState = "";
	/**
	 * Unlike the neighbouring private Strings, this one starts as "" rather than null.
	 */
	private String tradeStatus = "";
	private String lookup;
	public String quantity = "";
	public String mobile = "";
	/**
	 * The lowercase-k field gets accessors named getkIntegral and setkIntegral.
	 */
	private String kIntegral;
	private String backCashAmount;
	private String invoiceUrl;
	public String getIsUseMemberAmount() {
		return isUseMemberAmount;
	}

	public void setIsUseMemberAmount(String isUseMemberAmount) {
		this.isUseMemberAmount = isUseMemberAmount;
	}

	public String getInvoiceUrl() {
		return invoiceUrl;
	}

	public void setInvoiceUrl(String invoiceUrl) {
		this.invoiceUrl = invoiceUrl;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getkIntegral() {
		return kIntegral;
	}

	public void setkIntegral(String kIntegral) {
		this.kIntegral = kIntegral;
	}

	public String getChannelFrom() {
		return channelFrom;
	}

	public void setChannelFrom(String channelFrom) {
		this.channelFrom = channelFrom;
	}

	public String getIsThirdOrder() {
		return isThirdOrder;
	}

	public void setIsThirdOrder(String isThirdOrder) {
		this.isThirdOrder = isThirdOrder;
	}

	/**
	 * Reads totalDrateAmount, which is declared further down; field position in the class body
	 * does not affect method access.
	 */
	public String getTotalDrateAmount() {
		return totalDrateAmount;
	}

	public void setTotalDrateAmount(String totalDrateAmount) {
		this.totalDrateAmount = totalDrateAmount;
	}

	public String orderPic = "";
	public String orderName = "";
	public String orderParam = "";
	public String orderMoner = "";
	public String orderNum = "";
	public String productName="";
	private String promotionProductName;
	public String productId="";
	private String promotionQuantity;
	/**
	 * An int rather than a boolean; this class attaches no meaning to its values, and it defaults
	 * to 0.
	 */
	private int isSelfSupport;
	private String promotionPictureAddress;
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getQuantity() {
		return quantity;
	}
	
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Separate from promotionPictureAddress; this one starts as "" while the promotion variant
	 * starts as null.
	 */
	public String pictureAddress = "";
	
	public String orderItemId = "";
	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getPictureAddress() {
		return pictureAddress;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public String contact = "";
	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Public with a "" default, so it can be written directly as well as through
	 * setTotalDrateAmount.
	 */
	public String totalDrateAmount = "";
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(String orderFrom) {
		this.orderFrom = orderFrom;
	}

	public ArrayList<OrderItemVO> getOrderItemVOs() {
		return mOrderItemVOs;
	}

	public void setOrderItemVOs(ArrayList<OrderItemVO> mOrderItemVOs) {
		this.mOrderItemVOs = mOrderItemVOs;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderPic() {
		return orderPic;
	}

	public void setOrderPic(String orderPic) {
		this.orderPic = orderPic;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderParam() {
		return orderParam;
	}

	public void setOrderParam(String orderParam) {
		this.orderParam = orderParam;
	}

	public String getOrderMoner() {
		return orderMoner;
	}

	public void setOrderMoner(String orderMoner) {
		this.orderMoner = orderMoner;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPromotionPictureAddress() {
		return promotionPictureAddress;
	}

	public void setPromotionPictureAddress(String promotionPictureAddress) {
		this.promotionPictureAddress = promotionPictureAddress;
	}

	public String getPromotionProductName() {
		return promotionProductName;
	}

	public void setPromotionProductName(String promotionProductName) {
		this.promotionProductName = promotionProductName;
	}

	public String getPromotionQuantity() {
		return promotionQuantity;
	}

	public void setPromotionQuantity(String promotionQuantity) {
		this.promotionQuantity = promotionQuantity;
	}
	public int getIsSelfSupport() {
		return isSelfSupport;
	}

	public void setIsSelfSupport(int isSelfSupport) {
		this.isSelfSupport = isSelfSupport;
	}

	/**
	 * A long defaulting to 0; this class fixes no unit or clock for it.
	 */
	private long createTime;
		
	public long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getLookup() {
		return lookup;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public String getBackCashAmount() {
		return backCashAmount;
	}

	public void setBackCashAmount(String backCashAmount) {
		this.backCashAmount = backCashAmount;
	}

	/**
	 * These four amount strings start as "" and no code here relates them to amount or to each
	 * other.
	 */
	public String logisticsCost = "";
	public String payAmount = "";
	public String sumcalamount = "";
	public String reachlifeAmount = "";

	public String getPromotionPrice() {
		return promotionPrice;
	}
	
	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}
	
	public String getLogisticsCost() {
		return logisticsCost;
	}

	public void setLogisticsCost(String logisticsCost) {
		this.logisticsCost = logisticsCost;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getSumcalamount() {
		return sumcalamount;
	}

	public void setSumcalamount(String sumcalamount) {
		this.sumcalamount = sumcalamount;
	}

	public String getReachlifeAmount() {
		return reachlifeAmount;
	}

	public void setReachlifeAmount(String reachlifeAmount) {
		this.reachlifeAmount = reachlifeAmount;
	}
	
	/**
	 * An int defaulting to 0; the class gives its values no meaning, so callers decide what counts
	 * as commentable.
	 */
	private int canComment;

	public int getCanComment() {
		return canComment;
	}

	public void setCanComment(int canComment) {
		this.canComment = canComment;
	}
}
