/*
 * Mutable category record. Its id, name, image URL, type, parent id and a nested CategoryItemVO go
 * in through setters, and callers read back the id, the name and the image URL.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class CategoryVO implements Serializable {
	private CategoryItemVO bigPictures;
	private int id;
	private String imgurl;
	private String name;
	/**
	 * parentId is a primitive int, so a category whose parent was never set reads as 0, not null.
	 */
	private int parentId;
	private String type;

	public int getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getName() {
		return name;
	}

	public void setBigPictures(CategoryItemVO bigPictures) {
		this.bigPictures = bigPictures;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
