package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.MainActivity;
import com.belleren.onehome.widget.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoryTabShowsTheFirstCategoryWithItsSubcategoriesAndBrands() throws Exception {
        AppHost.shop();
        final MainActivity main = AppHost.launch(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.btn_bottom_2).performClick();
        AppHost.runUntil(() -> main.findViewById(R.id.verticalviewpager) != null
                && ((VerticalViewPager) main.findViewById(R.id.verticalviewpager)).getAdapter() != null
                && main.findViewById(R.id.recommend_list) != null
                && ((RecyclerView) main.findViewById(R.id.recommend_list)).getAdapter() != null);
        // the first top-level category, beauty, holds two second-level ones, each listed with its third level
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recommend_list)).getAdapter().getItemCount());
        AppHost.runUntil(() -> main.findViewById(R.id.ll_brand).getVisibility() == View.VISIBLE);
        assertEquals("品牌直供", ((TextView) main.findViewById(R.id.tv_custom_title)).getText().toString());
        // the shop's answers to the tab land in this test, not while the next one starts
        AppHost.shop();
    }
}
