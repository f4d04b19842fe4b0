/*
 * Calls onLoadNextPage when a scroll comes to rest with the last item showing. onScrolled keeps
 * the last visible position current, and onScrollStateChanged compares it with the item count once
 * the list goes idle; subclasses override onLoadNextPage to fetch the next page.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 滑到最后一条并停下时回调 onLoadNextPage
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Updated only in onScrolled, and only for linear or staggered layout managers; other layout
     * managers leave it unchanged.
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest is the real last
            // item; spans ending at 17 and 19 give 19.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = RecyclerView.NO_POSITION;
            for (int position : positions) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        // The child count check keeps an empty list from firing: with 0 items, totalItemCount - 1
        // is -1, and NO_POSITION (-1) would pass. With 20 items and last visible 19, 19 >= 19
        // loads.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
