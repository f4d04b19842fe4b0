/*
 * Converts bitmaps to JPEG bytes and Base64 text, shrinks bitmaps under a size limit, reads whole
 * files into byte arrays, and writes Base64 images into a cache folder that deleteFolderFile can
 * empty. The private jpegBytes is the shared encoder: imageZoom measures size with it and
 * bitmaptoString encodes its output, so both see the same quality-100 JPEG. GenerateImage always
 * writes under dirPath, which is fixed once when the class loads.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.ralbedor.healthservicedoctor.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片压缩、Base64 编解码与临时图片文件
 */
public class ImageUtil {

    /**
     * 由 Base64 还原出来的临时图片所在目录（以分隔符结尾）
     */
    public static String dirPath = initDirPath();

    /**
     * Runs once, at class load; if MyApplication.newInstance() returns null then, the external
     * storage root is used instead of the app cache. The result always ends in a separator, such
     * as ".../cache/images/".
     */
    private static String initDirPath() {
        Context context = MyApplication.newInstance();
        File base = context != null ? context.getCacheDir() : Environment.getExternalStorageDirectory();
        return new File(base, "images").getPath() + File.separator;
    }

    /**
     * 按比例缩小图片，直到 JPEG 大小不超过 maxKb
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxKb) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap;
        // Size is measured at quality 100, the same encoding bitmaptoString sends, so the limit
        // matches what is transmitted.
        double sizeKb = jpegBytes(result).length / 1024.0;
        // The loop ends at the size limit or once a side is down to 1 pixel, so even a maxKb of 0
        // or below terminates.
        while (sizeKb > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
            // JPEG size grows roughly with pixel count, so each side shrinks by the square root of
            // the ratio: 400 KB against a 100 KB limit gives 0.5, turning 1000×800 into 500×400.
            double scale = Math.sqrt(maxKb / sizeKb);
            int width = Math.max(1, (int) (result.getWidth() * scale));
            int height = Math.max(1, (int) (result.getHeight() * scale));
            // If truncation leaves both sides unchanged, each is cut by one pixel so every pass
            // makes progress.
            if (width == result.getWidth() && height == result.getHeight()) {
                width--;
                height--;
            }
            // Smoothing is on (filter true); the intermediate bitmaps become the new source for
            // the next pass.
            result = Bitmap.createScaledBitmap(result, Math.max(1, width), Math.max(1, height), true);
            sizeKb = jpegBytes(result).length / 1024.0;
        }
        return result;
    }

    /**
     * 位图转 Base64（JPEG）
     */
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return getEncoded64ImageStringFromByte(jpegBytes(bitmap));
    }

    public static String getEncoded64ImageStringFromByte(byte[] bytes) {
        // NO_WRAP leaves out line breaks, giving one continuous string.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 读出整个文件，失败时返回空数组
     */
    public static byte[] readRealFileToByte(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads in 8 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure yields an empty array, so callers cannot tell a failed read from an
            // empty file.
            return new byte[0];
        } finally {
            closeQuietly(in);
        }
        return out.toByteArray();
    }

    /**
     * Base64 图片写入 dirPath 下的 name.jpg，返回文件路径；失败时返回 ""
     */
    public static String GenerateImage(String imgStr, String name) {
        if (imgStr == null || imgStr.isEmpty()) {
            return "";
        }
        // Cuts off a data-URI prefix such as "data:image/jpeg;base64," by dropping everything up
        // to and including "base64,".
        int comma = imgStr.indexOf("base64,");
        if (comma >= 0) {
            imgStr = imgStr.substring(comma + "base64,".length());
        }
        File dir = new File(dirPath);
        // Only a missing folder that cannot be created fails; an existing folder is reused.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The same name overwrites the earlier file.
        File file = new File(dir, name + ".jpg");
        OutputStream out = null;
        try {
            // DEFAULT decoding tolerates line breaks; malformed text throws
            // IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return file.getPath();
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 删除目录下的全部文件（目录本身保留）
     */
    public static void deleteFolderFile(String path) {
        if (path == null) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first because File.delete fails on a non-empty folder; delete
            // results are ignored.
            if (file.isDirectory()) {
                deleteFolderFile(file.getPath());
            }
            file.delete();
        }
    }

    private static byte[] jpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Close errors are printed, not thrown, so they never replace the caller's return value.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
