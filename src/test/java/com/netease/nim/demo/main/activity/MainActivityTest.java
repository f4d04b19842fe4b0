package com.netease.nim.demo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the login to the main screen, each tab, and each screen a tab's entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private MainActivity main;

    @Before
    public void logIn() {
        TestServer.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 400;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    private void selectTab(int index) {
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(index).performClick();
        settle();
    }

    /** Clicks the entry and opens the screen it starts, with the intent it was given. */
    private List<String> open(View entry) throws Exception {
        List<String> opened = new ArrayList<>();
        entry.performClick();
        settle();
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            settle();
            screen.pause().stop().destroy();
            opened.add(type.getSimpleName());
        }
        return opened;
    }

    private List<String> openAll(ViewGroup entries) throws Exception {
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            opened.addAll(open(entries.getChildAt(i)));
        }
        return opened;
    }

    @Test
    public void homeTabEntriesOpen() throws Exception {
        RecyclerView modules = main.findViewById(R.id.recyclerview);
        List<String> opened = openAll(modules);
        assertEquals(6, opened.size());
        opened.addAll(open(main.findViewById(R.id.ll_sign_manage)));
        opened.addAll(open(main.findViewById(R.id.tv_loadAll)));
        opened.addAll(open(main.findViewById(R.id.ll_sign_hope)));
        assertEquals(9, opened.size());
    }

    @Test
    public void messageTabEntriesOpen() throws Exception {
        selectTab(1);
        assertEquals(5, openAll(main.findViewById(R.id.ll_notice_entries)).size());
    }

    @Test
    public void contactTabEntriesOpen() throws Exception {
        selectTab(2);
        int[] entries = {R.id.rlty_group, R.id.rlty_mass, R.id.rlty_focus_group, R.id.rlty_family_doctor_patrol,
                R.id.rlty_family_doctor_visits};
        for (int id : entries) {
            assertEquals(1, open(main.findViewById(id)).size());
        }
        main.findViewById(R.id.tv_contact_with_tag).performClick();
        settle();
        assertNotNull(main.findViewById(R.id.tv_contact_list));
    }

    @Test
    public void meTabEntriesOpen() throws Exception {
        selectTab(3);
        int[] entries = {R.id.rlty_chat_templet, R.id.rlty_visit_nosubmit_history, R.id.rlty_appointment_history,
                R.id.rlty_set, R.id.rlty_help, R.id.rlty_location};
        for (int id : entries) {
            assertEquals(1, open(main.findViewById(id)).size());
        }
        View me = main.getSupportFragmentManager().findFragmentByTag("ME").getView();
        assertEquals(4, openAll(me.findViewById(R.id.recyclerview)).size());
        int[] others = {R.id.iv_generate_QRCode, R.id.rlty_down, R.id.rlty_primacy, R.id.rlty_head};
        for (int id : others) {
            open(main.findViewById(id));
        }
    }
}
