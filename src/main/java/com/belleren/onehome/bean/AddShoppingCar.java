/*
 * Serializable pair of a selected-property list and a price stored as text, both public fields
 * with no methods.
 */
package com.belleren.onehome.bean;

import com.belleren.onehome.entity.PropertyListVO;

import java.io.Serializable;
import java.util.ArrayList;

public class AddShoppingCar implements Serializable {
    public ArrayList<PropertyListVO> propertiesList;
    public String price;
}
