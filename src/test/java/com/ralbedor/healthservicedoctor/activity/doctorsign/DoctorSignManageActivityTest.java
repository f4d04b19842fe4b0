/*
 * Drives the sign manage activity under Robolectric against the in-process server of the
 * TestServer rule, opening it on the tab chosen by the "data" extra and finding that tab's
 * fragment view. Each test seeds the server state under its lock, then clicks through the UI,
 * waits with until or idle, and checks list rows, the intents started and the server state
 * afterwards. Results from activities started for result are passed back by hand, because
 * Robolectric does not deliver them on its own. The tests cover paged search of pending residents,
 * ID checks, card reading and QR scanning, approval from a notice, completing a temporary record,
 * and the team's orders.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.idcardreader.IDCardReader;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewLoadHtmlStringActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.EditPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.fragment.ContractToBeAuditedFragment;
import com.ralbedor.healthservicedoctor.fragment.PaymentPendingSignatureFragment;
import com.ralbedor.healthservicedoctor.fragment.PendingResidentsFragment;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The sign manage screen's tabs: the residents to sign, the applications to approve and the orders. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSignManageActivityTest {

    /**
     * Gives each test its own server, whose state the tests seed beforehand and read afterwards.
     */
    @Rule
    public TestServer rule = new TestServer();

    /**
     * Set by open; the tests later read the intents started from it and hand results back to it,
     * so open has to run first.
     */
    private DoctorSignManageActivity manage;

    @Before
    public void logIn() {
        TestServer.logIn();
    }

    /**
     * Builds the activity on the given tab, lets 600 ms of work run and settles, then returns the
     * view of the first fragment that is an instance of the given type; a wrong tab index fails
     * here with an AssertionError naming the type.
     */
    private View open(int tab, Class<? extends Fragment> type) {
        manage = Robolectric.buildActivity(DoctorSignManageActivity.class, new Intent().putExtra("data", tab)).setup().get();
        idle(600);
        settle();
        for (Fragment fragment : manage.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * The name and mobile rows reuse the same inner id item_detail, so the lookup first goes
     * through the outer layout to reach the right field.
     */
    private static EditText field(View tab, int layout, int id) {
        return tab.findViewById(layout).findViewById(id);
    }

    /** Adds residents waiting to be signed to the server, with the given label. */
    private void addResidents(int count, String labelCode) {
        // Seeding edits the shared server state only while holding its monitor, as every other
        // seeding step here does.
        State state = rule.server.state();
        synchronized (state) {
            for (int i = 0; i < count; i++) {
                // Copying an existing record keeps every field the list needs; only the ID, the
                // name and the labels change. The offset of ten keeps the suffix at two digits, so
                // i = 0 gives 500117990000010 and i = 11 gives 500117990000021, each the same
                // length.
                JsonObject record = state.record("500117000000006").deepCopy();
                record.addProperty("Grdaid", "5001179900000" + (10 + i));
                record.addProperty("Xm", "测试居民" + i);
                // Replaces any labels from the copied record with a one-entry array holding the
                // given code.
                record.add("Labels", new Gson().fromJson("[{\"LabelCode\":\"" + labelCode + "\"}]", com.google.gson.JsonArray.class));
                state.Records.add(record);
            }
        }
    }

    /** twelve residents labelled 残疾人, searched by that label: the first page of ten shows */
    private View searchTwelveByLabel() {
        addResidents(12, "09");
        View pending = open(0, PendingResidentsFragment.class);
        RecyclerView list = pending.findViewById(R.id.recyclerview);
        click(pending, "人群分类");
        choose("残疾人");
        choose("确定");
        click(pending, "查询");
        // Ten of the twelve residents make the first page; the other two load only after a scroll
        // to the end.
        until(() -> rows(list) == 10);
        return pending;
    }

    @Test
    public void searchesPendingResidentsByLabelAndCommitteeInPagesOfTen() {
        View pending = searchTwelveByLabel();
        RecyclerView list = pending.findViewById(R.id.recyclerview);
        // Scrolling to the last row loads the second page of two. The second scroll and the 1500
        // ms wait then confirm that no further page adds rows.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> rows(list) == 12);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(1500);
        assertEquals(12, rows(list));

        list.scrollToPosition(0);
        idle(100);
        click(pending, "居委会");
        Activity committees = next(manage);
        shown(committees, "南津街社区居委会");
        click(committees, "南津街社区居委会");
        // Hands the picker's result code and intent back to the manage screen, which applies the
        // chosen committee to the search.
        shadowOf(manage).receiveResult(committees.getIntent(), shadowOf(committees).getResultCode(), shadowOf(committees).getResultIntent());
        field(pending, R.id.name_layout, R.id.item_detail).setText("测试居民1");
        click(pending, "查询");
        // Of the twelve names added, 测试居民1, 测试居民10 and 测试居民11 contain the typed text, which
        // matches the three rows expected.
        until(() -> rows(list) == 3);
        assertNotNull(find(layout(list), "13908230106"));
    }

    @Test
    public void aNewSearchDropsThePageStillLoadingForTheLastOne() {
        View pending = searchTwelveByLabel();
        RecyclerView list = pending.findViewById(R.id.recyclerview);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The loading footer shows while the second page is still on its way; the new search
        // starts before that page arrives.
        until(() -> find(layout(list), "正在加载...") != null);
        list.scrollToPosition(0);
        idle(100);
        field(pending, R.id.name_layout, R.id.item_detail).setText("测试居民1");
        click(pending, "查询");
        idle(1500);
        settle();
        // Three rows after idling and settling means the late page was not appended to the new
        // result.
        assertEquals(3, rows(list));
    }

    @Test
    public void idNumbersAreCheckedBeforeSearching() {
        View pending = open(0, PendingResidentsFragment.class);
        click(pending, "查询");
        // An empty ID field is refused before any search runs.
        untilToast("请输入证件号码");
        // Differs only in its last character from the number the health card gives later, which
        // the search accepts.
        field(pending, R.id.idcard_no_layout, R.id.et_id_card).setText("500382202204180628");
        click(pending, "查询");
        untilToast("您输入的证件号码格式不正确，请重新输入");
    }

    @Test
    public void theCardReaderAndTheHealthCardFillTheSearch() {
        View pending = open(0, PendingResidentsFragment.class);
        IDCardReader.CardData card = new IDCardReader.CardData();
        card.name = "周大勇";
        card.cardNo = "500382196802250738";
        // The card put here is what the stubbed reader returns; clearing it in finally keeps it
        // from reaching other tests.
        IDCardReader.putCard(card);
        try {
            click(pending, "读卡");
            choose("身份证读卡器");
            until(() -> "周大勇".equals(field(pending, R.id.name_layout, R.id.item_detail).getText().toString()));
        } finally {
            IDCardReader.putCard(null);
        }
        // Camera permission is granted beforehand, so choosing the scan option goes straight on to
        // ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(pending, "读卡");
        choose("扫描电子健康卡二维码");
        ScanActivity scan = next(manage, ScanActivity.class);
        // The scan screen takes its code through its first text field; the name and ID number
        // checked below follow from this code.
        firstEdit(root(scan)).setText("EHC:2F8A6C01D93B4E27");
        click(root(scan), "确定");
        Screens.giveResult(manage, scan);
        until(() -> "陈小梅".equals(field(pending, R.id.name_layout, R.id.item_detail).getText().toString()));
        assertEquals("500382202204180627", field(pending, R.id.idcard_no_layout, R.id.et_id_card).getText().toString());

        click(pending, "查询");
        until(() -> rows(pending.findViewById(R.id.recyclerview)) == 1);
        click(pending, "查看档案");
        // Only the intent is checked; the record viewer is never built.
        Intent record = shadowOf(manage).getNextStartedActivity();
        assertEquals(ViewPersonalRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("500117000000005", record.getStringExtra("grdaid"));
    }

    /**
     * Pops the next intent started from the activity, checks the class it targets and returns it
     * so its extras can be read.
     */
    private static Intent started(android.app.Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void approvesAnApplicationFromItsNotice() {
        MyNotificationManager notices = MyNotificationManager.getInstance();
        // A fresh name on each run keeps notices stored by earlier runs out of the queries below.
        notices.init(RuntimeEnvironment.getApplication(), "doctor" + System.nanoTime());
        TestServer.notice("mandala_sys", "notify_sys_doc_sign", "吴芳申请签约", "");
        until(() -> notices.queryLastestMyNotification(101) != null);
        // Looks up this resident's application in state "2" and edits it in place, so the server
        // returns the two added packages.
        JsonObject application = Screens.sign(rule.server.state(), "500117000000007", "2");
        synchronized (rule.server.state()) {
            application.add("Bags", new Gson().fromJson("[\"B01\",\"B03\"]", com.google.gson.JsonArray.class));
        }

        View audited = open(1, ContractToBeAuditedFragment.class);
        until(() -> find(layout(audited), "吴芳") != null);
        click(audited, "查看详情");
        Intent detail = started(manage, FamilyDoctorSigningActivity.class);
        assertEquals(State.str(application, "Lsh"), detail.getStringExtra("data"));
        // The notice id is added to the intent by hand; approving then removes that notice, as the
        // later assertNull checks.
        detail.putExtra("extra_key_my_notification_id", notices.queryLastestMyNotification(101).getId());
        FamilyDoctorSigningActivity signing = Robolectric.buildActivity(FamilyDoctorSigningActivity.class, detail).setup().get();
        until(() -> find(root(signing), "同意签约") != null);
        assertNotNull(find(root(signing), "高血压健康管理包"));
        assertNotNull(find(root(signing), "100元"));
        assertNotNull(find(root(signing), "80元"));
        click(signing, R.id.tv_save);
        // The save button opens the HTML viewer with the same application number.
        assertEquals(State.str(application, "Lsh"), started(signing, WebViewLoadHtmlStringActivity.class).getStringExtra("data"));

        click(signing, R.id.btn_submit);
        until(signing::isFinishing);
        assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
        // Approval sets the application's State to "1" and the resident record's Qyzt to "1".
        assertEquals("1", State.str(application, "State"));
        assertEquals("1", State.str(rule.server.state().record("500117000000007"), "Qyzt"));
        assertNull(notices.queryLastestMyNotification(101));
        // back on the tab, the approved application has left it
        new Instrumentation().callActivityOnPause(manage);
        new Instrumentation().callActivityOnResume(manage);
        until(() -> find(layout(audited), "吴芳") == null);
    }

    @Test
    public void aTemporaryRecordIsCompletedBeforeApproval() {
        State state = rule.server.state();
        synchronized (state) {
            // A copy of an open application, with a new number and a new record ID, gives an
            // application whose record is still temporary.
            JsonObject application = Screens.sign(state, "500117000000007", "2").deepCopy();
            application.addProperty("Lsh", "QY202612150009");
            application.addProperty("Grdaid", "500117000000008");
            state.Signs.add(application);
        }
        FamilyDoctorSigningActivity signing = Robolectric.buildActivity(FamilyDoctorSigningActivity.class,
                new Intent().putExtra("data", "QY202612150009")).setup().get();
        until(() -> find(root(signing), "同意签约") != null);
        click(signing, R.id.btn_submit);
        choose("确认");
        // The first submit does not approve; after the confirm dialog it opens the record editor
        // for result with request code 100, and the application stays in state "2".
        ShadowActivity.IntentForResult edit = shadowOf(signing).getNextStartedActivityForResult();
        assertEquals(EditPersonalRecordActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("500117000000008", edit.intent.getStringExtra("grdaid"));
        assertEquals(100, edit.requestCode);
        assertEquals("2", State.str(Screens.sign(state, "500117000000008", "2"), "State"));

        EditPersonalRecordActivity record = Robolectric.buildActivity(EditPersonalRecordActivity.class, edit.intent).setup().get();
        until(() -> find(root(record), "保存") != null);
        field(root(record), R.id.mobile_layout, R.id.item_detail).setText("13908230108");
        click(record, R.id.tv_right_button);
        until(record::isFinishing);
        // Returning the editor's result to the signing screen makes it reload the record.
        shadowOf(signing).receiveResult(edit.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        // Index 2 holds the drawable at the name's right; once the saved record is complete it
        // disappears, and a second submit then approves.
        until(() -> find(root(signing), "郑丽").getCompoundDrawables()[2] == null);
        click(signing, R.id.btn_submit);
        until(signing::isFinishing);
        // After approval the record's DAZT is "0" and the record has a sign in state "1".
        assertEquals("0", State.str(state.record("500117000000008"), "DAZT"));
        assertNotNull(Screens.sign(state, "500117000000008", "1"));
    }

    @Test
    public void listsTheOrdersOfTheTeam() {
        View orders = open(2, PaymentPendingSignatureFragment.class);
        until(() -> rows(orders.findViewById(R.id.recyclerview)) == 1);
        assertNotNull(find(layout(orders), "王秀英"));
        assertNotNull(find(layout(orders), "60元"));
        click(orders, "查看详情");
        Intent order = started(manage, OrderInformationActivity.class);
        assertEquals("QY202612030001", order.getStringExtra("data"));
        assertEquals("O202612030001", order.getStringExtra("data3"));
    }

    /**
     * Searches depth first in child order and returns the first EditText found, or null if the
     * tree has none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
