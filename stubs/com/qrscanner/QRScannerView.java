// Plain stand-in for the camera and QR decoder behind the scan screen (a device, not rebuilt): the code is typed or pasted.
package com.qrscanner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class QRScannerView extends LinearLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);
    }

    private Delegate delegate;

    public QRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        final EditText etCode = new EditText(context);
        etCode.setHint("输入或粘贴二维码内容");
        etCode.setMinLines(3);
        etCode.setBackgroundColor(Color.WHITE);
        addView(etCode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button sure = new Button(context);
        sure.setText("确定");
        addView(sure, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), "请输入二维码内容", Toast.LENGTH_SHORT).show();
                } else if (delegate != null) {
                    delegate.onScanQRCodeSuccess(code);
                }
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
