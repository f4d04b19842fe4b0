package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;

/**
 * 短信验证码授权：验证码已发给居民，居民按短信完成授权
 */
public class ShortMessageSureActivity extends BaseUHIDAuthActivity {

    public static void start(Context context, ContactData contactData, SendUHIDSMSCodeBean smsCodeBean) {
        Intent intent = new Intent(context, ShortMessageSureActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText("短信验证码授权");
        ((TextView) findViewById(R.id.tv_tip)).setText("授权短信已发送至居民手机，请居民按短信提示完成授权，授权后点击确定查看健康档案");
    }
}
