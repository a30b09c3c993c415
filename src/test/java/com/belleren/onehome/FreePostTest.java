/*
 * Robolectric test of the free-post screen. It waits for three category tabs, takes the first
 * tab's fragment from the ViewPager and checks that tab's goods list.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_FreePost;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreePostTest {

    @Test
    public void freePostTabsListTheirPostFreeGoods() throws Exception {
        AppHost.shop();
        final AC_FreePost freePost = AppHost.launch(AC_FreePost.class, new Intent()).get();
        final TabLayout tabs = (TabLayout) freePost.findViewById(R.id.tablayout_postfree);
        AppHost.runUntil(() -> tabs.getTabCount() == 3);
        assertEquals("美妆个护", tabs.getTabAt(0).getText().toString());
        final ViewPager pager = (ViewPager) freePost.findViewById(R.id.vp_postfree);
        // The pager's adapter is asked for page 0's fragment on every poll. The fragment's view
        // and list adapter exist only once it is created and has loaded, so both are checked.
        AppHost.runUntil(() -> {
            Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
            RecyclerView goods = first.getView() == null ? null : (RecyclerView) first.getView().findViewById(R.id.rcv_postfree);
            return goods != null && goods.getAdapter() != null;
        });
        // The list is looked up again outside the lambda, which only returns a boolean. The first,
        // beauty category is expected to hold four free-post goods.
        RecyclerView goods = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
                .findViewById(R.id.rcv_postfree);
        // the beauty goods with free postage
        assertEquals(4, ((BaseQuickAdapter) goods.getAdapter()).getData().size());
    }
}
