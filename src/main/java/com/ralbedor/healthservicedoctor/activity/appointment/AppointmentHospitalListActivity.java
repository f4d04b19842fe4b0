/*
 * Starts appointment booking: the doctor picks the resident to book for and then a hospital, and
 * the chosen hospital's scheduled doctors open in ScheduleDoctorListFragment over this list. The
 * resident comes from the start intent or, if none was passed, from ChoosePeopleNewActivity
 * through onActivityResult. mContactData holds the resident, and hospital clicks are refused until
 * it is set. The hospital list is fetched once in onCreate into the list shared with the adapter.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.appointment.ScheduleDoctorListFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentHospital;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 预约挂号：选择就诊居民和医院，再在医院的排班医生中选择号源
 */
public class AppointmentHospitalListActivity extends BaseCompatActivity {

    //选择预约居民的请求码，选人页面对它校验证件类型
    public static final int CHOOSE_CONTACT = 102;

    private TextView tvPatient;
    private ContactData mContactData;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Shared with the adapter and refilled in place by loadHospitals; item clicks index into it by
     * position.
     */
    private ArrayList<AppointmentHospital> hospitals = new ArrayList<>();
    private CommonAdapter<AppointmentHospital> adapter;

    /**
     * contactData 为 null 时先选择就诊居民
     */
    public static void startActivity(Context context, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentHospitalListActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        // SINGLE_TOP reuses this screen if it is already on top instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_hospital_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("预约挂号");
        ((TextView) findViewById(R.id.empty_view)).setText("暂无可预约的医院");
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mEmptyView = findViewById(R.id.empty_view_linear);

        mContactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        // A resident passed in by the caller is fixed: the picker row gets no click listener, so
        // the resident cannot be changed on this screen.
        if (mContactData != null) {
            tvPatient.setText(mContactData.getName());
        } else {
            findViewById(R.id.llty_patient).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoosePeopleNewActivity.startForResult(AppointmentHospitalListActivity.this, CHOOSE_CONTACT);
                }
            });
        }
        // The adapter is set up before loading starts, so the response always has an adapter to
        // notify.
        initList();
        loadHospitals();
    }

    private void initList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<AppointmentHospital>(this, R.layout.listitem_appointment_hospital, hospitals) {
            @Override
            protected void convert(ViewHolder holder, AppointmentHospital hospital, int position) {
                // Name and level share one line, separated by two spaces.
                holder.setText(R.id.tv_name, hospital.getName() + "  " + hospital.getLevel());
                holder.setText(R.id.tv_address, hospital.getAddress());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No schedule can be booked without a resident, so the click stops here with a
                // hint.
                if (mContactData == null) {
                    ToastUtil.showShortToast("请先选择就诊居民");
                    return;
                }
                // replace together with addToBackStack puts the doctor list over the hospital list
                // in fl_container; Back pops it and returns to this list.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, ScheduleDoctorListFragment.newInstance(hospitals.get(position).getId(), mContactData))
                        .addToBackStack(null).commit();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void loadHospitals() {
        RequestEntity requestEntity = new RequestEntity();
        OkHttpUtils.get().url(Contants.APIURL.GET_APPOINTMENT_HOSPITALS.getUrl()).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<AppointmentHospital>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<AppointmentHospital>> response, RequestCall requestCall) {
                        if (!response.isOK()) {
                            ToastUtil.showLongToast(response.getErrorMsg());
                            return;
                        }
                        hospitals.clear();
                        if (response.getRstData() != null) {
                            hospitals.addAll(response.getRstData());
                        }
                        adapter.notifyDataSetChanged();
                        // Visibility is set by hand because a RecyclerView has no built-in empty
                        // view; a failed reply returns earlier and leaves it unchanged.
                        mEmptyView.setVisibility(hospitals.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, a cancel, or a null intent are ignored, and the
        // current resident is kept.
        if (requestCode == CHOOSE_CONTACT && resultCode == RESULT_OK && data != null) {
            // The picker returns the resident under "contactData"; a null value keeps the earlier
            // choice.
            ContactData contactData = (ContactData) data.getSerializableExtra("contactData");
            if (contactData != null) {
                mContactData = contactData;
                tvPatient.setText(contactData.getName());
            }
        }
    }
}
