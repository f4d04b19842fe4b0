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
import com.ralbedor.healthservicedoctor.activity.doctorsign.FamilyDoctorSignContactActivity;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组：医生所在的团队，点击进入团队详情
 */
public class MyTeamListActivity extends BaseCompatActivity {

    private final List<UserGroupInfo> teams = new ArrayList<>();

    /**
     * @param itemType 列表种类，目前只有高级群（131074）一种
     */
    public static void start(Context context, int itemType) {
        Intent intent = new Intent(context, MyTeamListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("群组");

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getGroups() != null) {
            teams.addAll(userInfo.getGroups());
        }

        ListView listView = (ListView) findViewById(R.id.lv_teams);
        ((TextView) findViewById(R.id.empty_view)).setText("暂无群组");
        listView.setEmptyView(findViewById(R.id.empty_view_linear));
        listView.setAdapter(new ArrayAdapter<UserGroupInfo>(this, R.layout.listitem_my_team, teams) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.listitem_my_team, parent, false);
                UserGroupInfo team = getItem(position);
                ((TextView) view.findViewById(R.id.tv_team_name)).setText(team.getName());
                ((TextView) view.findViewById(R.id.tv_team_hospital)).setText(team.getHospitalName());
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyDoctorSignContactActivity.startActivity(MyTeamListActivity.this, teams.get(position), true, "");
            }
        });
    }
}
