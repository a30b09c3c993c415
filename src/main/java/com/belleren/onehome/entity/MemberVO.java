/*
 * Member profile. It holds identity (id, name, nickname, sex, birthday), contact (mobile, mail),
 * an avatar URL, balances, an integrate count, VIP fields and three open-id strings. Most fields
 * pair a getter with a setter, while a few are public fields accessed directly.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class MemberVO implements Serializable {
	/**
	 * amount and freezeAmount are doubles defaulting to 0.0. availableAmount and availableBalance
	 * below are strings, so balances appear in two representations that this class never
	 * reconciles.
	 */
	private double amount;
	private double freezeAmount;
	private String headimgurl;
	private String id;
	/**
	 * integrate is an int defaulting to 0, unlike the string integral in IntegralItemVO.
	 */
	private int integrate;
	private String mail;
	private String mobile;
	private String name;
	private String nickName;
	private String qqOpenId;
	private String ratingVIP;
	private String sex;
	private String vipDate;
	private String vipGrade;
	private String wbOpenId;
	private String wxOpenId;
	/**
	 * availableAmount and birthday are public fields without accessors, so they are read and
	 * written directly.
	 */
	public String availableAmount;
	public String birthday;
	private String availableBalance;
	/**
	 * is_vip is a string read through getIs_vip; vipGrade, ratingVIP and vipDate are separate
	 * strings, and none is derived from another.
	 */
	private String is_vip;

	public double getAmount() {
		return amount;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public double getFreezeAmount() {
		return freezeAmount;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getId() {
		return id;
	}

	public int getIntegrate() {
		return integrate;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public String getMail() {
		return mail;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public String getSex() {
		return sex;
	}

	public String getVipDate() {
		return vipDate;
	}

	public String getWbOpenId() {
		return wbOpenId;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setFreezeAmount(double freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegrate(int integrate) {
		this.integrate = integrate;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public void setRatingVIP(String ratingVIP) {
		this.ratingVIP = ratingVIP;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setVipDate(String vipDate) {
		this.vipDate = vipDate;
	}

	public void setVipGrade(String vipGrade) {
		this.vipGrade = vipGrade;
	}

	public void setWbOpenId(String wbOpenId) {
		this.wbOpenId = wbOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}
}
