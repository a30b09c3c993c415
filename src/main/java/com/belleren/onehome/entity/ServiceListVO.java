/*
 * Serializable service list entry with an id, picture address, price and title, all held as
 * strings. Every field has a setter, but only the title has a getter.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class ServiceListVO implements Serializable {
	private String id;
	private String pictureAddress;
	private String price;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
