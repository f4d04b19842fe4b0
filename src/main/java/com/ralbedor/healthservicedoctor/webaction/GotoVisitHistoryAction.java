/*
 * Sets RESULT_OK before finishing, because a result set after finish would not reach the caller.
 */
package com.ralbedor.healthservicedoctor.webaction;

import android.app.Activity;

import com.ralbedor.healthservicedoctor.activity.WebViewActivity;

/**
 * 表单提交后返回随访记录：关闭网页并告知打开它的页面（RESULT_OK 时重新加载列表）
 */
public class GotoVisitHistoryAction implements WebViewActivity.WebAction {

    @Override
    public void doAction(WebViewActivity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
