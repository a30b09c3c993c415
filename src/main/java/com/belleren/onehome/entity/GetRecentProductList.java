/*
 * Holds a return code and a list of Main.RecentProductList items. It has no setters or
 * constructor, so its fields are filled reflectively, as by deserialization, or stay null and 0.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.List;

public class GetRecentProductList implements Serializable {
	private List<Main.RecentProductList> recentProductList;
	private int returnCode;

	public List<Main.RecentProductList> getRecentProductList() {
		return recentProductList;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
