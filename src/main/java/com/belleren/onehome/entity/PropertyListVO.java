/*
 * Serializable holder for a named property group: a picture flag, an id and a name, and lists of
 * PropertyItemVO entries. Values are filled through setters and read back through getters or the
 * public fields.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyListVO implements Serializable {
	/**
	 * An int flag rather than a boolean, returned unchanged by getHasPicture.
	 */
	private int hasPicture;
	private String id;
	private String name;
	private ArrayList<PropertyItemVO> pi;
	public String parameter;
	public List<PropertyItemVO> propertiesItemList;

	public int getHasPicture() {
		return hasPicture;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PropertyItemVO> getPi() {
		return pi;
	}

	public void setHasPicture(int hasPicture) {
		this.hasPicture = hasPicture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPi(ArrayList<PropertyItemVO> pi) {
		this.pi = pi;
	}
}
