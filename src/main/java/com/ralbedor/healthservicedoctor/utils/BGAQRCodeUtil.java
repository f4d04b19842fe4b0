/*
 * Converts dp to pixels for QR code sizing. The cast truncates, so 4.5 px becomes 4, whereas
 * DensityUtil.dip2px rounds the same value to 5.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 二维码尺寸换算
 */
public class BGAQRCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
