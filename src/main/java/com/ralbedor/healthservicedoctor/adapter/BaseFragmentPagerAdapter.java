/*
 * Feeds a ViewPager from a title-to-fragment map, keeping titles and pages as two parallel lists
 * in the map's insertion order, so index i of each list belongs to tab i. Pages that implement
 * UpdateAble refresh themselves when the pager re-checks its items.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 标题 → 页面的 ViewPager 适配器，页签标题按 map 的插入顺序。
 * notifyDataSetChanged 时，实现了 UpdateAble 的页面会刷新自己的数据。
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> titleFragmentMap) {
        super(fm);
        // keySet and values of a LinkedHashMap iterate in the same order, which keeps the two
        // lists aligned.
        titles.addAll(titleFragmentMap.keySet());
        fragments.addAll(titleFragmentMap.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager calls this for each live page on notifyDataSetChanged. The page updates
        // itself, and the inherited result keeps it in place instead of recreating it.
        if (object instanceof UpdateAble) {
            ((UpdateAble) object).update();
        }
        return super.getItemPosition(object);
    }

    /**
     * 可刷新的页面
     */
    public interface UpdateAble {
        void update();
    }
}
