/*
 * Serializable coupon list response: an agdImg string and the BN_Coupon entries, both read-only.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.List;

public class BN_CouponList implements Serializable {
    private String agdImg;
    private List<BN_Coupon> result;

    public String getAgdImg() {
        return agdImg;
    }

    public List<BN_Coupon> getResult() {
        return result;
    }
}
