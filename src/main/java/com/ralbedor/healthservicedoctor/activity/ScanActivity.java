// Plain stand-in for the QR scanner screen (the camera is a device): the scanned code is typed or pasted.
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

/**
 * 扫描二维码，结果以 "extra_data" 返回
 */
public class ScanActivity extends BaseCompatActivity {

    public static void startActivityForResult(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setToolBar(R.id.toolbar, true);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.toolbar_title)).setText(TextUtils.isEmpty(title) ? "扫一扫" : title);
        final EditText etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast("请输入二维码内容");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("extra_data", code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
