/*
 * Serializable goods record. Every field has a getter, but only checked and showCheck have
 * setters, so those two flags are the only values a screen can change after loading.
 */
package com.belleren.onehome.bean;

import com.belleren.onehome.entity.SkuListVO;
import java.io.Serializable;
import java.util.List;

public class BN_Goods implements Serializable {
    /**
     * The selection state lives on the item itself, so every holder of this same object sees the
     * same flag.
     */
    private boolean checked;
    /**
     * Controls whether a check box is shown, separate from whether the item is checked.
     */
    private boolean showCheck;
    private String agdImg;
    private String agdTitle;
    private String brand;
    private String createTime;
    private String is_limite;
    private String itemId;
    private String limiteNumber;
    /**
     * Prices and limit values are strings and must be parsed before any arithmetic; parsing a null
     * or non-numeric value throws.
     */
    private String marketPrice;
    private String memberPrice;
    private String pictureAddress;
    private String price;
    private String productId;
    private String productName;
    private int quantity;
    private List<SkuListVO> skuList;
    private boolean sale;

    public String getAgdImg() {
        return agdImg;
    }

    public String getAgdTitle() {
        return agdTitle;
    }

    public String getBrand() {
        return brand;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIs_limite() {
        return is_limite;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLimiteNumber() {
        return limiteNumber;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getPictureAddress() {
        return pictureAddress;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<SkuListVO> getSkuList() {
        return skuList;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSale() {
        return sale;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }
}
