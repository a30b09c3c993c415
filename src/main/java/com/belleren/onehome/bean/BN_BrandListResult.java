/*
 * Wraps a list of BN_BrandListResultDetails entries behind a getter and setter; the list stays
 * null until set.
 */
package com.belleren.onehome.bean;

import java.util.List;

/**
 * 品牌列表返回结果
 */

public class BN_BrandListResult {

    private List<BN_BrandListResultDetails> adevrtDetails;

    public List<BN_BrandListResultDetails> getAdevrtDetails() {
        return adevrtDetails;
    }

    public void setAdevrtDetails(List<BN_BrandListResultDetails> adevrtDetails) {
        this.adevrtDetails = adevrtDetails;
    }
}
