/*
 * Serializable category tree node: name, code, image fields and display flags, with second-level
 * groups that each hold third-level goods, plus a list of ad-style entries. All fields are public
 * and there are no methods.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryInfos implements Serializable {

    public String agiName;  //分类名
    public String agiUrl;   //分类图片链接
    public String agiCode;  //分类code
    public ArrayList<TwoLevel> twoLevel;
    public ArrayList<CategoryAdevrtDetails> adevrtDetails;
    public int index;
    public String isShow;
    public String agiImg;//分类图片


    /**
     * Inner classes here are non-static, so creating one with new needs an enclosing CategoryInfos
     * instance.
     */
    public class TwoLevel implements Serializable {
        public String agdTitle;
        public int id;
        public ArrayList<ThreeLevel> threeLevel;
        public String type;
        public String parent_id;
    }

    public class ThreeLevel implements Serializable {
        public String agdTitle;  //商品名
        public String agdImg;    //商品图片链接
        public int itemId;       //商品id
        public String agdType;   //商品类型
    }

    public class CategoryAdevrtDetails implements Serializable {
        public String agdTitle;
        public int agdType;
        public String agdImg;
        public String itemId;
        public String agdUrl;
    }

}
