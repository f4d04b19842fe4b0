/*
 * Shows a list whose rows can use different layouts. Each item is matched against the registered
 * delegates in order, and the index of the first match is the view type. onCreateViewHolder uses
 * that index to inflate the delegate's layout, and onBindViewHolder uses it to pick the same
 * delegate for binding. Every created holder gets click and long-click handlers that report to one
 * listener.
 */
package com.ralbedor.healthservicedoctor.recyclerviewbaseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目类型的适配器，每种类型由一个 ItemViewDelegate 负责；viewType 即 delegate 的添加顺序。
 * 点击回调的 position 是 holder 在 RecyclerView 中的位置（外面包了头部时含头部）。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Register all delegates before rows are shown, as their indices are the view types.
     */
    protected List<ItemViewDelegate<T>> mItemViewDelegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegates.add(itemViewDelegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mItemViewDelegates.size(); i++) {
            if (mItemViewDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Each item must be claimed by some delegate; otherwise laying out the list fails with
        // this exception.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mItemViewDelegates.get(viewType).getItemViewLayoutId());
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The delegate comes from the holder's view type, so binding uses the same delegate that
        // picked the layout.
        mItemViewDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION comes back while the adapter has pending updates or the holder is
                // unbound; such clicks are ignored.
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                // Returning false leaves the long click unconsumed when there is no listener or no
                // position.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
