/*
 * Holds summaries of unread messages in five groups (notices, orders, price drops, activities and
 * flash-sale news), each with a count or list, content and time. Every field is private and is
 * reached through its getter/setter pair. Every field starts as an empty string, so a getter
 * returns "" rather than null until a value is set, while the setters store any value they are
 * given, including null. Counts and times are kept as text, so callers must parse them before they
 * can compare them as numbers or dates.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

/**
 * 未读消息实体类
 *
 */

public class UnreadLettersVO implements Serializable {

	/**
	 * Java serialization checks this fixed value instead of one it computes from the class, so
	 * adding or removing fields does not change it.
	 */
	private static final long serialVersionUID = 4673531940925078045L;

	//公告数量
	private String noticeQty = "";     			
	//公告内容
	private String noticeContents = "";
	//公告时间
	private String noticeTime = "";    
	//订单数量
	private String orderQty = "";       
	//订单内容
	private String orderContents = "";  
	//订单时间
	private String orderTime = "";      
	//跌价数量
	private String depreciateQty = "";  
	//跌价内容
	private String depreciateContents = "";  
	//跌价时间
	private String depreciateTime = ""; 	
	//活动数量
	private String activityQty = "";  	 
	//活动内容
	private String activityContents = "";  
	//活动时间
	private String activityTime = "";  	
	//特卖快讯列表
	private String saleAdvertRemak = "";//特卖快讯列表
	//最近特卖快讯的时间
	private String saleAdvertTime = "";//最近特卖快讯的时间


	/**
	 * Counts come back as strings such as "3", or as "" when unset, so a numeric check needs
	 * parsing and must handle the empty case.
	 */
	public String getNoticeQty() {
		return noticeQty;
	}

	public void setNoticeQty(String noticeQty) {
		this.noticeQty = noticeQty;
	}

	public String getNoticeContents() {
		return noticeContents;
	}

	public void setNoticeContents(String noticeContents) {
		this.noticeContents = noticeContents;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getOrderQty() {
		return orderQty;
	}

	public void setOrderQty(String orderQty) {
		this.orderQty = orderQty;
	}

	public String getOrderContents() {
		return orderContents;
	}

	public void setOrderContents(String orderContents) {
		this.orderContents = orderContents;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getDepreciateQty() {
		return depreciateQty;
	}

	public void setDepreciateQty(String depreciateQty) {
		this.depreciateQty = depreciateQty;
	}

	public String getDepreciateContents() {
		return depreciateContents;
	}

	public void setDepreciateContents(String depreciateContents) {
		this.depreciateContents = depreciateContents;
	}

	public String getDepreciateTime() {
		return depreciateTime;
	}

	public void setDepreciateTime(String depreciateTime) {
		this.depreciateTime = depreciateTime;
	}

	public String getActivityQty() {
		return activityQty;
	}

	public void setActivityQty(String activityQty) {
		this.activityQty = activityQty;
	}

	public String getActivityContents() {
		return activityContents;
	}

	public void setActivityContents(String activityContents) {
		this.activityContents = activityContents;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}
    //特卖快讯列表
	public String getSaleAdvertRemak() {
		return saleAdvertRemak;
	}

	public void setSaleAdvertRemak(String saleAdvertRemak) {
		this.saleAdvertRemak = saleAdvertRemak;
	}
	//最近特卖快讯的时间
	public String getSaleAdvertTime() {
		return saleAdvertTime;
	}

	public void setSaleAdvertTime(String saleAdvertTime) {
		this.saleAdvertTime = saleAdvertTime;
	}




}
