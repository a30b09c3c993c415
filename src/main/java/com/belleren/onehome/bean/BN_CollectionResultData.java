/*
 * Collection payload of BN_Goods products plus total and invalidTotal counts, all read-only;
 * nothing here checks that the counts match the list size.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.List;

public class BN_CollectionResultData implements Serializable {
    private int invalidTotal;
    private List<BN_Goods> productList;
    private int total;

    public int getInvalidTotal() {
        return invalidTotal;
    }

    public List<BN_Goods> getProductList() {
        return productList;
    }

    public int getTotal() {
        return total;
    }
}
