// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.utils;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    /** runs the runnable on Android's main thread */
    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
