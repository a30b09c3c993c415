/*
 * Data holder for one brand in a list: id, title, image, remark and logo image as strings, plus
 * the BN_SelfSellGoods products shown under it. Accessors only read or assign fields, so values
 * never set stay null.
 */
package com.belleren.onehome.bean;

import java.util.List;

public class BN_BrandListResultDetails {

    private String itemId;
    private String agdTitle;
    private String agdImg;
    private String remark;
    /**
     * Products for this brand; stored and returned as the same list object, with no copy made and
     * no empty default.
     */
    private List<BN_SelfSellGoods> productInfos;
    private String logoImg;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAgdTitle() {
        return agdTitle;
    }

    public void setAgdTitle(String agdTitle) {
        this.agdTitle = agdTitle;
    }

    public String getAgdImg() {
        return agdImg;
    }

    public void setAgdImg(String agdImg) {
        this.agdImg = agdImg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<BN_SelfSellGoods> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<BN_SelfSellGoods> productInfos) {
        this.productInfos = productInfos;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }
}
