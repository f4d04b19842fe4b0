/*
 * Saves and reads the login account in the "Demo" shared preferences file, which it reaches
 * through the context in DemoCache, so DemoCache.setContext must run before any call here.
 */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.demo.DemoCache;

/**
 * 保存的云信登录账号
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        // Returns null when no account has been saved yet.
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
