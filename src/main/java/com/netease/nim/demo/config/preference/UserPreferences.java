/*
 * Stores the message alert settings in their own "Demo.UserPreferences" file, reached through
 * DemoCache's context: an on/off toggle, a status bar notification config kept as Gson JSON, and a
 * ring tone Uri string. Every getter reads straight from storage, so a setter's value is seen by
 * the next get with no cache in between.
 */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息提醒设置：通知栏提醒开关、通知栏配置（详情/声音/震动/免打扰）、提示音
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_notification_config";
    private static final String KEY_RING_VOICE_URI = "ring_voice_uri";

    public static boolean getNotificationToggle() {
        // Defaults to true, so alerts stay on until the user turns them off.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    /**
     * 每次返回新对象，未保存过时为默认配置
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
        StatusBarNotificationConfig config = null;
        // With no stored JSON, or JSON that fails to parse (the error is only printed), config
        // stays null and the default object below is returned.
        if (json != null) {
            try {
                config = new Gson().fromJson(json, StatusBarNotificationConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config == null ? new StatusBarNotificationConfig() : config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Writes the whole config as one JSON string, which getStatusConfig parses back into a new
        // object.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, new Gson().toJson(config)).apply();
    }

    /**
     * 提示音的 Uri 字符串，null 表示跟随系统
     */
    public static String getRingVoiceUri() {
        return getSharedPreferences().getString(KEY_RING_VOICE_URI, null);
    }

    public static void setRingVoiceUri(String uri) {
        getSharedPreferences().edit().putString(KEY_RING_VOICE_URI, uri).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // Uses a file separate from Preferences' "Demo" file, so keys with the same name in the
        // two classes do not overwrite each other.
        return DemoCache.getContext().getSharedPreferences("Demo.UserPreferences", Context.MODE_PRIVATE);
    }
}
