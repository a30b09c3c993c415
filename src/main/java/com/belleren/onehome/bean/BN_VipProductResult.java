/*
 * Holds two BN_VipProductInfo entries, a one-year and a three-month product, each null until set,
 * with no logic beyond accessors.
 */
package com.belleren.onehome.bean;

public class BN_VipProductResult {

    /**
     * Separate fields rather than a list, so another plan length would need its own field and
     * accessors.
     */
    private BN_VipProductInfo oneYearVipProduct;
    private BN_VipProductInfo threeMounthVipProduct;


    public BN_VipProductInfo getThreeMounthVipProduct() {
        return threeMounthVipProduct;
    }

    public void setThreeMounthVipProduct(BN_VipProductInfo threeMounthVipProduct) {
        this.threeMounthVipProduct = threeMounthVipProduct;
    }

    public BN_VipProductInfo getOneYearVipProduct() {
        return oneYearVipProduct;
    }

    public void setOneYearVipProduct(BN_VipProductInfo oneYearVipProduct) {
        this.oneYearVipProduct = oneYearVipProduct;
    }
}
