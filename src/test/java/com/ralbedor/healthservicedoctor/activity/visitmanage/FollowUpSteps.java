package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.ralbedor.healthservicedoctor.Screens.layout;
import static com.ralbedor.healthservicedoctor.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the follow-up tests share: the location allowed, the pages of 随访管理, a picked picture, and the form page
 * filled in and submitted as a browser would.
 */
public class FollowUpSteps {

    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** logs the doctor in; a plain screen to start the job's screen from */
    public static Activity loggedIn() {
        TestServer.logIn();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** a page of 随访管理, shown: 0 新建随访 (the forms the resident can get), 1 编辑随访 (the completed services) */
    public static RecyclerView page(FollowUpInfoActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        settle();
        return layout(activity.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerview));
    }

    /** what the image picker hands back: one picture taken or chosen */
    public static Intent picked() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /** a page as a browser loads it: posted when a body is given */
    public static String load(String url, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body));
        }
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /**
     * What a browser does with the form the activity opened: posts its json= data, fills in the given fields, sends
     * the form and follows the answer's refresh. Returns the address it leads to.
     */
    public static String fillInAndSend(Intent form, String... fields) throws Exception {
        String page = load(form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_URL),
                "json=" + form.getStringExtra(WebViewFollowUpFormActivity.WEBVIEW_POST_PARAM));
        return send(page, fields);
    }

    /** sends a form page's form with the given fields changed; returns the address the answer leads to */
    public static String send(String page, String... fields) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        Matcher input = Pattern.compile("<(?:input|textarea)[^>]*? name=\"(\\w+)\"(?: value=\"([^\"]*)\")?>([^<]*)").matcher(page);
        while (input.find()) {
            values.put(input.group(1), unescape(input.group(2) != null ? input.group(2) : input.group(3)));
        }
        for (int i = 0; i < fields.length; i += 2) {
            values.put(fields[i], fields[i + 1]);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        action.find();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(load(action.group(1), body.toString()));
        return next.find() ? next.group(1) : null;
    }

    private static String unescape(String text) {
        return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** the form page leads the app's web view to an address, as its refresh does */
    public static void navigate(Activity activity, String url) {
        WebView web = activity.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        settle();
    }
}
