/*
 * Pairs a price message with a list of ProductVO entries, both set through setters.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChouanVO implements Serializable {
	private String priceMsg;
	/**
	 * setProducts stores the caller's list by reference, so later changes to that list show here.
	 */
	private ArrayList<ProductVO> products;

	public void setPriceMsg(String priceMsg) {
		this.priceMsg = priceMsg;
	}

	public void setProducts(ArrayList<ProductVO> products) {
		this.products = products;
	}
}
