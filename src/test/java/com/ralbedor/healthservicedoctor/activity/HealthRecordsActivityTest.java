/*
 * Tests searching the doctor's residents by mobile, ID number and name, all entered in one form on
 * the records screen. search() types into the three fields, presses search and reads the names out
 * of the results adapter, so each assertion shows what one set of inputs matches. The other tests
 * start from a search result or from the form itself. They open a found record's web page, open
 * the resident picker, empty the form through the clear broadcast, and fill number and name from a
 * scanned card or from the card reader. The @Before waits until the residents have loaded, so
 * every search sees the full list.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.idcardreader.IDCardReader;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 健康档案: searching the doctor's residents, filling the form from a card, opening a record, clearing by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    private HealthRecordsActivity records;
    private RecyclerView results;

    @Before
    public void open() {
        TestServer.logIn();
        // setup() runs the full create-start-resume cycle, so the views can be looked up at once.
        records = Robolectric.buildActivity(HealthRecordsActivity.class).setup().get();
        results = records.findViewById(R.id.recyclerview);
        // the residents come with the contacts' load
        TestServer.waitFor(() -> !search("1390823", "", "").isEmpty());
    }

    /**
     * Each field sits inside an included layout, so the same child id (item_detail) is told apart
     * by its parent layout.
     */
    private TextView field(int layout, int id) {
        return records.findViewById(layout).findViewById(id);
    }

    /**
     * Sets all three fields every time, so a field left over from an earlier call never narrows
     * the next search.
     */
    private List<String> search(String mobile, String number, String name) {
        field(R.id.mobile_layout, R.id.item_detail).setText(mobile);
        field(R.id.idcard_no_layout, R.id.et_id_card).setText(number);
        field(R.id.name_layout, R.id.item_detail).setText(name);
        click(records.findViewById(R.id.btn_search));
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the views, so no layout pass is needed to see the
        // result.
        for (Object contact : ((MultiItemTypeAdapter<?>) results.getAdapter()).getDatas()) {
            names.add(((ContactData) contact).getName());
        }
        return names;
    }

    @Test
    public void searchNarrowsByMobileIdNumberAndName() {
        // A mobile fragment alone matches a single resident.
        assertEquals(Arrays.asList("李建国"), search("0102", "", ""));
        // A lowercase latin abbreviation in the name field also matches, combined with the mobile
        // fragment.
        assertEquals(Arrays.asList("赵敏"), search("1390823", "", "zm"));
        assertEquals(Arrays.asList("赵敏"), search("", "500382199005060468", "赵"));
        // A mobile fragment and a name that no resident shares together leave the list empty, and
        // the empty view is shown.
        assertEquals(Collections.emptyList(), search("0103", "", "wang"));
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_view_linear).getVisibility());

        // With the default ID type, a number cut short to ten digits is rejected with a format
        // toast rather than searched.
        search("", "5003821990", "");
        assertEquals("您输入的证件号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // with no ID type chosen, any part of the number finds the resident
        click(records.findViewById(R.id.idcard_type_layout));
        choose("不选择");
        assertEquals(Arrays.asList("赵敏"), search("", "0468", ""));
        // All three fields empty: no search runs, and a toast asks for a condition instead.
        search("", "", "");
        assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFoundResidentsRecordOpensAndTheClearBroadcastEmptiesTheForm() {
        search("", "", "huang");
        // layout() creates the row views, so findViewHolderForAdapterPosition(0) is non-null.
        layout(results);
        click(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view_record));
        Intent web = shadowOf(records).getNextStartedActivity();
        assertEquals("黄磊的健康档案", web.getStringExtra(WebViewActivity.WEBVIEW_TITLE));
        // The record URL is the server's base URL plus the health-record path and the found
        // resident's record number.
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000009", web.getStringExtra(WebViewActivity.WEBVIEW_URL));

        // The toolbar's right icon opens the resident picker, tagged with the health-record type.
        click(records.findViewById(R.id.iv_right));
        Intent picker = shadowOf(records).getNextStartedActivity();
        assertEquals(ChoosePeopleNewActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("健康档案", picker.getStringExtra("type"));

        // The broadcast goes through the application, so settle() is needed before the cleared
        // form and the empty adapter can be seen.
        records.sendBroadcast(new Intent(HealthRecordsActivity.ACTION_CLEAR_RECORD));
        settle();
        assertEquals("", field(R.id.name_layout, R.id.item_detail).getText().toString());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void aScannedHealthCardOrTheCardReaderFillsNumberAndName() {
        // Camera permission is granted first, so choosing the scan option starts ScanActivity
        // straight away instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(field(R.id.idcard_no_layout, R.id.tv_readcard));
        choose("扫描电子健康卡二维码");
        Intent scan = shadowOf(records).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result is fed back as if ScanActivity returned it. The screen then looks the
        // code up on the server, so the test waits until the name field is filled.
        shadowOf(records).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_data", "EHC:2F8A6C01D93B4E27"));
        TestServer.waitFor(() -> field(R.id.name_layout, R.id.item_detail).getText().length() > 0);
        assertEquals("陈小梅", field(R.id.name_layout, R.id.item_detail).getText().toString());
        assertEquals("500382202204180627", field(R.id.idcard_no_layout, R.id.et_id_card).getText().toString());

        IDCardReader.CardData card = new IDCardReader.CardData();
        card.name = "周大勇";
        card.cardNo = "500382196802250738";
        // putCard sets what the card reader returns next; the finally block resets it to null, so
        // no card is left over for a later test.
        IDCardReader.putCard(card);
        try {
            click(field(R.id.idcard_no_layout, R.id.tv_readcard));
            choose("身份证读卡器");
            TestServer.waitFor(() -> field(R.id.name_layout, R.id.item_detail).getText().toString().equals("周大勇"));
        } finally {
            IDCardReader.putCard(null);
        }
        assertEquals(card.cardNo, field(R.id.idcard_no_layout, R.id.et_id_card).getText().toString());
        // After the read, the read-card button is enabled again.
        assertTrue(field(R.id.idcard_no_layout, R.id.tv_readcard).isEnabled());
    }
}
