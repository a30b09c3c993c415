/*
 * Serializable region entry holding an int id, a parent id, a name, a type and an image address.
 * Every field has a setter, but only id, name and type have getters.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class RegionVO implements Serializable {
	private int id;
	private String imgurl;
	private String name;
	/**
	 * The parent region's id, which stays 0 when setParentId is never called.
	 */
	private int parentId;
	private String type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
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
