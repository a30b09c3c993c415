/*
 * Group-sale bundle with read-only fields: string amounts, a double maximum discount, the product
 * ids as one string, and the ProductVO list.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.List;

public class GroupSale implements Serializable {
	private String favourableAmount;
	private String groupAmount;
	/**
	 * maxFavourableAmount is the only numeric amount; favourableAmount, groupAmount and
	 * totalAmount must be parsed from strings before arithmetic.
	 */
	private double maxFavourableAmount;
	/**
	 * productIdArray is one string rather than an array or list, so splitting it into ids is left
	 * to callers.
	 */
	private String productIdArray;
	private List<ProductVO> productList;
	private String totalAmount;

	public String getFavourableAmount() {
		return favourableAmount;
	}

	public String getGroupAmount() {
		return groupAmount;
	}

	public double getMaxFavourableAmount() {
		return maxFavourableAmount;
	}

	public String getProductIdArray() {
		return productIdArray;
	}

	public List<ProductVO> getProductList() {
		return productList;
	}

	public String getTotalAmount() {
		return totalAmount;
	}
}
