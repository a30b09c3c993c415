/*
 * Stand-in for AbFragment of the andbase library (not served here): a fragment that shows a
 * loading message, calls its load listener once its content view is made, and shows the content
 * when the subclass calls showContentView.
 */
package com.ab.fragment;

import android.os.Bundle;
import android.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AbFragment extends Fragment {

    public interface AbFragmentOnLoadListener {
        void onLoad();
    }

    private AbFragmentOnLoadListener loadListener;
    private View contentView;
    private TextView messageView;
    private String loadMessage = "";
    private String refreshMessage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        setResource();
        contentView = onCreateContentView(inflater, root, savedInstanceState);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);
        messageView = new TextView(inflater.getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(loadMessage);
        root.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        root.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        return root;
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Where a subclass sets its messages. */
    public void setResource() {
    }

    public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setLoadMessage(String message) {
        this.loadMessage = message;
    }

    public void setRefreshMessage(String message) {
        this.refreshMessage = message;
    }

    public void showContentView() {
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void load() {
        messageView.setText(loadMessage);
        if (loadListener == null) {
            messageView.setText(refreshMessage);
            return;
        }
        loadListener.onLoad();
    }
}
