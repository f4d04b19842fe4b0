/*
 * Wraps one Baidu LocationClient built on the application context. It starts with a cached default
 * option set, lets callers swap options, and makes start and stop idempotent by checking isStarted
 * first.
 */
package com.ralbedor.healthservicedoctor.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度 LocationClient，整个应用共用一个（MyApplication.getLocationService）
 */
public class LocationService {
    private LocationClient client;
    /**
     * Built lazily on first request and then reused; the same instance is returned each time, so
     * changes to it affect every later default.
     */
    private LocationClientOption defaultOption;
    /**
     * Stays null until setLocationOption gets a non-null option; getOption then falls back to the
     * default.
     */
    private LocationClientOption option;

    public LocationService(Context context) {
        // The application context is used, so the client does not hold on to an activity.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；正在定位时先停止，下次 start 按新参数定位
     */
    public void setLocationOption(LocationClientOption option) {
        if (option == null) {
            return;
        }
        // Stopping before applying new options means the caller must call start again for the new
        // options to take effect.
        if (client.isStarted()) {
            client.stop();
        }
        this.option = option;
        client.setLocOption(option);
    }

    /**
     * 当前使用的定位参数（未设置过时为默认参数）
     */
    public LocationClientOption getOption() {
        return option == null ? getDefaultLocationClientOption() : option;
    }

    /**
     * 默认参数：高精度、gcj02 坐标、3 秒刷新一次，需要地址和周边 POI
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("gcj02");
            // Scan span is in milliseconds, so 3000 asks for an update every 3 seconds.
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        // Repeated start calls while the client is running do nothing, and stop likewise ignores a
        // client that is not running.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
