/*
 * Tests the resident detail screen reached by tapping a resident in the contacts tab. A test may
 * first change the server's data under its lock, then opens the detail, which loads from the
 * server, and checks texts, colours, popups or the intents that its buttons and module rows start.
 * Started intents are read with getNextStartedActivity, which hands them out one at a time in the
 * order they were started, so each check follows right after its click.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.SessionActivity;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resident detail, opened from the contacts tab: fields, labels, the newest measurements, the modules, calls,
 * chats and the health record.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailDataActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /**
     * Logs in anew on every call, so one test may open several details. next builds the started
     * detail and waits for its first calls to come back.
     */
    private ContactDetailDataActivity open(String name) {
        MainActivity main = ContactScreens.contactsTab();
        ContactScreens.tap((ListView) main.findViewById(R.id.listView), name);
        return next(main, ContactDetailDataActivity.class);
    }

    /**
     * Call this before open so that the detail loads the changed record. addProperty replaces any
     * value the field already had.
     */
    private void change(String grdaid, String field, String value) {
        State state = rule.server.state();
        synchronized (state) {
            state.record(grdaid).addProperty(field, value);
        }
    }

    /**
     * Takes the first ForegroundColorSpan and drops the alpha byte, so 0xFFFF0000 & 0xFFFFFF gives
     * 0xFF0000 and counts as red, while other shades do not. Text with no span throws here.
     */
    private static boolean red(ContactDetailDataActivity detail, int id) {
        Spanned text = (Spanned) ((TextView) detail.findViewById(id)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        return (spans[0].getForegroundColor() & 0xFFFFFF) == 0xFF0000;
    }

    @Test
    public void showsTheResidentAndTheNewestMeasurements() {
        State state = rule.server.state();
        synchronized (state) {
            JsonObject bp = new JsonObject();
            bp.addProperty("Uid", "c0a80009-5f1e-4c2b-9d3a-7e6f00000009");
            bp.addProperty("Kind", "BP");
            // A time this far ahead makes this reading the newest blood pressure measurement,
            // whatever the seeded data hold.
            bp.addProperty("Time", "2099-01-01 08:00:00");
            bp.addProperty("High", "171");
            bp.addProperty("Low", "101");
            bp.addProperty("HeartRate", "66");
            // With these ranks, the test expects the high and low pressures drawn in red and the
            // heart rate not.
            bp.addProperty("BPRank", "2");
            bp.addProperty("HRRank", "0");
            state.Measurements.add(bp);
        }
        change("500117000000009", "Dhhm", "13698765432");
        ContactDetailDataActivity detail = open("黄磊");
        assertEquals("黄磊", text(detail, R.id.tv_name));
        assertEquals("男", text(detail, R.id.tv_sex));
        assertEquals("13698765432", text(detail, R.id.tv_phone));
        assertEquals("13908230119", text(detail, R.id.tv_contact_phone));
        assertEquals("已婚", text(detail, R.id.tv_marital_status));
        assertEquals("南津街社区卫生服务中心", text(detail, R.id.tv_OrgName));
        ViewGroup tags = detail.findViewById(R.id.rlty_tag_group);
        assertEquals("高血压患者", ((TextView) tags.getChildAt(0)).getText().toString());

        // The first box has no new value in this test and shows the dash placeholder.
        assertTrue(text(detail, R.id.tv_my_archives1).contains("- -"));
        assertTrue(text(detail, R.id.tv_my_archives2).contains("171") && red(detail, R.id.tv_my_archives2));
        assertTrue(text(detail, R.id.tv_my_archives3).contains("101") && red(detail, R.id.tv_my_archives3));
        assertTrue(text(detail, R.id.tv_my_archives4).contains("66") && !red(detail, R.id.tv_my_archives4));

        // The arrow opens a popup that lists the same labels as the row.
        click(detail.findViewById(R.id.iv_right_arrow));
        assertEquals("高血压患者", ((TextView) ((ViewGroup) popup().findViewById(R.id.flty_tags)).getChildAt(0)).getText().toString());
    }

    @Test
    public void modulesCallsAndChatsOpenTheirScreens() {
        ContactDetailDataActivity detail = open("王秀英");
        RecyclerView modules = detail.findViewById(R.id.recyclerview);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < modules.getAdapter().getItemCount(); i++) {
            // Row 1 is the health record, which either opens the record or shows an authorisation
            // popup; the last test covers it.
            if (i != 1) {
                clickRow(modules, i);
                // The greedy pattern strips everything up to the last dot, so
                // a.b.FollowUpInfoActivity becomes FollowUpInfoActivity.
                opened.add(shadowOf(detail).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
        // The expected names match rows 0, 2, 3, 4 and 5 in that order. Any further row would make
        // the list longer and fail the assertion.
        assertEquals(Arrays.asList("ViewPersonalRecordActivity", "HealthDataManageActivity",
                "AppointmentHospitalListActivity", "FollowUpInfoActivity", "DoctorSignInfomationActivity"), opened);

        click(detail.findViewById(R.id.btn_dialPhone));
        assertEquals("tel:13908230101", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail.findViewById(R.id.btn_dialContactPhone));
        // The contact phone goes through ACTION_DIAL, which only fills the number into the
        // dialler.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13908230111", dial.getDataString());

        click(detail.findViewById(R.id.btn_sent_msg));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        // Both chat buttons start a session whose accounts extra holds only the resident's IM
        // account.
        assertEquals(Arrays.asList("jm0001"), chat.getStringArrayListExtra("accounts"));
        click(detail.findViewById(R.id.btn_sent_msg_group));
        assertEquals(Arrays.asList("jm0001"), shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("accounts"));
    }

    @Test
    public void aResidentWithoutImAccountIsNotChattedWith() {
        // An empty IM account makes the chat button show a toast instead of starting a chat.
        change("500117000000004", "IM", "");
        ContactDetailDataActivity detail = open("孙浩");
        click(detail.findViewById(R.id.btn_sent_msg));
        assertEquals("联系的IM号非法。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void healthRecordOpensAtOnceOrAfterChoosingAnAuthorisation() {
        ContactDetailDataActivity detail = open("黄磊");
        // For this resident, row 1 starts the web view at once, with a title that includes the
        // name.
        clickRow((RecyclerView) detail.findViewById(R.id.recyclerview), 1);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals("健康档案(黄磊)", web.getStringExtra(WebViewActivity.WEBVIEW_TITLE));
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000009", web.getStringExtra(WebViewActivity.WEBVIEW_URL));

        // The second resident needs a choice of authorisation first, and the QR screen receives
        // the resident's data in its extras.
        detail = open("王秀英");
        clickRow((RecyclerView) detail.findViewById(R.id.recyclerview), 1);
        choose("二维码授权");
        QRCodeSureActivity sure = next(detail, QRCodeSureActivity.class);
        assertEquals("EHR5001170000000001", sure.getIntent().getStringExtra("data"));
        assertEquals("王秀英", ((ContactData) sure.getIntent().getSerializableExtra("extra_contactdata")).getName());
    }
}
