/*
 * Lists one hospital's scheduled doctors and their bookable slots, then books a chosen slot for
 * one resident. The hospital id and the resident's ContactData arrive as arguments. onCreateView
 * binds the views, builds the adapter over the doctors list and starts loading it from the server.
 * Tapping a slot asks for confirmation, and confirming posts the booking behind a progress dialog.
 * Every booking response that arrives while the view exists triggers a reload, since slot
 * availability may have changed. Callbacks that arrive after the view is destroyed leave the UI
 * alone.
 */
package com.ralbedor.healthservicedoctor.fragment.appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.appointment.OrderSuccessActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;
import com.ralbedor.healthservicedoctor.vo.appointment.ScheduleDoctor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 一家医院的排班医生及其可预约的号源，点选号源为居民预约
 */
public class ScheduleDoctorListFragment extends BaseFragment {

    /**
     * Bundle keys for the arguments. They only need to match between newInstance and onCreate.
     */
    private static final String ARG_HOSPITAL_ID = "param1";
    private static final String ARG_CONTACT = "param2";

    @BindView(R.id.recyclerview_doctor)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;

    private Unbinder unbinder;
    private String hospitalId;
    private ContactData mContactData;
    /**
     * The adapter's backing list. loadDoctors clears and refills this same instance, so the
     * adapter never needs a new list.
     */
    private ArrayList<ScheduleDoctor> doctors = new ArrayList<>();
    private CommonAdapter<ScheduleDoctor> adapter;

    /**
     * Use this factory rather than the constructor, so hospital id and contact are kept in the
     * fragment's arguments bundle and come back when the system recreates the fragment.
     */
    public static ScheduleDoctorListFragment newInstance(String hospitalId, ContactData contactData) {
        ScheduleDoctorListFragment fragment = new ScheduleDoctorListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOSPITAL_ID, hospitalId);
        args.putSerializable(ARG_CONTACT, contactData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both hospitalId and mContactData stay null.
        if (getArguments() != null) {
            hospitalId = getArguments().getString(ARG_HOSPITAL_ID);
            mContactData = (ContactData) getArguments().getSerializable(ARG_CONTACT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_doctor_list, container, false);
        // Binding must happen before mRecyclerView, tvEmpty or mEmptyView are used; until then
        // they are null.
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvEmpty.setText("暂无可预约的医生");
        adapter = new CommonAdapter<ScheduleDoctor>(getActivity(), R.layout.listitem_schedule_doctor, doctors) {
            @Override
            protected void convert(ViewHolder holder, final ScheduleDoctor doctor, int position) {
                holder.setText(R.id.tv_name, doctor.getName());
                holder.setText(R.id.tv_title, doctor.getTitle() + "  " + doctor.getDepartmentName());
                LinearLayout llSlots = holder.getView(R.id.ll_slots);
                // Rows are reused, so a previous doctor's slot views are removed first. Otherwise
                // slots would pile up across rebinds.
                llSlots.removeAllViews();
                for (final ScheduleDoctor.Slot slot : doctor.getSlots()) {
                    TextView tvSlot = new TextView(getActivity());
                    // For date D, time T and price 10 the slot reads "D T    挂号费10元".
                    tvSlot.setText(slot.getDate() + " " + slot.getTime() + "    挂号费" + slot.getPrice() + "元");
                    tvSlot.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // 8dp of top padding, converted to pixels for the screen density, spaces the
                    // slots apart.
                    tvSlot.setPadding(0, DensityUtil.dip2px(getActivity(), 8), 0, 0);
                    // doctor and slot are captured for each view, so a tap books exactly the slot
                    // that view shows.
                    tvSlot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmBook(doctor, slot);
                        }
                    });
                    llSlots.addView(tvSlot);
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        loadDoctors();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. The network callbacks check getView() before updating
        // them.
        unbinder.unbind();
    }

    private void loadDoctors() {
        RequestEntity requestEntity = new RequestEntity();
        // Only {hospitalId} is substituted, with the id exactly as given. An id of 12 turns
        // "...hospitalId={hospitalId}" into "...hospitalId=12".
        String url = Contants.APIURL.GET_APPOINTMENT_SCHEDULEDOCTORS.getUrl().replace("{hospitalId}", hospitalId);
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<ScheduleDoctor>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<ScheduleDoctor>> response, RequestCall requestCall) {
                // A failed response shows the server's message and leaves the current list and
                // visibility untouched.
                if (!response.isOK()) {
                    ToastUtil.showLongToast(response.getErrorMsg());
                } else if (getView() != null) {
                    doctors.clear();
                    // Null data is treated as no doctors, which switches to the empty view.
                    if (response.getRstData() != null) {
                        doctors.addAll(response.getRstData());
                    }
                    adapter.notifyDataSetChanged();
                    // Exactly one of the list and the empty view is visible, depending on whether
                    // doctors is empty.
                    mRecyclerView.setVisibility(doctors.isEmpty() ? View.GONE : View.VISIBLE);
                    mEmptyView.setVisibility(doctors.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The dialog names the patient, department, doctor and slot time. Cancel only closes it, and
     * only the positive button books.
     */
    private void confirmBook(ScheduleDoctor doctor, final ScheduleDoctor.Slot slot) {
        new AlertDialog.Builder(getActivity())
                .setTitle("确认预约")
                .setMessage("就诊人：" + mContactData.getName() + "\n" + doctor.getDepartmentName() + " " + doctor.getName()
                        + "\n" + slot.getDate() + " " + slot.getTime())
                .setNegativeButton("取消", null)
                .setPositiveButton("预约", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        book(slot);
                    }
                })
                .show();
    }

    private void book(ScheduleDoctor.Slot slot) {
        Map<String, String> param = new HashMap<>();
        // The request body holds the slot id plus the resident's Grdaid, name and Zjhm taken from
        // the ContactData argument.
        param.put("SlotId", slot.getId());
        param.put("Grdaid", mContactData.getGrdaid());
        param.put("PatientName", mContactData.getName());
        param.put("Zjhm", mContactData.getZjhm());
        RequestEntity<Map<String, String>> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(param);
        // With no button label, the progress dialog has no cancel button while booking runs.
        showProgressDialog("预约中", null, null);
        OkHttpUtils.postString().url(Contants.APIURL.POST_APPOINTMENT_BOOK.getUrl()).headers(requestEntity.getHeader())
                .content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<AppointmentRecord>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // The progress dialog is dismissed first on both the error and the response path.
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<AppointmentRecord> response, RequestCall requestCall) {
                dismissProgressDialog();
                // Once the view is gone, neither the success screen, the error toast nor the
                // reload runs.
                if (getView() == null) {
                    return;
                }
                if (response.isOK()) {
                    // Success opens the order success screen with the returned record and the
                    // resident. This fragment stays and still reloads below.
                    OrderSuccessActivity.start(getActivity(), response.getRstData(), mContactData);
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
                //预约后号源有变化
                loadDoctors();
            }
        });
    }
}
