/*
 * Robolectric tests that drive the shop's screens end to end: collecting and uncollecting a
 * product from its detail screen, finding it in the collection list, seeing a sold-out collected
 * good counted as invalid, and seeing looked-at goods grouped by day in the footprint list. Each
 * test first calls AppHost.shop() and logs a member in. It then launches activities with
 * AppHost.launch and waits on view state with AppHost.runUntil before asserting, because the lists
 * fill only after the shop answers.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.ProductAction;
import com.belleren.onehome.activity.AC_FootPrint;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_InvalidCollection;
import com.belleren.onehome.activity.AC_collection;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void collectedProductIsListedAndCollectingAgainCancels() throws Exception {
        AppHost.shop();
        AppHost.loggedIn("13100000001");
        final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                new Intent().putExtra("productId", "p07")).get();
        // The detail screen is tapped only once its name text is filled, so the click lands on a
        // loaded product.
        AppHost.runUntil(() -> detail.findViewById(R.id.tv_name) != null
                && ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        detail.findViewById(R.id.collect_layout).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        final AC_collection collection = AppHost.launch(AC_collection.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) collection.findViewById(R.id.rcv_collection);
        // Exactly one entry is expected, so the member behind this mobile must start with nothing
        // collected. The second wait is for the rows to be laid out, because getChildAt returns
        // null before then.
        AppHost.runUntil(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        AppHost.runUntil(() -> list.getChildCount() > 0);
        // iv_off stays hidden for a product that is still on sale.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_off).getVisibility());

        // The toast is reset first, or the wait below would pass at once on the earlier toast.
        ShadowToast.reset();
        // A second click on the same still-open detail screen cancels the collection, so
        // collect_layout toggles.
        detail.findViewById(R.id.collect_layout).performClick();
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

        // a sold-out good goes to the invalid goods, counted on the collection's banner
        new ProductAction().collectionGood(Constant.URL_KEY, Constant.URL_TOKEN, MyApplication.getCurrentMember().getId(), "p15");
        // This screen is launched after the direct collect call, so its load already includes p15.
        // The test waits for the invalid-goods banner to become visible and then checks its count
        // of one.
        final AC_collection again = AppHost.launch(AC_collection.class, new Intent()).get();
        AppHost.runUntil(() -> again.findViewById(R.id.ll_out_products).getVisibility() == View.VISIBLE);
        assertEquals("您共有1件失效商品", ((TextView) again.findViewById(R.id.tv_invalid_num)).getText().toString());
        // The invalid collection screen must list that same single good.
        final AC_InvalidCollection invalid = AppHost.launch(AC_InvalidCollection.class, new Intent()).get();
        final RecyclerView invalidList = (RecyclerView) invalid.findViewById(R.id.rcv_invalid_collection);
        AppHost.runUntil(() -> invalidList.getAdapter() != null && ((BaseQuickAdapter) invalidList.getAdapter()).getData().size() == 1);
    }

    @Test
    public void lookedAtProductsAreListedUnderTheDayOfLooking() throws Exception {
        AppHost.shop();
        AppHost.loggedIn(AppHost.newMobile());
        // Opening each detail screen and waiting for its name records a look, so two goods are
        // viewed on the same day.
        for (String id : new String[] {"p07", "p08"}) {
            final AC_GoodsDetailNew detail = AppHost.launch(AC_GoodsDetailNew.class,
                    new Intent().putExtra("productId", id)).get();
            AppHost.runUntil(() -> detail.findViewById(R.id.tv_name) != null
                    && ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        }
        final AC_FootPrint footprint = AppHost.launch(AC_FootPrint.class, new Intent()).get();
        final RecyclerView list = (RecyclerView) footprint.findViewById(R.id.rcv);
        // Three entries are expected for two looked-at goods. The first row is the day's heading,
        // checked below for today's date in yyyy-MM-dd form and a count of 2.
        AppHost.runUntil(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
        AppHost.runUntil(() -> list.getChildCount() > 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_footprint_time)).getText().toString());
        assertEquals("共浏览 2 件商品", ((TextView) list.getChildAt(0).findViewById(R.id.tv_footprint_num)).getText().toString());
    }
}
