/*
 * Base activity that sets up a toolbar with an optional back arrow and holds at most one progress
 * dialog, which is dismissed before the activity is destroyed.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.nim.uikit.common.activity.UI;

/**
 * 页面基类：标题栏与等待框
 */
public abstract class BaseCompatActivity extends UI {

    private ProgressDialog progressDialog;

    /**
     * 标题栏；标题文字由布局中的 toolbar_title 显示
     */
    protected void setToolBar(int toolbarId, boolean showBack) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the action bar's own title, because the layout shows the title in its own
            // view.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        if (showBack) {
            // The back arrow acts like the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void showProgressDialog(String msg, String btnStr, DialogInterface.OnClickListener listener) {
        // Dismisses any earlier dialog first, so only one is shown and held at a time.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        // With a null btnStr the dialog has no button, and the listener is ignored.
        if (btnStr != null) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnStr, listener);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that no dialog window stays attached to the
        // destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
