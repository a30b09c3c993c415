/*
 * Serializable response wrapper that pairs a returnCode with a BN_BrandListResult payload, both
 * exposed only through getters.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_BrandList implements Serializable {
    private BN_BrandListResult result;
    private int returnCode;

    public BN_BrandListResult getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
