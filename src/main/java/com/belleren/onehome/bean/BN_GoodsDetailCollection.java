/*
 * Holds a product list and a total; only total has a getter, and productList can only be set from
 * outside.
 */
package com.belleren.onehome.bean;

import com.belleren.onehome.entity.ProductVO;
import java.io.Serializable;
import java.util.ArrayList;

public class BN_GoodsDetailCollection implements Serializable {
    private ArrayList<ProductVO> productList;
    private int total;

    public int getTotal() {
        return total;
    }

    public void setProductList(ArrayList<ProductVO> productList) {
        this.productList = productList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
