/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served here): a
 * RecyclerView.Adapter that inflates one row layout and binds each item through convert, with
 * item and child click listeners, an empty view, and load-more at the end of the list.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_LOAD_MORE = 0x10000111;
    private static final int TYPE_EMPTY = 0x10000555;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private LoadMoreView loadMoreView;
    private View emptyView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    /** The page asked for has come: the footer may ask again. */
    public void loadMoreComplete() {
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /** There is no more: the footer says so and asks no more. */
    public void loadMoreEnd() {
        loadMoreStatus = LoadMoreView.STATUS_END;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    private boolean showsLoadMore() {
        return loadMoreEnabled && loadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return mData.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        return position == mData.size() ? TYPE_LOAD_MORE : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_EMPTY) {
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = frame;
        } else if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreView != null) {
                view = LayoutInflater.from(mContext).inflate(loadMoreView.getLayoutId(), parent, false);
            } else {
                TextView text = new TextView(mContext);
                text.setGravity(android.view.Gravity.CENTER);
                text.setPadding(0, 24, 0, 24);
                view = text;
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        // This stub always builds a plain BaseViewHolder and casts it to K, unlike the library,
        // which creates the holder class that K names through reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_EMPTY) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            frame.addView(emptyView);
            return;
        }
        if (type == TYPE_LOAD_MORE) {
            bindLoadMore(holder.itemView);
            return;
        }
        holder.itemView.setOnClickListener(onItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, adapterPosition);
                }
            }
        });
        convert(holder, mData.get(position));
    }

    private void bindLoadMore(final View footer) {
        if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
            loadMoreStatus = LoadMoreView.STATUS_LOADING;
            footer.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        if (loadMoreView != null) {
            loadMoreView.convert(footer, loadMoreStatus);
        } else {
            ((TextView) footer).setText(loadMoreStatus == LoadMoreView.STATUS_END ? "没有更多了" : "正在加载...");
        }
    }
}
