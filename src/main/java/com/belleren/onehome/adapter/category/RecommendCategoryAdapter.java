/*
 * Renders each second-level category as a titled block holding a nested three-column grid of its
 * third-level entries. A new CategoryThreeAdapter is built on every bind. A tap on a grid cell
 * records an analytics event when analytics parameters exist, then opens the goods list for that
 * entry's itemId.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.activity.BaseActivity;
import com.belleren.onehome.activity.GoodsListActivity;
import com.belleren.onehome.bean.CategoryInfos;

import java.util.List;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameter;

public class RecommendCategoryAdapter extends BaseQuickAdapter<CategoryInfos.TwoLevel, BaseViewHolder> {

    private Context mContext;

    public RecommendCategoryAdapter(@Nullable List<CategoryInfos.TwoLevel> data, Context context) {
        super(R.layout.layout_recommend_category_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfos.TwoLevel item) {
        helper.setText(R.id.tv_recommend_title, item.agdTitle);
        RecyclerView recyclerView = helper.getView(R.id.recommend_list);
        // The layout manager and inner adapter are replaced on every bind, so a recycled block
        // never keeps the previous category's cells; nested scrolling is turned off so scroll
        // gestures are not shared with the outer scrolling parent.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        final CategoryThreeAdapter categoryThreeAdapter = new CategoryThreeAdapter(item.threeLevel, mContext);
        recyclerView.setAdapter(categoryThreeAdapter);

        categoryThreeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryInfos.ThreeLevel levelbean = (CategoryInfos.ThreeLevel) adapter.getItem(position);
                EventProperty eventProperty = new EventProperty();
                // The event property uses the title as both key and value, and is sent only when
                // BaseActivity.parameter is set; the navigation below runs either way.
                eventProperty.put(levelbean.agdTitle, levelbean.agdTitle);
                if (BaseActivity.parameter != null) {
                    PassParameter.eventAnalysisParameter("NewCategoryFragment", levelbean.agdTitle, levelbean.agdTitle, eventProperty);
                }
                Intent it = new Intent(mContext, GoodsListActivity.class);
                // itemId is concatenated into a string, so 1203 becomes "1203", which
                // GoodsListActivity receives under "categoryId".
                it.putExtra("categoryId", levelbean.itemId + "");
                mContext.startActivity(it);
            }
        });
    }
}
