/*
 * Tests of the contact picker as the home modules and the appointment screen start it, each
 * against a new server. A module's label decides what a pick does: open the health record web
 * page, open the module's screen with the resident, or return the resident as a result. The
 * appointment mode adds a check of ID papers before a pick can return. The health-record test also
 * searches by typed letters and checks the broadcast a pick sends.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.FocusGroupActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.ContactScreens.homeModule;
import static com.ralbedor.healthservicedoctor.ContactScreens.names;
import static com.ralbedor.healthservicedoctor.ContactScreens.tap;
import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact picker the home modules and the record screens open: health record, class and result modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePeopleNewActivityTest {

    /**
     * Each test gets a new server and state through this rule.
     */
    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void healthRecordTypeOpensTheRecordOfTheSearchedResident() {
        ChoosePeopleNewActivity picker = homeModule("健康档案", ChoosePeopleNewActivity.class);
        ListView list = picker.findViewById(R.id.listView);
        ((EditText) picker.findViewById(R.id.et_searchText)).setText("huang");
        // Searching "huang" leaves only 黄磊 once the filter settles, so a Latin-letter spelling
        // matches the Chinese name.
        settle();
        assertEquals(Collections.singletonList("黄磊"), names(list));
        tap(list, "黄磊");
        // The record page opens with the title "module(name)" and a URL ending in the resident's
        // record id.
        Intent web = shadowOf(picker).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("健康档案(黄磊)", web.getStringExtra(WebViewActivity.WEBVIEW_TITLE));
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000009", web.getStringExtra(WebViewActivity.WEBVIEW_URL));
        // The pick also sends a CLEAR_RECORD broadcast, the last one the application has seen.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.ralbedor.action.CLEAR_RECORD", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void classModeOpensTheScreenWithThePickedResident() {
        // From 随访管理 a pick opens the follow-up info screen with the resident.
        ChoosePeopleNewActivity picker = homeModule("随访管理", ChoosePeopleNewActivity.class);
        tap((ListView) picker.findViewById(R.id.listView), "王秀英");
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(FollowUpInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("王秀英", ((ContactData) intent.getSerializableExtra("extra_contactdata")).getName());

        // From 健康监测 a pick opens the data screen with the resident and the boolean "data3" set to
        // true.
        picker = homeModule("健康监测", ChoosePeopleNewActivity.class);
        tap((ListView) picker.findViewById(R.id.listView), "李建国");
        intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(HealthDataManageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("李建国", ((ContactData) intent.getSerializableExtra("extra_contactdata")).getName());
        assertTrue(intent.getBooleanExtra("data3", false));

        // The focus group entry opens its screen with the module label under "type".
        click(picker.findViewById(R.id.rlty_focus_group));
        intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(FocusGroupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("健康监测", intent.getStringExtra("type"));
    }

    @Test
    public void appointmentPickTakesOnlyAnIdCardThatIsNotTemporary() {
        State state = rule.server.state();
        synchronized (state) {
            // The resident's ID type is changed and another resident's sign added before login, so
            // the picker loads this state.
            state.record("500117000000004").addProperty("Zjlx", "02");
            JsonObject sign = new JsonObject();
            sign.addProperty("Grdaid", "500117000000008");
            sign.addProperty("State", "1");
            sign.addProperty("DoctorId", "767c8be2-aafd-4526-858d-2735ab4a2419");
            state.Signs.add(sign);
        }
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // CHOOSE_CONTACT is the request code the appointment screen uses, and it puts the picker
        // in appointment mode.
        ChoosePeopleNewActivity.startForResult(main, AppointmentHospitalListActivity.CHOOSE_CONTACT);
        ChoosePeopleNewActivity picker = (ChoosePeopleNewActivity) TestServer.next(main);
        ListView list = picker.findViewById(R.id.listView);
        // 郑丽 is one of the residents the added sign brings in.
        TestServer.waitFor(() -> names(list).contains("郑丽"));

        // the header row is no contact
        list.performItemClick(null, 0, 0);
        assertFalse(picker.isFinishing());
        // Refused residents toast and leave the picker open.
        tap(list, "孙浩");
        assertEquals("您选择的居民证件类型不是身份证，无法进行预约挂号。", ShadowToast.getTextOfLatestToast());
        tap(list, "郑丽");
        assertEquals("此居民的证件为临时身份证，暂不支持临时身份证的预约挂号。", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // A resident with a plain ID card finishes the picker with RESULT_OK and the contact under
        // "contactData".
        tap(list, "王秀英");
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("王秀英", ((ContactData) shadow.getResultIntent().getSerializableExtra("contactData")).getName());
    }
}
