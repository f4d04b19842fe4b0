/*
 * A plain holder for child rows of ExpandableRecyclerAdapter; subclasses add their own views.
 */
package com.ralbedor.healthservicedoctor.recyclerviewexpandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 子条目的 ViewHolder
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
