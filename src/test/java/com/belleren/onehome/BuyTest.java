package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.firsthome.R;

import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.entity.ProductVO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productDetailAddsToCart() throws Exception {
        AppHost.loggedIn("13800000011");
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                new Intent().putExtra("productId", "p03")).get();
        final View addButton = detail.findViewById(R.id.add_to_car_btn);
        AppHost.runUntil(() -> detail.findViewById(R.id.tv_name) != null
                && ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        addButton.performClick();
        AppHost.runUntil(() -> AppHost.popup() != null);
        ViewGroup choices = (ViewGroup) AppHost.popup().findViewById(R.id.hotwordsview_sku_one);
        choices.getChildAt(0).performClick();
        AppHost.popup().findViewById(R.id.sku_sure_button).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        List<ProductVO> cart = (List<ProductVO>) new AccountAction().cart(Constant.URL_KEY, Constant.URL_TOKEN,
                MyApplication.getCurrentMember().getId()).getResultData();
        assertEquals("p03", cart.get(0).getProductId());
    }
}
