/*
 * Shows a QR code built from the UHID passed in, for the resident to scan with an electronic
 * health card to grant access. It reuses the authorization screen set up by BaseUHIDAuthActivity
 * and only sets that screen's title, tip and image.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.encode.QRCodeEncoder;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 二维码授权：居民扫码授权医生查看健康档案
 */
public class QRCodeSureActivity extends BaseUHIDAuthActivity {

    /**
     * The UHID travels as the "data" extra, which is the string onCreate encodes into the image.
     */
    public static void start(Context context, String uhid, ContactData contactData) {
        Intent intent = new Intent(context, QRCodeSureActivity.class);
        intent.putExtra("data", uhid);
        intent.putExtra("extra_contactdata", contactData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText("二维码授权");
        ((TextView) findViewById(R.id.tv_tip)).setText("请居民用电子健康卡扫描二维码完成授权，授权后点击确定查看健康档案");
        // The size is 220dp converted to pixels, so the code has the same physical size at any
        // screen density.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(getIntent().getStringExtra("data"), DensityUtil.dip2px(this, 220), null);
        ImageView ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);
        ivQRCode.setImageBitmap(bitmap);
        // If encoding yields null, the image view is hidden rather than left blank.
        ivQRCode.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }
}
