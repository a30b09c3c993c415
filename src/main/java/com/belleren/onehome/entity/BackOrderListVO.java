/*
 * Serializable row for a returned order, made of plain fields with setters and mostly getters. It
 * mixes boxed Double, primitive double and String types, so how a missing or malformed value
 * behaves depends on each field's declared type.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class BackOrderListVO implements Serializable {
	/**
	 * Boxed Double, so it is null when unset, and unboxing it, e.g. double d = getAmount(), then
	 * throws NullPointerException.
	 */
	private Double amount;
	private long createTime;
	private Double dalance;
	private String depict;
	private int isSelfSupport;
	private String logisticsName;
	private String logisticsNo;
	private String orderItemId;
	private String orderNo;
	public String pictureAddress;
	/**
	 * Primitive doubles default to 0.0 when unset, so a missing value reads as zero rather than
	 * null.
	 */
	private double price;
	private String productId;
	private String productName;
	/**
	 * Quantity is a String and needs parsing before counting; e.g. Integer.parseInt("2") gives 2.
	 */
	private String quantity;
	private String returnOrderId;
	private double singleReturnAmount;
	private String skuName;
	/**
	 * Status is a free-form string; nothing here restricts its values.
	 */
	private String status;
	private double tuiAmount;

	public Double getAmount() {
		return amount;
	}

	public Double getDalance() {
		return dalance;
	}

	public String getDepict() {
		return depict;
	}

	public int getIsSelfSupport() {
		return isSelfSupport;
	}

	public String getLogisticsName() {
		return logisticsName;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPictureAddress() {
		return pictureAddress;
	}

	public double getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getReturnOrderId() {
		return returnOrderId;
	}

	public double getSingleReturnAmount() {
		return singleReturnAmount;
	}

	public String getSkuName() {
		return skuName;
	}

	public String getStatus() {
		return status;
	}

	public double getTuiAmount() {
		return tuiAmount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDalance(Double dalance) {
		this.dalance = dalance;
	}

	public void setDepict(String depict) {
		this.depict = depict;
	}

	public void setIsSelfSupport(int isSelfSupport) {
		this.isSelfSupport = isSelfSupport;
	}

	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}

	public void setLogisticsNo(String logisticsNo) {
		this.logisticsNo = logisticsNo;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setReturnOrderId(String returnOrderId) {
		this.returnOrderId = returnOrderId;
	}

	public void setSingleReturnAmount(double singleReturnAmount) {
		this.singleReturnAmount = singleReturnAmount;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTuiAmount(double tuiAmount) {
		this.tuiAmount = tuiAmount;
	}
}
