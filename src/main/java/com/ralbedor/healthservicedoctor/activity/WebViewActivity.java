/*
 * Shows a web page whose title, URL, optional URL pattern with action, and contact come from
 * intent extras set by the start helpers. Each navigation goes through MyWebViewClient. A URL
 * containing the pattern either runs the action or, for the "随访表单" title, closes this screen with
 * RESULT_OK. Other URLs load in the same view. For "健康档案" titles opened with the data flag, a
 * contacts button opens a picker. The picked contact drives a chain of POSTs: the record URL is
 * loaded in place, or, when authorization is required, a UHID search, a QR-or-SMS choice and maybe
 * an SMS-code request lead to a confirmation screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceV2Bean;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDBeans;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDParams;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeParams;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WebViewActivity extends BaseNeedContactActivity {

    /**
     * Extra keys. The start helpers also write the literal keys "data" and "extra_contactdata",
     * which initData reads back.
     */
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_ACTION_PATTEN = "webview_action_patten";
    public static final String WEBVIEW_ACTION = "webview_action";
    public static final int CHOOSE_CONTACT = 1;

    /**
     * Carries no pattern or action, so initData leaves both null and no URL is intercepted. The
     * data flag only matters when the title contains "健康档案".
     */
    public static void start(Context context, String title, String url, ContactData contactData, boolean data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEBVIEW_TITLE, title);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra("data", data);
        intent.putExtra("extra_contactdata", contactData);
        context.startActivity(intent);
    }

    /**
     * The pattern and the action must both be non-null, or initData discards both.
     */
    public static void start(Context context, String title, String url, String actionPatten, WebAction action, ContactData contactData) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEBVIEW_TITLE, title);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra(WEBVIEW_ACTION_PATTEN, actionPatten);
        intent.putExtra(WEBVIEW_ACTION, action);
        intent.putExtra("extra_contactdata", contactData);
        context.startActivity(intent);
    }

    /**
     * Passes no contact, so contactData stays null. The caller gets RESULT_OK from the "随访表单"
     * pattern path.
     */
    public static void startForResult(Activity context, String title, String url, int requestcode, String actionPatten, WebAction action) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEBVIEW_TITLE, title);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra(WEBVIEW_ACTION_PATTEN, actionPatten);
        intent.putExtra(WEBVIEW_ACTION, action);
        context.startActivityForResult(intent, requestcode);
    }

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.webView)
    WebView webView = null;
    @BindView(R.id.llty_pbar)
    LinearLayout llty_pbar;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Replaced in initData by the title extra, and compared in shouldOverrideUrlLoading.
     */
    private String title = "";
    private WebAction action = null;
    private String actionPatten = null;
    private ContactData contactData = null;
    /**
     * Taken from the "data" extra; it decides whether the contacts button appears for
     * health-record titles.
     */
    private boolean isShowRightButton = false;
    /**
     * Set just before loading a newly picked contact's record. onPageFinished clears history while
     * it is true, then resets it.
     */
    private boolean isReloadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come first, because initWebView and initData use the bound views. Clients
        // are installed before initData calls loadUrl, so the first page already goes through
        // them.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        initWebView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent a toast is shown and nothing loads.
        if (intent == null) {
            ToastUtil.showLongToast("地址不能为空");
            return;
        }
        title = intent.getStringExtra(WEBVIEW_TITLE);
        isShowRightButton = intent.getBooleanExtra("data", false);
        if (TextUtils.isEmpty(title)) {
            toolbarTitle.setText("信息浏览");
        } else {
            // This branch wins even when the title also contains "(", so health-record titles
            // never get the smaller suffix.
            if (title.contains("健康档案")) {
                toolbarTitle.setText(title);
                if (isShowRightButton) {
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setImageResource(R.mipmap.contacts);
                    ivRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChoosePeopleNewActivity.startForResult(WebViewActivity.this, "健康档案", CHOOSE_CONTACT);
                        }
                    });
                }
            } else if (title.contains("(")) {
                // Shrinks everything from the first "(" to the end to 15dp. For "Form(A)", indexOf
                // gives 4, so characters 4 to 7 are resized.
                SpannableStringBuilder sp = new SpannableStringBuilder(title);//创建 字符对象
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
                sp.setSpan(sizeSpan, title.indexOf("("), title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                toolbarTitle.setText(sp);
            } else {
                toolbarTitle.setText(title);
            }
        }
        action = (WebAction) intent.getSerializableExtra(WEBVIEW_ACTION);
        actionPatten = intent.getStringExtra(WEBVIEW_ACTION_PATTEN);
        // If either extra is missing, both are cleared, so a pattern never exists without an
        // action to run.
        if (action == null || actionPatten == null) {
            action = null;
            actionPatten = null;
        }
        String url = intent.getStringExtra(WEBVIEW_URL);
        // Returns before contactData is read, so an empty URL also leaves the contact null.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLongToast("地址错误，地址不能为空");
            return;
        }
        webView.loadUrl(url);
        // Stays visible until onPageFinished hides it.
        llty_pbar.setVisibility(View.VISIBLE);
        contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许文件访问
        webSettings.setAllowFileAccess(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //支持缩放
        webSettings.setSupportZoom(true);

        // The chrome client only logs JavaScript dialogs. The view client controls navigation,
        // page-finish handling and SSL errors.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return before data is read. Other results from the picker are expected
        // to carry an intent.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == CHOOSE_CONTACT) {
            ContactData str = (ContactData) data.getSerializableExtra("contactData");
            if (str != null) {
                // The title changes at once, before the record request is even sent.
                toolbarTitle.setText("健康档案(" + str.getName() + ")");
                makeHealthDocmentRquest(str);
            }
        }
    }

    /**
     * Asks the medical-service endpoint for the contact's record. The progress dialog shown here
     * stays open through searchUHID and is dismissed on each path that ends the chain.
     */
    private void makeHealthDocmentRquest(final ContactData contactData) {
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        showProgressDialog("处理中", null, null);
        //参数构造
        MedicalServiceParam medicalServiceParam = new MedicalServiceParam();
        medicalServiceParam.setCitizenID(contactData.getUid()); //UID
        medicalServiceParam.setCitizenIdentity(contactData.getIdCard()); //身份证号
        medicalServiceParam.setCitizenName(contactData.getName()); //姓名
        medicalServiceParam.setGrdaid(contactData.getGrdaid()); //居民档案ID
        RequestEntity<MedicalServiceParam> requestEntity = new RequestEntity<MedicalServiceParam>();
        requestEntity.setReqData(medicalServiceParam); //加入参数
        PostStringBuilder post = OkHttpUtils.postString()
                .url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV1.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody());
        RequestCall requestCall = post.build();
        requestCall.execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("网络异常，请您稍后尝试");
            }

            @Override
            public void onResponse(ResponseEntity<MedicalServiceV2Bean> medicalServiceV2BeanResponseEntity, RequestCall requestCall) {
                if (medicalServiceV2BeanResponseEntity.isOK()) {
                    // isOpenRoot false means no authorization step, so the returned URL loads in
                    // place.
                    if (!medicalServiceV2BeanResponseEntity.getRstData().isOpenRoot()) {
                        dismissProgressDialog();
                        String url = medicalServiceV2BeanResponseEntity.getRstData().getUrl();
                        String toTitle = "健康档案(" + contactData.getName() + ")";
                        toolbarTitle.setText(toTitle);
                        // Clearing here cannot drop the new page, which is not loaded yet.
                        // isReloadData makes onPageFinished clear again once it is, so Back leaves
                        // instead of returning to the previous record.
                        webView.clearHistory();
                        webView.clearCache(true);
                        isReloadData = true;
                        webView.loadUrl(url);
                    } else {
                        // The dialog stays up here and is closed by searchUHID's callbacks.
                        searchUHID(medicalServiceV2BeanResponseEntity.getRstData().getBarCodeRoot(), medicalServiceV2BeanResponseEntity.getRstData().getMsgCodeRoot(), contactData);
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtil.showLongToast("数据异常，请您稍后尝试");
                }
            }
        });
    }

    /**
     * Looks up the contact's UHID by name and ID-card number, then offers the authorization
     * methods whose root flag equals "1". If both flags are "1", both items are listed. If only
     * MsgCodeRoot is "1", only the SMS item is listed.
     */
    private void searchUHID(final String BarCodeRoot, final String MsgCodeRoot, final ContactData contactData) {
        SearchUHIDParams searchUHIDParams = new SearchUHIDParams();
        searchUHIDParams.setName(contactData.getName());
        List<SearchUHIDParams.CertificationsBean> certifications = new ArrayList<>();
        SearchUHIDParams.CertificationsBean certificationsBean = new SearchUHIDParams.CertificationsBean();
        certificationsBean.setCertId(contactData.getIdCard());
        certificationsBean.setCertType("01");
        certifications.add(certificationsBean);
        searchUHIDParams.setCertifications(certifications);

        RequestEntity<SearchUHIDParams> requestEntity = new RequestEntity<>();
        // Marked authenticated, which the medical-service request is not.
        requestEntity.setAuthen(true);
        requestEntity.setReqData(searchUHIDParams);

        PostStringBuilder post = OkHttpUtils.postString()
                .url(Contants.APIURL.POST_SEARCHUHID.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody());
        RequestCall requestCall = post.build();
        requestCall.execute(new JsonCallBack<ResponseEntity<SearchUHIDBeans>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SearchUHIDBeans> searchUHIDResponseEntity, RequestCall requestCall) {
                dismissProgressDialog();
                if (searchUHIDResponseEntity.isOK()) {
                    final String uhid = searchUHIDResponseEntity.getRstData().getUID();
                    List<String> list = new ArrayList<>();
                    if (BarCodeRoot.equals("1")) {
                        list.add("二维码授权");
                    }
                    if (MsgCodeRoot.equals("1")) {
                        list.add("短信验证码授权");
                    }
                    final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(WebViewActivity.this, list);
                    chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(String iterm) {
                            chooseCardWindow.dismiss();
                            chooseCardWindow.backgroundAlpha(1f);
                            // Any item other than the QR label takes the SMS path.
                            if (iterm.equals("二维码授权")) {
                                QRCodeSureActivity.start(WebViewActivity.this, uhid, contactData);
                                // This screen finishes once the QR confirmation screen is started.
                                finish();
                            } else {
                                sendUHIDSMSCode(uhid, contactData);
                            }
                        }
                    });
                    // Anchored to the window's decor view at the bottom edge.
                    chooseCardWindow.showAtLocation(WebViewActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(searchUHIDResponseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Shows the dialog again, because searchUHID dismissed it when its response arrived. The
     * operator name comes from the logged-in session user.
     */
    private void sendUHIDSMSCode(String UHID, final ContactData contactData) {
        showProgressDialog("处理中", null, null);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        SendUHIDSMSCodeParams sendUHIDSMSCodeParams = new SendUHIDSMSCodeParams();
        sendUHIDSMSCodeParams.setAuthAppName("合川家医");
        sendUHIDSMSCodeParams.setAuthSecond(30);
        sendUHIDSMSCodeParams.setAuthTreatment("其他");
        sendUHIDSMSCodeParams.setUID(UHID);
        sendUHIDSMSCodeParams.setName(contactData.getName());
        sendUHIDSMSCodeParams.setOperatorName(userInfo.getName());

        RequestEntity<SendUHIDSMSCodeParams> requestEntity = new RequestEntity<>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(sendUHIDSMSCodeParams);

        PostStringBuilder post = OkHttpUtils.postString()
                .url(Contants.APIURL.POST_SENDUHIDSMSCODE.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody());
        RequestCall requestCall = post.build();
        requestCall.execute(new JsonCallBack<ResponseEntity<SendUHIDSMSCodeBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SendUHIDSMSCodeBean> sendUHIDSMSCodeBeanResponseEntity, RequestCall requestCall) {
                dismissProgressDialog();
                if (sendUHIDSMSCodeBeanResponseEntity.isOK()) {
                    // Hands the response data to the SMS confirmation screen, then finishes this
                    // one.
                    ShortMessageSureActivity.start(WebViewActivity.this, contactData, sendUHIDSMSCodeBeanResponseEntity.getRstData());
                    finish();
                } else {
                    ToastUtil.showShortToast(sendUHIDSMSCodeBeanResponseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Extends Serializable so it can travel as an intent extra; implementations must be
     * serializable too. doAction runs with this activity when a URL matches the pattern.
     */
    public interface WebAction extends Serializable {
        void doAction(WebViewActivity activity);
    }

    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Each override logs the dialog message, then falls back to the default WebChromeClient
     * behavior.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert: " + message);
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

        @Override
        public void onReceivedTitle(WebView view, final String webtitle) {
            super.onReceivedTitle(view, webtitle);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //不含“/”的地址交给WebView默认处理
            if (url != null && (!"".equals(url) && url.indexOf("/") < 0)) {
                return false;
            }
            // lastIndexOf != -1 means the pattern appears anywhere in the URL. Returning true
            // stops WebView from loading the matched URL.
            if (actionPatten != null && url.lastIndexOf(actionPatten) != -1) {
                // For "随访表单" the action is not called. This activity and any open
                // ManagerPlanDetailActivity are closed instead; RESULT_OK lets the opener reload.
                if (title.equals("随访表单")) {
                    if (ManagerPlanDetailActivity.instance != null) {
                        ManagerPlanDetailActivity.instance.finish();
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    action.doAction(WebViewActivity.this);
                }
                return true;
            }
            // Every other URL is loaded explicitly in this view, and true is returned, so
            // navigation stays in this activity.
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing after the page finishes leaves the new record as the only history entry.
            if (isReloadData) {
                view.clearHistory();
            }
            isReloadData = false;
            Log.i(TAG, "onPageFinished: url=" + url);
            // Hides the bar shown by initData when the first URL started loading.
            llty_pbar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled on any certificate error instead of proceeding.
            handler.cancel(); //this is the default solution;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and only leaves the activity when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
