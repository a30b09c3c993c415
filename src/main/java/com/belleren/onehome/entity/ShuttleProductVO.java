/*
 * Serializable outer type holding a nested Product. Product carries a market price, picture
 * address, price, product id, name and quantity, all as strings, and exposes only getters.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class ShuttleProductVO implements Serializable {

	/**
	 * Static nested, so it can be created and serialized without an outer instance.
	 */
	public static class Product implements Serializable {
		private String marketPrice;
		private String pictureAddress;
		private String price;
		private String productId;
		private String productName;
		private String quantity;

		public String getMarketPrice() {
				return marketPrice;
		}

		public String getPictureAddress() {
				return pictureAddress;
		}

		public String getPrice() {
				return price;
		}

		public String getProductId() {
				return productId;
		}

		public String getProductName() {
				return productName;
		}

		public String getQuantity() {
				return quantity;
		}
	}
}
