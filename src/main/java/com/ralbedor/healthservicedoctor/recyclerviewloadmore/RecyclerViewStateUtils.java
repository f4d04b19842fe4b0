/*
 * Reads and changes the state of the load-more footer held by a
 * HeaderAndFooterRecyclerViewAdapter. The five-argument setFooterViewState creates and adds the
 * footer on first use, wires the retry click and scrolls the footer into view. The two-argument
 * form and getFooterViewState act only on a footer that already exists.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 读写 RecyclerView 底部 LoadingFooter 的状态；适配器须是 HeaderAndFooterRecyclerViewAdapter
 */
public class RecyclerViewStateUtils {

    /**
     * 设置底部状态；不足一页（内部条目少于 pageSize）时不加尾部。
     * 只有 NetWorkError 状态下尾部点击才触发 errorListener。
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
            LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // With pageSize 10 and 7 items the first page was short, so no footer is added and the
        // call ends here.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        // The first footer added to this adapter must be a LoadingFooter, or this cast throws a
        // ClassCastException.
        LoadingFooter footerView = (LoadingFooter) adapter.getFooterView();
        if (footerView == null) {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        // Passing null for every other state removes a retry listener left over from an earlier
        // error.
        footerView.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        if (state != LoadingFooter.State.Normal) {
            // The last adapter position is the footer, so scrolling there makes the new status
            // visible.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footerView = getFooter(recyclerView);
        return footerView == null ? LoadingFooter.State.Normal : footerView.getState();
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footerView = getFooter(recyclerView);
        if (footerView != null) {
            footerView.setState(state);
            // Unlike the five-argument form, this never sets a listener; in NetWorkError it keeps
            // whatever listener is already attached.
            if (state != LoadingFooter.State.NetWorkError) {
                footerView.setOnClickListener(null);
            }
        }
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The instanceof checks make the lookups here return null instead of failing when the
        // adapter or footer is of another type.
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footer = ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }
}
