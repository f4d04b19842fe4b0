/*
 * Tests of the older contact picker through its three ways of starting. Each start comes from the
 * same home activity, and the shared pick helper takes the activity that start opened. The helper
 * then waits for the contacts, checks their sort letters are in order, and taps the named one.
 * Result mode sets the picked contact as the result, type mode opens the health record page, and
 * class mode opens the named screen with the contact.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older contact picker: A–Z, and a pick in result, health record and class mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePeopleAcitivityTest {

    /**
     * Each test gets a new server through this rule.
     */
    @Rule
    public TestServer rule = new TestServer();

    /** the picker the given start opened, once its contacts came; taps the named resident */
    private static ChoosePeopleAcitivity pick(MainActivity main, String name) {
        // The picker is whatever the last start opened, so each start must be followed by exactly
        // one pick.
        ChoosePeopleAcitivity picker = (ChoosePeopleAcitivity) TestServer.next(main);
        RecyclerView list = picker.findViewById(R.id.recyclerview_contacts);
        List<?> contacts = ((MultiItemTypeAdapter<?>) list.getAdapter()).getDatas();
        // At least two contacts are needed before the order check below compares anything.
        TestServer.waitFor(() -> contacts.size() > 1);
        for (int i = 1; i < contacts.size(); i++) {
            // Sort letters must not go down from one contact to the next, so the list is in A–Z
            // order.
            assertTrue(((ContactData) contacts.get(i - 1)).getSortLetters().compareTo(((ContactData) contacts.get(i)).getSortLetters()) <= 0);
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (((ContactData) contacts.get(i)).getName().equals(name)) {
                clickRow(list, i);
                return picker;
            }
        }
        // A name not in the list fails the test with that name.
        throw new AssertionError(name);
    }

    @Test
    public void aPickedResidentGoesBackOrOpensTheRecordOrTheScreen() {
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting for a result with request code 7 makes the pick finish with RESULT_OK and the
        // contact under "contactData".
        ChoosePeopleAcitivity.startForResult(main, 7);
        ChoosePeopleAcitivity picker = pick(main, "孙浩");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("孙浩", ((ContactData) shadowOf(picker).getResultIntent().getSerializableExtra("contactData")).getName());

        // The 健康档案 type opens the web view on the record page, whose path ends with the resident's
        // record id.
        ChoosePeopleAcitivity.startWithType(main, "健康档案");
        Intent web = shadowOf(pick(main, "赵敏")).getNextStartedActivity();
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000003", web.getStringExtra(WebViewActivity.WEBVIEW_URL));

        // Given a class name, the pick starts that screen with the contact under
        // "extra_contactdata".
        ChoosePeopleAcitivity.start(main, FollowUpInfoActivity.class.getName());
        Intent screen = shadowOf(pick(main, "王秀英")).getNextStartedActivity();
        assertEquals(FollowUpInfoActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("王秀英", ((ContactData) screen.getSerializableExtra("extra_contactdata")).getName());
    }
}
