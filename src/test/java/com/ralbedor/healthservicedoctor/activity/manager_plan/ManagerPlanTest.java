package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpMembersListActivity;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.click;
import static com.ralbedor.healthservicedoctor.Screens.contact;
import static com.ralbedor.healthservicedoctor.Screens.layout;
import static com.ralbedor.healthservicedoctor.Screens.settle;
import static com.ralbedor.healthservicedoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A resident's plans by state, a new plan saved for a person or a label group, its members and its form page.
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
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ManagerPlanDetailActivity.class);
        intent.putExtra("data2", tags).putExtra("data3", uid);
        return Robolectric.buildActivity(ManagerPlanDetailActivity.class, intent).setup().get();
    }

    private static void fill(ManagerPlanDetailActivity detail, String name) {
        click(detail.rltyPlanType);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(layout((RecyclerView) types.getContentView().findViewById(R.id.recyclerview)).getChildAt(1));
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
    public void listsPlansByStateAndSavesANewOne() {
        ContactData resident = contact(rule, "500117000000001");
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ManagerPlanListForActivity.class);
        ActivityController<ManagerPlanListForActivity> controller =
                Robolectric.buildActivity(ManagerPlanListForActivity.class, intent.putExtra("extra_contactdata", resident)).setup();
        ManagerPlanListForActivity list = controller.get();
        settle();
        RecyclerView pending = list.viewpager.getChildAt(0).findViewById(R.id.recyclerview);
        RecyclerView done = list.viewpager.getChildAt(1).findViewById(R.id.recyclerview);
        assertEquals("[高血压季度随访]", texts(pending, R.id.tv_name).toString());
        assertEquals("[老年人年度体检]", texts(done, R.id.tv_name).toString());

        click(list.ivRight);
        ManagerPlanDetailActivity detail = (ManagerPlanDetailActivity) TestServer.next(list);
        fill(detail, "糖尿病随访");
        click(detail.btnSave);
        TestServer.waitFor(detail::isFinishing);
        JsonObject plan = stored("糖尿病随访");
        assertEquals("体检 2027-01-15 09:30 " + resident.getUid(), State.str(plan, "PlanType") + " "
                + State.str(plan, "PlanDate") + " " + State.str(plan, "PlanTime") + " " + State.str(plan, "Uid"));

        controller.pause().resume();
        settle();
        assertEquals("[高血压季度随访, 糖尿病随访]", texts(pending, R.id.tv_name).toString());
        click(pending.getChildAt(1));
        ManagerPlanDetailActivity saved = (ManagerPlanDetailActivity) TestServer.next(list);
        assertEquals("未执行", saved.tvState.getText().toString());
        assertEquals("测量血糖血压", saved.tvPlanDetail.getText().toString());
    }

    @Test
    public void newPlanNeedsEveryField() {
        ManagerPlanDetailActivity detail = newPlan("个人", "c0a80001-5f1e-4c2b-9d3a-7e6f00000001");
        String[] notices = {"请选择计划类型", "请输入计划名称", "请选择计划日期", "请选择提醒时间", "请输入计划内容"};
        TextView[] fields = {detail.tvPlanType, detail.tvPlanName, detail.tvPlanDate, detail.tvPlanTime, detail.etPlanDetail};
        for (int i = 0; i < fields.length; i++) {
            click(detail.btnSave);
            assertEquals(notices[i], ShadowToast.getTextOfLatestToast());
            fields[i].setText(i == 0 ? "随访" : " 1 ");
        }
        int plans = rule.server.state().Plans.size();
        click(detail.btnSave);
        TestServer.waitFor(detail::isFinishing);
        assertEquals(plans + 1, rule.server.state().Plans.size());
    }

    @Test
    public void groupPlanOpensItsMembersAndItsForm() {
        ManagerPlanDetailActivity create = newPlan("高血压患者", null);
        fill(create, "高血压人群宣教");
        click(create.btnSave);
        TestServer.waitFor(create::isFinishing);
        JsonObject stored = stored("高血压人群宣教");
        assertEquals("高血压患者", State.str(stored, "Tag"));

        // as a plan notice opens it, with the plan the platform gives
        ManagePlanListBean bean = new Gson().fromJson(stored, ManagePlanListBean.class);
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), ManagerPlanDetailActivity.class);
        intent.putExtra("data", bean).putExtra("data2", "高血压患者");
        ManagerPlanDetailActivity detail = Robolectric.buildActivity(ManagerPlanDetailActivity.class, intent).setup().get();
        click(detail.rltyNotificationTarget);
        ShadowActivity.IntentForResult members = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(FollowUpMembersListActivity.class.getName(), members.intent.getComponent().getClassName());
        assertEquals(bean.getId(), members.intent.getStringExtra("param_managePlanId"));
        assertEquals("高血压患者", members.intent.getStringExtra("param_tag"));
        shadowOf(detail).receiveResult(members.intent, Activity.RESULT_OK, new Intent().putExtra("isOK", true).putExtra("state", "已执行"));
        assertEquals("已执行", detail.tvState.getText().toString());
        assertEquals(View.GONE, detail.btnSave.getVisibility());

        ManagerPlanDetailActivity again = Robolectric.buildActivity(ManagerPlanDetailActivity.class, intent).setup().get();
        click(again.btnSave);
        WebViewActivity form = (WebViewActivity) TestServer.next(again);
        WebView page = form.findViewById(R.id.webView);
        assertEquals(State.str(stored, "Url"), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bean.getUrl() + "?act=goback");
        assertTrue(form.isFinishing() && again.isFinishing());
    }
}
