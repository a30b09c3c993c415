/*
 * Sends the user to the page a coupon applies to, choosing the target from the coupon type string.
 */
package com.belleren.onehome.util;

import android.content.Context;
import android.content.Intent;

import com.ta.utdid2.android.utils.StringUtils;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.GoodsListActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.WebActivity;

/**
 * 点击红包的使用跳转到相应的页面
 */

public class Utils_coupon {
    /**
     * 1:首页
     * 2:单品
     * 3:分类列表
     * 4:自定义链接
     */
    public static void clickCouponToUse(Context con, String couponType, String productIds, String categoryIds, String redirectUrl) {
        // Any type other than 1 to 4 starts nothing, and a null type makes the string switch throw
        // NullPointerException.
        switch (couponType) {
            case "1":
                Intent i = new Intent(con, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity, so the home
                // fragment at index 0 comes to the front.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("fragment_index", 0);
                con.startActivity(i);
                break;
            case "2"://单品
                // Types 2, 3 and 4 start nothing when their id or URL is empty; the ids are passed
                // on as the raw string given.
                if (!StringUtils.isEmpty(productIds))
                    con.startActivity(new Intent(con, AC_GoodsDetailNew.class).putExtra("productId", productIds));
                break;
            case "3": //分类列表
                if (!StringUtils.isEmpty(categoryIds))
                    con.startActivity(new Intent(con, GoodsListActivity.class).putExtra("categoryId", categoryIds));
                break;
            case "4":
                if (!StringUtils.isEmpty(redirectUrl)) {
                    Intent toWeb = new Intent(con, WebActivity.class);
                    toWeb.putExtra("hide", true);
                    toWeb.putExtra("url", redirectUrl);
                    con.startActivity(toWeb);
                }
                break;
        }
    }
}
