/*
 * Tracks whether a parent row is expanded and turns a tap on the row into an expand or collapse
 * event. A click flips the stored flag, lets a subclass react through onExpansionToggled, then
 * reports the row's adapter position to the registered ExpandCollapseListener.
 */
package com.ralbedor.healthservicedoctor.recyclerviewexpandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 父条目的 ViewHolder，点击条目展开/收起子条目
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private boolean mExpanded;
    /**
     * Package-private, so only code in this package can assign it; while it is null, onClick
     * returns before changing any state.
     */
    ExpandCollapseListener mExpandCollapseListener;

    interface ExpandCollapseListener {
        void onParentExpanded(int flatPosition);

        void onParentCollapsed(int flatPosition);
    }

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * 只记录状态，子类可同时更新界面（无动画）
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * 点击切换后回调，参数为切换前的状态
     */
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // NO_POSITION means the holder has no current adapter position, so there is nothing to
        // report.
        if (position == RecyclerView.NO_POSITION || mExpandCollapseListener == null) {
            return;
        }
        boolean wasExpanded = mExpanded;
        setExpanded(!wasExpanded);
        onExpansionToggled(wasExpanded);
        if (wasExpanded) {
            mExpandCollapseListener.onParentCollapsed(position);
        } else {
            mExpandCollapseListener.onParentExpanded(position);
        }
    }
}
