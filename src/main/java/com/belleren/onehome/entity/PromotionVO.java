/*
 * Holds one promotion's picture address, product name and quantity as private strings that are
 * reached only through getter/setter pairs. All three start as null until set, and the quantity is
 * kept as text rather than as a number.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

/**
 * 促销实体类
 *
 */

public class PromotionVO implements Serializable {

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

	private String promotionPictureAddress;
	private String promotionProductName;
	private String promotionQuantity;
}
