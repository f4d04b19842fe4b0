/*
 * Tests the home tab of the main screen. home() builds a fresh main activity and keeps its
 * controller in a field for later lifecycle calls and started-intent checks. It settles and
 * returns the view of the fragment tagged "HOME", replacing the controller on every call. Most
 * tests log in first; two stay logged out to check that the account load retries on a timer and
 * that the shortcuts toast instead of opening screens. Server state is changed under the state's
 * lock, and a pause/resume makes the tab read it again.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;
import com.hacker.okhttputil.OkHttpUtils;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.GetSignRateStatistics;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The home tab: the doctor's team, the sign-rate charts, this month's counts, the modules and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MergedHomeFragmentTest {

    @Rule
    public TestServer rule = new TestServer();

    /**
     * Set by home(); open() and the checks read its current activity.
     */
    private ActivityController<MainActivity> controller;

    private View home() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get().getSupportFragmentManager().findFragmentByTag("HOME").getView();
    }

    @Test
    public void showsTheDoctorsTeam() {
        TestServer.logIn();
        View home = home();
        // The team name comes first, then the leader with the role, then the members in order.
        assertEquals("张伟家庭医生团队", text(home, R.id.tv_doc_name));
        assertEquals("张伟", text(home, R.id.tv_doc_name1));
        assertEquals("团队负责人", text(home, R.id.tv_doc_role1));
        assertEquals("李娜", text(home, R.id.tv_doc_name2));
        assertEquals("王强", text(home, R.id.tv_doc_name3));
    }

    @Test
    public void chartsTheSignRatesOfTheCrowdsTwoAPage() {
        TestServer.logIn();
        ViewPager pager = home().findViewById(R.id.ad_viewpager);
        // org 02's residents carry the labels 01, 02, 03, 04 and 05: three pages, three dots
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // Five labels at two a page give ceil(5 / 2) = 3 pages, with one dot per page.
        assertEquals(3, adapter.getCount());
        assertEquals(3, ((ViewGroup) controller.get().findViewById(R.id.ad_points)).getChildCount());
        // the first page draws 0-6岁儿童 (1 resident, none signed) and 孕产妇 (1, signed): total, signed, rate %
        Fragment first = (Fragment) adapter.instantiateItem(pager, 0);
        // The chart is the first child of the page's parent layout; its first data set holds the
        // bars.
        IBarDataSet bars = ((BarChart) ((ViewGroup) first.getView().findViewById(R.id.parentLayout)).getChildAt(0))
                .getData().getDataSets().get(0);
        float[] shown = new float[bars.getEntryCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = bars.getEntryForIndex(i).getY();
        }
        // Three values per crowd, total, signed and rate: 1, 0, 0 for the first crowd and 1, 1,
        // 100 for the second.
        assertArrayEquals(new float[]{1, 0, 0, 1, 1, 100}, shown, 1e-3f);
        // Reads the statistics a page was created with, rather than its drawn chart.
        List<GetSignRateStatistics> second = rates(adapter, 1);
        assertEquals("65岁及以上老年人", second.get(0).getNAME());
        assertEquals(2, second.get(0).get总人数());
        assertEquals(2, second.get(0).get签约人数());
        assertEquals("高血压患者", second.get(1).getNAME());
        assertEquals(3, second.get(1).get总人数());
        assertEquals(2, second.get(1).get签约人数());
        // The statistics keep the rate as a fraction (2 of 3 gives 0.667), while the chart draws
        // it as a percentage (1 of 1 gives 100).
        assertEquals(2.0 / 3, second.get(1).get签约率(), 1e-9);
        // The last page holds the fifth crowd alone.
        assertEquals(1, rates(adapter, 2).size());
    }

    @SuppressWarnings("unchecked")
    private static List<GetSignRateStatistics> rates(FragmentStatePagerAdapter adapter, int page) {
        // The page argument is the serialised list of statistics.
        return (List<GetSignRateStatistics>) adapter.getItem(page).getArguments().getSerializable("param1");
    }

    @Test
    public void monthCountsRefreshOnResumeAfterASign() {
        TestServer.logIn();
        View home = home();
        int persons = Integer.parseInt(text(home, R.id.tv_person));
        int families = Integer.parseInt(text(home, R.id.tv_family));
        // Today in the format SignDate uses, so that the new signs fall in this month.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        State state = rule.server.state();
        synchronized (state) {
            // One personal sign (type 1, no family) and two family signs that share the family
            // "J-T": persons go up by 1, and families by 1, since the shared family counts once.
            state.Signs.add(sign("QY-T1", "500117000000005", null, "1", today));
            state.Signs.add(sign("QY-T2", "500117000000006", "J-T", "2", today));
            state.Signs.add(sign("QY-T3", "500117000000008", "J-T", "2", today));
        }
        // Pause and resume make the tab load the counts again.
        controller.pause().resume();
        settle();
        assertEquals(String.valueOf(persons + 1), text(home, R.id.tv_person));
        assertEquals(String.valueOf(families + 1), text(home, R.id.tv_family));
    }

    private static JsonObject sign(String lsh, String grdaid, String jtdaid, String type, String date) {
        JsonObject sign = new JsonObject();
        sign.addProperty("Lsh", lsh);
        sign.addProperty("Grdaid", grdaid);
        sign.addProperty("Jtdaid", jtdaid);
        sign.addProperty("Type", type);
        sign.addProperty("State", "1");
        // The team id the home counts are taken over.
        sign.addProperty("GroupId", "1d7bbe89-9c20-4115-9e79-5ce620014757");
        sign.addProperty("SignDate", date);
        return sign;
    }

    @Test
    public void modulesAndShortcutsOpenTheirScreens() {
        TestServer.logIn();
        View home = home();
        RecyclerView modules = home.findViewById(R.id.recyclerview);
        List<Intent> started = new ArrayList<>();
        // Every module row in order (indexes 0 to 5), then the three shortcuts (6 to 8).
        for (int i = 0; i < modules.getChildCount(); i++) {
            started.add(open(modules.getChildAt(i)));
        }
        started.add(open(home.findViewById(R.id.ll_sign_manage)));
        started.add(open(home.findViewById(R.id.tv_loadAll)));
        started.add(open(home.findViewById(R.id.ll_sign_hope)));
        assertStarted(started.get(0), "DoctorSignManageActivity", "data", 0);
        assertStarted(started.get(1), "RecordManageActivity", null, null);
        assertStarted(started.get(2), "ChoosePeopleNewActivity", "activity_class",
                "com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity");
        assertStarted(started.get(3), "AppointmentHospitalListActivity", null, null);
        // Appointments open without a preselected resident.
        assertNull(started.get(3).getSerializableExtra("extra_contactdata"));
        assertStarted(started.get(4), "ChoosePeopleNewActivity", "type", "健康档案");
        assertStarted(started.get(5), "ChoosePeopleNewActivity", "activity_class",
                "com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity");
        assertStarted(started.get(6), "DoctorSignManageActivity", "data", 1);
        // The sign-contact screen gets the account flag and the doctor's team as "data".
        assertStarted(started.get(7), "FamilyDoctorSignContactActivity", "account", true);
        assertEquals("张伟家庭医生团队", ((UserGroupInfo) started.get(7).getSerializableExtra("data")).getName());
        assertStarted(started.get(8), "IntentToSignActivity", null, null);
    }

    private Intent open(View entry) {
        click(entry);
        // The next intent the current main activity started, or null.
        return started(controller.get());
    }

    private static void assertStarted(Intent intent, String screen, String extra, Object value) {
        // Keeps only the part after the last dot of the class name.
        assertEquals(screen, intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        if (extra != null) {
            // Compared with equals after boxing, so an int 0 or a boolean true matches the stored
            // Integer or Boolean.
            assertEquals(value, intent.getExtras().get(extra));
        }
    }

    @Test
    public void aFailedAccountLoadIsRetriedByOneChainWhileTheTabLives() {
        // not logged in: each load of the account is refused, and tried again 5 s later
        AtomicInteger loads = new AtomicInteger();
        // Counts only the requests whose callback class name starts with the fragment's class
        // name, which includes classes nested inside it.
        OkHttpUtils.getInstance().addRequestInterceptor(call -> {
            if (call.getCallback().getClass().getName().startsWith(MergedHomeFragment.class.getName())) {
                loads.incrementAndGet();
            }
            return false;
        });
        home();
        // the tab shown again while a retry waits
        controller.get().getSupportFragmentManager().findFragmentByTag("HOME").setUserVisibleHint(true);
        settle();
        int shown = loads.get();
        // Six seconds covers the 5 s delay: exactly one more load.
        idle(6000);
        settle();
        assertEquals(shown + 1, loads.get());
        controller.pause().stop().destroy();
        // After destroy another six seconds bring no load, so the retry ends with the tab.
        idle(6000);
        settle();
        assertEquals(shown + 1, loads.get());
    }

    @Test
    public void shortcutsToastWithoutTeamOrAccount() {
        // not logged in: the account can't be loaded
        View home = home();
        // Logged out, each shortcut toasts its own message and starts nothing.
        home.findViewById(R.id.tv_loadAll).performClick();
        assertEquals("正在获取信息", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ll_sign_hope).performClick();
        assertEquals("正在获取个人信息...", ShadowToast.getTextOfLatestToast());
        assertNull(started(controller.get()));

        State state = rule.server.state();
        synchronized (state) {
            // Clearing the doctor's groups before login leaves the account without a team.
            state.findDoctor("zhangwei").Info.Groups.clear();
        }
        TestServer.logIn();
        home = home();
        home.findViewById(R.id.tv_loadAll).performClick();
        assertEquals("没有查询到团队信息", ShadowToast.getTextOfLatestToast());
        assertNull(started(controller.get()));
        // With no team, the first doctor row stays hidden.
        assertFalse(home.findViewById(R.id.ll_doctor1).getVisibility() == View.VISIBLE);
    }
}
