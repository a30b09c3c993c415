/*
 * Mutable serializable address record with a getter and setter for each field. Province, city,
 * region and the street address are separate strings, so a caller that shows a full address joins
 * them itself.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class AddressVO implements Serializable {
	private String address;
	private String city;
	private String contact;
	private String id;
	private String identityNumber;
	/**
	 * An int rather than a boolean; nothing here limits which values it takes.
	 */
	private int isDefault;
	/**
	 * Mobile and phone are independent fields, each set and read on its own.
	 */
	private String mobile;
	private String phone;
	private String province;
	private String region;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getContact() {
		return contact;
	}

	public String getId() {
		return id;
	}

	public String getIdentityNumber() {
		return identityNumber;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getRegion() {
		return region;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdentityNumber(String identityNumber) {
		this.identityNumber = identityNumber;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
