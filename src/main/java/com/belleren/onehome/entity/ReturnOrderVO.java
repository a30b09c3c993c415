/*
 * Serializable set of return-request values (description, order item id, phone and region), each
 * written through its own setter.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class ReturnOrderVO implements Serializable {
	private String depict;
	private String orderItemId;
	private String phone;
	private String region;

	public void setDepict(String depict) {
		this.depict = depict;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
