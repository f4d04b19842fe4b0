// Replacement for the IM UI kit's list adapter: rows come from the holders the delegate names.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final TAdapterDelegate delegate;
    private final List<Class<? extends TViewHolder>> viewTypes = new ArrayList<>();

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends TViewHolder> type = delegate.viewHolderAtPosition(position);
        if (!viewTypes.contains(type)) {
            viewTypes.add(type);
        }
        return viewTypes.indexOf(type);
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<? extends TViewHolder> type = delegate.viewHolderAtPosition(position);
        TViewHolder holder = convertView == null ? null : (TViewHolder) convertView.getTag();
        if (holder == null || holder.getClass() != type) {
            try {
                holder = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + type, e);
            }
            holder.context = context;
            convertView = holder.inflate();
            convertView.setTag(holder);
        }
        holder.refresh(getItem(position));
        return convertView;
    }
}
