/*
 * Shows an HTML agreement in a WebView above a checkbox and a submit button that stays disabled
 * until the box is ticked. The caller fills the page through loadData and sets the button's label
 * and click handler through the setters; the window itself only handles closing. Link clicks pass
 * through the custom WebViewClient. The Chrome client logs alert, confirm and prompt messages
 * before the default handling runs. Building the window dims the host activity until it is
 * dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;

public class SignProtocolWindow2 extends PopupWindow {
    public static final String EXTRA_KEY_WEBVEIW_CONTENT = "extra_key_webveiw_content";
    private static final String TAG = SignProtocolWindow2.class.getSimpleName();
    private View mMainView;
    private WebView webView;
    private CheckBox ch_agree;
    private ImageView iv_cancel;
    private TextView btn_submit;
    private Activity mContext;

    public SignProtocolWindow2(Activity context) {
        super(context);
        webView = null;
        mContext = context;
        initView();
        initWebView();
    }

    /**
     * Renders the given HTML string directly, with an empty base URL and history URL. It relies on
     * the WebView found in initView, so it works only after construction.
     */
    public void loadData(String content) {
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_sign_protocol2, null);
        webView = (WebView) mMainView.findViewById(R.id.webView);
        ch_agree = (CheckBox) mMainView.findViewById(R.id.ch_agree);
        iv_cancel = (ImageView) mMainView.findViewById(R.id.iv_cancel);
        btn_submit = (TextView) mMainView.findViewById(R.id.btn_submit);

        this.setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundAlpha(1f);
                dismiss();
            }
        });

        // Starts disabled and only the checkbox listener below enables it, so a handler set
        // through setSubmitListener cannot fire before the user agrees.
        btn_submit.setEnabled(false);

        // Changes the button background and the checkbox text colour together with the enabled
        // state, so the look always matches whether submit can be pressed.
        ch_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (!b) {
                    btn_submit.setBackgroundResource(R.drawable.sl_bg_graysolid);
                    ch_agree.setTextColor(mContext.getResources().getColor(R.color.color_gray_d7d7d7));
                } else {
                    btn_submit.setBackgroundResource(R.drawable.sl_blue_solid_gray_stroke_bg);
                    ch_agree.setTextColor(mContext.getResources().getColor(R.color.get_record_text_selected_color));
                }
                btn_submit.setEnabled(b);
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView的编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置支持使用Javascript打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 是否支持缩放
        webSettings.setSupportZoom(true);


        webView.setWebChromeClient(new MyWebChromeClient());


        webView.setWebViewClient(new MyWebViewClient());
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that is null, empty or contains a slash is loaded in this view and reported as
            // handled. Any other URL returns false, which lets the WebView load it itself.
            if (url == null || "".equals(url) || (url.indexOf("/") >= 0)
                    ) { // 空url或含有"/"的url在当前WebView中加载
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished: url=" + url);
        }

    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert: " + message);
            // Only logs here; the super call keeps the default dialog handling and result.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsConfirm: " + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.i(TAG, "onJsPrompt: " + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * Applies the alpha to the host activity's window; exactly 1 clears FLAG_DIM_BEHIND and any
     * other value sets it.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = alpha; //0.0-1.0
        if (alpha == 1) {
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }


    /**
     * A null or empty text keeps the label from the layout.
     */
    public void setSubmitText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        btn_submit.setText(text);
    }

    /**
     * Replaces any earlier submit handler; the window does not dismiss itself on submit.
     */
    public void setSubmitListener(View.OnClickListener listener){
        btn_submit.setOnClickListener(listener);
    }


}
