package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 预约挂号：选择就诊居民后选择医院。
 * 平台接口（Contants.APIURL）中没有可预约医院的查询，医院列表没有数据来源，显示空页面。
 */
public class AppointmentHospitalListActivity extends BaseCompatActivity {

    //选择预约居民的请求码，选人页面对它校验证件类型
    public static final int CHOOSE_CONTACT = 102;

    private TextView tvPatient;
    private ContactData mContactData;

    /**
     * contactData 为 null 时先选择就诊居民
     */
    public static void startActivity(Context context, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentHospitalListActivity.class);
        intent.putExtra("extra_contactdata", contactData);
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

        mContactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_CONTACT && resultCode == RESULT_OK && data != null) {
            ContactData contactData = (ContactData) data.getSerializableExtra("contactData");
            if (contactData != null) {
                mContactData = contactData;
                tvPatient.setText(contactData.getName());
            }
        }
    }
}
