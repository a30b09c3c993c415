/*
 * Serializable image record with an id, thumbnail and full paths, plus a selection flag starting
 * false.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -44183367859393154L;
	public String imageId = "";
	public String thumbnailPath = "";
	public String imagePath = "";
	public boolean isSelected = false;
	
	
}
