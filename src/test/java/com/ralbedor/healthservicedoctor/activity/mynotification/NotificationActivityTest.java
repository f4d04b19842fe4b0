/*
 * Tests the notice lists reached from the messages tab and provides the helpers that the other
 * notice tests reuse. Setup logs in, builds the main screen and clicks the tab bar's second item.
 * entry() and text() read an entry's unread count and latest title, treating a hidden view as
 * empty text. open() clicks an entry, builds the list screen it started and records its controller
 * in the static opened list. closeAll() destroys and clears those controllers before destroying
 * the main screen. row(), tap() and longPressMenu() reach a row by scrolling to it and waiting for
 * its view holder.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.Screens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.QRCodeManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.TestServer.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices from the platform's IM senders: stored per doctor, counted on the messages tab, listed, routed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * The uid used in manageplan notices. Taps later return it as data3.
     */
    static final String RESIDENT_UID = "c0a80001-5f1e-4c2b-9d3a-7e6f00000001";

    @Rule
    public TestServer rule = new TestServer();

    ActivityController<MainActivity> main;

    @Before
    public void openMessagesTab() {
        TestServer.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        // Waiting on a condition that is already true is used here and below as a single pass of
        // TestServer.waitFor before reading the screen.
        TestServer.waitFor(() -> true);
    }

    /** the messages tab's entry: 0 系统通知, 1 随访消息, 2 签约信息, 3 健康监测, 4 签约任务 */
    static View entry(ActivityController<MainActivity> main, int index) {
        return ((ViewGroup) main.get().findViewById(R.id.ll_notice_entries)).getChildAt(index);
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A hidden view reads as "", so an entry whose badge is hidden compares as empty, as it
        // does after its list was opened.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** the lists opened, closed after each test (an open list marks arrivals read) */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public static Activity open(ActivityController<MainActivity> main, int entry) throws Exception {
        entry(main, entry).performClick();
        // Robolectric only records the started intent, so the list screen is built from it here to
        // get a live screen.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The class is resolved from the intent by name, so any entry's list type can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        opened.add(Robolectric.buildActivity(type, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void close() {
        closeAll(main);
    }

    public static void closeAll(ActivityController<MainActivity> main) {
        for (ActivityController<? extends Activity> list : opened) {
            // The lists are torn down before the main screen.
            list.pause().stop().destroy();
        }
        opened.clear();
        main.pause().stop().destroy();
    }

    static int rows(Activity list) {
        TestServer.waitFor(() -> true);
        // Reads the adapter's count, which includes rows not yet laid out.
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    static View row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Scrolling first makes the RecyclerView lay out the row. The wait then lasts until a
        // holder exists for that position.
        rows.scrollToPosition(position);
        TestServer.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** taps the row and gives the screen it started (some after a call to the server) */
    public static Intent tap(Activity list, int row) {
        row(list, row).performClick();
        // Peeking does not consume the intent, so the wait covers rows that start their screen
        // after a server call. get then consumes it, so the next tap sees only its own intent.
        TestServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    static void longPressMenu(Activity list, int row, int item) {
        row(list, row).performLongClick();
        // Clicks the item at the given index in the latest alert dialog. In these tests item 0
        // deletes one notice and item 1 starts multi-select.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        TestServer.waitFor(() -> true);
    }

    @Test
    public void noticesAreCountedOnTheMessagesTabListedAndReadOnOpen() throws Exception {
        notice("madnala_jkxj", "notify_sys_bp_abnormal", "王秀英血压异常", "\"IM\":\"jm0001\"");
        notice("mandala_sys", "notify_sys_doc_sign", "吴芳申请签约", "\"sid\":\"QY202612140005\"");
        notice("mandala_sys", "notify_sys_doc_sign", "吴芳的签约已审核通过", "");
        notice("mandala_sys", "notify_followup_plan", "请随访王秀英", "\"IM\":\"jm0001\"");
        notice("mandala_sys", "notify_text_only", "系统维护通知", "");
        notice("mandala_sys", "notify_followup_manageplan", "高血压季度随访", "\"ManagePlamId\":\"MP0001\"");
        // A notice from this other sender is counted in no entry.
        notice("someone_else", "notify_text_only", "别人发的", "");
        // Entry 0 counts the text-only notice and the manageplan notice (2), entry 1 the follow-up
        // plan (1), entry 2 both signing notices (2), entry 3 the blood-pressure alert (1) and
        // entry 4 the manageplan notice (1).
        String[] unread = {"2", "1", "2", "1", "1"};
        for (int i = 0; i < unread.length; i++) {
            assertEquals(unread[i], text(entry(main, i), R.id.tv_notice_unread));
        }
        assertEquals("高血压季度随访", text(entry(main, 0), R.id.tv_notice_latest));

        Activity signInfo = open(main, 2);
        assertEquals(2, rows(signInfo));
        // The signing application's row is titled 签约申请, while the approval shows its own text.
        assertEquals("签约申请", text(row(signInfo, 0), R.id.tv_title));
        assertEquals("吴芳的签约已审核通过", text(row(signInfo, 1), R.id.tv_title));
        // a notice of this list arriving while it is open is added at once
        notice("mandala_sys", "notify_sys_doc_document_check", "赵敏的档案待审核", "\"GrdaId\":\"500117000000003\"");
        assertEquals(3, rows(signInfo));
        // Pause and resume make the main screen re-read the counts. Entry 2 is now empty because
        // its list is open, while entry 0 still shows 2.
        main.pause().resume();
        assertEquals("", text(entry(main, 2), R.id.tv_notice_unread));
        assertEquals("2", text(entry(main, 0), R.id.tv_notice_unread));
    }

    @Test
    public void tapsRouteByType() throws Exception {
        // the residents come from the contacts load the main screen started
        Screens.contacts();
        notice("madnala_jkxj", "notify_sys_bp_abnormal", "血压异常", "\"IM\":\"jm0001\"");
        notice("madnala_jkxj", "notify_sys_bs_abnormal", "血糖异常", "\"IM\":\"jm0001\"");
        notice("madnala_jkxj", "notify_sys_heart_abnormal", "心电异常", "\"IM\":\"jm0001\"");
        Activity health = open(main, 3);
        // Blood pressure opens tab 0, blood sugar tab 1 and the heart alert tab 6, each for 王秀英,
        // the resident with IM jm0001.
        int[] tabs = {0, 1, 6};
        for (int row = 0; row < tabs.length; row++) {
            Intent data = tap(health, row);
            // Strips the package so only the simple class name is compared.
            assertEquals("HealthDataManageActivity", data.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(tabs[row], data.getIntExtra("data2", -1));
            assertEquals("王秀英", ((ContactData) data.getSerializableExtra("extra_contactdata")).getName());
        }

        notice("mandala_sys", "notify_sys_doc_sign", "吴芳申请签约", "\"sid\":\"QY202612140005\"");
        notice("mandala_sys", "notify_sys_doc_document_check", "赵敏的档案待审核", "\"GrdaId\":\"500117000000003\"");
        Activity signInfo = open(main, 2);
        // The signing application carries its sid as data. The document check carries grdaid, with
        // isFromToBeAudited set to true.
        assertEquals("QY202612140005", tap(signInfo, 0).getStringExtra("data"));
        Intent record = tap(signInfo, 1);
        assertEquals("500117000000003", record.getStringExtra("grdaid"));
        assertTrue(record.getBooleanExtra("isFromToBeAudited", false));

        notice("mandala_sys", "notify_followup_plan", "请随访王秀英", "\"IM\":\"jm0001\"");
        Intent detail = tap(open(main, 1), 0);
        assertEquals("王秀英", ((ContactData) detail.getSerializableExtra("extra_contactdata")).getName());

        notice("mandala_sys", "notify_followup_manageplan", "高血压季度随访",
                "\"ManagePlamId\":\"MP0001\",\"Uid\":\"" + RESIDENT_UID + "\"");
        // A manageplan notice with a Uid opens the plan for 个人 with that uid, unlike a tag notice,
        // which passes its label and no uid.
        Intent plan = tap(open(main, 0), 0);
        assertEquals("高血压季度随访", ((ManagePlanListBean) plan.getSerializableExtra("data")).getPlanName());
        assertEquals("个人", plan.getStringExtra("data2"));
        assertEquals(RESIDENT_UID, plan.getStringExtra("data3"));
    }

    /** a row the list reuses for an alert without readings shows none of the previous alert's */
    @Test
    public void reusedAlertRowShowsNoEarlierReadings() throws Exception {
        // The first alert carries readings and a test time. The second carries only the resident.
        notice("madnala_jkxj", "notify_sys_bp_abnormal", "血压异常", "\"IM\":\"jm0001\",\"bp_high\":\"165\","
                + "\"bp_low\":\"98\",\"bp_heartRate\":\"88\",\"TestTime\":\"2026-12-14 08:30\"");
        notice("madnala_jkxj", "notify_sys_bp_abnormal", "血压异常", "\"IM\":\"jm0001\"");
        Activity health = open(main, 3);
        View full = row(health, 0);
        assertEquals("165", text(full, R.id.tv_value1));
        RecyclerView rows = health.findViewById(R.id.recyclerview);
        // Rebinding the first row's holder to position 1 imitates the list reusing it. Each
        // reading field must then read as empty.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(full), 1);
        for (int id : new int[]{R.id.tv_time, R.id.tv_value1, R.id.tv_value2, R.id.tv_value3}) {
            assertEquals("", text(full, id));
        }
    }

    @Test
    public void deleteAndMultiSelectDeleteRemoveNotices() throws Exception {
        notice("mandala_sys", "notify_text_only", "第一条", "");
        notice("mandala_sys", "notify_text_only", "第二条", "");
        notice("mandala_sys", "notify_text_only", "第三条", "");
        Activity system = open(main, 0);
        // Item 0 on row 2, the newest notice, removes it from both the list and the store.
        longPressMenu(system, 2, 0);
        assertEquals(2, rows(system));
        assertEquals(2, MyNotificationManager.getInstance().queryMyNotifications(0, 0, 20).size());
        // the newest went: the entry shows the one before it
        assertEquals("第二条", text(entry(main, 0), R.id.tv_notice_latest));

        // Item 1 starts multi-select. Tapping rows 0 and 1 selects both, and tv_save deletes them,
        // leaving the empty view.
        longPressMenu(system, 0, 1);
        row(system, 0).performClick();
        row(system, 1).performClick();
        system.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(() -> true);
        assertEquals(0, MyNotificationManager.getInstance().queryMyNotifications(0, 0, 20).size());
        assertEquals("您暂无活动通知", text(system.getWindow().getDecorView(), R.id.empty_view));
    }

    @Test
    public void syncTransmissionsReloadContactsAccountAndAuthorisation() {
        List<Integer> contactLoads = new ArrayList<>();
        MyContactManager.ContactsCallback contactsCallback = (status, list) -> contactLoads.add(status);
        MyContactManager.getInstance().addContactsCallbackOnly(contactsCallback);
        List<Boolean> authChanges = new ArrayList<>();
        QRCodeManager.UHIDAuthCallback authCallback = () -> authChanges.add(true);
        QRCodeManager.getInstance().addUHIDAuthCallback(authCallback);
        State state = rule.server.state();
        // The doctor's name is changed in the server state under its lock, so the sync_user_info
        // reload brings back the new name.
        synchronized (state) {
            state.findDoctor("zhangwei").Info.Name = "张伟医生";
        }
        notice("mandala_sys", "notify_transmission_sync", "", "\"syncType\":\"sync_user_info\"");
        notice("mandala_sys", "notify_transmission_sync", "", "\"syncType\":\"sync_contacts\"");
        notice("mandala_sys", "notify_transmission_sync", "", "\"syncType\":\"sync_ehd_auth\"");
        // The session's new name shows the user info was reloaded. The contacts callback must have
        // seen the loading status, and the authorisation callback must have fired once.
        TestServer.waitFor(() -> "张伟医生".equals(UserSession.getInstance().getUserInfo().getName()));
        assertTrue(contactLoads.contains(MyContactManager.STATUS_LOADING));
        assertEquals(1, authChanges.size());
        // Both managers are reached through getInstance, so the callbacks are removed so that
        // later tests do not record into these lists.
        MyContactManager.getInstance().removeContactsCallback(contactsCallback);
        QRCodeManager.getInstance().removeUHIDAuthCallback(authCallback);
        // None of the three sync transmissions was stored as a notice.
        assertEquals(0, MyNotificationManager.getInstance().queryMyNotifications(0, 0, 20).size());
    }
}
