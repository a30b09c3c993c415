/*
 * Groups image items under a bucket name; count is separate from imageList's size.
 */
package com.belleren.onehome.entity;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName = "";
  public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
