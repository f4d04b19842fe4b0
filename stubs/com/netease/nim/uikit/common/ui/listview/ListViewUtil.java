// Replacement for the IM UI kit's list view helper.
package com.netease.nim.uikit.common.ui.listview;

import android.widget.ListView;

public class ListViewUtil {
    /** puts the row at position y pixels below the list's top */
    public static void scrollToPosition(ListView listView, int position, int y) {
        listView.setSelectionFromTop(position, y);
    }
}
