// Plain stand-in for the Baidu location SDK's client (a device, not rebuilt): reports a configured position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * No positioning: start() reports the configured position to the registered listeners on the main
 * thread, then again every scanSpan ms (when it is 1000 or more) until stop(). The address and the
 * POI list are filled in only when the option asks for them.
 */
public class LocationClient {

    private static final BDLocation configured = defaultLocation();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    private static BDLocation defaultLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(29.9720);
        location.setLongitude(106.2760);
        location.setAddrStr("中国重庆市合川区南津街");
        location.setPoiList(new ArrayList<>(Arrays.asList(new Poi("合川区人民政府"), new Poi("合川区人民医院"))));
        return location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    /** Asks for one more report while started. */
    public void requestLocation() {
        if (started) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        deliver();
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void deliver() {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            BDLocation location = new BDLocation(configured);
            if (!option.isNeedAddress()) {
                location.setAddrStr(null);
            }
            if (!option.isNeedPoiList()) {
                location.setPoiList(null);
            }
            listener.onReceiveLocation(location);
        }
    }
}
