/*
 * Encodes a bitmap as JPEG at quality 100 and returns it as a single-line Base64 string, or null
 * when no bitmap is given.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 位图转 Base64（JPEG 原质量）
 */
public class Base64BitmapUtil {

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
