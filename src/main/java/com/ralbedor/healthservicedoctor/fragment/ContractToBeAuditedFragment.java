/*
 * Lists the signing applications waiting for the doctor given by docUserId, loading them from
 * GET_GETAPPLICANT into datasList, which ContractToBeAuditedAdapter shows. A load is posted 500 ms
 * after the page becomes visible to the user, and also on resume while the static isNeedLoadDatas
 * flag is true, which is then reset. Tapping details opens FamilyDoctorSigningActivity only for
 * applications whose QYLX is "1".
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.adapter.ContractToBeAuditedAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetApplicantBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

public class ContractToBeAuditedFragment extends BaseFragment {
    private static final String ARG_DOCUSERID = "docUserId";

    /**
     * Stays empty when no arguments were given, in which case the URL placeholder is replaced by
     * an empty string.
     */
    private String docUserId = "";

    /**
     * Shared with the adapter and refilled in place on each load.
     */
    private ArrayList<GetApplicantBean> datasList = new ArrayList<>();
    ContractToBeAuditedAdapter auditedAdapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    
    //是否需要加载数据(有改变时)
    public static boolean isNeedLoadDatas=false;

    public ContractToBeAuditedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param docUserId Parameter 1.
     * @return A new instance of fragment ContractToBeAuditedFragment.
     */
    public static ContractToBeAuditedFragment newInstance(String docUserId) {
        ContractToBeAuditedFragment fragment = new ContractToBeAuditedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DOCUSERID, docUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            docUserId = getArguments().getString(ARG_DOCUSERID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contract_to_be_audited, container, false);
        ButterKnife.bind(this, view);
        initAdapter();

        return view;
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Gaps of 6 dp between rows, converted to pixels for the current screen.
        recyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(getActivity(), 6f), getResources().getColor(R.color.color_gray_eeeeee)));

        auditedAdapter = new ContractToBeAuditedAdapter(getActivity(), datasList);
        auditedAdapter.setiContractToBeAuditedInterface(new ContractToBeAuditedAdapter.IContractToBeAuditedInterface() {
            @Override
            public void tvViewDetailsClick(GetApplicantBean data) {
                // Only QYLX "1" opens the signing screen, with the application's LSH and -1; every
                // other type only shows a toast.
                if (data.getQYLX().equals("1")) {//普通签约申请
                    FamilyDoctorSigningActivity.start(getActivity(), data.getLSH(),-1);
                }else{
                    ToastUtil.showShortToast("正在开发，敬请期待。");
                }
            }
        });

        recyclerview.setAdapter(auditedAdapter);
    }

    /**
     * 获取签约申请信息
     */
    private void GET_GETAPPLICANT(String docUserId) {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        //  获取请求的url
        String url = Contants.APIURL.GET_GETAPPLICANT.getUrl().replace("{docUserId}", docUserId);

        OkHttpUtils.get().url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GetApplicantBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GetApplicantBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Replaces rather than appends, so repeated loads never duplicate
                            // rows.
                            datasList.clear();
                            datasList.addAll(response.getRstData());

                            auditedAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The flag is read once and reset to false right away, while the load itself runs 500 ms
        // later.
        if(isNeedLoadDatas){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GET_GETAPPLICANT(docUserId);
                }
            }, 500);

            isNeedLoadDatas = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every time the page becomes visible, another delayed load is posted; together with
        // onResume this can trigger two loads.
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时刷新数据
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GET_GETAPPLICANT(docUserId);
                }
            }, 500);
        }
    }
}
