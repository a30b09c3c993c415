/*
 * Result holder with a title, image and remark plus two separate lists: BN_SelfSellGoods under
 * selfSupportProducts and BN_Goods under adevrtDetails. Accessors pass values through as they are,
 * so either list may be null.
 */
package com.belleren.onehome.bean;

import java.util.List;

public class BN_SelfSellGoodsDataResult {

    private String agdTitle;
    private String agdImg;
    private String remark;
    /**
     * The two lists use different element types and are set independently; nothing here keeps them
     * in step.
     */
    private List<BN_SelfSellGoods> selfSupportProducts;
    private List<BN_Goods> adevrtDetails;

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


    public List<BN_SelfSellGoods> getSelfSupportProducts() {
        return selfSupportProducts;
    }

    public void setSelfSupportProducts(List<BN_SelfSellGoods> selfSupportProducts) {
        this.selfSupportProducts = selfSupportProducts;
    }

    public List<BN_Goods> getAdevrtDetails() {
        return adevrtDetails;
    }

    public void setAdevrtDetails(List<BN_Goods> adevrtDetails) {
        this.adevrtDetails = adevrtDetails;
    }


}
