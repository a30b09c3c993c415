/*
 * Shows second-level categories as rows, each with a title, a "more" link and an embedded grid of
 * third-level categories. categorysList is read by row position, so entry i must hold the children
 * of categorys entry i. A row with no matching entry keeps whatever grid its recycled view had.
 * Taps on "more" or on a grid cell open the goods list with that category's id, and
 * changeColumnNumber sets the grid width for every row.
 */
package com.belleren.onehome.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.GoodsListActivity;
import com.belleren.onehome.entity.CategoryVO;

import java.util.List;

public class SecondAdapter extends ArrayAdapter<CategoryVO> {
    private List<CategoryVO> categorys;
    private static final int resource = R.layout.item_category_second;
    private List<List<CategoryVO>> categorysList;
    /**
     * Column count for every embedded grid, 4 until changeColumnNumber sets another value.
     */
    private int columsNumber = 4;

    public SecondAdapter(Context context, List<CategoryVO> objects, List<List<CategoryVO>> mList) {
        super(context, R.layout.item_category_second, objects);
        categorysList = mList;
        categorys = objects;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return categorys == null ? 0 : categorys.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated as absent and a new row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_second, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.categoryTextView.setText(categorys.get(position).getName());
        holder.tv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(GoodsListActivity.class, "categoryId", categorys.get(position).getId() + "");
            }
        });

        if (categorysList != null && categorysList.size() > position) {
            // This local list shadows the field of the same name, so the grid click reads the
            // child list while the "more" click reads the parent list; for example, cell 2 in row
            // 1 opens categorysList.get(1).get(2).
            final List<CategoryVO> categorys = categorysList.get(position);
            // The column count is applied on every bind, so after changeColumnNumber(3) the
            // rebinding that notifyDataSetChanged triggers redraws each grid with three columns.
            holder.categoryGridView.setNumColumns(columsNumber);
            // A new ThirdAdapter is created on each bind, so a recycled row's grid shows the
            // children of its current position.
            ThirdAdapter categoryGridAdapter = new ThirdAdapter(getContext(), categorys);
            holder.categoryGridView.setAdapter(categoryGridAdapter);
            holder.categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(GoodsListActivity.class, "categoryId", categorys.get(position).getId() + "");
                }
            });
        }
        return convertView;
    }

    public void changeColumnNumber(int columsNumber) {
        this.columsNumber = columsNumber;
        notifyDataSetChanged();
    }

    /**
     * Builds an explicit intent for cls with one string extra and starts it from the adapter's
     * Context.
     */
    private void startActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        intent.putExtra(key, value);
        getContext().startActivity(intent);
    }

    static class ViewHolder {
        TextView categoryTextView;

        GridView categoryGridView;

        TextView tv_more;

        public ViewHolder(View view) {
            categoryTextView = (TextView) view.findViewById(R.id.tv_category);
            categoryGridView = (GridView) view.findViewById(R.id.gv_category);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
        }
    }
}
