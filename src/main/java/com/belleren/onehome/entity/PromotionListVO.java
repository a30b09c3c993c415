/*
 * Promotion with a code, id and name that holds a list of PromotionOrderList entries, each just a
 * title; getters expose the name and the list.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionListVO implements Serializable {
	private String code;
	private String id;
	private String name;
	private ArrayList<PromotionOrderList> promotionOrderLists;

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, which is null until setPromotionOrderLists is called.
	 */
	public ArrayList<PromotionOrderList> getPromotionOrderLists() {
		return promotionOrderLists;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPromotionOrderLists(ArrayList<PromotionOrderList> promotionOrderLists) {
		this.promotionOrderLists = promotionOrderLists;
	}
}
