/*
 * Checks the contract-task list, entry 4 on the messages tab, using the shared helpers of
 * NotificationActivityTest. Notices of several types are posted through the test server. The test
 * checks which ones the entry counts and shows as latest, that a task arriving while the list is
 * open is added, that a tap either starts the plan screen or toasts when the plan is not found,
 * and that deleting the newest task rolls the entry back. Each test logs in and builds the main
 * screen first, and the @After destroys it together with any list opened.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.Activity;
import android.content.Intent;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralbedor.healthservicedoctor.TestServer.notice;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.RESIDENT_UID;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.entry;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.longPressMenu;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.open;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.row;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.rows;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.tap;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The contract tasks: the platform's notices other than plain texts, routed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ContractTaskActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private ActivityController<MainActivity> main;

    @Before
    public void openMessagesTab() {
        TestServer.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        NotificationActivityTest.closeAll(main);
    }

    @Test
    public void contractTasksOpenTheirPlanAndDeleteTheNewest() throws Exception {
        notice("mandala_sys", "notify_followup_tag", "高血压患者年度体检", "\"ManagePlamId\":\"MP0002\",\"Tag\":\"高血压患者\"");
        notice("mandala_sys", "notify_followup_manageplan", "已取消的计划", "\"ManagePlamId\":\"MP9999\",\"Uid\":\"" + RESIDENT_UID + "\"");
        notice("mandala_sys", "notify_text_only", "系统维护通知", "");
        // a chest-pain call is no task: neither counted nor shown as the newest
        notice("mandala_sys", "chat_notify_120cpc", "胸痛急救呼叫", "");
        // Of the four notices, only the tag notice and the manageplan notice count, giving 2. The
        // latest shown is the newer of those two.
        assertEquals("2", text(entry(main, 4), R.id.tv_notice_unread));
        assertEquals("已取消的计划", text(entry(main, 4), R.id.tv_notice_latest));
        Activity tasks = open(main, 4);
        assertEquals(tasks.getString(R.string.contracting_task), text(tasks.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(2, rows(tasks));
        // arriving while open: a task is added, a plain text is not
        notice("mandala_sys", "notify_text_only", "又一条系统通知", "");
        notice("mandala_sys", "notify_followup_manageplan", "高血压季度随访", "\"ManagePlamId\":\"MP0001\",\"Uid\":\"" + RESIDENT_UID + "\"");
        // Only the manageplan notice adds a row: 2 + 1 = 3.
        assertEquals(3, rows(tasks));

        // Row 0, the oldest task, is the tag notice. Its plan MP0002 opens as 老年人年度体检 for the
        // label 高血压患者, with no resident uid in data3.
        Intent plan = tap(tasks, 0);
        assertEquals("老年人年度体检", ((ManagePlanListBean) plan.getSerializableExtra("data")).getPlanName());
        assertEquals("高血压患者", plan.getStringExtra("data2"));
        assertNull(plan.getStringExtra("data3"));
        // Row 1 names MP9999. Its lookup fails, so a toast appears and no screen is started.
        row(tasks, 1).performClick();
        TestServer.waitFor(() -> "未找到该管理计划".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(tasks).getNextStartedActivity());

        // Menu item 0 on row 2, the task that arrived while the list was open, deletes it. The
        // entry's latest then falls back to the task before it.
        longPressMenu(tasks, 2, 0);
        assertEquals(2, rows(tasks));
        assertEquals("已取消的计划", text(entry(main, 4), R.id.tv_notice_latest));
    }
}
