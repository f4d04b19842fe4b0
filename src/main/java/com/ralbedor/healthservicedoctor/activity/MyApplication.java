package com.ralbedor.healthservicedoctor.activity;

import android.app.Application;
import android.content.pm.PackageManager;

import com.hacker.okhttputil.OkHttpUtils;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.ralbedor.healthservicedoctor.http.RefreshTokenInterceptor;
import com.ralbedor.healthservicedoctor.http.RequestEntity;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 是否从聊天页进入
     */
    public boolean isEnterFromChat = false;

    public static MyApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            RequestEntity.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DemoCache.setContext(this);
        NIMClient.init(this);
        NimUIKit.init(this);

        RefreshTokenInterceptor interceptor = new RefreshTokenInterceptor(this);
        OkHttpUtils.getInstance().addRequestInterceptor(interceptor);
        OkHttpUtils.getInstance().addResponseInterceptor(interceptor);
    }
}
