/*
 * A filter group with a code, id and name, whose options are the FilterItemVO entries in
 * conditions.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterVO implements Serializable {
	private String code;
	/**
	 * getConditions returns the stored list itself, so toggling choose on an item changes this
	 * filter's state; the list is null until setConditions runs.
	 */
	private ArrayList<FilterItemVO> conditions;
	private String id;
	private String name;

	public ArrayList<FilterItemVO> getConditions() {
		return conditions;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConditions(ArrayList<FilterItemVO> conditions) {
		this.conditions = conditions;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
