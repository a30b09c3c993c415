/*
 * Flat holder for one order's fields, all stored as strings: amounts, quantity, consignee and
 * address parts, status flags, payment details and times. It declares no accessors, so its private
 * fields are reachable only through reflection.
 */
package com.belleren.onehome.bean;

public class BN_MyOrderResultDataOrderItem {
    private String quantity;
    private String consignee;
    /**
     * Money amounts are strings, so any arithmetic needs parsing first, and a malformed value
     * fails at that point.
     */
    private String payAmount;
    private String taxrateAmount;
    private String city;
    // json数组
    private String promotionOrderList;

    /**
     * Held as one raw string rather than a list, so callers must parse it themselves.
     */
    private String itemList;
    private String contact;
    private String mobile;
    private String totalDrateAmount;
    private String province;
    private String address;
    private String sumcalamount;
    private String logisticsCost;
    private String orderId;
    private String orderNo;
    private String reachlifeAmount;
    private String paytime;
    private String useamount;
    private String isUseMemberAmount;
    private String amount;
    private String tradeStatus;
    private String channelFrom;
    private String payMode;
    private String orderFrom;
    private String is_cross_border;
    private String isThirdOrder;
    private String invoiceUrl;
    private String isSelfSupport;
    private String region;
    private String isTui;
    private String backCashAmount;
    private String status;
}
