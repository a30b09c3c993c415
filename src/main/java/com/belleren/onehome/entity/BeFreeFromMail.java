/*
 * Serializable holder of a price range, a return code and a product list.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BeFreeFromMail implements Serializable {

	public int startPrice;
	public int endPrice;
	public String returnCode;
	public ArrayList<ProductVO> products;

}
