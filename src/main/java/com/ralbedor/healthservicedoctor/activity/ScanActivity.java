/*
 * Opens a camera QR scanner and returns the first decoded text to the caller through setResult
 * under "extra_data", then closes. Callers start it with startActivityForResult and may pass a
 * toolbar title; a null or empty title falls back to the default scan title.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.qrscanner.QRScannerView;

/**
 * 扫描二维码，结果以 "extra_data" 返回
 */
public class ScanActivity extends BaseCompatActivity implements QRScannerView.Delegate {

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
        ((QRScannerView) findViewById(R.id.scanner_view)).setDelegate(this);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent data = new Intent();
        data.putExtra("extra_data", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
