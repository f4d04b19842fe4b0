/*
 * Checks the main screen after a login against the test server. Each test starts logged in with
 * the main activity set up, switches tabs by clicking a child of the tab bar, and then checks
 * either which child fragment of the contacts tab is hidden or the title of each screen that a
 * me-tab row starts.
 */
package com.netease.nim.demo.main.activity;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the login to the main screen: what the tabs' own tests leave out (the contacts tab's two lists, the me tab's
 * screens that have no test of their own).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit needs the rule to be public. It starts the server before each test and stops it once
     * the app's calls are back.
     */
    @Rule
    public TestServer rule = new TestServer();

    private MainActivity main;

    @Before
    public void logIn() {
        TestServer.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is already true skips the wait loop, so this only idles the main looper
        // once and lets the work posted during set-up run.
        TestServer.waitFor(() -> true);
    }

    /**
     * The index counts the tab bar's children from zero, so 2 is the contacts tab and 3 is the me
     * tab.
     */
    private void selectTab(int index) {
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(index).performClick();
        TestServer.waitFor(() -> true);
    }

    @Test
    public void contactsTabSwitchesToTheLabelGroups() {
        selectTab(2);
        main.findViewById(R.id.tv_contact_with_tag).performClick();
        TestServer.waitFor(() -> true);
        FragmentManager lists = main.getSupportFragmentManager().findFragmentByTag("CONTACT").getChildFragmentManager();
        assertTrue(lists.findFragmentByTag("contact_list").isHidden());
        assertFalse(lists.findFragmentByTag("contact_with_tag").isHidden());
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        selectTab(3);
        int[] rows = {R.id.rlty_chat_templet, R.id.rlty_help, R.id.rlty_location};
        String[] titles = {"常用语设置", "帮助与反馈", "我的位置"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each call takes the next intent that main started, so the rows must be clicked and
            // read back one at a time, in array order.
            Activity screen = TestServer.next(main);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }
}
