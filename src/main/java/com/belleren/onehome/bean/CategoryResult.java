/*
 * Serializable pair of lists: full CategoryInfos trees and flat CategoryList records.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResult implements Serializable {
    public ArrayList<CategoryInfos> categoryInfos;
    public ArrayList<CategoryList> categoryList;
}
