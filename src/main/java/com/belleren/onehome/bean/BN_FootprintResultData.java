package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.List;

public class BN_FootprintResultData implements Serializable {
    private List<List<BN_Goods>> productList;

    public List<List<BN_Goods>> getProductList() {
        return productList;
    }
}
