/*
 * Reserves space after each list item and paints a divider in it, either with the theme's
 * listDivider drawable or as a solid rectangle in a given colour, depending on the constructor.
 * hasLine decides per item whether a line exists, and both getItemOffsets and onDraw use it, so
 * the reserved gap and the drawn line agree. Two flags let the first item and the last item go
 * without a line.
 */
package com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：VERTICAL 列表在每个条目下方画横线，HORIZONTAL 列表在右侧画竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private Drawable mDivider;
    /**
     * Used when the theme drawable is missing or reports no positive intrinsic size; the colour
     * constructor replaces it.
     */
    private int mDividerHeight = 2;
    private int mOrientation;
    /** 是否在第一个条目（通常是头部）下方画线 */
    private boolean mDrawFirstLine = true;
    /** 是否在最后一个条目下方画线 */
    private boolean mDrawLastLine = true;

    /**
     * 使用主题的 listDivider
     */
    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        if (mDivider != null) {
            // For a vertical list the drawable's height is the line thickness; for a horizontal
            // list, its width.
            int size = orientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
            if (size > 0) {
                mDividerHeight = size;
            }
        }
    }

    /**
     * @param dividerHeight 分割线宽度（px）
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        // The theme constructor leaves mPaint null and this one leaves mDivider null, so each
        // instance draws with at most one of them.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDrawFirstLine(boolean drawFirstLine) {
        mDrawFirstLine = drawFirstLine;
    }

    public void setDrawLastLine(boolean drawLastLine) {
        mDrawLastLine = drawLastLine;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        // A view that is being removed may report no adapter position (-1). That matches neither
        // check below, so it keeps its line.
        int position = parent.getChildAdapterPosition(view);
        if (!mDrawFirstLine && position == 0) {
            return false;
        }
        // Without an adapter the last position is unknown, so the line is kept.
        return mDrawLastLine || parent.getAdapter() == null || position != parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // A horizontal line spans the list's width inside its padding.
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The bottom margin and translation are included so the line follows the item
                // during animations. For example, bottom 300, margin 4, translation 0 and
                // thickness 2 draw from 304 to 306.
                top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                bottom = top + mDividerHeight;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                // The vertical line for a horizontal list is placed the same way, after the item's
                // right edge.
                left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                right = left + mDividerHeight;
            }
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
