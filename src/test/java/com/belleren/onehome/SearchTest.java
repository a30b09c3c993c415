/*
 * Tests the search and goods list screens for a logged-out user: hot words, the filter drawer, the
 * self-run filter, sorting by sales and reviews, and loading a next page. Small helpers read the
 * first good shown after a tap, count goods rows and lay a list out to its end so that it loads
 * more.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.GoodsListActivity;
import com.belleren.onehome.activity.SearchActivity;
import com.belleren.onehome.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        // Logged out, so results do not depend on a member left behind by another test.
        MyApplication.setCurrentMember(null, null);
    }

    @Test
    public void hotWordSearchesTheCatalogue() throws Exception {
        final SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        final FlowLayout hot = (FlowLayout) search.findViewById(R.id.fl_hot);
        // Hot words load after launch.
        AppHost.runUntil(() -> hot.getChildCount() > 0);
        TextView word = (TextView) hot.getChildAt(0);
        assertEquals("坚果", word.getText().toString());
        word.performClick();
        final ListView goods = (ListView) search.findViewById(R.id.data_Listview);
        AppHost.runUntil(() -> goods.getAdapter() != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_goods_body).getVisibility());
        // the nuts category holds two products, shown two to a row
        assertEquals(1, goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
        assertEquals("坚果", ((TextView) search.findViewById(R.id.tv_search)).getText().toString());
        // the filter drawer, opened a second time, shows its groups again
        search.findViewById(R.id.filter_layout).performClick();
        // Back closes the drawer, so the second tap opens it anew.
        search.onBackPressed();
        search.findViewById(R.id.filter_layout).performClick();
        ViewGroup content = (ViewGroup) search.findViewById(android.R.id.content);
        // The reopened drawer is the last child added to the content view, so the lookup goes
        // there rather than to the first R.id.listview in the window.
        final ExpandableListView groups = (ExpandableListView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.listview);
        AppHost.runUntil(() -> groups.getExpandableListAdapter() != null);
        assertTrue(groups.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void selfRunFilterIsOffAgainAfterGoingBackToTheSuggestions() throws Exception {
        final SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        final FlowLayout hot = (FlowLayout) search.findViewById(R.id.fl_hot);
        final ListView goods = (ListView) search.findViewById(R.id.data_Listview);
        AppHost.runUntil(() -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        AppHost.runUntil(() -> goods.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Tapping ll_self turns the filter on, shown by view_self.
        search.findViewById(R.id.ll_self).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_self).getVisibility());
        AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // back to the suggestions resets the bar; the next search's 自营 tap turns the filter on
        search.findViewById(R.id.back_img).performClick();
        // Going back to the suggestions hides the marker again.
        assertEquals(View.GONE, search.findViewById(R.id.view_self).getVisibility());
        hot.getChildAt(0).performClick();
        AppHost.runUntil(() -> search.findViewById(R.id.view_goods_body).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        search.findViewById(R.id.ll_self).performClick();
        // After the second search the same tap turns it on, not off, so no toggle state survived
        // the reset.
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_self).getVisibility());
        AppHost.shop();
    }

    /** The first good of the goods list's first row, once the list shows the answer of the last tap. */
    private String firstGood(final GoodsListActivity list, final String after) throws Exception {
        // Waits for more than one child and a first name unlike after, so the name is read only
        // once the list reflects the last tap; with after "" it waits for any name. A tap whose
        // order keeps the same first good would never meet this condition.
        AppHost.runUntil(() -> ((ListView) list.findViewById(R.id.data_Listview)).getChildCount() > 1
                && !((TextView) list.findViewById(R.id.name_txt)).getText().toString().equals(after));
        return ((TextView) list.findViewById(R.id.name_txt)).getText().toString();
    }

    @Test
    public void goodsListSortsBySalesAndByReviews() throws Exception {
        GoodsListActivity list = AppHost.launch(GoodsListActivity.class, new Intent().putExtra("categoryId", "101")).get();
        String first = firstGood(list, "");
        // a first tap sorts from the most: beauty's best seller, then the good with the most reviews
        list.findViewById(R.id.sell_ll).performClick();
        first = firstGood(list, first);
        assertEquals("海蓝 去屑洗发水", first);
        list.findViewById(R.id.comment_ll).performClick();
        assertEquals("清然 氨基酸洁面乳", firstGood(list, first));
    }

    /** The goods rows of a list, two goods to a row. */
    private static int rows(ListView list) {
        // Each adapter item between headers and footers is one row of two goods.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Shows the list to its end, as a user scrolling down it, which loads the next page. */
    private static void scrollToEnd(ListView list) {
        // Measuring at exactly 1080 by 40000 pixels and laying out at that size attaches every row
        // at once, so the list reaches its last item as a scroll to the bottom would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    @Test
    public void aCategoryAndATypedKeywordLoadTheirNextPage() throws Exception {
        // 人气好物 holds 21 goods: ten to a category page, twenty to a search page
        GoodsListActivity category = AppHost.launch(GoodsListActivity.class, new Intent().putExtra("categoryId", "122")).get();
        final ListView goods = (ListView) category.findViewById(R.id.data_Listview);
        // 10 goods at two a row make 5 rows; after the scroll the second page brings the total to
        // 20 goods, 10 rows.
        AppHost.runUntil(() -> goods.getAdapter() != null && rows(goods) == 5);
        scrollToEnd(goods);
        AppHost.runUntil(() -> rows(goods) == 10);

        final SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        EditText box = (EditText) search.findViewById(R.id.search_edit);
        box.setText("人气好物");
        // The keyboard's search action runs the typed keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) search.findViewById(R.id.data_Listview);
        // A search page holds 20 goods, 10 rows; the next page adds the 21st, alone in row 11.
        AppHost.runUntil(() -> found.getAdapter() != null && rows(found) == 10);
        scrollToEnd(found);
        AppHost.runUntil(() -> rows(found) == 11);
    }
}
