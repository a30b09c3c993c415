/*
 * Aggregate of five ad-group lists, a list of product specials and a list of recent products. Each
 * ad-group class carries some mix of image, title and URL strings. A product special wraps its own
 * product list with numeric start and finish times and a status. Recent products use an item shape
 * that GetRecentProductList shares. No class here has setters or constructors, so instances are
 * populated reflectively and read through getters.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.List;

public class Main implements Serializable {
	/**
	 * These lists stay null rather than empty when nothing fills them, so callers must check
	 * before iterating.
	 */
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

	/**
	 * AdGroup1 carries only an image and a link, with no title, unlike groups 3 to 5.
	 */
	public static class AdGroup1 implements Serializable {
		private String agdImg;
		private String agdUrl;

		public String getAgdImg() {
				return agdImg;
		}

		public String getAgdUrl() {
				return agdUrl;
		}
	}

	/**
	 * AdGroup2 is text only: a title and a link, with no image.
	 */
	public static class AdGroup2 implements Serializable {
		private String agdTitle;
		private String agdUrl;

		public String getAgdTitle() {
				return agdTitle;
		}

		public String getAgdUrl() {
				return agdUrl;
		}
	}

	/**
	 * AdGroup3, AdGroup4 and AdGroup5 have the same three fields but are distinct types, so a list
	 * of one cannot be assigned to another group's field.
	 */
	public static class AdGroup3 implements Serializable {
		private String agdImg;
		private String agdTitle;
		private String agdUrl;

		public String getAgdImg() {
				return agdImg;
		}

		public String getAgdTitle() {
				return agdTitle;
		}

		public String getAgdUrl() {
				return agdUrl;
		}
	}

	public static class AdGroup4 implements Serializable {
		private String agdImg;
		private String agdTitle;
		private String agdUrl;

		public String getAgdImg() {
				return agdImg;
		}

		public String getAgdTitle() {
				return agdTitle;
		}

		public String getAgdUrl() {
				return agdUrl;
		}
	}

	public static class AdGroup5 implements Serializable {
		private String agdImg;
		private String agdTitle;
		private String agdUrl;

		public String getAgdImg() {
				return agdImg;
		}

		public String getAgdTitle() {
				return agdTitle;
		}

		public String getAgdUrl() {
				return agdUrl;
		}
	}

	/**
	 * A special holds a banner image, a link URL, start and finish times, an int status and its
	 * own nested product list.
	 */
	public static class ProductSpecialList implements Serializable {
		private String bannerUrl;
		/**
		 * finishTime and startTime are longs here, while the nested ProductList and
		 * RecentProductList keep startTime as a string; this code does not convert between the two
		 * forms.
		 */
		private long finishTime;
		private List<Main.ProductSpecialList.ProductList> productList;
		private long startTime;
		private int status;
		private String url;

		public String getBannerUrl() {
				return bannerUrl;
		}

		public long getFinishTime() {
				return finishTime;
		}

		public List<Main.ProductSpecialList.ProductList> getProductList() {
				return productList;
		}

		public long getStartTime() {
				return startTime;
		}

		public int getStatus() {
				return status;
		}

		public String getUrl() {
				return url;
		}

		/**
		 * Product item inside a special. Prices and quantity are strings, so numeric use requires
		 * parsing, which fails on blank or non-numeric text.
		 */
		public static class ProductList implements Serializable {
				private String brand;
				private String id;
				/**
				 * The upper-case MAIN_HEAD name carries into its getter, getMAIN_HEAD.
				 */
				private String MAIN_HEAD;
				private String marketPrice;
				private String pictureAddress;
				private String price;
				private String quantity;
				private String startTime;

				public String getBrand() {
								return brand;
				}

				public String getId() {
								return id;
				}

				public String getMAIN_HEAD() {
								return MAIN_HEAD;
				}

				public String getMarketPrice() {
								return marketPrice;
				}

				public String getPictureAddress() {
								return pictureAddress;
				}

				public String getPrice() {
								return price;
				}

				public String getQuantity() {
								return quantity;
				}

				public String getStartTime() {
								return startTime;
				}
		}
	}

	/**
	 * Item shape for recent products, also used by GetRecentProductList. It names its image
	 * pictureUrl and carries a title, where ProductList uses pictureAddress and MAIN_HEAD.
	 */
	public static class RecentProductList implements Serializable {
		private String brand;
		private String id;
		private String marketPrice;
		private String pictureUrl;
		private String price;
		private String quantity;
		private String startTime;
		private String title;

		public String getBrand() {
				return brand;
		}

		public String getId() {
				return id;
		}

		public String getMarketPrice() {
				return marketPrice;
		}

		public String getPictureUrl() {
				return pictureUrl;
		}

		public String getPrice() {
				return price;
		}

		public String getQuantity() {
				return quantity;
		}

		public String getStartTime() {
				return startTime;
		}

		public String getTitle() {
				return title;
		}
	}
}
