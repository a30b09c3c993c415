/*
 * Carries the result of a sign-in: the number of sign-in days, points, reminder and result
 * messages, and reward details, as public fields. Some fields also have accessors. The fields that
 * start as empty strings return "" rather than null until they are set.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

/**
 * 签到实体类
 *
 */

public class SigninVO implements Serializable {

	// 签到天数
	public int signCount; 
	public String integrate;//积分
	public String returnMessage;//签到提醒
	public String resultMessage;
	// 奖品信息
	public String rewardMessage;
	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public String rewardAmount = "";
	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public String integralNum = "";

	public String getNextMessageReturn() {
		return nextMessageReturn;
	}

	public void setNextMessageReturn(String nextMessageReturn) {
		this.nextMessageReturn = nextMessageReturn;
	}

	public String nextMessageReturn = "";



	/**
	 * Converts the int count to text, so 7 is returned as "7", while the setter takes an int, so
	 * the getter and setter types differ.
	 */
	public String getSignCount() {
		return signCount + "";
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

}
