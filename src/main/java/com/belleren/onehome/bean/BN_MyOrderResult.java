package com.belleren.onehome.bean;

/**
 * Only returnCode is held here. The data keys in the sample match BN_MyOrderResultData.
 */
public class BN_MyOrderResult {

    /**
     * and2 : 0
     * dataExplain : 获取会员订单状态列表data{total：Integer类型，订单总数量}
     * returnMessage : 获取成功
     * data : {"total":0,"toBeFinishedQty":0,"toBeCommentQty":0,"toBeDistributionQty":0,
     * "toBePaidQty":0,"toBeReceiveQty":0}
     * success : true
     * returnCode : 0
     */

    private int returnCode;

}
