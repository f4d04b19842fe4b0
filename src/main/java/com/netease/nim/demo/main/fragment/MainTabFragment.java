/*
 * Each fragment's tab is kept both in a field and in the arguments under ARG_TAB, so it can be
 * read back after the system recreates the page.
 */
package com.netease.nim.demo.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.model.MainTab;
import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * 主页标签页：先显示空容器，第一次成为当前页时载入标签自己的布局，再调用 onInit()
 */
public abstract class MainTabFragment extends TabFragment {

    private static final String ARG_TAB = "main_tab";

    private MainTab tabData;

    private boolean loaded = false;

    protected abstract void onInit();

    public MainTab getTabData() {
        // After recreation the field is null, and the tab is read back from its stored enum name.
        if (tabData == null && getArguments() != null && getArguments().containsKey(ARG_TAB)) {
            tabData = MainTab.valueOf(getArguments().getString(ARG_TAB));
        }
        return tabData;
    }

    /**
     * 须在页面加入之前调用（标签也存入参数，页面重建后仍可取回）
     */
    public void attachTabData(MainTab tabData) {
        this.tabData = tabData;
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(ARG_TAB, tabData.name());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_tab_fragment_container, container, false);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // The guard makes sure the layout is inflated and onInit runs only once for each view.
        if (loaded) {
            return;
        }
        ViewGroup root = (ViewGroup) getView();
        MainTab tab = getTabData();
        // With no view or no tab nothing is loaded, and loaded stays false, so a later call can
        // still load the page.
        if (root == null || tab == null) {
            return;
        }
        // Adds the tab layout as a child of the empty container returned by onCreateView.
        LayoutInflater.from(root.getContext()).inflate(tab.layoutId, root, true);
        loaded = true;
        onInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the guard so that a new view gets its layout and onInit again.
        loaded = false;
    }
}
