// Replacement for the IM UI kit's tab page base.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TabFragment extends Fragment {
    /** called when the tab becomes the current one */
    public void onCurrent() {
    }
}
