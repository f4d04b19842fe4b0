/*
 * Tests the contacts tab of the main screen against the test server's records and signs. The
 * expected names come from signed(), which reads the server state and keeps only the residents
 * signed to the logged-in doctor. Comparisons sort both sides, except where the A–Z display order
 * is itself under test. search() and filter() drive the search box and the filter popup and settle
 * before the list is read. Cancelling the search or closing the filter must bring back the full
 * list.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorVisitAndPatrolActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.SideBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.ContactScreens.names;
import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts tab: the doctor's signed residents from the server, A–Z with the side bar, the text search and the
 * age / sex / crowd label filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    @Rule
    public TestServer rule = new TestServer();

    private MainActivity main;
    private ListView list;

    @Before
    public void openContactsTab() {
        // Opens the main screen on the contacts tab; the list view is taken from it.
        main = ContactScreens.contactsTab();
        list = main.findViewById(R.id.listView);
    }

    /** names of zhangwei's signed residents whose record passes the test, as the server holds them */
    private List<String> signed(String field, String value) {
        List<String> names = new ArrayList<>();
        State state = rule.server.state();
        // State is read under its own monitor, the same lock the tests hold when they change it.
        synchronized (state) {
            for (JsonObject record : state.Records) {
                JsonObject sign = state.signOf(State.str(record, "Grdaid"));
                // Records without a sign give null and are skipped; a null field means that every
                // signed record counts.
                if (sign != null && State.str(sign, "DoctorId").equals("767c8be2-aafd-4526-858d-2735ab4a2419")
                        && (field == null || State.str(record, field).contains(value))) {
                    names.add(State.str(record, "Xm"));
                }
            }
        }
        // Sorted because the server's order differs from the display order.
        Collections.sort(names);
        return names;
    }

    /**
     * Sorts a copy, so the caller's list keeps its display order.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void showsTheSignedResidentsFromAToZWithTheSideBar() {
        List<String> names = names(list);
        assertEquals(signed(null, null), sorted(names));
        // retainAll keeps the display order, so these five must appear in A–Z order of their
        // pinyin.
        names.retainAll(Arrays.asList("黄磊", "李建国", "孙浩", "王秀英", "赵敏"));
        assertEquals(Arrays.asList("黄磊", "李建国", "孙浩", "王秀英", "赵敏"), names);

        // residents signed later come with the next load; with enough of them after W the list can put W at its top
        State state = rule.server.state();
        synchronized (state) {
            String[] more = {"徐静", "许亮", "杨帆", "叶青", "于洋", "袁媛", "张林", "郑伟", "周婷", "朱莉", "邹明"};
            for (int i = 0; i < more.length; i++) {
                JsonObject record = new JsonObject();
                // Ids run from index 10 up, so each one is unique, e.g. i = 0 gives
                // "500117990000010" (15 characters).
                record.addProperty("Grdaid", "5001179900000" + (10 + i));
                record.addProperty("Xm", more[i]);
                record.addProperty("Zjlx", "01");
                // The suffix makes an 18-character ID number, e.g. i = 0 gives
                // "500382198001010010".
                record.addProperty("Zjhm", "5003821980010100" + (10 + i));
                state.Records.add(record);
                JsonObject sign = new JsonObject();
                sign.addProperty("Grdaid", "5001179900000" + (10 + i));
                // Active state "1" and this doctor's id make signed() and the tab both count the
                // new residents.
                sign.addProperty("State", "1");
                sign.addProperty("DoctorId", "767c8be2-aafd-4526-858d-2735ab4a2419");
                state.Signs.add(sign);
            }
        }
        MyContactManager.getInstance().loadRemoteContacts();
        // Reload and wait until the last added name is listed.
        TestServer.waitFor(() -> names(list).contains("邹明"));
        SideBar sideBar = main.findViewById(R.id.sidebar);
        // y is the middle of W's cell: height × (index + 0.5) / letter count, e.g. a 270 px bar
        // with 27 letters and W at 22 gives 270 × 22.5 / 27 = 225.
        float y = sideBar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to jump the list to the letter.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        settle();
        assertEquals("王秀英", ((ContactData) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
    }

    private List<String> search(String text) {
        ((EditText) main.findViewById(R.id.et_searchText)).setText(text);
        settle();
        return names(list);
    }

    @Test
    public void searchMatchesChineseNamePinyinInitialsAndIdNumber() {
        assertEquals(Collections.singletonList("王秀英"), search("秀"));
        // Pinyin initials match, as does a leading part of the full pinyin, or digits from the ID
        // number.
        assertEquals(Collections.singletonList("王秀英"), search("wxy"));
        assertEquals(Collections.singletonList("李建国"), search("lijian"));
        assertEquals(Collections.singletonList("赵敏"), search("0468"));
        // a lone X: the ID number's check letter, or the start of a name
        assertEquals(Collections.singletonList("黄磊"), search("x"));
        // An ID prefix written with a lowercase x matches no one.
        assertEquals(Collections.emptyList(), search("500382199x"));

        // Cancelling clears the search and shows every signed resident again.
        main.findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals(signed(null, null), sorted(names(list)));
    }

    private void filter(String startAge, String sex, String label) {
        main.findViewById(R.id.ll_choice_info).performClick();
        settle();
        // popup() returns the filter window that the choice row just opened.
        View window = popup();
        ((EditText) window.findViewById(R.id.edit_age_start)).setText(startAge);
        if (sex != null) {
            // "男" picks the man button; any other value picks the woman one.
            window.findViewById(sex.equals("男") ? R.id.tv_man : R.id.tv_woman).performClick();
        }
        RecyclerView labels = window.findViewById(R.id.recyclerview);
        // Labels are matched by name in the adapter's data, and clickRow selects that row; a null
        // label selects none.
        List<?> categories = ((MultiItemTypeAdapter<?>) labels.getAdapter()).getDatas();
        for (int i = 0; label != null && i < categories.size(); i++) {
            if (((CrowdCategory) categories.get(i)).getName().equals(label)) {
                clickRow(labels, i);
            }
        }
        window.findViewById(R.id.tv_sure).performClick();
        settle();
    }

    @Test
    public void filterByAgeSexAndCrowdLabel() {
        // the labels count with an age bound and no sex
        filter("60", null, "高血压患者");
        // The summary line joins the age bound and the picked label.
        assertEquals("60岁以上，高血压患者", ((TextView) main.findViewById(R.id.tv_choice_text)).getText().toString());
        assertEquals(Collections.singletonList("王秀英"), names(list));

        // Closing the filter brings back every signed resident.
        main.findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals(signed(null, null), sorted(names(list)));

        filter("", "男", null);
        // An empty age means no age bound; "男" keeps the records whose Xb is "1".
        assertEquals(signed("Xb", "1"), sorted(names(list)));
    }

    @Test
    public void patrolAndVisitsOpenTheirList() {
        // The index of each row is the "data" extra it must send: patrol 0, visits 1.
        int[] rows = {R.id.rlty_family_doctor_patrol, R.id.rlty_family_doctor_visits};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(FamilyDoctorVisitAndPatrolActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("data", -1));
        }
    }
}
