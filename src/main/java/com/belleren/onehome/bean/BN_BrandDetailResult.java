/*
 * Plain data holder for one brand's detail: title, image, index, delete flag, link and remark as
 * strings, plus a list of BN_SelfSellGoods entries. Every field is private with a getter and
 * setter that only read or assign it, with no checks or copies, so any field never set reads back
 * as null.
 */
package com.belleren.onehome.bean;

import java.util.List;

/**
 * 品牌详情信息
 */
public class BN_BrandDetailResult {

    /**
     * Goods listed under this brand; the getter returns the stored list itself, so changes made
     * through it show in this object.
     */
    private List<BN_SelfSellGoods> adevrtDetails;

    private String agdId;
    private String agdImg;
    private String agdTitle;
    private String agd_index;
    private String agd_isdelete;
    private String agd_url;
    private String remark;

    public String getAgdId() {
        return agdId;
    }

    /**
     * The parameter is named agd_id but it is stored into agdId, the same field getAgdId reads.
     */
    public void setAgdId(String agd_id) {
        this.agdId = agd_id;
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

    public String getAgd_index() {
        return agd_index;
    }

    public void setAgd_index(String agd_index) {
        this.agd_index = agd_index;
    }

    public String getAgd_isdelete() {
        return agd_isdelete;
    }

    public void setAgd_isdelete(String agd_isdelete) {
        this.agd_isdelete = agd_isdelete;
    }

    public String getAgdTitle() {
        return agdTitle;
    }

    public void setAgdTitle(String agdTitle) {
        this.agdTitle = agdTitle;
    }

    public String getAgd_url() {
        return agd_url;
    }

    public void setAgd_url(String agd_url) {
        this.agd_url = agd_url;
    }

    public List<BN_SelfSellGoods> getAdevrtDetails() {
        return adevrtDetails;
    }

    public void setAdevrtDetails(List<BN_SelfSellGoods> adevrtDetails) {
        this.adevrtDetails = adevrtDetails;
    }


}
