/*
 * Product comment: author username, text, creation time, order number, SKU name, two score
 * strings, and pictures held as a list of DisplayVO. Values go in through setters, and the getters
 * return the display fields.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCommentVO implements Serializable {
	private String content;
	private String createTime;
	private String id;
	private String orderNo;
	/**
	 * pictures is null until setPictures runs, so a comment without images returns null from
	 * getPictures rather than an empty list.
	 */
	private ArrayList<DisplayVO> pictures;
	/**
	 * productScore and wmsScore are strings, so averaging or star display must parse them first.
	 */
	private String productScore;
	private String skuName;
	private String username;
	private String wmsScore;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public ArrayList<DisplayVO> getPictures() {
		return pictures;
	}

	public String getProductScore() {
		return productScore;
	}

	public String getSkuName() {
		return skuName;
	}

	public String getUsername() {
		return username;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPictures(ArrayList<DisplayVO> pictures) {
		this.pictures = pictures;
	}

	public void setProductScore(String productScore) {
		this.productScore = productScore;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWmsScore(String wmsScore) {
		this.wmsScore = wmsScore;
	}
}
