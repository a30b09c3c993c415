/*
 * Part entry with a URL, a title and an int quantity, written through setters; ProductVO keeps a
 * list of these.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class PartListVO implements Serializable {
	private String part_url;
	private int quantity;
	private String title;

	public void setPart_url(String part_url) {
		this.part_url = part_url;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
