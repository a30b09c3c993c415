package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        MyApplication.setCurrentMember(null, null);
    }

    @Test
    public void hotWordSearchesTheCatalogue() throws Exception {
        final SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        final FlowLayout hot = (FlowLayout) search.findViewById(R.id.fl_hot);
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
    }

    /** The first good of the goods list's first row, once the list shows the answer of the last tap. */
    private String firstGood(final GoodsListActivity list, final String after) throws Exception {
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
}
