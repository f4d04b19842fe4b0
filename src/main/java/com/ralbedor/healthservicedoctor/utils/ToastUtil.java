/*
 * Static toast helpers that take the context from MyApplication.newInstance(), so callers need no
 * context of their own; a Toast must be shown from a thread with a Looper, normally the main
 * thread.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.widget.Toast;

import com.ralbedor.healthservicedoctor.activity.MyApplication;

/**
 * 提示
 */
public class ToastUtil {

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(MyApplication.newInstance(), msg, duration).show();
    }
}
