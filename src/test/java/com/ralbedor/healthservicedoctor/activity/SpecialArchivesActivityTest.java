/*
 * Tests the special-disease archive list, opened through its static start() from the
 * record-management screen for one resident and one disease class. The list is built from the
 * server's forms for that class. Tapping a form starts WebViewActivity with the form's page URL,
 * and the test then fetches that URL to check the page's content.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;

import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordManageActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 专病档案: a resident's special-disease forms, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialArchivesActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void theFormsOfAClassAreListedAndOpenTheirPage() throws Exception {
        TestServer.logIn();
        // The host only supplies a context for start(); the resident is built by hand with just a
        // name and an ID number.
        RecordManageActivity host = Robolectric.buildActivity(RecordManageActivity.class).setup().get();
        ContactData resident = new ContactData();
        resident.setName("王秀英");
        resident.setIdCard("500382195003120246");
        SpecialArchivesActivity.start(host, resident, "高血压");
        SpecialArchivesActivity archives = (SpecialArchivesActivity) TestServer.next(host);
        // shown() waits until the form's title appears in the list; the quarter label belongs to
        // the same form's row.
        shown(archives, "高血压随访表单1");
        assertTrue(find(archives, "2026年第四季度") != null);

        click(archives, "高血压随访表单1");
        Intent web = shadowOf(archives).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebViewActivity.WEBVIEW_URL);
        // The page URL is the server's base URL plus the special-archive path and the form's id.
        assertEquals(rule.server.baseUrl() + "page/SpecialArchive/SA0001", url);
        // Fetching the URL directly shows that the server serves a page with that form's reading
        // in it.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("148/92 mmHg"));
        }
    }
}
