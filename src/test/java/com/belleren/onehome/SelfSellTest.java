/*
 * Checks that the self-run shop page fills both of its lists from the shop. It launches the page,
 * waits until each RecyclerView has an adapter, and then counts the items in each adapter.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_SelfSell;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfSellTest {

    @Test
    public void selfRunPageShowsRecommendationsAndTheSelfRunGoods() throws Exception {
        AppHost.shop();
        final AC_SelfSell selfSell = AppHost.launch(AC_SelfSell.class, new Intent()).get();
        final RecyclerView goods = (RecyclerView) selfSell.findViewById(R.id.rcv_selfsell);
        final RecyclerView recommended = (RecyclerView) selfSell.findViewById(R.id.rcv_selfsell_recommend);
        // Both adapters are set only once the page has its data, so the counts below are read only
        // after both are non-null.
        AppHost.runUntil(() -> goods.getAdapter() != null && recommended.getAdapter() != null);
        // seven self-run products, four of them recommended
        assertEquals(7, ((BaseQuickAdapter) goods.getAdapter()).getData().size());
        assertEquals(4, ((BaseQuickAdapter) recommended.getAdapter()).getData().size());
    }
}
