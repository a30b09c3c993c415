package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable time-limited sale batch: id, batch, title, start time and panic time as strings,
 * plus a list of ProductVO, all written through setters.
 */
public class TimeLimitedProductsVO implements Serializable {
	private String batch;
	private String id;
	private String panicTime;
	/**
	 * Holds the very list passed to setProductList, so later changes to that list show here.
	 */
	private ArrayList<ProductVO> productList;
	private String startTime;
	private String title;

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPanicTime(String panicTime) {
		this.panicTime = panicTime;
	}

	public void setProductList(ArrayList<ProductVO> productList) {
		this.productList = productList;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
