/*
 * Tests the health-record web page from the home module's record entry. A resident picked in the
 * picker opens WebViewActivity, whose title and loaded URL name that resident. switchTo() repeats
 * the pick through the page's own picker and feeds the result back, so the same activity reloads
 * for another resident. For a resident whose record needs authorisation, the page instead offers
 * the authorisation choices. Choosing QR-code authorisation starts QRCodeSureActivity and finishes
 * the page.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralbedor.healthservicedoctor.ContactScreens.homeModule;
import static com.ralbedor.healthservicedoctor.ContactScreens.tap;
import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health record page, and switching to another resident's record from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /** picks a resident in the record page's own picker, as the user would */
    private static void switchTo(WebViewActivity web, String name) {
        click(web.findViewById(R.id.iv_right));
        // Peeks at the request so that next() can still build the picker from it; the result is
        // delivered back against this intent.
        Intent request = shadowOf(web).peekNextStartedActivityForResult().intent;
        ChoosePeopleNewActivity picker = next(web, ChoosePeopleNewActivity.class);
        ListView list = picker.findViewById(R.id.listView);
        // Waits until the picker has loaded more than one entry, so the tap does not run against a
        // list that is still being filled.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 1);
        tap(list, name);
        shadowOf(web).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // settle() lets the page's handling of the result run before the title and URL are read.
        settle();
    }

    @Test
    public void theRecordPageSwitchesToAnotherResident() {
        // homeModule() opens the home screen's record entry, which goes to the resident picker.
        ChoosePeopleNewActivity picker = homeModule("健康档案", ChoosePeopleNewActivity.class);
        tap((ListView) picker.findViewById(R.id.listView), "黄磊");
        WebViewActivity web = next(picker, WebViewActivity.class);
        WebView page = web.findViewById(R.id.webView);
        TextView title = web.findViewById(R.id.toolbar_title);
        assertEquals("健康档案(黄磊)", title.getText().toString());
        // The WebView's last loaded URL is the server's base URL plus the health-record path and
        // the resident's record number.
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000009", shadowOf(page).getLastLoadedUrl());

        switchTo(web, "赵敏");
        assertEquals("健康档案(赵敏)", title.getText().toString());
        // The same activity switches in place: the title and the URL change to the new resident's
        // record.
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000003", shadowOf(page).getLastLoadedUrl());

        // a record that needs the resident's authorisation leaves the page for the authorisation
        switchTo(web, "王秀英");
        choose("二维码授权");
        Intent sure = shadowOf(web).getNextStartedActivity();
        assertEquals(QRCodeSureActivity.class.getName(), sure.getComponent().getClassName());
        // The authorisation screen is given the record's code through its data extra, and the
        // record page finishes instead of loading.
        assertEquals("EHR5001170000000001", sure.getStringExtra("data"));
        assertTrue(web.isFinishing());
    }
}
