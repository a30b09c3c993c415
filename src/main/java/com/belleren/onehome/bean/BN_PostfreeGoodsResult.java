/*
 * Serializable response wrapper that pairs a returnCode with a BN_PostfreeGoods payload, both
 * read-only.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_PostfreeGoodsResult implements Serializable {
    private BN_PostfreeGoods result;
    private int returnCode;

    public BN_PostfreeGoods getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
