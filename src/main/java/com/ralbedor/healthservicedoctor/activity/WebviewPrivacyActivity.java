/*
 * Shows the privacy policy by loading the URL passed as the "url" extra into a WebView.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;

/**
 * 隐私政策
 */
public class WebviewPrivacyActivity extends BaseCompatActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebviewPrivacyActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_privacy);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("隐私政策");
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
