/*
 * Shows a family-doctor signing agreement in a WebView, for the signing serial number passed as
 * "data". onCreate checks the number, then loadSignInfo fetches the signing record. If the record
 * carries its own HTML, that HTML is shown; otherwise makeHtml builds a simple page from the
 * record's fields. appendRow and nonNull help makeHtml write one labelled paragraph per field,
 * turning null into empty text.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;

import okhttp3.Call;

/**
 * 签约协议：按签约流水号取签约信息，显示签约时的协议；没有协议文本时生成协议页显示
 */
public class WebViewLoadHtmlStringActivity extends BaseCompatActivity {

    private WebView webView;

    public static void start(Activity activity, String lsh) {
        Intent intent = new Intent(activity, WebViewLoadHtmlStringActivity.class);
        intent.putExtra("data", lsh);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_load_html_string);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("签约协议");
        webView = (WebView) findViewById(R.id.webView);
        String lsh = getIntent().getStringExtra("data");
        // With no serial number, no request is made and the page stays blank while the activity
        // stays open.
        if (TextUtils.isEmpty(lsh)) {
            ToastUtil.showLongToast("签约流水号不能为空");
            return;
        }
        loadSignInfo(lsh);
    }

    private void loadSignInfo(String lsh) {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // The serial number fills the {lsh} placeholder in the URL, e.g. a path ending in /{lsh}
        // with lsh 123 becomes one ending in /123.
        OkHttpUtils.get().url(Contants.APIURL.GET_SIGNINFOBYLSH.getUrl().replace("{lsh}", lsh))
                .headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SignHistoryInfo> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Both an OK status and a non-null body are needed; an OK reply with no
                        // body falls to the else branch and shows the error message.
                        if (response.isOK() && response.getRstData() != null) {
                            SignHistoryInfo info = response.getRstData();
                            // Server HTML takes priority; the generated page is used only when
                            // that text is null or empty.
                            String html = TextUtils.isEmpty(info.getHtmlContent()) ? makeHtml(info) : info.getHtmlContent();
                            // A null base URL with UTF-8 encoding renders the page, Chinese text
                            // included, straight from the string.
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    private String makeHtml(SignHistoryInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body>");
        sb.append("<h3 style=\"text-align:center\">家庭医生签约服务协议</h3>");
        appendRow(sb, "协议编号", info.getXybh());
        appendRow(sb, "签约居民", info.getXm());
        appendRow(sb, "证件号码", info.getZjhm());
        appendRow(sb, "签约医生", info.getQyysxm());
        appendRow(sb, "签约时间", info.getQysj());
        // Missing dates show as empty text, e.g. a missing end date leaves the row ending in " 至
        // ".
        appendRow(sb, "服务期限", nonNull(info.getXyksrq()) + " 至 " + nonNull(info.getXyjsrq()));
        appendRow(sb, "签约状态", info.getQyzt());
        // The service package list is written only when there is at least one package; each entry
        // is the name, followed by the content and the amount only when those are non-empty, all
        // HTML-escaped.
        if (info.getServiceBags() != null && !info.getServiceBags().isEmpty()) {
            sb.append("<p><b>服务包</b></p><ul>");
            for (ServiceBagBean bag : info.getServiceBags()) {
                sb.append("<li>").append(TextUtils.htmlEncode(nonNull(bag.getName())));
                if (!TextUtils.isEmpty(bag.getContent())) {
                    sb.append("：").append(TextUtils.htmlEncode(bag.getContent()));
                }
                if (!TextUtils.isEmpty(bag.getAMOUNT())) {
                    sb.append("（").append(TextUtils.htmlEncode(bag.getAMOUNT())).append("元）");
                }
                sb.append("</li>");
            }
            sb.append("</ul>");
        }
        // The 元 unit is appended only to a non-empty amount, so a missing fee shows an empty row
        // rather than a bare unit.
        appendRow(sb, "服务费用", TextUtils.isEmpty(info.getAMOUNT()) ? "" : info.getAMOUNT() + "元");
        sb.append("</body></html>");
        return sb.toString();
    }

    private void appendRow(StringBuilder sb, String name, String value) {
        // Values are HTML-escaped so characters such as < or & in record data display as text; the
        // label is not escaped, and every caller here passes a fixed label.
        sb.append("<p><b>").append(name).append("：</b>").append(TextUtils.htmlEncode(nonNull(value))).append("</p>");
    }

    private String nonNull(String value) {
        return value == null ? "" : value;
    }
}
