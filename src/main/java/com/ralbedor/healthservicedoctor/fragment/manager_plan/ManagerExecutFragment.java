/*
 * Lists management plans filtered by one execution state, either for one resident's uid or for a
 * tag, and opens a plan's detail screen on tap. The arguments fixed in newInstance decide the
 * filter. onCreateView builds the adapter over planList and then calls notifyDatas, which fetches
 * the list and refills planList in place. showList keeps the list and the empty placeholder
 * mutually exclusive. notifyDatas is public so the host can trigger a refresh, but it does nothing
 * until the view and adapter exist.
 */
package com.ralbedor.healthservicedoctor.fragment.manager_plan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 管理计划列表（按居民 UID 或标签，按执行状态）
 */
public class ManagerExecutFragment extends BaseFragment {

    /**
     * Argument keys; they are only read back in onCreate.
     */
    private static final String ARG_BY_UID = "param1";
    private static final String ARG_UID_OR_TAG = "param2";
    private static final String ARG_STATE = "param3";

    /**
     * These defaults apply when the fragment was created without arguments.
     */
    private boolean isGetDatasByUID = true;
    private String uidOrTag = "";
    private String state = "";

    private RecyclerView mRecyclerView;
    private View emptyViewLinear;
    private CommonAdapter<ManagePlanListBean> adapter;
    /**
     * planList is the list given to the adapter. It is cleared and refilled rather than
     * reassigned, and item clicks index into it by adapter position.
     */
    private ArrayList<ManagePlanListBean> planList = new ArrayList<>();

    /**
     * @param state "未执行" 或 "已执行"
     */
    public static ManagerExecutFragment newInstance(boolean isGetDatasByUID, String uidOrTag, String state) {
        ManagerExecutFragment fragment = new ManagerExecutFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_BY_UID, isGetDatasByUID);
        args.putString(ARG_UID_OR_TAG, uidOrTag);
        args.putString(ARG_STATE, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing boolean falls back to true, meaning the query is by uid.
            isGetDatasByUID = getArguments().getBoolean(ARG_BY_UID, true);
            uidOrTag = getArguments().getString(ARG_UID_OR_TAG);
            state = getArguments().getString(ARG_STATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_execut, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        emptyViewLinear = view.findViewById(R.id.empty_view_linear);
        ((TextView) view.findViewById(R.id.empty_view)).setText("暂无" + state + "的管理计划");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<ManagePlanListBean>(getActivity(), R.layout.listitem_manager_plan, planList) {
            @Override
            protected void convert(ViewHolder holder, ManagePlanListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getPlanName());
                holder.setText(R.id.tv_type, bean.getPlanType());
                // A missing plan time leaves only the date and a trailing space instead of the
                // text "null".
                holder.setText(R.id.tv_time, bean.getPlanDate() + " " + (bean.getPlanTime() == null ? "" : bean.getPlanTime()));
                holder.setText(R.id.tv_state, bean.getState());
                // Only "已执行" is shown in green; every other state, including null, is shown in
                // red.
                holder.setTextColor(R.id.tv_state, getResources().getColor("已执行".equals(bean.getState()) ? R.color.color_green_15cc82 : R.color.color_red_e64240));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In uid mode the detail screen gets "个人" plus the uid. In tag mode the tag takes
                // that slot and the last argument is null.
                if (isGetDatasByUID) {
                    ManagerPlanDetailActivity.start(getActivity(), planList.get(position), "个人", uidOrTag);
                } else {
                    ManagerPlanDetailActivity.start(getActivity(), planList.get(position), uidOrTag, null);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Shows the empty placeholder until the first response arrives, then requests data.
        showList();
        notifyDatas();
        return view;
    }

    /**
     * 重新查询列表
     */
    public void notifyDatas() {
        // The adapter is created in onCreateView, so a call made before the view exists is
        // ignored.
        if (adapter == null) {
            return;
        }
        // A null key becomes "" so that replace does not receive null.
        String key = uidOrTag == null ? "" : uidOrTag;
        // Exactly one of {uid} and {tag} gets the key and the other is emptied. For example, tag
        // mode with "T1" gives uid "" and tag "T1".
        String url = Contants.APIURL.GET_LIST_MANAGE_PLAN.getUrl().replace("{uid}", isGetDatasByUID ? key : "")
                .replace("{tag}", isGetDatasByUID ? "" : key).replace("{state}", state);
        RequestEntity requestEntity = new RequestEntity();
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<ManagePlanListBean>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<ManagePlanListBean>> response, RequestCall requestCall) {
                // On failure the current list stays as it is and only a toast is shown.
                if (!response.isOK()) {
                    ToastUtil.showLongToast(response.getErrorMsg());
                } else if (getView() != null) {
                    planList.clear();
                    // A null RstData leaves the list empty, which shows the placeholder.
                    if (response.getRstData() != null) {
                        planList.addAll(response.getRstData());
                    }
                    showList();
                }
            }
        });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // Visibility is derived from planList each time, so the placeholder and the list are never
        // both shown.
        emptyViewLinear.setVisibility(planList.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(planList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
