/*
 * Data holder for one goods entry: title, type, subtitle, image, brand, id and two prices as
 * strings, with quantity and a favourables value as ints. Other beans in this package hold lists
 * of it, such as the brand detail and self-sell results. Accessors only read or assign the fields,
 * with no validation or conversion.
 */
package com.belleren.onehome.bean;

public class BN_SelfSellGoods {

    private String agdTitle;
    private String agdType;
    private int quantity;
    private String subTitle;
    private String agdImg;
    /**
     * Both price and marketPrice are text, so any comparison or difference between them needs
     * parsing first.
     */
    private String price;
    private String marketPrice;
    private String brand;
    /**
     * Stored as an int, so it reads 0 until set.
     */
    private int haveFavourables;
    /**
     * Defaults to an empty string, unlike the other string fields, so it reads blank rather than
     * null when no rate was set.
     */
    private String highPraiseRate = "";
    private String itemId;

    public String getAgdType() {
        return agdType;
    }

    public void setAgdType(String agdType) {
        this.agdType = agdType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAgdTitle() {
        return agdTitle;
    }

    public void setAgdTitle(String agdTitle) {
        this.agdTitle = agdTitle;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAgdImg() {
        return agdImg;
    }

    public void setAgdImg(String agdImg) {
        this.agdImg = agdImg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getHaveFavourables() {
        return haveFavourables;
    }

    public void setHaveFavourables(int haveFavourables) {
        this.haveFavourables = haveFavourables;
    }

    public String getHighPraiseRate() {
        return highPraiseRate;

    }

    public void setHighPraiseRate(String highPraiseRate) {
        this.highPraiseRate = highPraiseRate;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
