/*
 * One selectable option of a filter: an id, display content and a choose flag; FilterVO groups
 * these in its conditions list.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class FilterItemVO implements Serializable {
	/**
	 * choose starts false, so a new option is unselected until setChoose(true) is called.
	 */
	private boolean choose;
	private String content;
	private String id;

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}
}
