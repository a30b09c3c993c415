/*
 * Serializable tag label with its comment count as text and a checked flag.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class TagInfo implements Serializable {
    public String mTag;
    public String mCommentCount;
    public boolean isChecked;
}
