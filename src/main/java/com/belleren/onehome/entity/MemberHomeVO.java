/*
 * Holds per-member counters and a balance for a home screen: grade, pending order counts,
 * collections, coupons, unread letters, browsed items, sign state, back orders and vouchers. Every
 * field is private with a plain getter and setter pair, and nothing here validates or derives any
 * value. id starts as "", the counts at 0 and amount at 0.0.
 */
package com.belleren.onehome.entity;

public class MemberHomeVO {

	
	private String id = "";
	private int vipGrade;
	private int toBeCommentQty;
	private int toBeReceiveQty;
	private int toBePaidQty;
	private int collectionQty;
	private int couponsQty;
	private int unReadLetterQty;
	private int browsedQty;
	/**
	 * Held as an int rather than a boolean; this class gives its values no meaning, and 0 is the
	 * value before any set.
	 */
	private int isSign;
	/**
	 * A double, so fractional balances carry binary floating-point rounding; no rounding or
	 * formatting is applied here.
	 */
	private double amount;
	private int backOrderQty;
	/**
	 * Not derived from couponsQty or any other count; each counter is set on its own.
	 */
	private int voacherQty;
	
	public int getVoacherQty() {
		return voacherQty;
	}
	
	public void setVoacherQty(int voacherQty) {
		this.voacherQty = voacherQty;
	}
	
	public int getBackOrderQty() {
		return backOrderQty;
	}
	
	public void setBackOrderQty(int backOrderQty) {
		this.backOrderQty = backOrderQty;
	}
	
	public int getIsSign() {
		return isSign;
	}
	
	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
	
	public double getAmount() {
		return amount;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public String getId() {
		return id;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	public int getBrowsedQty() {
		return browsedQty;
	}

	public void setBrowsedQty(int browsedQty) {
		this.browsedQty = browsedQty;
	}

	
	public int getToBeReceiveQty() {
		return toBeReceiveQty;
	}
	
	public void setToBeReceiveQty(int toBeReceiveQty) {
		this.toBeReceiveQty = toBeReceiveQty;
	}
	
	public int getToBeCommentQty() {
		return toBeCommentQty;
	}
	
	public void setToBeCommentQty(int toBeCommentQty) {
		this.toBeCommentQty = toBeCommentQty;
	}
	
	public int getToBePaidQty() {
		return toBePaidQty;
	}
	
	public void setToBePaidQty(int toBePaidQty) {
		this.toBePaidQty = toBePaidQty;
	}
	
	public int getVipGrade() {
		return vipGrade;
	}
	
	public void setVipGrade(int vipGrade) {
		this.vipGrade = vipGrade;
	}
	
	public int getCollectionQty() {
		return collectionQty;
	}
	
	public void setCollectionQty(int collectionQty) {
		this.collectionQty = collectionQty;
	}
	
	public int getCouponsQty() {
		return couponsQty;
	}
	
	public void setCouponsQty(int couponsQty) {
		this.couponsQty = couponsQty;
	}
	
	public int getUnReadLetterQty() {
		return unReadLetterQty;
	}
	
	public void setUnReadLetterQty(int unReadLetterQty) {
		this.unReadLetterQty = unReadLetterQty;
	}
	
	
}
