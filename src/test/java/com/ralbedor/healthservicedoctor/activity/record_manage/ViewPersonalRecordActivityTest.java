/*
 * Drives the personal-record screen and its edit screen under Robolectric against the in-process
 * TestServer rule, then reads rule.server.state() to see what the app actually saved. Each test
 * logs in and builds a RecordManageActivity as the host. open starts the record screen from that
 * host, takes the activity it started, and waits for the resident's name before handing it back.
 * Edits go through the left toolbar button, the form rows found by layout id, and the Screens
 * click and choose helpers. setConfig changes SystemConfig entries in that same shared state while
 * holding its lock, so a screen opened afterwards loads the new value.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人档案详情 and 修改个人档案: loading, the real-name badge, editing and saving, the past history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h8000dp")
public class ViewPersonalRecordActivityTest {

    /**
     * Supplies the server whose state() the tests both seed before opening a screen and read after
     * a save. JUnit requires rule fields to be public.
     */
    @Rule
    public TestServer rule = new TestServer();

    /**
     * The launch point for every record or edit screen, rebuilt for each test by logIn.
     */
    private Activity host;

    @Before
    public void logIn() {
        TestServer.logIn();
        // setup() takes the host through create, start and resume, so it can start other
        // activities straight away.
        host = Robolectric.buildActivity(RecordManageActivity.class).setup().get();
    }

    /** The record screen as its callers open it (search results, contacts, the new-record form). */
    private ViewPersonalRecordActivity open(String grdaid, String name) {
        ViewPersonalRecordActivity.startActivity(host, grdaid);
        // The cast holds only because startActivity launched ViewPersonalRecordActivity from this
        // host.
        ViewPersonalRecordActivity record = (ViewPersonalRecordActivity) TestServer.next(host);
        // The name appearing marks the record as loaded, and settle then lets the queued work
        // finish before the caller acts.
        shown(record, name);
        settle();
        return record;
    }

    /**
     * Each form row is an included layout with its value in an item_detail child. Callers
     * therefore pass the row's id, not the text view's.
     */
    private static TextView field(Activity activity, int rowId) {
        return (TextView) activity.findViewById(rowId).findViewById(R.id.item_detail);
    }

    /**
     * Sets Csz on every SystemConfig entry whose Csbm equals csbm, and changes nothing when no
     * entry matches. It locks state() while writing, the same object the other tests lock before
     * they change shared data.
     */
    private void setConfig(String csbm, String csz) {
        synchronized (rule.server.state()) {
            for (JsonObject item : rule.server.state().SystemConfig) {
                if (State.str(item, "Csbm").equals(csbm)) {
                    item.addProperty("Csz", csz);
                }
            }
        }
    }

    @Test
    public void aRecordIsShownEditedAndSaved() {
        ViewPersonalRecordActivity record = open("500117000000006", "周大勇");
        assertNotNull(find(record, "高血压患者"));
        ImageView badge = record.findViewById(R.id.iv_name);
        // The badge drawable can arrive after the name shows, so the check waits until one is
        // present.
        TestServer.waitFor(() -> badge.getDrawable() != null);
        // This resident gets the weirenzheng image, while the signed resident in a later test gets
        // renzheng.
        assertEquals(R.mipmap.weirenzheng, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // The left toolbar button puts the screen into editing, and its label reads 编辑 again once
        // a save succeeds.
        record.findViewById(R.id.tv_left_button).performClick();
        settle();
        // Here the record-id row stays disabled in edit mode, unlike on the edit screen opened
        // with config 1001 set to true.
        assertFalse(field(record, R.id.record_id_layout).isEnabled());
        assertEquals("13908230106", field(record, R.id.mobile_layout).getText().toString());
        field(record, R.id.employer_layout).setText("合川区交通局");
        click(record, "保存");
        TestServer.waitFor(() -> ShadowToast.showedToast("保存成功"));
        TestServer.waitFor(() -> ((TextView) record.findViewById(R.id.tv_left_button)).getText().toString().equals("编辑"));
        // Besides the new employer in Gzdwmc, the name and the first label's LabelCode come back
        // as loaded, so unchanged fields survive the save.
        JsonObject saved = rule.server.state().record("500117000000006");
        assertEquals("合川区交通局", State.str(saved, "Gzdwmc"));
        assertEquals("周大勇", State.str(saved, "Xm"));
        assertEquals("04", State.str(saved.getAsJsonArray("Labels").get(0).getAsJsonObject(), "LabelCode"));
    }

    @Test
    public void anEditedRecordKeepsTheOrganizationThatMadeIt() {
        // The organization fields are seeded before opening so the screen loads them, and the save
        // must send them back as they were.
        synchronized (rule.server.state()) {
            rule.server.state().record("500117000000006").addProperty("Jdjgdm", "03");
            rule.server.state().record("500117000000006").addProperty("Jdjgmc", "钓鱼城街道社区卫生服务中心");
        }
        ViewPersonalRecordActivity record = open("500117000000006", "周大勇");
        record.findViewById(R.id.tv_left_button).performClick();
        settle();
        click(record, "保存");
        TestServer.waitFor(() -> ShadowToast.showedToast("保存成功"));
        JsonObject saved = rule.server.state().record("500117000000006");
        assertEquals("03", State.str(saved, "Jdjgdm"));
        assertEquals("钓鱼城街道社区卫生服务中心", State.str(saved, "Jdjgmc"));
    }

    @Test
    public void aRecordCancelledForMovingOutStaysCancelledWhenNotDead() {
        ViewPersonalRecordActivity record = open("500117000000006", "周大勇");
        record.findViewById(R.id.tv_left_button).performClick();
        settle();
        // The answers follow the form from top to bottom: cancellation, reason, move-out note,
        // then the death question.
        click(record, "是否注销");
        choose("是");
        click(record, "注销原因");
        choose("迁出");
        field(record, R.id.move_out_layout).setText("迁往成都");
        click(record, "是否死亡");
        choose("否");
        click(record, "保存");
        TestServer.waitFor(() -> ShadowToast.showedToast("保存成功"));
        JsonObject saved = rule.server.state().record("500117000000006");
        // These choices are stored as Zxbz "1" and Zxyy "2", with the typed note in Qcsm.
        assertEquals("1", State.str(saved, "Zxbz"));
        assertEquals("2", State.str(saved, "Zxyy"));
        assertEquals("迁往成都", State.str(saved, "Qcsm"));
    }

    @Test
    public void pastHistoryItemsAreAddedEditedAndDeleted() {
        ViewPersonalRecordActivity record = open("500117000000006", "周大勇");
        click(record, "添加疾病史");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_past_history_name)).setText("2型糖尿病");
        // A confirm with no diagnosis date only raises a toast, so the same dialog is filled in
        // further and confirmed again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请选择确诊时间", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.tv_past_history_date)).setText("2019-03-01");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(record, "2型糖尿病");
        // The later assertions read this same object again after the edit and the delete.
        JsonObject saved = rule.server.state().record("500117000000006");
        assertEquals("2019-03-01", saved.getAsJsonArray("JWJBS").get(0).getAsJsonObject().get("QZSJ").getAsString());

        RecyclerView list = record.findViewById(R.id.past_history_recyclerview);
        // Tapping the list's edit toggle makes the added item, now child 1, show its own edit and
        // delete buttons.
        list.getChildAt(0).findViewById(R.id.tv_past_edit).performClick();
        settle();
        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit dialog opens prefilled with the stored name, and its remark is saved under BZ.
        assertEquals("2型糖尿病", ((TextView) dialog.findViewById(R.id.et_past_history_name)).getText().toString());
        ((TextView) dialog.findViewById(R.id.et_past_history_bz)).setText("口服二甲双胍");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(record, "口服二甲双胍");
        assertEquals("口服二甲双胍", saved.getAsJsonArray("JWJBS").get(0).getAsJsonObject().get("BZ").getAsString());

        // Delete shows no dialog here, so the test waits for the server's JWJBS array to empty and
        // then checks that the text has left the screen.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        TestServer.waitFor(() -> saved.getAsJsonArray("JWJBS").size() == 0);
        settle();
        assertNull(find(record, "2型糖尿病"));
    }

    @Test
    public void pastHistoryOfASignedResidentIsRefusedUnlessTheConfigAllowsIt() {
        ViewPersonalRecordActivity record = open("500117000000001", "王秀英");
        ImageView badge = record.findViewById(R.id.iv_name);
        TestServer.waitFor(() -> badge.getDrawable() != null);
        assertEquals(R.mipmap.renzheng, shadowOf(badge.getDrawable()).getCreatedFromResId());
        click(record, "添加疾病史");
        // A signed resident (renzheng badge) is refused with this toast instead of getting a
        // dialog.
        assertEquals("居民已签约（或已提交签约申请），不允许再编辑既往史。", ShadowToast.getTextOfLatestToast());

        // After Csbm 1002 is set to true, the dialog record is cleared and the screen reopened so
        // it reads the new value, and this time adding opens a dialog.
        setConfig("1002", "true");
        ShadowDialog.reset();
        record = open("500117000000001", "王秀英");
        click(record, "添加疾病史");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void theEditScreenLocksTheIdNumberAndReturnsAfterSaving() {
        // Set before the edit screen starts: it then opens with the ID-card field disabled and the
        // record-id row enabled.
        setConfig("1001", "true");
        // 100 is the request code, and saving finishes the screen with RESULT_OK.
        EditPersonalRecordActivity.startActivity(host, "500117000000011", 100);
        EditPersonalRecordActivity edit = (EditPersonalRecordActivity) TestServer.next(host);
        shown(edit, "马兰");
        settle();
        assertFalse(edit.findViewById(R.id.et_id_card).isEnabled());
        assertTrue(field(edit, R.id.record_id_layout).isEnabled());
        field(edit, R.id.mobile_layout).setText("13908230111");
        click(edit, "保存");
        TestServer.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edited phone number is stored under Dhhm.
        assertEquals("13908230111", State.str(rule.server.state().record("500117000000011"), "Dhhm"));
    }
}
