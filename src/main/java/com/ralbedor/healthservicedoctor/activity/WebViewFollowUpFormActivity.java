/*
 * Shows a follow-up form web page in a WebView and links it to native image and signature capture.
 * initData loads the page by POSTing "json=" plus the caller's post data to the given URL, then
 * exposes AndroidtoJs as "android". When the page calls getimg, the methodtype it sends is kept in
 * a field and a popup opens either the image picker or a signature screen. onActivityResult wraps
 * the chosen image as SetImageBean JSON and hands it to the page's setImg function with that same
 * methodtype. Back presses first ask the page's processBackAction whether to show the exit dialog,
 * and a URL matching the action pattern either finishes the screen or runs the caller's WebAction.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignaturePadActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignaturePhotoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FamilyFollowUpPhotoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpPhotosNoEditActivity;
import com.ralbedor.healthservicedoctor.imageloader.GlideImageLoader;
import com.ralbedor.healthservicedoctor.utils.DataHolder;
import com.ralbedor.healthservicedoctor.utils.ImageUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.GetImageBean;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;
import com.ralbedor.healthservicedoctor.vo.SetImageBean;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class WebViewFollowUpFormActivity extends BaseNeedContactActivity {
    private static final String TAG = WebViewFollowUpFormActivity.class.getSimpleName();

    public static final String IS_SHOW_PHOTO = "is_show_photo";
    /**
     * Extra keys that both startForResult overloads write and initData reads back; the contact,
     * the upload bean and the item id use the literal keys "extra_contactdata", "data" and "data2"
     * instead.
     */
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_ACTION_PATTEN = "webview_action_patten";
    public static final String WEBVIEW_ACTION = "webview_action";
    public static final String WEBVIEW_POST_PARAM = "webview_post_param";
    /**
     * Request code for both signature screens; their image comes back through the DataHolder
     * singleton, not through the result intent.
     */
    public static final int REQUEST_SIGNATURE = 1002;


    /**
     * Set by getimg on the JavaScript bridge thread and echoed back in every SetImageBean, so the
     * page can tell which request an image answers; it stays empty until the page calls getimg.
     */
    private String methodtype = "";
    @BindView(R.id.llty_pbar) LinearLayout llty_pbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.tv_save) TextView tvSave;
    @BindView(R.id.webView) WebView webView = null;
    /**
     * initData keeps action and actionPatten either both set or both null.
     */
    private WebAction action = null;
    private String actionPatten = null;
    private String title = "";
    private String url = "";
    private ContactData contactData = null;
    /**
     * Raw caller data; initData prefixes it with "json=" before posting.
     */
    private String postData = "";
    /**
     * When non-null, the album button is visible and its click handler passes this bean, or its
     * YWLSH, to the photo screens.
     */
    private PicUploadModelBean picUploadModelBean = null;
    private String itemId = "";

    /**
     * Packs every argument into intent extras, so the result arrives in the fragment's
     * onActivityResult under requestCode.
     */
    public static void startForResult(Fragment fragment, String title, String url,
                                      String actionPatten, WebAction action,
                                      ContactData contactData, String postData, PicUploadModelBean picUploadModelBean, int requestCode,String itemId) {
        Intent intent = new Intent(fragment.getContext(), WebViewFollowUpFormActivity.class);
        intent.putExtra(WEBVIEW_TITLE, title);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra(WEBVIEW_ACTION_PATTEN, actionPatten);
        intent.putExtra(WEBVIEW_ACTION, action);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra(WEBVIEW_POST_PARAM, postData);
        intent.putExtra("data", picUploadModelBean);
        intent.putExtra("data2", itemId);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Same extras as the Fragment overload, but the result returns to the calling activity.
     */
    public static void startForResult(Activity activity, String title, String url,
                                      String actionPatten, WebAction action,
                                      ContactData contactData, String postData, PicUploadModelBean picUploadModelBean, int requestCode, String itemId) {
        Intent intent = new Intent(activity, WebViewFollowUpFormActivity.class);
        intent.putExtra(WEBVIEW_TITLE, title);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra(WEBVIEW_ACTION_PATTEN, actionPatten);
        intent.putExtra(WEBVIEW_ACTION, action);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra(WEBVIEW_POST_PARAM, postData);
        intent.putExtra("data", picUploadModelBean);
        intent.putExtra("data2", itemId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_follow_up_form);
        ButterKnife.bind(this);
        // ButterKnife must bind before the toolbar and views are used, and initWebView must run
        // before initData, because initData starts the load and the settings and clients have to
        // be in place by then.
        setToolBar(R.id.toolbar, true);
        tvSave.setText("相册");
        initWebView();
        initData();

    }

    /**
     * Returns early on a missing intent or an empty URL; in that case nothing is loaded and
     * neither the album click handler nor the JavaScript bridge is installed.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtil.showLongToast("地址不能为空");
            return;
        }

        title = intent.getStringExtra(WEBVIEW_TITLE);

        if (TextUtils.isEmpty(title)) {
            toolbarTitle.setText("随访表单");
        } else {
            // Only the part from the first "(" to the end is sized at 15dp, e.g. "Visit(2)" gets
            // the span over "(2)" (index 5 to 8), while "Visit" keeps the TextView's own size.
            if (title.contains("(")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), title.indexOf("("), title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                toolbarTitle.setText(spannableStringBuilder);
            } else {
                toolbarTitle.setText(title);
            }
        }

        action = (WebAction) intent.getSerializableExtra(WEBVIEW_ACTION);
        actionPatten = intent.getStringExtra(WEBVIEW_ACTION_PATTEN);
        // shouldOverrideUrlLoading needs both values to match and act, so if either is missing
        // both are cleared and no URL is treated as the action URL.
        if (action == null || actionPatten == null) {
            action = null;
            actionPatten = null;
        }
        contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
        postData = intent.getStringExtra(WEBVIEW_POST_PARAM);
        url = intent.getStringExtra(WEBVIEW_URL);
        picUploadModelBean = (PicUploadModelBean) intent.getSerializableExtra("data");
        // The album button stays in the layout as INVISIBLE rather than GONE when there is no
        // upload bean.
        if (picUploadModelBean != null) {
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLongToast("地址错误，地址不能为空");
            return;
        }

        // The body is form-style "json=<data>"; a null postData becomes the text "json=null"
        // through string concatenation.
        postData = "json=" + postData;
        webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        // The progress bar stays visible until MyWebViewClient.onPageFinished hides it.
        llty_pbar.setVisibility(View.VISIBLE);
        itemId = intent.getStringExtra("data2");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three item ids open the read-only photo screen with only the bean's YWLSH,
                // and every other id opens the editable family follow-up photo screen with the
                // whole bean.
                if (itemId.equals("201906241111111111") || itemId.equals("201907021111111111") || itemId.equals("201907231111111111")) {
                    FollowUpPhotosNoEditActivity.start(WebViewFollowUpFormActivity.this,picUploadModelBean.getYWLSH());
                } else {
                    FamilyFollowUpPhotoActivity.start(WebViewFollowUpFormActivity.this, picUploadModelBean);
                }

            }
        });
        // Makes AndroidtoJs available to the page as window.android, so the page calls
        // android.getimg(json) to request an image or a signature.
        webView.addJavascriptInterface(new AndroidtoJs(WebViewFollowUpFormActivity.this), "android");
        initImagePicker();
    }

    /**
     * Configures the shared ImagePicker singleton that ImageGridActivity reads: single selection,
     * no cropping and no camera tile; the camera is requested through the "TAKE" extra instead.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setMultiMode(false);
    }

    /**
     * JavaScript is required because both the image hand-off (setImg) and back handling
     * (processBackAction) are JavaScript calls into the page.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    public static final int REQUEST_CODE_SELECT = 1;
    private static final int REQUEST_CODE_PREVIEW = 2;

    /**
     * Both branches build the same SetImageBean JSON and pass it to the page's setImg; they differ
     * only in where the base64 image and its filetype come from.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Gson gson;
        switch (requestCode) {
            case REQUEST_SIGNATURE:
                if (RESULT_OK == resultCode) {
                    // The signature screens leave the base64 text and filetype in DataHolder;
                    // clearing them right after reading keeps a later empty result from resending
                    // an old image.
                    DataHolder dataHolder = DataHolder.getInstance();
                    String baseStr = dataHolder.getData();
                    String filetype = dataHolder.getFiletype();
                    Log.e("base64", "" + baseStr);
                    dataHolder.setData("");
                    dataHolder.setFiletype("");
                    if (baseStr == null || baseStr.equals("")) {
                        ToastUtil.showShortToast("签名或照片为空");
                        return;
                    }
                    SetImageBean setImageBean = new SetImageBean();
                    setImageBean.setFiletype(filetype);
                    setImageBean.setImgbase64(baseStr);
                    setImageBean.setMethodtype(methodtype);
                    gson = new Gson();
                    // An empty string marks a Gson failure, so the page is only called when
                    // serialization produced text.
                    String setImageparent = "";
                    try {
                        setImageparent = gson.toJson(setImageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!setImageparent.equals("")) {
                        // The JSON object text is placed directly as the call argument, so setImg
                        // receives an object literal rather than a quoted string.
                        webView.loadUrl("javascript:setImg(" + setImageparent + ")");
                    } else {
                        ToastUtil.showShortToast("获取图片失败");
                    }
                }

                break;

            case REQUEST_CODE_SELECT:
                // ImagePicker reports a selection with its own RESULT_CODE_ITEMS, not RESULT_OK,
                // so cancelling leaves the page untouched.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images != null && images.size() > 0) {
                            // Multi mode is off, so only the first item is used.
                            ImageItem imageItem = images.get(0);
                            File file = new File(imageItem.path);
                            Log.e("file length", file.length() / 1024f / 1024f + "MB");
                            // A null bitmap means decoding or ImageUtil.imageZoom produced
                            // nothing, and the page is not called.
                            Bitmap bitmap = ImageUtil.imageZoom(BitmapFactory.decodeFile(file.getPath()), 50.0);
                            if (bitmap == null) {
                                ToastUtil.showShortToast("获取图片失败");
                                return;
                            }
                            // Bytes in the pixel buffer, e.g. a 1000x800 ARGB_8888 bitmap has 4000
                            // row bytes × 800 = 3,200,000 bytes ≈ 3.05MB; it is only logged.
                            int size = bitmap.getRowBytes() * bitmap.getHeight();  //占有内存
                            Log.e("bitmap size", size / 1024f / 1024f + "MB");
                            String baseStr = ImageUtil.bitmaptoString(bitmap);
                            SetImageBean setImageBean = new SetImageBean();
                            // Picker images always carry the JPEG data-URI prefix, while
                            // signatures use the filetype the signature screen stored.
                            setImageBean.setFiletype("data:image/jpeg;base64,");
                            setImageBean.setImgbase64(baseStr);
                            setImageBean.setMethodtype(methodtype);
                            gson = new Gson();
                            String setImageparent = "";
                            try {
                                setImageparent = gson.toJson(setImageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!setImageparent.equals("")) {
                                webView.loadUrl("javascript:setImg(" + setImageparent + ")");
                            } else {
                                ToastUtil.showShortToast("获取图片失败");
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    //选择相册或拍照的pop
    private void showPhotoSourcePopWindow() {
        List<String> itList = new ArrayList<>();

        itList.add("从相册中选择");
        itList.add("拍照");

        ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, itList);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String itemTeg) {
                chooseCardWindow.dismiss();
                // Resets the window dimming the popup applies while shown.
                chooseCardWindow.backgroundAlpha(1f);
                if (itemTeg.equals("从相册中选择")) {
                    Intent intent = new Intent(WebViewFollowUpFormActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    Intent intent = new Intent(WebViewFollowUpFormActivity.this,ImageGridActivity.class);
                    intent.putExtra("TAKE",true);
                    startActivityForResult(intent,REQUEST_CODE_SELECT);
                }

            }
        });

        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    //选择用户签名方式的pop
    private void showSignaturePopWindow() {
        List<String> itList = new ArrayList<>();
        itList.add("用户手输电子签名");
        itList.add("用户签名拍照");
        ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, itList);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String itemTeg) {
                chooseCardWindow.dismiss();
                chooseCardWindow.backgroundAlpha(1f);
                if (itemTeg.equals("用户手输电子签名")) {
                    SignaturePadActivity.startForResult(WebViewFollowUpFormActivity.this, REQUEST_SIGNATURE, true);
                } else {
                    SignaturePhotoActivity.startForResult(WebViewFollowUpFormActivity.this, REQUEST_SIGNATURE, true);

                }

            }
        });
        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= 19) {

            try {
                webView.evaluateJavascript("javascript:processBackAction()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The callback value is the JSON form of the script's result, so true or
                        // "true" both match; any other value, such as "false" or "null", shows the
                        // dialog.
                        if (!value.contains("true")) {   ///退出页面需询问
                            showBackDialog();
                        }
                    }
                });
            } catch (Exception ex) {
                // If the script call throws, back falls back to the WebView history, and the exit
                // dialog is shown only when there is no history.
                ex.printStackTrace();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    showBackDialog();

                }
            }

        } else {
            try {
                webView.loadUrl("javascript:alert(processBackAction())");
            } catch (Exception ex) {
                ex.printStackTrace();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    showBackDialog();

                }
            }
        }
    }

    //显示返回dialog
    private void showBackDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("提示");
        noticeDialog.setNoticeContent("您确定退出" + title + "吗?");
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("确定");
        noticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                if (FamilyDoctorVisitAndPatrolActivity.instance != null) {
                    FamilyDoctorVisitAndPatrolActivity.setIsNeedLoadDatas(true);
                }
                if (FollowUpInfoActivity.instance != null) {
                    FollowUpInfoActivity.setIsNeedLoadDatas(true);
                }
                WebViewFollowUpFormActivity.this.finish();

            }
        });
        noticeDialog.showAtLocation(WebViewFollowUpFormActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //======================================需要js调用的类====================================
    public class AndroidtoJs {
        Activity activity;

        public AndroidtoJs(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void getimg(String paramapter) {
            Log.e("acntiontype", paramapter);
            Gson gson = new Gson();
            GetImageBean getImageBean = new GetImageBean();
            try {
                getImageBean = gson.fromJson(paramapter, GetImageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            methodtype = getImageBean.getMethodtype();
            if (getImageBean.getMethodtype().equals("1")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPhotoSourcePopWindow();
                    }
                });
            } else if (getImageBean.getMethodtype().equals("2")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSignaturePopWindow();
                    }
                });
            }

        }

    }

    //=================================自定义webviewClient==============================================================================
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL with no "/" in it is left to the WebView's default handling.
            if (url != null && !"".equals(url) && url.indexOf("/") < 0) {
                return false;
            }

            // Any URL that contains the pattern anywhere is consumed: when the title is exactly
            // "随访表单" the screen finishes, otherwise the caller's WebAction runs. Every other URL
            // is loaded into this same WebView.
            if (actionPatten != null && (url.lastIndexOf(actionPatten) != -1)) {
                if ("随访表单".equals(title)) {
                    finish();
                } else {
                    action.doAction(WebViewFollowUpFormActivity.this);

                }

                return true;
            } else {
                try {
                    view.loadUrl(url);  //需要异常捕获
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished: url=" + url);
            llty_pbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            handler.cancel();//默认拒绝SSL认证

        }

    }

    //=======自定义webChromeClient===========================================================
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert: " + message);
            if (message.contains("false")) {  //退出页面需询问
                showBackDialog();
                result.confirm();
                return true;
            } else {
                return super.onJsAlert(view, url, message, result);
            }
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

    }

    /**
     * Serializable so an instance can travel as an intent extra; it runs when an action-pattern
     * URL is intercepted and the title is not "随访表单".
     */
    public interface WebAction extends Serializable {
        public void doAction(WebViewFollowUpFormActivity activity);
    }

}
