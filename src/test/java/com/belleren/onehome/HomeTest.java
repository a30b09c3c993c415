/*
 * Robolectric tests of the home tab of MainActivity. A logged-in member opens it, and each test
 * either taps an entry and checks the intent Robolectric records for the screen it starts, or
 * checks what the tab shows. Flash sale, floors and guess-you-like paging each wait for their own
 * data, since the tab's parts fill at different times. The tap helper and the banner test first
 * empty the record of started screens, so the intent read after a click belongs to that click.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.AC_CouponCenter;
import com.belleren.onehome.activity.AC_FreePost;
import com.belleren.onehome.activity.AC_GoodsDetailNew;
import com.belleren.onehome.activity.AC_SelfSell;
import com.belleren.onehome.activity.IntegralActivity;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The home tab's entries: icons, banners, flash sale, floors and guess-you-like. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        AppHost.shop();
        AppHost.loggedIn("13800000131");
        main = AppHost.launch(MainActivity.class, new Intent()).get();
        final GridView icons = (GridView) main.findViewById(R.id.circleGridView);
        // Setup waits for the five icons and the first guess-you-like page, which the tests then
        // read without waiting.
        AppHost.runUntil(() -> icons.getChildCount() == 5 && ((GridView) main.findViewById(R.id.selectedGridView)).getCount() > 0);
    }

    /** Taps the view and returns the class of the screen it started. */
    private String tap(View view) {
        // getNextStartedActivity removes the intent it returns, so the loop empties the record.
        // The body is empty because the call itself does the draining.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        view.performClick();
        // This throws a NullPointerException if the click started nothing.
        return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void iconsOpenTheCouponCentreFreePostSelfRunAndPointsScreens() throws Exception {
        ViewGroup icons = (ViewGroup) main.findViewById(R.id.circleGridView);
        // These are the expected screens for the first four icons, in grid order.
        Class<?>[] screens = {AC_CouponCenter.class, AC_FreePost.class, AC_SelfSell.class, IntegralActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), tap(icons.getChildAt(i).findViewById(R.id.imageViewCircle)));
        }
    }

    @Test
    public void aProductBannerLeadsThroughTheWebScreenToTheProduct() throws Exception {
        // the first banner, 新品上市, is of a product
        View banner = main.findViewById(R.id.convenientBanner).findViewById(R.id.imageView);
        // The record is drained the same way as in tap, so the WebActivity intent read below is
        // the banner's.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        banner.performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity is launched with the recorded intent, and it starts the product detail
        // itself, carrying product id p13.
        WebActivity page = AppHost.launch(WebActivity.class, web).get();
        Intent detail = AppHost.nextStarted(page);
        assertEquals(AC_GoodsDetailNew.class.getName(), detail.getComponent().getClassName());
        assertEquals("p13", detail.getStringExtra("productId"));
    }

    @Test
    public void flashSaleShowsItsSessionsSoldOutGoodsAndOpensAProduct() throws Exception {
        // The wait is for three session tabs and the first flash good. iv_soldout3 and
        // fSaleTextView3 belong to the third good of the running session.
        AppHost.runUntil(() -> ((ViewGroup) main.findViewById(R.id.titleTabsLayout)).getChildCount() == 3
                && main.findViewById(R.id.fSaleLL1) != null);
        // the running session holds a sold-out third good
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_soldout3).getVisibility());
        assertEquals("已抢光", ((TextView) main.findViewById(R.id.fSaleTextView3)).getText().toString());
        assertEquals(AC_GoodsDetailNew.class.getName(), tap(main.findViewById(R.id.fSaleLL1)));
    }

    @Test
    public void aFloorTitleSearchesItsCategory() throws Exception {
        final GridView floors = (GridView) main.findViewById(R.id.floorGridView);
        AppHost.runUntil(() -> floors.getChildCount() > 0);
        floors.getChildAt(0).findViewById(R.id.titleImageView).performClick();
        // The floor title's search intent carries the category name as its keyword.
        Intent search = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("美妆个护", search.getStringExtra("keyword"));
        // the results screen searches the handed keyword at once
        final SearchActivity results = AppHost.launch(SearchActivity.class, search).get();
        final ListView goods = (ListView) results.findViewById(R.id.data_Listview);
        AppHost.runUntil(() -> goods.getAdapter() != null);
        assertEquals("美妆个护", ((TextView) results.findViewById(R.id.tv_search)).getText().toString());
        // The adapter count includes header and footer views, so they are subtracted to count the
        // result rows alone.
        assertTrue(goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount() > 0);
    }

    @Test
    public void guessYouLikePagesOnWithNewGoodsAndShowsReviewRates() throws Exception {
        final GridView goods = (GridView) main.findViewById(R.id.selectedGridView);
        // The first page, loaded during setup, holds 10 goods.
        assertEquals(10, goods.getCount());
        // the first good has three seeded reviews, two of them good
        AppHost.runUntil(() -> goods.getChildCount() > 0);
        // Two good reviews of three is 66.67%, and the expected 66 shows the rate is cut down, not
        // rounded to 67.
        assertEquals("66%好评", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_praise)).getText().toString());
        View page = main.findViewById(R.id.bottomNestedScrollView);
        // Scrolling to the bottom of the page's content loads the next page of goods.
        page.scrollTo(0, ((ViewGroup) page).getChildAt(0).getMeasuredHeight());
        AppHost.runUntil(() -> goods.getCount() == 20);
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (int i = 0; i < goods.getCount(); i++) {
            names.add(((com.belleren.onehome.bean.ResponseResult.AdevrtDetails) goods.getAdapter().getItem(i)).agdTitle);
        }
        // Twenty distinct titles mean the second page brought new goods rather than repeating the
        // first ten.
        assertEquals(20, names.size());
    }
}
