/*
 * Holds the single title string of one entry in a PromotionListVO's list.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class PromotionOrderList implements Serializable {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
