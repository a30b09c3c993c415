/*
 * Message record with a title, contents, creation time, picture address and URL. An order number
 * and a product id tie it to an order or product, and parentTypeCode, type and state strings
 * describe it further. Fields are set one by one and read back through plain accessors with no
 * checks, so every value is returned exactly as stored.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class LetterVO implements Serializable {
	private String contents;
	/**
	 * createTime is kept as text exactly as given, so sorting letters by time requires parsing
	 * elsewhere.
	 */
	private String createTime;
	private String id;
	/**
	 * orderNo and productId are independent strings; a letter may carry either, both or neither,
	 * since nothing here enforces a combination.
	 */
	private String orderNo;
	private String parentTypeCode;
	private String pictureAddress;
	private String productId;
	private String state;
	private String title;
	private String type;
	private String url;

	public String getContents() {
		return contents;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getParentTypeCode() {
		return parentTypeCode;
	}

	public String getPictureAddress() {
		return pictureAddress;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setContents(String contents) {
		this.contents = contents;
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

	public void setParentTypeCode(String parentTypeCode) {
		this.parentTypeCode = parentTypeCode;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
