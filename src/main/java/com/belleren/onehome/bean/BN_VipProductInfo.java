/*
 * Read-only product record with an id, price and marketPrice. The prices are strings, so callers
 * must parse them before doing any arithmetic.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_VipProductInfo implements Serializable {
    private String id;
    private String marketPrice;
    private String price;

    public String getId() {
        return id;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getPrice() {
        return price;
    }
}
