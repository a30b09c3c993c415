/*
 * Lists a member's points records, writing each IntegralItemVO's remark, creation time and points
 * amount into a recycled row.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.entity.IntegralItemVO;

import java.util.List;

public class IntegralAdapter extends ArrayAdapter<IntegralItemVO> {

    private static final int resource = R.layout.item_center_integral;

    public IntegralAdapter(Context context, List<IntegralItemVO> integralItemVOs) {
        super(context, resource, integralItemVOs);

    }

    /**
     * Kept in the row's tag so recycled rows reuse the views already looked up.
     */
    static class ViewHolder {

        TextView remarkTextView;
        TextView createTimeTextView;
        TextView integralTextView;

        public ViewHolder(View view) {
            remarkTextView = (TextView) view.findViewById(R.id.tv_remark);
            createTimeTextView = (TextView) view.findViewById(R.id.tv_create_time);
            integralTextView = (TextView) view.findViewById(R.id.tv_integral);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Each text is overwritten on every bind, so nothing carries over from the record a
        // recycled row showed before.
        IntegralItemVO item = getItem(position);
        viewHolder.remarkTextView.setText(item.getRemark());
        viewHolder.createTimeTextView.setText(item.getCreateTime());
        viewHolder.integralTextView.setText(item.getIntegral());

        return convertView;
    }
}
