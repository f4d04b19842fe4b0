/*
 * Tests the list of residents due for a family-doctor patrol (mode 0) or visit (mode 1), backed by
 * the TestServer rule. Each test logs in and loads the contacts first. It then opens the list from
 * the intent that the screen's own static start() fires from the logged-in host. Finally it taps a
 * row and checks what that tap starts: for a patrol, a HomeVisitActivity with its extras; for a
 * visit, a chosen follow-up type, then a web form whose submission makes the resumed list reload
 * empty.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.visitmanage.HomeVisitActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;

/**
 * 巡诊 and 访诊 from the contacts tab's header: the residents due, each opening its visit or form.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorVisitAndPatrolActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /**
     * The logged-in activity that start() is called on; started(host) reads back the intent it
     * fired.
     */
    private Activity host;

    /** the doctor's contacts, as the main screen loads them: a tapped resident is found among them */
    @Before
    public void logIn() {
        host = loggedIn();
        contacts();
        allowLocation();
    }

    /**
     * Replays the intent that start() built on the host, so the list screen gets exactly the
     * extras start() chose for visitOrPatrol; settle() lets the list's request finish before rows
     * are read.
     */
    private ActivityController<FamilyDoctorVisitAndPatrolActivity> open(int visitOrPatrol) {
        FamilyDoctorVisitAndPatrolActivity.start(host, visitOrPatrol);
        ActivityController<FamilyDoctorVisitAndPatrolActivity> list = Robolectric.buildActivity(FamilyDoctorVisitAndPatrolActivity.class, started(host)).setup();
        settle();
        return list;
    }

    @Test
    public void patrolResidentsOpenTheHomeVisit() {
        // Mode 0 is the patrol list, which holds two residents here.
        Activity patrol = open(0).get();
        RecyclerView rows = layout(patrol.findViewById(R.id.recyclerview));
        assertEquals(Arrays.asList("王秀英", "李建国"), texts(rows, R.id.tv_name));
        // The expected phone texts end in a closing parenthesis, because that is how the row
        // renders the number.
        assertEquals(Arrays.asList("13908230101)", "13908230102)"), texts(rows, R.id.tv_phone));
        clickRow(rows, "王秀英");
        Intent visit = started(patrol);
        assertEquals(HomeVisitActivity.class.getName(), visit.getComponent().getClassName());
        // data2 carries the visit title, built as the patrol label with the resident's name in
        // parentheses; data5 carries that resident's record id.
        assertEquals("家庭医生巡诊(王秀英)", visit.getStringExtra("data2"));
        assertEquals("201907231111111111", visit.getStringExtra("data5"));
        assertEquals("王秀英", ((ContactData) visit.getSerializableExtra("extra_contactdata")).getName());
    }

    @Test
    public void visitFormSubmittedReloadsTheList() throws Exception {
        // Mode 1 is the visit list, in which only one resident is due.
        ActivityController<FamilyDoctorVisitAndPatrolActivity> visits = open(1);
        RecyclerView rows = layout(visits.get().findViewById(R.id.recyclerview));
        assertEquals(Collections.singletonList("李建国"), texts(rows, R.id.tv_name));
        clickRow(rows, "李建国");
        // Choosing this follow-up type in the dialog is what puts FollowType "1" into the form's
        // posted JSON.
        choose("门诊");
        Intent intent = started(visits.get());
        assertTrue(intent.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_POST_PARAM).contains("\"FollowType\":\"1\""));
        Activity form = Robolectric.buildActivity(WebViewFollowUpFormActivity.class, intent).setup().get();
        // The form finishes itself once the submitted reply comes back as a success.
        navigate(form, fillInAndSend(intent, "Submit", "1"));
        assertTrue(form.isFinishing());
        // Pausing and resuming makes the list load again; once settle() lets that finish, the
        // empty view shows that the submitted resident is no longer due.
        visits.pause().resume();
        settle();
        assertEquals(View.VISIBLE, visits.get().findViewById(R.id.empty_view_linear).getVisibility());
    }
}
