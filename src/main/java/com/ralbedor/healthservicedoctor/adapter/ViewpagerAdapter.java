/*
 * Adds nothing to BaseFragmentPagerAdapter; the tabs and their order come from the map passed in.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.LinkedHashMap;

/**
 * 管理计划 未执行/已执行 页签
 */
public class ViewpagerAdapter extends BaseFragmentPagerAdapter {

    public ViewpagerAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> titleFragmentMap) {
        super(fm, titleFragmentMap);
    }
}
