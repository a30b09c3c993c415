/*
 * Serializable response wrapper that pairs a returnCode with a BN_MyCouponList payload, both
 * read-only.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_MyCouponResult implements Serializable {
    private BN_MyCouponList result;
    private int returnCode;

    public BN_MyCouponList getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
