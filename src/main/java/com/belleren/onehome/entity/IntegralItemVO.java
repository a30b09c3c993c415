/*
 * One entry of an integral record with a creation time, an integral value and a remark, all
 * strings.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class IntegralItemVO implements Serializable {
	/**
	 * createTime and integral are public and can be assigned directly, while remark is private
	 * with only a getter.
	 */
	public String createTime;
	public String integral;
	private String remark;

	public String getCreateTime() {
		return createTime;
	}

	public String getIntegral() {
		return integral;
	}

	public String getRemark() {
		return remark;
	}
}
