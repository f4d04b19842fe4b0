/*
 * Exercises the two ways a doctor reaches a resident's record when the resident must give consent.
 * Each test picks the resident in the home module's picker, reads the choices listed in the popup,
 * chooses one and drives the confirming screen. It then changes or reads the server state under
 * the state's lock, and expects the record page to open in the web view at the server's base URL
 * plus the resident's id.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.ContactScreens.homeModule;
import static com.ralbedor.healthservicedoctor.ContactScreens.tap;
import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A health record that needs the resident's authorisation: the choice of QR code or SMS code, then the record.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUHIDAuthActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /** picks the resident for a health record from the home module, and returns the authorisations offered */
    private ChoosePeopleNewActivity pick(String name) {
        // homeModule logs in and starts the picker, and tap then clicks that resident's row, which
        // brings up the popup of authorisation choices read by offered.
        ChoosePeopleNewActivity picker = homeModule("健康档案", ChoosePeopleNewActivity.class);
        tap((ListView) picker.findViewById(R.id.listView), name);
        return picker;
    }

    private static List<?> offered() {
        // The adapter's data is compared with lists of strings, so the choices must come out as
        // plain text in the order they are shown.
        return ((MultiItemTypeAdapter<?>) ((android.support.v7.widget.RecyclerView) popup().findViewById(R.id.recyclerview)).getAdapter()).getDatas();
    }

    private JsonObject access(String grdaid) {
        // Reads the server's access entries directly and returns the first one whose Grdaid
        // matches, so a resident with no entry fails the test.
        for (JsonObject access : rule.server.state().RecordAccess) {
            if (State.str(access, "Grdaid").equals(grdaid)) {
                return access;
            }
        }
        throw new AssertionError(grdaid);
    }

    private String opened(android.app.Activity from) {
        // Consumes the next started intent; if nothing was started, this is null and the next line
        // throws a NullPointerException.
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra(WebViewActivity.WEBVIEW_URL);
    }

    @Test
    public void qrCodeAuthorisationOpensTheRecordOnceTheResidentAuthorised() {
        ChoosePeopleNewActivity picker = pick("王秀英");
        assertEquals(Arrays.asList("二维码授权", "短信验证码授权"), offered());
        choose("二维码授权");
        QRCodeSureActivity sure = next(picker, QRCodeSureActivity.class);
        ImageView qrCode = sure.findViewById(R.id.iv_qrcode);
        assertEquals(View.VISIBLE, qrCode.getVisibility());
        assertNotNull(qrCode.getDrawable());

        // Confirming before any consent has been recorded gets the toast that the next line
        // checks.
        click(sure.findViewById(R.id.btn_sure));
        assertEquals("居民尚未授权，请稍后再试", ShadowToast.getTextOfLatestToast());

        // the resident scans the code; the platform marks the record authorised and tells the doctor's app
        synchronized (rule.server.state()) {
            JsonArray doctors = new JsonArray();
            doctors.add("767c8be2-aafd-4526-858d-2735ab4a2419");
            // Adds an Authorized array holding one id to the resident's access entry while the
            // state's lock is held.
            access("500117000000001").add("Authorized", doctors);
        }
        // The notice reaches the app through the IM service as a custom notification. The test
        // then waits up to 15 s for the confirming screen to finish, after which that screen has
        // started the web view.
        TestServer.notice("mandala_sys", "notify_transmission_sync", "sync", "\"syncType\":\"sync_ehd_auth\"");
        TestServer.waitFor(sure::isFinishing);
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000001", opened(sure));
    }

    @Test
    public void smsCodeAuthorisationTakesOnlyTheCodeSentToTheResident() {
        ChoosePeopleNewActivity picker = pick("李建国");
        assertEquals(Collections.singletonList("短信验证码授权"), offered());
        choose("短信验证码授权");
        ShortMessageSureActivity sure = next(picker, ShortMessageSureActivity.class);
        EditText code = sure.findViewById(R.id.et_sms_code);

        click(sure.findViewById(R.id.btn_sure));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String sent = State.str(access("500117000000002"), "SmsCode");
        // Picks whichever of the two fixed codes differs from the one the server sent, so the
        // wrong-code case holds for any sent code. A sent 123456 gives 654321, and anything else
        // gives 123456.
        code.setText(sent.equals("123456") ? "654321" : "123456");
        click(sure.findViewById(R.id.btn_sure));
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // With the code that was sent, the same button goes straight to the record page.
        code.setText(sent);
        click(sure.findViewById(R.id.btn_sure));
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000002", opened(sure));
    }
}
