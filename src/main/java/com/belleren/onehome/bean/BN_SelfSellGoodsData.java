/*
 * Serializable response wrapper that pairs a returnCode with a BN_SelfSellGoodsDataResult payload,
 * both read-only.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_SelfSellGoodsData implements Serializable {
    private BN_SelfSellGoodsDataResult result;
    private int returnCode;

    public BN_SelfSellGoodsDataResult getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
