/*
 * Wraps a BN_Goods list; the same shape as BN_MemberGoodsResultItem, with the list null until set.
 */
package com.belleren.onehome.bean;

import java.util.List;

public class BN_PostfreeGoods {

    private List<BN_Goods> adevrtDetails;

    public List<BN_Goods> getAdevrtDetails() {
        return adevrtDetails;
    }

    public void setAdevrtDetails(List<BN_Goods> adevrtDetails) {
        this.adevrtDetails = adevrtDetails;
    }


}
