/*
 * Pairs a picture address with a URL address; both start as "", so getters return empty strings
 * rather than null until set.
 */
package com.belleren.onehome.entity;

public class CategoryItemVO {


	private String pictureAddress = "";
	private String urlAddress = "";

	
	public String getPictureAddress() {
		return pictureAddress;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public String getUrlAddress() {
		return urlAddress;
	}

	public void setUrlAddress(String urlAddress) {
		this.urlAddress = urlAddress;
	}


	
	
}
