/*
 * Shows a picker of doctors: the signed-in user plus every member of each group the user belongs
 * to, read from the session once in onCreate. loadDoctors fills two parallel lists, the doctors
 * and their description lines, before the adapter is created. Because of that, the list and the
 * empty-state view are set from complete data. Tapping a row returns that RecordDoctor under
 * extra_doctor with RESULT_OK and closes the screen; long taps are not consumed.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.RecordDoctor;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择责任医生/建档医生：当前医生及其所在团队的成员，选中后以 "extra_doctor"（RecordDoctor）返回
 */
public class RecordDoctorListActivity extends BaseCompatActivity {

    /**
     * doctorList and describeList share indexes: addDoctor appends to both or to neither, and
     * convert reads the description at the row's position.
     */
    private final List<RecordDoctor> doctorList = new ArrayList<>();
    private final List<String> describeList = new ArrayList<>();

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RecordDoctorListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_choose_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择医生");

        // Filled synchronously, before the adapter and the visibility checks below, which read the
        // list size only once.
        loadDoctors();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CommonAdapter<RecordDoctor> adapter = new CommonAdapter<RecordDoctor>(this, R.layout.listitem_record_choose, doctorList) {
            @Override
            protected void convert(ViewHolder holder, RecordDoctor doctor, int position) {
                holder.setText(R.id.tv_name, doctor.getName());
                holder.setText(R.id.tv_describe, describeList.get(position));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.putExtra("extra_doctor", doctorList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        LinearLayout emptyViewLinear = (LinearLayout) findViewById(R.id.empty_view_linear);
        ((TextView) findViewById(R.id.empty_view)).setText("没有可选的医生");
        // Exactly one of the empty message and the list is shown. With no signed-in user the list
        // stays empty and the message appears.
        emptyViewLinear.setVisibility(doctorList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(doctorList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadDoctors() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // The current user is added first, so if they also appear in a group, their organization
        // name is kept as the description instead of the group line.
        addDoctor(userInfo.getId(), userInfo.getName(), userInfo.getOrgName());
        if (userInfo.getGroups() == null) {
            return;
        }
        for (UserGroupInfo group : userInfo.getGroups()) {
            for (UserGroupInfo.MemberBean member : group.getMembers()) {
                // The description is the group name, plus two spaces and the role when a role is
                // set. For example, group Team A with role nurse gives "Team A  nurse", and an
                // empty role gives "Team A".
                String describe = TextUtils.isEmpty(member.getMemberRole()) ? group.getName()
                        : group.getName() + "  " + member.getMemberRole();
                addDoctor(member.getId(), member.getMemberName(), describe);
            }
        }
    }

    private void addDoctor(String userId, String name, String describe) {
        // Entries without an id or a name are skipped.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(name)) {
            return;
        }
        // Duplicates are matched on user id only, so the first occurrence wins and later groups
        // cannot add the same doctor again.
        for (RecordDoctor doctor : doctorList) {
            if (userId.equals(doctor.getUserId())) {
                return;
            }
        }
        // The doctor is deserialized from a two-key JSON object, so only the properties
        // RecordDoctor maps to UserId and Name are filled.
        JsonObject json = new JsonObject();
        json.addProperty("UserId", userId);
        json.addProperty("Name", name);
        doctorList.add(new Gson().fromJson(json, RecordDoctor.class));
        // A null description is stored as empty text, so the row never shows null.
        describeList.add(describe == null ? "" : describe);
    }
}
