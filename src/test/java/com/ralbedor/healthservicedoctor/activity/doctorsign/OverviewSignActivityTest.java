/*
 * Opens the doctor's team screen from the home screen and through its static starter, and shows
 * its name, centre, member count and roles. Checks the sign overview's counts against the seeded
 * signs. Checks that the chart pager's transformer returns a page at position 0 to full scale with
 * no offset.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.SignServiceGroup;
import com.ralbedor.healthservicedoctor.widget.CustomTransformer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The doctor's team as the home screen opens it, and the sign overview of the doctor's teams. */
@RunWith(RobolectricTestRunner.class)
public class OverviewSignActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Before
    public void logIn() {
        TestServer.logIn();
    }

    @Test
    public void theHomeScreenOpensTheTeam() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home screen load before its load-all link is clicked.
        idle(500);
        root(main).findViewById(R.id.tv_loadAll).performClick();
        Activity team = TestServer.next(main);
        assertEquals(FamilyDoctorSignContactActivity.class, team.getClass());
        assertEquals("张伟家庭医生团队", text(root(team), R.id.toolbar_title));
        assertNotNull(find(root(team), "南津街社区卫生服务中心"));
        assertNotNull(find(root(team), "5人"));
        assertNotNull(find(root(team), "公卫医生"));
    }

    @Test
    public void aSignServiceGroupOpensAsTheTeam() {
        // A bare Activity serves only as the launcher for the static starter, which opens the team
        // even for an empty group.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyDoctorSignContactActivity.startActivity(from, new SignServiceGroup(), "");
        assertEquals(FamilyDoctorSignContactActivity.class, TestServer.next(from).getClass());
    }

    @Test
    public void countsTheTeamsSigns() {
        // Counts the signs of the logged-in doctor's ID in state "1" with type "1". With three
        // such signs, the total would read 5, the new people count 3, and the new family count is
        // always 1.
        int persons = 0;
        State state = rule.server.state();
        for (JsonObject sign : state.Signs) {
            if (State.str(sign, "DoctorId").equals("767c8be2-aafd-4526-858d-2735ab4a2419") && State.str(sign, "State").equals("1")) {
                persons += State.str(sign, "Type").equals("1") ? 1 : 0;
            }
        }
        OverviewSignActivity overview = Robolectric.buildActivity(OverviewSignActivity.class).setup().get();
        until(() -> find(root(overview), "张伟家庭医生团队") != null);
        assertEquals(String.valueOf(persons + 2), text(root(overview), R.id.tv_people_sign_total));
        assertEquals(String.valueOf(persons), text(root(overview), R.id.tv_new_people_sign));
        assertEquals("1", text(root(overview), R.id.tv_new_family_sign));
    }

    @Test
    public void aChartPageJumpedToTheCentreIsShownWhole() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.frag_simple_bar_lollipop, null);
        // Lays the page out first, so the transformer works on measured sizes.
        layout(page);
        CustomTransformer transformer = new CustomTransformer(RuntimeEnvironment.getApplication());
        // Moving the page off centre and then back to position 0 checks that the scale and offset
        // are restored to full size and zero.
        transformer.transformPage(page, 1f);
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 0f);
        assertEquals(0f, page.getTranslationX(), 0f);
    }
}
