/*
 * Order detail with consignee, mobile, address, order number, total amount, item count and the
 * ProductVO lines, all written through setters.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailVO implements Serializable {
	private String address;
	private double amount;
	private String consignee;
	/**
	 * setItemList keeps the caller's list by reference rather than copying it.
	 */
	private ArrayList<ProductVO> itemList;
	private String mobile;
	private String orderNo;
	/**
	 * quantity is a separate int and is not computed from itemList, so keeping the two consistent
	 * is up to whoever sets them.
	 */
	private int quantity;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setItemList(ArrayList<ProductVO> itemList) {
		this.itemList = itemList;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
