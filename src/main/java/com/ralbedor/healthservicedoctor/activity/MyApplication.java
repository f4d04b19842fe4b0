/*
 * Runs once per process before any activity. It publishes itself through a static instance,
 * records the app's version name for requests, and starts the NIM SDK and its UI kit with the
 * saved notification settings. It also installs one RefreshTokenInterceptor on both the request
 * and response side of the shared OkHttpUtils client. It holds resident and tag lists shared
 * across screens and creates one LocationService on demand.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Application;
import android.content.pm.PackageManager;

import com.hacker.okhttputil.OkHttpUtils;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.ralbedor.healthservicedoctor.http.RefreshTokenInterceptor;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.location.LocationService;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 是否从聊天页进入
     */
    public boolean isEnterFromChat = false;

    /**
     * 医生的全部居民
     */
    public List<ContactData> list_all_people = new ArrayList<>();

    /**
     * 居民的全部人群标签（去重）
     */
    public List<String> list_all_tags = new ArrayList<>();

    private LocationService locationService;

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // If the package lookup fails, appVersion keeps its previous value and startup
            // continues.
            RequestEntity.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DemoCache.setContext(this);
        NIMClient.init(this);
        NimUIKit.init(this);
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
        MyNotificationManager.getInstance().registerNotificationObserver(true);

        // The same interceptor object sees both outgoing requests and incoming responses.
        RefreshTokenInterceptor interceptor = new RefreshTokenInterceptor(this);
        OkHttpUtils.getInstance().addRequestInterceptor(interceptor);
        OkHttpUtils.getInstance().addResponseInterceptor(interceptor);
    }

    /**
     * 整个应用共用的定位服务
     */
    public LocationService getLocationService() {
        // Created on the first call and reused afterwards, with the application as its context.
        if (locationService == null) {
            locationService = new LocationService(this);
        }
        return locationService;
    }
}
