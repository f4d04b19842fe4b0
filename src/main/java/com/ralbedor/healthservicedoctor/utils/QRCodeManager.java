/*
 * Keeps a list of listeners waiting on a resident's scan authorization; getUHIDAuthStatus does not
 * fetch anything, it only posts one pass to the main thread that calls every registered listener.
 * Pages register and unregister themselves around the wait.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 居民扫码授权（电子健康档案）：平台推送授权状态变化时，通知等待授权的页面
 */
public class QRCodeManager {

    public interface UHIDAuthCallback {
        void onUHIDAuthStatusChanged();
    }

    private static final QRCodeManager instance = new QRCodeManager();

    private final List<UHIDAuthCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so listeners always run on the UI thread whatever thread reports
     * the change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static QRCodeManager getInstance() {
        return instance;
    }

    private QRCodeManager() {
    }

    public void addUHIDAuthCallback(UHIDAuthCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeUHIDAuthCallback(UHIDAuthCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 授权状态有变化：在主线程通知等待授权的页面重新获取档案
     */
    public void getUHIDAuthStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the post runs, so a listener registered between the post
                // and the run is still called.
                for (UHIDAuthCallback callback : callbacks) {
                    callback.onUHIDAuthStatusChanged();
                }
            }
        });
    }
}
