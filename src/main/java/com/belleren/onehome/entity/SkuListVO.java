package com.belleren.onehome.entity;

import java.io.Serializable;

/**
 * Serializable stock-keeping unit with an id, barcode, price, quantity, picture string and three
 * levels of property ids (oneId, twoId, thrId). Public name fields for the same three levels sit
 * beside them. Setters fill the private fields, while the names are read and written directly.
 */
public class SkuListVO implements Serializable {
	private int barcode;
	private String id;
	private String oneId;
	/**
	 * A double that stays 0.0 when setPrice is never called; quantity likewise stays 0.
	 */
	private double price;
	private int quantity;
	private String sku_pictures;
	private String thrId;
	private String twoId;
	public String oneName;
	public String thrName;
	public String twoName;

	public String getId() {
		return id;
	}

	public String getOneId() {
		return oneId;
	}

	public double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSku_pictures() {
		return sku_pictures;
	}

	public String getThrId() {
		return thrId;
	}

	public String getTwoId() {
		return twoId;
	}

	public void setBarcode(int barcode) {
		this.barcode = barcode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOneId(String oneId) {
		this.oneId = oneId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSku_pictures(String sku_pictures) {
		this.sku_pictures = sku_pictures;
	}

	public void setThrId(String thrId) {
		this.thrId = thrId;
	}

	public void setTwoId(String twoId) {
		this.twoId = twoId;
	}
}
