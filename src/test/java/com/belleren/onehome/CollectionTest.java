package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_collection;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void collectedProductIsListedAndCollectingAgainCancels() throws Exception {
        AppHost.shop();
        AppHost.loggedIn("13100000001");
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                new Intent().putExtra("productId", "p07")).get();
        AppHost.runUntil(() -> detail.findViewById(R.id.tv_name) != null
                && ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        detail.findViewById(R.id.collect_layout).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        final AC_collection collection = AppHost.launch(AC_collection.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) collection.findViewById(R.id.rcv_collection);
        AppHost.runUntil(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);

        ShadowToast.reset();
        detail.findViewById(R.id.collect_layout).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
