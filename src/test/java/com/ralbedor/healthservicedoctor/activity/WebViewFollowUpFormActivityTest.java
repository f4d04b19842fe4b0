/*
 * Robolectric tests of the follow-up form web screen, run against the per-test server the rule
 * supplies. Every test begins on the follow-up info screen for resident 500117000000001, which the
 * before-step opens. Most tests then take the hypertension form by phone from that screen's intent
 * and build the form activity from it. The tests play the page's side themselves: they call the
 * JavaScript interface registered as "android", answer evaluated-script callbacks, and hand
 * activity results back by hand. After a step, the tests read or change the server state and
 * reload the info screen to check its lists.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignaturePadActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignaturePhotoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FamilyFollowUpPhotoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpPhotosNoEditActivity;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The follow-up form page: opened from 随访管理, filled in and submitted, its image requests and its back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFollowUpFormActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and state
     * through this rule.
     */
    @Rule
    public TestServer rule = new TestServer();

    /**
     * The controller is kept, not only the activity, so a test can pause and resume the info
     * screen to make it reload its lists.
     */
    private ActivityController<FollowUpInfoActivity> info;

    @Before
    public void openServiceManagement() {
        // Logging in comes before the screen is built, so the screen is set up with a session.
        TestServer.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpInfoActivity.class)
                .putExtra("extra_contactdata", contact("500117000000001"));
        info = Robolectric.buildActivity(FollowUpInfoActivity.class, intent).setup();
        settle();
    }

    /**
     * Page 0 lists the forms still due. Page 1 lists completed services, as the submit test checks
     * after a reload.
     */
    private RecyclerView forms() {
        return page(info.get(), 0);
    }

    /** the 高血压 form by phone, as the doctor opens it */
    private Intent formIntent() {
        // Tapping the row and choosing 电话 makes the info screen start the form. The intent is
        // returned, not opened, because the submit test also needs it to build the page's send.
        clickRow(forms(), "高血压患者随访");
        choose("电话");
        return started(info.get());
    }

    /**
     * The activity is set up and then settled, so the page load ends before any assertion reads
     * the toolbar or the web view.
     */
    private static WebViewFollowUpFormActivity open(Intent intent) {
        WebViewFollowUpFormActivity form = Robolectric.buildActivity(WebViewFollowUpFormActivity.class, intent).setup().get();
        settle();
        return form;
    }

    private static WebView web(Activity form) {
        return form.findViewById(R.id.webView);
    }

    /** an image request of the page, as its script makes it */
    private static void getimg(Activity form, String methodtype) {
        ((WebViewFollowUpFormActivity.AndroidtoJs) shadowOf(web(form)).getJavascriptInterface("android"))
                .getimg("{\"acntiontype\":\"x\",\"methodtype\":\"" + methodtype + "\"}");
        // The request's methodtype comes back as the first field of setImg. With 1 the chooser
        // offers picture options, and with 2 it offers signature options. Settling makes that
        // chooser show before choose() picks from it.
        settle();
    }

    @Test
    public void submittedFormIsACompletedServiceAndTheListsReload() throws Exception {
        // The same intent serves both to open the form and to build the navigation the page makes
        // when it sends.
        Intent intent = formIntent();
        WebViewFollowUpFormActivity form = open(intent);
        assertEquals("高血压患者随访(王秀英)", ((TextView) form.findViewById(R.id.toolbar_title)).getText().toString());
        // No album is given for this form, so the save action stays hidden. In albumByItemId an
        // album makes it visible.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.tv_save).getVisibility());

        // The page's send carries the field Result and Submit "1". Once navigate hands it to the
        // form, the form finishes with RESULT_OK.
        navigate(form, fillInAndSend(intent, "Result", "血压 135/85 mmHg", "Submit", "1"));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // New services are appended, so the last entry of FollowUpServices is the one just
        // submitted.
        JsonObject service = rule.server.state().FollowUpServices.get(rule.server.state().FollowUpServices.size() - 1);
        assertEquals("500117000000001", State.str(service, "Grdaid"));
        assertEquals("MP0001", State.str(service, "PlanId"));
        assertEquals("3", State.str(service, "FollowType"));
        assertEquals("血压 135/85 mmHg", State.str(service.getAsJsonObject("Form"), "Result"));

        // Pause then resume makes the info screen fetch again. The settle lets that fetch end, so
        // page 0 no longer shows the form and page 1 does.
        info.pause().resume();
        settle();
        assertFalse(texts(forms(), R.id.tv_name).contains("高血压患者随访"));
        assertTrue(texts(page(info.get(), 1), R.id.item_detail).contains("高血压患者随访"));
    }

    /**
     * Native graphics gives real bitmap data, which the jpeg base64 payload checked below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageGetsAPictureOrASignature() throws Exception {
        WebViewFollowUpFormActivity form = open(formIntent());
        // This first request only checks that 拍照 starts the picker in take-photo mode. No result
        // goes back to the page.
        getimg(form, "1");
        choose("拍照");
        assertTrue(started(form).getBooleanExtra(ImagePicker.EXTRA_TAKE, false));
        getimg(form, "1");
        choose("从相册中选择");
        Intent pick = started(form);
        // The picked items come back with RESULT_CODE_ITEMS. The form then loads javascript:setImg
        // into the web view, echoing methodtype "1" and a jpeg data-URL prefix.
        shadowOf(form).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, picked());
        String loaded = shadowOf(web(form)).getLastLoadedUrl();
        assertTrue(loaded.startsWith("javascript:setImg({\"methodtype\":\"1\""));
        assertTrue(loaded.contains("\"filetype\":\"data:image/jpeg;base64,\""));

        // methodtype "2" leads to the two signature screens. Both get the boolean "data" extra set
        // to true.
        getimg(form, "2");
        choose("用户签名拍照");
        Intent photo = started(form);
        assertEquals(SignaturePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getBooleanExtra("data", false));
        getimg(form, "2");
        choose("用户手输电子签名");
        Intent padIntent = started(form);
        assertTrue(padIntent.getBooleanExtra("data", false));
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, padIntent).setup().get();
        View signature = pad.findViewById(R.id.signature_pad);
        // One stroke (down at 10,10, a move to 60,40, and up at 90,60 over 100 ms) gives the pad a
        // signature to save. Without it, saving would have nothing to return.
        long t = SystemClock.uptimeMillis();
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 60, 0));
        pad.findViewById(R.id.tv_save).performClick();
        // Results do not pass between separately built activities, so the pad's result code and
        // intent are given to the form by hand.
        shadowOf(form).receiveResult(padIntent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        loaded = shadowOf(web(form)).getLastLoadedUrl();
        assertTrue(loaded.startsWith("javascript:setImg({\"methodtype\":\"2\""));
        assertTrue(loaded.contains("\"filetype\":\"data:image/jpeg;base64,\""));
    }

    @Test
    public void backAsksUnlessThePageSaysSo() {
        WebViewFollowUpFormActivity form = open(formIntent());
        View before = popup();
        // Back asks the page through evaluated JavaScript. The test answers the callback with a
        // JSON-quoted string, as evaluateJavascript delivers it.
        form.onBackPressed();
        shadowOf(web(form)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"true\"");
        // With "true" no new popup appears. The latest popup is still the one seen before back.
        assertSame(before, popup());
        form.onBackPressed();
        shadowOf(web(form)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"false\"");
        View dialog = popup();
        // With "false" a confirm dialog names the form title, and confirming it finishes the form.
        assertEquals("您确定退出高血压患者随访(王秀英)吗?", ((TextView) dialog.findViewById(R.id.tv_notice_content)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(form.isFinishing());

        // The server reads this state from its own thread, so it is changed under the state's
        // lock.
        synchronized (rule.server.state()) {
            // Without item 0 the reloaded page 0 no longer lists the hypertension form, which is
            // what the check below shows.
            rule.server.state().FollowUpItems.remove(0);
        }
        info.pause().resume();
        settle();
        assertFalse(texts(forms(), R.id.tv_name).contains("高血压患者随访"));
    }

    /** the album of a 巡诊 / 访诊 service is read-only, of any other service editable */
    @Test
    public void albumByItemId() {
        // Both starts below pass the same album, whose YWLSH S0003 is the value the photo screens
        // receive.
        PicUploadModelBean album = new PicUploadModelBean();
        album.setYWLSH("S0003");
        album.setYWLX(1);
        // The last argument is the item id. This id gives the read-only album, which gets only the
        // YWLSH string as "data".
        WebViewFollowUpFormActivity.startForResult(info.get(), "家庭医生巡诊(王秀英)", rule.server.baseUrl() + "page/followup/form",
                "?act=goback", new GotoFollowUpInfoAction(), contact("500117000000001"), "{}", album, 3, "201907231111111111");
        WebViewFollowUpFormActivity form = open(started(info.get()));
        // Given an album, the form shows the save action, and tapping it opens the photo screen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_save).getVisibility());
        form.findViewById(R.id.tv_save).performClick();
        Intent photos = started(form);
        assertEquals(FollowUpPhotosNoEditActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("S0003", photos.getStringExtra("data"));

        // With this other item id, the editable album opens and receives the whole album bean
        // under "extra_contactdata".
        WebViewFollowUpFormActivity.startForResult(info.get(), "糖尿病患者随访(李建国)", rule.server.baseUrl() + "page/followup/form",
                "?act=goback", new GotoFollowUpInfoAction(), contact("500117000000002"), "{}", album, 3, "201608031514254176");
        form = open(started(info.get()));
        form.findViewById(R.id.tv_save).performClick();
        photos = started(form);
        assertEquals(FamilyFollowUpPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("S0003", ((PicUploadModelBean) photos.getSerializableExtra("extra_contactdata")).getYWLSH());
    }
}
