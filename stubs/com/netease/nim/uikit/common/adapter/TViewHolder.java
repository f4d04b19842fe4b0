// Replacement for the IM UI kit's list row holder: builds its row view and fills it from an item.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.View;

public abstract class TViewHolder {
    protected Context context;

    /** builds the row view */
    protected abstract View inflate();

    protected abstract void refresh(Object item);
}
