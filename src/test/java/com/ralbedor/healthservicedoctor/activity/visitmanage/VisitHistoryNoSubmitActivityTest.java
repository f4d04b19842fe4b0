/*
 * Tests the list of unsubmitted follow-up forms against the test server's drafts. The list is
 * built after login, its rows are checked, and the first row opens its draft in the web view. The
 * page then sends a submit through the bridge. The list and the web view are separate Robolectric
 * builds, so the web view's result is handed to the list by hand. After that the list must reload
 * without the draft, and the server must hold the new service.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 未提交随访历史 from the me tab: the doctor's unsubmitted forms; one submitted leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitHistoryNoSubmitActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void submittedFormLeavesTheList() throws Exception {
        // Log in first so the list loads this doctor's drafts.
        TestServer.logIn();
        Activity list = Robolectric.buildActivity(VisitHistoryNoSubmitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitHistoryNoSubmitActivity.class)).setup().get();
        settle();
        // layout() forces the rows to be laid out so getChildAt finds them.
        RecyclerView rows = layout(list.findViewById(R.id.recyclerview));
        assertEquals(Arrays.asList("糖尿病患者随访(李建国)", "高血压患者随访(王秀英)"), texts(rows, R.id.tv_formName));
        assertEquals(Arrays.asList("糖尿病患者随访", "高血压患者随访"), texts(rows, R.id.tv_isEvaluate));
        ImageView icon = rows.getChildAt(0).findViewById(R.id.iv_typeImage);
        // The row icon follows the form type; the first row's icon is compared by the resource it
        // was created from.
        assertEquals(R.drawable.tangniaobing, shadowOf(icon.getDrawable()).getCreatedFromResId());

        rows.getChildAt(0).performClick();
        Intent form = started(list);
        assertEquals("随访表单", form.getStringExtra(WebViewActivity.WEBVIEW_TITLE));
        String url = form.getStringExtra(WebViewActivity.WEBVIEW_URL);
        // The draft's id travels as a query parameter on the form URL.
        assertEquals(rule.server.baseUrl() + "page/followup/form?draft=D0001", url);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, form).setup().get();
        // Loads the form page and then sends a "Submit" message with argument "1" from it; the web
        // view finishes on that message.
        navigate(web, send(load(url, null), "Submit", "1"));
        assertTrue(web.isFinishing());
        // Passes the web view's result code and data back to the list.
        shadowOf(list).receiveResult(form, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        settle();
        assertEquals(Collections.singletonList("高血压患者随访(王秀英)"), texts(layout(rows), R.id.tv_formName));

        // The service recorded last is the one just submitted; it must carry the draft's record id
        // and its form result.
        List<JsonObject> services = rule.server.state().FollowUpServices;
        JsonObject service = services.get(services.size() - 1);
        assertEquals("500117000000002", State.str(service, "Grdaid"));
        assertEquals("空腹血糖 7.8", State.str(service.getAsJsonObject("Form"), "Result"));
    }
}
