/*
 * Feeds a vertical banner with rows built from maps that hold "agdTitle" and "agdUrl". Each row
 * shows the title, and a tap opens the web screen with the URL. The row's image view is looked up
 * but left as inflated.
 */
package com.belleren.onehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;
import com.belleren.onehome.activity.WebActivity;

import java.util.List;
import java.util.Map;

public class WinnerAdapter extends BaseBannerAdapter {
    private Context context;

    public WinnerAdapter(List<Map<String, Object>> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(VerticalBannerView parent) {
        // Inflated with no parent, so the root layout params of layout_winner_item are not applied
        // at inflation.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_winner_item, null);
    }

    @Override
    public void setItem(View view, final Object item) {
        TextView title = (TextView) view.findViewById(R.id.content);
        ImageView photo = (ImageView) view.findViewById(R.id.imageView);
        if (item instanceof Map) {
            // Appending "" turns a missing key into the text "null" instead of throwing.
            title.setText(((Map) item).get("agdTitle") + "");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the same map at click time, so a missing "agdUrl" sends the
                // string "null" as the url extra.
                Intent intent = new Intent(context, WebActivity.class).putExtra("url", ((Map) item).get("agdUrl") + "");
                context.startActivity(intent);
            }
        });
    }
}
