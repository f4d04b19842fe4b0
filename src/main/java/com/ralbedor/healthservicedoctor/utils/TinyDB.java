/*
 * Thin String key-value store over a private SharedPreferences file named TinyDB.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的简单键值
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的值，没有时为 ""
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
