/*
 * Second step of SMS authorization: a code has already been sent to the resident, and the doctor
 * types in the code the resident reads out. The screen reuses the BaseUHIDAuthActivity layout,
 * showing its code field, and overrides onSureClick to post the code, together with the UID from
 * the earlier send result, to the check-code API. Only when the server accepts the code does it
 * call the base class's checkAuthorization; otherwise the server's error message is shown.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CheckUHIDSMSCodeParams;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;

import okhttp3.Call;

/**
 * 短信验证码授权：验证码已发给居民，输入居民告知的验证码，核对通过后查看健康档案
 */
public class ShortMessageSureActivity extends BaseUHIDAuthActivity {

    private EditText etCode;
    /**
     * Result of the earlier send-code request, passed in through start; its UID ties this check to
     * that send.
     */
    private SendUHIDSMSCodeBean smsCodeBean;

    public static void start(Context context, ContactData contactData, SendUHIDSMSCodeBean smsCodeBean) {
        Intent intent = new Intent(context, ShortMessageSureActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra("data", smsCodeBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText("短信验证码授权");
        ((TextView) findViewById(R.id.tv_tip)).setText("授权验证码已发送至居民手机，请输入居民告知的验证码");
        smsCodeBean = (SendUHIDSMSCodeBean) getIntent().getSerializableExtra("data");
        etCode = (EditText) findViewById(R.id.et_sms_code);
        // The code field belongs to the shared layout and is made visible on this screen.
        etCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSureClick() {
        // Trimmed, so input made only of spaces counts as empty and is rejected before any request
        // is sent.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
            return;
        }
        CheckUHIDSMSCodeParams params = new CheckUHIDSMSCodeParams();
        // If no send result was passed in, an empty UID is sent and the server's reply decides the
        // outcome.
        params.setUID(smsCodeBean == null ? "" : smsCodeBean.getUID());
        params.setCode(code);
        RequestEntity<CheckUHIDSMSCodeParams> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(params);
        // The dialog is dismissed in both callbacks, so it closes on a network failure as well as
        // on any server reply.
        showProgressDialog("处理中", null, null);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CHECKUHIDSMSCODE.getUrl())
                .headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<Object>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请您稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<Object> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Access is checked only after the code passes; a wrong code shows the
                            // error and leaves the screen open for another try.
                            checkAuthorization();
                        } else {
                            ToastUtil.showShortToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
