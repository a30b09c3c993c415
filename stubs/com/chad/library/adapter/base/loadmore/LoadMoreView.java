/*
 * Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (not served here): the footer that a
 * BaseQuickAdapter shows while loading more, and when there is no more. A subclass names its
 * layout and the views in it for each state.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    public void convert(View footer, int status) {
        show(footer, getLoadingViewId(), status == STATUS_LOADING || status == STATUS_DEFAULT);
        show(footer, getLoadFailViewId(), false);
        show(footer, getLoadEndViewId(), status == STATUS_END);
    }

    private static void show(View footer, int id, boolean visible) {
        View view = id == 0 ? null : footer.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
