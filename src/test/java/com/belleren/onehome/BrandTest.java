package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_BrandDetail;
import com.belleren.onehome.activity.AC_BrandList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @Test
    public void brandListLeadsToTheBrandsGoods() throws Exception {
        // Starts the shared shop, or lets earlier answers settle, before any screen sends a
        // request.
        AppHost.shop();
        final AC_BrandList brands = AppHost.launch(AC_BrandList.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) brands.findViewById(R.id.rcv);
        // Polls until at least five brands have arrived; row 0 is only laid out on the next line.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        View first = AppHost.row(list, 0);
        assertEquals("清然", ((TextView) first.findViewById(R.id.tv_brand_title)).getText().toString());
        first.findViewById(R.id.tv_to_brand).performClick();
        // Peeks without removing, so the started intent stays queued on the shadow.
        Intent next = AppHost.nextStarted(brands);
        assertEquals(AC_BrandDetail.class.getName(), next.getComponent().getClassName());

        final AC_BrandDetail detail = AppHost.launch(AC_BrandDetail.class, next).get();
        final RecyclerView goods = (RecyclerView) detail.findViewById(R.id.rcv_brand_detail);
        // A non-zero count only means the goods arrived; the exact count is checked next.
        AppHost.runUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // the brand sells four products
        assertEquals(4, ((com.chad.library.adapter.base.BaseQuickAdapter) goods.getAdapter()).getData().size());
        assertEquals("天然植萃，温和护肤", ((TextView) detail.findViewById(R.id.tv_remark)).getText().toString());
    }
}
