/*
 * Holds the application context and the logged-in account in static fields for the whole process,
 * and setAccount also passes the account on to NimUIKit so both keep the same value.
 */
package com.netease.nim.demo;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * 当前云信账号等全局缓存
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not held after it ends.
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
        NimUIKit.setAccount(account);
    }
}
