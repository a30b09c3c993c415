/*
 * Declares one no-argument, no-result callback for time-limit-buy updates.
 */
package com.belleren.onehome.listener;

public interface TimeLimitBuyListener {

    /** 更新限时抢购的剩余时间 */
    public void updateTimeLimitBuy();
}
