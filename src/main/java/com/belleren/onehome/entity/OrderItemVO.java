/*
 * One line of an order. It holds product id and name, brand, SKU name and spec, string price and
 * quantity, a picture address, int comment and self-support flags, and a tuistate string.
 * Accessors store and return values unchanged.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class OrderItemVO implements Serializable {
	private String brand;
	/**
	 * isComment and isSelfSupport are ints defaulting to 0; this class does not say which values
	 * count as set.
	 */
	private int isComment;
	private int isSelfSupport;
	private String orderItemId;
	/**
	 * pictureAddress and skuName are public and also have accessors, so direct field writes and
	 * setter calls change the same storage.
	 */
	public String pictureAddress;
	/**
	 * price and quantity stay strings, so a line total requires parsing both, which fails on blank
	 * or non-numeric text.
	 */
	private String price;
	private String productId;
	private String productName;
	private String quantity;
	public String skuName;
	private String spec;
	private String tuistate;

	public String getBrand() {
		return brand;
	}

	public int getIsComment() {
		return isComment;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public String getPictureAddress() {
		return pictureAddress;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getSkuName() {
		return skuName;
	}

	public String getTuistate() {
		return tuistate;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public void setIsSelfSupport(int isSelfSupport) {
		this.isSelfSupport = isSelfSupport;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public void setPrice(String price) {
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

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setTuistate(String tuistate) {
		this.tuistate = tuistate;
	}
}
