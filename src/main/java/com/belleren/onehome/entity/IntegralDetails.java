/*
 * Serializable holder of a total, a summed integral and a list of integral items.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralDetails implements Serializable {

	public int total; 
	public int sumIntegral; 
	public ArrayList<IntegralItemVO> integralDetails;

}
