/*
 * Works in two modes, chosen in onCreate by whether a plan bean arrived. In view mode it shows an
 * existing plan, with a button that runs the plan's follow-up form and a target row that opens the
 * plan's members. In new-plan mode it is a form that posts a new plan. tags and uid decide the
 * target: tags equal to 个人 targets the resident uid, and any other value targets that tag group.
 * An OK result from the members screen can set the state to 已执行, which hides the execute button.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpMembersListActivity;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.webaction.GotoVisitHistoryAction;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

/**
 * 管理计划详情：查看计划、查看随访成员执行情况、执行随访表单。
 * 没有计划时为新建计划的填写页面，保存给个人（uid）或标签人群。
 */
public class ManagerPlanDetailActivity extends BaseCompatActivity {

    /**
     * Request codes that tell onActivityResult which screen returned; only REQUEST_CODE_MEMBERS is
     * acted on.
     */
    private static final int REQUEST_CODE_MEMBERS = 1;
    private static final int REQUEST_CODE_FOLLOWUP = 2;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_planType)
    ImageView ivPlanType;
    @BindView(R.id.tv_planType)
    TextView tvPlanType;
    @BindView(R.id.rlty_planType)
    RelativeLayout rltyPlanType;
    @BindView(R.id.iv_planName)
    ImageView ivPlanName;
    @BindView(R.id.tv_planName)
    EditText tvPlanName;
    @BindView(R.id.rlty_planName)
    LinearLayout rltyPlanName;
    @BindView(R.id.iv_planDate)
    ImageView ivPlanDate;
    @BindView(R.id.tv_planDate)
    TextView tvPlanDate;
    @BindView(R.id.rlty_planDate)
    RelativeLayout rltyPlanDate;
    @BindView(R.id.iv_planTime)
    ImageView ivPlanTime;
    @BindView(R.id.tv_planTime)
    TextView tvPlanTime;
    @BindView(R.id.rlty_planTime)
    RelativeLayout rltyPlanTime;
    @BindView(R.id.iv_notification_target)
    ImageView ivNotificationTarget;
    @BindView(R.id.tv_notification_target)
    TextView tvNotificationTarget;
    @BindView(R.id.rlty_notification_target)
    RelativeLayout rltyNotificationTarget;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.rlty_state)
    RelativeLayout rltyState;
    @BindView(R.id.et_plan_detail)
    ClearEditText etPlanDetail;
    @BindView(R.id.tv_plan_detail)
    TextView tvPlanDetail;
    @BindView(R.id.llty_plan_detail)
    LinearLayout lltyPlanDetail;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static Activity instance = null;

    /**
     * Null in new-plan mode, and every view-mode branch relies on it being non-null.
     */
    private ManagePlanListBean planBean;
    /**
     * Either 个人 or a tag name; savePlan sets uid or tag on the plan based on it.
     */
    private String tags;
    private String uid;

    /**
     * @param bean 为 null 时新建计划
     * @param tags "个人"（此时 uid 为居民 uid）或标签名（此时 uid 为 null）
     */
    public static void start(Activity activity, ManagePlanListBean bean, String tags, String uid) {
        Intent intent = new Intent(activity, ManagerPlanDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("data2", tags);
        intent.putExtra("data3", uid);
        // If this activity is already on top, SINGLE_TOP keeps a second copy from being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_plan_detail);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        instance = this;

        planBean = (ManagePlanListBean) getIntent().getSerializableExtra("data");
        tags = getIntent().getStringExtra("data2");
        uid = getIntent().getStringExtra("data3");
        // Set before the mode branch because both modes show the target.
        tvNotificationTarget.setText(getTargetName());
        if (planBean != null) {
            showPlan();
        } else {
            showNewPlan();
        }
    }

    /**
     * 个人计划显示居民姓名，标签计划显示标签名
     */
    private String getTargetName() {
        // For personal plans the resident's name comes from the contact manager, and a null or
        // unknown uid falls back to the text 个人.
        if ("个人".equals(tags)) {
            ContactData contactData = uid == null ? null : MyContactManager.getInstance().getContactByUid(uid);
            return contactData != null ? contactData.getName() : "个人";
        }
        // Tag plans show the tag itself, and a missing tag shows empty text.
        return tags == null ? "" : tags;
    }

    private void showPlan() {
        toolbarTitle.setText("管理计划详情");
        tvPlanType.setText(planBean.getPlanType());
        tvPlanName.setText(planBean.getPlanName());
        // Removing the key listener and focus makes the name field read-only in view mode.
        tvPlanName.setKeyListener(null);
        tvPlanName.setFocusable(false);
        tvPlanDate.setText(planBean.getPlanDate());
        tvPlanTime.setText(planBean.getPlanTime());
        tvPlanDetail.setText(planBean.getPlanDetail());
        etPlanDetail.setVisibility(View.GONE);
        tvPlanDetail.setVisibility(View.VISIBLE);
        rltyState.setVisibility(View.VISIBLE);
        tvNote.setText("点击通知对象可查看随访成员及执行情况");
        btnSave.setText("执行随访");
        showState();
    }

    private void showState() {
        tvState.setText(planBean.getState());
        // Execute appears only while the plan is not 已执行 and has a form URL to open.
        boolean canExecute = !"已执行".equals(planBean.getState()) && !TextUtils.isEmpty(planBean.getUrl());
        btnSave.setVisibility(canExecute ? View.VISIBLE : View.GONE);
    }

    private void showNewPlan() {
        toolbarTitle.setText("新建管理计划");
        etPlanDetail.setVisibility(View.VISIBLE);
        tvPlanDetail.setVisibility(View.GONE);
        // The state row is hidden, and showState is never called in this mode.
        rltyState.setVisibility(View.GONE);
        tvNote.setText("通知对象：" + getTargetName());
        btnSave.setText("保存");
    }

    public void onClick(View view) {
        // In new-plan mode every click goes to the form handlers, so btn_save saves the form
        // instead of opening the follow-up form.
        if (planBean == null) {
            onNewPlanClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.rlty_notification_target:
                // Opens the member screen with the plan id and the displayed target name; its
                // result returns under REQUEST_CODE_MEMBERS.
                FollowUpMembersListActivity.startForResult(this, planBean.getId(), tvNotificationTarget.getText().toString(), REQUEST_CODE_MEMBERS);
                break;
            case R.id.btn_save:
                // Opens the plan's form URL in a web view under REQUEST_CODE_FOLLOWUP, passing
                // ?act=goback and a GotoVisitHistoryAction along with it.
                WebViewActivity.startForResult(this, "随访表单", planBean.getUrl(), REQUEST_CODE_FOLLOWUP, "?act=goback", new GotoVisitHistoryAction());
                break;
            default:
                break;
        }
    }

    private void onNewPlanClick(View view) {
        // The current date and time seed the pickers' starting values.
        final Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.rlty_planType:
                // Plan types come from the manage_plan_types string array; choosing one closes the
                // popup and fills the type field.
                final ChooseCardWindow window = new ChooseCardWindow(this, Arrays.asList(getResources().getStringArray(R.array.manage_plan_types)));
                window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String card) {
                        window.dismiss();
                        tvPlanType.setText(card);
                    }
                });
                window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rlty_planDate:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence month + 1; for example, month 0 and
                        // day 5 give the year followed by -01-05.
                        tvPlanDate.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.rlty_planTime:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // 24-hour time with zero padding, so hour 9 and minute 5 give 09:05.
                        tvPlanTime.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            case R.id.btn_save:
                savePlan();
                break;
            default:
                break;
        }
    }

    private void savePlan() {
        // Fields and messages pair by index, and checks run in screen order; the first field that
        // is blank after trimming stops the save and shows its message.
        TextView[] fields = {tvPlanType, tvPlanName, tvPlanDate, tvPlanTime, etPlanDetail};
        String[] notices = {"请选择计划类型", "请输入计划名称", "请选择计划日期", "请选择提醒时间", "请输入计划内容"};
        for (int i = 0; i < fields.length; i++) {
            if (TextUtils.isEmpty(fields[i].getText().toString().trim())) {
                ToastUtil.showShortToast(notices[i]);
                return;
            }
        }
        ManagePlanListBean plan = new ManagePlanListBean();
        // Type, date and time are saved as displayed, while name and content are trimmed.
        plan.setPlanType(tvPlanType.getText().toString());
        plan.setPlanName(tvPlanName.getText().toString().trim());
        plan.setPlanDate(tvPlanDate.getText().toString());
        plan.setPlanTime(tvPlanTime.getText().toString());
        plan.setPlanDetail(etPlanDetail.getText().toString().trim());
        // Only one of uid and tag is set, chosen by whether tags is 个人.
        if ("个人".equals(tags)) {
            plan.setUid(uid);
        } else {
            plan.setTag(tags);
        }
        RequestEntity<ManagePlanListBean> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(plan);
        showProgressDialog("保存中", null, null);
        // The plan is sent as the body built by RequestEntity, together with its headers.
        OkHttpUtils.postString().url(Contants.APIURL.POST_SAVE_MANAGE_PLAN.getUrl()).headers(requestEntity.getHeader())
                .content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<ManagePlanListBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ManagePlanListBean> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    ToastUtil.showShortToast("保存成功");
                    // The screen closes only after the server accepts the plan; on failure it
                    // stays open with the entered values.
                    finish();
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result with data from the members screen, and only in view mode.
        if (requestCode == REQUEST_CODE_MEMBERS && resultCode == RESULT_OK && data != null && planBean != null) {
            // Any other returned state leaves the plan and the button unchanged.
            if ("已执行".equals(data.getStringExtra("state"))) {
                planBean.setState("已执行");
                showState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance that is destroyed after a newer one has started from
        // clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
    }
}
