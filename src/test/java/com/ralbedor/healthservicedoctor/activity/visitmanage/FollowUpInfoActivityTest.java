/*
 * Checks the follow-up management screen opened for one resident. Page 0 offers the forms the
 * resident can get, and each choice is checked for where it leads; page 1 searches the completed
 * services. open builds the activity from an intent that carries the contact, or no contact when
 * grdaid is null. page switches the pager and returns that page's list. Launches are checked
 * through the intent the activity started, whose URL, title and JSON post parameter carry the
 * resident, the plan and the chosen follow-up method.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.started;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 随访管理 as the contacts list opens it for a resident: the forms the resident can get, and the completed services.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpInfoActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Before
    public void logIn() {
        TestServer.logIn();
        // Location permissions are granted before any screen opens in every test.
        allowLocation();
    }

    /** opened by the contacts list with the picked resident, as ChoosePeopleNewActivity does */
    private FollowUpInfoActivity open(String grdaid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpInfoActivity.class);
        // With no grdaid the intent carries no contact, which is the case searchRules uses to
        // reach the missing-user toast.
        if (grdaid != null) {
            intent.putExtra("extra_contactdata", contact(grdaid));
        }
        // setup runs the lifecycle through resume, and settle then lets the first loads finish.
        FollowUpInfoActivity activity = Robolectric.buildActivity(FollowUpInfoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView forms(FollowUpInfoActivity activity) {
        return page(activity, 0);
    }

    private String formParam(Intent form) {
        return form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_POST_PARAM);
    }

    @Test
    public void formsOfTheResidentOpenTheChosenMethodsForm() {
        FollowUpInfoActivity activity = open("500117000000001");
        // The toolbar title gives the resident's name in parentheses.
        assertEquals("随访管理(王秀英)", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("高血压患者随访", "健康体检", "家庭医生巡诊"), texts(forms(activity), R.id.tv_name));
        // Child 0 is the resident row (name_layout), so the first form sits at child 1 with
        // gaoxueya as its left drawable.
        TextView first = forms(activity).getChildAt(1).findViewById(R.id.tv_name);
        assertEquals(R.drawable.gaoxueya, shadowOf(first.getCompoundDrawables()[0]).getCreatedFromResId());

        clickRow(forms(activity), "高血压患者随访");
        // Choosing 电话 sends FollowType "3" in the post parameter, together with the service item
        // id and the plan id.
        choose("电话");
        Intent form = started(activity);
        assertEquals(WebViewFollowUpFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("高血压患者随访(王秀英)", form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_TITLE));
        // The form URL is built on the test server's base URL.
        assertEquals(rule.server.baseUrl() + "page/followup/form", form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_URL));
        // The parameter string is the failure message, so a mismatch shows the whole JSON.
        assertTrue(formParam(form), formParam(form).contains("\"FollowType\":\"3\""));
        assertTrue(formParam(form).contains("\"ServiceItemId\":\"201608031512594946\""));
        assertTrue(formParam(form).contains("\"PlanId\":\"MP0001\""));
    }

    /** a home-visit method (家庭/入户) goes to the home visit, other methods and items without methods to the form */
    @Test
    public void methodChoiceOrHomeVisit() {
        FollowUpInfoActivity activity = open("500117000000001");
        clickRow(forms(activity), "高血压患者随访");
        // Choosing 家庭 goes to the home visit instead of the form, with "2" passed as data3.
        choose("家庭");
        Intent visit = started(activity);
        assertEquals(HomeVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("2", visit.getStringExtra("data3"));

        // This item offers no method choice and opens the home visit directly, with data3 empty.
        clickRow(forms(activity), "家庭医生巡诊");
        visit = started(activity);
        assertEquals(HomeVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("", visit.getStringExtra("data3"));

        // This item also has no method choice but opens the form, with FollowType left empty.
        clickRow(forms(activity), "健康体检");
        Intent form = started(activity);
        assertEquals(WebViewFollowUpFormActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(formParam(form).contains("\"FollowType\":\"\""));

        // For another resident the diabetes item opens the home visit without a choice, again with
        // data3 "2".
        activity = open("500117000000002");
        clickRow(forms(activity), "糖尿病患者随访");
        visit = started(activity);
        assertEquals(HomeVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("2", visit.getStringExtra("data3"));
    }

    private static String resident(RecyclerView page) {
        // Reads the title of the page's resident row, which starts with the resident's name.
        return text(page.findViewById(R.id.name_layout), R.id.item_title);
    }

    /** picked on either page, the resident shows on both */
    @Test
    public void anotherResidentIsPicked() {
        FollowUpInfoActivity activity = open("500117000000001");
        // Picking from page 1 still updates the toolbar, page 0's form list and page 0's resident
        // row. The second pick then checks page 1's row.
        page(activity, 1);
        activity.findViewById(R.id.iv_right).performClick();
        pick(activity, "李建国");
        settle();
        assertEquals("随访管理(李建国)", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("糖尿病患者随访", "首次健康体检", "家庭医生巡诊", "家庭医生访诊"), texts(forms(activity), R.id.tv_name));
        assertTrue(resident(forms(activity)).startsWith("李建国"));
        activity.findViewById(R.id.iv_right).performClick();
        pick(activity, "王秀英");
        settle();
        assertTrue(resident(page(activity, 1)).startsWith("王秀英"));
    }

    /** after a rotation the resident picked still reaches the shown page */
    @Test
    public void residentPickedAfterRotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpInfoActivity.class)
                .putExtra("extra_contactdata", contact("500117000000001"));
        ActivityController<FollowUpInfoActivity> controller = Robolectric.buildActivity(FollowUpInfoActivity.class, intent).setup();
        settle();
        // recreate destroys and rebuilds the activity as a rotation does, so the pick afterwards
        // is made on controller.get(), the new instance.
        controller.recreate();
        settle();
        FollowUpInfoActivity activity = controller.get();
        activity.findViewById(R.id.iv_right).performClick();
        pick(activity, "李建国");
        settle();
        assertTrue(resident(forms(activity)).startsWith("李建国"));
    }

    /**
     * Writes both date rows on the edit page, taps search, and returns the laid-out list.
     */
    private static RecyclerView dates(RecyclerView edit, String start, String end) {
        ((TextView) edit.findViewById(R.id.start_time_layout).findViewById(R.id.item_detail)).setText(start);
        ((TextView) edit.findViewById(R.id.end_time_layout).findViewById(R.id.item_detail)).setText(end);
        click(edit.findViewById(R.id.btn_search));
        return layout(edit);
    }

    @Test
    public void completedServicesBetweenTwoDatesOpenForEditing() {
        FollowUpInfoActivity activity = open("500117000000001");
        RecyclerView list = dates(page(activity, 1), "2026年11月01日", "2026年12月31日");
        // Only the service rows carry item_detail text, and the second service sits at child 2.
        assertEquals(Arrays.asList("健康体检", "家庭医生巡诊"), texts(list, R.id.item_detail));
        // tv_foot is the row's edit link, which reopens the form with Action "2" and that
        // service's id.
        click(list.getChildAt(2).findViewById(R.id.tv_foot));
        Intent form = started(activity);
        assertEquals("家庭医生巡诊(王秀英)", form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_TITLE));
        assertTrue(formParam(form).contains("\"Action\":\"2\""));
        assertTrue(formParam(form).contains("\"ServiceId\":\"S0003\""));
        // The album bean passed as data names the service as YWLSH with YWLX 1, the same form the
        // photo album tests use for a service.
        PicUploadModelBean album = (PicUploadModelBean) form.getSerializableExtra("data");
        assertEquals("S0003", album.getYWLSH());
        assertEquals(1, album.getYWLX());
        assertEquals("201907231111111111", form.getStringExtra("data2"));
    }

    @Test
    public void searchRules() {
        RecyclerView edit = page(open("500117000000001"), 1);
        dates(edit, "2026年12月31日", "2026年11月01日");
        // A start date after the end date is refused before any search.
        assertEquals("开始时间必须小于等于结束时间", ShadowToast.getTextOfLatestToast());
        dates(edit, "2000年01月01日", "2000年01月31日");
        assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
        // A range with no results shows the empty view, which sits beside the list in its parent.
        assertEquals(View.VISIBLE, ((View) edit.getParent()).findViewById(R.id.empty_view_linear).getVisibility());
        dates(page(open(null), 1), "2026年11月01日", "2026年12月31日");
        // A screen opened without a contact reports that the user is missing.
        assertEquals("用户信息不能为空", ShadowToast.getTextOfLatestToast());
    }
}
