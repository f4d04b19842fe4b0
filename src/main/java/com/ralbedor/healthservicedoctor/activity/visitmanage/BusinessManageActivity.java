/*
 * Lets the user pick one medical institution and returns it to the caller as the activity result.
 * onCreate sets up the list and calls loadHospitals, which gathers the distinct region codes of
 * the logged-in user's groups and sends one request per region. Each reply merges its hospitals
 * into hospitalList without repeating a GUID, and the caller's own institution goes to the front.
 * pendingRequests counts outstanding requests so the progress dialog closes after the last one,
 * while the list redraws after each reply.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.YY_HospitalModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 选择业务管理机构：医生所在团队各区县的医疗机构，本机构排在最前。
 * 选中后以 BUSINESS_MANAGE_NAME（YY_HospitalModel）返回。
 */
public class BusinessManageActivity extends BaseCompatActivity {

    /**
     * Extra key for the chosen YY_HospitalModel in the result intent; callers read the result with
     * it.
     */
    public static final String BUSINESS_MANAGE_NAME = "business_manage_name";

    private final List<YY_HospitalModel> hospitalList = new ArrayList<>();
    private CommonAdapter<YY_HospitalModel> adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyViewLinear;
    /**
     * The caller's institution GUID; it stays empty when the extra is absent, so no row is marked
     * or moved to the front.
     */
    private String orgId = "";
    /**
     * Requests still waiting for a reply or an error.
     */
    private int pendingRequests = 0;

    /**
     * orgId marks which institution counts as the caller's own in the list.
     */
    public static void startForResult(Activity activity, String orgId, int requestCode) {
        Intent intent = new Intent(activity, BusinessManageActivity.class);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_choose_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择管理机构");
        ((TextView) findViewById(R.id.empty_view)).setText("没有可选的管理机构");
        emptyViewLinear = (LinearLayout) findViewById(R.id.empty_view_linear);
        // Keeps the empty default when no orgId is passed, so later orgId.equals calls never run
        // on null.
        if (getIntent().getStringExtra("orgId") != null) {
            orgId = getIntent().getStringExtra("orgId");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<YY_HospitalModel>(this, R.layout.listitem_record_choose, hospitalList) {
            @Override
            protected void convert(ViewHolder holder, YY_HospitalModel hospital, int position) {
                holder.setText(R.id.tv_name, hospital.getHospitalName());
                holder.setText(R.id.tv_describe, "本机构");
                // The 本机构 label shows only on the row whose GUID equals orgId.
                holder.setVisibleOrGone(R.id.tv_describe, orgId.equals(hospital.getHospitalGuid()));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The model itself is the extra, so YY_HospitalModel must be Serializable or
                // Parcelable.
                intent.putExtra(BUSINESS_MANAGE_NAME, hospitalList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        loadHospitals();
    }

    private void loadHospitals() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // A LinkedHashSet drops repeated region codes, so a region shared by several groups is
        // queried once, in group order.
        Set<String> regionCodes = new LinkedHashSet<>();
        if (userInfo != null && userInfo.getGroups() != null) {
            for (UserGroupInfo group : userInfo.getGroups()) {
                if (!TextUtils.isEmpty(group.getRegionCode())) {
                    regionCodes.add(group.getRegionCode());
                }
            }
        }
        // With no region the empty view shows at once, without any request or dialog.
        if (regionCodes.isEmpty()) {
            showList();
            return;
        }
        showProgressDialog("加载中", null, null);
        // Counted before sending so the dialog stays up until every region has answered.
        pendingRequests = regionCodes.size();
        for (String regionCode : regionCodes) {
            getYwgljgByDzbm(regionCode);
        }
    }

    /**
     * 获取某个地区的所有医院信息
     */
    private void getYwgljgByDzbm(String strDzbm) {
        RequestEntity requestEntity = new RequestEntity();
        // The region code fills the {strDzbm} placeholder of the endpoint URL.
        String url = Contants.APIURL.GET_YWGLIJGBYDZBM.getUrl().replace("{strDzbm}", strDzbm);
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<YY_HospitalModel>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // A failed region still counts as done so the dialog can close; hospitals
                        // from other regions are kept.
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<YY_HospitalModel>> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            if (response.getRstData() != null) {
                                for (YY_HospitalModel hospital : response.getRstData()) {
                                    addHospital(hospital);
                                }
                            }
                        } else {
                            // An error reply shows the server message and still counts down.
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                        onRequestDone();
                    }
                });
    }

    private void addHospital(YY_HospitalModel hospital) {
        // Skips a hospital whose GUID is already listed, since several region requests can return
        // it.
        for (YY_HospitalModel item : hospitalList) {
            if (TextUtils.equals(item.getHospitalGuid(), hospital.getHospitalGuid())) {
                return;
            }
        }
        // The caller's own institution goes to index 0 whatever order the replies arrive in.
        if (orgId.equals(hospital.getHospitalGuid())) {
            hospitalList.add(0, hospital);
        } else {
            hospitalList.add(hospital);
        }
    }

    private void onRequestDone() {
        // Example: three regions set the count to 3; the dialog is dismissed at the third
        // callback, but the list redraws after each.
        pendingRequests--;
        if (pendingRequests <= 0) {
            dismissProgressDialog();
        }
        showList();
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // The empty view and the list swap on whether anything was found.
        emptyViewLinear.setVisibility(hospitalList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(hospitalList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
