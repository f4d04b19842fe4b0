/*
 * Exercises the management-plan screens against the test server and reads back what the server
 * stored. newPlan() starts the detail screen for a label group or a single resident through the
 * data2 and data3 extras. fill() sets every field through the screen's own popup and pickers, and
 * stored() finds a saved plan in the server state by its name. The tests cover the list's pending
 * and done pages, the required-field checks in order, and a group plan reached from its notice.
 * That plan's form page is sent for each labelled resident through the FollowUpSteps helpers
 * before the plan reloads as executed. The notice helpers come from NotificationActivityTest,
 * whose closeAll destroys the screens they built.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.click;
import static com.ralbedor.healthservicedoctor.Screens.contact;
import static com.ralbedor.healthservicedoctor.Screens.contacts;
import static com.ralbedor.healthservicedoctor.Screens.layout;
import static com.ralbedor.healthservicedoctor.Screens.popup;
import static com.ralbedor.healthservicedoctor.Screens.settle;
import static com.ralbedor.healthservicedoctor.Screens.texts;
import static com.ralbedor.healthservicedoctor.TestServer.notice;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.load;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.navigate;
import static com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpSteps.send;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.closeAll;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.open;
import static com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A resident's plans by state, a new plan saved for a person or a label group, loaded by its notice, its form page
 * and its members' result.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerPlanTest {

    @Rule
    public TestServer rule = new TestServer();

    @Before
    public void logIn() {
        TestServer.logIn();
    }

    private static ManagerPlanDetailActivity newPlan(String tags, String uid) {
        // The blank activity only serves as the intent's context. data2 carries the tag (个人 or a
        // label) and data3 the resident's uid, which is null for a group plan.
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ManagerPlanDetailActivity.class);
        intent.putExtra("data2", tags).putExtra("data3", uid);
        return Robolectric.buildActivity(ManagerPlanDetailActivity.class, intent).setup().get();
    }

    private static void fill(ManagerPlanDetailActivity detail, String name) {
        click(detail.rltyPlanType);
        // Picks the second row (index 1) of the plan-type popup. The first test shows this row
        // saves PlanType 体检.
        click(layout((RecyclerView) popup().findViewById(R.id.recyclerview)).getChildAt(1));
        detail.tvPlanName.setText(name);
        click(detail.rltyPlanDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 15);
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(detail.rltyPlanTime);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
        click(((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        detail.etPlanDetail.setText("测量血糖血压");
    }

    private JsonObject stored(String name) {
        // Holds the server state's lock while scanning Plans. The first plan with the given name
        // is returned, or null when there is none.
        synchronized (rule.server.state()) {
            for (JsonObject plan : rule.server.state().Plans) {
                if (State.str(plan, "PlanName").equals(name)) {
                    return plan;
                }
            }
        }
        return null;
    }

    @Test
    public void listsPlansByStateAndSavesANewOne() throws Exception {
        ContactData resident = contact("500117000000001");
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ManagerPlanListForActivity.class);
        // The controller is kept so the list can later be paused and resumed, which makes it
        // reload.
        ActivityController<ManagerPlanListForActivity> controller =
                Robolectric.buildActivity(ManagerPlanListForActivity.class, intent.putExtra("extra_contactdata", resident)).setup();
        ManagerPlanListForActivity list = controller.get();
        settle();
        // Page 0 of the pager lists pending plans and page 1 lists executed ones.
        RecyclerView pending = list.viewpager.getChildAt(0).findViewById(R.id.recyclerview);
        RecyclerView done = list.viewpager.getChildAt(1).findViewById(R.id.recyclerview);
        assertEquals("[高血压季度随访]", texts(pending, R.id.tv_name).toString());
        assertEquals("[老年人年度体检]", texts(done, R.id.tv_name).toString());

        click(list.ivRight);
        ManagerPlanDetailActivity detail = (ManagerPlanDetailActivity) TestServer.next(list);
        fill(detail, "糖尿病随访");
        click(detail.btnSave);
        // The detail screen finishes once the save has gone through, so after this wait the plan
        // can be read from the server state.
        TestServer.waitFor(detail::isFinishing);
        JsonObject plan = stored("糖尿病随访");
        // One string covers four stored fields: type, date, time and the resident's uid.
        assertEquals("体检 2027-01-15 09:30 " + resident.getUid(), State.str(plan, "PlanType") + " "
                + State.str(plan, "PlanDate") + " " + State.str(plan, "PlanTime") + " " + State.str(plan, "Uid"));

        // A pause and resume reloads the pending page, where the new plan follows 高血压季度随访.
        controller.pause().resume();
        settle();
        assertEquals("[高血压季度随访, 糖尿病随访]", texts(pending, R.id.tv_name).toString());
        // Child 1 of the pending page is the plan just saved.
        click(pending.getChildAt(1));
        ManagerPlanDetailActivity saved = (ManagerPlanDetailActivity) TestServer.next(list);
        assertEquals("未执行", saved.tvState.getText().toString());
        assertEquals("测量血糖血压", saved.tvPlanDetail.getText().toString());

        // executed through its form page, it lists under 已执行
        click(saved.btnSave);
        // The screen that the execute button opened receives the plan's form page, loaded from its
        // stored Url and sent with the resident's Grdaid. After a reload the plan sits on the done
        // page after 老年人年度体检.
        navigate(TestServer.next(saved), send(load(State.str(plan, "Url"), null), "Grdaid", resident.getGrdaid()));
        controller.pause().resume();
        settle();
        assertEquals("[老年人年度体检, 糖尿病随访]", texts(done, R.id.tv_name).toString());
    }

    @Test
    public void newPlanNeedsEveryField() {
        ManagerPlanDetailActivity detail = newPlan("个人", "c0a80001-5f1e-4c2b-9d3a-7e6f00000001");
        // Save checks the fields in this order and toasts the first one that is empty. Each pass
        // clicks save, expects the toast for field i, then fills field i, so the next click moves
        // on to field i + 1.
        String[] notices = {"请选择计划类型", "请输入计划名称", "请选择计划日期", "请选择提醒时间", "请输入计划内容"};
        TextView[] fields = {detail.tvPlanType, detail.tvPlanName, detail.tvPlanDate, detail.tvPlanTime, detail.etPlanDetail};
        for (int i = 0; i < fields.length; i++) {
            click(detail.btnSave);
            assertEquals(notices[i], ShadowToast.getTextOfLatestToast());
            // " 1 " with its spaces still counts as filled. The type field gets 随访.
            fields[i].setText(i == 0 ? "随访" : " 1 ");
        }
        // With all five fields set, a single save adds exactly one plan to the server.
        int plans = rule.server.state().Plans.size();
        click(detail.btnSave);
        TestServer.waitFor(detail::isFinishing);
        assertEquals(plans + 1, rule.server.state().Plans.size());
    }

    @Test
    public void groupPlanFromItsNoticeOpensItsFormAndItsMembersResult() throws Exception {
        // A tag with a null uid makes a group plan, and the server stores that tag as Tag.
        ManagerPlanDetailActivity create = newPlan("高血压患者", null);
        fill(create, "高血压人群宣教");
        click(create.btnSave);
        TestServer.waitFor(create::isFinishing);
        JsonObject stored = stored("高血压人群宣教");
        assertEquals("高血压患者", State.str(stored, "Tag"));

        // its notice opens it, loaded again by its id
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        contacts();
        // The notice carries the plan's server Id and its tag, so the notice row can load the plan
        // again by that id.
        notice("mandala_sys", "notify_followup_tag", "高血压人群宣教", "\"ManagePlamId\":\"" + State.str(stored, "Id") + "\",\"Tag\":\"高血压患者\"");
        Activity notices = open(main, 0);
        // tap() returns the intent the notice row started. Building the detail screen from it
        // shows the plan as the notice loaded it.
        ManagerPlanDetailActivity detail = Robolectric.buildActivity(ManagerPlanDetailActivity.class, tap(notices, 0)).setup().get();
        assertEquals("测量血糖血压 未执行 高血压患者", detail.tvPlanDetail.getText() + " " + detail.tvState.getText() + " "
                + detail.tvNotificationTarget.getText());
        click(detail.btnSave);
        WebViewActivity form = (WebViewActivity) TestServer.next(detail);
        WebView page = form.findViewById(R.id.webView);
        // The execute button opens a web view on the plan's stored form Url.
        assertEquals(State.str(stored, "Url"), shadowOf(page).getLastLoadedUrl());

        // its form sent for each of the label's residents: their list says so and the plan loads executed
        String html = load(State.str(stored, "Url"), null);
        // The form is first sent for 500117000000001 with no Result. The second send, for
        // 500117000000009 with Result 已宣教, goes through the open form screen, after which both the
        // form and the detail screen finish.
        send(html, "Grdaid", "500117000000001");
        navigate(form, send(html, "Grdaid", "500117000000009", "Result", "已宣教"));
        assertTrue(form.isFinishing() && detail.isFinishing());
        // Opened again from the same notice, the plan now loads as 已执行.
        detail = Robolectric.buildActivity(ManagerPlanDetailActivity.class, tap(notices, 0)).setup().get();
        assertEquals("已执行", detail.tvState.getText().toString());
        click(detail.rltyNotificationTarget);
        Activity members = TestServer.next(detail);
        RecyclerView rows = members.findViewById(R.id.id_recyclerview);
        // The member list loads asynchronously. Both labelled residents show 已执行, and the execute
        // button is hidden.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("[王秀英, 黄磊] [已执行, 已执行]", texts(rows, R.id.tv_name) + " " + texts(rows, R.id.tv_state));
        assertEquals(View.GONE, detail.btnSave.getVisibility());
        // This class has no @After, so the main screen it built, and any lists opened through the
        // notice helpers, are destroyed here.
        closeAll(main);
    }
}
