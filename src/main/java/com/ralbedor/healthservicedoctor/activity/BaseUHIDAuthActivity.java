/*
 * Waits for a resident to authorize access to their health record. While the screen is resumed it
 * is registered with QRCodeManager, so either a status push or the confirm button calls
 * checkAuthorization. That method posts the resident's details to the medical service API; if the
 * record is open it starts WebViewActivity with the returned URL and finishes, otherwise it shows
 * a toast and the user can try again.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.QRCodeManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceV2Bean;

import okhttp3.Call;

/**
 * 居民授权查看健康档案：授权后（平台推送或点确定）重新获取档案地址并打开
 */
public abstract class BaseUHIDAuthActivity extends BaseCompatActivity implements QRCodeManager.UHIDAuthCallback {

    /**
     * Read from the "extra_contactdata" intent extra; when it is null, checking never sends a
     * request.
     */
    protected ContactData contactData;

    /**
     * Stops a second request while one is running; both callbacks reset it, so a retry is possible
     * after success or failure.
     */
    private boolean checking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uhid_auth_sure);
        setToolBar(R.id.toolbar, true);
        contactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        if (contactData != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(contactData.getName());
        }
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so status pushes that arrive while the screen is paused
        // are not handled.
        QRCodeManager.getInstance().addUHIDAuthCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QRCodeManager.getInstance().removeUHIDAuthCallback(this);
    }

    @Override
    public void onUHIDAuthStatusChanged() {
        checkAuthorization();
    }

    /**
     * 确定：查看授权结果
     */
    protected void onSureClick() {
        checkAuthorization();
    }

    protected void checkAuthorization() {
        // With no contact, or a request already running, the call does nothing.
        if (contactData == null || checking) {
            return;
        }
        checking = true;
        // The dialog has no button and cannot be closed by touching outside it.
        showProgressDialog("处理中", null, null);
        // The request is built from the resident's id, ID card number, name and record id.
        MedicalServiceParam param = new MedicalServiceParam();
        param.setCitizenID(contactData.getUid());
        param.setCitizenIdentity(contactData.getIdCard());
        param.setCitizenName(contactData.getName());
        param.setGrdaid(contactData.getGrdaid());
        RequestEntity<MedicalServiceParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(param);
        OkHttpUtils.postString().url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV1.getUrl())
                .headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        checking = false;
                        dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请您稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<MedicalServiceV2Bean> response, RequestCall requestCall) {
                        checking = false;
                        dismissProgressDialog();
                        // A failed status or missing data is treated as a data error, and the user
                        // stays on this screen.
                        if (!response.isOK() || response.getRstData() == null) {
                            ToastUtil.showLongToast("数据异常，请您稍后尝试");
                        } else if (response.getRstData().isOpenRoot()) {
                            ToastUtil.showLongToast("居民尚未授权，请稍后再试");
                        } else {
                            String title = "健康档案(" + contactData.getName() + ")";
                            WebViewActivity.start(BaseUHIDAuthActivity.this, title, response.getRstData().getUrl(), contactData, true);
                            // Finishes so that back from the record returns past this waiting
                            // screen.
                            finish();
                        }
                    }
                });
    }
}
