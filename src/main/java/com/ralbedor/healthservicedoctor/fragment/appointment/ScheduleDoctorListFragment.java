package com.ralbedor.healthservicedoctor.fragment.appointment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;

/**
 * 排班医生列表。平台接口（Contants.APIURL）中没有排班的查询，列表没有数据来源，显示空页面。
 */
public class ScheduleDoctorListFragment extends BaseFragment {

    @BindView(R.id.recyclerview_doctor)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_doctor_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setVisibility(View.GONE);
        tvEmpty.setText("暂无排班医生");
        mEmptyView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
