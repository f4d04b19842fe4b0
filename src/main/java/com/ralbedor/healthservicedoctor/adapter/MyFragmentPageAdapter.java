/*
 * Adds nothing to BaseFragmentPagerAdapter; the tabs and their order come straight from the map
 * passed in.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.LinkedHashMap;

/**
 * 健康监测各项数据页签
 */
public class MyFragmentPageAdapter extends BaseFragmentPagerAdapter {

    public MyFragmentPageAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> titleFragmentMap) {
        super(fm, titleFragmentMap);
    }
}
