/*
 * Checks a follow-up plan's member list: who shows, whether each member is marked executed, and
 * what a tap and back return. open calls startForResult from a plain host, then builds the list
 * from the intent the host started, so the activity gets the extras the app itself would send. It
 * returns the controller so a test can pause and resume the list. logIn also loads the doctor's
 * contacts through contacts().
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members of a follow-up plan, executed or not, and what a tap and back give.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpMembersListActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private Activity host;

    /** the doctor's contacts, as the main screen loads them: the list shows only members among them */
    @Before
    public void logIn() {
        host = loggedIn();
        contacts();
    }

    private ActivityController<FollowUpMembersListActivity> open(String plan) {
        // 4 is the request code. The list is built by Robolectric from the started intent rather
        // than being launched by the host.
        FollowUpMembersListActivity.startForResult(host, plan, "王秀英", 4);
        ActivityController<FollowUpMembersListActivity> members = Robolectric.buildActivity(FollowUpMembersListActivity.class, started(host)).setup();
        settle();
        return members;
    }

    private static RecyclerView rows(Activity members) {
        return layout(members.findViewById(R.id.id_recyclerview));
    }

    @Test
    public void membersExecutedOrNot() {
        Activity members = open("MP0002").get();
        assertEquals(Collections.singletonList("王秀英"), texts(rows(members), R.id.tv_name));
        assertEquals(Collections.singletonList("已执行"), texts(rows(members), R.id.tv_state));
        rows(members).getChildAt(0).performClick();
        // For an executed plan a tap only shows this toast and opens nothing.
        assertEquals("该随访计划已执行", ShadowToast.getTextOfLatestToast());
        members.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // Back returns RESULT_OK, with the member's state in the state extra.
        assertEquals("已执行", shadowOf(members).getResultIntent().getStringExtra("state"));

        members = open("MP0001").get();
        assertEquals(Collections.singletonList("未执行"), texts(rows(members), R.id.tv_state));
        rows(members).getChildAt(0).performClick();
        // An unexecuted member opens follow-up info with that contact and data2 set to false.
        Intent info = started(members);
        assertEquals(FollowUpInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("王秀英", ((ContactData) info.getSerializableExtra("extra_contactdata")).getName());
        assertFalse(info.getBooleanExtra("data2", true));
        members.onBackPressed();
        // After an unexecuted member, back returns an empty state.
        assertEquals("", shadowOf(members).getResultIntent().getStringExtra("state"));
    }

    /** members found on a later load show again after an empty one */
    @Test
    public void listShowsAgainAfterAnEmptyLoad() {
        JsonObject plan = rule.server.state().Plans.get(0);
        String resident = State.str(plan, "Uid");
        synchronized (rule.server.state()) {
            // Blanking the first plan's Uid leaves it with no member, so the first load finds
            // nothing.
            plan.addProperty("Uid", "");
        }
        ActivityController<FollowUpMembersListActivity> members = open("MP0001");
        assertEquals(View.GONE, members.get().findViewById(R.id.id_recyclerview).getVisibility());
        assertTrue(members.get().findViewById(R.id.empty_view).isShown());
        synchronized (rule.server.state()) {
            plan.addProperty("Uid", resident);
        }
        // Pausing and resuming reloads the members: the restored Uid must make the list visible
        // again and hide the empty view.
        members.pause().resume();
        settle();
        assertEquals(View.VISIBLE, members.get().findViewById(R.id.id_recyclerview).getVisibility());
        assertFalse(members.get().findViewById(R.id.empty_view).isShown());
        assertEquals(Collections.singletonList("王秀英"), texts(rows(members.get()), R.id.tv_name));
    }
}
