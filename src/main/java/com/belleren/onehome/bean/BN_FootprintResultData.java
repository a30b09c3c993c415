/*
 * Footprint payload holding the goods grouped into nested lists, read-only.
 */
package com.belleren.onehome.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BN_FootprintResultData implements Serializable {
    /**
     * Gson fills this from the JSON key productListByDay; each inner list is one group of goods.
     */
    @SerializedName("productListByDay")
    private List<List<BN_Goods>> productList;

    public List<List<BN_Goods>> getProductList() {
        return productList;
    }
}
