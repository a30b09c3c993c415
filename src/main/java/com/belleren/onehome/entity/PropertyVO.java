/*
 * Serializable pair of a display name and a display value, each with a plain getter and setter;
 * the underscore names are kept as written.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class PropertyVO implements Serializable {
	private String display_name;
	private String display_value;

	public String getDisplay_name() {
		return display_name;
	}

	public String getDisplay_value() {
		return display_value;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setDisplay_value(String display_value) {
		this.display_value = display_value;
	}
}
