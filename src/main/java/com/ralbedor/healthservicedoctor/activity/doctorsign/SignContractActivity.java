/*
 * Shows a signing agreement as HTML in a WebView, then submits a signed sign-up request for one
 * person or for a family. The launch Intent supplies the agreement bean and the person and/or
 * family params, and these fields are read by the later callbacks. The submit button opens a menu
 * that starts either a hand-drawn signature screen or a signature photo screen for
 * REQUEST_SIGNATURE. The base64 signature comes back through the DataHolder singleton rather than
 * through the result Intent. It is then posted with the agreement HTML and number. On success the
 * code broadcasts the record ids to remove and navigates onward, using a list of live activities
 * read by reflection in onCreate.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DataHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.SignPersonBean;
import com.ralbedor.healthservicedoctor.vo.doctorsign.ApplySignForFamilyParams;
import com.ralbedor.healthservicedoctor.vo.doctorsign.ApplySignForPersonParams;
import com.ralbedor.healthservicedoctor.vo.doctorsign.HtmlAndXybhBean;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignFamilyBean;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class SignContractActivity extends BaseCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Tag for the log lines written by the WebView and dialog clients below.
     */
    private static String TAG = "SignContractActivity";

    private HtmlAndXybhBean htmlAndXybhBean;
    private ApplySignForPersonParams personParams;
    private ApplySignForFamilyParams familyParams;

    /**
     * 0x3ea is 1002. Both signature screens are started with this code, and onActivityResult acts
     * only on it.
     */
    public static final int REQUEST_SIGNATURE = 0x3ea;

    /**
     * Replaced in onCreate by a reflective snapshot of the process's activities. It can become
     * null if that lookup fails, which is why both success callbacks check it for null.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Activity跳转Action
     *
     * @param context
     */
    public static void start(Context context, HtmlAndXybhBean htmlAndXybhBean, ApplySignForPersonParams personParams, ApplySignForFamilyParams familyParams) {
        // The keys "data", "data2" and "data3" must match the ones read in parseIntent. Either
        // params argument may be null, and a null extra reads back as null. SINGLE_TOP reuses an
        // instance that is already at the top of the task instead of creating another one.
        Intent starter = new Intent(context, SignContractActivity.class);
        starter.putExtra("data", htmlAndXybhBean);
        starter.putExtra("data2", personParams);
        starter.putExtra("data3", familyParams);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract);
        // Binding must come before parseIntent, because initWebView and loadData use the bound
        // webView field.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("查看签约协议");
        parseIntent();
        // The snapshot is taken once, so activities opened after this screen are not in the list
        // the success callbacks search.
        activities = getActivitiesByApplication(MyApplication.newInstance());
        btn_submit.setOnClickListener(this);
    }
    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // getSerializableExtra returns null for a missing key. In that case the matching field
            // stays null, and onActivityResult skips the request that uses it.
            htmlAndXybhBean = (HtmlAndXybhBean) intent.getSerializableExtra("data");
            personParams = (ApplySignForPersonParams) intent.getSerializableExtra("data2");
            familyParams = (ApplySignForFamilyParams) intent.getSerializableExtra("data3");
        }
        // The WebView is configured before content is loaded, so JavaScript and the clients apply
        // to the first page. Without the "data" extra nothing is loaded.
        initWebView();
        if (htmlAndXybhBean != null) {
            loadData(htmlAndXybhBean.getHtmlContent());
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();//获取WebSettings
        webSettings.setJavaScriptEnabled(true);// 启用JavaScript
        webSettings.setDefaultTextEncodingName("utf-8");// 设置默认文本编码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        webSettings.setAllowFileAccess(true);// 支持文件流，比如WebView中加载Android本地assets文件夹中.html 通过file:///android_asset/相对路径就需要将该属性设置为true
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setSupportZoom(true);// 设置此属性，可任意比例缩放
        // The chrome client only logs JS dialogs and then defers to the default behaviour. The
        // view client keeps followed links inside this WebView.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /*********************************************显示网页超链接********************************************/
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 不含"/"的非空地址交给WebView默认处理
            if (url != null && !("".equals(url)) && url.indexOf("/") < 0) {
                return false;
            }
            try {
                view.loadUrl(url);/// 如果不需要其他对点击链接事件的处理返回true,否则返回false
            } catch (Exception e) {
                e.printStackTrace();// 因为访问一些非Web网址会出现异常错误
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished: url=" + url);
        }
    }

    /*********************************************记录网页中的JS对话框********************************************/
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Each dialog override logs the message and then returns whatever the default
         * WebChromeClient returns, so dialog behaviour is unchanged.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert: " + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url,
                                   String message, JsResult result) {
            Log.i(TAG, "onJsConfirm: " + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            Log.i(TAG, "onJsPrompt: " + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     *
     * @param htmlContent html标签文字
     */
    public void loadData(String htmlContent) {
        //WebView 加载显示本地标签文字
        webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", "");
    }

    /**
     * Only btn_submit registers this listener, so any click here means the user asked to sign.
     */
    @Override
    public void onClick(View view) {
        showSignaturePopWindow();
    }

    private void showSignaturePopWindow() {
        // onItemClick compares the clicked name exactly with the first label. The first label
        // opens the signature pad, and any other name opens the photo screen.
        List<String> listName = new ArrayList<>();
        listName.add("用户手输电子签名");
        listName.add("用户签名拍照");
        final ChooseCardWindow menuWindow = new ChooseCardWindow(this, listName);
        // 设置按钮监听
        menuWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                // The window is closed and the background alpha is restored to 1f before the
                // signature screen starts.
                menuWindow.dismiss();
                menuWindow.backgroundAlpha(1f);
                if (name.equals("用户手输电子签名")) {
                    SignaturePadActivity.startForResult(SignContractActivity.this, REQUEST_SIGNATURE, false);
                } else {
                    SignaturePhotoActivity.startForResult(SignContractActivity.this, REQUEST_SIGNATURE, false);
                }
            }
        });

        // 显示窗口
        menuWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0,0); // 设置窗口显示位置
    }

    /**
     * Wraps the params in a RequestEntity, which supplies both the headers and the string body,
     * and posts them to the person endpoint. Each callback dismisses the progress dialog first.
     */
    private void applySignForPerson(final ApplySignForPersonParams p) {
        showProgressDialog("处理中", null, null);
        RequestEntity<ApplySignForPersonParams> mRequestEntity = new RequestEntity<>();
        mRequestEntity.setReqData(p);
        OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNPERSON.getUrl()).headers(mRequestEntity.getHeader())
                .content(mRequestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<SignPersonBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SignPersonBean> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    SignPersonBean data = response.getRstData();
                    // Only this person's grdaid is broadcast as removed.
                    ArrayList<String> uids = new ArrayList<>();
                    uids.add(p.getGrdaid());
                    sendBroadcastForRemovePerson(uids);
                    if (activities != null) {
                        // 返回已打开的签约管理或档案管理页面
                        for (Activity activity : activities) {
                            if (activity.getComponentName().getClassName().contains("DoctorSignManageActivity")) {
                                DoctorSignManageActivity.startActivity(SignContractActivity.this, 0);
                                SignContractActivity.this.finish();
                            }

                            if (activity.getComponentName().getClassName().contains("RecordManageActivity")) {
                                RecordManageActivity.startActivity(SignContractActivity.this);
                                SignContractActivity.this.finish();
                            }
                        }
                    }
                    // A non-empty QYDDH opens the order information page with LSH and QYDDH. An
                    // empty QYDDH only shows the success toast. Both paths finish this screen.
                    if (!data.getQYDDH().equals("")) {
                        OrderInformationActivity.start(SignContractActivity.this, data.getLSH(), data.getQYDDH(), false);
                        SignContractActivity.this.finish();
                    } else {
                        ToastUtil.showLongToast("签约提交成功。");
                        SignContractActivity.this.finish();
                    }

                } else {
                    ToastUtil.showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Follows the same flow as applySignForPerson, but posts to the family endpoint and never
     * opens an order page.
     */
    private void applySignForFamily(final ApplySignForFamilyParams p) {
        showProgressDialog("处理中", null, null);
        RequestEntity<ApplySignForFamilyParams> mRequestEntity = new RequestEntity<>();
        mRequestEntity.setReqData(p);
        OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNFAMILY.getUrl()).headers(mRequestEntity.getHeader())
                .content(mRequestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<SignFamilyBean>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<SignFamilyBean>> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    ToastUtil.showLongToast("签约提交成功。");
                    ArrayList<String> uids = new ArrayList<>();
                    // Collects the GRDAID of every member. An empty member list broadcasts an
                    // empty id list.
                    for (ApplySignForFamilyParams.MemebersBean memebersBean : p.getMemebers()) {
                        uids.add(memebersBean.getGRDAID());
                    }
                    sendBroadcastForRemovePerson(uids);
                    if (activities != null) {
                        // 返回已打开的签约管理或档案管理页面
                        for (Activity activity : activities) {
                            if (activity.getComponentName().getClassName().contains("DoctorSignManageActivity")) {
                                DoctorSignManageActivity.startActivity(SignContractActivity.this, 0);
                                SignContractActivity.this.finish();
                            }

                            if (activity.getComponentName().getClassName().contains("RecordManageActivity")) {
                                RecordManageActivity.startActivity(SignContractActivity.this);
                                SignContractActivity.this.finish();
                            }
                        }
                    }
                    // Any successful family response finishes this screen, even when no management
                    // page was found.
                    SignContractActivity.this.finish();
                } else {
                    ToastUtil.showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Follows private framework fields, Application.mLoadedApk, then mActivityThread, then
     * mActivities, and reads each record's "activity" field. If any field is absent,
     * getDeclaredField throws and the method returns null. If mActivities is not a Map, it returns
     * an empty list.
     */
    private static List<Activity> getActivitiesByApplication(Application application) {

        List<Activity> list = new ArrayList<>();
        try {

            Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object o = mLoadedApk.get(application);
            Field mActivityThreadField = o.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object activityThread = mActivityThreadField.get(o);
            Field mActivitiesField = activityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(activityThread);
            if (mActivities instanceof Map) {
                Map<Object, Object> arrayMap = (Map<Object, Object>) mActivities;
                Set<Map.Entry<Object, Object>> entries = arrayMap.entrySet();
                for (Map.Entry<Object, Object> entry : entries) {
                    Object value = entry.getValue();
                    Class<?> activityClientRecordClass = value.getClass();
                    // The field lookup runs for every entry, since each value is read through its
                    // own runtime class.
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object o1 = activityField.get(value);
                    list.add((Activity) o1);
                    Log.e("getClassName", ((Activity)
                            o1).getComponentName().getClassName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result Intent is never read, because the signature arrives through DataHolder.
        switch (requestCode) {
            case REQUEST_SIGNATURE:
                if (RESULT_OK == resultCode) {
                    DataHolder holder = DataHolder.getInstance();
                    String base64 = holder.getData();
                    Log.e("base64", String.valueOf(base64));
                    // The holder is cleared right after it is read, so a later result cannot reuse
                    // this signature.
                    holder.setData("");
                    // A null or empty signature sends nothing and only shows a toast.
                    if (base64 != null && !base64.equals("")) {
                        // The person and family checks are independent, so when both params are
                        // present, both requests are posted. htmlAndXybhBean must be non-null
                        // here, because its content and number are copied into the params.
                        if (personParams != null) {
                            personParams.setSignImg(base64);
                            personParams.setQYXY(htmlAndXybhBean.getHtmlContent());
                            personParams.setXYBH(htmlAndXybhBean.getXybh());
                            applySignForPerson(personParams);
                        }

                        if (familyParams != null) {
                            familyParams.setSignImg(base64);
                            familyParams.setQYXY(htmlAndXybhBean.getHtmlContent());
                            familyParams.setXYBH(htmlAndXybhBean.getXybh());
                            applySignForFamily(familyParams);
                        }
                    } else {
                        ToastUtil.showShortToast("签名为空");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the ids as an ArrayList under "data", with the REMOVE_RECORD action, to any registered
     * receiver. A null list sends nothing.
     */
    private void sendBroadcastForRemovePerson(ArrayList<String> uids) {
        if (null == uids) return;
        String action = "com.ralbedor.adapter.action.REMOVE_RECORD";
        Intent mIntent = new Intent(action);
        mIntent.putExtra("data", uids);
        sendBroadcast(mIntent);
    }
}
