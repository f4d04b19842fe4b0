/*
 * Gives every item the same margin on all four sides, read once as pixels from a dimension
 * resource. Neighbouring items therefore sit twice that far apart: an 8 px margin leaves 16 px
 * between items and 8 px at the edges.
 */
package com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个条目四周留出相同的边距
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context, @DimenRes int marginRes) {
        margin = context.getResources().getDimensionPixelSize(marginRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
