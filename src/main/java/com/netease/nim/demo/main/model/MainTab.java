/*
 * The four main tabs in display order. Each ties a tabIndex, a title, a fragment class and the
 * layout that MainTabFragment inflates the first time the page is shown.
 */
package com.netease.nim.demo.main.model;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.fragment.ContactTabFragment;
import com.netease.nim.demo.main.fragment.MainTabFragment;
import com.netease.nim.demo.main.fragment.MessageTabFragment;
import com.ralbedor.healthservicedoctor.fragment.MergedHomeFragment;
import com.ralbedor.healthservicedoctor.fragment.MergedMeFragment;

/**
 * 主页的标签：标题、页面与其布局
 */
public enum MainTab {
    /**
     * MainActivity uses tabIndex as an array index and name() as the fragment tag, so indexes must
     * stay 0 to 3 and names must stay unique.
     */
    HOME(0, "首页", MergedHomeFragment.class, R.layout.main_tab_home),
    MESSAGE(1, "消息", MessageTabFragment.class, R.layout.main_tab_message),
    CONTACT(2, "通讯录", ContactTabFragment.class, R.layout.main_tab_contact),
    ME(3, "我的", MergedMeFragment.class, R.layout.main_tab_me);

    public final int tabIndex;

    public final String title;

    /**
     * Created with newInstance in MainActivity, so each class needs a public no-argument
     * constructor.
     */
    public final Class<? extends MainTabFragment> clazz;

    public final int layoutId;

    MainTab(int tabIndex, String title, Class<? extends MainTabFragment> clazz, int layoutId) {
        this.tabIndex = tabIndex;
        this.title = title;
        this.clazz = clazz;
        this.layoutId = layoutId;
    }
}
