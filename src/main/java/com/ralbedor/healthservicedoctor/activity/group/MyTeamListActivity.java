/*
 * Lists the teams returned by the team service and opens a team's info screen when one is tapped.
 * The teams list belongs to this activity and is the adapter's backing list. onResume's callback
 * refills it in place and then notifies the adapter, and onItemClick reads the same list by
 * position. A null query result leaves the list empty, so the empty view shows.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组：医生所在的群，点击进入群资料
 */
public class MyTeamListActivity extends BaseCompatActivity {

    /**
     * Final because the adapter holds this same instance; onResume must change its contents, not
     * replace it.
     */
    private final List<Team> teams = new ArrayList<>();
    private ArrayAdapter<Team> adapter;

    /**
     * @param itemType 列表种类，目前只有高级群（131074）一种
     */
    public static void start(Context context, int itemType) {
        Intent intent = new Intent(context, MyTeamListActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task is reused instead of a
        // second one being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("群组");

        ListView listView = (ListView) findViewById(R.id.lv_teams);
        ((TextView) findViewById(R.id.empty_view)).setText("暂无群组");
        listView.setEmptyView(findViewById(R.id.empty_view_linear));
        adapter = new ArrayAdapter<Team>(this, R.layout.listitem_my_team, teams) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView supplies one and inflates a new row
                // only otherwise.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.listitem_my_team, parent, false);
                Team team = getItem(position);
                ((TextView) view.findViewById(R.id.tv_team_name)).setText(team.getName());
                ((TextView) view.findViewById(R.id.tv_team_introduce)).setText(team.getIntroduce());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes teams directly, which works because no header is added to this
                // list view.
                MyTeamInfoActivity.start(MyTeamListActivity.this, teams.get(position).getId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 群资料可能在群资料页被修改过
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallbackWrapper<List<Team>>() {
            @Override
            public void onResult(int code, List<Team> result, Throwable exception) {
                // Cleared before the null check, so a failed query shows the empty view rather
                // than the teams from the last load.
                teams.clear();
                if (result != null) {
                    teams.addAll(result);
                }
                // Must follow the in-place change so the adapter redraws from the updated list.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
