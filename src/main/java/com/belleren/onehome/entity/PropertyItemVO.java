/*
 * One value of a product property: an id, name, image and haveShopStock string. id and img are
 * public and also have accessors, so direct writes and setters change the same fields.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class PropertyItemVO implements Serializable {
	/**
	 * haveShopStock is a string rather than a boolean, so stock checks compare its text.
	 */
	private String haveShopStock;
	public String id;
	public String img;
	private String name;

	public String getHaveShopStock() {
		return haveShopStock;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public void setHaveShopStock(String haveShopStock) {
		this.haveShopStock = haveShopStock;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}
}
