package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.List;

public class Main implements Serializable {
	private List<Main.AdGroup1> adGroup1;
	private List<Main.AdGroup2> adGroup2;
	private List<Main.AdGroup3> adGroup3;
	private List<Main.AdGroup4> adGroup4;
	private List<Main.AdGroup5> adGroup5;
	private List<Main.ProductSpecialList> productSpecialList;
	private List<Main.RecentProductList> recentProductList;

	public List<Main.AdGroup1> getAdGroup1() {
		return adGroup1;
	}

	public List<Main.AdGroup2> getAdGroup2() {
		return adGroup2;
	}

	public List<Main.AdGroup3> getAdGroup3() {
		return adGroup3;
	}

	public List<Main.AdGroup4> getAdGroup4() {
		return adGroup4;
	}

	public List<Main.AdGroup5> getAdGroup5() {
		return adGroup5;
	}

	public List<Main.ProductSpecialList> getProductSpecialList() {
		return productSpecialList;
	}

	public List<Main.RecentProductList> getRecentProductList() {
		return recentProductList;
	}

	public static class AdGroup1 implements Serializable {
	}

	public static class AdGroup2 implements Serializable {
	}

	public static class AdGroup3 implements Serializable {
	}

	public static class AdGroup4 implements Serializable {
	}

	public static class AdGroup5 implements Serializable {
	}

	public static class ProductSpecialList implements Serializable {
	}

	public static class RecentProductList implements Serializable {
	}
}
