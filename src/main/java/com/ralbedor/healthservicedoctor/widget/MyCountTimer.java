package com.ralbedor.healthservicedoctor.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;

public class MyCountTimer extends CountDownTimer {

    /**
     * 60000 ms with 1000 ms ticks gives a 60-second countdown.
     */
    public static final int TIME_COUNT = 60000;//倒计时总数

    private TextView btn;
    private int timingColor;
    private int normalColor;
    private int endStrRid;


    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks
     */
    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, int finishString) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = finishString;
    }

    public MyCountTimer(TextView btn, int finishString) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = finishString;
    }

    public MyCountTimer(TextView btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        // This constructor uses a default end text.
        this.endStrRid = R.string.txt_getMsgCode_validate;
    }

    /**
     * @param normalColor  正常颜色
     * @param timingColor  倒计时时的颜色<p/>
     */
    public MyCountTimer(TextView btn, int normalColor, int timingColor) {
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onFinish() {
        // Colors are applied only when non-zero. Constructors other than the color one leave
        // them 0, so the text color is untouched.
        if(normalColor!=0)
            btn.setTextColor(normalColor);
        btn.setText(endStrRid);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(timingColor!=0)
            btn.setTextColor(timingColor);
        // The button is re-enabled only in onFinish. cancel() does not call onFinish, so after
        // cancel it stays disabled.
        btn.setEnabled(false);
        // Whole seconds are floored, so 59500 ms shows "59".
        btn.setText("" + millisUntilFinished / 1000);
    }


}
