/*
 * Serializable flat record of one category's id, name, code, image and creator, all public
 * strings.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class CategoryList implements Serializable {
    public String agiId;
    public String agiName;
    public String agiCode;
    public String agiImg;
    public String agiCreateuser;
}
