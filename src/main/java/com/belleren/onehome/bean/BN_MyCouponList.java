/*
 * Wraps a list of BN_Coupon entries; the getter and setter pass the same list object through
 * unchanged.
 */
package com.belleren.onehome.bean;

import java.util.List;

public class BN_MyCouponList {

    private List<BN_Coupon> couponList;

    public List<BN_Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<BN_Coupon> couponList) {
        this.couponList = couponList;
    }
}
