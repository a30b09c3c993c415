/*
 * Serializable category block with code, name, image, link and display flag, holding AdevrtDetails
 * entries. Each entry may carry a start and finish time and its own list of ProductInfos. The only
 * logic is a status label computed from a product's quantity.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseResult implements Serializable {

    public String agiRemark;
    public ArrayList<AdevrtDetails> adevrtDetails;
    public String agiCode;
    public int index;
    public int isShow;
    public String agiImg;
    public String agiName;
    public String agiUrl;

    /**
     * Nested classes here are static, so they can be created without an outer instance.
     */
    public static class AdevrtDetails implements Serializable {
        public String price;
        public String quantity;
        public String memberPrice;
        public String brand;
        public String agdTitle;
        public String textColor;
        public String panicId;
        public int agdType;
        public String agdImg;

        //限时购有
        public long startTime;
        public long finishTime;
        public int panicTime; //倒计时用
        public String agdUrl; // 系列链接

        public String itemId;           //商品id

        public String remark;

        public String marketPrice;
        public String highPraiseRate; //好评
        public String haveFavourables;

        public ArrayList<ProductInfos> productInfos;//套

        public static class ProductInfos implements Serializable {
            public int quantity;
            public String price;
            public int agdType;
            public String agdImg;
            public String itemId;
            public String panicPrice;
            public String agdTitle;
            public String brand;
            public int is_show;//1:显示，0:不显示

            /**
             * A quantity of 0 or below, negatives included, maps to the sold-out label; any
             * positive quantity, such as 1, maps to the on-sale label.
             */
            public String getStatusStr() {
                //quantity : 0 ;// 已抢光
                return quantity <= 0 ? "已抢光" : "热卖中";
            }
        }
    }

}
