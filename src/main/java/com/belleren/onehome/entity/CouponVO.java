/*
 * Mutable coupon record. It holds a numeric amount, a spend threshold, start and finish times,
 * scope fields (brand, category, product, search code), state and type strings, and a selection
 * flag. Every field has a plain getter and setter with no checks or conversion, so whatever is set
 * is returned unchanged.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class CouponVO implements Serializable {
	/**
	 * amount is a primitive double, so an unset coupon reads as 0.0. The threshold in fullAmount
	 * stays a string and must be parsed by callers before any comparison with amount.
	 */
	private double amount;
	private String brand;
	private String categoryId;
	private String categoryName;
	private String couponsType;
	/**
	 * finishTime and startTime are kept as raw strings; nothing here parses or orders them, so
	 * checking a validity window is left to callers.
	 */
	private String finishTime;
	private String fullAmount;
	private String id;
	/**
	 * The underscore name carries into the accessors getProduct_id and setProduct_id, unlike the
	 * camelCase names used elsewhere in this class.
	 */
	private String product_id;
	private String searchCode;
	/**
	 * select defaults to false, and its accessors follow the boolean isSelect/setSelect naming.
	 */
	private boolean select;
	private String startTime;
	private String state;
	private String title;
	private String type;

	public double getAmount() {
		return amount;
	}

	public String getBrand() {
		return brand;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCouponsType() {
		return couponsType;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public String getFullAmount() {
		return fullAmount;
	}

	public String getId() {
		return id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getSearchCode() {
		return searchCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCouponsType(String couponsType) {
		this.couponsType = couponsType;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public void setFullAmount(String fullAmount) {
		this.fullAmount = fullAmount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
