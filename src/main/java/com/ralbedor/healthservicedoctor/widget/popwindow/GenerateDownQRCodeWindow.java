/*
 * QR popup without an avatar: the second text becomes the line under the title, and null skips the
 * avatar load.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;

/**
 * 应用下载二维码：标题、说明和下载地址的二维码，点窗外关闭
 */
public class GenerateDownQRCodeWindow extends GenerateQRCodeWindow {

    public GenerateDownQRCodeWindow(Activity context, String title, String content) {
        super(context, title, content, null);
    }
}
