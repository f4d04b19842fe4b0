/*
 * Shows one team's name, introduction and first announcement title, and opens an editor for the
 * row the user taps. start passes the team id as an extra, onCreate reads it and wires the three
 * rows, and onResume fetches the team from the cache and stores it in the team field. onClick
 * needs that field before it will navigate anywhere. If the fetch fails or finds no team, a toast
 * is shown and the screen closes.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.team.helper.AnnouncementHelper;
import com.netease.nim.uikit.team.model.Announcement;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群资料：群名称、群介绍、群公告，点击进入修改或查看
 */
public class MyTeamInfoActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key that start writes and onCreate reads for the team id.
     */
    private static final String EXTRA_TID = "EXTRA_TID";

    private String teamId;
    /**
     * Null until the first successful fetch in onResume, and onClick ignores taps while it is
     * null.
     */
    private Team team;
    private TextView tvName;
    private TextView tvIntroduce;
    private TextView tvAnnounce;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, MyTeamInfoActivity.class);
        intent.putExtra(EXTRA_TID, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_info);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("群资料");
        teamId = getIntent().getStringExtra(EXTRA_TID);
        tvName = (TextView) findViewById(R.id.tv_team_name);
        tvIntroduce = (TextView) findViewById(R.id.tv_team_introduce);
        tvAnnounce = (TextView) findViewById(R.id.tv_team_announce);
        findViewById(R.id.rlty_team_name).setOnClickListener(this);
        findViewById(R.id.rlty_team_introduce).setOnClickListener(this);
        findViewById(R.id.rlty_team_announce).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The team is fetched on every resume, not once in onCreate, so edits made on the setting
        // or announcement screens appear when the user returns here.
        TeamDataCache.getInstance().fetchTeamById(teamId, new SimpleCallback<Team>() {
            @Override
            public void onResult(boolean success, Team result) {
                if (!success || result == null) {
                    ToastUtil.showShortToast(getString(R.string.team_not_exist));
                    finish();
                    return;
                }
                team = result;
                tvName.setText(team.getName());
                tvIntroduce.setText(team.getIntroduce());
                // Only the title of the first parsed announcement is shown, and an empty list
                // leaves the row blank.
                List<Announcement> announcements = AnnouncementHelper.getAnnouncements(teamId, team.getAnnouncement(), 1);
                tvAnnounce.setText(announcements.isEmpty() ? "" : announcements.get(0).getTitle());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Guards against taps that arrive before onResume's fetch has returned.
        if (team == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlty_team_name:
                // Passes the team id, the field kind and the value currently shown, so name and
                // introduction share one setting screen.
                MyTeamPropertySettingActivity.start(this, teamId, TeamFieldEnum.Name, team.getName());
                break;
            case R.id.rlty_team_introduce:
                MyTeamPropertySettingActivity.start(this, teamId, TeamFieldEnum.Introduce, team.getIntroduce());
                break;
            case R.id.rlty_team_announce:
                MyAdvancedTeamAnnounceActivity.start(this, teamId);
                break;
        }
    }
}
