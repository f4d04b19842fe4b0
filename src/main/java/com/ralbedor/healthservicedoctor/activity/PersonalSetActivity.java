/*
 * Settings screen with two actions: opening the message reminder screen, or logging out after a
 * confirmation dialog. Logout clears the session token and user info, blanks only the saved
 * password, clears the cached and saved IM account, and then restarts LoginActivity in a fresh
 * task.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.TinyDB;

/**
 * 设置：消息提醒、退出登录
 */
public class PersonalSetActivity extends BaseCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("设置");
        findViewById(R.id.rlty_message_warn).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlty_message_warn:
                startActivity(new Intent(this, MessageWarnActivity.class));
                break;
            case R.id.btn_logout:
                // Logout runs only from the positive button; the negative button passes a null
                // listener, so it just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * All session and stored login state is cleared before the login screen is started, so nothing
     * after this step uses the old session.
     */
    private void logout() {
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserInfo(null);
        // 记住的用户名和机构保留，密码清除
        new TinyDB(this).putString("password", "");
        DemoCache.setAccount(null);
        Preferences.saveUserAccount(null);
        Intent intent = new Intent(this, LoginActivity.class);
        // Tells LoginActivity that it was reached by logging out.
        intent.putExtra("isExitApplication", true);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so Back
        // from the login screen cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
