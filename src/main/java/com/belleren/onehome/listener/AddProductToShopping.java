/*
 * Single-method callback that receives a ProductVO together with a string id.
 */
package com.belleren.onehome.listener;

import com.belleren.onehome.entity.ProductVO;

/**
 * 添加商品到购物车的回调
 */
public interface AddProductToShopping {

    public void addGoodsListener(ProductVO pro, String id);
}
