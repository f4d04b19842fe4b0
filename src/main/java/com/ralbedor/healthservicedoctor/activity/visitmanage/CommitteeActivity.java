/*
 * Lets the user pick a residents' committee and returns it as the activity result, with a fixed 全部
 * entry first. onCreate seeds that entry, sets up the list and calls loadCommittees, which
 * collects the distinct street codes from the logged-in user's groups and requests the committees
 * of each street. Each reply appends committees whose code is not yet listed and records the
 * street name shown beside them. pendingRequests counts outstanding requests so the progress
 * dialog closes after the last reply.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CommitteeBean;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择居委会：首项"全部"（编码"-1"，不按居委会筛选），其余为医生所在团队各街道下的居委会。
 * 选中后以 "committee"（CommitteeBean）返回。
 */
public class CommitteeActivity extends BaseCompatActivity {

    /**
     * The 全部 entry is added first in onCreate and nothing is removed, so fetched committees always
     * follow it.
     */
    private final List<CommitteeBean> committeeList = new ArrayList<>();
    /**
     * Street name per fetched committee, read when a row is drawn; the 全部 entry gets none.
     */
    private final Map<CommitteeBean, String> streetNames = new LinkedHashMap<>();
    private CommonAdapter<CommitteeBean> adapter;
    /**
     * Requests still waiting for a reply or an error.
     */
    private int pendingRequests = 0;

    /**
     * @param orgId 医生所在机构；居委会取自当前医生（属于该机构）所在团队的街道
     */
    public static void startForResult(Activity activity, String orgId, int requestCode) {
        Intent intent = new Intent(activity, CommitteeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_choose_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择居委会");

        // Built through a JsonObject so Gson fills its Code and Name fields.
        JsonObject all = new JsonObject();
        all.addProperty("Code", "-1");
        all.addProperty("Name", "全部");
        committeeList.add(new Gson().fromJson(all, CommitteeBean.class));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<CommitteeBean>(this, R.layout.listitem_record_choose, committeeList) {
            @Override
            protected void convert(ViewHolder holder, CommitteeBean committee, int position) {
                holder.setText(R.id.tv_name, committee.getName());
                // A row with no street name, such as the 全部 entry, hides the description.
                String street = streetNames.get(committee);
                holder.setText(R.id.tv_describe, street == null ? "" : street);
                holder.setVisibleOrGone(R.id.tv_describe, street != null);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // CommitteeBean goes into the intent as an extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("committee", committeeList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        loadCommittees();
    }

    private void loadCommittees() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Without a user or groups only the 全部 entry remains; no request is sent and no dialog
        // shown.
        if (userInfo == null || userInfo.getGroups() == null) {
            return;
        }
        // Keyed by street code so each street is requested once; a later group with the same code
        // overwrites the name but keeps the first position.
        Map<String, String> streets = new LinkedHashMap<>();
        for (UserGroupInfo group : userInfo.getGroups()) {
            if (!TextUtils.isEmpty(group.getStreetCode())) {
                streets.put(group.getStreetCode(), group.getStreetName());
            }
        }
        if (streets.isEmpty()) {
            return;
        }
        showProgressDialog("加载中", null, null);
        // Counted before sending so the dialog stays up until every street has answered.
        pendingRequests = streets.size();
        for (Map.Entry<String, String> street : streets.entrySet()) {
            getCommitteesByStreetCode(street.getKey(), street.getValue());
        }
    }

    private void getCommitteesByStreetCode(String streetCode, final String streetName) {
        RequestEntity requestEntity = new RequestEntity();
        // The street code fills the {streetCode} placeholder of the endpoint URL.
        String url = Contants.APIURL.GET_SIGNED_GETCOMMITTEESBYSTREETCODE.getUrl().replace("{streetCode}", streetCode);
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CommitteeBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // A failed street still counts down, so the dialog can close after the
                        // last one.
                        onRequestDone();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CommitteeBean>> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            if (response.getRstData() != null) {
                                for (CommitteeBean committee : response.getRstData()) {
                                    // Skips codes already listed, including "-1", so a committee
                                    // returned for two streets appears once, labelled with the
                                    // street whose reply came first.
                                    if (!containsCode(committee.getCode())) {
                                        committeeList.add(committee);
                                        // A null street name is stored as empty, so the
                                        // description row still shows, with no text.
                                        streetNames.put(committee, streetName == null ? "" : streetName);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                        onRequestDone();
                    }
                });
    }

    /**
     * Linear scan by code over the whole list, including the 全部 entry.
     */
    private boolean containsCode(String code) {
        for (CommitteeBean committee : committeeList) {
            if (committee.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private void onRequestDone() {
        // The list redraws after each street's reply; the dialog closes once all have answered.
        pendingRequests--;
        if (pendingRequests <= 0) {
            dismissProgressDialog();
        }
        adapter.notifyDataSetChanged();
    }
}
