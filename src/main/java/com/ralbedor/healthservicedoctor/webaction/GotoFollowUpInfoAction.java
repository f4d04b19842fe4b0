/*
 * Runs when the follow-up form reports completion. Other pages are reached through their static
 * instance fields, each touched only when that field is non-null, and the form itself finishes
 * last.
 */
package com.ralbedor.healthservicedoctor.webaction;

import android.app.Activity;

import com.ralbedor.healthservicedoctor.activity.FamilyDoctorVisitAndPatrolActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.HomeVisitActivity;

/**
 * 随访表单提交后回到随访信息：关闭表单和签到页，并让仍打开的列表页在回到前台时重新加载
 */
public class GotoFollowUpInfoAction implements WebViewFollowUpFormActivity.WebAction {

    @Override
    public void doAction(WebViewFollowUpFormActivity activity) {
        if (FamilyDoctorVisitAndPatrolActivity.instance != null) {
            FamilyDoctorVisitAndPatrolActivity.setIsNeedLoadDatas(true);
        }
        if (FollowUpInfoActivity.instance != null) {
            FollowUpInfoActivity.setIsNeedLoadDatas(true);
        }
        if (HomeVisitActivity.instance != null) {
            HomeVisitActivity.instance.finish();
        }
        // setResult comes before finish so the result reaches the page that started the form for a
        // result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
