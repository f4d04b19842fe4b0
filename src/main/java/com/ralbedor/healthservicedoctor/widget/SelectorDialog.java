/*
 * Title-less dialog that closes on a tap outside it; callers supply the content.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 地址选择器的底部弹窗：无标题，点外部可关闭，内容由调用方setContentView
 */
public class SelectorDialog extends Dialog {

    public SelectorDialog(Context context) {
        super(context);
        // This must run before any content is set, so it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
}
