/*
 * Tests the record management screen opened from the home screen, with each test starting from a
 * fresh login. Searches by ID number, by household member, by residence committee, by scanned
 * health card and by card reader are checked against the test server's stored records, and their
 * results open personal or family record screens. The ViewPager's second page lists records to be
 * managed: completing one saves it and drops it from the list, while one already done on the
 * server meets a notice.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.idcardreader.IDCardReader;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 档案管理 from the home screen: searching personal and family records, the to-be-managed list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class RecordManageActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private RecordManageActivity screen;

    @Before
    public void open() {
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, "档案管理");
        screen = (RecordManageActivity) TestServer.next(main);
        settle();
    }

    /**
     * Only for plain TextViews such as et_id_card; detail rows need item_detail inside their
     * include.
     */
    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void searchFindsAPersonalRecordAndOpensIt() {
        type(R.id.et_id_card, "500382195003120246");
        click(screen, "查询");
        shown(screen, "王秀英");
        click(screen, "查看详情");
        ViewPersonalRecordActivity record = (ViewPersonalRecordActivity) TestServer.next(screen);
        shown(record, "王秀英");
        assertEquals("500117000000001", record.grdaid);
    }

    @Test
    public void familySearchFindsTheHouseholdOfAMember() {
        // In family mode the name row searches by member: 孙浩 finds the household shown under 赵敏
        // with its phone, and its detail lists members with their relation.
        click(screen, "个人档案");
        choose("家庭档案");
        ((TextView) screen.findViewById(R.id.name_layout).findViewById(R.id.item_detail)).setText("孙浩");
        click(screen, "查询");
        shown(screen, "赵敏");
        assertNotNull(find(screen, "023-42811001"));
        click(screen, "查看详情");
        ViewFamilyRecordRecordActivity family = (ViewFamilyRecordRecordActivity) TestServer.next(screen);
        shown(family, "孙浩");
        assertNotNull(find(family, "配偶"));
    }

    @Test
    public void committeeCardReaderAndHealthCardReachTheSearch() {
        click(screen, "居委会");
        Activity committees = TestServer.next(screen);
        shown(committees, "花园社区居委会");
        click(committees, "花园社区居委会");
        ShadowActivity host = shadowOf(screen);
        // The picker's result is handed back by hand under Robolectric, after which the chosen
        // committee shows on the screen.
        host.receiveResult(committees.getIntent(), shadowOf(committees).getResultCode(), shadowOf(committees).getResultIntent());
        assertNotNull(find(screen, "花园社区居委会"));

        click(screen, "证件类型");
        choose("不选择");
        click(screen, "查询");
        shown(screen, "赵敏");
        // With no ID type, the search goes by committee: every record stored with committee code
        // 500117001002 must be listed, at least one must exist for the check to count, and 王秀英
        // must not be listed.
        int inCommittee = 0;
        for (JsonObject record : rule.server.state().Records) {
            if (State.str(record, "JzdJwbm").equals("500117001002")) {
                inCommittee++;
                assertNotNull(find(screen, State.str(record, "Xm")));
            }
        }
        assertTrue(inCommittee > 0);
        assertNull(find(screen, "王秀英"));

        // Granting the camera permission first lets the screen go on to start ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(screen, "读卡");
        choose("扫描电子健康卡二维码");
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan's answer arrives in extra_data; the screen resolves it through the server,
        // hence the wait, and fills the name too.
        host.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_data", "EHC:2F8A6C01D93B4E27"));
        TextView number = screen.findViewById(R.id.et_id_card);
        TestServer.waitFor(() -> number.getText().toString().equals("500382202204180627"));
        assertEquals("陈小梅", Screens.detail(screen, R.id.name_layout));

        IDCardReader.CardData card = new IDCardReader.CardData();
        card.name = "周大勇";
        card.cardNo = "500382196802250738";
        // putCard gives the next read a prepared card; clearing it in finally keeps it from
        // reaching later tests even when the wait fails.
        IDCardReader.putCard(card);
        try {
            click(screen, "读卡");
            choose("身份证读卡器");
            TestServer.waitFor(() -> number.getText().toString().equals(card.cardNo));
        } finally {
            IDCardReader.putCard(null);
        }
        assertEquals("周大勇", Screens.detail(screen, R.id.name_layout));
    }

    @Test
    public void searchAsksForANameOrAValidNumberUnlessNoIdTypeIsChosen() {
        click(screen, "查询");
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        // This number differs from the valid one in the first test only in its check digit (7
        // instead of 6), so the format check refuses it.
        type(R.id.et_id_card, "500382195003120247");
        click(screen, "查询");
        assertEquals("您输入的证件号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        type(R.id.et_id_card, "");
        click(screen, "居民身份证");
        choose("不选择");
        click(screen, "查询");
        shown(screen, "王秀英");
        // With no ID type and no input, the list holds every stored record plus one more item.
        assertEquals(rule.server.state().Records.size() + 1, ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recyclerview))
                .getAdapter().getItemCount());
    }

    @Test
    public void aRecordToBeManagedIsCompletedAndLeavesTheList() {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        shown(screen, "郑丽");
        click(screen, "郑丽");
        ViewPersonalRecordActivity record = (ViewPersonalRecordActivity) TestServer.next(screen);
        shown(record, "完善档案");
        // A record still to be managed offers 完善档案 but no cross-hospital sign.
        assertNull(find(record, "跨院签约"));
        click(record, "完善档案");
        ((TextView) record.findViewById(R.id.mobile_layout).findViewById(R.id.item_detail)).setText("13908230108");
        click(record, "保存");
        TestServer.waitFor(record::isFinishing);
        JsonObject saved = rule.server.state().record("500117000000008");
        // Completing the record sets DAZT to 0 and keeps its LS-prefixed number.
        assertEquals("0", State.str(saved, "DAZT"));
        assertEquals("LS500117001000008", State.str(saved, "Zjhm"));

        ViewPager pages = screen.findViewById(R.id.viewpager);
        // Leaving the page and coming back reloads the list, which is now empty.
        pages.setCurrentItem(0);
        pages.setCurrentItem(1);
        shown(screen, "没有待审核档案");
        assertNull(find(screen, "郑丽"));
    }

    @Test
    public void aRecordAlreadyCompletedShowsTheNotice() {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        shown(screen, "郑丽");
        synchronized (rule.server.state()) {
            // The record is marked done on the server after the list has loaded, so the listed
            // entry still opens but the record screen shows a notice.
            rule.server.state().record("500117000000008").addProperty("DAZT", "0");
        }
        click(screen, "郑丽");
        TestServer.next(screen);
        popupShown("此档案已经被审核过了。");
    }
}
