/*
 * Lays items out as pages of a fixed rows × cols grid, with pages side by side or stacked
 * according to the orientation. One pixel offset (mOffsetX or mOffsetY) records how far the list
 * has scrolled. The scroll methods clamp and update it, and fill re-lays out only the cells that
 * meet the viewport. When scrolling stops, onScrollStateChanged smooth-scrolls to the nearest page
 * boundary.
 */
package com.ralbedor.healthservicedoctor.recyclerviewpagerlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分页网格布局：每页 rows 行 cols 列，页与页按 orientation 排列，停止滑动时对齐到整页
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mRows;
    private final int mCols;
    private final int mOrientation;
    private int mOffsetX;
    private int mOffsetY;
    private RecyclerView mRecyclerView;

    public PagerGridLayoutManager(int rows, int cols, int orientation) {
        // Clamped to at least 1, so the per-page count and the cell-size divisions never divide by
        // zero.
        mRows = Math.max(1, rows);
        mCols = Math.max(1, cols);
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so onScrollStateChanged can start the snapping smooth scroll; until attach, no
        // snapping happens.
        mRecyclerView = view;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getPageCount() {
        int onePage = mRows * mCols;
        // Ceiling division: 10 items with 2 rows × 3 cols (6 per page) give (10 + 5) / 6 = 2
        // pages.
        return (getItemCount() + onePage - 1) / onePage;
    }

    private int getMaxOffsetX() {
        // The start of the last page is the furthest offset; 2 pages 1000 px wide allow 1000. With
        // no items the product is negative, so max makes it 0.
        return mOrientation == HORIZONTAL ? Math.max(0, (getPageCount() - 1) * getPageWidth()) : 0;
    }

    private int getMaxOffsetY() {
        return mOrientation == VERTICAL ? Math.max(0, (getPageCount() - 1) * getPageHeight()) : 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            mOffsetY = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Offsets are pulled back after items are removed or the size shrinks; an offset of 2000
        // drops to 1000 when only two 1000 px pages remain.
        mOffsetX = Math.min(mOffsetX, getMaxOffsetX());
        mOffsetY = Math.min(mOffsetY, getMaxOffsetY());
        fill(recycler);
    }

    /**
     * 只摆放与当前可见区域相交的条目
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();
        int itemWidth = pageWidth / mCols;
        int itemHeight = pageHeight / mRows;
        int onePage = mRows * mCols;
        for (int i = 0; i < getItemCount(); i++) {
            // With 2 × 3 cells, item 8 is on page 1, row (8 % 6) / 3 = 0, col 2.
            int page = i / onePage;
            int row = (i % onePage) / mCols;
            int col = (i % onePage) % mCols;
            int left = col * itemWidth;
            int top = row * itemHeight;
            if (mOrientation == HORIZONTAL) {
                left += page * pageWidth;
            } else {
                top += page * pageHeight;
            }
            left += getPaddingLeft() - mOffsetX;
            top += getPaddingTop() - mOffsetY;
            if (left + itemWidth <= 0 || left >= getWidth() || top + itemHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // Copied into an array because recycleView takes the holder out of the scrap list, which
        // would change the list while it is being walked.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(mOffsetX + dx, getMaxOffsetX()));
        // Returning less than requested tells RecyclerView the edge was reached: offset 900, max
        // 1000 and dx 300 move to 1000 and consume 100.
        int consumed = newOffset - mOffsetX;
        mOffsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(mOffsetY + dy, getMaxOffsetY()));
        int consumed = newOffset - mOffsetY;
        mOffsetY = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the item's page (item 8 with 6 per page lands on page 1) without
        // clamping; the layout requested below clamps it in onLayoutChildren.
        int page = position / (mRows * mCols);
        if (mOrientation == HORIZONTAL) {
            mOffsetX = page * getPageWidth();
        } else {
            mOffsetY = page * getPageHeight();
        }
        requestLayout();
    }

    /**
     * 停下时滑到最近的整页
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || mRecyclerView == null) {
            return;
        }
        if (mOrientation == HORIZONTAL && getPageWidth() > 0) {
            // Nearest page start: offset 1300 with 1000 px pages rounds 1.3 to 1, so the target is
            // 1000 and the list smooth-scrolls by -300.
            int target = Math.round((float) mOffsetX / getPageWidth()) * getPageWidth();
            // When the snap scroll ends, another idle state arrives with the offset already on the
            // target, so this check stops the snapping from repeating.
            if (target != mOffsetX) {
                mRecyclerView.smoothScrollBy(target - mOffsetX, 0);
            }
        } else if (mOrientation == VERTICAL && getPageHeight() > 0) {
            int target = Math.round((float) mOffsetY / getPageHeight()) * getPageHeight();
            if (target != mOffsetY) {
                mRecyclerView.smoothScrollBy(0, target - mOffsetY);
            }
        }
    }
}
