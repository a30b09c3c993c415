/*
 * Per-status order counts: a total plus counts waiting to be paid, distributed, received,
 * commented and finished. Each is an int that starts at 0, so an object never given a value for a
 * count reads 0 rather than null. Setters accept any int, negatives included, with no checks.
 */
package com.belleren.onehome.bean;

public class BN_MyOrderResultData {

    /**
     * total : 0
     * toBeFinishedQty : 0
     * toBeCommentQty : 0
     * toBeDistributionQty : 0
     * toBePaidQty : 0
     * toBeReceiveQty : 0
     */

    private int toBeReceiveQty = 0;
    /**
     * Stored on its own; nothing here computes it from the per-status counts, so it can differ
     * from their sum.
     */
    private int total = 0;
    private int toBeFinishedQty = 0;
    private int toBeCommentQty = 0;
    private int toBeDistributionQty = 0;
    private int toBePaidQty = 0;

    public int getToBeReceiveQty() {
        return toBeReceiveQty;
    }

    public void setToBeReceiveQty(int toBeReceiveQty) {
        this.toBeReceiveQty = toBeReceiveQty;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getToBeFinishedQty() {
        return toBeFinishedQty;
    }

    public void setToBeFinishedQty(int toBeFinishedQty) {
        this.toBeFinishedQty = toBeFinishedQty;
    }

    public int getToBeCommentQty() {
        return toBeCommentQty;
    }

    public void setToBeCommentQty(int toBeCommentQty) {
        this.toBeCommentQty = toBeCommentQty;
    }

    public int getToBeDistributionQty() {
        return toBeDistributionQty;
    }

    public void setToBeDistributionQty(int toBeDistributionQty) {
        this.toBeDistributionQty = toBeDistributionQty;
    }

    public int getToBePaidQty() {
        return toBePaidQty;
    }

    public void setToBePaidQty(int toBePaidQty) {
        this.toBePaidQty = toBePaidQty;
    }
}
