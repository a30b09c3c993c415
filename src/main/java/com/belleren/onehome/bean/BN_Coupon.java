/*
 * Read-only serializable coupon record: money values as doubles, start and finish times as
 * strings, plus integer flags and counters, each returned by a getter with nothing computed.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_Coupon implements Serializable {
    /**
     * Money values are binary doubles, so sums can round; e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String categoryId;
    private int daysRemaining;
    /**
     * Times are kept as unparsed strings; any date handling is left to the reader.
     */
    private String finishTime;
    private double fullAmount;
    private int guoqi;
    private int is_receive;
    private String itemId;
    private String name;
    private double point;
    private String productId;
    private String searchCode;
    private String startTime;
    private int state;
    private String targetUrl;
    private String title;

    public double getAmount() {
        return amount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getDaysRemaining() {
        return daysRemaining;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public int getGuoqi() {
        return guoqi;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public double getPoint() {
        return point;
    }

    public String getProductId() {
        return productId;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }
}
