/*
 * Serializable result pairing one AdgroupInfo header with a list of IntegralProductItem products;
 * all fields are public and the class has no behaviour.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralProductInfo implements Serializable {
    public AdgroupInfo adgroupInfo;
    public ArrayList<IntegralProductItem> products;

    /**
     * Non-static inner class, so creating one with new needs an enclosing IntegralProductInfo; its
     * fields mix ints, strings and long times.
     */
    public class AdgroupInfo implements Serializable {
        public int agdIsdelete;             //是否删除
        public int agdIndex;                //字段在表格中的位置
        public String agdAgiId;             //积分商品id
        public String agdTitle;             //广告标题
        public int agdType;                 //广告类型
        public String variety;              //是否是积分商品
        public String itemId;               //广告id
        public String productId;            //商品id
        /**
         * Create and update times are longs, while most other fields are text.
         */
        public long agdCreatetime;          //创建时间
        public String agdUrl;               //广告链接
        public String remark;               //备注
        public String agdId;                //广告id
        public String agdLastupdateuser;
        public String agdCreateuser;
        public long agdLastupdatetime;
        public String agdImg;               //图片
    }

}
