/*
 * Displayed item with a picture address, title, link address and a parameter id and type pair, all
 * strings set through setters; ProductCommentVO keeps a list of these as a comment's pictures.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class DisplayVO implements Serializable {
	private String id;
	private String parameterId;
	private String parameterType;
	/**
	 * pictureAddress is the field exposed through a getter, so it is what readers of a DisplayVO
	 * get back.
	 */
	private String pictureAddress;
	private String title;
	private String urlAddress;

	public String getPictureAddress() {
		return pictureAddress;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrlAddress(String urlAddress) {
		this.urlAddress = urlAddress;
	}
}
