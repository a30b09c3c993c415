package com.belleren.onehome.entity;

import java.io.Serializable;

public class FilterItemVO implements Serializable {
	private String content;
	private String id;
	private boolean choose;

	public String getId() {
		return id;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}
}
