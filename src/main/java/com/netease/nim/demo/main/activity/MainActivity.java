/*
 * Main screen with a bottom tab bar. initTabs builds one MainTabFragment and one TextView per
 * MainTab, stores each under its tabIndex, and adds all fragments into one container. selectTab
 * switches pages by showing one fragment and hiding the others, so pages keep their state.
 * currentTab is written into the saved state and read back in onCreate.
 */
package com.netease.nim.demo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.main.fragment.MainTabFragment;
import com.netease.nim.demo.main.model.MainTab;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;

/**
 * 主页
 */
public class MainActivity extends BaseCompatActivity {

    private static final String STATE_CURRENT_TAB = "current_tab";

    /**
     * Both arrays are sized by the number of MainTab constants and indexed by tabIndex, so those
     * indexes must run 0 to n-1 with no gaps or repeats.
     */
    private final MainTabFragment[] fragments = new MainTabFragment[MainTab.values().length];

    private final TextView[] tabViews = new TextView[MainTab.values().length];

    /**
     * Stays -1 until initTabs sets the first selected tab.
     */
    private int currentTab = -1;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings forward an instance already in the task and clears the
        // activities above it, instead of stacking a second main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 本地通知库按登录的云信账号分开
        String account = DemoCache.getAccount();
        if (!TextUtils.isEmpty(account)) {
            // The notification store is opened only when an account is known; otherwise nothing is
            // set up here.
            MyNotificationManager.getInstance().init(getApplicationContext(), account);
        }
        // A fresh start opens HOME; after recreation the saved tab is used, and HOME is the
        // fallback.
        int tab = savedInstanceState == null ? MainTab.HOME.tabIndex
                : savedInstanceState.getInt(STATE_CURRENT_TAB, MainTab.HOME.tabIndex);
        initTabs(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, currentTab);
    }

    private void initTabs(int selected) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        for (final MainTab tab : MainTab.values()) {
            // After recreation the fragment manager has already restored the pages under their
            // enum-name tags, so they are reused and not added a second time.
            MainTabFragment fragment = (MainTabFragment) fm.findFragmentByTag(tab.name());
            if (fragment == null) {
                try {
                    // Creates the page by reflection, so each MainTab class needs a public
                    // no-argument constructor; any failure stops startup as an
                    // IllegalStateException.
                    fragment = tab.clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // 页面在 onActivityCreated 中载入布局，标签数据必须先给
                fragment.attachTabData(tab);
                transaction.add(R.id.main_tab_content, fragment, tab.name());
            }
            // Every page is shown or hidden explicitly, including restored ones, so only the
            // selected page is visible.
            if (tab.tabIndex == selected) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            fragments[tab.tabIndex] = fragment;

            // Tab views are not restored by the system and are rebuilt on every create.
            TextView tabView = new TextView(this);
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabView.setText(tab.title);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.tabIndex);
                }
            });
            tabBar.addView(tabView);
            tabViews[tab.tabIndex] = tabView;
        }
        transaction.commit();
        // Set before updateTabBar, which reads currentTab to color the tabs.
        currentTab = selected;
        updateTabBar();
    }

    private void selectTab(int index) {
        // Tapping the current tab does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // Allows a state-loss commit, so a tap after the state was saved does not throw; this
        // hide/show change may then be lost.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        updateTabBar();
        // 视图已建好的页面才能切换为当前页
        if (fragments[index].getView() != null) {
            fragments[index].onCurrent();
        }
    }

    private void updateTabBar() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
            tabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == currentTab ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }
}
