/*
 * Lets a user write a titled announcement and publish it to a NetEase IM team, returning RESULT_OK
 * on success. publish checks both fields, then gets the team from TeamDataCache or fetches it.
 * updateAnnounce merges the new entry into the team's current announcement with AnnouncementHelper
 * and writes the whole field back with TeamService.updateTeam. The progress dialog opened in
 * publish is dismissed on every outcome path: fetch failure, update success, failure or exception.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.team.helper.AnnouncementHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 新建群公告：发布成功后以 RESULT_OK 返回
 */
public class MyAdvancedTeamCreateAnnounceActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * The intent key under which the caller passes the team id.
     */
    private static final String EXTRA_TID = "EXTRA_TID";

    private String teamId;
    private EditText etTitle;
    private EditText etContent;

    /**
     * The caller receives RESULT_OK with requestCode only after a successful publish. Backing out
     * gives no OK result.
     */
    public static void startActivityForResult(Activity activity, String teamId, int requestCode) {
        Intent intent = new Intent(activity, MyAdvancedTeamCreateAnnounceActivity.class);
        intent.putExtra(EXTRA_TID, teamId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advanced_team_create_announce);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("新建公告");
        TextView tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("发布");
        tvSave.setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.et_announce_title);
        etContent = (EditText) findViewById(R.id.et_announce_content);
        teamId = getIntent().getStringExtra(EXTRA_TID);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            publish();
        }
    }

    private void publish() {
        // Both texts are trimmed, so input made only of whitespace counts as empty and is rejected
        // below.
        final String title = etTitle.getText().toString().trim();
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortToast("请输入公告标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast("请输入公告内容");
            return;
        }
        // Hides the keyboard before the blocking progress dialog appears.
        showKeyboard(false);
        DialogMaker.showProgressDialog(this, "发布中...");
        // 公告存放在群资料里：在现有公告后追加一条再整体更新
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        // Uses the cached team when there is one. Otherwise it waits for the fetch, and a failed
        // fetch or null team ends with a "team not exist" toast.
        if (team != null) {
            updateAnnounce(team, title, content);
        } else {
            TeamDataCache.getInstance().fetchTeamById(teamId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    if (success && result != null) {
                        updateAnnounce(result, title, content);
                    } else {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showShortToast(getString(R.string.team_not_exist));
                    }
                }
            });
        }
    }

    private void updateAnnounce(Team team, String title, String content) {
        // The merged value is built from this Team's current announcement, so the write keeps the
        // earlier entries that this copy holds.
        String announce = AnnouncementHelper.makeAnnounceJson(team.getAnnouncement(), title, content);
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, announce)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showShortToast("发布成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        // Code 802 is shown with the no-permission string. Any other code is shown
                        // as a number.
                        if (code == 802) {
                            ToastUtil.showShortToast(getString(R.string.no_permission));
                        } else {
                            ToastUtil.showShortToast("发布失败，错误码：" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showShortToast("发布失败");
                    }
                });
    }
}
