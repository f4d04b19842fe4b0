/*
 * Collects free-text feedback and hands it to whichever app the user picks from the system share
 * chooser, with the app name plus a feedback label as the subject. This app sends nothing itself.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

/**
 * 帮助与反馈：写下意见，交给系统的分享/发送应用发出
 */
public class SuggestActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("帮助与反馈");
        final EditText etSuggest = (EditText) findViewById(R.id.et_suggest);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so feedback made only of whitespace is refused with a toast.
                String text = etSuggest.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShortToast("请输入您的意见或建议");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser asks the user for a send app each time; if no app can handle
                // text/plain, the exception is caught and a toast is shown instead of crashing.
                try {
                    startActivity(Intent.createChooser(intent, "发送反馈"));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShortToast("没有可用于发送的应用");
                }
            }
        });
    }
}
