/*
 * Wraps a single URL string with a getter and setter and no validation.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class FileVO implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
