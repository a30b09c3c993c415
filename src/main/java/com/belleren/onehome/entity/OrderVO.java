/*
 * Holds one order's data for checkout: the product items, the usable and unusable coupon lists,
 * promotion entries, and money values such as pay amount, freight, cash-back, coupon discount,
 * points value and freight-insurance details. All fields are public, so callers may read or write
 * them directly or through the getter/setter pairs. Every accessor stores or returns its field
 * unchanged except getSumAmount, which subtracts AssortmentAmount. The lists start empty rather
 * than null, but the setters store whatever reference they are given. Instances can be written
 * with Java serialization, including the nested Promotion objects.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单实体类
 *
 */

public class OrderVO implements Serializable {

	// 订单中产品列表
	public ArrayList<ProductVO> shoppingItemList = new ArrayList<ProductVO>();
	// 订单中优惠券列表
	public ArrayList<CouponVO> couponsList = new ArrayList<CouponVO>();

	// 不可用优惠券列表
	public ArrayList<CouponVO> forbiddenCouponsList =new ArrayList<CouponVO>();
    /**
     * Held only as a stored value; getFirstOrderDrate and setFirstOrderDrate read and write it
     * with no conversion.
     */
    public  double firstOrderDrate;
	public   int totalNeedIntegrates;
	public int isNeedID;

	public String backCashAmountTitle;


	/**
	 * Starts empty; its items are Promotion instances, and because Promotion is an inner class
	 * each one must be created from an OrderVO instance, as in order.new Promotion().
	 */
	public ArrayList<Promotion> promotionList = new ArrayList<>();
	/**
	 * Non-static, so each Promotion keeps a hidden reference to the OrderVO that created it, and
	 * serializing a Promotion also serializes that order; quantity is kept as text, not as a
	 * number.
	 */
	public class Promotion implements Serializable{
		public String pictureAddress;
		public String productName;
		public String quantity;
	}

	public int getTotalNeedIntegrates() {
		return totalNeedIntegrates;
	}

	public void setTotalNeedIntegrates(int totalNeedIntegrates) {
		this.totalNeedIntegrates = totalNeedIntegrates;
	}
	public int getIsNeedID() {
		return isNeedID;
	}

	public void setIsNeedID(int isNeedID) {
		this.isNeedID = isNeedID;
	}
	// 订单中支付金额
	public double payAmount;
	//返现金额
	public double backCashAmount;

	public double getFirstOrderDrate() {
		return firstOrderDrate;
	}

	public void setFirstOrderDrate(double firstOrderDrate) {
		this.firstOrderDrate = firstOrderDrate;
	}
	public double getBackCashAmount(){
		return backCashAmount;
	}

	public void setBackCashAmount(double backCashAmount){
		this.backCashAmount = backCashAmount;
	}

	public String getBackCashAmountTitle() {
		return backCashAmountTitle;
	}

	public void setBackCashAmountTitle(String backCashAmountTitle) {
		this.backCashAmountTitle = backCashAmountTitle;
	}
	//偏远地区标记
	public boolean isFaraway = false;

	/**
	 * The getter is named isFaraway() after the boolean field, and the field starts as false until
	 * setFaraway is called.
	 */
	public boolean isFaraway() {
		return isFaraway;
	}

	public void setFaraway(boolean isFaraway) {
		this.isFaraway = isFaraway;
	}

	// 订单中运费
	public double freight;

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public ArrayList<ProductVO> getShoppingItemList() {
		return shoppingItemList;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show up here, and passing
	 * null replaces the initial empty list with null.
	 */
	public void setShoppingItemList(ArrayList<ProductVO> shoppingItemList) {
		this.shoppingItemList = shoppingItemList;
	}

	public ArrayList<CouponVO> getCouponsList() {
		return couponsList;
	}

	public void setCouponsList(ArrayList<CouponVO> couponsList) {
		this.couponsList = couponsList;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	// 订单中优惠金额
	public double couponsAmount;
	// 快递费用
	public double express;
	// 订单中积分折合金额
	public double useAmount;
	// 订单中总金额
	public double sumAmount;
	// 运费险提示文字
	public String inCreaseMark;
	// 运费险金额
	public double inCreasePrice;
	// 运费险合同名字
	public String inCreaseName;
	// 运费险是否可用
	public int isCanIncrease;
	// 运费险URL
	public String inCreaseImgUrl;
	//是否达到起送金额
	public int is_reachlife;
	//起送金额
	public double reachlifeamount;

	//组合案例总支付金额，计算总金额时扣除
	public double AssortmentAmount;

	/**
	 * These three accessors work on the single promotion fields declared below, which are separate
	 * from promotionList.
	 */
	public String getPromotionPictureAddress() {
		return promotionPictureAddress;
	}

	public void setPromotionPictureAddress(String promotionPictureAddress) {
		this.promotionPictureAddress = promotionPictureAddress;
	}

	public String getPromotionProductName() {
		return promotionProductName;
	}

	public void setPromotionProductName(String promotionProductName) {
		this.promotionProductName = promotionProductName;
	}

	public String getPromotionQuantity() {
		return promotionQuantity;
	}

	public void setPromotionQuantity(String promotionQuantity) {
		this.promotionQuantity = promotionQuantity;
	}

	public String promotionPictureAddress;
	public String promotionProductName;
	public String promotionQuantity;
	public double getCouponsAmount() {
		return couponsAmount;
	}

	public double getExpress() {
		return express;
	}
	public void setExpress(double express) {
		this.express = express;
	}

	public void setCouponsAmount(double couponsAmount) {
		this.couponsAmount = couponsAmount;
	}

	public double getUseAmount() {
		return useAmount;
	}

	public void setUseAmount(double useAmount) {
		this.useAmount = useAmount;
	}

	/**
	 * Returns the net total, not the stored one: sumAmount 500 with AssortmentAmount 120 gives
	 * 380, so a value set through setSumAmount reads back lower whenever AssortmentAmount is
	 * non-zero; AssortmentAmount itself has only the public field.
	 */
	public double getSumAmount() {
		return sumAmount-AssortmentAmount;
	}

	public void setSumAmount(double sumAmount) {
		this.sumAmount = sumAmount;
	}

	public String getInCreaseMark() {
		return inCreaseMark;
	}

	public void setInCreaseMark(String inCreaseMark) {
		this.inCreaseMark = inCreaseMark;
	}

	public int getIsCanIncrease() {
		return isCanIncrease;
	}

	public void setIsCanIncrease(int isCanIncrease) {
		this.isCanIncrease = isCanIncrease;
	}

	public String getInCreaseImgUrl() {
		return inCreaseImgUrl;
	}

	public void setInCreaseImgUrl(String inCreaseImgUrl) {
		this.inCreaseImgUrl = inCreaseImgUrl;
	}

	public String getInCreaseName() {
		return inCreaseName;
	}

	public void setInCreaseName(String inCreaseName) {
		this.inCreaseName = inCreaseName;
	}

	public double getInCreasePrice() {
		return inCreasePrice;
	}

	public void setInCreasePrice(double inCreasePrice) {
		this.inCreasePrice = inCreasePrice;
	}

	/**
	 * The accessor names end in "reachlift" while the field ends in "reachlife", so accessor-based
	 * and field-based property names differ.
	 */
	public int getIs_reachlift() {
		return is_reachlife;
	}

	public void setIs_reachlift(int is_reachlife) {
		this.is_reachlife = is_reachlife;
	}

	public double getReachlifeamount() {
		return reachlifeamount;
	}

	public void setReachlifeamount(double reachlifeamount) {
		this.reachlifeamount = reachlifeamount;
	}




}
