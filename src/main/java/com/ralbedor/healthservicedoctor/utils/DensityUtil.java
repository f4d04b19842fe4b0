/*
 * Converts dp to pixels and reports the screen width in pixels or dp, using the current display
 * metrics and rounding to the nearest whole value.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px 换算与屏幕宽度
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽度（dp）
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }
}
