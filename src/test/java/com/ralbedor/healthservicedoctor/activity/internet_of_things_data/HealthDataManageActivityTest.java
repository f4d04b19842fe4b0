package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.ralbedor.healthservicedoctor.Screens.click;
import static com.ralbedor.healthservicedoctor.Screens.contact;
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
        Activity from = Robolectric.setupActivity(Activity.class);
        HealthDataManageActivity.startActivity(from, resident, tab, true);
        return (HealthDataManageActivity) TestServer.next(from);
    }

    private static View tab(HealthDataManageActivity screen, int index) {
        return ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(index).getView();
    }

    private static String shown(HealthDataManageActivity screen, int index) {
        View tab = tab(screen, index);
        return ((TextView) tab.findViewById(R.id.tv_value)).getText() + " " + ((TextView) tab.findViewById(R.id.tv_rank)).getText();
    }

    /** the four kinds GET_NEWESTBPANDBS does not carry */
    private static String others(HealthDataManageActivity screen) {
        return "[" + shown(screen, 3) + ", " + shown(screen, 4) + ", " + shown(screen, 5) + ", " + shown(screen, 6) + "]";
    }

    private static void broadcast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void tabsShowTheNewestOfEachKindAndFollowThePicker() {
        HealthDataManageActivity screen = open(contact(rule, "500117000000001"), 3);
        broadcast();
        TestServer.waitFor(() -> shown(screen, 3).startsWith("96"));
        for (int i = 4; i <= 6; i++) {
            screen.viewPager.setCurrentItem(i);
        }
        TestServer.waitFor(() -> !others(screen).contains("-"));
        assertEquals("[96 正常, 17 正常, 36.9 正常, 1.9 正常]", others(screen));

        click(screen.ivRight);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoosePeopleNewActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                pick.intent.putExtra("contactData", contact(rule, "500117000000002")));
        assertEquals("健康监测(李建国)", screen.toolbar_title.getText().toString());
        TestServer.waitFor(() -> others(screen).equals("[99 正常, 18 正常, 36.6 正常, 1.4 正常]"));
    }

    @Test
    public void rankColourAndEmptyState() {
        ContactData resident = contact(rule, "500117000000001");
        synchronized (rule.server.state()) {
            JsonObject fever = new JsonObject();
            fever.addProperty("Uid", resident.getUid());
            fever.addProperty("Kind", "TEMP");
            fever.addProperty("Time", "2099-01-01 09:00:00");
            fever.addProperty("Value", "38.5");
            fever.addProperty("Rank", "1");
            rule.server.state().Measurements.add(fever);
        }
        HealthDataManageActivity screen = open(resident, 5);
        broadcast();
        TestServer.waitFor(() -> shown(screen, 5).startsWith("38.5"));
        TextView rank = tab(screen, 5).findViewById(R.id.tv_rank);
        assertEquals("异常", rank.getText().toString());
        assertEquals(Color.parseColor("#E64240"), rank.getCurrentTextColor());
        screen.viewPager.setCurrentItem(3);
        TestServer.waitFor(() -> shown(screen, 3).startsWith("96"));
        assertEquals(Color.parseColor("#15CC82"), ((TextView) tab(screen, 3).findViewById(R.id.tv_rank)).getCurrentTextColor());

        HealthDataManageActivity nobody = open(contact(rule, "500117000000005"), 4);
        broadcast();
        TextView empty = tab(nobody, 4).findViewById(R.id.tv_empty);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无呼吸率数据", empty.getText().toString());
    }

    @Test
    public void historyListsEarlierMeasurementsWithTheirTrend() {
        HealthDataManageActivity screen = open(contact(rule, "500117000000001"), 0);
        click(tab(screen, 0).findViewById(R.id.tv_more));
        LoadMoreDataActivity history = (LoadMoreDataActivity) TestServer.next(screen);
        TestServer.waitFor(() -> history.llLinear.getChildCount() > 0);
        assertEquals("最近7次测量，最新：152/96 mmHg", history.tvMeasure.getText().toString());
        assertEquals("收缩压趋势：上升", history.tvQushi.getText().toString());
        assertEquals("舒张压趋势：上升", history.tvXueyaqushi.getText().toString());
        View oldest = history.llLinear.getChildAt(6);
        assertEquals("142/90 mmHg", ((TextView) oldest.findViewById(R.id.tv_value)).getText().toString());
    }
}
