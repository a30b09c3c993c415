/*
 * Serializable product record whose one method derives a points price as market price minus sale
 * price, formatted to two decimals.
 */
package com.belleren.onehome.bean;

import com.belleren.onehome.util.StringUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

public class IntegralProductItem implements Serializable {
    public String productName;
    public String salePrice;
    public String brand;
    public String sku_name;
    public String productId;
    public String pictureAddress;
    public int quantity;
    public String marketPrice;
    public int is_virtual;

    public int is_hotSale;              //是否热卖
    public String quanxuanId;           //全选id
    public int need_integrate;          //已提交积分

    public String getIntegralPrice() {
        DecimalFormat df = new DecimalFormat("#0.00");
        // When StringUtil.isEmpty reports either price empty, the result is the fixed text 0.00;
        // otherwise both must parse as numbers or parseDouble throws.
        if (StringUtil.isEmpty(marketPrice) || StringUtil.isEmpty(salePrice)) {
            return "0.00";
        } else {
            // Example: marketPrice 10.5 and salePrice 8 give 2.5, formatted as 2.50; a sale price
            // above the market price gives a negative result such as -1.00.
            double d = Double.parseDouble(marketPrice) - Double.parseDouble(salePrice);
            return df.format(d);
        }
    }
}
