/*
 * Serializable response wrapper that pairs a returnCode with a BN_MemberGoodsResultItem payload,
 * both read-only.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_MemberGoodsResult implements Serializable {
    private BN_MemberGoodsResultItem result;
    private int returnCode;

    public BN_MemberGoodsResultItem getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
