/*
 * Product record that ChouanVO, GroupSale and OrderDetailVO hold in lists. It covers ids, names
 * and text, pricing, stock and purchase limits, flags, and nested lists of group sales, parts,
 * pictures, promotions, services, SKUs and properties. price and quantity each have two setters,
 * one parsing a string and one taking the number directly. Several fields are public as well as
 * having accessors, so direct access and accessors share the same storage. GroupSale holds
 * ProductVO lists in turn, so products can nest through their group sales.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductVO implements Serializable {
	private String brand;
	private String categoryId;
	private String collectId;
	private String commentNumber;
	private String cooperationMode;
	private String discount;
	/**
	 * Each GroupSale carries its own ProductVO list, so this list can lead to further products at
	 * whatever depth the data provides.
	 */
	private ArrayList<GroupSale> groupSaleList;
	private int haveFavourables;
	private String highPraiseRate;
	/**
	 * id and productId are separate fields with no link between them; setting one leaves the other
	 * as it was.
	 */
	public String id;
	private String integratePrice;
	private String introduction;
	private String isBondedWarehouse;
	private String isNew;
	private String isSale;
	/**
	 * isSelfSupport and isVirtual are ints defaulting to 0, while other flags such as isNew,
	 * isSale and isBondedWarehouse are strings.
	 */
	private int isSelfSupport;
	private String isUseIntegrates;
	private int isVirtual;
	/**
	 * is_limite is a string flag and limiteNumber a string count, while limitNumber below is a
	 * public int; none is derived from another.
	 */
	private String is_limite;
	private String keyWord;
	private String limit;
	private String limiteNumber;
	/**
	 * marketPrice and memberPrice are primitive doubles defaulting to 0.0, whereas price is a
	 * boxed Double.
	 */
	public double marketPrice;
	private double memberPrice;
	private String name;
	private String needIntegrate;
	private String panicTime;
	private ArrayList<PartListVO> partListVOs;
	private ArrayList<String> picList;
	public String pictureAddress;
	/**
	 * price is a boxed Double, so it is null until a setter runs; unboxing it then, for example
	 * adding it to a double, throws NullPointerException.
	 */
	public Double price;
	public String productId;
	private ArrayList<PromotionListVO> promotionListVOs;
	/**
	 * quantity is a public int that setQuantity(String) fills by parsing and setQuantity(int)
	 * fills directly.
	 */
	public int quantity;
	public String remark;
	private boolean selected;
	private String sellerId;
	private ArrayList<ServiceListVO> serviceListVOs;
	private String skuId;
	private String skuName;
	/**
	 * sl holds the SkuListVO entries; its short name carries into getSl and setSl.
	 */
	private ArrayList<SkuListVO> sl;
	private String spec;
	private String startTime;
	private String subhead;
	/**
	 * sumPrice is stored as given and is not computed from price and quantity here.
	 */
	private double sumPrice;
	private ArrayList<PropertyVO> mPropertyVOs;
	private String percent;
	public String productName;
	public int limitNumber;

	public String getBrand() {
		return brand;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public String getCooperationMode() {
		return cooperationMode;
	}

	public String getDiscount() {
		return discount;
	}

	public ArrayList<GroupSale> getGroupSaleList() {
		return groupSaleList;
	}

	public int getHaveFavourables() {
		return haveFavourables;
	}

	public String getHighPraiseRate() {
		return highPraiseRate;
	}

	public String getId() {
		return id;
	}

	public String getIntegratePrice() {
		return integratePrice;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getIsSale() {
		return isSale;
	}

	public int getIsSelfSupport() {
		return isSelfSupport;
	}

	public String getIsUseIntegrates() {
		return isUseIntegrates;
	}

	public String getIs_limite() {
		return is_limite;
	}

	public String getLimit() {
		return limit;
	}

	public String getLimiteNumber() {
		return limiteNumber;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public double getMemberPrice() {
		return memberPrice;
	}

	public String getName() {
		return name;
	}

	public String getNeedIntegrate() {
		return needIntegrate;
	}

	public String getPanicTime() {
		return panicTime;
	}

	public String getPercent() {
		return percent;
	}

	/**
	 * getPicList returns the stored list itself, not a copy, so edits by callers change this
	 * product.
	 */
	public ArrayList<String> getPicList() {
		return picList;
	}

	public String getPictureAddress() {
		return pictureAddress;
	}

	public Double getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public ArrayList<PromotionListVO> getPromotionListVOs() {
		return promotionListVOs;
	}

	public int getQuantity() {
		return quantity;
	}

	public ArrayList<ServiceListVO> getServiceListVOs() {
		return serviceListVOs;
	}

	public String getSkuName() {
		return skuName;
	}

	public ArrayList<SkuListVO> getSl() {
		return sl;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSubhead() {
		return subhead;
	}

	public ArrayList<PropertyVO> getmPropertyVOs() {
		return mPropertyVOs;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public void setCooperationMode(String cooperationMode) {
		this.cooperationMode = cooperationMode;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setGroupSaleList(ArrayList<GroupSale> groupSaleList) {
		this.groupSaleList = groupSaleList;
	}

	public void setHaveFavourables(int haveFavourables) {
		this.haveFavourables = haveFavourables;
	}

	public void setHighPraiseRate(String highPraiseRate) {
		this.highPraiseRate = highPraiseRate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegratePrice(String integratePrice) {
		this.integratePrice = integratePrice;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsBondedWarehouse(String isBondedWarehouse) {
		this.isBondedWarehouse = isBondedWarehouse;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setIsSale(String isSale) {
		this.isSale = isSale;
	}

	public void setIsSelfSupport(int isSelfSupport) {
		this.isSelfSupport = isSelfSupport;
	}

	public void setIsUseIntegrates(String isUseIntegrates) {
		this.isUseIntegrates = isUseIntegrates;
	}

	public void setIsVirtual(int isVirtual) {
		this.isVirtual = isVirtual;
	}

	public void setIs_limite(String is_limite) {
		this.is_limite = is_limite;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setLimiteNumber(String limiteNumber) {
		this.limiteNumber = limiteNumber;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedIntegrate(String needIntegrate) {
		this.needIntegrate = needIntegrate;
	}

	public void setPanicTime(String panicTime) {
		this.panicTime = panicTime;
	}

	public void setPartListVOs(ArrayList<PartListVO> partListVOs) {
		this.partListVOs = partListVOs;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	/**
	 * Double.valueOf turns text such as "12.50" into 12.5. A null argument throws
	 * NullPointerException, and blank or non-numeric text throws NumberFormatException, leaving
	 * the previous price in place.
	 */
	public void setPrice(String price) {
		this.price = Double.valueOf(price);
	}

	/**
	 * The double is boxed into price, so price is non-null after this call.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPromotionListVOs(ArrayList<PromotionListVO> promotionListVOs) {
		this.promotionListVOs = promotionListVOs;
	}

	/**
	 * Integer.parseInt accepts only whole-number text: "3" stores 3, while "3.0", "" or null throw
	 * NumberFormatException and leave quantity as it was.
	 */
	public void setQuantity(String quantity) {
		this.quantity = Integer.parseInt(quantity);
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setServiceListVOs(ArrayList<ServiceListVO> serviceListVOs) {
		this.serviceListVOs = serviceListVOs;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setSl(ArrayList<SkuListVO> sl) {
		this.sl = sl;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public void setSumPrice(double sumPrice) {
		this.sumPrice = sumPrice;
	}

	/**
	 * The lower-case m prefix carries into the accessor names setmPropertyVOs and getmPropertyVOs.
	 */
	public void setmPropertyVOs(ArrayList<PropertyVO> mPropertyVOs) {
		this.mPropertyVOs = mPropertyVOs;
	}
}
