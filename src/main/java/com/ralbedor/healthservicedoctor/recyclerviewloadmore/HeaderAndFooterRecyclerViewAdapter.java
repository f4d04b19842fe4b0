/*
 * Wraps the list's adapter to add header views and the load-more footer. After each addition it
 * refreshes the whole list so the new view shows at once.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;

/**
 * 分页列表的适配器包装：头部视图和加载更多的尾部；加上视图后立即刷新
 */
public class HeaderAndFooterRecyclerViewAdapter extends HeaderAndFooterWrapper<Object> {

    private View mFooterView;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }

    @Override
    public void addHeaderView(View header) {
        super.addHeaderView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        addFootView(footer);
        // Only the first footer is remembered, so getFooterView keeps returning it even if more
        // footers are added later.
        if (mFooterView == null) {
            mFooterView = footer;
        }
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }
}
