/*
 * Shows the details of a booked appointment passed in the start intent and lets the doctor send
 * them to the resident as an IM custom notification. Views are bound with ButterKnife after
 * setContentView, and onCreate fills them from the AppointmentRecord. onClick handles the send
 * button: it builds the message from the on-screen success line and the record and sends it
 * through NIMClient to the resident's IM account.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;

/**
 * 预约成功：显示预约信息，可把预约信息作为消息发给居民
 */
public class OrderSuccessActivity extends BaseCompatActivity {

    @BindView(R.id.tv_successInfo)
    TextView tvSuccessInfo;
    @BindView(R.id.tv_appointmentNumber)
    TextView tv_appointmentNumber;
    @BindView(R.id.tv_orderDate)
    TextView tvOrderDate;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.tv_orderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tv_orderPayWay)
    TextView tvOrderPayWay;
    @BindView(R.id.tv_orderPerson)
    TextView tvOrderPerson;
    @BindView(R.id.tv_treatmentCard)
    TextView tv_treatmentCard;
    @BindView(R.id.tv_medicalFee)
    TextView tvMedicalFee;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btn_send_msg_to_user)
    Button btnSendMsg;

    /**
     * The resident to message; its Im_guid becomes the target of the notification.
     */
    private ContactData mContactData;
    private AppointmentRecord record;

    public static void start(Context context, AppointmentRecord record, ContactData contactData) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra("data", record);
        intent.putExtra("extra_contactdata", contactData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        // Must come after setContentView, because binding looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("预约成功");

        mContactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        record = (AppointmentRecord) getIntent().getSerializableExtra("data");
        // With no record, the labels keep their layout defaults.
        if (record != null) {
            tvSuccessInfo.setText("预约成功：" + record.getHospitalName() + " " + record.getDepartmentName());
            tv_appointmentNumber.setText(record.getAppointmentNumber());
            tvOrderDate.setText(record.getBookDate());
            tvOrderTime.setText(record.getBookTime());
            // Fees are shown with the 元 unit appended as text.
            tvOrderPrice.setText(record.getPayMoney() + "元");
            tvOrderPayWay.setText(record.getPayWay());
            tvOrderPerson.setText(record.getPatientName());
            tv_treatmentCard.setText(record.getTreatmentCard());
            tvMedicalFee.setText(record.getMedicalFee() + "元");
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_send_msg_to_user) {
            // Sending needs a resident with an IM account id; otherwise nothing is sent and a hint
            // is shown.
            if (mContactData == null || TextUtils.isEmpty(mContactData.getIm_guid())) {
                ToastUtil.showShortToast("该居民没有开通消息账号");
                return;
            }
            CustomNotification notification = new CustomNotification();
            // P2P with the resident's IM id as the session id addresses the notification to that
            // one account; the sender is the logged-in IM account.
            notification.setSessionId(mContactData.getIm_guid());
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setFromAccount(NimUIKit.getAccount());
            notification.setTime(System.currentTimeMillis());
            // The text reuses the success line already on screen, then adds the appointment
            // number, time, patient and fees on separate lines.
            notification.setContent(tvSuccessInfo.getText() + "\n预约号：" + record.getAppointmentNumber()
                    + "\n就诊时间：" + record.getBookDate() + " " + record.getBookTime() + "\n就诊人：" + record.getPatientName()
                    + "\n挂号费：" + record.getPayMoney() + "元，诊疗费：" + record.getMedicalFee() + "元，" + record.getPayWay());
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
            // The toast appears as soon as the send call returns, without waiting for any delivery
            // result.
            ToastUtil.showShortToast("预约信息已发送给居民");
        }
    }
}
