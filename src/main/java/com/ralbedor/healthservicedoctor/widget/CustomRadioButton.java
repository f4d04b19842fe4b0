/*
 * Radio button that can be unchecked again by tapping it while checked, because its toggle flips
 * the state both ways.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 可再次点按取消选中的单选框
 */
public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // The base radio button only ever checks on toggle; flipping here lets a second tap clear
        // it.
        setChecked(!isChecked());
    }
}
