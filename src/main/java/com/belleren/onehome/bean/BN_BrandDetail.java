/*
 * Serializable response wrapper that pairs a returnCode with a BN_BrandDetailResult payload, both
 * exposed only through getters.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_BrandDetail implements Serializable {
    private BN_BrandDetailResult result;
    private int returnCode;

    public BN_BrandDetailResult getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
