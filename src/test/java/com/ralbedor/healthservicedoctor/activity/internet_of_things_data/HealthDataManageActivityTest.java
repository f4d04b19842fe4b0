/*
 * Checks the health-monitoring screen against the test server. Each of its seven tabs shows the
 * newest value of one kind with a rank, the resident picker switches the resident, and a tab's
 * more link opens that kind's history. open() starts the screen as a caller would, from a blank
 * activity. tab() reaches a pager fragment's view, and all() joins the seven value and rank texts
 * into one line, so a single waitFor can compare the whole screen. Values arrive asynchronously,
 * so the tests poll rather than assert once.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.ralbedor.healthservicedoctor.Screens.click;
import static com.ralbedor.healthservicedoctor.Screens.contact;
import static com.ralbedor.healthservicedoctor.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health-monitoring tabs, the resident picker and the history page of one kind.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataManageActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Before
    public void logIn() {
        TestServer.logIn();
    }

    /** the screen as the resident picker opens it, past its first broadcast of the resident */
    private HealthDataManageActivity open(ContactData resident, int tab) {
        // A blank activity acts as the caller, so the intent that startActivity issues can be
        // taken with TestServer.next.
        Activity from = Robolectric.setupActivity(Activity.class);
        HealthDataManageActivity.startActivity(from, resident, tab, true);
        return (HealthDataManageActivity) TestServer.next(from);
    }

    private static View tab(HealthDataManageActivity screen, int index) {
        return ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(index).getView();
    }

    private static String shown(HealthDataManageActivity screen, int index) {
        View tab = tab(screen, index);
        // The value and the rank are joined by one space. A tab with no data gives the "- -" parts
        // seen in the expected lines.
        return ((TextView) tab.findViewById(R.id.tv_value)).getText() + " " + ((TextView) tab.findViewById(R.id.tv_rank)).getText();
    }

    /** the seven tabs: blood pressure, sugar and heart rate from GET_NEWESTBPANDBS, the other kinds by kind */
    private static String all(HealthDataManageActivity screen) {
        StringBuilder all = new StringBuilder();
        // Indices 0 to 6 cover the seven tabs, with ", " between them and no separator before the
        // first.
        for (int i = 0; i < 7; i++) {
            all.append(i == 0 ? "" : ", ").append(shown(screen, i));
        }
        return all.toString();
    }

    private static int rankColour(HealthDataManageActivity screen, int index) {
        return ((TextView) tab(screen, index).findViewById(R.id.tv_rank)).getCurrentTextColor();
    }

    private static void broadcast() {
        // Runs the main-looper tasks that fall due within the next 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void tabsShowTheNewestOfEachKindWithItsRankAndFollowThePicker() {
        HealthDataManageActivity screen = open(contact("500117000000001"), 0);
        broadcast();
        // Shows tabs 1 to 6 in turn before their values are read.
        for (int i = 1; i <= 6; i++) {
            screen.viewPager.setCurrentItem(i);
        }
        // Expected for resident 500117000000001: blood pressure is abnormal, tab 1 has no reading,
        // and every other kind is normal.
        String first = "152/96 异常, - - , 82 正常, 96 正常, 17 正常, 36.9 正常, 1.9 正常";
        TestServer.waitFor(() -> all(screen).equals(first));
        // The abnormal rank on tab 0 and the normal rank on tab 2 are checked against two
        // different colours.
        assertEquals(Color.parseColor("#E64240"), rankColour(screen, 0));
        assertEquals(Color.parseColor("#15CC82"), rankColour(screen, 2));
        TextView empty = tab(screen, 1).findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无血糖数据", empty.getText().toString());

        // The right toolbar icon opens the resident picker. Choosing 李建国 retitles the screen and
        // reloads every tab for that resident.
        click(screen.ivRight);
        pick(screen, "李建国");
        assertEquals("健康监测(李建国)", screen.toolbar_title.getText().toString());
        TestServer.waitFor(() -> all(screen).equals("- - , 7.8 异常, - - , 99 正常, 18 正常, 36.6 正常, 1.4 正常"));
    }

    @Test
    public void historyListsEarlierMeasurementsWithTheirTrend() {
        HealthDataManageActivity screen = open(contact("500117000000001"), 0);
        click(tab(screen, 0).findViewById(R.id.tv_more));
        LoadMoreDataActivity history = (LoadMoreDataActivity) TestServer.next(screen);
        // History rows are added asynchronously, so the header texts are read only once the first
        // row exists.
        TestServer.waitFor(() -> history.llLinear.getChildCount() > 0);
        assertEquals("最近7次测量，最新：152/96 mmHg", history.tvMeasure.getText().toString());
        assertEquals("收缩压趋势：上升", history.tvQushi.getText().toString());
        assertEquals("舒张压趋势：上升", history.tvXueyaqushi.getText().toString());
        // Child 6 is the seventh and last row. The header names the newest reading, 152/96, so the
        // list runs from newest to oldest and this row is the oldest.
        View oldest = history.llLinear.getChildAt(6);
        assertEquals("142/90 mmHg", ((TextView) oldest.findViewById(R.id.tv_value)).getText().toString());
    }
}
